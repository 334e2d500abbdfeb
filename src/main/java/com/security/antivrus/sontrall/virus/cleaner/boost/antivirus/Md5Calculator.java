/*
 * Computes a file's MD5 digest as hex text; VirusScanner uses it as the key for report lookups and
 * saved answers.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Calculator {

    /**
     * Reads the whole file, so callers run it off the main thread. Returns the MD5 as 32 lower-case
     * hex digits, or null when the file cannot be read.
     */
    public static String calculate(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so memory use does not grow with the file's size.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps a leading zero, so 0x0a becomes "0a" rather than "a". A Byte is
                // formatted as its unsigned value, so -1 gives "ff". 16 bytes give 32 characters.
                md5.append(String.format("%02x", b));
            }
            return md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
