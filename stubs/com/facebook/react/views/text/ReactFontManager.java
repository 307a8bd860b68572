package com.facebook.react.views.text;

/*
 * Stand-in for the React Native engine (com.facebook.react), which is not rebuilt here: a plain
 * replacement with only the members the app calls, so that the app's own code can run.
 */
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Typefaces that JS text may name by family, per style. */
public class ReactFontManager {
    private static ReactFontManager sInstance;
    private final Map<String, Typeface> mTypefaces = new HashMap<String, Typeface>();

    public static synchronized ReactFontManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReactFontManager();
        }
        return sInstance;
    }

    public synchronized void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        if (typeface != null) {
            mTypefaces.put(fontFamilyName + "#" + style, typeface);
        }
    }

    /** Returns the typeface set for the family and style, or null. */
    public synchronized Typeface getTypeface(String fontFamilyName, int style) {
        return mTypefaces.get(fontFamilyName + "#" + style);
    }
}
