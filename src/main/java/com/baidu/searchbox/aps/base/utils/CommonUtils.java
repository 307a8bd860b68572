/*
 * Static helpers shared by the plugin code: closing streams while ignoring close errors, querying
 * the active network, caching the host app's version code, posting work to the main thread,
 * starting activities without throwing, and hashing files. Most methods catch their expected
 * exceptions, print the stack trace only when BaseConfiger.isDebug() is true, and return a
 * fallback value such as null, false or -1. toMd5 uses toHexString and closeSafely. Both network
 * checks go through getActiveNetworkInfo. Main-thread posting uses PluginManager's main handler.
 * sHostVersion is the only static state, and getAppVersion fills it on first use.
 */
package com.baidu.searchbox.aps.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.PluginManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 常用工具类。
 *
 */
public class CommonUtils {

    /**
     * Marks the host version as not read yet; getAppVersion also returns it when the package
     * lookup fails.
     */
    public static final int DEFAULT_HOST_VERSION = -1;
    /**
     * toMd5 reads the file in chunks of 8192 bytes.
     */
    private static final int FILE_STREAM_BUFFER_SIZE = 8192;
    /**
     * toLong returns this for empty or unparseable input.
     */
    private static final long DEFAULT_LONG_VALUE = -1L;

    /**
     * Cached version code with no synchronization, so concurrent first calls may each query
     * PackageManager and store the same value.
     */
    private static int sHostVersion = DEFAULT_HOST_VERSION;

    /**
     * 安全关闭Closeable。
     *
     * @param closeable Closeable。
     */
    public static void closeSafely(Closeable closeable) {
        // A null argument does nothing, and any Exception from close is swallowed, not only
        // IOException, so a finally block calling this never sees a close failure.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取NetworkInfo。
     *
     * @param context Context。
     * @return NetworkInfo。
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context gives null, just as a missing system service or no active network does,
        // so callers treat null as not connected.
        if (context == null) {
            return null;
        }
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 获取App版本号。
     *
     * @param context Context。
     * @return App版本号。
     */
    public static int getAppVersion(final Context context) {
        // Once a lookup succeeds the cached value is returned; after a failed lookup the field
        // stays -1, so the next call tries again.
        if (sHostVersion != DEFAULT_HOST_VERSION) {
            return sHostVersion;
        }

        try {
            // Flags 0 is enough to read versionCode; a null context throws NullPointerException
            // here, and this method does not catch it.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sHostVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }

        return sHostVersion;
    }

    /**
     * 判断网络是否连接。
     *
     * @param context Context。
     * @return 如果网络已经连接返回true。否则返回false。
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Connected here means an active network exists and reports isAvailable(); isConnected()
        // is not checked.
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 判断是否是WIFI网络。
     *
     * @param context Context。
     * @return 如果是WIFI网络返回true。否则返回false。
     */
    public static boolean isWifiNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // The active network must also have type TYPE_WIFI, so an available mobile network gives
        // false.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager
                .TYPE_WIFI;
    }

    /**
     * 创建新线程。
     *
     * @param target 线程要执行的Runnable对象。
     * @param name   线程名称后缀。
     * @return Thread对象。
     */
    public static Thread newThread(Runnable target, String name) {
        // The name gets the prefix "APS_", e.g. "download" becomes "APS_download"; the returned
        // thread is not started.
        return new Thread(target, "APS_" + name);
    }

    /**
     * 在UI线程执行。
     *
     * @param runnable Runnable对象。
     */
    public static void runOnUiThread(final Runnable runnable) {
        // On the main thread the runnable runs before this method returns; on any other thread it
        // is queued and runs later.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            PluginManager.getMainHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 在UI线程执行。
     *
     * @param runnable    Runnable对象。
     * @param delayMillis 延迟毫秒数。
     */
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // A delay of zero or less falls back to the immediate variant and may run inline; a
        // positive delay is always posted, even from the main thread.
        if (delayMillis > 0) {
            PluginManager.getMainHandler().postDelayed(runnable, delayMillis);
        } else {
            runOnUiThread(runnable);
        }
    }

    /**
     * 显示Toast。
     *
     * @param message  用户提示消息。
     * @param duration 显示时间。
     */
    public static void showToast(String message, int duration) {
        // The toast is always posted rather than shown inline, so any thread may call this; it
        // appears after the current main-thread message finishes.
        Runnable runnable = new ToastRunnable(message, duration);
        PluginManager.getMainHandler().post(runnable);
    }

    /**
     * 安全启动Activity。
     *
     * @param context Context。
     * @param intent  Intent。
     * @return 启动成功返回true。
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivitySafely(context, intent, false);
    }

    /**
     * 安全启动Activity。
     *
     * @param context Context。
     * @param intent  Intent。
     * @return 启动成功返回true。
     */
    public static boolean startActivitySafely(Context context, Intent intent, boolean newTask) {
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added;
        // the flag is set on the caller's own Intent object.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Only ActivityNotFoundException and SecurityException produce false; other runtime
        // exceptions reach the caller.
        boolean isStartSuccess = false;
        try {
            context.startActivity(intent);
            isStartSuccess = true;
        } catch (ActivityNotFoundException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return isStartSuccess;
    }

    /**
     * 把二进制数据转换成16进制字符串。
     *
     * @param bytes     二进制数据。
     * @param splitter  数据之间的分隔符。
     * @param uppercase true表示字符串使用大写。false表示字符串使用小写。
     * @return 16进制字符串。
     */
    public static String toHexString(byte[] bytes, String splitter, boolean uppercase) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps signed bytes to 0..255, e.g. byte -1 becomes 255 and prints
            // "ff" rather than "ffffffff".
            String string = Integer.toHexString(b & 0XFF);
            if (uppercase) {
                string = string.toUpperCase();
            }
            // Single digits get a leading zero, e.g. 0x0a gives "a" then "0a", so every byte takes
            // exactly two characters.
            if (string.length() == 1) {
                builder.append("0");
            }
            // The splitter follows every byte, the last one included, e.g. {0x01, 0xab} with ":"
            // gives "01:ab:"; an empty array gives "".
            builder.append(string).append(splitter);
        }
        return builder.toString();
    }

