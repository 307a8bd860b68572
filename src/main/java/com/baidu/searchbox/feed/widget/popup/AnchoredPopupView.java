/*
 * Base for popups placed against an anchor view. Subclasses supply the content layout through
 * inflateContentLayout, and buildPopupView measures it, adds an arrow image aimed at the anchor,
 * and picks whether the popup sits below or above the anchor. buildPopupView stores the anchor's
 * screen location, the popup's total height and the arrow direction in fields that getX, getY and
 * createAnimation read later, so it must run before them. The arrow points up and goes first when
 * the content plus arrow is shorter than the screen space below the anchor, less a tab bar when
 * hasTabBar is set; otherwise it points down and goes last.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.FeedResources;

/**
 * 需要Anchor定位的Popup需要继承此类，此类提供了上下箭头的自动切换
 */
public abstract class AnchoredPopupView extends BasePopupView {
    /** 第一次布局后，存放Anchor的位置 */
    private int[] anchorLocation;

    /** 焦点框是否朝向下面（即文字位于焦点框上面） */
    private boolean arrowDown = false;
    /**
     * Anchor from the last buildPopupView call; getY uses its height and padding, and returns the
     * raw anchor y while this is null.
     */
    private View    anchorView;
    /**
     * Content height plus arrow height from the last build; getY moves the popup up by this amount
     * when the arrow points down.
     */
    private int     contentHeight = 0;

