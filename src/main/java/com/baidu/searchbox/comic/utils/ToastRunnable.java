/*
 * Displays one message on the UI thread, reusing the Toast held by ToastManager and replacing its
 * view each time with a freshly styled TextView.
 */
package com.baidu.searchbox.comic.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ToastRunnable implements Runnable {
    ToastRunnable(ToastManager owner, String msg) {
        this.owner = owner;
        this.msg = msg;
    }

    final ToastManager owner;
    final String msg;

    public void run() {
        Context context = SearchBoxApp.getAppContext();
        // The Toast is made once, with the first message. Later runs keep it and only swap in a
        // new view, so the text shown always comes from the TextView below.
        if (owner.toast == null) {
            owner.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }

        TextView tv = new TextView(context);
        tv.setLineSpacing(0, 1.3f);

        // getDimension returns pixels as a float; the cast truncates, e.g. 22.5 becomes 22.
        int padding = (int) context.getResources().getDimension(R.dimen.comic_toast_padding);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(msg);
        tv.setTextColor(context.getResources().getColor(R.color.color_pure_white));
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(context.getResources().getDrawable(R.drawable.comic_toast_bg));
        owner.toast.setView(tv);
        owner.toast.setDuration(Toast.LENGTH_SHORT);
        owner.toast.show();
    }
}
