package com.baidu.searchbox.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.nettraffic.NetTrafficLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有与推送消息相关的数据
 */
public final class PushMsgManager {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public static int sDefaultLimit = 15;

    private static PushMsgManager sInstance;

    // 监听器
    private List<NewMsgNumListener> mListeners;

    /**
     * Supplies the POST body and reads the server's result code from the response stream. Any
     * non-zero code is treated as a failure by handleFetchResponse.
     */
    public interface PushRequest {
        public UrlEncodedFormEntity buildRequestEntity();

        /**
         * @return 0.success, 5000 server_data_err
         */
        public int parseResultCode(InputStream stream);
    }

    /**
     * This class passes these error statuses: 1 no network, 2 one of the listed server codes, 3
     * code 5000, 4 for an empty response, a non-200 status, a read failure or an unlisted code,
     * and 5 code 74009. The source value is passed back unchanged.
     */
    public interface PushFetchListener {
        /**
         * 拉取推送消息完成
         * 
         * @param allItems 所有消息, 包括静默和正常
         * @param noticedIds 消息ID列表
         * @param msgs 正常消息
         * @param silentMsgs 静默消息
         * @param newMsgNum 新消息条数
         */
        void onPushMsgFetchCompleted(List<? extends PushMsg> allItems, List<Long> noticedIds,
                List<? extends PushMsg> msgs, List<? extends PushMsg> silentMsgs, int newMsgNum);

        /**
         * 拉取推送消息错误
         */
        void onFetchPushMsgError(int errorStatus, int source);
    }

    public interface NewMsgNumListener {
        void onNewMsgNumChanged(int newMsgNum);
    }

    private Context mContext = null;

    private PushMsgManager(Context context) {
        mContext = context;
    }

    /**
     * Only the application context is kept, so the singleton does not hold an activity. The
     * context passed on later calls is ignored.
     */
    public static synchronized PushMsgManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushMsgManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 减去最新消息数, 该方法会通知所有订阅了此事件的listener
     */
    public void subtractNewMsgNum(int subtractNum) {
        // The count never goes below zero. A stored 3 minus 5 saves 0 and notifies listeners with
        // 0.
        int newMsgNum = getNewMsgNum();
        newMsgNum -= subtractNum;
        if (newMsgNum < 0) {
            newMsgNum = 0;
        }
        saveNewMsgNum(newMsgNum);
        notifyListeners(newMsgNum);
    }

    /**
     * 获取新消息数
     */
    public int getNewMsgNum() {
        // Uses the same file and key as saveNewMsgNum, and returns 0 until a count has been saved.
        SharedPreferences prefs =
                mContext.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        return prefs.getInt("xsearch_push_newmsg_num", 0);
    }

