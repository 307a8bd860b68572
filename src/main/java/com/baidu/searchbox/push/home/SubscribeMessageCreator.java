/*
 * Builds a subscription aggregate by pairing the latest push messages with the sites of one class
 * type. It also takes that class type's title from SiteManager's aggregate infos.
 */
package com.baidu.searchbox.push.home;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.MessageItemManager;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.subscribes.AggregateInfo;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;

import java.util.ArrayList;
import java.util.List;

public class SubscribeMessageCreator extends MessageCreator<MyMessageItem> {

    @Override
    public List<MyMessageItem> loadMessages(int msgType, int classType) {
        Context appContext = AppRuntime.getAppContext();
        List<MyMessageItem> msgList = new ArrayList<MyMessageItem>();
        BaiduMsgControl bmc = BaiduMsgControl.getInstance(appContext);
        List<PushMsgManager.PushMsg> msgs = bmc.getLatestMsgs();
        List<CuidSiteInfo> sites = SiteManager.getInstance().getSites(false);
        // Both lists must be non-null, or the result is empty.
        if (msgs != null && sites != null) {
            for(PushMsgManager.PushMsg msg : msgs) {
                // Only ServerPushMsg entries are considered, because the match needs their
                // mCateId.
                if (msg != null && msg instanceof PushMsgManager.ServerPushMsg) {
                    for (CuidSiteInfo site : sites) {
                        // The match compares strings: a message with mCateId 5 pairs with a site
                        // whose app id is "5", not "05". A message that matches two sites is added
                        // twice.
                        if (site.getClassType() == classType && TextUtils.equals(site.getAppId(), String.valueOf(((PushMsgManager.ServerPushMsg) msg).mCateId))) {
                            // isSilent is set before createItem, so the item is built from a
                            // message that already carries its category's read state.
                            msg.isSilent = bmc.hasCateMsgRead(AppRuntime.getAppContext(), ((PushMsgManager.ServerPushMsg) msg).mCateId);
                            MyMessageItem item = MessageItemManager.getInstance().getNormalRenderer().createItem(msg);
                            if (item != null) {
                                msgList.add(item);
                            }
                        }
                    }
                }
            }
        }

        return msgList;
    }

    @Override
    public String getTitle(int msgType, int classType) {
        // Returns the title of the first info whose mType equals classType, or null, in which case
        // TitleLoadTask keeps the default title.
        List<AggregateInfo> infos = SiteManager.getInstance().getAggregateInfos();
        if (infos != null) {
            for (AggregateInfo info : infos) {
                if (info != null && info.mType == classType) {
                    return info.mTitle;
                }
            }
        }
        return null;
    }

}
