package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;

/**
 * The base of the home tab's view: it follows the host page's lifecycle and can hand out its
 * navigation panel.
 */
public abstract class HomeView extends FrameLayout {

    public HomeView(Context context) {
        super(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Called when the host page comes to the front. */
    public void onResume() {
    }

    /** Called when the host page leaves the front. */
    public void onPause() {
    }

    /** Called when the host page is destroyed. */
    public void onDestroy() {
    }

    /** Gives the view the page that hosts it. */
    public void setMainFragment(MainPageHost mainFragment) {
    }

    /** The navigation panel in the view, or null when it has none. */
    public NSNavigationPanel getNavigationBar() {
        return null;
    }
}
