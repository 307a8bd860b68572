/*
 * Keeps copies of two native libraries under the app's data directory in step with the ones
 * shipped in the package. unzipLibrary hashes each library in the native library directory and
 * compares the hash with the one saved in the "asr" preferences. When they differ, or the copy is
 * missing, it saves the new hash and calls unZip. unZip opens the library file as a zip archive
 * and writes every entry into the libs directory.
 */
package com.baidu.speech.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 将so库文件解压到/data/data/包名/libs下。
 */
public class UnzipSoLibrary {
    private final static String TAG = "UnzipSoLibrary";

    public static boolean isEnableUpzipSO = true;
    /**
     * Creates the target directory if needed, then copies each entry byte for byte through a
     * 2048-byte buffer to descDir/entryName. Any exception is logged and stops further entries
     * from being extracted.
     */
    private static int unZip(String zipPath, String descDir) {
        try {
            File file = new File(descDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            ZipFile zipFile = new ZipFile(zipPath);

            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
                int count;
                byte[] buffer = new byte[2048];
                String outPath = descDir + "/" + entry.getName();
                FileOutputStream fos = new FileOutputStream(outPath);
                BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
                while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, count);
                }
                bos.flush();
                bos.close();
                in.close();
                fos.close();

            }
            zipFile.close();
        } catch (Exception e) {
            Log.e("UnzipSoLibrary", "unzip Error" + e.getMessage());
            return 1;
        }
        return 1;
    }

    /**
     * @param context 上下文
     */
    public static void unzipLibrary(Context context) {
        String soApkLibPath = context.getApplicationInfo().nativeLibraryDir;
        String packageName = context.getPackageName();
        context.getDir("libs", Context.MODE_PRIVATE);

        String soLibsPath = "/data/data/" + packageName + "/libs";

        String soDataLibPathStr2 = soApkLibPath + "/libBaiduSpeechSDK.so";
        String soDataLibPathStr3 = soApkLibPath + "/libbdEASRAndroid.so";

        File soApkLibFile2 = new File(soDataLibPathStr2);
        File soApkLibFile3 = new File(soDataLibPathStr3);

        File soDataLibFile2 = new File(soLibsPath + "/libBaiduSpeechSDK.so");
        File soDataLibFile3 = new File(soLibsPath + "/libbdEASRAndroid.so");

        // An empty hash stands for a library that is missing from the package or failed to hash.
        String apkBaiduFileMD5 = "";
        String apkEASRFileMD5 = "";

        try {
            String tmpMd5 = null;
            if (soApkLibFile2.exists()) {
                tmpMd5 = MD5Util.getFileMD5String(soApkLibFile2);
                apkBaiduFileMD5 = tmpMd5;
            } else {
                Log.e("UnzipSoLibrary", "no found so: " + soDataLibPathStr2);
            }
            if (soApkLibFile3.exists()) {
                tmpMd5 = MD5Util.getFileMD5String(soApkLibFile3);
                apkEASRFileMD5 = tmpMd5;
            } else {
                Log.e("UnzipSoLibrary", "no found so: " + soDataLibPathStr3);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = context.getSharedPreferences("asr", Context.MODE_PRIVATE);
        // The defaults "a" and "b" differ from the empty hash used for a missing library, so with
        // nothing saved the checks below fail and extraction runs.
        String dataBaiduFileMD5 = prefs.getString("libBaiduSpeechSDK_MD5", "a");
        String dataEASRFileMD5 = prefs.getString("libbdEASRAndroid_MD5", "b");

        // Re-extracts when the packaged library changed since the saved hash or the extracted copy
        // is gone. The hash is saved before extraction, so a failed extraction is retried later
        // only if the copy is still missing.
        if (!dataBaiduFileMD5.equals(apkBaiduFileMD5) || (!soDataLibFile2.exists() ) ) { // apk 更新了
            prefs.edit().putString("libBaiduSpeechSDK_MD5", apkBaiduFileMD5).commit();
            int ret = unZip(soDataLibPathStr2, soLibsPath);
            Log.d("UnzipSoLibrary", "unzip libBaiduSpeechSDK =" + ret);
        }

        if (!dataEASRFileMD5.equals(apkEASRFileMD5) || (!soDataLibFile3.exists() ) ) { // apk 更新了
            prefs.edit().putString("libbdEASRAndroid_MD5", apkEASRFileMD5).commit();
            int ret = unZip(soDataLibPathStr3, soLibsPath);
            Log.d("UnzipSoLibrary", "unzip libbdEASRAndroid =" + ret);
        }

    }


}
