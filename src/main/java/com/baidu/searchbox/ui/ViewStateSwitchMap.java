/*
 * Maps multi-state view states to case numbers, 1 for loading and 2 for error, while other states
 * keep zero.
 */
package com.baidu.searchbox.ui;

class ViewStateSwitchMap {
    static final int[] $SwitchMap$com$baidu$searchbox$ui$BdMultiStateView$ViewState = new int[BdMultiStateView.ViewState.values().length];

    static {
        // A constant missing at run time is skipped rather than failing class loading.
        try {
            $SwitchMap$com$baidu$searchbox$ui$BdMultiStateView$ViewState[BdMultiStateView.ViewState.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$baidu$searchbox$ui$BdMultiStateView$ViewState[BdMultiStateView.ViewState.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
