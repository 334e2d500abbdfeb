package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Byte sizes as text in the largest unit that keeps the number at least 1 (B, KB, MB, GB; 1024
 * apart), with two decimals: 12.5 MB is "12.50MB". Also deletes junk files and folders.
 */
public class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private static int unitIndex(long size) {
        int index = 0;
        double value = size;
        while (value >= 1024 && index < UNITS.length - 1) {
            value /= 1024;
            index++;
        }
        return index;
    }

    /** The size in the unit that format shows it in: 12.5 MB gives 12.5. */
    public static float toScaledValue(long size) {
        return (float) (size / Math.pow(1024, unitIndex(size)));
    }

    /** Number and unit with nothing between them, for example "12.50MB" and "0.00B". */
    public static String format(long size) {
        return new DecimalFormat("0.00").format(toScaledValue(size)) + UNITS[unitIndex(size)];
    }

    /** As format, with a space before the unit: "12.50 MB". */
    public static String formatSize(long size) {
        return new DecimalFormat("0.00").format(toScaledValue(size)) + " " + UNITS[unitIndex(size)];
    }

    public static String formatFileSize(File file) {
        return formatSize(file.length());
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
