package com.baidu.searchbox.feed.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.widget.feedback.FeedbackPopup;

import java.lang.ref.WeakReference;

/**
 * Base of the feed's feedback popups: a PopupWindow that holds the view a subclass builds for the
 * anchor, placed where the subclass says, with the subclass's appear and dismiss animations.
 */
public abstract class BasePopupView implements FeedbackPopup.FeedbackPopupView {

    protected static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /** The context the popup was made for; held weakly so that a popup does not keep an activity. */
    protected final WeakReference<Context> contextRef;

    /** Whether the bottom tab bar takes room below the anchor. */
    protected boolean hasTabBar;

    /** Gets the chosen action; 0 confirms, 1 reports. */
    protected FeedbackPopup.ItemActionCallback actionListener;

    private PopupWindow popupWindow;
    private View contentView;
    private boolean showing;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupView(Context context) {
        contextRef = new WeakReference<>(context);
        init();
    }

    /** Sets up the popup's flags before anything is built. */
    protected void init() {
        hasTabBar = false;
    }

    /** Builds the popup's content for the anchor. */
    public abstract View buildPopupView(View anchor, LayoutInflater inflater);

    public abstract int getX();

    public abstract int getY();

    public abstract int getGravity();

    /** The animation for appearing (true) or for dismissing (false); null for none. */
    protected abstract Animation createAnimation(boolean appear);

    @Override
    public void setListener(FeedbackPopup.ItemActionCallback listener) {
        this.actionListener = listener;
    }

    /** The popup's width in pixels; wrap content unless set. */
    public void setWidth(int width) {
        this.width = width;
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
    }

    @Override
    public void showAt(View anchorView) {
        Context context = contextRef.get();
        if (context == null || anchorView == null) {
            return;
        }
        contentView = buildPopupView(anchorView, LayoutInflater.from(context));
        if (contentView == null) {
            return;
        }
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAtLocation(anchorView, getGravity(), getX(), getY());
        showing = true;
        Animation animation = createAnimation(true);
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    void setShowing(boolean showing) {
        this.showing = showing;
    }

    /** Plays the dismiss animation, if any, then closes the popup. */
    public void dismiss() {
        if (popupWindow == null || contentView == null) {
            return;
        }
        Animation animation = createAnimation(false);
        if (animation == null) {
            performDismiss(this);
            return;
        }
        contentView.startAnimation(animation);
        contentView.postDelayed(new PopupDismissRunnable(this), animation.getDuration());
    }

    /** Closes the popup's window at once. */
    static void performDismiss(BasePopupView popup) {
        if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();
        }
        popup.showing = false;
    }
}
