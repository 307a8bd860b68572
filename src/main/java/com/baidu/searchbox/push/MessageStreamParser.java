/*
 * Adapts the stored server push messages of one category into CommandMessage items and reacts to
 * user actions on them. buildItems fetches raw rows from BaiduMsgControl, starting from an anchor
 * message's priority. toMessages and parseMessage convert those rows, and the comparator and
 * isDuplicate order and de-duplicate them by time and by channel. accepts opens a command item's
 * scheme, command or URL and records statistics. isDisplayable deletes the item's row from the
 * store, and several methods also mark messages read.
 */
package com.baidu.searchbox.push;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.push.message.CommandMessageData;
import com.baidu.searchbox.push.message.MessageData;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parser for common push message
 *
 */
public class MessageStreamParser extends BaseMessageStreamParser {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    /**
     * Category id passed to the category queries and read-marks, and recorded in the statistics
     * events.
     */
    private int mCateId;

    public MessageStreamParser(int cateId) {
        mCateId = cateId;
    }

    @Override
    public List<PushMessage> toMessages(List<?> list) {
        List<PushMessage> messages = new ArrayList<PushMessage>();

        if (list != null) {
            for (Object o : list) {
                // The cast holds because parseMessage only builds CommandMessage; inputs it
                // rejects come back null and are dropped here.
                CommandMessage item = (CommandMessage) parseMessage(o);
                if (item != null) {
                    messages.add(item);
                }
            }
        }

        return messages;
    }

