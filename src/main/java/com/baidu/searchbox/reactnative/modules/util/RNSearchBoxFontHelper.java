/*
 * Registers custom typefaces with React Native's ReactFontManager so RN text can use them by font
 * family and style. The static initializer registers fonts bundled in the app assets when the
 * class loads. For a component, preloadRNFontsIfNeeded reads a stored JSON array of font
 * descriptions, turns each into an RNSearchBoxFontInfo that maps style names to font files inside
 * the bundle's current version directory, and registers one typeface per valid style. Errors are
 * caught and show up only as false results or debug traces.
 */
package com.baidu.searchbox.reactnative.modules.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.reactnative.bundles.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;
import com.facebook.react.views.text.ReactFontManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This should handle search box's font
 */
public final class RNSearchBoxFontHelper {
    private static final String TAG = "RNSearchBoxFontHelper";
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * These are the style names expected in the JSON "style" field; styleStringToInt maps them to
     * Typeface constants.
     */
    public static final String FONT_STYLE_NORMAL = "normal";
    public static final String FONT_STYLE_BOLD = "bold";
    public static final String FONT_STYLE_ITALIC= "italic";
    public static final String FONT_STYLE_BOLD_ITALIC = "bold_italic";

    private static final String FILE_SEPARATOR = "/";

    /**
     * Parallel arrays: the path at index i is registered with the style at index i, and the family
     * name comes from the file name, e.g. "fonts/mbdicon.ttf" passes "mbdicon.ttf" to
     * DownloadFileUtils.getFileNameExcludeExtension.
     */
    private static final String[] ASSETS_TTF_FILE_PATHS = new String[] {"fonts/mbdicon.ttf"};
    private static final int[] ASSETS_TTF_FILE_STYLES = new int[] {Typeface.NORMAL};
    static {
        // Runs once when the class is first loaded, so asset fonts are registered before any
        // component fonts.
        registFontFromAssets();
    }

