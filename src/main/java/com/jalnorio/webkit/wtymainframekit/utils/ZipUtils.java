/*
 * Extracts every entry of a zip file into a folder, creating the folder and any subdirectories.
 * ZipException and IOException propagate to the caller.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压
 */
public class ZipUtils {
    /** 把 zip 解压到 folderPath */
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        File desDir = new File(folderPath);
        desDir.mkdirs();
        try (ZipFile zf = new ZipFile(zipFile)) {
            // Entries are handled in archive order. A file entry may come before its directory
            // entry, so the parent is created for each file.
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(desDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                // A file that already exists is overwritten. Both streams are closed for each
                // entry, and the ZipFile is closed when the loop ends.
                try (InputStream in = zf.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
