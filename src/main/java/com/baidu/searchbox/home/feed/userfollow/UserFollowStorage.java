/*
 * Reads and writes strings in app-private files: the user follow cache, which is both read and
 * written, and an item signature file, which is only read here. Failures are printed and
 * swallowed, so each reader returns null when its file is missing or unreadable.
 */
package com.baidu.searchbox.home.feed.userfollow;

import android.content.Context;

import com.baidu.searchbox.util.Utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UserFollowStorage {
    public static String readUserFollowCache(Context context) {
        String result = null;
        try {
            FileInputStream inStream = context.openFileInput("userfollow.cache");
            // The buffer is sized by available(), and the bytes are decoded with the platform
            // default charset.
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer);
            result = new String(buffer);
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void writeUserFollowCache(Context context, String cacheString) {
        FileOutputStream outStream = null;
        try {
            // MODE_PRIVATE replaces any existing contents; a null cacheString then throws inside
            // the try, which leaves the file empty.
            outStream = context.openFileOutput("userfollow.cache", Context.MODE_PRIVATE);
            outStream.write(cacheString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeSafely runs in finally, so the stream is closed even when writing throws.
            Utility.closeSafely(outStream);
        }
    }

    public static String readUserFollowItemSign(Context context) {
        String result = null;
        try {
            FileInputStream inStream = context.openFileInput("userfollow.cache.itemsign");
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer);
            result = new String(buffer);
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
