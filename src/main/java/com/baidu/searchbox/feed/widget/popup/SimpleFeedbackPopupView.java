/*
 * Anchored one-button feedback popup that shows a title and a single button and keeps no tags. The
 * constructor loads the texts when the context is an Activity. inflateContentLayout inflates the
 * button-only layout, attaches a DismissClickListener for this popup to the button and applies the
 * texts. The superclass then adds the arrow and positions the popup.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources.IdRes;
import com.baidu.searchbox.feed.FeedResources.LayoutRes;
import com.baidu.searchbox.feed.FeedResources.StringRes;
import com.baidu.searchbox.feed.model.TagItem;

import java.util.List;

/**
 * 一键反馈Popup
 */
public class SimpleFeedbackPopupView extends AnchoredPopupView {

    private static final String TAG = SimpleFeedbackPopupView.class.getSimpleName();

    private String okText;
    private String titleText;

    private View.OnClickListener okClickListener = new DismissClickListener(this);

    public SimpleFeedbackPopupView(Context context) {
        super(context);
        Context activity = contextRef.get();

        // Without an Activity context the strings are never loaded and stay null.
        if (activity == null || !(activity instanceof Activity)) {
            return;
        }
        Resources resources = activity.getResources();
        okText = resources.getString(StringRes.feed_news_feedback_btn_without_multiple_choice);
        titleText = resources.getString(StringRes.feed_news_feedback_title_without_multiple_choice);
    }

    @Override
    public void setTags(List<TagItem> list) {
        // Tags are accepted but not stored, since this popup has no tag views.
        if (DEBUG) {
            Log.d(TAG, "SimpleFeedbackPopupView:setTags");
        }
    }

    @Override
    public LinearLayout inflateContentLayout(LayoutInflater inflater) {
        LinearLayout content = null;
        View view = inflater.inflate(LayoutRes.feed_unlike_pop_only_button, null);
        // Anything other than a LinearLayout leaves the content null, and the error is logged only
        // in debug builds.
        if (view != null && view instanceof LinearLayout) {
            content = (LinearLayout) view;

            View btnView = content.findViewById(IdRes.btn_ok);
            if (btnView != null) {
                btnView.setOnClickListener(okClickListener);
            }
            // The listener goes on any view found, but text is set only when that view is a
            // TextView.
            if (btnView instanceof TextView) {
                ((TextView) btnView).setText(okText);
            }

            TextView titleView = (TextView) content.findViewById(IdRes.title);
            if (titleView != null) {
                titleView.setText(titleText);
            }

        } else if (DEBUG) {
            Log.e(TAG, "inflater ContentView error");
        }

        return content;
    }

}