    public AnchoredPopupView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Makes buildPopupView subtract the tab bar height from the screen height before it checks
        // the space below the anchor.
        this.hasTabBar = true;
    }

    /**
     * 由子类提供具体的布局，只需要提供内容，箭头交给父类处理
     */
    @Override
    public View buildPopupView(View anchor, LayoutInflater inflater) {

        Context context = inflater.getContext();
        LinearLayout content = inflateContentLayout(inflater);
        // UNSPECIFIED specs let the unattached layout report its natural height, which is compared
        // with the space under the anchor.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentHeight = content.getMeasuredHeight();

        // 获取Anchor的位置

        int[] location = new int[2];
        // Screen coordinates, because the space check below compares them with the display height.
        anchor.getLocationOnScreen(location);
        anchorLocation = location;
        // 构建箭头
        ImageView arrow = new ImageView(contextRef.get());
        // The up drawable is set here only so the arrow can be measured; the drawable actually
        // shown is chosen below.
        arrow.setImageResource(FeedResources.DrawableIds.feed_popup_arrow_up);
        arrow.measure(0, 0);
        int arrowHeight = arrow.getMeasuredHeight();

        // 箭头居中
        int paddingLeft = content.getPaddingLeft();
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Centers the arrow on the anchor: anchor left edge plus half the width difference, minus
        // the content's left padding. Example: anchor x 100, width 60, arrow width 20, padding 10
        // gives 100 + 20 - 10 = 110.
        arrowLayoutParams.leftMargin = location[0] + (anchor.getWidth() - arrow.getMeasuredWidth()) / 2 - paddingLeft;
        arrow.setLayoutParams(arrowLayoutParams);

        // 将Arrow和Content加入到整个大View中

        contentHeight += arrowHeight;
        // Stored so getY can shift the popup by its full height when it is placed above the
        // anchor.
        this.contentHeight = contentHeight;
        // 判断上方还是下方够大来显示箭头
        int screenHeight = ScreenUtils.getDisplayHeight(contextRef.get());
        if (hasTabBar) {
            screenHeight -= context.getResources().getDimensionPixelSize(FeedResources.Dimen.home_tab_bar_height);
        }
        // Space from the anchor's bottom edge to the usable screen bottom. Example: usable height
        // 1800, anchor y 1500, height 100 gives 200, so a 250-pixel popup goes above with the
        // arrow pointing down.
        int availableHeight = screenHeight - (location[1] + anchor.getHeight());
        // Strictly less than, so a popup that exactly fills the space is placed above the anchor.
        if (contentHeight < availableHeight) {
            // 朝下
            arrowDown = false;
            arrow.setImageResource(FeedResources.DrawableIds.feed_popup_arrow_up);

            // 添加到最上面
            content.addView(arrow, 0);
        } else {
            // 朝上
            arrowDown = true;
            arrow.setImageResource(FeedResources.DrawableIds.feed_popup_arrow_down);

            // 添加到最下面
            content.addView(arrow);
        }

        anchorView = anchor;
        return content;
    }

    @Override
    public int getX() {
        // The popup's x is the anchor's left edge, or 0 before any build.
        return anchorLocation != null ? anchorLocation[0] : 0;
    }

    @Override
    public int getY() {
        int y = anchorLocation == null ? 0 : anchorLocation[1];
        if (anchorView != null) {
            if (arrowDown) {
                // Above the anchor: move up by the whole popup height and add back the anchor's
                // top padding. Example: anchor y 1500, popup height 250, top padding 10 gives
                // 1260.
                y -= contentHeight - anchorView.getPaddingTop();
            } else {
                // Below the anchor: start at its measured bottom edge, less its bottom padding.
                y += anchorView.getMeasuredHeight() - anchorView.getPaddingBottom();
            }
        }
        return y;
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    /** 根据Anchor的位置来执行动画 */
    @Override
    protected Animation createAnimation(boolean appear) {
        // No anchor location is recorded until buildPopupView runs, so before that no animation is
        // returned.
        if (anchorLocation == null || anchorLocation.length != 2) return null;

        AnimationSet animationSet = null;
        long duration = 0;
        float startAlpha = 0;
        float toAlpha = 0;
        float fromScaleX = 0;
        float toScaleX = 0;
        float fromScaleY = 0;
        float toScaleY = 0;
        // Appearing scales from 30% to full size in 200 ms; dismissing scales from full size to
        // 30% in 300 ms and also fades out.
        if (appear) {
            // 出现
            fromScaleX = fromScaleY = 0.3f;
            toScaleX = toScaleY = 1.0f;
            startAlpha = 0f;
            toAlpha = 1.0f;
            duration = 200;
        } else {
            // dismiss
            fromScaleX = fromScaleY = 1.0f;
            toScaleX = toScaleY = 0.3f;
            startAlpha = 1.0f;
            toAlpha = 0f;
            duration = 300;
        }
        // 根据Anchor的位置来决定缩放的轴心
        int x = anchorLocation[0];
        int screenWidth = ScreenUtils.getDisplayWidth(contextRef.get());
        // Pivot X is the anchor's fraction of the screen width, applied to the popup's own width.
        // Example: anchor x 540 on a 1080-wide screen gives 0.5. Pivot Y is the edge nearest the
        // anchor: the bottom when the popup is above it, the top otherwise.
        float pivotX = (float) x / screenWidth;
        float pivotY = arrowDown ? 1 : 0;
        // false lets each child animation keep its own interpolator.
        animationSet = new AnimationSet(false);
        Animation scal = new ScaleAnimation(fromScaleX, toScaleX, fromScaleY, toScaleY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        scal.setDuration(duration);
        // A tension of 1 makes the scale overshoot slightly past its target before settling.
        scal.setInterpolator(new OvershootInterpolator(1f));
        animationSet.addAnimation(scal);

        // The fade is added only on dismiss; appearing uses scale alone.
        if (!appear) {
            Interpolator interpolator;
            interpolator = new DecelerateInterpolator(3.0f);
            AlphaAnimation anim = new AlphaAnimation(startAlpha, toAlpha);
            anim.setDuration(duration);
            anim.setInterpolator(interpolator);
            animationSet.addAnimation(anim);
        }

        return animationSet;
    }

    /** 提供不含箭头的内容布局 */
    public abstract LinearLayout inflateContentLayout(LayoutInflater inflater);
}
