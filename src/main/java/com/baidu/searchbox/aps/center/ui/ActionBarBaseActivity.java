package com.baidu.searchbox.aps.center.ui;

import android.app.Activity;

/**
 * Base of the plugin centre's pages: a page with a title in its bar.
 */
public class ActionBarBaseActivity extends Activity {

    /** Shows the text as the page's title. */
    public void setCenterTitle(int titleId) {
        if (titleId != 0) {
            setTitle(titleId);
        }
    }
}
