/*
 * Static helpers for theme storage: three version strings kept in QuickConfig, whole-file reads,
 * paths built under the theme directory or the app files directory, and bitmap checks and decodes
 * scaled to the display. They also list skin entries by modification time and refresh the
 * timestamps of a theme's zip and folder. Loading the class runs a static block that stores
 * ThemeUpgradeManager's current theme id as the backup version, so the first use of this class in
 * a process overwrites that stored value. Every url argument is a relative name appended directly
 * to the theme directory string.
 */
package com.baidu.searchbox.theme.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.plugins.utils.PluginFileUtils;
import com.baidu.searchbox.theme.storage.ThemeFiles.ThemeDirectory;
import com.baidu.searchbox.theme.upgrade.ThemeUpgradeManager;
import com.baidu.searchbox.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

public final class ThemeUtils {

    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * 更新Current Theme version
     */
    public static void setCurrentThemeVersion(String version) {
        QuickConfig.getInstance().putString("theme_CURRENT_THEME_VERSION_", version);
    }

    /**
     * return Current Theme version
     */
    public static String getCurrentThemeVersion() {
        // Returns an empty string when no current version has been stored; the other getters here
        // follow the same rule for their own keys.
        return QuickConfig.getInstance().getString("theme_CURRENT_THEME_VERSION_", "");
    }

    /**
     * 更新new Current Theme version
     */
    public static void setNewCurrentThemeVersion(String version) {
        QuickConfig.getInstance().putString("theme_NEW_CURRENT_THEME_VERSION_", version);
    }

    /**
     * return new Current Theme version
     */
    public static String getNewCurrentThemeVersion() {
        return QuickConfig.getInstance().getString("theme_NEW_CURRENT_THEME_VERSION_", "");
    }

    /**
     * 更新备份版本version
     */
    public static void setBackupThemeVersion(String backupThemeVersion) {
        QuickConfig.getInstance().putString("theme_BACKPUP_THEME_VERSION_", backupThemeVersion);
    }

    /**
     * 备份版本version
     */
    public static String getBackupThemeVersion() {
        return QuickConfig.getInstance().getString("theme_BACKPUP_THEME_VERSION_", "");
    }

    static {
        // set当前版本为备份版本
        setBackupThemeVersion(ThemeUpgradeManager.getCurrentThemeId());
    }

    public static byte[] getBytes(String fileName) {
        return readFileBytes(fileName, 1024);
    }

