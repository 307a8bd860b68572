/*
 * Static helpers for building and splitting paths, reading file and asset text, saving bytes and
 * bitmaps, and deleting or moving directory trees. Path helpers split on the last "/". When no
 * directory is given, joinPath and getDownloadDir fall back to a default download directory. That
 * directory is under external storage when it is mounted, and otherwise an app-private directory
 * from VoiceSearchManager's application context. Readers and writers catch I/O errors and return
 * "", null or false instead of throwing. moveFiles uses deleteRecursively to clear the target
 * before it renames entries into it.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * FileUtil
 */
public class FileUtil {

    private static final String LOG_TAG = "FileUtil";

    /**
     * 组合2个子路径为一个，会自动添加文件分割符
     *
     * @param parentPath 父路径，为空时使用默认下载目录
     * @param childPath  子路径
     * @return 组合后的路径，子路径为空时返回null
     */
    public static final String joinPath(final String parentPath, final String childPath) {
        String path = parentPath;
        String child = childPath;

        // An empty parent is replaced by the default download directory, so joinPath(null,
        // "a.mp3") yields that directory followed by "a.mp3".
        if (TextUtils.isEmpty(path)) {
            path = getDownloadDir("/examplecorp/searchbox/voice_plugin/downloads/");
        }

        if (TextUtils.isEmpty(child) || TextUtils.isEmpty(path)) {
            return null;
        }

        // 确认一下parentPath是以文件分割符结尾的
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        // For example "/a/b" and "c.txt" give "/a/b/c.txt", and "/a/b/" gives the same because no
        // second separator is added.
        return path + child;
    }

    /**
     * 从路径获得文件名
     *
     * @param path 完整路径或者不带文件的路径
     * @return 文件名，路径中不含"/"时返回null
     */
    public static final String getFileName(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String filename = path;
        // A bare name without "/" gives null, so "a.txt" returns null while "/x/a.txt" returns
        // "a.txt"; a path ending in "/" returns "".
        if (filename.contains("/")) {
            int i = filename.lastIndexOf("/");
            int j = filename.length();
            if (i == -1) {
                return null;
            } else {
                filename = filename.substring(i + 1, j);
            }
        } else {
            return null;
        }

        return filename;
    }

    /**
     * The file part at the end of a URL, from its last "/" on, e.g. "/a.png" for
     * "http://host/x/a.png"; "" when there is no "/". Removing it leaves the URL's directory.
     */
    public static String getAppendContent(final String url) {
        if (TextUtils.isEmpty(url) || !url.contains("/")) {
            return "";
        }
        return url.substring(url.lastIndexOf('/'));
    }

    /**
     * 从路径获得不带扩展名的文件名
     *
     * @param path 完整路径或者不带文件的路径
     * @return 文件名，路径中不含"/"时返回null
     */
    public static final String getBaseName(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String filename = path;
        if (filename.contains("/")) {
            int i = filename.lastIndexOf("/");
            int j = filename.length();
            if (i == -1) {
                return null;
            } else {
                filename = filename.substring(i + 1, j);
            }
        } else {
            return null;
        }

        // Cuts at the last dot, so "/x/a.tar.gz" gives "a.tar"; a name whose only dot is its first
        // character, such as ".nomedia", is returned whole.
        if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
            int i = filename.lastIndexOf(".");
            if (i == 0) {
                return filename;
            }

            filename = filename.substring(0, i);
        }

