/*
 * Handles invoke pushes (the dispatcher maps msg_type 2 here). parseMessage copies the display,
 * category, position and command fields from the data JSON into a ServerPushMsg inside a
 * priority-1 holder. report may save that message in the local message database. dispatch runs its
 * command on the UI thread, or shows a failure toast, and then marks messages read. For fetched
 * messages the dispatcher calls parseMessage, report and dispatch in that order. For socket
 * messages it calls only parseMessage and report, and report is skipped when the foreground flag
 * is set.
 */
package com.baidu.searchbox.push.systemnotify;

import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.systemnotify.message.NotifyHolder;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 唤起类型推送消息处理器
 */
public class InvokeMessageExecutor extends NotifyHandler<NotifyHolder> {

    /**
     * Only gates the debug log calls; it has no effect on behaviour.
     */
    private static final boolean DEBUG = AppRuntime.DEBUG;


    @Override
    public void dispatch(NotifyHolder holder) {
        if (DEBUG) {
            Log.i("PushInvokeMsgExecutor", "excute sceneItem:" + holder);
        }

        // Priority 1 is what parseMessage sets, so holders from the other executors fall through
        // untouched.
        if (holder != null && holder.priority == 1) {
            PushMsgManager.ServerPushMsg item = holder.listener;
            if (item != null) {
                final String command = item.mCommand;
                boolean isAvailable = Utility.isCommandAvaliable(AppRuntime.getAppContext(),
                        command);
                if (DEBUG) {
                    Log.i("PushInvokeMsgExecutor", "excute isCommandAvaliable:" + isAvailable);
                }
                if (isAvailable) {
                    Utility.runOnUiThread(new InvokeCommandTask(this, command));
                }
                else {
                    showFailureToast();
                }

                // The category and all messages are marked read whether the command ran or failed.
                BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markCateRead(item.mCateId);
                BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
            }
        }
    }

    @Override
    protected NotifyHolder parseMessage(final String msgId, final int groupId, final JSONObject jsonObject,
                                                    final long time, final int type, final int pos) {

        PushMsgManager.ServerPushMsg item = new PushMsgManager.ServerPushMsg();

        item.mMsgId = msgId;
        item.groupId = groupId;
        item.mType = type;
        // mMsgType is fixed at 2 here, so the check below always sets commandType to 2.
        item.mMsgType = 2;
        item.mIconUrl = jsonObject.optString("icon");
        item.pushTime = (int) time;
        item.mTitle = jsonObject.optString("title");
        item.mContent = jsonObject.optString("description");
        item.mUrl = jsonObject.optString("url");
        // optInt yields 0 when cate_id is missing, and report then treats the message as storable
        // without a subscription check.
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
        NotifyHolder holder = new NotifyHolder(1);
        holder.listener = item;

        return holder;

    }

    @Override
    protected void report(NotifyHolder holder) {
        if (holder != null && holder.priority == 1) {
            final PushMsgManager.ServerPushMsg item = holder.listener;
            // Only messages whose pos is 1 are stored; the dispatcher defaults a missing pos to 0,
            // so such messages skip storage entirely.
            if (null != item && item.mPos == 1) {
                // If the msg_id is already stored, that entry is marked read rather than inserted
                // again, so a repeated push never adds a second row.
                if (BaiduMsgControl.getInstance(AppRuntime.getAppContext()).hasDuplicateMsg(item.mMsgId)) {

                    List<String> readList = new ArrayList<String>(1);
                    readList.add(item.mMsgId);
                    BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markMsgsRead(readList, true);

                } else {

                    CuidSiteInfo cuidSiteInfo = SiteManager.getInstance().getSite(String.valueOf(item.mCateId));
                    // New messages are kept only for category 0 or a subscribed site: cate_id 0 is
                    // inserted, while cate_id 7 with no site info or an unsubscribed site is
                    // dropped.
                    if (item.mCateId == 0 || (cuidSiteInfo != null && cuidSiteInfo.isSubscribed())) {
                        // The message is flagged silent before the insert, so the stored row
                        // carries that flag.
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


}
