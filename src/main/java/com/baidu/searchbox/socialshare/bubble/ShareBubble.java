package com.baidu.searchbox.socialshare.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bubble above the toolbar's share item that invites the user to share the page: it shows the
 * page's title and summary, and a tap on it dismisses it and opens the share item.
 */
public class ShareBubble {

    private final View mAnchor;
    private final PopupWindow mPopup;
    private final TextView mTitleView;
    private final TextView mSummaryView;
    private String mUrl;

    /**
     * @param anchor the share item the bubble points at.
     */
    public ShareBubble(View anchor) {
        mAnchor = anchor;
        Context context = anchor.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#EE333333"));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setMaxLines(1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mSummaryView = new TextView(context);
        mSummaryView.setTextColor(Color.LTGRAY);
        mSummaryView.setMaxLines(2);
        mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
        content.addView(mTitleView);
        content.addView(mSummaryView);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mAnchor.performClick();
            }
        });
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setSummary(String summary) {
        mSummaryView.setText(summary);
        mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    /** The page the bubble invites to share. */
    public void setUrl(String url) {
        mUrl = url;
    }

    /** Shows the bubble above the anchor; a bubble that is up is placed again. */
    public void show() {
        if (mAnchor.getWindowToken() == null) {
            return;
        }
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
        int[] location = new int[2];
        mAnchor.getLocationInWindow(location);
        mPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = mPopup.getContentView().getMeasuredHeight();
        mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0], location[1] - height);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /** The anchor moves with the orientation, so the bubble is placed again. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPopup.isShowing()) {
            mAnchor.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }
}
