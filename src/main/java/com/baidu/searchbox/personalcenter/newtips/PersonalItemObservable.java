package com.baidu.searchbox.personalcenter.newtips;

import android.text.TextUtils;

import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.personalcenter.itemdata.PersonalTipItem;
import com.baidu.searchbox.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the personal center's item tips from the server (type and word of each item key), which
 * item dots the user has read, and the all-items flag that the entry's global dot shows from.
 * Observers hear of each new set of tips.
 */
public final class PersonalItemObservable {

    /** Prefix of the preference that remembers a read item dot across launches. */
    private static final String PREF_DOT_READ = "personal_item_dot_read_";

    private static PersonalItemObservable sInstance;

    private final PersonalItemNotifier mObservable = new PersonalItemNotifier(this);
    private final Map<String, PersonalTipItem> mTips = new HashMap<String, PersonalTipItem>();
    private boolean mAllItemsFlag;

    private PersonalItemObservable() {
    }

    public static synchronized PersonalItemObservable getInstance() {
        if (sInstance == null) {
            sInstance = new PersonalItemObservable();
        }
        return sInstance;
    }

    /** Drops the instance and its observers; the next getInstance starts afresh. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.mObservable.deleteObservers();
            sInstance = null;
        }
    }

    public UiThreadObservable getObservable() {
        return mObservable;
    }

    /** Replaces the tips with the server's list and tells the observers. */
    public void setItemNewTips(List<PersonalTipItem> tips) {
        synchronized (mTips) {
            mTips.clear();
            if (tips != null) {
                for (PersonalTipItem tip : tips) {
                    if (tip != null && !TextUtils.isEmpty(tip.getKey())) {
                        mTips.put(tip.getKey(), tip);
                    }
                }
            }
        }
        mObservable.notifyObservers();
    }

    /** The tip type of the item (1 a dot, 2 a word), or -1 when it has none. */
    public int getItemTipType(String key) {
        PersonalTipItem tip = getTip(key);
        if (tip == null || TextUtils.isEmpty(tip.getType())) {
            return -1;
        }
        try {
            return Integer.parseInt(tip.getType().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The word that the item's tip shows, or null. */
    public String getWord(String key) {
        PersonalTipItem tip = getTip(key);
        return tip != null ? tip.getText() : null;
    }

    /** Whether the item's dot has been read. */
    public boolean getDotNewTip(String key) {
        return !TextUtils.isEmpty(key) && PreferenceUtils.getBoolean(PREF_DOT_READ + key, false);
    }

    public void setDotNewTip(String key, boolean read) {
        if (!TextUtils.isEmpty(key)) {
            PreferenceUtils.setBoolean(PREF_DOT_READ + key, read);
        }
    }

    public boolean getAllItemsFlag() {
        return mAllItemsFlag;
    }

    public void setAllItemsFlag(boolean flag) {
        mAllItemsFlag = flag;
    }

    private PersonalTipItem getTip(String key) {
        if (key == null) {
            return null;
        }
        synchronized (mTips) {
            return mTips.get(key);
        }
    }
}
