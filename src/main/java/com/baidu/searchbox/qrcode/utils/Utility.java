/*
 * Collects small helpers used across the scanner: writing bytes to app-private files, closing
 * cursors and streams, timestamped file names, prefixed thread names, showing and hiding the soft
 * keyboard, URL matching, toasts, and MD5 hex digests. createFileName shares one lazily created
 * SimpleDateFormat, guarded by the class lock. Most failures are reported by printing the stack
 * trace and returning false or null; newThread and the byte-array toMd5 throw instead.
 */
package com.baidu.searchbox.qrcode.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public final class Utility {

    private static SimpleDateFormat dateFormat = null;

    private Utility() {
        super();
    }

    /**
     * Masking with 0xFF makes negative bytes print as two digits: -1 gives "ff". A single digit is
     * left-padded, so 0x0A gives "0a", or "0A" in upper case. The separator follows every byte,
     * including the last.
     */
    private static String bytesToHex(byte[] bytes, String separator, boolean isUpperCase) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (isUpperCase) {
                hex = hex.toUpperCase();
            }
            if (hex.length() == 1) {
                sb.append("0");
            }

            sb.append(hex).append(separator);
        }

        return sb.toString();
    }

    public static boolean cache(Context context, String outputName, String str, int mode) {
        // getBytes() here uses the platform default charset, unlike toMd5, which encodes as UTF-8.
        return cache(context, outputName, str.getBytes(), mode);
    }

    /**
     * Returns true only when the write and flush succeed; a failure while closing afterwards does
     * not change that. Null or empty content opens no file and returns false, leaving any existing
     * file as it was. The mode goes straight to openFileOutput.
     */
    public static boolean cache(Context context, String outputName, byte[] content, int mode) {
        boolean result = false;

        if (content != null && content.length > 0) {
            FileOutputStream os = null;
            try {
                os = context.openFileOutput(outputName, mode);
                os.write(content);
                os.flush();
                result = true;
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
        }

        return result;
    }

    /**
     * Any exception from closing is caught and printed, so this can be called from finally blocks
     * without throwing.
     */
    public static void closeSafely(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeSafely(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because the shared SimpleDateFormat keeps internal state while formatting.
     * Names run down to milliseconds, so two calls in the same millisecond with the same suffix
     * return the same name.
     */
    public static synchronized String createFileName(String suffix) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss-SSS");
        }

        Date date = new Date();
        String imageName = String.format("%s.%s", dateFormat.format(date), suffix);

        return imageName;
    }

    public static String getCurrentTimeMillis() {
        return System.currentTimeMillis() + "";
    }

    /**
     * Null or empty names pass through unchanged, and names that already carry the prefix are not
     * prefixed twice. For example, "decode" becomes "barcode_decode".
     */
    public static String getStandardThreadName(String simpleName) {
        if (!TextUtils.isEmpty(simpleName) && !simpleName.startsWith("barcode_")) {
            simpleName = "barcode_" + simpleName;
        }

        return simpleName;
    }

    /**
     * Returns false when the context, the editor or the input method service is missing; otherwise
     * it returns what hideSoftInputFromWindow reports for the editor's window token.
     */
    public static boolean hideInputMethod(Context context, View editor) {
        boolean result = false;

        if (context != null && editor != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                result = inputMethodManager
                        .hideSoftInputFromWindow(editor.getWindowToken(), 0);
            }
        }

        return result;
    }

    /**
     * The whole string must match, first against WEB_URL and then against the looser
     * COARSE_WEB_URL, so a URL embedded in other text is rejected.
     */
    public static boolean isUrl(String url) {
        Pattern p = Patterns.WEB_URL;
        Matcher m = null;
        boolean isUrl = false;
        m = p.matcher(url);

        if (m.matches()) {
            isUrl = true;
        } else {
            p = Patterns.COARSE_WEB_URL;
            if (p.matcher(url).matches()) {
                isUrl = true;
            }
        }

        return isUrl;
    }

    /**
     * Throws for a null or empty name. Other names get the standard prefix, and the returned
     * thread is not started.
     */
    public static Thread newThread(Runnable runnable, String simpleThreadName) {
        if (TextUtils.isEmpty(simpleThreadName)) {
            throw new RuntimeException("thread name should not be empty");
        }

        simpleThreadName = getStandardThreadName(simpleThreadName);

        return new Thread(runnable, simpleThreadName);
    }

    public static boolean showInputMethod(Context context, View editor) {
        boolean result = false;

        if (context != null && editor != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                result = inputMethodManager.showSoftInput(editor, 0);
            }
        }

        return result;
    }

    /**
     * Same checks as the two-argument form; resultReceiver is handed to showSoftInput to receive
     * the keyboard's show result.
     */
    public static boolean showInputMethod(Context context, View editor, ResultReceiver resultReceiver) {
        boolean result = false;

        if (context != null && editor != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                result = inputMethodManager.showSoftInput(editor, 0, resultReceiver);
            }
        }

        return result;
    }

    /**
     * The toast is built on the Activity that ActivityUtils.getActivity resolves from ctx, not on
     * ctx itself.
     */
    public static void showToast(Context ctx, String msg, int duration) {
        Activity host = ActivityUtils.getActivity(ctx);
        Toast.makeText(host, msg, duration).show();
    }

    /**
     * Null or empty text returns null. Otherwise the UTF-8 bytes are digested into 32 upper-case
     * hex characters, since MD5 yields 16 bytes.
     */
    public static String toMd5(String text) {
        String result = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                result = toMd5(text.getBytes("utf-8"), true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the digest in hex with no separator. A missing MD5 provider is rethrown unchecked
     * rather than returned as null.
     */
    public static String toMd5(byte[] bytes, boolean isUpperCase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            byte[] digestResultBytes = digest.digest();
            return bytesToHex(digestResultBytes, "", isUpperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
