/*
 * Handles taps on toolbar menu items by item id. Each known id runs one page action, and most also
 * record a statistics event, using either the webController type or a parameter list that the
 * action fills. Actions that need a new screen set a component on the shared Intent, which is
 * launched once after the switch.
 */
package com.baidu.searchbox.plugins.hostcallback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.browser.menu.BdMenuItem;
import com.baidu.browser.menu.ToolbarMenuItemHandler;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;

public class PluginMenuAction extends ToolbarMenuItemHandler {
    @Override
    public boolean onItemClick(View view, BdMenuItem item) {
        // Stays false for any id with no case, such as 15 or 17 to 23, so the caller can treat the
        // tap as not handled.
        boolean hasHandled = false;
        Context context = view.getContext();
        // Built before the switch and shared. A helper that sets a component on this intent causes
        // the launch below, and a helper given paramList fills the values sent by
        // onEventWithParams.
        Intent intent = new Intent();
        ArrayList<String> paramList = new ArrayList<>();
        // Ids 2 and 24, 3 and 25, 8 and 26, and 9 and 27 each share a branch. Ids 6, 7, 13 and 16
        // log no event.
        switch (item.getItemId()) {
            case 1:
                addToFavorites(context);
                StatisticsHelper.onEvent(context, "010323", webController.getType());
                hasHandled = true;
                break;
            case 2:
            case 24:
                openWithBrowser(context);
                StatisticsHelper.onEvent(context, "010326", webController.getType());
                hasHandled = true;
                break;
            case 3:
            case 25:
                processDownload(context, intent);
                StatisticsHelper.onEvent(context, "010327", webController.getType());
                hasHandled = true;
                break;
            case 4:
                shareCurrentPage(context);
                StatisticsHelper.onEvent(context, "010329", webController.getType());
                hasHandled = true;
                break;
            case 5:
                toggleNightModeOrKernel(context, intent, paramList);
                StatisticsHelper.onEventWithParams(context, "010335", paramList);
                hasHandled = true;
                break;
            case 6:
                reservedActionA(context);
                hasHandled = true;
                break;
            case 7:
                switchToMultiWindow(context);
                hasHandled = true;
                break;
            case 8:
            case 26:
                processSettings(context, intent);
                StatisticsHelper.onEvent(context, "010328", webController.getType());
                hasHandled = true;
                break;
            case 9:
            case 27:
                processFeedback(context);
                StatisticsHelper.onEvent(context, "010373", webController.getType());
                hasHandled = true;
                break;
            case 10:
                copyLink();
                StatisticsHelper.onEvent(context, "010332", webController.getType());
                hasHandled = true;
                break;
            case 11:
                processPictureMode(context, intent, paramList);
                StatisticsHelper.onEventWithParams(context, "010374", paramList);
                hasHandled = true;
                break;
            case 12:
                processPrivateMode(context, intent);
                StatisticsHelper.onEvent(context, "010375", webController.getType());
                hasHandled = true;
                break;
            case 13:
                reservedActionB(context);
                hasHandled = true;
                break;
            case 14:
                toggleFullScreen(context, paramList);
                StatisticsHelper.onEventWithParams(context, "010334", paramList);
                hasHandled = true;
                break;
            case 16:
                processExit(context);
                hasHandled = true;
                break;
        }
        // The launch runs only if a helper set a component. 268435456 is
        // Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the view's context is not
        // an Activity.
        if (intent.getComponent() != null) {
            intent.addFlags(268435456);
            context.startActivity(intent);
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        // True for every id with a case, whether or not an activity was launched.
        return hasHandled;
    }
}
