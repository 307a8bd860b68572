/*
 * Action stored under "copy" that puts the payload text on the system clipboard through the text
 * ClipboardManager.
 */
package com.baidu.searchbox.action.impl;

import android.content.Context;
import android.text.ClipboardManager;

import com.baidu.searchbox.action.Action;

import org.json.JSONObject;

/**
 * 复制到粘贴板
 */
public class ClipboardAction extends Action {

    @Override
    public boolean execute(Context context, JSONObject data, Object payload) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The data argument is ignored. A payload that isn't a String makes the cast throw
        // ClassCastException, which ActionManager.invoke catches and reports as false.
        clip.setText((String) payload);
        return true;
    }

    public static final String TYPE_COPY = "copy";

    @Override
    protected String getType() {
        return TYPE_COPY;
    }

}
