/*
 * Reacts to text selection events. Only the event whose id equals the text_selection_ok_tip string
 * resource passes its data, cast to String, to textCopyUbc. Other ids are ignored.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.R;

class TextCopyCallback implements EventCallback {
    final LightBrowserActivity activity;

    TextCopyCallback(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventData(int id, Object data) {
        if (id == R.string.text_selection_ok_tip) {
            activity.textCopyUbc((String) data);
        }
    }
}
