/*
 * Forwards each DataObserver update to PersonalEntryNewTip.onDataChanged with the same observable
 * and argument, and null as the tag.
 */
package com.baidu.searchbox.personalcenter.newtips;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class SecondaryTipsObserver implements DataObserver {
    final PersonalEntryNewTip tipsListener;

    SecondaryTipsObserver(PersonalEntryNewTip tipsListener) {
        this.tipsListener = tipsListener;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable o, Object args) {
        this.tipsListener.onDataChanged(o, args, null);
    }
}
