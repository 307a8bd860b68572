/*
 * Base activity that hides the action bar and wraps every content view in a vertical LinearLayout,
 * with the content filling the remaining space and the inherited bottom toolbar below it. All
 * three setContentView overloads go through addLayout, so subclasses get the toolbar whichever
 * overload they call. The back key is reported as a statistic before normal handling.
 */
package com.baidu.searchbox.lightbrowser;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.browser.ComponentRegistry;

public abstract class NativeBottomNavigationActivity extends BottomToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the XML root's layout params. The view is then
        // wrapped through setContentView(View).
        final View container = getLayoutInflater().inflate(layoutResID, null);
        setContentView(container);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(addLayout(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params given here apply to the wrapper, not to the caller's view.
        super.setContentView(addLayout(view), params);
    }

    @Override
    protected String getToolBarMenuStatisticSource() {
        return "light_na";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the back key before the superclass handles it, so the report is sent even if the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackStatistic();
        }
        return super.onKeyDown(keyCode, event);
    }


    private void doBackStatistic() {
        ComponentRegistry.registered.getBottomBarManager().reportBack("206",getToolBarMenuStatisticSource(),"key");
    }

    protected View addLayout(View containerView) {
        final LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the content take all the height left after the wrap_content toolbar.
        // Without a toolbar, the content fills the whole layout.
        containerParams.weight = 1;

        parent.addView(containerView, containerParams);

        if (mToolBar != null) {
            LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(mToolBar, toolBarParams);
        }
        return parent;
    }
}
