/*
 * Pull-to-refresh header for the message stream. createInnerView inflates the header layout.
 * getContentSize reports a fixed height read from a dimension resource, not a measured one.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.pullrefresh.LoadingLayout;

public class MessageStreamLoadingLayout extends LoadingLayout {
    private int mHeight;

    public MessageStreamLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public MessageStreamLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // getDimension gives pixels as a float, and the cast drops the fraction, so 48.6 becomes
        // 48. The value is read once, at construction.
        mHeight = (int) getResources().getDimension(R.dimen.im_stream_loading_header_height);
    }

    @Override
    public int getContentSize() {
        return mHeight;
    }

	@Override
    protected View createInnerView(Context context, ViewGroup view, AttributeSet attrs) {
        // The parent is passed only for layout params (attachToRoot is false); the view is
        // returned unattached.
        return LayoutInflater.from(context).inflate(R.layout.message_stream_loading_header, view, false);
    }
}