    /**
     * 保存新消息数
     * 
     * @param newMsgNum 新消息数
     */
    private void saveNewMsgNum(final int newMsgNum) {
        SharedPreferences prefs =
                mContext.getSharedPreferences("com.baidu.searchbox.push_settings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("xsearch_push_newmsg_num", newMsgNum);
        // commit writes synchronously, so the value is persisted before listeners are notified.
        edit.commit();
    }

    /**
     * Reports only failures; a result code of 0 produces no listener call. Each failure path calls
     * onFetchPushMsgError exactly once: the switch cases that report directly leave hasError
     * false, so the finally block does not report again.
     */
    public void handleFetchResponse(HttpResponse response, PushRequest request, int source,
            PushFetchListener listener) {
        boolean hasError = false;

        if (null == response || null == response.getEntity()) {
            if (DEBUG) {
                Log.d("PushMsgManager", "服务器返回HTTP Response为空 !!");
            }
            if (null != listener) {
                listener.onFetchPushMsgError(4, source);
            }
            return;
        }

        // 流量统计
        HttpEntity entity = response.getEntity();

        // 响应结果的大小的content length大小
        long msgResponseLength = entity.getContentLength();
        // getContentLength is negative when the length is unknown, and the value is logged as is.
        NetTrafficLogger.getInstance(mContext).log("0401", 2, msgResponseLength);

        InputStream resultInputStream = null;
        try {
            Header contentEncoding = entity.getContentEncoding();
            // This is a case-insensitive substring match, so any encoding value containing "gzip"
            // is unwrapped. Otherwise the raw content is read.
            if (contentEncoding != null && contentEncoding.getValue().toLowerCase().contains("gzip")) {
                resultInputStream = new GZIPInputStream(entity.getContent());
            }

            if (resultInputStream == null) {
                resultInputStream = entity.getContent();
            }
            // A missing status line or any status other than 200 is reported as error 4 without
            // reading the body.
            if ((resultInputStream == null) || (response.getStatusLine() == null)
                    || (response.getStatusLine().getStatusCode() != 200)) {
                if (DEBUG) {
                    Log.d("PushMsgManager",
                            "推送消息拉取网络请求失败! HTTP错误状态码为: "
                                    + response.getStatusLine().getStatusCode());
                }
                hasError = true;
            } else {
                // The stream is consumed here and closed in the finally block.
                int code = request.parseResultCode(resultInputStream);
                if (0 != code) {
                    if (DEBUG) {
                        Log.d("PushMsgManager", "服务器返回数据码是: " + code);
                    }
                    switch (code) {

                        case 5000:
                            // 服务端数据错误
                            if (null != listener) {
                                listener.onFetchPushMsgError(3, source);
                            }
                            break;

                        case 5101:
                        case 5102:
                        case 5103:
                        case 5200:
                        case 5201:
                        case 5202:
                        case 5400:
                        case 5401:
                        case 74000:
                        case 74001:
                            if (null != listener) {
                                listener.onFetchPushMsgError(2, source);
                            }
                            break;

                        case 74009:
                            if (null != listener) {
                                listener.onFetchPushMsgError(5, source);
                            }
                            break;

                        // Unlisted non-zero codes fall through to the generic error 4 reported in
                        // finally.
                        default:
                            hasError = true;
                    }
                }
            }
        } catch (IllegalStateException e) {
            // Read and parse failures are folded into the generic error 4.
            hasError = true;
            e.printStackTrace();
        } catch (IOException e) {
            hasError = true;
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            hasError = true;
            e.printStackTrace();
        } finally {
            // Closing the gzip wrapper also closes the entity stream it wraps.
            Utility.closeSafely(resultInputStream);
            if (hasError && (null != listener)) {
                listener.onFetchPushMsgError(4, source);
            }
        }
    }

    /**
     * 从服务器拉取推送消息
     */
    public HttpResponse fetchPushMsgFromServer(Context context, String url, PushRequest request,
            boolean notify, int source, PushFetchListener listener) {
        // When offline, error 1 is reported even if notify is false. Returns null when offline or
        // when the request throws. With notify false, the caller must handle the returned response
        // itself.
        HttpResponse response = null;
        if (!Utility.isNetworkConnected(context)) {
            if (null != listener) {
                listener.onFetchPushMsgError(1, source);
            }
        } else {
            DelegatingHttpClient client = null;
            // The processed URL is the one that is logged, recorded and posted.
            url = UrlProcessor.getInstance(context).processUrl(url);
            if (DEBUG) {
                Log.d("PushMsgManager", "getPushMsgFromServer url: " + url);
            }
            try {
                client = new DelegatingHttpClient(context);
                final HttpPost post = new HttpPost(url);
                post.setEntity(request.buildRequestEntity());

                // 流量统计，记录请求大小和url
                NetTrafficLogger.getInstance(mContext).addRecord("0401",
                        null, 0, post.getEntity().getContentLength(), url);

                response = client.executeSafely(post);
                if (notify) {
                    // With notify true, the response body is consumed and its stream closed before
                    // the response is returned.
                    handleFetchResponse(response, request, source, listener);
                }
            } catch (IllegalArgumentException e) {
                // Every caught failure is passed to handleFetchResponse with a null response,
                // which reports error 4.
                e.printStackTrace();
                if (notify) {
                    handleFetchResponse(null, request, source, listener);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                if (notify) {
                    handleFetchResponse(null, request, source, listener);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (notify) {
                    handleFetchResponse(null, request, source, listener);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                if (notify) {
                    handleFetchResponse(null, request, source, listener);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                if (notify) {
                    handleFetchResponse(null, request, source, listener);
                }
            } finally {
                // Runs whether or not the request succeeded.
                if (null != client) {
                    client.close();
                }
            }
        }

        return response;
    }

    public static class PushMsg {
        public String mFieldId = null;

        public String mExtraId = "";

        public String mMsgId = "";

        /**
         * Defaults to 2. parseMsgItem overwrites it with body.msg_type, which is 0 when that key
         * is absent.
         */
        public int mMsgType = 2;

        public String mTitle = "";

        public String mContent = "";

        public String mIconUrl = "";

        public Bitmap mIcon = null;

        public int pushTime = 0;

        public long mReceiveTime = 0L;

        public int expireTime = 0;

        public int mPos = 0;

        public String mPageId = "";

        public String mUrl = ""; // 消息链接地址

        public String mState = "";

        public String mCommand = "";

        public boolean isSilent = false;

        public int o2oFrame = 0;

        public int foreground = 0; // 1:前台；0：后台

        public int mOpenType = 0;

        /** Where the message came from (its "pdt" field or scheme). */
        public String source;

        /** Extra value sent with the message's statistics. */
        public String statExt;

        /** Time of the message's last update, in seconds. */
        public long lastUpdateTime;

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer();
            sb.append("id:").append(mMsgId).append("\n").append("title:").append(mTitle).append("\n")
                    .append("content:").append(mContent).append("\n").append("iconurl:").append(mIconUrl)
                    .append("\n").append("time:").append(String.valueOf(pushTime)).append("\n").append("expires:")
                    .append(String.valueOf(expireTime)).append("\n").append("pos:")
                    .append(String.valueOf(mPos)).append("\n").append("pageId:").append(mPageId)
                    .append("\n").append("msgType:").append(mMsgType).append("\n").append("url:")
                    .append(mUrl).append("\n").append("command:").append(mCommand).append("\n")
                    .append("o2oframe:").append(o2oFrame).append("\n");
            return sb.toString();
        }
    }

    /**
     * parseMsgItem fills these fields from the message's body.data object.
     */
    public static class ServerPushMsg extends PushMsg {
        public int mType = 0;

        public int groupId;

        public int mLevel = 0;

        public int sceneType = 0;

        public int mCateId = 0;

        public String mExt = null;

        public int commandType = 0; // command为2

        public String mScheme = null;

        public String extraData = null;
    }

    /**
     * 解析推送消息
     * 
     * @param msg
     */
    public ServerPushMsg parseMsgItem(JSONObject msg) {
        if (null == msg) {
            return null;
        }

        // 1. 解析公共部分，包括时间，消息体
        ServerPushMsg result = new ServerPushMsg();
        try {
            if (msg.has("type")) {
                result.mType = msg.optInt("type");
                if (result.mType != 2) {
                    return null;
                }
            }
            result.pushTime = msg.optInt("time");

            final JSONObject body = msg.optJSONObject("body");
            if (null == body) {
                result.mPos = 1;
                return result;
            }

            // 第一优先级,唯一id
            result.mMsgType = body.optInt("msg_type");
            if (result.mMsgType != 0 && result.mMsgType != 2) {
                return null;
            }
            if (body.has("msg_id")) {
                try {
                    result.mMsgId = body.getString("msg_id");
                    // This only checks that the id is numeric; the string form is kept. "123"
                    // passes, while "12a" drops the whole message.
                    Long.parseLong(result.mMsgId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // 第二优先级,群组类型
            result.groupId = body.optInt("group_id");

            final JSONObject data = body.optJSONObject("data");
            if (null == data) {
                result.mPos = 1;
                return result;
            }

            // The default title is used only when the key is absent. A description of "null", in
            // any case, is cleared just below.
            result.mTitle = data.optString("title",
                    mContext.getString(R.string.push_item_default_title));
            result.mContent = data.optString("description", "");
            if (result.mContent.equalsIgnoreCase("null")) {
                result.mContent = "";
            }
            result.mIconUrl = data.optString("icon");
            // In parseMsgList, an expire of 0 or less means the message never expires.
            result.expireTime = data.optInt("expire", 0);
            result.mUrl = data.optString("url");
            result.mLevel = data.optInt("level");
            result.sceneType = data.optInt("scene_type");

            result.mCateId = data.optInt("cate_id");

            result.mOpenType = data.optInt("opentype");
            result.mExt = data.optString("ext");
            result.mScheme = data.optString("schema");

            // 1:前台；0：后台的 ， 默认是 0
            result.foreground = data.optInt("fg");

            // A command that is present but empty or unavailable drops the whole message, not just
            // the command.
            if (data.has("command")) {// 第三优先级，指令
                final String command = data.optString("command");
                if (!TextUtils.isEmpty(command) && Utility.isCommandAvaliable(mContext, command)) {
                    result.mCommand = command;

                    // 若为命令消息，则强制改变选项
                    if (result.mMsgType == 2) {
                        result.commandType = 2;
                    }
                } else {
                    // 指令不可用时丢弃该消息
                    return null;
                }
            }

            result.mPos = 1;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * 解析json数组，获取推送消息列表。
     * 
     * @param contents 推送消息json数组
     */
    public List<ServerPushMsg> parseMsgList(JSONArray contents) {
        // Null or empty input returns null, but input whose entries are all filtered out returns
        // an empty list. Callers must handle both.
        if (null == contents || 0 == contents.length()) {
            return null;
        }

        // Loaded once before the loop. Ids accepted in this call are not added to the set, so
        // repeated ids within one array are all kept.
        Set<String> existIds = BaiduMsgControl.getInstance(mContext).getExistingMsgIds();
        List<ServerPushMsg> itemList = new ArrayList<ServerPushMsg>();
        ServerPushMsg msgItem = null;
        JSONObject mailAdJson, msgJson;
        final int size = contents.length();
        for (int i = 0; i < size; ++i) {
            try {
                mailAdJson = contents.getJSONObject(i);
                // Entries without "content" are skipped, and a JSON error skips only that entry.
                if (mailAdJson.has("content")) {
                    msgJson = mailAdJson.getJSONObject("content");
                    msgItem = parseMsgItem(msgJson);

                    if (msgItem != null) {
                        // pushTime and expireTime are in seconds. With time 1000000 and expire 3600,
                        // the message is kept until the clock passes 1003600000 ms.
                        if ((msgItem.expireTime <= 0)
                                || (System.currentTimeMillis() < (msgItem.pushTime + msgItem.expireTime) * 1000L)) {
                            if (!existIds.contains(msgItem.mMsgId)) {
                                itemList.add(msgItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return itemList;
    }

    /**
     * 通知所有NewMsgNumListener
     * 
     * @param newMsgNum 新消息数
     */
    private void notifyListeners(int newMsgNum) {
        // Listeners are called on the caller's thread while this manager's lock is held.
        synchronized (this) {
            if (null != mListeners) {
                for (NewMsgNumListener item : mListeners) {
                    item.onNewMsgNumChanged(newMsgNum);
                }
            }
        }
    }

    /**
     * Stored in the default shared preferences, not the push settings file. getServerLastTime
     * returns 0 until a value is saved.
     */
    public static void saveServerLastTime(final Context context, final long time) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("server_last_time", time);
        edit.commit();
    }

    public static long getServerLastTime(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong("server_last_time", 0);
    }

    /**
     * 查询本地数据库判断是否是重复消息,新消息会被记录
     * 
     * @param pushType 推送消息类型
     * @param id 消息的id值
     * 
     * @return 是重复消息返回true,新消息返回false
     */
    public boolean isDuplicateMsg(int pushType, String id) {
        // The key combines type and id. For example, type 3 and id "42" give "3&42", so the same
        // id under another type is not a duplicate. The first call for a key records it and
        // returns false, and later calls return true. Cleanup is scheduled on both paths.
        boolean isDupMsg = false;

        PushMsgDBController dbController = PushMsgDBController.getInstance();
        String uniqueId = pushType + "&" + id;

        dbController.init(AppRuntime.getAppContext());
        if (dbController.containsMsg(uniqueId)) {
            dbController.scheduleCleanup();
            isDupMsg = true;
        } else {
            dbController.insertMsg(uniqueId);
            dbController.scheduleCleanup();
            isDupMsg = false;
        }

        return isDupMsg;
    }
}
