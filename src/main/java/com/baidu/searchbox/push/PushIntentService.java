/*
 * Handles push-related intents one at a time on the IntentService worker thread, routing them by
 * action: incoming push payloads, user-info registration, notification expiry and cache clearing.
 * A push payload is first offered to the IM SDK. Otherwise it is parsed as JSON, filtered by
 * account uid and a duplicate check, then either handed to the task scheduler or split by msg_type
 * into normal, command and novel handlers. Those handlers build a PushMessage, check expiry and
 * site settings, may store a ServerPushMsg and publish it on RxBus, then post a notification,
 * loading images through Fresco before PushNotifier shows it. Statistics events record shown,
 * ignored and scene messages.
 */
package com.baidu.searchbox.push;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.PushNotifier.PushMessage;
import com.baidu.searchbox.push.task.PushTaskScheduler;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentService extends IntentService {

    /**
     * Gates all logging in this class; ANDing with true leaves the app-wide debug flag unchanged.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private static final String TAG = "PushIntentService";
    /**
     * App id passed to PushManager when recording pass-through delete and notified events.
     */
    private static final String PUSH_APP_ID = "PUSH_APP_ID_PLACEHOLDER";

    /**
     * The system needs a no-argument constructor to create the service; the name is passed to
     * IntentService, which uses it for the worker thread.
     */
    public PushIntentService() {
        this("PushIntentService");
    }

    public PushIntentService(final String name) {
        super(name);
    }

    /**
     * A null intent or an unrecognised action falls through and does nothing.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "onHandleIntent: " + intent);
        }

        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.equals(action, "com.baidu.searchbox.action.common.PUSH_MESSAGE")) {
                handlePushMessage(intent);
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.common.REGIST_USER_INFO")) {
                if (DEBUG) {
                    Log.d(TAG, "regist");
                }
                PushServiceManager.getInstance(this).registerUserInfo();
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.common.PUSH_MESSAGE_EXPIRE")) {
                cancelNotification(intent);
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.common.PUSH_CACHE_CLEAR")) {
                // Missing extras default to 0 for id and expire, and to null for msg_id.
                final int notificationId = intent.getIntExtra("id", 0);
                final long cacheExpire = intent.getLongExtra("expire", 0);
                final String msgId = intent.getStringExtra("msg_id");
                final JSONArray groupMessages = PushMessageCache.getInstance()
                        .getGroupMessages(getApplicationContext(), notificationId);

                // With no cached messages for this notification id, the method returns before
                // reporting the delete or cancelling the alarm.
                if (groupMessages == null || groupMessages.length() == 0) {
                    return;
                }

                // A msg_delete_src of 0, or no such extra, reports the delete to the push SDK; any
                // other value skips the report but still clears the cache below.
                if (intent.getIntExtra("msg_delete_src", 0) == 0) {
                    PushManager.insertPassThroughMessageDelete(
                            getApplicationContext(), msgId, PUSH_APP_ID);
                    if (DEBUG) {
                        Log.d(TAG, "insertPassThroughMessageDelete :" + msgId);
                    }
                }

                try {
                    // Only the first cached message of the group is compared. The group is removed
                    // only when both msg_id and expire match the intent, so a request whose expire
                    // differs (intent 1700, cached 1800) leaves the group and its alarm in place.
                    // Missing keys throw JSONException, which is caught below.
                    JSONObject messageInfo = groupMessages.getJSONObject(0);
                    long expire = 0;
                    String cachedMsgId = null;

                    if (messageInfo != null) {
                        expire = messageInfo.getLong("expire");
                        cachedMsgId = messageInfo.getString("msg_id");
                    }

                    if (TextUtils.equals(msgId, cachedMsgId)) {
                        if (cacheExpire == expire) {
                            PushMessageCache.getInstance()
                                    .removeGroup(getApplicationContext(), notificationId);
                            // The pending expiry alarm is also cancelled, so it no longer fires
                            // for a group that has been removed from the cache.
                            cancelExpireAlarm(notificationId);
                        }
                    }
                } catch (JSONException e) {
                    if (DEBUG) {
                        Log.d(TAG, "com.baidu.searchbox.action.common.PUSH_CACHE_CLEAR" + e.getMessage());
                    }
                }
            }
        }
    }

    private void handlePushMessage(final Intent intent) {
        // IM messages are diverted first. Anything else must be JSON shaped as {error_code,
        // data:{type, time, pos, body}}, and only error_code 100 is processed. Any missing
        // required key throws JSONException, which drops the message.
        final String message = intent.getStringExtra("message");

        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (dispatchImMessage(message)) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            final JSONObject root = new JSONObject(message);
            final int errorCode = root.getInt("error_code");
            if (errorCode == 100) {
                final JSONObject data = root.getJSONObject("data");
                final int type = data.getInt("type");
                final long timeStamp = data.getLong("time");
                // pos is optional and defaults to 0; only messages with pos 1 are later saved to
                // the message list.
                final int pushSource = data.optInt("pos");
                final JSONObject body = data.getJSONObject("body");

                BoxAccountManager manager = AccountManager2.getInstance(this);

                // An empty baidu_uid targets whoever is logged in. Otherwise the message is
                // handled only when it equals the session uid; body uid "123" with session uid
                // "456" is dropped.
                String targetUid = body.optString("baidu_uid", "");
                String currentUid = manager.getSession("BoxAccount_uid");
                if (TextUtils.isEmpty(targetUid) || TextUtils.equals(targetUid, currentUid)) {
                    String msgId = null;
                    // The duplicate-check id comes from task_id for scheduled tasks (type 1) and
                    // from msg_id for types 2 to 4; other types keep a null id.
                    switch (type) {
                        case 1:
                            msgId = body.getString("task_id");
                            break;
                        case 2:
                        case 3:
                        case 4:
                            msgId = body.getString("msg_id");
                            break;
                        default:
                            break;
                    }

                    PushMsgManager pushManager = PushMsgManager.getInstance(
                            getApplicationContext());

                    // Only types 1 and 2 are acted on; types 3 and 4 go through the duplicate
                    // check but are not dispatched here.
                    if (!pushManager.isDuplicateMsg(type, msgId)) {
                        switch (type) {
                            case 1:
                                scheduleMessage(body, timeStamp, type, msgId);
                                break;
                            case 2:
                                dispatchMessageByType(body, timeStamp, type, msgId, pushSource);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, "Does not supported push messge\uff1a" + message);
            }
        }
    }

    /**
     * Returns true after forwarding the raw string to the IM SDK when it is JSON with a non-null
     * bd_transformer key. Empty or non-JSON input returns false, so regular push handling
     * continues.
     */
    public boolean dispatchImMessage(String msgContent) {
        try {
            if (!TextUtils.isEmpty(msgContent)) {
                final JSONObject root = new JSONObject(msgContent);
                if (!root.isNull("bd_transformer")) {
                    ImSdkManager.getInstance(getApplicationContext()).sendRemoteMessage(msgContent);
                    return true;
                }
            }
        } catch (JSONException jsonException) {
            if (DEBUG) {
                Log.i(TAG, "dispatchImMsg jsonException msgContent:" + msgContent +
                        ",exception:" + jsonException);
            }
        }

        return false;
    }

    /**
     * For a type 1 body with name, delay, period and a data object, the data object is serialized
     * to a string and passed to PushTaskScheduler with the server timestamp. getJSONObject throws
     * instead of returning null when data is missing, so that error reaches handlePushMessage.
     */
    private void scheduleMessage(final JSONObject root, final long timeStamp, int type,
            final String msgId) throws JSONException {

        if (root == null) {
            return;
        }
        final JSONObject data = root.getJSONObject("data");
        if (data == null) {
            return;
        }

        final String taskName = root.getString("name");
        final long delay = root.getLong("delay");
        final long period = root.getLong("period");
        PushTaskScheduler.getInstance().dispatchTask(getApplicationContext(),
                timeStamp, taskName, msgId, delay, period, data.toString());
    }

    /**
     * Returns the message's cate_id, or 0 when msgId is empty or not numeric. Message needs a
     * future expiry and a non-empty url, a subscribed site when cate_id is non-zero, and site push
     * enabled. Notifies only while the app is in the background, and stores to the list only with
     * pos 1, no status flags and a new id. Returns early on the site checks, skipping the scene
     * event.
     */
    private int handleNormalMessage(final String msgId, final int groupId,
            final JSONObject data, final long timeStamp, int type, int pos) {
        int cateId = 0;
        if (!TextUtils.isEmpty(msgId)) {
            try {
                // The parsed value is discarded; this only requires msgId to be numeric, so "abc"
                // returns 0 before anything is built.
                Long.parseLong(msgId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return cateId;
            }
            PushMessage msg = buildNotificationInfo(msgId, groupId, data, timeStamp, type);
            cateId = msg.getCateId();
            final Context context = getApplicationContext();
            // The default title is applied after buildNotificationInfo, so the ticker built there
            // still uses the raw title.
            if(TextUtils.isEmpty(msg.getTitle())) {
                msg.setTitle(context.getString(R.string.push_item_default_title));
            }
            // Expire time is in milliseconds, built from seconds in buildNotificationInfo, so it
            // compares directly with the current clock.
            if (msg.getExpireTime() > System.currentTimeMillis()
                    && !TextUtils.isEmpty(msg.getUrl())) {
                // A cate_id of 0 bypasses the subscription check; a non-zero cate_id requires the
                // site to be subscribed.
                if (msg.getCateId() != 0 &&
                        !SiteManager.getInstance().isSubscribed(String.valueOf(msg.getCateId()))) {
                    return cateId;
                }

                CuidSiteInfo cuidSite = SiteManager.getInstance().
                        getSite(String.valueOf(msg.getCateId()));
                if (cuidSite != null && !cuidSite.isPushEnabled()) {
                    return cateId;
                }

                // No notification while the app is in the foreground, though the message can still
                // be saved to the list below.
                if (MessageUtils.isInBackground()) {
                    postNotification(msg);
                }

                // only message whose pos = 1 will be add to cache
                if (pos == 1 && !MessageUtils.hasStatusFlags(msg.getKeyFlag())) {
                    // Checking stored ids keeps the same message from being inserted into the
                    // database twice.
                    final BaiduMsgControl msgControl = BaiduMsgControl.getInstance(context);
                    Set<String> ids = msgControl.getExistingMsgIds();

                    if (!ids.contains(msgId)) {
                        PushMsgManager.ServerPushMsg serverPushMsg
                                = buildServerPushMsg(msgId, groupId, data, timeStamp,
                                type, pos, msg, 0);
                        saveMessage(serverPushMsg);
                        // Publishes the newly saved message to in-app RxBus subscribers.
                        RxBus.release(serverPushMsg);
                    }
                }
            } else {
                // Expired messages and messages without a url are counted as ignored instead of
                // shown.
                reportNotificationIgnored(msg);
            }
            reportSceneEvent(msg.getID(), String.valueOf(cateId));
        }
        return cateId;
    }

    /**
     * insertMsgs takes a batch, so the single message is wrapped in a one-element list.
     */
    private void saveMessage(PushMsgManager.ServerPushMsg serverPushMsg) {
        final Context context = getApplicationContext();
        List<PushMsgManager.ServerPushMsg> msgListModels =
                new ArrayList<PushMsgManager.ServerPushMsg>(1);
        msgListModels.add(serverPushMsg);
        BaiduMsgControl.getInstance(context).insertMsgs(msgListModels, true);
    }

    /**
     * Copies display fields from the parsed PushMessage and scene_type and ext from the raw data
     * into a database model. commandType is stored as mMsgType and, when it is 2, also as
     * commandType, marking command messages. pushTime keeps the server timestamp cast to int, and
     * isSilent is always false.
     */
    private PushMsgManager.ServerPushMsg buildServerPushMsg(
            final String msgId, final int groupId, final JSONObject data,
            final long timeStamp, int type, int pos, PushMessage message, int commandType) {
        PushMsgManager.ServerPushMsg msgModel = new PushMsgManager.ServerPushMsg();
        msgModel.mMsgId = msgId;
        msgModel.groupId = groupId;
        msgModel.mType = type;
        msgModel.mMsgType = commandType;
        msgModel.mIconUrl = message.getIcon();
        msgModel.pushTime = (int) (timeStamp);
        msgModel.mTitle = message.getTitle();
        msgModel.mContent = message.getDescription();
        msgModel.mUrl = message.getUrl();
        msgModel.mCateId = message.getCateId();
        msgModel.mLevel = message.getLevel();
        msgModel.sceneType = data.optInt("scene_type");
        msgModel.isSilent = false;
        msgModel.mPos = pos;
        msgModel.mExt = data.optString("ext");
        msgModel.mCommand = message.getCommand();
        msgModel.o2oFrame = message.getO2o();
        msgModel.mOpenType = message.getOpenType();
        if (commandType == 2) {
            msgModel.commandType = 2;
        }
        msgModel.foreground = message.getKeyFlag();
        msgModel.mScheme = message.getScheme();
        msgModel.source = message.getID();
        return msgModel;
    }

    /**
     * Requires a future expiry and a command that Utility reports as available on this device. The
     * message is saved only with pos 1, a non-zero cate_id, a new id and a site with push enabled.
     * Unlike normal messages there is no background check, and an unavailable command gets neither
     * a notification nor an ignored report.
     */
    private void handleCommandMessage(final String msgId, final int groupId,
            final JSONObject data, final long timeStamp, int pos, final int type) {
        if (!TextUtils.isEmpty(msgId)) {
            final PushMessage msg = buildCommandNotificationInfo(
                    msgId, groupId, data, timeStamp, type);

            if (msg.getExpireTime() > System.currentTimeMillis()) {
                CuidSiteInfo cuidSite = SiteManager.getInstance()
                        .getSite(String.valueOf(msg.getCateId()));
                if (Utility.isCommandAvaliable(getApplicationContext(), msg.getCommand())) {
                    PushMsgManager.ServerPushMsg pushMsgModel =
                            buildServerPushMsg(msgId, groupId, data, timeStamp,
                            type, pos, msg, 2);
                    if (pos == 1) {
                        Set<String> ids = BaiduMsgControl.getInstance(getApplicationContext())
                                .getExistingMsgIds();
                        // command with cate_id = 0 will not be added to msg list.
                        if (pushMsgModel.mCateId != 0 && !ids.contains(msgId)){
                            if (cuidSite != null && cuidSite.isPushEnabled()) {
                                saveMessage(pushMsgModel);
                                RxBus.release(pushMsgModel);
                            }
                        }
                    }

                    // A cate_id of 0 always notifies, even with no site record; a non-zero cate_id
                    // needs its site to exist with push enabled.
                    if ((cuidSite != null && cuidSite.isPushEnabled())
                            || msg.getCateId() == 0) {
                        postNotification(msg);
                    }
                }
            } else {
                reportNotificationIgnored(msg);
            }
            reportSceneEvent(msg.getID(), String.valueOf(msg.getCateId()));
        }
    }

    private void handleNovelMessage(String msgId, int groupId,
                                    final JSONObject data, final long timeStamp, int type) {
        // data must hold gid and timestamp as numeric strings. The novel must be in the online
        // bookshelf with type 1, and the pushed timestamp must be newer than its stored update
        // time: 200 against 150 notifies, 150 against 150 does not. Parse or JSON errors leave
        // handleFlag false.
        if (!TextUtils.isEmpty(msgId) && data != null) {
                boolean handleFlag = false;
                try {
                    long gid = Long.parseLong(data.getString("gid"));
                    long timestamp = Long.parseLong(data.getString("timestamp"));
                    if (DEBUG) {
                        Log.d(TAG, "handle novel push msg: gid=" + gid + " timestamp=" + timestamp);
                    }
                    SearchBoxDownloadManager sdm = SearchBoxDownloadManager
                            .getInstance(getApplicationContext());
                    OnlineBookInfo bookInfo = sdm.queryOnlineNovelByGid(gid);
                    if (bookInfo != null && bookInfo.getType() == 1) {
                        if (DEBUG) {
                            Log.d(TAG, "Last update time = " + bookInfo.getUpdateTime());
                        }
                        handleFlag = (timestamp > bookInfo.getUpdateTime());
                    } else {
                        if (DEBUG) {
                            Log.d(TAG, "Provided novel cannot be found in online bookshelf!");
                        }
                    }
                } catch (NumberFormatException e) {
                    handleFlag = false;
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    handleFlag = false;
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }

            // When the update is not newer, no notification, ignored report or scene event is
            // produced.
            if (handleFlag) {
                final PushMessage msg = buildCommandNotificationInfo(msgId, groupId, data, timeStamp, type);
                if (msg.getExpireTime() > System.currentTimeMillis()) {

                    if (Utility.isCommandAvaliable(getApplicationContext(), msg.getCommand())) {
                        postNotification(msg);
                    }

                } else {
                    reportNotificationIgnored(msg);
                }
                reportSceneEvent(msg.getID(), String.valueOf(msg.getCateId()));
            }
        }
    }


    /**
     * The body carries group_id, msg_type and a data object. msg_type 0 is normal, 2 is a command
     * and 3 is a novel update; any other value is dropped, and missing keys throw to the caller.
     */
    private void dispatchMessageByType(final JSONObject root, final long timeStamp, final int type,
            final String msgId, final int pos) throws JSONException {
        final int groupId = root.getInt("group_id");
        final int msgType = root.getInt("msg_type");
        final JSONObject data = root.getJSONObject("data");
        switch (msgType) {
            case 0:
                handleNormalMessage(msgId, groupId, data, timeStamp, type, pos);
                break;
            case 2:
                handleCommandMessage(msgId, groupId, data, timeStamp, pos, type);
                break;
            case 3:
                handleNovelMessage(msgId, groupId, data, timeStamp, type);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a UBC scene event with the message's pdt id and its cate id as the from value.
     */
    private void reportSceneEvent(final String pdt, final String from) {
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("type", "scene");
        extMap.put("pdt", pdt);
        extMap.put("from", from);
        UbcStatistics.onEvent("167", extMap);
    }

    /**
     * Builds a subtype-0 message. expire is a relative value in seconds added to the server
     * timestamp and scaled to milliseconds: expire 3600 at time 1000000 gives 1003600000. Without
     * expire, optLong gives 0, so the message expires at push time and is reported as ignored.
     */
    private PushMessage buildNotificationInfo(final String msgId, final int groupId,
            final JSONObject data, final long timeStamp, int type) {

        PushMessage msg = new PushMessage(msgId, groupId, 0, type)
                .setTitle(data.optString("title"))
                .setDescription(data.optString("description"))
                .setIcon(data.optString("icon"))
                .setCateId(data.optInt("cate_id", 0))
                .setLevel(data.optInt("level"))
                .setExpireTime((data.optLong("expire") + timeStamp) * 1000L)
                .setUrlAndSubType(data.optString("url"), data.optInt("scene_type"))
                .setO2o(data.optInt("o2o"))
                .setKeyFlag(data.optInt("fg"))
                .setScheme(data.optString("schema"))
                .setMinVersion(data.optString("minv"))
                .setID(data.optString("pdt"))
                .setOpenType(data.optInt("opentype"));
        
        final String titleArg = msg.getTitle();
        final String descriptionArg = msg.getDescription();
        // A two-line ticker is set only when both title and description are present; otherwise the
        // ticker stays unset.
        if (!StringUtils.isEmpty(titleArg) && !StringUtils.isEmpty(descriptionArg)) {
            msg.setTicker2(titleArg + System.getProperty("line.separator", "\n") + descriptionArg);
        }
        applyBannerTemplate(msg, data);
        return msg;
    }

    /**
     * Command variant with subtype 2 that also carries the command string. When only one of title
     * or description is present, the ticker falls back to that one alone.
     */
    private PushMessage buildCommandNotificationInfo(final String msgId, final int groupId,
            final JSONObject data, final long timeStamp, int type) {

        PushMessage msg = new PushMessage(msgId, groupId, 2, type)
                .setTitle(data.optString("title"))
                .setDescription(data.optString("description"))
                .setIcon(data.optString("icon"))
                .setLevel(data.optInt("level"))
                .setExpireTime((data.optLong("expire") + timeStamp) * 1000L)
                .setCommand(data.optString("command"))
                .setCateId(data.optInt("cate_id"));

        final String titleArg = data.optString("title");
        final String descriptionArg = data.optString("description");

        if (!StringUtils.isEmpty(titleArg) && !StringUtils.isEmpty(descriptionArg)) {
            msg.setTicker2(titleArg + System.getProperty("line.separator", "\n") + descriptionArg);
        } else if (!StringUtils.isEmpty(titleArg)) {
            msg.setTicker2(titleArg);
        } else if (!StringUtils.isEmpty(descriptionArg)) {
            msg.setTicker2(descriptionArg);
        }

        applyBannerTemplate(msg, data);
        return msg;
    }

    /**
     * banner_tpl_id：banner 模版号
     * banner_img：banner 的大图 icon
     * @param msg        message model
     * @param data       message jsondata
     */
    private void applyBannerTemplate(PushMessage msg, JSONObject data) {
        // optInt gives 0 when banner_tpl_id is absent, so no banner is applied. A non-zero id
        // requires banner_img; without it getString throws and the style stays unset.
        try {
            int id = data.optInt("banner_tpl_id");
            if (id != 0) {
                String iconImg = data.getString("banner_img");
                msg.setStyle(id);
                msg.setImgUrl(iconImg);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, "media message json error:" + (data == null ? "null" : data.toString()));
                e.printStackTrace();
            }
        }
    }

    /**
     * Static so image subscribers can call it. On Honeycomb and later with a usable icon uri, the
     * icon is fetched resized to the push icon dimension, and BitmapResultSubscriber finishes on
     * the UI thread with the bitmap passed in. Otherwise the message is cached and shown without
     * an icon. The shown statistic is recorded right away, before any fetch completes.
     */
    static void showNotification(final Context context, final PushMessage msg, final Bitmap bitmap) {
        final Uri iconUri = ImageUtils.toUri(msg.getIcon());
        if (APIUtils.hasHoneycomb() && iconUri != null) {
            int dim = context.getResources().getDimensionPixelOffset(R.dimen.push_notify_icon_size);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(iconUri)
                                                        .setResizeOptions(new ResizeOptions(dim, dim))
                                                        .build();

            Fresco.getImagePipeline()
                    .fetchDecodedImage(request, context)
                    .subscribe(
                            new BitmapResultSubscriber(context, msg, bitmap),
                            com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance()
                    );
        } else {
            PushMessageCache.getInstance().saveMessage(context, msg);
            PushNotifier.getInstance()
                    .showNotification(context, msg, null, null);
        }

        List<String> paramList = new ArrayList<String>();
        paramList.add(String.valueOf(msg.getType()));
        paramList.add(String.valueOf(msg.getSubType()));
        // A missing message id is reported as "-1" so the parameter list always has three entries.
        if (TextUtils.isEmpty(msg.getMsgId())) {
            paramList.add("-1");
        } else {
            paramList.add(msg.getMsgId());
        }
        StatisticsHelper.onEvent(context,
                "013201", paramList);
    }

    /**
     * The notified event is reported to the push SDK before display. The banner path is taken only
     * with a non-zero style, JellyBean or later and a banner image url; otherwise the plain
     * notification is shown.
     */
    private void postNotification(PushMessage msg) {
        PushManager.insertPassThroughMessageNotified(
                getApplicationContext(), msg.getMsgId(), PUSH_APP_ID);
        if (DEBUG) {
            Log.d(TAG, "insertPassThroughMessageNotified :" + msg.getMsgId());
        }

        if ((msg.getStyle() != 0) && APIUtils.hasJellyBean()
                && !TextUtils.isEmpty(msg.getImgUrl())) {
            if (DEBUG) {
                Log.d(TAG, "go fetch expand img.");
            }
            fetchExpandImage(getApplicationContext(), msg);
        } else {
            showNotification(getApplicationContext(), msg, null);
        }
    }

    /**
     * Downloads the full-size banner image, and PushIconSubscriber continues with the result. An
     * empty url falls back to a plain notification.
     */
    private void fetchExpandImage(final Context context, PushMessage msg) {
        if (msg == null) {
            return;
        }
        if (TextUtils.isEmpty(msg.getImgUrl())) {
            showNotification(context, msg, null);
        } else {
            ImageRequest request = ImageRequest.fromUri(msg.getImgUrl());
            Fresco.getImagePipeline().fetchDecodedImage(request, context)
                    .subscribe(
                            new PushIconSubscriber(this, context, msg),
                            com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance()
                    );
        }
    }

    private void reportNotificationIgnored(final PushMessage msg) {
        List<String> paramList = new ArrayList<String>();
        paramList.add(String.valueOf(msg.getType()));
        paramList.add(String.valueOf(msg.getSubType()));
        if (TextUtils.isEmpty(msg.getMsgId())) {
            paramList.add("-1");
        } else {
            paramList.add(msg.getMsgId());
        }
        StatisticsHelper.onEvent(getApplicationContext(),
                "013202", paramList);

    }

    /**
     * When the cache file is non-empty, its JSON is stored again through storeJsonMessages. Then
     * the notification with tag extra "push" and id extra (default 0) is cancelled.
     */
    private void cancelNotification(final Intent intent) {
        final PushMessageCache instance = PushMessageCache.getInstance();
        final String json = instance.readCacheFile(getApplicationContext());
        if (!TextUtils.isEmpty(json)) {
            instance.storeJsonMessages(getApplicationContext(), json);
        }

        final String tag = intent.getStringExtra("push");
        final int gp_id = intent.getIntExtra("id", 0);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
            .cancel(tag, gp_id);
    }

    /**
     * Cancel expire alarm.
     *
     * @param id unique id of notification which have been canceled.
     */
    private void cancelExpireAlarm(final int id) {
        // AlarmManager only cancels an alarm whose PendingIntent matches this one in action,
        // component and data. The scenetype uri carrying the id keeps each notification's alarm
        // separate.
        final Intent menuIntent = new Intent("com.baidu.searchbox.action.common.NOTIFICATION.EXPIRE");
        menuIntent.setClassName(getPackageName(), PushMsgReceiver.class.getName());
        menuIntent.setData(Uri.parse("scenetype://" + id));
        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent
                .getBroadcast(PushIntentService.this, 0, menuIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

}
