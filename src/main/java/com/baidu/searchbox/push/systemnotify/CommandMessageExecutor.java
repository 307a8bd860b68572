/*
 * Handles command pushes (the dispatcher maps msg_type 3 here). parseMessage keeps only the id,
 * group, time and "command" string in a holder tagged priority 3. dispatch then posts that command
 * to the UI thread if Utility says it is available, and shows a failure toast if not. report does
 * nothing, so this kind of message is never stored in the local message database.
 */
package com.baidu.searchbox.push.systemnotify;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.systemnotify.message.NotifyHolder;
import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;

public class CommandMessageExecutor extends NotifyHandler<NotifyHolder> {

    @Override
    public void dispatch(NotifyHolder holder) {
        // Priority 3 is what parseMessage sets; holders built by the scene (2) or invoke (1)
        // executors are ignored here.
        if (holder != null && holder.priority == 3) {
            PushMsgManager.ServerPushMsg item = holder.listener;
            if (item != null) {
                final String command = item.mCommand;
                boolean isAvailable = Utility.isCommandAvaliable(AppRuntime.getAppContext(),
                        command);
                if (isAvailable) {
                    Utility.runOnUiThread(new CommandTask(this, command));
                } else {
                    showFailureToast();
                }
            }
        }
    }

    @Override
    protected void report(NotifyHolder holder) {

    }


    @Override
    public NotifyHolder parseMessage(String msgId, int groupId, JSONObject jsonObject, long time, int type, int pos) {
        PushMsgManager.ServerPushMsg item = new PushMsgManager.ServerPushMsg();
        item.mMsgId = msgId;
        item.groupId = groupId;
        // time is narrowed to int, so a value above Integer.MAX_VALUE wraps around.
        item.pushTime = (int) time;
        // optString returns an empty string when "command" is absent, and the availability check
        // then decides.
        item.mCommand = jsonObject.optString("command");

        NotifyHolder holder = new NotifyHolder(3);
        holder.listener = item;
        return holder;
    }
}
