/*
 * Loads share resources by name from several locations and reads text resources into a single
 * string. openAssetStream returns the first stream that opens, and readAssetText builds on it by
 * decoding the stream as UTF-8 and closing it afterwards.
 */
package com.baidu.searchbox.share.resource;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class ShareAssetLoader {
    private ShareAssetLoader() {
    }

    /**
     * Opens the named resource, trying bundled class resources, then assets,
     * then raw resources and finally the file system. Returns null if none works.
     */
    public static InputStream openAssetStream(Context context, String name) {
        try {
            // The leading slash makes the path absolute on the classpath. getResourceAsStream
            // returns null when the resource is missing, and the search then moves on.
            InputStream resourceAsStream = ShareAssetLoader.class.getResourceAsStream("/com/baidu/searchbox/share/assets/" + name);
            if (resourceAsStream != null) {
                return resourceAsStream;
            }
            try {
                // AssetManager.open throws IOException for a missing asset, which triggers the
                // raw-resource attempt.
                return context.getApplicationContext().getAssets().open(name);
            } catch (IOException e) {
                // getIdentifier returns 0 when no raw resource matches the name, and
                // openRawResource(0) then throws NotFoundException.
                int identifier = context.getApplicationContext().getResources().getIdentifier(name, "raw", context.getPackageName());
                try {
                    return context.getApplicationContext().getResources().openRawResource(identifier);
                } catch (Resources.NotFoundException notRaw) {
                    try {
                        // The name is used as a file path. A relative name resolves against the
                        // process working directory.
                        return new FileInputStream(new File(name));
                    } catch (FileNotFoundException notFile) {
                        notFile.printStackTrace();
                        return null;
                    }
                }
            }
        } catch (Exception ex) {
            // Any other unexpected exception is logged and leads to a null result.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null only when no stream could be opened. Lines are joined without separators, so
     * "a\nb" becomes "ab". On a read error, the text gathered so far is returned.
     */
    public static String readAssetText(Context context, String name) {
        String text = null;
        InputStream stream = openAssetStream(context, name);
        if (stream != null) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                try {
                    for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                        sb.append(readLine);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing the reader closes the underlying stream too. The outer finally
                        // closes the stream again, which also covers the case where the reader
                        // could not be built.
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            text = sb.toString();
        }
        return text;
    }
}
