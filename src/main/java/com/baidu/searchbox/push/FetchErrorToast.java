/*
 * Shows a short toast picked by an integer error code when run, so a caller can post it to a UI
 * thread. Code 1 shows the network-error text, 2 the server-error text and 3 the login-error text.
 * Code 5 shows nothing, and any other value shows the generic fetch-error text.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.R;

class FetchErrorToast implements Runnable {
    final MyMessageMainState mainState;
    final Context context;
    final int errorType;

    FetchErrorToast(MyMessageMainState mainstate, Context con, int param) {
        mainState = mainstate;
        context = con;
        errorType = param;
    }

    @Override
    public void run() {
        // A toast cannot be built without a context, so a null context turns the run into a no-op.
        if (context == null) {
            return;
        }

        if (errorType == 2) {
            Toast.makeText(context, R.string.pushmsg_center_fetch_server_error, Toast.LENGTH_SHORT).show();
        } else if (errorType == 3) {
            Toast.makeText(context, R.string.pushmsg_center_fetch_login_error, Toast.LENGTH_SHORT).show();
        } else if (errorType == 1) {
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (errorType == 5) {
            //donot show the prompt;
        } else {
            Toast.makeText(context, R.string.pushmsg_center_fetch_other_error, Toast.LENGTH_SHORT).show();
        }
    }
}
