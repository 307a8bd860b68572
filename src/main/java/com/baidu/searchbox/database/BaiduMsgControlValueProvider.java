/*
 * Exposes a BaiduMsgControl's unDisplayCount to LockUtils, reading the field fresh on each
 * getValue call.
 */
package com.baidu.searchbox.database;

import com.baidu.searchbox.util.LockUtils;

class BaiduMsgControlValueProvider implements LockUtils.ValueProvider {
    final BaiduMsgControl msgControl;
    BaiduMsgControlValueProvider(BaiduMsgControl msgControl) {
        this.msgControl = msgControl;
    }

    @Override
    public Object getValue() {
        return this.msgControl.unDisplayCount;
    }
}
