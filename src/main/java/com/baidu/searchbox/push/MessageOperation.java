/*
 * Base for per-type message actions. create picks a concrete subclass from an item type and
 * whether the list is the home page, and subclasses implement execute and delete, reporting
 * outcomes through an optional OperationListener. deleteAllChatSessionMsgs fetches chat sessions
 * of three chat types from the IM box and deletes each session's messages through the IM SDK. It
 * records a statistics event for each successful deletion and stops at the first failure.
 */
package com.baidu.searchbox.push;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageOperation {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * On the home page, types 4, 5 and 6 share one handler, types 3 and 7 share another, and type
     * 8 has no case. Off the home page, each of types 1 and 3 through 8 gets its own class.
     * Unmapped types return null in release builds and throw in debug builds; for example,
     * create(8, true) falls to default.
     */
    public static MessageOperation create(int msgType, boolean homePage) {
        MessageOperation mo = null;
        if (homePage) {
            switch (msgType) {
                case 4:
                case 5:
                case 6:
                    mo = new com.baidu.searchbox.push.home.AggregateMessageHandler();
                    break;
                case 3:
                case 7:
                    mo = new com.baidu.searchbox.push.home.ServiceMessageHandler();
                    break;
                case 1:
                    mo = new com.baidu.searchbox.push.home.SceneMessageHandler();
                    break;
                default:
                    if (DEBUG) {
                        throw new RuntimeException(
                                "Unknown MyMessageItem type!");
                    }
                    break;
            }
        } else {
            switch (msgType) {
                case 1:
                    mo = new NormalMessageHandler();
                    break;
                case 4:
                    mo = new UserMessageExecutor();
                    break;
                case 5:
                    mo = new GroupChatMessageExecutor();
                    break;
                case 6:
                    mo = new GroupMessageExecutor();
                    break;
                case 3:
                    mo = new ServiceMessageHandler();
                    break;
                case 7:
                    mo = new ServiceMessageExecutor();
                    break;
                case 8:
                    mo = new CambrianMessageExecutor();
                    break;
                default:
                    if (DEBUG) {
                        throw new RuntimeException("Unknown MyMessageItem type!");
                    }
                    break;
            }
        }
        return mo;
    }

    /**
     * Both notify helpers do nothing when the listener is null, so subclasses can pass a listener
     * straight through.
     */
    protected void notifyExecuteResult(int result, MyMessageItem item, OperationListener listener) {
        if (listener != null) {
            listener.onExecuteResult(result, item);
        }
    }

    public void notifyDeleteResult(int result, MyMessageItem item, OperationListener listener) {
        if (listener != null) {
            listener.onDeleteResult(result, item);
        }
    }

    public abstract boolean execute(MyMessageItem item, OperationListener listener);

    public abstract boolean delete(MyMessageItem item, OperationListener listener);

    /**
     *
     * @return  boolean           true:删除聊天记录成功;  false:删除聊天记录失败
     */
    public boolean deleteAllChatSessionMsgs() {
        // The list names the chat types to fetch. Each type needs a matching branch below, because
        // the loop skips sessions of any other type.
        List<Integer> typeList = new ArrayList<Integer>();
        typeList.add(0);
        typeList.add(3);
        typeList.add(4);
        List<ChatSession> list = IMBoxManager.getChatSession(SearchBoxApp.getAppContext(), typeList);

        ChatSession session;
        // Deletions are not undone: on the first failure the method returns false, sessions
        // handled earlier stay deleted and later ones are left untouched.
        for (int i = 0, size = list.size(); i < size; i++) {
            session = list.get(i);
            if (session.getChatType() == 0) {
                // A negative result counts as failure. For chat type 0 the statistics value is the
                // contact's buid, looked up synchronously, and no event is sent when that lookup
                // returns null.
                long result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(),
                        0, session.getContacter(), false);
                if (result < 0) {
                    return false;
                }else {
                    ChatUser chatUser = IMBoxManager.getChatUserSync(SearchBoxApp.getAppContext(), session.getContacter());
                    if (chatUser != null) {
                        long buid = chatUser.getBuid();
                        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "014803", String.valueOf(buid));
                    }
                }
            } else if (session.getChatType() == 3) {
                // Chat types 3 and 4 delete with the same arguments, and both log the contacter id
                // itself instead of a looked-up buid.
                long result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(),
                        1, session.getContacter(), false);
                if (result < 0) {
                    return false;
                }else {
                    StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "014803", String.valueOf(session.getContacter()));
                }
            } else if (session.getChatType() == 4) {
                long result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(),
                        1, session.getContacter(), false);
                if (result < 0) {
                    return false;
                }else {
                    StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "014803", String.valueOf(session.getContacter()));
                }
            }
        }

        return true;
    }

    /**
     * Callback for operation outcomes; the result codes come unchanged from the subclass.
     */
    public interface OperationListener {
        public void onDeleteResult(int result, MyMessageItem item);

        public void onExecuteResult(int result, MyMessageItem item);
    }
}