    /**
     * Parse a single message
     */
    @Override
    public PushMessage parseMessage(Object obj) {
        CommandMessage menuItem = null;

        // Anything that is not a ServerPushMsg, including null, yields null.
        if (obj != null && obj instanceof PushMsgManager.ServerPushMsg) {
            PushMsgManager.ServerPushMsg item = (PushMsgManager.ServerPushMsg)obj;
            menuItem = new CommandMessage();
            menuItem.title = item.mTitle;
            menuItem.content = item.mContent;
            // Scaling by 1000L in long arithmetic avoids int overflow: a pushTime of 1500000000
            // gives a time of 1500000000000.
            menuItem.time = item.pushTime * 1000L;
            menuItem.url = item.mUrl;
            menuItem.channel = item.mMsgId;
            // The raw pushTime is also kept as priority, and buildItems later passes it back as
            // the starting point for loading.
            menuItem.priority = item.pushTime;
            menuItem.flags = item.o2oFrame;
            menuItem.mOpenType = item.mOpenType;
            menuItem.mScheme = item.mScheme;

            // Command text is copied only for command types 1 and 2; any other type leaves command
            // at its default.
            if (item.commandType == 1) {
                menuItem.command = item.mCommand;
            }

            if (item.commandType == 2) {
                menuItem.command = item.mCommand;
            }

            menuItem.source = item.source;
            String ext = item.mExt;
            // An ext value that fails to parse as JSON leaves ext unset, but the message is still
            // returned.
            try {
                JSONObject json = new JSONObject(ext);
                menuItem.ext = parseExt(json);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e("MessageStreamItemParser", "normal MessageStreamItem parse e:" + e);
                }
            }
        }
        return menuItem;
    }

    /**
     * Load raw messages of this category, using the given message's priority as the starting point
     */
    @Override
    public List<?> buildItems(PushMessage message, int limit) {
        // Without a CommandMessage anchor, -1 is sent to the store as the starting point.
        int since = -1;
        if (message != null && message instanceof CommandMessage) {
            since = ((CommandMessage)message).priority;
        }

        return BaiduMsgControl.getInstance(AppRuntime.getAppContext()).getCateMsgs(mCateId, since, limit);
    }

    @Override
    public boolean hasMoreData() {
        // Marks the category's messages, then the category itself, then all messages read, and
        // returns true unconditionally.
        BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markCateMsgsRead(mCateId, false);
        BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markCateRead(mCateId);
        BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        return true;
    }

    @Override
    public boolean isDuplicate(PushMessage v1, PushMessage v2) {
        if (v1 != null && v1 instanceof CommandMessage && v2 != null && v2 instanceof CommandMessage) {
            // Items count as duplicates when their channel strings, which parseMessage fills from
            // the message id, match; TextUtils.equals also treats two nulls as equal.
            return TextUtils.equals(((CommandMessage)v1).channel, ((CommandMessage)v2).channel);
        }
        return false;
    }

    @Override
    public Comparator<PushMessage> getComparator() {
        return new MessageItemComparator(this);
    }

    @Override
    public boolean accepts(final MessageData item) {
        if (item != null && item instanceof CommandMessageData) {
            CommandMessageData cmdItem = (CommandMessageData)item;
            // The scheme is tried first; the command and URL branches run only when the scheme is
            // empty or invokeScheme reports failure.
            if (!(TextUtils.isEmpty(cmdItem.mScheme) ||
                    !MessageUtils.invokeScheme(AppRuntime.getAppContext(), cmdItem.mScheme))) {
                if (DEBUG) {
                    Log.i("MessageStreamItemParser", "invoke scheme:" + cmdItem.mScheme);
                }
            } else if (TextUtils.isEmpty(cmdItem.command)) {
                String url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(cmdItem.url);
                // Open types 3, 2 and 1 choose search loading, the light browser or plain URL
                // loading; any other open type falls back to msgType, where SWITCH_ON picks the
                // light browser.
                if (cmdItem.mOpenType == 3) {
                    Utility.loadSearchUrl(AppRuntime.getAppContext(), url, false);
                } else if (cmdItem.mOpenType == 2) {
                    LightBrowserActivity.startLightBrowserActivity(AppRuntime.getAppContext(), url);
                } else if (cmdItem.mOpenType == 1) {
                    Utility.loadUrl(AppRuntime.getAppContext(), url, true, false);
                } else if (PushConstants.PushSwitchValues.SWITCH_ON == cmdItem.msgType) {
                    LightBrowserActivity.startLightBrowserActivity(AppRuntime.getAppContext(), url);
                } else {
                    Utility.loadUrl(AppRuntime.getAppContext(), url, true, false);
                }
            } else {
                Utility.invokeCommand(AppRuntime.getAppContext(), cmdItem.command);
            }

            // Both statistics events and the markAllRead below run for every CommandMessageData,
            // whichever way it was opened.
            Map<String,String> valuesMap = new HashMap<String, String>();
            valuesMap.put("type", "scene");
            valuesMap.put("page", String.valueOf(mCateId));
            valuesMap.put("pdt", cmdItem.sourceTag);
            UbcStatistics.onEvent("164", valuesMap);

            List<String> values = new ArrayList<String>();
            values.add(String.valueOf(mCateId));
            values.add(cmdItem.extraData);
            StatisticsHelper.addEvent(AppRuntime.getAppContext(), "014804", values);

            BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
            return true;
        }
        return false;
    }

    @Override
    public boolean isDisplayable(PushMessage item) {
        boolean result = false;

        if (item != null && item instanceof CommandMessage) {
            CommandMessage commandMessage = (CommandMessage)item;

            // channel id to long in db
            Long cid = null;
            try {
                // A null or non-numeric channel throws NumberFormatException, which leaves cid
                // null, so the method returns false without touching the store.
                cid = Long.valueOf(commandMessage.channel);
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }

            if (cid == null) {
                return false;
            }

            List<Long> cids = new ArrayList<Long>(1);
            cids.add(cid);

            // Deletes exactly this one message id; the statistics event is recorded only if the
            // store reports success.
            result = BaiduMsgControl.getInstance(AppRuntime.getAppContext()).deleteMsgs(cids, true);

            // statistics delete action
            if (result) {
                List<String> values = new ArrayList<String>();
                values.add(String.valueOf(mCateId));
                if (item instanceof CommandMessage) {
                    values.add(((CommandMessage) item).channel);
                }

                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "014805", values);
            }
        }

        return result;
    }
}
