/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.webkit;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The kernel's native error page: one line saying that the page could not be opened. */
public class BdDefaultErrorPage extends TextView {

    public BdDefaultErrorPage(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("The page could not be opened.");
    }
}
