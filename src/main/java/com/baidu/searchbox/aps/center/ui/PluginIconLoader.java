/*
 * Gives each plugin a drawable for its icon url, read from a file in the cache directory's
 * "aps_icons" folder. loadIcon decodes the file when it is there; otherwise it starts a background
 * download and returns the default icon at once. The loading and failed sets, guarded by the class
 * lock, keep a url from being fetched twice at a time, or fetched again after a failure until
 * clearFailures runs. A finished download calls PluginEventDispatcher, whose handlers lead the
 * pages to call loadIcon again and now find the file.
 */
package com.baidu.searchbox.aps.center.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Plugin icons for the plugin centre: an icon is kept as a file by its url. One that is not there
 * yet is downloaded in the background, and {@link PluginEventDispatcher} tells the pages when it
 * is; meanwhile the default icon shows.
 */
public final class PluginIconLoader {
    private static final String TAG = "PluginIconLoader";

    /**
     * Urls with a download in flight; an entry is added before the thread starts and removed when
     * the thread ends.
     */
    private static final Set<String> loading = new HashSet<String>();
    /**
     * Urls whose last download failed; startLoad skips them until clearFailures empties the set,
     * which PluginEventDispatcher.init does when a page opens.
     */
    private static final Set<String> failed = new HashSet<String>();

    private PluginIconLoader() {
    }

    /** The plugin's icon, or the default icon while it loads or when it has none. */
    public static Drawable loadIcon(final Context context, final String iconUrl, final String packageName) {
        if (!TextUtils.isEmpty(iconUrl)) {
            final File file = getIconFile(context, iconUrl);
            // A file that fails to decode (null bitmap) falls through to startLoad, so it gets a
            // new download just like a missing file.
            if (file.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return new BitmapDrawable(context.getResources(), bitmap);
                }
            }
            startLoad(context.getApplicationContext(), iconUrl, packageName, file);
        }
        return getDefaultIcon(context);
    }

    static synchronized void clearFailures() {
        failed.clear();
    }

    private static void startLoad(final Context context, final String iconUrl, final String packageName,
            final File file) {
        // The check and the add share one lock, so two callers asking for the same url start only
        // one thread.
        synchronized (PluginIconLoader.class) {
            if (loading.contains(iconUrl) || failed.contains(iconUrl)) {
                return;
            }
            loading.add(iconUrl);
        }
        CommonUtils.newThread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(iconUrl, file);
                synchronized (PluginIconLoader.class) {
                    loading.remove(iconUrl);
                    if (!ok) {
                        failed.add(iconUrl);
                    }
                }
                // Pages are told only on success, once the file is in place, and after the lock is
                // released.
                if (ok) {
                    PluginEventDispatcher.getInstance(context).notifyIconLoaded(packageName);
                }
            }
        }, "loadPluginIcon").start();
    }

    private static boolean download(String iconUrl, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        // The body goes to a ".tmp" file beside the target and is renamed only when complete, so
        // loadIcon, which tests file.isFile(), never decodes a half-written icon.
        File temp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(iconUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so all bytes are flushed; set to null so the finally block
            // does not close it again.
            out.close();
            out = null;
            return temp.renameTo(file);
        } catch (IOException e) {
            if (BaseConfiger.isDebug()) {
                Log.w(TAG, "download " + iconUrl, e);
            }
            return false;
        } finally {
            CommonUtils.closeSafely(in);
            CommonUtils.closeSafely(out);
            // After a successful rename nothing is left at the temp path; after a failure this
            // removes the partial file.
            temp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static File getIconFile(Context context, String iconUrl) {
        // The name is the url's hash in hex plus its length; for example, a 40-character url with
        // hashCode -1 maps to "ffffffff_40".
        return new File(new File(context.getCacheDir(), "aps_icons"), Integer.toHexString(iconUrl.hashCode())
                + "_" + iconUrl.length());
    }

    private static Drawable getDefaultIcon(Context context) {
        int id = ResourceUtils.getHostDrawableId("aps_center_plugin_default_icon");
        // An id of 0 means the host has no such drawable, so a light grey square is used instead.
        if (id != 0) {
            return context.getResources().getDrawable(id);
        }
        return new ColorDrawable(Color.LTGRAY);
    }
}
