/*
 * Receives the two adapter positions of each accepted drag step.
 */
package com.baidu.searchbox.navigation.newnavigation;

public interface ItemMoveListener {
    void onItemMoved(int from,int to);
}
