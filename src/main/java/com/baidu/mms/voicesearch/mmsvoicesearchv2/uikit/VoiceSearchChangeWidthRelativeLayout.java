/*
 * A RelativeLayout whose width can be changed from code through setWidth.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VoiceSearchChangeWidthRelativeLayout extends RelativeLayout {

    public VoiceSearchChangeWidthRelativeLayout(Context context) {
        super(context);
    }


    public VoiceSearchChangeWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSearchChangeWidthRelativeLayout(Context context, AttributeSet attrs,
                                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWidth(int width) {
        // Writes the pixel width into the existing layout params, and requestLayout applies it.
        // getLayoutParams is null until the view has params, for instance before it is added to a
        // parent.
        getLayoutParams().width = width;
        requestLayout();
    }

}
