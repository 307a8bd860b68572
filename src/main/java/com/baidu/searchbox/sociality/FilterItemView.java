/*
 * A TextView that shows a checked or unchecked look by swapping its background drawable and text
 * colour, both read from the FilterItemView XML attributes. setChecked stores the state and
 * applies the matching pair, and isChecked reports it.
 */
package com.baidu.searchbox.sociality;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class FilterItemView extends TextView {

    private boolean checked = false;

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    private int checkedTextColor;
    private int uncheckedTextColor;

    public FilterItemView(Context context) {
        this(context, null);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the attributes by index: 1 and 0 give the checked and unchecked backgrounds, 3 and 2
     * the text colours (default 0), and 4 the initial state; the array is recycled even if reading
     * throws.
     */
    public FilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FilterItemView);
            try {
                checkedDrawable = ta.getDrawable(1);
                uncheckedDrawable = ta.getDrawable(0);
                checked = ta.getBoolean(4, false);
                checkedTextColor = ta.getColor(3, 0);
                uncheckedTextColor = ta.getColor(2, 0);
                setChecked(checked);
            } finally {
                ta.recycle();
            }

        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Without attrs the drawables stay null and the colours 0, so either state clears the
     * background and sets the text colour to 0.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setBackgroundDrawable(checkedDrawable);
            setTextColor(checkedTextColor);
        } else {
            setBackgroundDrawable(uncheckedDrawable);
            setTextColor(uncheckedTextColor);
        }
    }

}
