/*
 * Stacks two children in a FrameLayout: an icon that fills the view and, above it, a red badge
 * text view pinned to the top right and hidden at first. setNewTip switches the badge between
 * hidden, a fixed-size dot and a text label. It also stores the type so that getNewTip can report
 * it.
 */
package com.baidu.browser.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A tool bar icon with a red "new" badge in its top right corner: a dot, or a short text.
 */
public class RedTipImageView extends FrameLayout {

    private ImageView iconView;

    private TextView tipView;

    /**
     * Starts as NO_TIP to match the badge's initial GONE state.
     */
    private NewType newType = NewType.NO_TIP;

    public RedTipImageView(Context context) {
        super(context);
        init(context);
    }

    public RedTipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.RED);
        tipView.setTextSize(9);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        // Added after the icon so that the badge draws on top of it.
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * NO_TIP hides the badge; DOT_TIP and ING_TIP show a dot; STRING_TIP shows the tip's text.
     */
    public void setNewTip(NewType type) {
        // Null is taken as NO_TIP, so getNewTip never returns null.
        newType = type == null ? NewType.NO_TIP : type;
        switch (newType) {
            case STRING_TIP:
                // The text is read from the enum constant, which is shared by every user. The last
                // setTip call on STRING_TIP therefore decides what every STRING_TIP badge shows.
                tipView.setText(newType.getTip());
                // The minimum width is reset so that a text badge can shrink to fit its text after
                // it has been a dot.
                tipView.setMinWidth(0);
                tipView.setVisibility(View.VISIBLE);
                break;
            case DOT_TIP:
            case ING_TIP:
                tipView.setText("");
                // The dot is 6 dp converted to pixels: on a screen of density 3.0 it is 6 × 3.0 =
                // 18 px, with any fraction cut off by the int cast.
                int dot = (int) (getResources().getDisplayMetrics().density * 6);
                tipView.setMinWidth(dot);
                tipView.setMinHeight(dot);
                tipView.setVisibility(View.VISIBLE);
                break;
            default:
                tipView.setVisibility(View.GONE);
                break;
        }
    }

    public NewType getNewTip() {
        return newType;
    }
}
