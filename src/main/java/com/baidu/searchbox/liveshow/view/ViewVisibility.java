/*
 * Minimal show and hide contract; ChatListView extends it.
 */
package com.baidu.searchbox.liveshow.view;

public interface ViewVisibility {
    void show();

    void hide();
}
