/*
 * Opens the push home page in SettingsCommonActivity with the title 推送消息. The page URL's query
 * carries the device uid and the push user and channel ids.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.push.PushUtil;
import com.baidu.searchbox.util.UrlProcessor;

class PushHomeListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    PushHomeListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        String uid = UrlProcessor.getInstance(view.getContext()).getUid();
        String userId = PushUtil.getUserId(view.getContext());
        String channelId = PushUtil.getChannelId(view.getContext());
        String url = "http://searchbox.m.app.example/push/homePage" + "?cuid=";
        // Each parameter name is always appended, and its value only when it is non-empty; for
        // example, uid abc, an empty user id and channel 9 give ?cuid=abc&chuid=&chcid=9.
        if(!TextUtils.isEmpty(uid)) {
            url = url + uid;
        }

        url = url + "&chuid=";
        if(!TextUtils.isEmpty(userId)) {
            url = url + userId;
        }

        url = url + "&chcid=";
        if(!TextUtils.isEmpty(channelId)) {
            url = url + channelId;
        }

        Intent intent = new Intent(view.getContext(), SettingsCommonActivity.class);
        intent.putExtra("load_url", url);
        intent.putExtra("title", "推送消息");
        view.getContext().startActivity(intent);
    }
}
