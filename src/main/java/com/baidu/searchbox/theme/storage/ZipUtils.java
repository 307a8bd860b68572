/*
 * Packs a list of files into a flat zip archive and unpacks a zip archive into a folder. unzip
 * checks each entry's canonical path against the canonical target folder before writing. It stops
 * the whole extraction with a ZipException on the first entry that resolves outside that folder.
 */
package com.baidu.searchbox.theme.storage;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件
 * 
 */
public final class ZipUtils {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Does nothing unless zipFile already exists and files is non-empty. The archive is then
     * rewritten from scratch, with each entry named by its file's base name only, so two files
     * with the same name cannot both be added.
     */
    public static void zip(final File zipFile, final List<File> files) throws IOException {
        if (zipFile == null || !zipFile.exists() || files == null || files.size() == 0) {
            return;
        }
        ZipOutputStream zipOutputStream = null;
        InputStream in = null;
        try {
            int length = 0;
            byte[] buffer = new byte[4096];
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            // 设置zip file comment为文件名
            zipOutputStream.setComment(zipFile.getName());
            for (File file : files) {
                in = new FileInputStream(file);
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                while ((length = in.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, length);
                }
                // Each input is closed before the next is opened; the finally block closes the one
                // still open if an error interrupts the loop.
                in.close();
            }
            zipOutputStream.flush();
            zipOutputStream.close();
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Utility.closeSafely(in);
            Utility.closeSafely(zipOutputStream);
        }
    }

    /**
     * Unpacks every entry of the zip file under targetDir, keeping the entries' folders; an
     * existing file of the same name is overwritten.
     */
    public static void unzip(final File zipFile, final String targetDir) throws ZipException, IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
            byte[] buffer = new byte[4096];
            // Example: with target /data/t, an entry ../x resolves to /data/x and is rejected.
            // Comparing against the root plus a separator also rejects /data/t2/y, which a plain
            // prefix test would accept.
            String canonicalRoot = new File(targetDir).getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(targetDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(canonicalRoot)
                        && !targetPath.startsWith(canonicalRoot + File.separator)) {
                    throw new ZipException("Entry outside target directory: " + entry.getName());
                }
                // Directory entries only create the folder; parents of file entries are created
                // too, since an archive need not list its folders.
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = zip.getInputStream(entry);
                    out = new FileOutputStream(target);
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    Utility.closeSafely(in);
                    Utility.closeSafely(out);
                }
            }
        } finally {
            zip.close();
        }
    }
}
