/*
 * A frame that inflates a loading layout into itself, shows a message in that layout's message
 * TextView, and is switched between VISIBLE and GONE by show and dismiss.
 */
package com.baidu.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * Loading widget
 */
public class LoadingView extends FrameLayout {
    private TextView mMsg;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        // Attaching the layout to this frame lets findViewById reach the message view, and each
        // constructor runs this, so setMsg works right after construction.
        LayoutInflater.from(getContext()).inflate(R.layout.novel_loading_layout, this, true);
        mMsg = (TextView) findViewById(R.id.message);
    }

    public void setMsg(int resId) {
        mMsg.setText(resId);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }
}
