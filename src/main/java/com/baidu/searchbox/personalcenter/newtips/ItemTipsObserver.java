/*
 * Adapts a DataObserver callback to PersonalEntryNewTip.onDataChanged, passing the observable and
 * its argument through with a null tag.
 */
package com.baidu.searchbox.personalcenter.newtips;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class ItemTipsObserver implements DataObserver {
    final PersonalEntryNewTip tipsListener;

    ItemTipsObserver(PersonalEntryNewTip tipsListener) {
        this.tipsListener = tipsListener;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable o, Object args) {
        this.tipsListener.onDataChanged(o, args, null);
    }
}