    /**
     * 把字符串转换成Long类型。
     *
     * @param src 字符串。
     * @return Long类型数据。转换失败返回-1。
     */
    public static long toLong(String src) {
        long result = DEFAULT_LONG_VALUE;
        // Null or empty input skips parsing; surrounding spaces or non-digits make Long.valueOf
        // throw, and -1 is returned.
        if (!TextUtils.isEmpty(src)) {
            try {
                result = Long.valueOf(src);
            } catch (NumberFormatException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 计算文件的MD5。
     *
     * @param file      待计算的文件。
     * @param uppercase true表示MD5使用大写。false表示MD5使用小写。
     * @return MD5。
     */
    public static String toMd5(File file, boolean uppercase) {
        MessageDigest messageDigest;
        InputStream inputStream = null;
        byte[] md5 = null;
        byte[] buffer = new byte[FILE_STREAM_BUFFER_SIZE];
        String filePathMD5 = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();

            // A missing or unreadable file throws FileNotFoundException, which is caught below and
            // leaves the result null.
            inputStream = new FileInputStream(file);

            int readLength;
            // Reads until read returns -1 at end of stream, and hashes only the bytes actually
            // read in each chunk.
            while ((readLength = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, readLength);
            }

            md5 = messageDigest.digest();
            // With an empty splitter the 16-byte digest becomes 32 hex characters.
            filePathMD5 = toHexString(md5, "", uppercase);
        } catch (NoSuchAlgorithmException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            // Runs on success and on failure; inputStream is still null if opening failed, and
            // closeSafely accepts that.
            CommonUtils.closeSafely(inputStream);
        }

        // Null after any caught failure.
        return filePathMD5;
    }
}
