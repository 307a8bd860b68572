/*
 * Adapter used by MessageAggregateState; it adds nothing to MyMessageAdapter beyond the
 * constructor.
 */
package com.baidu.searchbox.push.home;

import android.content.Context;

import com.baidu.searchbox.push.MyMessageAdapter;

public class MessageAdapter extends MyMessageAdapter {
    public MessageAdapter(Context context) {
        super(context);
    }
}
