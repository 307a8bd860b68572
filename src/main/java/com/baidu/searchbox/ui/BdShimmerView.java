/*
 * Builds the placeholder as rows of grey bars in a vertical LinearLayout, the only child of the
 * shimmer layout. setType throws the old rows away and adds new ones for the chosen shape.
 * startShimmer and stopShimmer hand over to the parent's animation.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The loading placeholder of pages: grey bars in the shape of the coming content, swept by a
 * shimmer. Type 0 shows one block, type 1 a list of text lines.
 */
public class BdShimmerView extends ShimmerFrameLayout {

    public static final int TYPE_BLOCK = 0;

    public static final int TYPE_LIST = 1;

    private final LinearLayout mContent;

    public BdShimmerView(Context context) {
        this(context, null);
    }

    public BdShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every new view starts with the block shape until setType is called again.
        setType(TYPE_BLOCK);
    }

    /** Chooses the placeholder's shape; see the TYPE constants. */
    public void setType(int type) {
        // Removing the old rows first means a repeated setType replaces the shape rather than
        // adding to it.
        mContent.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp turned into pixels: at density 2, the 16dp padding is 32px.
        int pad = (int) (16 * density);
        mContent.setPadding(pad, pad, pad, pad);
        if (type == TYPE_LIST) {
            for (int i = 0; i < 6; i++) {
                addBar(i % 3 == 2 ? 0.6f : 1f, (int) (14 * density), (int) (12 * density));
            }
        } else {
            // Any type other than TYPE_LIST, not only TYPE_BLOCK, gives the single 160dp block.
            addBar(1f, (int) (160 * density), 0);
        }
    }

    private void addBar(float widthRatio, int height, int bottomMargin) {
        View bar = new View(getContext());
        bar.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        LinearLayout row = new LinearLayout(getContext());
        row.addView(bar, new LinearLayout.LayoutParams(0, height, widthRatio));
        if (widthRatio < 1f) {
            // The spacer takes the rest of the row's weight, so a 0.6 bar sits beside a 0.4 gap
            // and stays left-aligned.
            row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, height, 1f - widthRatio));
        }
        // The bottom margin is set on the params after addView, so it is the params the row holds
        // that change.
        mContent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ((LinearLayout.LayoutParams) row.getLayoutParams()).bottomMargin = bottomMargin;
    }

    public void startShimmer() {
        startShimmerAnimation();
    }

    public void stopShimmer() {
        stopShimmerAnimation();
    }
}
