/*
 * Maps toolbar item ids to actions on the owning AbsToolbarActivity and tells the toolbar whether
 * the click was handled.
 */
package com.baidu.bainuosdk.nuomi;

import android.content.Intent;
import android.view.View;

import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.browser.bottombar.CommonToolItem;

class ToolbarItemClickHandler implements CommonToolItemClickListener {
    final AbsToolbarActivity activity;

    ToolbarItemClickHandler(AbsToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, CommonToolItem itemData) {
        // Id 1 closes the menu and finishes the activity, id 2 closes the menu and opens the host
        // main screen, id 6 shows the menu; any other id returns false.
        switch (itemData.getItemId()) {
            case 1: {
                activity.dismissMenu();
                activity.finish();
                return true;
            }

            case 2: {
                activity.dismissMenu();
                // A failure to build or start the intent is only logged, and the click still
                // counts as handled.
                try {
                    Intent intent = new Intent();
                    // Limiting the intent to the clicked view's own package keeps the action
                    // resolved inside this app.
                    intent.setPackage(view.getContext().getPackageName());
                    intent.setAction("com.baidu.searchbox.MainActivity");
                    view.getContext().startActivity(intent);
                } catch (Exception ex) {
                    Logger.logThrowable(ex);
                }
                return true;
            }
            case 6:
                activity.showMenu();
                return true;
            default:
                break;
        }
        return false;
    }
}
