/*
 * Observer bound to one item key. Each update recomputes that key's new-tip state through the
 * manager, passing false as the second argument.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class TipKeyObserver implements DataObserver {
    final PersonalNewTipsManager manager;
    final String key;

    TipKeyObserver(PersonalNewTipsManager manager, String str) {
        this.manager = manager;
        this.key = str;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable observable, Object data) {
        // Logs the key in debug builds only.
        if (PersonalNewTipsManager.DEBUG) {
            Log.i("News", "PersonTabView update new tips key" + this.key);
        }
        this.manager.updateItemNews(this.key, false);
    }
}
