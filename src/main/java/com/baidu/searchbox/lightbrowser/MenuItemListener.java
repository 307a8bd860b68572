/*
 * Handles taps on the toolbar's overflow menu items. The activity's own menu listener is asked
 * first, and the built-in actions run only when it is absent or returns false. Some ids act
 * directly and return true. Others fill in a shared Intent through an activity helper, and that
 * Intent is launched afterwards only if a component was set. The result is false only when nothing
 * was launched or handled.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.browser.menu.BdMenuItem;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;

import java.util.ArrayList;

class MenuItemListener implements ToolbarMenuItemClickListener {

    final BottomToolBarActivity activity;

    MenuItemListener(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, BdMenuItem menuItem) {
        if (this.activity.mOnCommonMenuItemClickListener == null || !this.activity.mOnCommonMenuItemClickListener.onItemClick(view, menuItem)) {
            Context context = view.getContext();
            // This one Intent is shared with the process helpers, which are expected to set its
            // component. It stays empty for ids that return early.
            Intent intent = new Intent();
            // The list is passed only to processPictureMode; the other cases ignore it.
            ArrayList<String> list = new ArrayList<>();
            switch (menuItem.getItemId()) {
                case 1:
                    this.activity.doUrlCollection();
                    return true;
                case 3:
                    this.activity.processDownload(context, intent);
                    break;
                case 6:
                    this.activity.popUpFontSizeSettingWindow();
                    return true;
                case 8:
                    this.activity.processSettings(context, intent);
                    break;
                case 9:
                    this.activity.processReport("menu");
                    return true;
                case 10:
                    this.activity.processCopyUrl(context);
                    return true;
                case 11:
                    this.activity.processPictureMode(context, intent, list);
                    break;
                case 12:
                    this.activity.processPrivateMode(context, intent);
                    break;
                case 13:
                    this.activity.browserRefresh();
                    return true;
                case 16:
                    this.activity.processExit(context);
                    return true;
                case 17:
                    this.activity.finish();
                    return true;
            }

            // Ids that break, and unknown ids, end up here. An Intent without a component starts
            // nothing, so the method returns false.
            if (intent.getComponent() != null) {
                context.startActivity(intent);
                // The slide transitions are registered only after a successful startActivity call.
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                return true;
            }
        } else {
            return true;
        }

        return false;
    }
}
