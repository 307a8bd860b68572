/*
 * One text row in a polymerized card, made of a dot, a title and a bottom divider inflated into
 * this view under a top padding from a dimension. Each time the text or text size changes, the
 * dot's top margin is recomputed from the title's font metrics so the dot is vertically centred on
 * the title line. The index given at construction is kept for getIndex.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;

public class PolymerizeTextView extends RelativeLayout {


    private TextView itemTitleView;
    private View dotView;
    /**
     * The position passed to the constructor; only getIndex reads it.
     */
    private int mIndex = 0;

    private View bottomDivider;

    public PolymerizeTextView(Context context, int index) {
        this(context, null, index);
    }

    public PolymerizeTextView(Context context, AttributeSet attrs, int index) {
        this(context, attrs, 0, index);
    }

    public PolymerizeTextView(Context context, AttributeSet attrs, int defStyle, int index) {
        super(context, attrs, defStyle);
        initView(context, index);
    }

    private void initView(Context context, int index) {
        // The padding is applied before inflation and only on the top edge.
        final int padding = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2_polymerize_text);
        setPadding(0, padding, 0, 0);
        inflate(context,
                FeedResources.LayoutRes.feed_tpl_polymerize_item_text, this);

        dotView = findViewById(FeedResources.IdRes.feed_polymerize_text_dot_id);
        itemTitleView = (TextView) findViewById(FeedResources.IdRes.feed_polymerize_text_title_id);
        bottomDivider = findViewById(FeedResources.IdRes.feed_polymerize_text_bottom_divider_id);
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    public void setItemBackgroundResource(int resid) {
        setBackgroundResource(resid);
    }

    /**
     * Example: font metrics with bottom - top = 40, text size 30 (round(3.5) = 4) and a dot height
     * of 10 give (40 + 4 - 10) / 2 = 17. The cast truncates the sum before the integer division,
     * and the margin only comes out right when the dot's layout height is a fixed pixel value.
     */
    private void centerDotVertically(View dotView, TextView titleView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dotView.getLayoutParams();
        Paint.FontMetrics fm = titleView.getPaint().getFontMetrics();
        // line height plus a tenth of the text size, centered against the dot height
        layoutParams.topMargin = (int) (fm.bottom - fm.top
                + Math.round(0.1 * titleView.getTextSize() + 0.5) - layoutParams.height) / 2;
        // Setting the params back is what makes the new margin take effect in the next layout.
        dotView.setLayoutParams(layoutParams);
    }

    public void setItemText(CharSequence text) {
        itemTitleView.setText(text);
        // Re-centres after every text change, even though only the font metrics feed the
        // calculation.
        centerDotVertically(dotView, itemTitleView);
    }

    public void setItemTextColor(int resid) {
        // Takes a colour resource id. Colour does not affect metrics, so the dot is not re-centred
        // here.
        itemTitleView.setTextColor(getContext().getResources().getColor(resid));
    }

    public void setItemTextSize(int pxSize) {
        itemTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
        // A new size changes the font metrics, so the dot is re-centred.
        centerDotVertically(dotView, itemTitleView);
    }

}
