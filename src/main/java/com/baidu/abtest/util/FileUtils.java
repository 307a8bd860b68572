/*
 * File and path helpers. They read and write whole files as UTF-8 text with optional Base64
 * coding, create files and directories, list and delete paths, and rename a file to a timestamped
 * backup. I/O errors caught here are logged through DebugLog and turned into null or false
 * returns. deletePath dispatches to deleteFile or to the recursive deleteDirectory.
 */
package com.baidu.abtest.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.baidu.abtest.statistic.FileNameFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Returns null for a null file, an empty file (available() is 0) or any read error. The
     * finally block closes the stream on every path, including the early return.
     */
    public static String readFile(File font, boolean base64) {
        if (font == null) {
            return null;
        }
        String fontsContent = null;
        InputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            is = new FileInputStream(font);
            if (is.available() <= 0) {
                return null;
            }
            boolean decodeBase64 = base64;
            // The decoder wraps the file stream, so the collected bytes are the decoded ones, and
            // closing the outer stream closes both.
            if (decodeBase64) {
                is = new Base64InputStream(is, Base64.DEFAULT);
            }
            byte[] buffer = new byte[1024];
            int len;

            // Bytes are gathered before decoding, so a UTF-8 character split across two 1024-byte
            // reads still decodes correctly.
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }

            byte[] bytes = bos.toByteArray();
            // handle utf-8-bom
            fontsContent = new String(bytes, "utf-8");
            // A leading byte order mark decodes to U+FEFF and is dropped.
            if (fontsContent.startsWith("\uFEFF")) {
                fontsContent = fontsContent.substring(1);
            }

        } catch (FileNotFoundException e) {
            DebugLog.warnWithThrowable("FileUtils", "create FileInputStream from saved file FileNotFoundException!", e);
            return null;
        } catch (IOException e) {
            DebugLog.warnWithThrowable("FileUtils", "read FileInputStream from saved file FileNotFoundException!", e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DebugLog.warnWithThrowable("FileUtils", "close FileInputStream IOException!", e);
                }
            }
        }

        return fontsContent;
    }

    /**
     * Replaces any existing contents. A null path or null content writes nothing, and errors are
     * only logged, so a caller cannot tell failure from success.
     */
    public static void writeFile(File filePath, String content, boolean base64) {
        if (filePath != null && content != null) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(filePath);
                if (base64) {
                    os = new Base64OutputStream(os, Base64.DEFAULT);
                }

                os.write(content.getBytes("utf-8"));
                os.flush();
            } catch (FileNotFoundException e) {
                DebugLog.warnWithThrowable("FileUtils",
                        "writeAllDataToFile, create OutputStream , FileNotFoundException!", e);
            } catch (IOException e) {
                DebugLog.warnWithThrowable("FileUtils", "writeAllDataToFile, write data , IOException!", e);
            } finally {
                if (os != null) {
                    try {
                        // Closing the outer stream also closes the file stream and lets the Base64
                        // encoder emit its final bytes.
                        os.close();
                    } catch (IOException e) {
                        DebugLog.warnWithThrowable("FileUtils", "writeAllDataToFile, close os , IOException!", e);
                    }
                }
            }
        }

    }

    /**
     * If dir files exists but is not a directory, we need to delete it first.
     */
    public static boolean makeDirs(File dir) {
        if (dir == null) {
            return false;
        }
        // A plain file at the path would make mkdirs fail, so it is removed first; if that removal
        // fails, the method gives up.
        boolean needdelete = dir.exists() && !dir.isDirectory();
        if (needdelete) {
            if (!dir.delete()) {
                return false;
            }
        }
        // mkdirs returns false when the directory already exists, so the isDirectory check turns
        // that case into success.
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * @return if exists or create return true, else return false
     */
    public static boolean createFile(File saveFile) {
        if (saveFile == null) {
            return false;
        }
        // Any existing path counts as success, including a directory.
        if (!saveFile.exists()) {
            try {
                return saveFile.createNewFile();
            } catch (IOException e) {
                DebugLog.warnWithThrowable("FileUtils", "create saveFile IOException!", e);
                return false;
            }
        }
        return true;
    }

    public static List<String> listFiles(String dirPath, FileNameFilter fileNameFilter) {
        // The result is null only for a null or empty dirPath. A missing or empty directory gives
        // an empty list, because File.list returns null when the path is missing.
        List<String> FileList = null;
        if (!TextUtils.isEmpty(dirPath)) {
            FileList = new ArrayList<String>();
            File file = new File(dirPath);
            String[] pathNames = file.list();
            if (pathNames != null && pathNames.length > 0) {
                for (int i = 0; i < pathNames.length; i++) {
                    // IF this filter is null, ignore it.
                    if (fileNameFilter != null && !fileNameFilter.accept(pathNames[i])) {
                        continue;
                    }
                    // Name first, parent second: "a.log" in "/data/x" gives "/data/x/a.log".
                    String absolutePath = joinPath(pathNames[i], dirPath);
                    FileList.add(absolutePath);

                    DebugLog.debug("FileUtils", " File Path: " + absolutePath);
                }
            }
        }
        return FileList;
    }

    public static boolean isDirectoryEmpty(String dirPath, FileNameFilter fileNameFilter) {
        List<String> files = listFiles(dirPath, fileNameFilter);
        // With a filter, empty means no accepted names, so a directory holding only other files
        // counts as empty.
        return files == null || files.isEmpty();
    }


    public static String getFileName(String fileFullName) {
        // With no '/', lastIndexOf gives -1 and the whole string comes back. "/a/b.txt" gives
        // "b.txt", and "dir/" gives "".
        return fileFullName.substring(fileFullName.lastIndexOf('/') + 1);
    }

    public static String joinPath(String fileName, String parentPath) {
        return parentPath + "/" + fileName;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return null;
        }

        // Only the text after the last dot counts: "a.tar.gz" gives "gz", ".bak" gives "bak", and
        // "name" gives "".
        int dot = fileName.lastIndexOf(".");
        if (dot >= 0) {
            return fileName.substring(dot + 1);
        } else {
            // No extension.
            return "";
        }
    }

    /**
     * delete a dir or a file
     */
    public static boolean deletePath(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        if (!file.exists()) {
            DebugLog.debug("FileUtils", "delete :" + filePath + " not exist！");
            return false;
        }
        if (file.isFile()) {
            flag = deleteFile(filePath);
        } else {
            flag = deleteDirectory(filePath);
        }
        return flag;
    }

    /**
     * delete a file
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                DebugLog.debug("FileUtils", "delete: " + filePath + " success！");
                flag = true;
            } else {
                DebugLog.debug("FileUtils", "delete: " + filePath + " fail！");
            }
        } else {
            DebugLog.debug("FileUtils", "delete: " + filePath + " not exist！");
        }
        return flag;
    }


    /**
     * 删除目录(文件夹)以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean success = true;
        boolean flag = false;

        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            DebugLog.debug("FileUtils", "delete: " + filePath + " not exist！");
            return false;
        }

        // A null listing means the directory could not be read; it counts as failure, so the
        // directory itself is not deleted.
        File[] files = dirFile.listFiles();

        if (files != null) {
            // Children are removed depth first, and the loop stops at the first failure, leaving
            // earlier entries deleted and later ones in place.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    success = deleteFile(files[i].getAbsolutePath());
                    if (!success) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    success = deleteDirectory(files[i].getAbsolutePath());
                    if (!success) {
                        break;
                    }
                }
            }
        } else {
            success = false;
        }
        if (!success) {
            DebugLog.debug("FileUtils", " delete fail! ");
            return false;
        }

        // The directory is deleted last because File.delete only removes an empty directory.
        if (dirFile.delete()) {
            DebugLog.debug("FileUtils", "delete: " + filePath + " success！");
            flag = true;
        }

        return flag;
    }

    public static boolean renameToBackup(File parentFolder, File oldFile, String bakFileName) {

        // Example: "conf" at 5000 ms gives "conf_5000.bak". If that exists, one retry adds 1 to a
        // fresh clock reading, giving "conf_5001.bak"; no further check is made before renameTo.
        String fileName = bakFileName + "_" + System.currentTimeMillis() + ".bak";
        File bkFile = new File(parentFolder, fileName);
        if (bkFile.exists()) {
            fileName = bakFileName + "_" + (System.currentTimeMillis() + 1) + ".bak";
            bkFile = new File(parentFolder, fileName);
        }
        return oldFile.renameTo(bkFile);

    }

}
