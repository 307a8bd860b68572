/*
 * Handles a tap on a history row. Section rows and rows without a model are ignored. A visit with
 * a command runs that command. Otherwise a visit with a URL opens in the browser, and the host
 * activity is finished through the callback. In every handled case, UBC event "427" is logged with
 * a page label derived from the visit.
 */
package com.baidu.searchbox.bookmark;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.browser.BrowserUtils;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryFragment fragment;

    HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryFragment.HistoryItem item = fragment.adapter.getHistoryItem(position);
        if(item == null || item.isSection || item.visitModel == null){
            return;
        }
        String clickUrl = item.visitModel.url;
        String command = item.visitModel.command;
        // The command takes precedence over the URL; when both are empty nothing opens, but the
        // event below is still logged.
        if (!TextUtils.isEmpty(command)) {
                Utility.invokeCommand(fragment.getActivity(), command);
        } else if (!TextUtils.isEmpty(clickUrl)) {
            // A foreign URL is swapped for its redirect form only while the redirect feature is
            // enabled; every other URL is opened unchanged.
            clickUrl = BrowserUtils.isHfRedirectUrlEnabled() && Utility.isForeignUrl(clickUrl)
                    ? Utility.getRedirectUrl(clickUrl) : clickUrl;
            BrowserLauncher.openUrl(view.getContext(), clickUrl);
            if(fragment.historyCallback != null){
                fragment.historyCallback.finishActivity();
            }
        }
        // source is "0" for the "anony" uid and "1" otherwise, matching reportDeleteEvent.
        String source = "anony".equals(
                AccountUidProvider.getUid((AppContextHolder.getAppContext())))?
                "0" : "1";
        HashMap<String, String> valueMap = new HashMap<String, String>();
        String from = "historyClk";
        valueMap.put("source", source);
        valueMap.put("from", from);
        if ("website".equals(item.visitModel.tplId)) {
        }
        String page = null;
        // The checks run in order: any non-empty feature.source gives "feed", then a non-"website"
        // template gives "news", and anything else gives "browser".
        if(item.visitModel.feature != null && !TextUtils.isEmpty(item.visitModel.feature.source)){
            page =  "feed";
        } else if(!"website".equals(item.visitModel.tplId)){
            page =  "news";
        } else {
            page =  "browser";
        }
        valueMap.put("page", page);
        UbcStatistics.onEvent("427", valueMap);
    }
}
