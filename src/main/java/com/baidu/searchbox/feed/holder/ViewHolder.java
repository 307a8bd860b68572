/*
 * BaseMessage subclass carrying a label, type, anchor View, position and untyped object, all
 * public and set after construction.
 */
package com.baidu.searchbox.feed.holder;

import android.view.View;

import com.baidu.searchbox.message.base.BaseMessage;

public class ViewHolder extends BaseMessage {
    public String label;
    public int type;
    public View anchorView;
    public int position;

    public Object object;

    public ViewHolder(int id) {
        super(id);
    }

}
