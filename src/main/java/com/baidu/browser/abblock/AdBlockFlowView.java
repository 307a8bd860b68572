/*
 * Inflates the ad-block prompt layout into this RelativeLayout and sends taps on its cancel and
 * open controls to one FlowViewListener. Every constructor runs init, so the child views exist
 * however the view is created. The content text also gets this click listener, but its taps fall
 * to the default branch and do nothing.
 */
package com.baidu.browser.abblock;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class AdBlockFlowView extends RelativeLayout implements View.OnClickListener {
    private TextView contentView;
    private TextView openView;
    private ImageView cancelView;
    private FlowViewListener listener;

    public interface FlowViewListener {
        void onCancel();

        void onOpen();
    }

    public AdBlockFlowView(Context context) {
        super(context);
        init();
    }

    public AdBlockFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBlockFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this view, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_block_flow_view, this, true);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ad_block_popup_bg_color));
        this.contentView = (TextView) findViewById(R.id.ad_block_view_content);
        this.openView = (TextView) findViewById(R.id.ad_block_view_open);
        this.cancelView = (ImageView) findViewById(R.id.ad_block_view_cancel);
        this.contentView.setOnClickListener(this);
        this.openView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    /**
     * A null or empty string leaves the current text unchanged.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, cancel and open taps are ignored.
        switch (view.getId()) {
            case R.id.ad_block_view_cancel:
                if (this.listener != null) {
                    this.listener.onCancel();
                }
                break;
            case R.id.ad_block_view_open:
                if (this.listener != null) {
                    this.listener.onOpen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the layout's setter, null is accepted here and clears the listener.
     */
    public void setOnFlowViewListener(FlowViewListener listener) {
        this.listener = listener;
    }
}
