/*
 * Handles taps and long presses on favor items in a directory list. A long press records the item
 * on the activity and shows its context menu; the menu and the delete dialog later act on that
 * recorded item. A tap opens the item, sends a statistics event and closes the screen.
 */
package com.baidu.searchbox.bookmark;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.bookmark.favor.BookmarkViewCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.browser.BrowserLauncher;

import java.util.ArrayList;

class DirectoryFavorListener implements BookmarkViewCallback {

    final BookmarkDirectoryActiviy activity;

    DirectoryFavorListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(FavorModel model, View anchorView) {
        activity.selectedFavor = model;
        activity.showMenu(anchorView);
    }

    @Override
    public void onItemClick(FavorModel model) {
        String command = model.command;
        // A non-empty command wins over the URL; an empty or null command falls back to opening
        // model.url in the browser.
        if (!TextUtils.isEmpty(command)) {
            Utility.invokeCommand(activity, command);
        } else {
            BrowserLauncher.openUrl(activity, model.url);
        }
        String fromType = model.title;
        String type = model.url;
        ArrayList<String> value = new ArrayList<String>();
        // The event value holds two entries in order: the encoded title, then the raw URL.
        value.add(StatisticsHelper.encodeTitle(fromType));
        value.add(type);
        StatisticsHelper.sendStatistics(activity, "012101", value);
        // Finishes after every tap, whether a command or a URL was opened.
        activity.finish();
    }
}
