package com.baidu.searchbox.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/** The strip of the search navigation, a {@link BdGallery} that reports through its own tasks. */
public class NBSearchGallery extends BdGallery {

    public NBSearchGallery(Context context) {
        super(context);
    }

    public NBSearchGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
