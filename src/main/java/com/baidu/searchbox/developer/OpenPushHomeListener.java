package com.baidu.searchbox.developer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.push.PushUtil;
import com.baidu.searchbox.util.UrlProcessor;

class OpenPushHomeListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    OpenPushHomeListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String cuid = UrlProcessor.getInstance(v.getContext())
                .getUid();
        String chan_uid = PushUtil.getUserId(v.getContext());
        String chan_chid = PushUtil.getChannelId(v.getContext());
        String url = "http://searchbox.example/push/homePage";
        // Each key is always appended and gets an empty value when its id is empty; for example,
        // no channel id leaves "&chcid=" at the end. Values are appended without URL encoding.
        url += "?cuid=";
        if (!TextUtils.isEmpty(cuid)) {
            url += cuid;
        }
        url += "&chuid=";
        if (!TextUtils.isEmpty(chan_uid)) {
            url += chan_uid;
        }
        url += "&chcid=";
        if (!TextUtils.isEmpty(chan_chid)) {
            url += chan_chid;
        }
        Intent intent = new Intent(v.getContext(), SettingsCommonActivity.class);
        intent.putExtra("load_url", url);
        intent.putExtra("title", "推送消息");
        v.getContext().startActivity(intent);
    }
}
