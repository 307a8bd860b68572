/*
 * Stacks views vertically: an optional top view at index 0 with a 1px divider right below it at
 * index 1, then any bottom views. Removing the top view also removes the divider and hides the
 * container once it has no children. The padding helpers set 15dp left and right padding, and the
 * compact one also hides the divider and clears the bottom view's vertical margins.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

public class HomeHeaderComboContainer extends LinearLayout {
    private View topView;
    private View bottomView;
    private View divider;

    public HomeHeaderComboContainer(Context context) {
        this(context, null);
    }

    public HomeHeaderComboContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null view is ignored. The view is detached from any old parent and inserted first with
     * 12dp margins above and below. The divider is created lazily and then removed and re-added at
     * index 1, so it always sits right under the top view even if it was already a child somewhere
     * else in the list.
     */
    public void setTopView(View topView) {
        if (topView != null) {
            this.topView = topView;

            ViewGroup parent = (ViewGroup) this.topView.getParent();
            if (parent != null) {
                parent.removeView(this.topView);
            }

            int margin = Utility.dip2px(getContext(), 12.0f);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = margin;
            params.topMargin = margin;

            addView(this.topView, 0, params);

            if (divider == null) {
                createDivider();
            }

            divider.setVisibility(View.VISIBLE);
            // Removing first is required because a View can have only one parent; if the divider
            // is not a child, nothing happens.
            removeView(divider);
            addView(divider, 1);
        }
    }

    /** Removes the top view and its divider; with no child left the container is hidden. */
    public void removeTopView() {
        if (topView != null) {
            removeView(topView);
            topView = null;
        }
        if (divider != null) {
            removeView(divider);
        }
        // Any remaining child, such as the bottom view, keeps the container visible.
        if (getChildCount() == 0) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view from any old parent and appends it after the existing children at full
     * width.
     */
    public void setBottomView(View bottomView) {
        if (bottomView != null) {
            this.bottomView = bottomView;

            ViewGroup parent = (ViewGroup) this.bottomView.getParent();
            if (parent != null) {
                parent.removeView(this.bottomView);
            }

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(this.bottomView, params);
        }
    }

    /**
     * The padding is the same in both branches; only when the bottom view is visible are its top
     * and bottom margins set to 0.
     */
    public void applyCompactPadding() {
        int padding = Utility.dip2px(getContext(), 15.0f);

        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        if (this.bottomView != null && this.bottomView.getVisibility() == View.VISIBLE) {
            LayoutParams params = (LayoutParams) this.bottomView.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = 0;
            this.bottomView.setLayoutParams(params);

            setPadding(padding, 0, padding, 0);
        } else {
            setPadding(padding, 0, padding, 0);
        }
    }

    public void applyDefaultPadding() {
        int padding = Utility.dip2px(getContext(), 15.0f);

        setPadding(padding, 0, padding, 0);
    }

    private void createDivider() {
        divider = new View(getContext());
        // 1 is a raw pixel height, not dp, so the divider stays one pixel thick on every screen.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.divider_color_classic);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured without limit, starting from the vertical padding
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((getPaddingTop() + getPaddingBottom()) ,MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
