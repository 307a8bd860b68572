/*
 * Unpacks every entry of a zip archive into descDir/headerName, rebuilding subdirectories as
 * needed, and reports through its boolean result whether the entries were handled without error.
 * Entry names are re-decoded before use and recorded per header name in entriesByDir, which lives
 * as long as the extractor instance. Entries already present on disk are left untouched, and
 * entries whose resolved path falls outside descDir are skipped and make the result false.
 */
package com.baidu.searchbox.headerbackground;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private static final String TAG = ZipExtractor.class.getSimpleName();

    /**
     * Maps a header name to the decoded entry names from its latest extraction; a later call with
     * the same header name replaces the list.
     */
    private Map<String, List<String>> entriesByDir = new HashMap<String, List<String>>();

    /**
     * 解压缩功能. 将zipFile文件解压到descDir文件夹下.
     *
     * @param zipFile
     *            待解压缩的zip文件
     * @param descDir
     *            存放解压缩后的资源仓库
     * @param headerName
     *            头图包名
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean extractZip(File zipFile, String descDir, String headerName)
            throws IOException {
        boolean result = true;
        if (zipFile == null) {
            // A null archive counts as success, with nothing extracted.
            return true;
        }
        File desDir = new File(descDir);
        // A failed mkdirs is only logged; writes into the missing directory then fail for each
        // entry and set result to false.
        if (!desDir.exists() && !desDir.mkdirs()) {
            if (DEBUG) {
                Log.w(TAG, "desDir.mkdirs() fail");
            }
        }

        OutputStream os = null;
        InputStream is = null;
        // Opening the archive sits outside the try, so an IOException here reaches the caller
        // instead of becoming a false result.
        ZipFile zip = new ZipFile(zipFile);
        List<String> entries = new ArrayList<String>();
        try {
            Enumeration entryEnum = zip.entries();
            java.util.zip.ZipEntry entry;
            String name = null, entryPath;
            while (entryEnum.hasMoreElements()) {
                entry = (java.util.zip.ZipEntry) entryEnum.nextElement();
                is = zip.getInputStream(entry);
                name = entry.getName();
                entryPath = descDir + File.separator + headerName
                        + File.separator + name;
                try {
                    // Turns each char's low byte into a raw byte through ISO-8859-1 and decodes
                    // those bytes as GB2312, so the path and the recorded name are decoded the
                    // same way; if a step throws, result becomes false and extraction goes on with
                    // that value as it was before the failing step.
                    entryPath = new String(entryPath.getBytes("8859_1"),
                            "GB2312");
                    name = new String(name.getBytes("8859_1"), "GB2312");
                    if (name != null) {
                        entries.add(name);
                        // The same list object is stored on every pass, so the map entry for this
                        // header always points at the list growing during this call.
                        entriesByDir.put(headerName, entries);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }

                if (entryPath != null) {
                    File file = new File(entryPath);
                    // Skip entries whose path would leave the target directory
                    if (!file.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
                        is.close();
                        result = false;
                        continue;
                    }
                    // Existing files are not overwritten, so extracting again into the same
                    // directory only adds the entries that are missing.
                    if (!file.exists()) {

                        File fileParentDir = file.getParentFile();
                        if (!fileParentDir.exists() && !fileParentDir.mkdirs()) {
                            if (DEBUG) {
                                Log.w(TAG, "fileParentDir.mkdirs() fail");
                            }
                        }
                        try {
                            // FileOutputStream already creates the file, so the createNewFile call
                            // that follows only returns false.
                            os = new FileOutputStream(file);
                            file.createNewFile();
                            byte[] buf = new byte[8192];
                            int num = 0;
                            // Copies in 8 KB chunks until read returns -1 at the end of the entry.
                            while ((num = is.read(buf)) > 0) {
                                os.write(buf, 0, num);
                            }
                            os.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = false;
                        } catch (OutOfMemoryError e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        } finally {
                            // The entry stream is closed whether or not the copy succeeded.
                            is.close();
                        }
                    }
                }
            }
        } catch (java.lang.IllegalArgumentException e) {
            if (DEBUG) {
                e.printStackTrace();
                result = false;
            }
        } finally {
            // Closing in finally releases the archive's file handle on every path, including when
            // an IOException propagates.
            zip.close();
        }
        return result;
    }

}
