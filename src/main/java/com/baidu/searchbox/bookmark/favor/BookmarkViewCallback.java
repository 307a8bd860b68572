/*
 * Receives the taps that the adapter's listeners pass on, each with the row's FavorModel and, for
 * long presses, the pressed view.
 */
package com.baidu.searchbox.bookmark.favor;

import android.view.View;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

public interface BookmarkViewCallback {

    void onItemClick(FavorModel model);

    void onItemLongClick(FavorModel model, View view);
}
