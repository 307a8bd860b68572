/*
 * A FrameLayout that inflates the host's loading layout into itself and lets callers set the text
 * of its message view. All three constructors call initView, so the message view is found whether
 * the view is built in code or inflated from XML.
 */
package com.baidu.searchbox.aps.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.utils.ResourceUtils;

public class PluginLoadingView extends FrameLayout {

    private TextView messageView;

    public PluginLoadingView(Context context) {
        super(context);
        initView();
    }

    public PluginLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PluginLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                ResourceUtils.getHostLayoutId("aps_base_novel_loading_layout"),
                this, true);
        messageView = (TextView) findViewById(ResourceUtils.getHostIdId("aps_base_message"));
    }

    /**
     * resId is a string resource id that the TextView resolves to text.
     */
    public void setMsg(int resId) {
        messageView.setText(resId);
    }

    public void setMsg(String msg) {
        messageView.setText(msg);
    }
}
