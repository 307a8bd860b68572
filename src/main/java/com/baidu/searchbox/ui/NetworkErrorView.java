package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * Shown in place of content that could not be loaded: a line saying the network failed and a
 * button that runs the reload listener.
 */
public class NetworkErrorView extends LinearLayout {

    private final Button mReloadButton;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.network_error_view_message);
        message.setGravity(Gravity.CENTER);
        addView(message);
        mReloadButton = new Button(context);
        mReloadButton.setId(R.id.empty_btn_reload);
        mReloadButton.setText(R.string.network_error_view_reload);
        addView(mReloadButton);
    }

    /** The listener runs when the user asks to load again. */
    public void setReloadClickListener(View.OnClickListener listener) {
        mReloadButton.setOnClickListener(listener);
    }
}
