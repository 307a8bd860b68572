package com.baidu.searchbox.feed.template.playback;

import android.view.View;

/**
 * The common binder interface
 */
public interface ItemViewBinder {

    /**
     * Binds the view at the given position
     */
    void bindView(int position, View view);

}
