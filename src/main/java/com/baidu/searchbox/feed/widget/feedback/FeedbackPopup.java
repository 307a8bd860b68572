/*
 * Base class for the dislike popups. It holds the context weakly, the feed item or page data, and
 * the tag list to display, and it builds its view during construction through the subclass's
 * createPopupView. Actions from the view reach DislikeEventListener, which calls back into
 * feedbackCallback and onDislikeConfirmed. FeedbackMenu sets the selected position and then calls
 * showAt, which pushes dislikeTags into the view before showing it.
 */
package com.baidu.searchbox.feed.widget.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.model.DislikeAction;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedRemoveRequest;
import com.baidu.searchbox.feed.model.TagItem;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class FeedbackPopup {

    protected boolean callbackEnabled = true;
    protected PositionHolder selectedItem;
    /**
     * Held weakly so the popup does not keep the context from being collected; subclasses must
     * handle get() returning null.
     */
    protected WeakReference<Context> contextRef;
    protected FeedRemoveRequest mPageBackData;
    protected FeedItem feedInfo;
    protected boolean compactMode;
    protected boolean fullScreen;
    protected FeedbackPopupView popupView;
    protected List<TagItem> dislikeTags;

    protected FeedbackMenu.FeedbackActionListener feedbackCallback;

    /**
     * pageBackData must be non-null, since its dislikeInfo is read directly. compactMode and
     * fullScreen are assigned before createPopupView because PageDislikeFeedback reads them there,
     * and the overriding method runs before any subclass constructor body.
     */
    public FeedbackPopup(Context context, FeedRemoveRequest pageBackData, boolean compactMode, boolean fullScreen, FeedbackMenu.FeedbackActionListener feedbackCallback) {
        contextRef = new WeakReference<Context>(context);
        mPageBackData = pageBackData;
        this.compactMode = compactMode;
        this.fullScreen = fullScreen;
        if (mPageBackData.dislikeInfo != null) {
            this.dislikeTags = mPageBackData.dislikeInfo.tagList;
        }
        this.feedbackCallback = feedbackCallback;
        popupView = createPopupView();
        if (popupView != null) {
            popupView.setListener(itemListener);
        }
    }

    public FeedbackPopup(Context context, FeedItem feedInfo, FeedbackMenu.FeedbackActionListener feedbackCallback) {
        contextRef = new WeakReference<Context>(context);
        this.feedInfo = feedInfo;
        this.dislikeTags = findTagList("dislike", feedInfo);
        this.feedbackCallback = feedbackCallback;
        popupView = createPopupView();
        if (popupView != null) {
            popupView.setListener(itemListener);
        }
    }

    public void setSelectedItem(PositionHolder selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void showAt(View anchorView) {
        if (popupView != null) {
            popupView.setTags(dislikeTags);
            popupView.showAt(anchorView);
        }
    }

    public boolean isShowing() {
        return popupView != null ? popupView.isShowing() : false;
    }

    protected void onDislikeConfirmed() {
    }

    /**
     * Returns the tag list of the first action whose actionId equals id. Returns null for an empty
     * id, a missing item, group or action list, or when no action matches.
     */
    public static List<TagItem> findTagList(String id, FeedItem feedInfo) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (feedInfo != null && feedInfo.dislikeGroup != null && feedInfo.dislikeGroup.actions != null) {
            for (DislikeAction action : feedInfo.dislikeGroup.actions) {
                if (id.equals(action.actionId)) {
                    return action.tagList;
                }
            }
        }
        return null;
    }

    public abstract FeedbackPopupView createPopupView();

    /**
     * This field initializer runs before either constructor body, so both setListener calls
     * receive a non-null listener.
     */
    private final ItemActionCallback itemListener = new DislikeEventListener(this);

    public static class PositionHolder {
        public int position;
    }

    public interface FeedbackPopupView {

        void setListener(ItemActionCallback listener);

        void setTags(List<TagItem> items);

        void showAt(View anchorView);

        boolean isShowing();
    }

    public interface ItemActionCallback {
        void onAction(int action);
    }
}
