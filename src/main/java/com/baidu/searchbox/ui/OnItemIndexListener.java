/*
 * Callback that receives a single int item index.
 */
package com.baidu.searchbox.ui;

public interface OnItemIndexListener {
    void onItemIndex(int i);
}
