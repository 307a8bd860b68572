/*
 * New-tip provider for the my-point entry that only stores a read flag under
 * key_person_mypoint_clickonce. isEnabled always reports true, getObservable returns null and
 * getNotifyType returns 0, so callers get no observable and no tip type from it. Only setEnabled
 * and clearNewTip have an effect, and both write that flag.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.observer.ContextToggle;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.util.PreferenceUtils;

public class MyPointNewTip implements ObservableProvider, ContextToggle {
    /**
     * Holds the shared instance; release only sets this reference to null.
     */
    private static volatile MyPointNewTip instance = null;
    private Context mContext;

    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    @Override // com.baidu.searchbox.observer.ContextToggle
    public boolean isEnabled(Context context) {
        return true;
    }

    @Override // com.baidu.searchbox.observer.ContextToggle
    public void setEnabled(Context context, boolean hasRead) {
        if (DEBUG) {
            Log.d("News", "mypoint.setHasRead()=" + hasRead);
        }
        PreferenceUtils.setBoolean("key_person_mypoint_clickonce", hasRead);
    }

    @Override // com.baidu.searchbox.observer.ObservableProvider
    public UiThreadObservable getObservable() {
        return null;
    }

    @Override // com.baidu.searchbox.observer.ObservableProvider
    public int getNotifyType() {
        return 0;
    }

    @Override // com.baidu.searchbox.observer.ObservableProvider
    public void clearNewTip() {
        // Clearing the tip means recording it as read, that is, writing true.
        setEnabled(this.mContext, true);
    }
}
