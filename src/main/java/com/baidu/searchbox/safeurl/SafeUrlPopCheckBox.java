/*
 * An ImageView that acts as a checkbox by swapping between two drawables. It starts checked. Each
 * constructor calls init, so the image matches the state and a click toggles it through
 * CheckBoxClickListener, which then notifies the listener.
 */
package com.baidu.searchbox.safeurl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SafeUrlPopCheckBox extends ImageView {
    OnCheckedChangeListener checkedListener;
    /**
     * Package-visible so the click listener can read it directly.
     */
    boolean mIsChecked = true;

    public SafeUrlPopCheckBox(Context context) {
        super(context);
        init();
    }

    public SafeUrlPopCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeUrlPopCheckBox(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        init();
    }

    public void init() {
        setChecked(mIsChecked);
        setOnClickListener(new CheckBoxClickListener(this));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedListener = onCheckedChangeListener;
    }

    /**
     * Changing the state here does not call the listener; only a click does.
     */
    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
        if (this.mIsChecked) {
            setImageResource(BannerDataManager.Drawables.risky_checkbox_checked);
        } else {
            setImageResource(BannerDataManager.Drawables.risky_checkbox_unchecked);
        }
    }

    public boolean isChecked() {
        return this.mIsChecked;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean z);
    }
}
