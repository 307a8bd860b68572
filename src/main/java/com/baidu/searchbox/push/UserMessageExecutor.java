/*
 * Opens and deletes user chat rows. Opening looks up the ChatUser for the row's contacterId
 * synchronously and starts the IM plugin chat with that user's buid, the nickname set through
 * setNickName and the row's msgtype. It then logs usage events, and the outcome reaches the
 * listener later through UserMessageCallback. Deleting removes the contact's stored messages and
 * reports through the listener, logging the buid on success.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class UserMessageExecutor extends MessageOperation {
    /**
     * ANDing with true leaves GLOBAL_DEBUG as it is. Package visibility lets UserMessageCallback
     * share the same switch.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    /**
     * nickName is null until setNickName is called, and it is passed as it stands to invokeChat.
     */
    private String nickName ;
    
    @Override
    public boolean execute(final MyMessageItem item, MessageOperation.OperationListener executeCallback) {
        boolean result = false;
        if (item != null && item instanceof UserMessage) {
            UserMessage userMessage = (UserMessage)item;
            ChatUser user = IMBoxManager.getChatUserSync(SearchBoxApp.getAppContext(),
                    userMessage.contacterId);
            if (DEBUG) {
                Log.d("UserMessageExecutor", "execute:user----" + user);
            }
            // An unknown contact returns false without calling the listener.
            if(user == null)
            {
                return false;
            } else{
                final long BUID = user.getBuid();
                String nickName = getNickName();
                ImPluginHelper.invokeChat(String.valueOf(BUID),nickName,
                        userMessage.msgtype, new UserMessageCallback(this, item, executeCallback));

                Map<String,String> param = new HashMap<String,String>();
                param.put("type", "c2c");
                UbcStatistics.onEvent("163", param);
                StatisticsHelper.addValueEvent(SearchBoxApp.getAppContext(),"014802",String.valueOf(BUID));
            }
            // true here means only that the chat request was issued; the callback reports success
            // or failure.
            result = true;
        } else {
            notifyExecuteResult(0, item, executeCallback);
        }
        return result;
    }
    private String getNickName() {
        return nickName;
    }
    
    public void setNickName(String nick_name) {
        nickName = nick_name;
    }

    @Override
    public boolean delete(MyMessageItem item, MessageOperation.OperationListener deleteCallback) {
        if (item != null && item instanceof UserMessage) {
            UserMessage uM = (UserMessage)item;
            // Category 0 is used with the contacter id, and a non-negative result counts as
            // success. The method returns false on every path, so only the listener carries the
            // outcome.
            long result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(), 0,
                    uM.contacterId, false);
            if (result >= 0) {
                notifyDeleteResult(1, item, deleteCallback);
                long contacterId = uM.contacterId;
                ChatUser tmp = IMBoxManager.getChatUserSync(SearchBoxApp.getAppContext(),contacterId);
                // The buid is logged only if the user can still be looked up after the deletion.
                if(tmp != null){
                    long BUID =  tmp.getBuid();
                    StatisticsHelper.addValueEvent(SearchBoxApp.getAppContext(),"014803",String.valueOf(BUID));
                }
            } else {
                notifyDeleteResult(0, item, deleteCallback);
            }
        } else {
            notifyDeleteResult(0, item, deleteCallback);
        }
        return false;
    }
}
