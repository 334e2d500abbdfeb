/*
 * Pins FileSizeFormatter's output: format divides by 1024 while the number stays at least one and
 * prints two decimals with no space before the unit. formatSize puts a space there, GB is the
 * largest unit (so 2 TiB shows as 2048.00GB), and deleteFile removes a whole folder tree.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileSizeFormatterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void picksTheLargestUnitThatKeepsTheNumberAtLeastOne() {
        assertEquals("0.00B", FileSizeFormatter.format(0));
        assertEquals("1023.00B", FileSizeFormatter.format(1023));
        assertEquals("1.00KB", FileSizeFormatter.format(1024));
        assertEquals("1.50 KB", FileSizeFormatter.formatSize(1536));
        // 12800 KiB / 1024 = 12.5 MiB; toScaledValue gives that number without the unit.
        assertEquals("12.50MB", FileSizeFormatter.format(12800L * 1024));
        assertEquals(12.5f, FileSizeFormatter.toScaledValue(12800L * 1024), 0.001f);
        assertEquals("2048.00GB", FileSizeFormatter.format(2048L << 30));
    }

    @Test
    public void deleteFileRemovesAFolderWithItsContent() throws Exception {
        File dir = tmp.newFolder("a");
        new File(dir, "b/c").mkdirs();
        new File(dir, "b/c/d.txt").createNewFile();
        FileSizeFormatter.deleteFile(dir);
        assertFalse(dir.exists());
    }
}
