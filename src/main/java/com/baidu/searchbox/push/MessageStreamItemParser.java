/*
 * Turns IM text messages fetched for mPaId into AppPushMessage items and performs the IM-side
 * actions of the message stream. Fetching runs buildItems, then toMessages, then parseMessage,
 * which reads each TextMsg body as JSON. getComparator supplies time order, and isDuplicate
 * matches by msgId. accepts opens a clicked message and logs it, hasMoreData marks messages read,
 * and isDisplayable deletes a message from the IM store. Every IM call and statistics event uses
 * the id given to the constructor.
 */
package com.baidu.searchbox.push;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.push.message.AppMessage;
import com.baidu.searchbox.push.message.MessageData;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStreamItemParser extends BaseMessageStreamParser {
    /**
     * Equals AppRuntime.GLOBAL_DEBUG; the & true does not change the value.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    /**
     * Id passed to every IM fetch, delete and mark-read call, and recorded in each statistics
     * event.
     */
    private long mPaId = 0L;

    public MessageStreamItemParser(long paId){
        super();
        mPaId = paId;
    }

    @Override
    public List<PushMessage> toMessages(List<?> list) {
        List<PushMessage> messages = new ArrayList<PushMessage>();
        // A null list yields an empty list. Entries that parseMessage rejects are dropped, so the
        // result can be shorter than the input.
        if (list != null) {
            for (Object o : list) {
                AppPushMessage msg = (AppPushMessage) parseMessage(o);
                if (msg != null) {
                    messages.add(msg);
                }
            }
        }
        return messages;
    }

    @Override
    public PushMessage parseMessage(Object o) {
        PushMessage message = null;
        // Only TextMsg bodies are parsed; null, any other object, or empty text gives null.
        if (o != null && o instanceof TextMsg) {
            TextMsg msg = (TextMsg) o;
            AppPushMessage pushMsg = new AppPushMessage();
            String strParsed = msg.getText();
            if (DEBUG) {
                Log.i("MessageStreamItemParser", "MessageStreamItem parse msg:" + strParsed);
            }
            if (!TextUtils.isEmpty(strParsed)) {
                JSONObject json;
                try {
                    json = new JSONObject(strParsed);
                    // title, description, url, time and app_id are required: getString and getLong
                    // throw when any is missing, and the catch returns null. The other fields use
                    // opt* calls and default to 0 or an empty string.
                    JSONObject jsonMsg = json.getJSONObject("msg");
                    pushMsg.title = jsonMsg.getString("title");
                    pushMsg.content = jsonMsg.getString("description");
                    pushMsg.url = jsonMsg.getString("url");
                    // The JSON time is in seconds; for example, 12 becomes 12000 ms in
                    // PushMessage.time.
                    pushMsg.time = json.getLong("time") * 1000L;
                    pushMsg.flags = jsonMsg.optInt("o2o");
                    pushMsg.mOpenType = jsonMsg.optInt("opentype");
                    pushMsg.appId = json.getString("app_id");
                    pushMsg.source = json.optString("pdt");
                    JSONObject jsonExt = jsonMsg.optJSONObject("ext");
                    pushMsg.mScheme = jsonMsg.optString("schema");
                    pushMsg.ext = parseExt(jsonExt);
                } catch (JSONException e) {
                    if (DEBUG) e.printStackTrace();
                    return message;
                }
                // msgId comes from the IM message, not from the JSON, and is the key used by
                // isDuplicate and the comparator.
                pushMsg.msgId = msg.getMsgId();
                return pushMsg;
            }
        }
        return message;
    }

    @Override
    public List<?> buildItems(PushMessage msg, int num) {
        // With no anchor message, the fetch uses msgId 0.
        long msgId = 0;
        if (msg != null && msg instanceof AppPushMessage) {
            msgId = ((AppPushMessage)msg).msgId;
        }
        // The count is always passed as zero or negative: 20 becomes -20, -5 stays -5, and 0 stays
        // 0.
        return BIMManager.fetchMessageSync(AppRuntime.getAppContext(), mPaId, msgId, num < 0 ? num : 0 - num);
    }

    @Override
    public boolean hasMoreData() {
        // Marks every message under mPaId as read, in IMBoxManager and in ImMsgReadControl, and
        // then always returns true.
        IMBoxManager.setAllMsgRead(AppRuntime.getAppContext(), 0, mPaId, false);
        ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        return true;
    }

    @Override
    public boolean isDuplicate(PushMessage msg1, PushMessage msg2) {
        boolean same = false;
        // Two messages match only when both are AppPushMessage with equal msgId; a null or any
        // other type never matches.
        if (msg1 != null && msg1 instanceof AppPushMessage && 
                msg2 != null && msg2 instanceof AppPushMessage) {
            same = ((AppPushMessage)msg1).msgId == ((AppPushMessage)msg2).msgId;
        }
        return same;
    }

    @Override
    public Comparator<PushMessage> getComparator() {
        return new MessageStreamItemComparator(this);
    }

    @Override
    public boolean accepts(MessageData item) {
        boolean result = false;
        // Opens a clicked AppMessage and records it. Returns false, doing nothing, for null or any
        // other MessageData type.
        if (item != null && item instanceof AppMessage) {
            AppMessage message = (AppMessage) item;
            boolean invoked = false;
            // A non-empty scheme that MessageUtils.invokeScheme handles takes precedence over the
            // URL.
            if(!TextUtils.isEmpty(message.mScheme) && MessageUtils.invokeScheme(AppRuntime.getAppContext(), message.mScheme)){
                invoked = true;
                if (DEBUG) Log.i("MessageStreamItemParser", "invoke scheme:" + message.mScheme);
            }
            if (!invoked) {
                // The URL passes through processUrl, decorateUrl and getUrl, in that order, before
                // it is opened.
                UrlProcessor processor = UrlProcessor.getInstance(AppRuntime.getAppContext());
                String url = processor.processUrl(message.url);
                url = processor.decorateUrl(url, false);
                url = processor.getUrl(url);
                // mOpenType 3 loads it as a search URL, 2 opens the light browser, and 1 loads it
                // in the browser. Any other value falls back on msgType to choose between those
                // last two.
                if (message.mOpenType == 3) {
                    Utility.loadSearchUrl(AppRuntime.getAppContext(), url, false);
                } else if (message.mOpenType == 2) {
                    LightBrowserActivity.startLightBrowserActivity(AppRuntime.getAppContext(), url);
                } else if (message.mOpenType == 1) {
                    Utility.loadUrl(AppRuntime.getAppContext(), url, true, false);
                } else {
                    if (PushConstants.PushSwitchValues.SWITCH_ON == message.msgType) {
                        LightBrowserActivity.startLightBrowserActivity(AppRuntime.getAppContext(), url);
                    } else {
                        Utility.loadUrl(AppRuntime.getAppContext(), url, true, false);
                    }
                }
            }
            // Logging, statistics and marking all read happen whether the scheme path or the URL
            // path was taken.
            Map<String, String> ubcParams = new HashMap<String, String>();
            ubcParams.put("type", "service");
            ubcParams.put("page", message.appId);
            ubcParams.put("pa", String.valueOf(mPaId));
            ubcParams.put("pdt",message.sourceTag);
            UbcStatistics.onEvent("164", ubcParams);
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(mPaId));
            args.add(String.valueOf(message.msgId));
            StatisticsHelper.recordEvent(AppRuntime.getAppContext(), 
                    "014804", args);
            ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
            result = true;
        }
        return result;
    }

    @Override
    public boolean isDisplayable(PushMessage item) {
        boolean deleted = false;
        if (item != null && item instanceof AppPushMessage) {
            AppPushMessage appMsg = (AppPushMessage) item;
            // Deletes the message from the IM store. A result of 0 or more counts as success and
            // is recorded as event 014805, so a true return means the delete succeeded.
            if (BIMManager.deleteMsgs(AppRuntime.getAppContext(), mPaId, new long[] { appMsg.msgId }, false) >= 0) {
                deleted = true;
                List<String> args = new ArrayList<String>();
                args.add(String.valueOf(mPaId));
                if (item instanceof AppPushMessage) args.add(String.valueOf(((AppPushMessage)item).msgId));
                StatisticsHelper.recordEvent(AppRuntime.getAppContext(), 
                        "014805", args);
            }
        }
        return deleted;
    }
}
