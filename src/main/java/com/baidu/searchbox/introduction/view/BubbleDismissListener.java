/*
 * Single-method callback interface whose onDismiss takes no arguments and returns nothing.
 */
package com.baidu.searchbox.introduction.view;

public interface BubbleDismissListener {
    void onDismiss();
}
