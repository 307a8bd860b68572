/*
 * A BaseToast whose view shows a text, an action button and an animated icon. The static show
 * method checks the info, wires a click listener that runs the info's command, schedules the toast
 * and logs a show event. The icon animation is stopped before the window is removed.
 */
package com.baidu.searchbox.richtoast;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class RichToast extends BaseToast {

    public static class RichToastInfo {

        public String text;
        public String buttonText;
        public String command;
        public String page;
    }

    public RichToast(Context context) {
        super(context);
    }

    protected AnimationDrawable animationDrawable;

    @Override
    protected View createView() {
        // Inflated without a parent because the view is added straight to the window manager.
        View view = View.inflate(mContext, R.layout.rich_toast_notice_layout, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.rich_toast_icon_iv);
        final TextView notice = (TextView) view.findViewById(R.id.rich_toast_text_tv);
        final TextView button = (TextView) view.findViewById(R.id.rich_toast_button_tv);
        notice.setText(mText);
        button.setOnClickListener(buttonListener);
        button.setText(buttonText);
        // The icon's drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        return view;
    }

    @Override
    public void dismiss() {
        // Null when dismiss runs before createView has built the view.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        super.dismiss();
    }

    public static void show(final Context context, RichToastInfo info, long showTime) {
        // Text, button text and command must be non-empty; page may be null and is passed on as
        // is.
        if (context == null || info == null || TextUtils.isEmpty(info.text) ||
                TextUtils.isEmpty(info.buttonText) || TextUtils.isEmpty(info.command)) {
            return;
        }

        final RichToast toast = new RichToast(context);
        toast.setText(info.text);
        final String page = info.page;
        toast.setButton(info.buttonText, new RichToastClickListener(context, info, page, toast));
        toast.showDelayed(showTime);
        //for show ubc
        final Map<String, String> map = new HashMap<>();
        map.put("type", "show");
        map.put("page", page);
        // Logged as soon as the toast is scheduled, before it is actually added to the window.
        UbcStatistics.onEvent("453", map);
    }
}
