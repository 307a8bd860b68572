/*
 * Runnable that hands a loaded item list to the personal-center adapter. On its first run only, it
 * also marks data as present and registers the new-tip observers.
 */
package com.baidu.searchbox.personalcenter;

import java.util.List;

class ItemDataUpdateTask implements Runnable {
    final PersonalCenterState state;
    final List items;

    ItemDataUpdateTask(PersonalCenterState state, List list) {
        this.state = state;
        this.items = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.state.mItemGroupAdapter.setDatas(this.items);
        // The flag keeps later item updates from registering tips again. mHasData is set before
        // registerNewTip runs, and the flag is set after it.
        if (!this.state.mHasRegisterNewTips) {
            this.state.mHasData = true;
            this.state.registerNewTip();
            this.state.mHasRegisterNewTips = true;
        }
    }
}
