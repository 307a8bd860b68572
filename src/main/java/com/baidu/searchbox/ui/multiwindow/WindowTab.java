/*
 * A FrameLayout tab in the multi-window switcher that shows a window snapshot with a close button.
 * Taps on the tab or its close button go to a WindowTabListener, and its show and dismiss
 * animations carry listeners through which TabFocusRunnable and RemoveTabRunnable report focus and
 * removal. updateAlphaForScroll fades the tab and hides its close button by distance from the
 * switcher's visible centre. Most setters use views found in onFinishInflate, so they assume the
 * tab was inflated from a layout.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

public class WindowTab extends FrameLayout implements View.OnClickListener {

    private ImageView mSnapshotView;
    private ImageView mCloseButton;
    private int mTabImageWidth;
    private int mTabImageHeight;
    boolean mAnimating = false;
    /**
     * Package-visible so RemoveTabRunnable and TabFocusRunnable can notify the listener; set
     * through setWindowTabListerner.
     */
    WindowTabListener mTabListener;

    /**
     * Visibility the caller asked for; updateAlphaForScroll hides the close button for a while and
     * restores it only when this is VISIBLE.
     */
    private int mCloseButtonVisibility = View.VISIBLE;
    private int mOffset = 0;

    public WindowTab(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public WindowTab(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowTab(final Context context) {
        super(context);
    }

    /**
     * return native image height
     * @return height
     */
    public int getmTabImageHeight() {
        return mTabImageHeight;
    }

    /**
     * return native image width
     * @return width
     */
    public int getmTabImageWidth() {
        return mTabImageWidth;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSnapshotView = (ImageView) findViewById(R.id.window_thumb_snapshot);
        mSnapshotView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCloseButton = (ImageView) findViewById(R.id.multiwindow_close);
        // Tagging the close button with its tab lets a listener installed through
        // setCloseButtonListener find which tab was tapped via getTag.
        mCloseButton.setTag(this);
        // Night mode swaps both the snapshot background and the close icon; day mode sets only the
        // background and keeps the layout's icon.
        if (WebkitKernelPlugin.isNightMode(getContext())) {
            mSnapshotView.setBackgroundDrawable(
                    getContext().getResources().getDrawable(R.drawable.multiwindow_tab_bg_night));
            mCloseButton.setImageResource(R.drawable.multiwindow_tab_close_night);
        } else {
            mSnapshotView.setBackgroundDrawable(
                    getContext().getResources().getDrawable(R.drawable.multiwindow_tab_bg));
        }
        setOnClickListener(this);
        // Both the tab and its close button report to onClick, which tells them apart by identity.
        mCloseButton.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        if (v == this) {
            if (mTabListener != null) {
                mTabListener.onTabClicked(this);
            }
        } else if (v == mCloseButton) {
            // setCloseButtonListener replaces the close button's listener, after which close taps
            // no longer arrive here.
            if (mTabListener != null) {
                mTabListener.onCloseClicked(this);
            }
        }
    }

    /**
     * set the snapshot iamge display size
     * @param tabImageWidth
     * @param tabImageHeight
     */
    public void setTabImageSize(final int tabImageWidth, final int tabImageHeight) {
        mTabImageWidth = tabImageWidth;
        mTabImageHeight = tabImageHeight;
        // The snapshot view is sized to the image plus its own padding; e.g. a 200x300 image with
        // 10px padding on every side gives 220x320.
        ViewGroup.LayoutParams params = mSnapshotView.getLayoutParams();
        if (null == params) {
            params = new FrameLayout.LayoutParams(mTabImageWidth + mSnapshotView.getPaddingLeft()
                    + mSnapshotView.getPaddingRight(), mTabImageHeight + mSnapshotView.getPaddingTop() + mSnapshotView.getPaddingBottom());
            mSnapshotView.setLayoutParams(params);
        } else {
            // Existing params are changed in place without setLayoutParams, so the new size shows
            // when the view is next laid out.
            params.width = mTabImageWidth + mSnapshotView.getPaddingLeft() + mSnapshotView.getPaddingRight();
            params.height = mTabImageHeight + mSnapshotView.getPaddingTop() + mSnapshotView.getPaddingBottom();
        }
    }

    /**
     * set the snapshot image background
     * @param resId
     */
    public void setTabImageBg(final int resId) {
        mSnapshotView.setBackgroundResource(resId);
    }

    /**
     * return the offset
     * @return offset
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * set the offset
     * @param offset
     */
    public void setOffset(final int offset) {
        mOffset = offset;
    }

    /**
     * set snapshot image
     * @param tab
     */
    public void setTabImage(final Bitmap tab) {
        // A recycled bitmap can no longer be drawn, so it clears the image just as null does.
        if (null == tab || tab.isRecycled()) {
            mSnapshotView.setImageDrawable(null);
        } else {
            mSnapshotView.setImageBitmap(tab);
        }
    }

    public void setTabDrawable(final Drawable drawable) {
        if (null != drawable) {
            mSnapshotView.setImageDrawable(drawable);
        } else {
            mSnapshotView.setImageDrawable(null);
        }
    }

    public Drawable getTabImage() {
        return mSnapshotView.getDrawable();
    }

    /**
     * set the snapshot image
     * @param id
     */
    public void setTabImage(final int id) {
        mSnapshotView.setImageResource(id);
    }

    /**
     * set the close button image
     * @param id
     */
    public void setCloseButtonImage(final int id) {
        mCloseButton.setImageResource(id);
    }

    /**
     * toggle close button visibility
     * setVisibility(visibility)
     * @param visibility
     */
    public void setCloseButtonVisibility(final int visibility) {
        mCloseButton.setVisibility(visibility);
        mCloseButtonVisibility = visibility;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * return the snapshot
     * @return
     */
    public ImageView getSnapshotView() {
        return mSnapshotView;
    }

    /**
     * return the close button
     * @return
     */
    public ImageView getCloseButton() {
        return mCloseButton;
    }

    /**
     * set the close button listerner
     * @param l
     */
    public void setCloseButtonListener(final View.OnClickListener l) {
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(l);
        }
    }

    public void slideTo(final int x, final int y) {
        // Deltas run from the current left/top to the target; e.g. left 100 and x 40 translate by
        // -60. Only the drawing moves, not the view's layout position.
        TranslateAnimation anim = new TranslateAnimation(0, x - getLeft(), 0, y - getTop());
        anim.setFillEnabled(true);
        // Fill-after keeps the tab drawn at the destination after the 300 ms animation ends
        // instead of snapping back.
        anim.setFillAfter(true);
        anim.setDuration(300);
        startAnimation(anim);
    }

    public void dismiss() {
        setVisibility(View.INVISIBLE);

        Animation disappearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multiwindow_tab_dismiss);

        // DismissAnimationListener holds this tab; RemoveTabRunnable reaches the tab through it to
        // detach the view and report onTabRemoved.
        disappearAnimation.setAnimationListener(new DismissAnimationListener(this));
        this.startAnimation(disappearAnimation);

    }

    public void show() {
        Animation appearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multiwindow_tab_show);
        // Without a tab listener the animation runs with no listener attached, so no focus report
        // can follow.
        if (mTabListener != null) {
            appearAnimation.setAnimationListener(new ShowAnimationListener(this));
        }
        this.startAnimation(appearAnimation);
        this.setVisibility(View.VISIBLE);
    }

    public float updateAlphaForScroll(final TabSwitcher parent) {
        float ret = 1.0f;
        // Centre of the switcher's visible area, found from its scroll offset, compared below with
        // this tab's horizontal centre.
        int parentCenter = parent.getScrollX() + (parent.getWidth() / 2);
        int myWidth = getWidth();
        int myCenter = (getRight() + getLeft()) / 2;

        int centerDiff = parentCenter - myCenter;
        int factor = myWidth + 0;
        // Alpha falls by 0.9 per tab width of offset; e.g. visible centre 400 and a tab from 200
        // to 400 (centre 300, width 200) give 1 - 100/200*0.9 = 0.55.
        ret = 1.0f - Math.abs((float) centerDiff / factor * 0.9f);
        // The result never drops below 0.1, and a tab faded that far loses its close button until
        // it moves back within range.
        if (ret < 0.1f) {
            ret = 0.1f;
            mCloseButton.setVisibility(View.INVISIBLE);
        } else {
            // Restores the button only if the caller asked for it to be visible, so a button
            // hidden through setCloseButtonVisibility stays hidden.
            if ((mCloseButtonVisibility == View.VISIBLE) && (mCloseButton.getVisibility() != View.VISIBLE)) {
                mCloseButton.setVisibility(View.VISIBLE);
            }
        }
        return ret;
    }

    public void setCloseButtonAlpha(final float alpha) {
        if (mCloseButtonVisibility == View.VISIBLE) {
            // ImageView.setAlpha(int) takes 0 to 255; e.g. 0.55 gives 140. Nothing changes while
            // the requested visibility is not VISIBLE.
            mCloseButton.setAlpha((int) (255.f * alpha));
        }
    }

    public void setWindowTabListerner(final WindowTabListener listerner) {
        mTabListener = listerner;
    }

    /**
     * TabSwitcherTabListener implements this: onTabClicked and onCloseClicked come from onClick,
     * onTabFocused from TabFocusRunnable and onTabRemoved from RemoveTabRunnable.
     */
    public interface WindowTabListener {
        void onTabClicked(WindowTab tab);

        void onTabFocused(WindowTab tab);

        void onTabRemoved(WindowTab tab);

        void onCloseClicked(WindowTab tab);
    }
}
