package com.baidu.searchbox.main;

import android.view.KeyEvent;

import com.baidu.searchbox.ui.state.ActivityState;

/**
 * Base for states that stay put: key events pass through and finish() does nothing.
 */
public abstract class TabHostState extends ActivityState {

    /**
     * Key events are not consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * can not finish the TabHostState
     */
    @Override
    public void finish() {
    }

}