    /**
     * From the ASSETS_TTF_FILE_PATHS, they will be read and the given in
     * ASSETS_TTF_FILE_STYLES. So ASSETS_TTF_FILE_PATHS[i] should has
     * typeface style ASSETS_TTF_FILE_STYLES[i]
     *
     * If this method execute failed, we should ignore it.
     */
    public static boolean registFontFromAssets() {
        if (DEBUG) {
            Log.d(TAG, "registFontFromAsset() start");
        }
        boolean result = false;
        try {
            // An exception on any entry ends the loop; later entries are skipped and the result is
            // false.
            for (int i = 0; i < ASSETS_TTF_FILE_PATHS.length; i++) {
                String path = ASSETS_TTF_FILE_PATHS[i];
                String fontFamily = DownloadFileUtils.getFileNameExcludeExtension(getFileName(path));
                Typeface tf = Typeface.createFromAsset(SearchBoxApp.getAppContext().getAssets(), path);
                setRNTypeface(fontFamily, ASSETS_TTF_FILE_STYLES[i], tf);
            }

            if (DEBUG) {
                Log.d(TAG, "registFontFromAsset() end");
            }
            result = true;
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * load RN's fonts that may used on the RN view.
     *
     * The RN component may use some self defined fonts, so we should regist it to
     * let rn know.
     */
    public static void preloadRNFontsIfNeeded(String componentPath) {
        if (TextUtils.isEmpty(componentPath)) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "preloadRNFontsIfNeeded start");
        }
        // The stored value must be a JSON array whose elements are strings, each holding one JSON
        // font description.
        String fontInfo = BundleManager.getInstance().getComponentPathFromDb(componentPath);
        if (TextUtils.isEmpty(fontInfo)) {
            return;
        }
        try {
            JSONArray jsonFontInfoArray = new JSONArray(fontInfo);
            for (int i = 0; i < jsonFontInfoArray.length(); i++) {
                // A bad element yields null, which registRNFonts rejects with false; an error in
                // the array itself stops the remaining elements.
                RNSearchBoxFontInfo fontInfoObj = RNSearchBoxFontInfo.generateFontInfo(jsonFontInfoArray.getString(i));
                registRNFonts(fontInfoObj);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (DEBUG) {
            Log.d(TAG, "preloadRNFontsIfNeeded end");
        }
    }

    public static boolean registRNFonts(RNSearchBoxFontInfo rnFontInfo) {
        if (DEBUG) {
            Log.d(TAG, "registFonts() start");
        }
        boolean result = false;
        if (rnFontInfo == null) {
            return result;
        }
        try {
            Set<String> styleSet = rnFontInfo.mFontPathsMap.keySet();
            for (String style : styleSet) {
                int styleValue = RNSearchBoxFontInfo.styleStringToInt(style);
                // Unknown style names map to -1 and are skipped without failing the whole font.
                if (isValidStyle(styleValue) == false) {
                    if (DEBUG) {
                        Log.e(TAG, "inValid style. style: " + style + " styleValue:" + styleValue);
                    }
                    continue;
                }
                // Loads from the absolute path built in generateFontInfo; an exception here ends
                // the loop, and styles registered before it stay registered.
                Typeface tf = generateTypeface(rnFontInfo.mFontPathsMap.get(style));
                setRNTypeface(rnFontInfo.mFontFamily, styleValue, tf);
            }
            if (DEBUG) {
                Log.d(TAG, "registFonts() end");
            }
            result = true;
        } catch(Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static void setRNTypeface(String fontFamily, int style, Typeface tf) {
        ReactFontManager.getInstance().setTypeface(fontFamily, style, tf);
    }

    private static boolean isValidStyle(int style) {
        boolean valid = false;
        switch (style) {
            case Typeface.NORMAL:
            case Typeface.BOLD:
            case Typeface.ITALIC:
            case Typeface.BOLD_ITALIC:
                valid = true;
                break;
        }
        return valid;
    }

    private static Typeface generateTypeface(String fontFile) {
        return Typeface.createFromFile(fontFile);
    }

    private static String getFileName(String fileNameWithPath) {
        String fileName = fileNameWithPath;
        // Example: "fonts/mbdicon.ttf" gives "mbdicon.ttf"; a path with no slash is returned
        // unchanged.
        int pos = fileName.lastIndexOf(FILE_SEPARATOR);
        if (pos >= 0){
            fileName = fileName.substring(pos + 1, fileName.length());
        }
        return fileName;
    }

    /**
     * Parsed form of one JSON font description: a family name and its font file per style.
     */
    public static class RNSearchBoxFontInfo {
        /**
         * The font family name
         */
        public String mFontFamily;
        /**
         * The Typeface style and path map.
         * We use the string with name: "normal", "bold", "italic", "bold_italic"
         */
        public Map<String, String> mFontPathsMap = new HashMap<>();

        @Override
        public String toString() {
            return "mFontFamily : " + mFontFamily +
                    ", mFontPathsMap : " + mFontPathsMap;
        }

        /**
         * Get Typeface int value from the text view fontStyle string
         */
        public static int styleStringToInt(String fontStyle) {
            if (TextUtils.equals(FONT_STYLE_NORMAL, fontStyle)) {
                return Typeface.NORMAL;
            } else if (TextUtils.equals(FONT_STYLE_BOLD, fontStyle)) {
                return Typeface.BOLD;
            } else if (TextUtils.equals(FONT_STYLE_ITALIC, fontStyle)) {
                return Typeface.ITALIC;
            } else if (TextUtils.equals(FONT_STYLE_BOLD_ITALIC, fontStyle)) {
                return Typeface.BOLD_ITALIC;
            }
            // Returned for null or any unknown name, which isValidStyle rejects.
            return -1;
        }

        /**
         * Generate the RNSearchBoxFontInfo from string json value. This function may return null if
         * the data type is not valid.
         */
        public static RNSearchBoxFontInfo generateFontInfo(String fontInfo) {
            JSONObject jsonFontInfo = null;
            RNSearchBoxFontInfo fontInfoObj = new RNSearchBoxFontInfo();
            try {
                jsonFontInfo = new JSONObject(fontInfo);
                // All of bundleId, componentName, fontFamily and fonts are required; any missing
                // key throws and the method returns null.
                String bundleId = jsonFontInfo.getString("bundleId");
                String componentName = jsonFontInfo.getString("componentName");
                fontInfoObj.mFontFamily = jsonFontInfo.getString("fontFamily");
                // File names are resolved against the bundle's current version directory, e.g.
                // style "bold" with fontFile "f/b.ttf" maps to that path plus "/f/b.ttf".
                String baseBundlePath = RNUtils.getBundleCurrentVersionPath(bundleId);

                JSONArray jsonFontsArray = jsonFontInfo.getJSONArray("fonts");
                JSONObject jsonFontObj = null;
                for (int i = 0; i < jsonFontsArray.length(); i++) {
                    jsonFontObj = (JSONObject)jsonFontsArray.getJSONObject(i);
                    // Entries are keyed by style, so a repeated style keeps only the last file
                    // listed.
                    fontInfoObj.mFontPathsMap.put(jsonFontObj.getString
                            ("style"),
                            baseBundlePath + File.separator +
                                    jsonFontObj.getString("fontFile"));
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                fontInfoObj = null;
            }
            return fontInfoObj;
        }
    }

}