        return filename;
    }

    /**
     * save bytes to file
     *
     * @return the file, or null on failure
     */
    public static final File saveBytesToFile(byte[] bytes, String filePath) {
        // Concatenating the array logs its identity string, not its contents.
        AppLogger.info(LOG_TAG, "getFileFromBytes:" + bytes + ",filePath:" + filePath);
        File file = null;
        OutputStream outStream = null;
        BufferedOutputStream bufferedOutport = null;
        // Null bytes or an empty path skip all work and fall through to return null.
        if (bytes != null) {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                    // createNewFile throws IOException when the parent directory is missing; the
                    // catch below turns that into a null result.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    AppLogger.info(LOG_TAG, "file.isFile:" + file.isFile() + ",file.isDirectory:" + file.isDirectory());
                    outStream = new FileOutputStream(file);
                    bufferedOutport = new BufferedOutputStream(outStream);
                    bufferedOutport.write(bytes);
                    outStream.flush();
                    // Closing the buffered stream is what pushes its buffered bytes to the file;
                    // the flush of outStream above does not reach them.
                    if (bufferedOutport != null) {
                        bufferedOutport.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (file.exists()) {
                        return file;
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // These closes serve the exception path; on success both streams were already
                // closed before returning.
                if (bufferedOutport != null) {
                    try {
                        bufferedOutport.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }


    /**
     * get dir string
     *
     * @param dir String
     * @return String
     */
    public static final String getDownloadDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            dir = "/examplecorp/searchbox/voice_plugin/downloads/";
        }

        String ans = "";
        // With storage mounted, a relative dir such as "foo" becomes "/foo", giving the external
        // storage root plus "/foo/".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!dir.startsWith(File.separator)) {
                dir = File.separator + dir;
            }

            ans = Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
        } else {
            try {
                // Context.getDir rejects names that contain a path separator, so a dir with
                // slashes, such as the default, ends in the "downs" fallback directory.
                ans = VoiceSearchManager.getApplicationContext()
                        .getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();
            } catch (Exception e) {
                ans = VoiceSearchManager.getApplicationContext()
                        .getDir("downs", Context.MODE_PRIVATE).getAbsolutePath();
            }
        }
        // 保证路径最后面一定有个分隔符出现
        if (!ans.endsWith(File.separator)) {
            ans += File.separator;
        }
        return ans;
    }

    /**
     * Ignores dir and returns the app-specific external Downloads path without a trailing
     * separator, or null when there is no application context or getExternalFilesDir gives none.
     */
    public static final String getExternalDownloadDir(String dir) {
        String ans = null;
        if (VoiceSearchManager.getApplicationContext() != null) {
            File f = VoiceSearchManager.getApplicationContext()
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (f != null) {
                ans = f.getAbsolutePath();
            }
        }
        return ans;
    }

    /**
     * 读取文件全部内容
     *
     * @param fileName 文件路径
     * @return 文件内容，失败时返回空串
     */
    public static String readFileContents(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        File file = new File(fileName);
        if (!file.exists())
            return "";

        FileReader fr = null;
        try {
            fr = new FileReader(file);
            // FileReader decodes with the platform default charset; the text is gathered in
            // 1024-char chunks until read reports end of stream.
            char[] buf = new char[1024];
            StringBuffer content = new StringBuffer();
            int count;
            while ((count = fr.read(buf)) > 0) {
                content.append(new String(buf, 0, count));
            }
            // The finally block still closes the reader after this return.
            return content.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * load bitmap for file
     *
     * @param filepath
     * @return
     */
    public static final Bitmap loadBitmap(String filepath) {
        // Null comes back for an empty path, a missing file, or content BitmapFactory cannot
        // decode.
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists()) {
                bmp = BitmapFactory.decodeFile(filepath);
            }
        }
        return bmp;
    }

    /**
     * read text from assets
     *
     * @param fileName asset name
     * @return text, lines ending with "\n"
     */
    public static String readAssetText(Context ctx, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        InputStreamReader inputReader = null;
        String line = "";
        String Result = "";
        try {
            InputStream in = ctx.getAssets().open(fileName);
            if (in != null) {
                inputReader = new InputStreamReader(in);
                BufferedReader bufReader = new BufferedReader(inputReader);
                // readLine drops each line terminator and "\n" is appended instead, so "a\r\nb"
                // becomes "a\nb\n".
                while ((line = bufReader.readLine()) != null) {
                    Result += line + "\n";
                }
                inputReader.close();
            }
        } catch (IOException e) {
            // On an IOException, such as a missing asset, the text gathered so far is returned,
            // which may be "".
            Log.e(LOG_TAG, "文件读取出错。filename=" + fileName);
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }

    /**
     * 按行读取文件内容
     *
     * @param fileName 文件路径
     * @return 文件内容，每行以"\n"结尾
     */
    public static String readFileLines(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        File file = new File(fileName);
        if (file == null || !file.exists() || !file.isFile())
            return "";

        String lines = "";
        InputStreamReader read = null;
        String line = "";
        try {
            // Decodes with the platform default charset; on an IOException the lines read so far
            // are returned.
            FileInputStream in = new FileInputStream(file);
            if (in != null) {
                read = new InputStreamReader(in);
                BufferedReader bufReader = new BufferedReader(read);
                // 分行读取
                while ((line = bufReader.readLine()) != null) {
                    lines += line + "\n";
                }
                read.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lines;

    }

    /**
     * Depth-first removal: children are deleted before their directory because File.delete removes
     * only empty directories. Delete results are ignored, so a child that cannot be removed leaves
     * its parent in place.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files == null || files.length == 0) {
                    fileOrDirectory.delete();
                } else {
                    for (int i = 0; i < files.length; i++)
                        deleteRecursively(files[i]);
                    fileOrDirectory.delete();
                }
            }

        }
    }

    /**
     * Replaces dstDir with the direct entries of srcDir. It deletes dst recursively, recreates it,
     * and renames each child of src into it. srcDir itself remains, and any entry whose renameTo
     * returns false stays there, since the results are ignored.
     */
    public static void moveFiles(String srcDir, String dstDir) {
        if (TextUtils.isEmpty(srcDir) || TextUtils.isEmpty(dstDir)) {
            return;
        }

        File srcFile = new File(srcDir);
        File dstFile = new File(dstDir);
        if (!srcFile.exists() || !srcFile.isDirectory() || srcFile.listFiles() == null) {
            return;
        }
        if (dstFile.exists()) {
            deleteRecursively(dstFile);
        }
        dstFile.mkdirs();

        File[] subFiles = srcFile.listFiles();
        for (File subFile : subFiles) {
            subFile.renameTo(new File(dstDir + File.separator + subFile.getName()));
        }
    }

    /**
     * Decodes the whole file and returns a result only when the image is larger than the target on
     * both axes. For 800x600 into 400x400, scaleW 0.5 and scaleH 0.667 both fall below 1, so it is
     * scaled per axis to 400x400 and center-cropped by ThumbnailUtils. A 300x600 image gives
     * scaleW 1.33, so null is returned.
     */
    public static Bitmap loadScaledBitmap(String path, int targetWidth, int targetHeight) {
        if (TextUtils.isEmpty(path) || targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        Bitmap scaledBitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(path);
            if (null == bitmap) {
                return null;
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (h <= 0 || w <= 0) {
                return null;
            }
            float scaleW = targetWidth / (float) w;
            float scaleH = targetHeight / (float) h;
            // 只在图片比目标尺寸大时缩小
            if (scaleH < 1 && scaleW < 1) {
                Matrix matrix = new Matrix();
                // resize the bit map
                matrix.postScale(scaleW, scaleH);
                // A matrix with unequal factors stretches the image to exactly the target size
                // rather than keeping its aspect ratio.
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // The full-size decode is recycled as soon as the scaled copy exists, so two large
                // bitmaps are not held through the thumbnail step.
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }

                if (null == scaledBitmap) {
                    return null;
                }

                bitmap = ThumbnailUtils.extractThumbnail(scaledBitmap,
                        targetWidth, targetHeight,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                // The isRecycled check matters because OPTIONS_RECYCLE_INPUT may already have
                // recycled scaledBitmap.
                if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle(); // 回收图片所占的内存
                    scaledBitmap = null;
                }

                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
        }

        return null;
    }

    /**
     * Writes PNG, which is lossless, so the quality value 90 has no effect.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (null == bitmap || TextUtils.isEmpty(path)) {
            return false;
        }

        boolean b = false;
        File savefile = new File(path);
        FileOutputStream os = null;

        try {
            // An existing file is deleted and then recreated by FileOutputStream; a missing parent
            // directory makes createNewFile throw and the result false.
            if (savefile.exists()) {
                savefile.delete();
            } else {
                savefile.createNewFile();
            }

            os = new FileOutputStream(savefile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            os.flush();
            os.close();
            // True once compress, flush and close finish without an exception.
            b = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

}
