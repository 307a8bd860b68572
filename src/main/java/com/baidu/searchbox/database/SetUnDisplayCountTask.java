package com.baidu.searchbox.database;

import com.baidu.searchbox.util.LockUtils;

/**
 * Stores the count of undisplayed messages under the control's write lock and returns it. When the
 * count went up, the push observers are told, so that the message entrance shows it.
 */
class SetUnDisplayCountTask implements LockUtils.ValueProvider {

    final BaiduMsgControl control;
    final int value;
    final boolean increase;

    SetUnDisplayCountTask(BaiduMsgControl control, int value, boolean increase) {
        this.control = control;
        this.value = value;
        this.increase = increase;
    }

    @Override
    public Object getValue() {
        control.unDisplayCount = value;
        if (increase) {
            control.notifyPushObservers();
        }
        return value;
    }
}
