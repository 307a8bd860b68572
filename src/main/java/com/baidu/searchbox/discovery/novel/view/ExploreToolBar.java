/*
 * Builds a title bar from an inflated layout with a title and optional left and right buttons,
 * each made of a clickable container, a text view that also carries an icon, and a separator.
 * Every constructor calls init(), which caches the child views, and all setters work on those
 * cached references. Showing or hiding either button also recomputes the title's gravity from the
 * visibility of both buttons.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class ExploreToolBar extends RelativeLayout {

    /**
     * Container and separator of the left button; their visibility is toggled together, and clicks
     * go to the container rather than to the text view.
     */
    View leftButton, leftSeparator;
    TextView leftButtonText;
    View rightButton, rightSeparator;
    TextView rightButtonText;
    TextView titleView;

    public ExploreToolBar(Context context) {
        super(context);
        this.init();
    }

    public ExploreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ExploreToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children directly to the bar, so
        // the findViewById calls below resolve against them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.novel_explore_toolbar, this);
        leftSeparator = findViewById(R.id.left_separater);
        leftButton = findViewById(R.id.left_button);
        rightSeparator = findViewById(R.id.right_separater);
        rightButton = findViewById(R.id.right_button);
        titleView = (TextView) findViewById(R.id.title);
        leftButtonText = (TextView) findViewById(R.id.left_button_text);
        rightButtonText = (TextView) findViewById(R.id.right_button_text);
    }

    public void setLeftButtonText(CharSequence text) {
        this.leftButtonText.setText(text);
    }

    public void setLeftButtonText(int res) {
        leftButtonText.setText(res);
    }

    public void setLeftButtonIcon(Drawable drawable) {
        // The icon goes in the left compound position of the text view, sized by its intrinsic
        // bounds; the other three positions are cleared.
        leftButtonText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setLeftButtonIcon(int res) {
        leftButtonText.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setLeftButtonVisible(boolean visible) {
        int flag = visible ? View.VISIBLE : View.GONE;
        leftButton.setVisibility(flag);
        leftSeparator.setVisibility(flag);
        // The title is centered only when both buttons share the same visibility; for example,
        // left shown with right gone makes the XOR true, so the title falls back to
        // CENTER_VERTICAL.
        this.setTitleGravity(!((rightButton.getVisibility() == View.VISIBLE) ^ (visible)));
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonText(CharSequence text) {
        rightButtonText.setText(text);
    }

    public void setRightButtonText(int res) {
        rightButtonText.setText(res);
    }

    public void setRightButtonTextColor(int textColor) {
        rightButtonText.setTextColor(textColor);
    }

    public void setRightButtonTextColor(ColorStateList color) {
        rightButtonText.setTextColor(color);
    }

    public void setRightButtonIcon(Drawable drawable) {
        // As with the left button, the icon sits on the left side of the button's text.
        rightButtonText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightButtonIcon(int res) {
        rightButtonText.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setRightButtonVisible(boolean visible) {
        int flag = visible ? View.VISIBLE : View.GONE;
        rightButton.setVisibility(flag);
        rightSeparator.setVisibility(flag);
        this.setTitleGravity(!((leftButton.getVisibility() == View.VISIBLE) ^ (visible)));
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int res) {
        titleView.setText(res);
    }

    private void setTitleGravity(boolean center) {
        // CENTER_VERTICAL sets no horizontal gravity, so the text keeps to the start of the title
        // view instead of being centered across it.
        int gravity = center ? Gravity.CENTER : Gravity.CENTER_VERTICAL;
        titleView.setGravity(gravity);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The fields stay null until init() has run, so these checks keep a call made before then
        // from failing; the separators are not touched.
        if (leftButton != null) {
            leftButton.setEnabled(enabled);
        }
        if (leftButtonText != null) {
            leftButtonText.setEnabled(enabled);
        }
        if (rightButton != null) {
            rightButton.setEnabled(enabled);
        }
        if (rightButtonText != null) {
            rightButtonText.setEnabled(enabled);
        }
        if (titleView != null) {
            titleView.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setRightButtonEnabled(boolean enabled) {
        // Only the right button and its text change; the left button and the title keep their own
        // enabled state.
        if (rightButton != null) {
            rightButton.setEnabled(enabled);
        }
        if (rightButtonText != null) {
            rightButtonText.setEnabled(enabled);
        }
    }
}
