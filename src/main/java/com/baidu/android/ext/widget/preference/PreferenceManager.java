package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a settings screen: the shared preferences its rows save to, the root
 * {@link PreferenceScreen} inflated from XML, and the dialogs its nested screens open.
 */
public class PreferenceManager {

    /** Gets clicks on any row of the screen before the row's intent is started. */
    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference);
    }

    /** The package of this framework, used for XML tags without a package. */
    private static final String DEFAULT_PACKAGE = Preference.class.getPackage().getName() + ".";

    private final Context mContext;

    private SharedPreferences mSharedPreferences;

    private String mSharedPreferencesName;

    private PreferenceScreen mPreferenceScreen;

    private OnPreferenceTreeClickListener mOnPreferenceTreeClickListener;

    private List<DialogInterface> mPreferencesScreens;

    public PreferenceManager(Context context) {
        mContext = context;
        mSharedPreferencesName = getDefaultSharedPreferencesName(context);
    }

    /** The same file that the platform uses for an app's default settings. */
    static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public Context getContext() {
        return mContext;
    }

    public void setSharedPreferencesName(String name) {
        mSharedPreferencesName = name;
        mSharedPreferences = null;
    }

    public SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(mSharedPreferencesName, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public PreferenceScreen getPreferenceScreen() {
        return mPreferenceScreen;
    }

    /** Sets the root screen; returns false when it was already set. */
    public boolean setPreferences(PreferenceScreen preferenceScreen) {
        if (preferenceScreen != mPreferenceScreen) {
            mPreferenceScreen = preferenceScreen;
            return true;
        }
        return false;
    }

    public Preference findPreference(CharSequence key) {
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    public void setOnPreferenceTreeClickListener(OnPreferenceTreeClickListener listener) {
        mOnPreferenceTreeClickListener = listener;
    }

    OnPreferenceTreeClickListener getOnPreferenceTreeClickListener() {
        return mOnPreferenceTreeClickListener;
    }

    /** Remembers a nested screen's dialog, so that it is dismissed with the screen. */
    void addScreenDialog(DialogInterface dialog) {
        synchronized (this) {
            if (mPreferencesScreens == null) {
                mPreferencesScreens = new ArrayList<DialogInterface>();
            }
            mPreferencesScreens.add(dialog);
        }
    }

    void removeScreenDialog(DialogInterface dialog) {
        synchronized (this) {
            if (mPreferencesScreens != null) {
                mPreferencesScreens.remove(dialog);
            }
        }
    }

    /** Dismisses the dialogs of nested screens that are still open. */
    void dispatchActivityDestroy() {
        List<DialogInterface> screensToDismiss = null;
        synchronized (this) {
            if (mPreferencesScreens != null) {
                screensToDismiss = new ArrayList<DialogInterface>(mPreferencesScreens);
                mPreferencesScreens.clear();
            }
        }
        if (screensToDismiss != null) {
            for (DialogInterface dialog : screensToDismiss) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Inflates an XML preference hierarchy. Tags without a dot name classes of this package; the
     * new preferences are added to rootPreferences, or to the XML's own root screen when it is
     * null, and that root is returned attached to this manager.
     */
    public PreferenceScreen inflateFromResource(Context context, int resId, PreferenceScreen rootPreferences) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // Skips to the root tag.
            }
            if (type != XmlPullParser.START_TAG) {
                throw new IllegalArgumentException("No start tag in preference XML " + resId);
            }
            PreferenceScreen root = rootPreferences;
            if (root == null) {
                root = (PreferenceScreen) createItem(context, parser.getName(), attrs);
                root.onAttachedToHierarchy(this);
            }
            inflateChildren(context, parser, root, attrs);
            return root;
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException("Bad preference XML " + resId, e);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read preference XML " + resId, e);
        } finally {
            parser.close();
        }
    }

    private void inflateChildren(Context context, XmlPullParser parser, PreferenceGroup parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            Preference item = createItem(context, parser.getName(), attrs);
            parent.addPreference(item);
            if (item instanceof PreferenceGroup) {
                inflateChildren(context, parser, (PreferenceGroup) item, attrs);
            } else {
                readChildren(context, parser, item, attrs);
            }
        }
    }

    /** Reads a plain preference's nested tags: an intent becomes the one its click starts. */
    private static void readChildren(Context context, XmlPullParser parser, Preference item, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG && "intent".equals(parser.getName())) {
                item.setIntent(android.content.Intent.parseIntent(context.getResources(), parser, attrs));
            }
        }
    }

    private static Preference createItem(Context context, String name, AttributeSet attrs) {
        String className = name.indexOf('.') >= 0 ? name : DEFAULT_PACKAGE + name;
        try {
            Class<?> clazz = Class.forName(className, true, context.getClassLoader());
            Constructor<?> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
            return (Preference) constructor.newInstance(context, attrs);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create preference <" + name + ">", e);
        }
    }
}
