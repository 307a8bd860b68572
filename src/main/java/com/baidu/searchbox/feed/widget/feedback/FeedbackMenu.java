/*
 * Entry point for showing a feedback menu anchored to a view. createForDislike lets
 * FeedbackMenuFactory choose a feed-item popup, while createForPage wraps page data in a
 * PageDislikeFeedback. setCallbackEnabled can be chained before show. show passes the stored
 * position to the popup as its selected item and then displays the popup at the anchor.
 */
package com.baidu.searchbox.feed.widget.feedback;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedRemoveRequest;

public class FeedbackMenu {

    FeedbackPopup popup;

    View anchorView;

    int position;

    public static FeedbackMenu createForDislike(Context context, FeedItem feedInfo, int position, View anchorView, FeedbackActionListener feedbackCallback) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be NULL");
        }
        FeedbackMenu menu = new FeedbackMenu();
        menu.popup = FeedbackMenuFactory.create(context, feedInfo, feedbackCallback);
        menu.anchorView = anchorView;
        menu.position = position;
        return menu;
    }

    public static FeedbackMenu createForPage(Context context, View anchorView, FeedRemoveRequest pageBackData, boolean compactMode, boolean fullScreen, FeedbackActionListener feedbackCallback) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be NULL");
        }
        FeedbackMenu menu = new FeedbackMenu();
        menu.popup = new PageDislikeFeedback(context, pageBackData, compactMode, fullScreen, feedbackCallback);
        menu.anchorView = anchorView;
        // Page menus never set position, so show passes the default 0; PageDislikeFeedback reports
        // -1 regardless.
        return menu;
    }

    /**
     * Controls whether a confirmed dislike runs the popup's own report; the listener's onUnlike is
     * called either way.
     */
    public FeedbackMenu setCallbackEnabled(boolean enabled) {
        popup.callbackEnabled = enabled;
        return this;
    }

    public FeedbackMenu show() {
        if (popup != null) {
            FeedbackPopup.PositionHolder item = new FeedbackPopup.PositionHolder();
            item.position = position;
            popup.setSelectedItem(item);
            popup.showAt(anchorView);
        }
        return this;
    }

    public boolean isShowing() {
        return popup != null ? popup.isShowing() : false;
    }

    public interface FeedbackActionListener {
        void onUnlike();

        void onReport();
    }
}
