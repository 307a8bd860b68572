/*
 * Finishes building an IM push notification after group info has been looked up, then hands it to
 * the display path for its group type. It fills the nickname and icon from the first group entry
 * and applies the notification privacy setting to the title and text. The ticker is then built
 * from both.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.account.im.GroupWrapInfo;
import com.baidu.searchbox.push.PushNotifier;

import java.util.List;

class ImMsgNotifyCallback implements GroupInfoManager.GroupInfoCallback {
    final ImMsgReceiver receiver;
    final PushNotifier.PushMessage notifyBuilder;

    ImMsgNotifyCallback(ImMsgReceiver receiver, PushNotifier.PushMessage notifyBuilder) {
        this.receiver = receiver;
        this.notifyBuilder = notifyBuilder;
    }

    @Override
    public void onResult(int errno, List<GroupWrapInfo> apps) {
        // On a non-zero errno, or a null or empty list, the app id is used as the nickname and the
        // icon is left unchanged.
        if (errno == 0 && apps != null && apps.size() > 0) {
            notifyBuilder.setNickname(apps.get(0).getDisplayName());
            if (apps.get(0).getGroupInfo() != null) {
                notifyBuilder.setIcon(apps.get(0).getGroupInfo().getHeadUrl());
            }
        } else {
            notifyBuilder.setNickname(notifyBuilder.getAppId());
        }

        String title;
        String msg;
        int privacy = IMBoxManager.getNotificationPrivacy(SearchBoxApp.getAppContext());
        // A privacy value of 1 shows the app name and a generic message string in place of the
        // sender and content. Any other value shows the nickname and description.
        if (privacy == 1){
            title = SearchBoxApp.getAppContext().getResources().getString(R.string.app_name);
            msg = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_content);
        } else {
            title = notifyBuilder.getNickname();
            msg = notifyBuilder.getDescription();
        }
        notifyBuilder.setTitle(title);
        notifyBuilder.setDescription(msg);
        notifyBuilder.setTicker2(title + ":" + msg);
        // Normal groups go through the receiver's sendNotification, and star groups through the
        // icon-loading path. Any other type shows nothing.
        if (notifyBuilder.getGroupType() == ImMsgReceiver.GroupMessage.GROUP_TYPE_NORMAL){
            receiver.sendNotification(SearchBoxApp.getAppContext(), notifyBuilder);
        } else if (notifyBuilder.getGroupType() == ImMsgReceiver.GroupMessage.GROUP_TYPE_STAR){
            ImMsgReceiver.showNotificationWithIcon(SearchBoxApp.getAppContext(), notifyBuilder);
        }
    }
}
