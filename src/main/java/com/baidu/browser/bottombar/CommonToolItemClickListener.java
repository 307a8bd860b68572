package com.baidu.browser.bottombar;

import android.view.View;

/**
 * Gets the clicks on the items of a {@link CommonToolBar}. Returns true when it handled the click.
 */
public interface CommonToolItemClickListener {

    boolean onItemClick(View view, CommonToolItem item);
}
