/*
 * Forwards DataObserver updates to PersonalEntryNewTip.onDataChanged, passing the tag fixed at
 * construction as the third argument, where the untagged observers pass null.
 */
package com.baidu.searchbox.personalcenter.newtips;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class TaggedTipsObserver implements DataObserver {
    final PersonalEntryNewTip tipsListener;
    final String tag;

    TaggedTipsObserver(PersonalEntryNewTip tipsListener, String tag) {
        this.tipsListener = tipsListener;
        this.tag = tag;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable o, Object args) {
        this.tipsListener.onDataChanged(o, args, this.tag);
    }
}
