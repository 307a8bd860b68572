/*
 * Handles a tap on the toast button. It turns the info's command into an intent and starts it when
 * parsing yields one, logs a click event with the page, and then closes the toast.
 */
package com.baidu.searchbox.richtoast;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

final class RichToastClickListener implements View.OnClickListener {

    final Context context;
    final RichToast.RichToastInfo info;
    final String page;
    final RichToast toast;

    RichToastClickListener(Context context, RichToast.RichToastInfo info, String page, RichToast toast) {
        this.context = context;
        this.info = info;
        this.page = page;
        this.toast = toast;
    }

    @Override
    public void onClick(View v) {
        // When parsing yields a null intent, nothing is started, but the click is still logged and
        // the toast still closed.
        Intent intent = CommandParser.parseCommand(context, info.command, 1);
        if (intent != null) {
            Utility.startActivitySafely(context, intent);
        }
        //for click ubc
        final Map<String, String> map = new HashMap<>();
        map.put("type", "clk");
        map.put("page", page);
        UbcStatistics.onEvent("453", map);
        toast.dismiss();
    }
}
