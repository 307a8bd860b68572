/*
 * Shows a short toast for a message-fetch error code: 1 is a network error, 2 a server error, 3 a
 * login error, 5 shows nothing, and any other value shows a generic fetch error. Nothing is shown
 * when the context is null.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.R;

class ShowFetchErrorToastTask implements Runnable {
    final MessageStreamState stream;
    final Context context;
    final int errorType;

    ShowFetchErrorToastTask(MessageStreamState stream, Context context, int errorType) {
        this.stream = stream;
        this.context = context;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        if (context != null) {
            if (errorType == 2) {
                Toast.makeText(context, R.string.pushmsg_center_fetch_server_error, Toast.LENGTH_SHORT).show();
            } else if (errorType == 3) {
                Toast.makeText(context, R.string.pushmsg_center_fetch_login_error, Toast.LENGTH_SHORT).show();
            } else if (errorType == 1) {
                Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            } else if (errorType != 5) {
                Toast.makeText(context, R.string.pushmsg_center_fetch_other_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