    /**
     * Returns the file's full contents, or null for an empty path, a missing file, an
     * OutOfMemoryError or any Exception while reading. bufferSize is both the chunk size and the
     * initial capacity of the output, and must be positive.
     */
    public static byte[] readFileBytes(String filePath, int bufferSize) {
        byte[] data = null;
        if (TextUtils.isEmpty(filePath)) {
            return data;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return data;
            }
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream(bufferSize);
            byte[] buffer = new byte[bufferSize];

            int length;
            // Copies only the bytes each read returned, which can be fewer than bufferSize, until
            // read reports end of stream with -1.
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            data = baos.toByteArray();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, including the early returns; a failing close
            // is only printed and does not change the result.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 获取某主题的文件，路径为主题目录 + themeKey_version + 后缀
     * 
     * @param themeKey
     * @param version
     * @param decompressed
     *            文件后缀
     * @return @NonNull
     */
    public static File getThemeZipFile(String themeKey, String version, String decompressed) {
        // No separator is added between the directory string and the key; e.g. key blue, version
        // v2 and suffix .zip give <theme directory>blue_v2.zip.
        StringBuilder builder = new StringBuilder(ThemeDirectory.getThemeDirectory());
        builder.append(themeKey).append("_").append(version).append(decompressed);
        return new File(builder.toString());
    }

    public static File getAppFile(String fileName, String suffix) {

        Context context = SearchBoxApp.getAppContext();
        // Result is <files dir>/<fileName><suffix>; e.g. fileName theme and suffix .dat give
        // <files dir>/theme.dat.
        StringBuilder builder = new StringBuilder(context.getFilesDir().getAbsolutePath());
        builder.append(File.separator).append(fileName).append(suffix);
        return new File(builder.toString());
    }

    /**
     * StateListDrawable uses the first state set that matches, so focused, pressed and selected
     * all show focused. The empty set, added last, matches any state as the fallback to normal;
     * adding it earlier would hide the other states.
     */
    public static StateListDrawable createStateDrawable(Drawable normal, Drawable focused) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] {
                android.R.attr.state_focused
        }, focused);
        stateDrawable.addState(new int[] {
                android.R.attr.state_pressed
        }, focused);
        stateDrawable.addState(new int[] {
                android.R.attr.state_selected
        }, focused);
        stateDrawable.addState(new int[] {}, normal);
        return stateDrawable;
    }

    /**
     * 判断该皮肤图片资源文件是否已经有效下载完成
     */
    public static boolean isValidImage(String url) {
        Bitmap bmp = null;
        byte[] data = null;
        boolean valid = false;
        try {
            data = getBytes(ThemeDirectory.getThemeDirectory() + url);
            // An empty or unreadable file, bytes that do not decode, a zero-sized bitmap or an
            // OutOfMemoryError all leave valid false.
            if (data != null && data.length > 0) {
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
                    valid = true;
                }
            }
        } catch (OutOfMemoryError oom) {
            if (DEBUG) {
                oom.printStackTrace();
            }
        }
        if (DEBUG && !valid) {
            Log.e("ThemeUtils", "file :" + url + "valid:" + valid);
        }
        return valid;
    }

    public static Drawable getDrawable(String url) {
        long startTime = System.currentTimeMillis();

        Drawable drawable = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                String filePath = ThemeDirectory.getThemeDirectory() + url;

                // 获取资源图片宽高度进行缩放
                Options op = new Options();
                // The first pass with inJustDecodeBounds only fills outWidth and outHeight,
                // without allocating pixels, so the sample size can be chosen before the real
                // decode.
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, op);
                int originalwidth = op.outWidth;
                int originalheight = op.outHeight;

                // 图片缩放实际上就是干尺寸的小变化，这里主要通过设置op.inSampleSize实现。
                op.inJustDecodeBounds = false;
                // The sample size comes from Utility.calculateInSampleSize with the image size and
                // the display size. The second decode reuses the same Options with bounds-only
                // mode switched off.
                op.inSampleSize = Utility.calculateInSampleSize(originalwidth, originalheight,
                        Utility.getDisplayWidth(SearchBoxApp.getAppContext()), Utility.getDisplayHeight(SearchBoxApp.getAppContext()));
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, op);
                // The drawable stays null for an empty url, a failed decode, a zero-sized bitmap
                // or an OutOfMemoryError.
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    drawable = new BitmapDrawable(SearchBoxApp.getAppContext().getResources(), bitmap);
                }

            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }

        if (DEBUG) {
            long endTime = System.currentTimeMillis();
            File file = new File(ThemeDirectory.getThemeDirectory() + url);
            // Integer division truncates the size; e.g. a 1536-byte file is logged as 1KB.
            int kb = (int) (file.length() / 1024);
            String bmpFileSize = kb + "KB";
            Log.v("ThemeUtils", "ThemeUtils getDrawable url: " + url + ", fileSize:" + bmpFileSize + ", cost time:" + (endTime - startTime));
        }

        return drawable;
    }

    /**
     * 将str为null的转换为""
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Calendar.HOUR is the 12-hour field, from 0 to 11, so the result counts seconds since the
     * last midnight or noon, from 0 to 43199; e.g. 3:04:05 PM gives 3*3600 + 4*60 + 5 = 11045.
     */
    public static long getCurrentTimeSeconds() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        int mintue = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return hour * 60 * 60 + mintue * 60 + second;
    }

    /**
     * Returns the entries under root that SkinFileFilter accepts with current as the excluded
     * prefix, sorted by PluginFileUtils.ModifiedTimeComparator. Returns null when root does not
     * exist, listing fails or nothing matches, so callers check for null rather than for an empty
     * array.
     */
    public static File[] listThemeFiles (File root, String current) {
        File[] oldThemes = null;
        if (root.exists()) {
            oldThemes = root.listFiles(new SkinFileFilter(current));
            if ((oldThemes == null) || (oldThemes.length <= 0)) {
                oldThemes = null;

            } else {
                Arrays.sort(oldThemes, new PluginFileUtils.ModifiedTimeComparator());

            }
        }
        return oldThemes;
    }

    /**
     * 改变主题压缩包的修改时间戳
     * @param themeKey
     * @param checkSum
     */
    public static void touchThemeZip(String themeKey, String checkSum) {
        // Sets the modification time to now on <themeKey>_<checkSum>.zip and on the entry named
        // themeKey in the same directory, each only if it exists.
        File file = getThemeZipFile(themeKey, checkSum, ".zip");
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        File skin = new File(file.getParent() + File.separator + themeKey);
        if (skin.exists()) {
            skin.setLastModified(System.currentTimeMillis());
        }
    }
}
