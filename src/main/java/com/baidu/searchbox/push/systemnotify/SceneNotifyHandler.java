/*
 * Handles clicks on scene notifications: createMessage copies scheme, command, URL, category and
 * flag extras into a CommandNotification. handle opens it by the first route that applies, then
 * marks it read on a background task. The routes, in order, are the message center category page,
 * the scheme, the command, and finally the URL on the UI thread.
 */
package com.baidu.searchbox.push.systemnotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;
import com.baidu.searchbox.push.systemnotify.message.CommandNotification;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SceneNotifyHandler extends NotifyAction {
    @Override
    public boolean handle(BaseNotification message) {
        if ((message != null) && (message instanceof CommandNotification)) {
            CommandNotification command = (CommandNotification) message;
            Context ctx = AppRuntime.getAppContext();
            // When bit 8 of the "key_flag" value is 1, the category's message center page opens in
            // place of any scheme, command or URL.
            if (MessageUtils.getFlagBit8(command.channelType) == 1) {
                Intent intent = new Intent("com.baidu.searchbox.action.HOME");
                intent.setClass(AppRuntime.getAppContext(), MainActivity.class);
                intent.putExtra("invoke_fragment", "MyMsgCenterCategorySecState");
                intent.putExtra("has_transition", false);
                intent.putExtra("cateId", command.mCateId);
                Utility.startActivitySafely(ctx, intent);
            } else if (MessageUtils.isSchemeAvailable(ctx, command.mScheme)) {
                MessageUtils.invokeScheme(ctx, command.mScheme);
            } else if (!TextUtils.isEmpty(command.mCommand)
                    && Utility.isCommandAvaliable(ctx, command.mCommand)) {
                Utility.invokeCommand(ctx, command.mCommand);
            } else {
                // The URL fallback is posted to the UI thread.
                Utility.runOnUiThread(new SceneOpenUrlTask(this, command));
            }
            // Read marking runs whichever route was taken.
            List<String> ids = new ArrayList(1);
            ids.add(command.mMsgId);

            TaskScheduler.execute(new MarkReadTask(this, ctx, ids, command), "baidu_msg_db_mark_read_display");
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public BaseNotification createMessage(Bundle bundleExt) {
        CommandNotification command = new CommandNotification();
        command.mScheme = bundleExt.getString("schema");
        command.mCommand = bundleExt.getString("command");
        command.mMsgId = bundleExt.getString("msg_id");
        command.mCateId = bundleExt.getInt("cate_id", 0);
        command.mOpenType =bundleExt.getInt("opentype", 0);
        // Bundle.getInt without a default reads a missing key as 0, as for "key_flag" below.
        command.showStyle = bundleExt.getInt("o2o");
        command.mUrl = bundleExt.getString("url");
        command.channelType = bundleExt.getInt("key_flag");
        command.channelName = bundleExt.getString("extra_id");
        return command;
    }
}
