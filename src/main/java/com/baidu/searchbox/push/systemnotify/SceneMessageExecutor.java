/*
 * Handles scene pushes (the dispatcher maps msg_type 0 here). parseMessage builds a priority-2
 * holder with the same fields as invoke messages, plus ext, schema, the fg flag word and the pdt
 * source. report saves pos-1 messages in the local message database, or marks a duplicate read.
 * dispatch picks how to open the message. If getFlagBit8 of the fg flags is 1, it opens the
 * message center. Otherwise it tries the scheme and, if that fails, opens the URL on the UI
 * thread. Afterwards it marks the category and all messages read.
 */
package com.baidu.searchbox.push.systemnotify;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.systemnotify.message.NotifyHolder;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统通知处理器
 */
public class SceneMessageExecutor extends NotifyHandler<NotifyHolder> {

    @Override
    public void dispatch(NotifyHolder holder) {
        if (DEBUG) {
            Log.i("MessageExecutor", "PushScene excute item:" + holder);
        }

        // Priority 2 is what parseMessage sets; holders from the other executors are ignored.
        if (holder != null && holder.priority == 2) {
            PushMsgManager.ServerPushMsg item = holder
                    .listener;
            if (item != null) {
                if (MessageUtils.getFlagBit8(item.foreground) == 1) {// 打开消息中心
                    // Starts MainActivity with the HOME action, asking it to open the
                    // message-center category page for cateId without a transition animation.
                    Intent intent = new Intent("com.baidu.searchbox.action.HOME");
                    intent.setClass(AppRuntime.getAppContext(), MainActivity.class);
                    intent.putExtra(
                            "invoke_fragment",
                            "MyMsgCenterCategorySecState");
                    intent.putExtra("has_transition", false);
                    intent.putExtra("cateId", item.mCateId);
                    Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
                } else if (!isSchemeAvailable(item.mScheme)) {

                    Utility.runOnUiThread(new SceneUrlTask(this, item));

                }

                // Marking read happens after every branch, including when nothing could be opened.
                BaiduMsgControl.getInstance(
                        AppRuntime.getAppContext()).markCateRead(item.mCateId);
                BaiduMsgControl.getInstance(
                        AppRuntime.getAppContext()).markAllRead();
            }
        }

    }


    @Override
    protected NotifyHolder parseMessage(final String msgId, final int groupId, final JSONObject jsonObject,
                                                    final long time, final int type, final int pos) {

        if (DEBUG) {
            Log.i("MessageExecutor", "PushScene parseData");
        }

        PushMsgManager.ServerPushMsg item = new PushMsgManager.ServerPushMsg();
        item.mMsgId = msgId;
        item.groupId = groupId;
        item.mType = type;
        item.mMsgType = 0;
        item.mIconUrl = jsonObject.optString("icon");
        item.pushTime = (int) time;
        item.mTitle = jsonObject.optString("title");
        item.mContent = jsonObject.optString("description");
        item.mUrl = jsonObject.optString("url");
        // A missing cate_id gives 0, which report stores without a subscription check.
        item.mCateId = jsonObject.optInt("cate_id");
        item.mLevel = jsonObject.optInt("level");
        item.sceneType = jsonObject.optInt("scene_type");
        item.mPos = pos;
        item.mCommand = jsonObject.optString("command");
        item.o2oFrame = jsonObject.optInt("o2o");
        item.mOpenType = jsonObject.optInt("opentype");


        if (item.mMsgType == 2) {
            item.commandType = 2;
        }

        item.mExt = jsonObject.optString("ext");
        item.mScheme = jsonObject.optString("schema");
        // A missing fg gives 0; this value drives both the message-center check in dispatch and
        // the dispatcher's foreground check.
        item.foreground = jsonObject.optInt("fg");
        item.source = jsonObject.optString("pdt");

        NotifyHolder holder = new NotifyHolder(2);
        holder.listener = item;

        return holder;
    }

    @Override
    protected void report(NotifyHolder holder) {
        if (holder != null && holder.priority == 2) {
            final PushMsgManager.ServerPushMsg item = holder.listener;
            // Only messages whose pos is 1 are stored; other positions are neither inserted nor
            // marked read.
            if (null != item && item.mPos == 1) {
                // An already stored msg_id is marked read rather than inserted again, so a
                // repeated push never duplicates a row.
                if (BaiduMsgControl.getInstance(AppRuntime.getAppContext()).hasDuplicateMsg(item.mMsgId)) {

                    List<String> readList = new ArrayList<String>(1);
                    readList.add(item.mMsgId);
                    BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markMsgsRead(readList, true);
                } else {

                    CuidSiteInfo cuidSiteInfo = SiteManager.getInstance().getSite(String.valueOf(item.mCateId));
                    // New messages are kept only for category 0 or a subscribed site; for example,
                    // cate_id 5 with no site info is dropped.
                    if (item.mCateId == 0 || (cuidSiteInfo != null && cuidSiteInfo.isSubscribed())) {
                        item.isSilent = true;
                        List<PushMsgManager.ServerPushMsg> msgList = new ArrayList<PushMsgManager.ServerPushMsg>(1);
                        msgList.add(item);

                        BaiduMsgControl.getInstance(AppRuntime.getAppContext()).insertNewMsgs(msgList, true);

                        RxBus.release(item);
                    }
                }

            }
        }
    }

    /**
     * Returns true only when the scheme is non-empty and MessageUtils.invokeScheme reports
     * success. The check itself launches the scheme, so calling it twice would invoke the scheme
     * twice.
     */
    private boolean isSchemeAvailable(String mScheme) {
        if (DEBUG) {
            Log.i("MessageExecutor", "PushSceneMessage excuteScheme:" + mScheme);
        }

        return !TextUtils.isEmpty(mScheme)
                && MessageUtils.invokeScheme(AppRuntime.getAppContext(), mScheme);
    }


}
