/*
 * Bus event naming one source ID together with a reset flag. postSource and postSourceWithReset
 * build it, log it with Log.d when DEBUG is set, and release it on RxBus.
 */
package com.baidu.searchbox.newtips.message;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

/**
 * 改变源数据消息，引导各自Provider刷新数据
 */
public class ChangeSourceMessage {

    public final static boolean DEBUG = AppRuntime.DEBUG;

    public NewTipsSourceID sourceId;
    // 默认为false
    public boolean resetData;

    /**
     * Both values are stored as given; neither is checked, so a null sourceID travels in the
     * message.
     */
    public ChangeSourceMessage(NewTipsSourceID sourceID, boolean isResetData) {
        sourceId = sourceID;
        resetData = isResetData;
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NewTipsChangeSourceMessage");
        strBuilder.append("#mNewTipsSourceID=").append(sourceId).
                append(", mIsResetData=").append(resetData);
        return strBuilder.toString();
    }

    /**
     * Shorthand that always sends resetData as false.
     */
    public static void postSource(NewTipsSourceID sourceID) {
        postSourceWithReset(sourceID, false);
    }

    /**
     * The reset flag reaches receivers only through the message field; this method does nothing
     * with it beyond copying and logging.
     */
    public static void postSourceWithReset(NewTipsSourceID sourceID, boolean isResetData) {
        ChangeSourceMessage msg = new ChangeSourceMessage(sourceID, isResetData);

        if (DEBUG) {
            Log.d("NewTipsChangeSourceMessage", "postNewTipsSrcMsg, newTipsSrcMessage=" + msg);
        }
        RxBus.release(msg);
    }
}
