/*
 * Carrier that MessageAggregateState.onDeleteResult fills with a deleted normal item and passes to
 * RxBus.release.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.push.NormalMessageItem;

public class DeleteEventHolder {

    public NormalMessageItem deleteMessage;
    
}
