/*
 * Builds and posts a status-bar notification for a push message, and schedules an alarm broadcast
 * to remove it when the message carries an expiry time. showNotification drops level 0 messages
 * and returns early when message notifications are off. Otherwise it builds a delete broadcast and
 * a content intent chosen by message type, and from Jelly Bean on it attaches an expanded
 * RemoteViews layout chosen by style. The id from notificationId is used for the notify call, the
 * content PendingIntent request code and the expiry alarm's "id" extra, so all three point at the
 * same notification. Static fields hold the default text colors, sampled once from a throwaway
 * notification, and the time of the last sound, which spaces sounds out. PushMessage is the
 * mutable carrier the caller fills before calling showNotification.
 */
package com.baidu.searchbox.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImMsgReceiver;
import com.baidu.searchbox.push.notification.NotificationUtils;
import com.baidu.searchbox.push.set.remark.RemarkManager;
import com.baidu.searchbox.push.set.remark.RemarkManagerHolder;
import com.baidu.searchbox.push.systemnotify.MessageNotifyDispatcherActivity;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotifier {

    public static final String TAG = PushNotifier.class.getSimpleName();
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Stays null until initNotificationColors finds the TextView showing notificationTitleKey in
     * the sampled default layout; while null, the expanded layout keeps its own title color.
     */
    private static Integer notificationTitleColor = null;
    private static Integer notificationContentColor = null;
    /**
     * Placeholder texts put into a sample notification so that its title and content TextViews can
     * be found by text; that sample is only inflated, never posted.
     */
    private static String notificationTitleKey = "NOTIFICATION.TITLE";
    private static String notificationContentKey = "NOTIFICATION.CONTENT";
    /**
     * Set after the first sampling attempt even when it threw, so later calls skip sampling and
     * the colors can stay null.
     */
    private static boolean colorsInitialized = false;

    /**
     * Wall-clock milliseconds of the last level 2 notification that passed the 1500 ms gap;
     * starting at 0 lets the first one through.
     */
    private static volatile long lastSoundTime = 0;

    /**
     * Created on the first type 7 content intent and reused for later ones.
     */
    private RemarkManager imMsgManager ;

    /**
     * Holder idiom: instance is created when this nested class is first loaded, which happens on
     * the first getInstance call, and JVM class initialization runs that only once.
     */
    private static final class SingletonHolder {
        static PushNotifier instance = new PushNotifier();
    }

    public static PushNotifier getInstance() {
        return SingletonHolder.instance;
    }

    private PushNotifier() {
    }

    /**
     * Posts pushMsg and returns nothing; with nothing posted when pushMsg is null, its level is 0
     * or message notifications are disabled. It changes pushMsg in place: types 6, 7 and 8
     * overwrite its style, and privacy mode overwrites its title. icon falls back to the app icon.
     * The caller's bigIcon is kept only for styles 1 and 2, because styles 0 and 3 replace it with
     * icon.
     */
    @SuppressLint("NewApi")
    public void showNotification(Context context, PushMessage pushMsg, Bitmap icon, Bitmap bigIcon) {
        /************ 不显示通知的特殊消息*********************/
        if (pushMsg == null || pushMsg.level == 0 || !NotificationUtils.isMessageNotifyEnabled()) {
            return;
        }
        /*************建立 Notification 的 PendingIntent*************/
        PendingIntent deletePendingIntent = buildDeleteIntent(context, pushMsg);
        // Null when the type has no branch in buildContentIntent, in which case the notification
        // gets no content intent.
        PendingIntent pendingIntent = buildContentIntent(context, pushMsg);

        /* type == 7 或者显隐私大图时，icon为零时，专属样式不要显示默认大图 */
        if (pushMsg.type == 7 || pushMsg.type ==8) {
            if (IMBoxManager.getNotificationPrivacy(SearchBoxApp.getAppContext()) == 1) {//隐私模式
                Resources res = SearchBoxApp.getAppContext().getResources();
                pushMsg.title = res.getString(R.string.app_name);
                icon = null;
            }
            pushMsg.style = 3;
        }

        // Type 6 also forces the chat layout, without the privacy check.
        if (pushMsg.type == 6) {
            pushMsg.style = 3;
        }

        // If decodeResource also gives null, the large icon is skipped below and styles 0 and 3
        // get no expanded view.
        if(icon == null){
            icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setAutoCancel(true).setTicker(pushMsg.ticker)
                .setContentTitle(pushMsg.title)
                .setContentText(pushMsg.description)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setWhen(System.currentTimeMillis());
        if (icon != null) {
           builder.setLargeIcon(icon);
        }
        // Lollipop and later get a separate small icon resource; older versions use the status-bar
        // icon.
        if(APIUtils.hasLollipop()){
            builder.setSmallIcon(R.drawable.notification_icon_m);
        }else {
            builder.setSmallIcon(R.drawable.icon_statusbar);
        }
        if(APIUtils.hasLollipop()){
            // Maximum priority is requested only on Lollipop and later, and only when the low bit
            // of keyFlag, as MessageUtils reads it, is 1.
            if(MessageUtils.getFlagLowBit(pushMsg.keyFlag) == 1){
                // 高优先级
                builder.setPriority(Notification.PRIORITY_MAX);
            }
        }
        // The Notification is built here, so the expanded view and sound defaults below are
        // written on the built object rather than through the builder.
        Notification notification = builder.getNotification();
        RemoteViews contentView = null;
        // bigContentView exists from Jelly Bean on; older versions show only the standard content.
        if (APIUtils.hasJellyBean()) {
            // -1 means no expanded layout: any style outside 0 to 3 leaves it, and the
            // notification keeps the standard look.
            int layoutId  = -1 ;

            //加入富媒体的处理
            switch (pushMsg.getStyle()) {
                case 0: // 常规
                    layoutId = R.layout.message_expand_noti_wrap_layout;
                    bigIcon = icon;
                    break;
                case 1: // 大图
                    layoutId = R.layout.message_expand_noti_bigimg_layout;
                    break;
                case 2:
                    layoutId = R.layout.message_expand_noti_smallimg_layout;
                    break;
                case 3: // im
                    layoutId = R.layout.message_expand_noti_chat_layout;
                    bigIcon = icon;
                    break;
            }

            if (layoutId != -1) {
                // A layout is attached only when a bitmap is present, so style 1 or 2 with a null
                // bigIcon shows no expanded view.
                if (bigIcon != null) {
                    contentView = new RemoteViews(context.getPackageName(), layoutId);
                    contentView.setImageViewBitmap(R.id.mes_bigimg_img, bigIcon);
                    contentView.setTextViewText(R.id.mes_title, pushMsg.getTitle());
                    contentView.setTextViewText(R.id.mes_content, pushMsg.getDescription());
                    // 24-hour time in the default locale and time zone, e.g. a post at 2:05 pm
                    // shows 14:05.
                    contentView.setTextViewText(R.id.mes_time,
                            new SimpleDateFormat("HH:mm").format(Long.valueOf(System.currentTimeMillis())));
                }
            }
            if (contentView != null) {
                // Tapping the layout background fires the same content intent as the notification
                // body.
                contentView.setOnClickPendingIntent(R.id.mes_bigimg_bg, pendingIntent);

                // Colors are sampled lazily, on the first expanded view, with the application
                // context.
                initNotificationColors(SearchBoxApp.getAppContext());
                // Only the text styles 0 and 3 take the sampled system colors, so they match the
                // platform theme; the image styles 1 and 2 keep the layout's colors.
                switch (pushMsg.getStyle()) {
                    case 0:
                    case 3:

                        if (notificationTitleColor != null) {
                            contentView.setTextColor(R.id.mes_title, notificationTitleColor);
                        }
                        if (notificationContentColor != null) {
                            contentView.setTextColor(R.id.mes_content, notificationContentColor);
                            contentView.setTextColor(R.id.mes_time, notificationContentColor);
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
                notification.bigContentView = contentView;
            }

        }
        // Only level 2 may add sound or vibration; any other non-zero level posts silently.
        if (pushMsg.level == 2) {
            /**
             * 允许震动，声音
             */
            long curSoundTime = System.currentTimeMillis();

            // Throttle: after a sound at 10000 ms, a message at 11200 ms (gap 1200) stays silent
            // and leaves lastSoundTime unchanged, while one at 11600 ms (gap 1600) may sound
            // again. The timestamp is updated even when both the sound and vibrate settings are
            // off.
            if (curSoundTime - lastSoundTime >= 1500) {
                if (NotificationUtils.isSoundEnabled()) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if (NotificationUtils.isVibrateEnabled()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }

                lastSoundTime = curSoundTime;

                if (DEBUG) {
                    Log.d(TAG, "should update cur time " + lastSoundTime);
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "should sound！，but no sond" + pushMsg.description);
                }
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Tag "push" plus the id: posting again under the same id replaces the earlier
        // notification, so with merging on, messages sharing a cateId replace each other.
        notificationManager.notify("push", notificationId(pushMsg), notification);

        // Zero or a negative expireTime means no expiry. Above zero schedules an alarm at that
        // wall-clock time in milliseconds, and a time already past fires at once.
        if (pushMsg.expireTime > 0) {
            setExpireAlarm(context, pushMsg);
        }

    }

    /**
     * Broadcast to PushMsgReceiver when the user dismisses the notification. Every message uses
     * request code 0, so the scenetype data URI built from notifyId is what keeps PendingIntents
     * apart. FLAG_UPDATE_CURRENT refreshes the extras of a repeat notifyId.
     */
    private PendingIntent buildDeleteIntent(Context context, PushMessage msg) {
        Intent intent = new Intent("com.baidu.searchbox.action.common.PUSH_NOTIFICATION_DELETE");

        // An explicit component so that the broadcast goes only to this app's PushMsgReceiver.
        intent.setClassName(context.getPackageName(), PushMsgReceiver.class.getName());

        // 不同 id 的通知使用不同的 data，使得到的 intent 互不相同
        intent.setData(Uri.parse("scenetype://" + msg.notifyId));

        intent.putExtra("id", msg.notifyId);
        intent.putExtra("expire", msg.expireTime);
        intent.putExtra("msg_id", msg.msgId);
        intent.putExtra("msg_delete_src", 0);
        intent.putExtra("type", msg.getType());
        intent.putExtra("sub_type", msg.getSubType());

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Picks the tap target by message type. Types 2, 5 and 9 open MessageNotifyDispatcherActivity
     * with the VIEW action, each with its own set of extras. Type 4 uses a parsed command, but
     * only when msgType is 1. Types 7 and 8 ask the plugin host to start the IM plugin with JSON
     * params. Any other type returns null.
     */
    private PendingIntent buildContentIntent(Context context, PushMessage msg) {
        PendingIntent pendingIntent = null;
        Intent intent = null;
        if (msg.type == 2) {
            // Each step takes the previous result: the URL is processed, query parameters are
            // added, and encoding runs last.
            String url = UrlProcessor.getInstance(context).processUrl(msg.url);
            url = UrlProcessor.getInstance(context).addParams(url, false);
            url = UrlProcessor.getInstance(context).encodeUrl(url);

            intent = new Intent("com.baidu.searchbox.action.VIEW");
            intent.setClassName(context.getPackageName(), MessageNotifyDispatcherActivity.class.getName());

            if (intent != null) {
                intent.putExtra("type", msg.type);
                intent.putExtra("url", url);
                intent.putExtra("opentype", msg.getOpenType());
                intent.putExtra("o2o", msg.getO2o());
                // "notification_id" carries cateId whether or not merging is on, unlike the
                // request code below.
                intent.putExtra("notification_id", msg.getCateId());
                intent.putExtra("id", msg.notifyId);
                intent.putExtra("expire", msg.expireTime);
                intent.putExtra("msg_id", msg.msgId);
                intent.putExtra("cate_id", msg.cateId);
                intent.putExtra("type", msg.getType());
                intent.putExtra("sub_type", msg.getSubType());
                intent.putExtra("key_flag", msg.getKeyFlag());
                intent.putExtra("schema", msg.getScheme());
                intent.putExtra("minv", msg.getMinVersion());
                intent.putExtra("command", msg.getCommand());
                intent.putExtra("msg_type",msg.msgType);
                intent.putExtra("extra_id",msg.getID());
            }
        } else if (msg.type == 4) {
            if (msg.msgType == 1) {
                // If parseCommand yields null, no content PendingIntent is created below.
                intent = Utility.parseCommand(context, msg.command);
            }
        }else if (msg.type == 5){
            String url = UrlProcessor.getInstance(context).processUrl(msg.url);
            url = UrlProcessor.getInstance(context).addParams(url, false);
            url = UrlProcessor.getInstance(context).encodeUrl(url);

            intent = new Intent("com.baidu.searchbox.action.VIEW");
            intent.setClassName(context.getPackageName(), MessageNotifyDispatcherActivity.class.getName());
            intent.putExtra("url", url);
            intent.putExtra("opentype", msg.getOpenType());
            intent.putExtra("o2o", msg.getO2o());
            intent.putExtra("expire", msg.expireTime);
            intent.putExtra("msg_id", msg.msgId);
            intent.putExtra("cate_id", msg.cateId);
            intent.putExtra("paId", msg.paId);
            intent.putExtra("type",msg.getType());
            intent.putExtra("sub_type",msg.getSubType());
            intent.putExtra("schema",msg.getScheme());
            intent.putExtra("key_flag",msg.getKeyFlag());
            intent.putExtra("extra_id",msg.getID());
        }else if (msg.type == 9){
            intent = new Intent("com.baidu.searchbox.action.VIEW");
            intent.setClassName(context.getPackageName(), MessageNotifyDispatcherActivity.class.getName());
            intent.putExtra("msg_id", msg.msgId);
            intent.putExtra("cate_id", msg.cateId);
            intent.putExtra("paId", msg.paId);
            intent.putExtra("type",msg.getType());
            intent.putExtra("sub_type",msg.getSubType());
            intent.putExtra("extra_id",msg.getID());
        }else if(msg.type == 7){ //私聊
            // No component is set; the intent is routed by its action, and the plugin package and
            // method travel as extras.
            intent = new Intent("com.baidu.searchbox.plugin.action.INVOKE");
            intent.putExtra("package_name", "com.baidu.sumeru.implugin");//插件packagename
            intent.putExtra("method_name","startIMPlugin");
            String paramsStr = null;
            try {
                // mAppId goes through Long.valueOf, so a null or non-numeric id throws
                // NumberFormatException. That exception, or any other here, is caught below and
                // leaves paramsStr null.
                long buid = IMBoxManager.getChatUserSync(SearchBoxApp.getAppContext(),Long.valueOf(msg.mAppId)).getBuid();
                // The remark holder and the account manager are set up once, before the first
                // getRemark call.
                if(imMsgManager == null){
                    imMsgManager = RemarkManagerHolder.getInstance();
                    AccountManager2.init(SearchBoxApp.getAppContext());
                }
                // A non-empty remark set for this user replaces the message title as the nickname
                // passed to the plugin.
                String remarkName = imMsgManager.getRemark(buid);
                String nickName = msg.title;
                if(!TextUtils.isEmpty(remarkName)){
                    nickName = remarkName;
                }
                paramsStr = buildImParams("" + buid,nickName,0);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.i(TAG, "===== params json error ====");
                }
            }
            // Sent even when building the params failed, in which case "params" is null.
            intent.putExtra("params",paramsStr);
            intent.putExtra("from", "notify");
        }else if(msg.type == 8){ //群聊
            intent = new Intent("com.baidu.searchbox.plugin.action.INVOKE");
            intent.putExtra("package_name", "com.baidu.sumeru.implugin");//插件packagename
            intent.putExtra("method_name","startIMPlugin");

            String paramsStr = null;
            try {

                // Group chats fall back to the app id as the display name when no nickname was
                // set.
                String nickName = msg.getNickname();
                if(TextUtils.isEmpty(nickName)){
                    nickName = msg.getAppId();
                }
                // msgtype is 2 for normal groups and for any non-star group type, and 11 only for
                // star groups.
                int nType = 2;
                 if(msg.getGroupType() != ImMsgReceiver.GroupMessage.GROUP_TYPE_NORMAL){
                     if (msg.getGroupType() == ImMsgReceiver.GroupMessage.GROUP_TYPE_STAR) {
                        nType = 11;
                    }
                 }
                paramsStr = buildImParams("" + msg.getAppId(),nickName,nType);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.i(TAG, "===== params json error ====");
                }
            }
            intent.putExtra("params",paramsStr);
            intent.putExtra("from", "notify");
        }

        if (intent != null) {
            // The request code is cateId when merging is on, else notifyId, matching the id the
            // notification is posted under. Types 2, 5 and 9 carry no data URI, so messages
            // sharing that code reuse one PendingIntent. FLAG_UPDATE_CURRENT gives that intent
            // the latest message's extras.
            pendingIntent = PendingIntent.getActivity(context, notificationId(msg), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    /**
     * Packs the plugin launch params as JSON; e.g. ("123", "Tom", 0) gives
     * {"uid":"123","nickname":"Tom","msgtype":0}. JSONObject.put with a null value removes the
     * key, so a null nickname is left out.
     */
    public String buildImParams(String uid ,String nickName,int nType ){
        JSONObject params = new JSONObject();
        try {
            params.put("uid",uid);
            params.put("nickname",nickName);
            params.put("msgtype",nType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(params.toString()) ? "" : params.toString();
    }

    /** The id a notification is posted under: cateId when merging is on, else notifyId. */
    private static int notificationId(PushMessage msg) {
        // Example with merging on: notifyIds 101 and 102 with cateId 5 both post under id 5, so
        // the second replaces the first. The merge switch is read again on every call.
        return PushUtil.isMsgMergeEnabled() ? msg.cateId : msg.notifyId;
    }

    /**
     * Schedules a one-shot RTC alarm that broadcasts the expiry to PushMsgReceiver. The request
     * code is always 0 and the data URI uses notifyId. A later message with the same notifyId
     * therefore matches the same PendingIntent, and setting its alarm replaces the earlier one.
     */
    private void setExpireAlarm(Context context, PushMessage pushMsg) {
        Intent intent = new Intent("com.baidu.searchbox.action.common.NOTIFICATION.EXPIRE");
        intent.setClassName(context.getPackageName(), PushMsgReceiver.class.getName());

        intent.putExtra("push", "push");
        // The id that the notification was posted under, so that expiry cancels it.
        intent.putExtra("id", notificationId(pushMsg));
        // subType travels under the key "noti_msg_type".
        intent.putExtra("noti_msg_type", pushMsg.subType);

        // 不同 id 的通知使用不同的 data，使得到的 intent 互不相同
        intent.setData(Uri.parse("scenetype://" + pushMsg.notifyId));

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmPi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // RTC uses wall-clock time and does not wake the device, so a sleeping device handles
            // the expiry on its next wake. A failure here is swallowed: the notification is
            // already posted and simply gets no expiry.
            am.set(AlarmManager.RTC, pushMsg.expireTime, alarmPi);
        } catch (Exception e) {
            if (DEBUG) {
                Log.i(TAG, "setTimeExpire e:" + e);
            }
        }
    }

    // 用系统默认样式的通知取得标题和内容的文字颜色，只执行一次
    @SuppressLint("NewApi")
    private static void initNotificationColors(Context context) {
        // Builds a sample notification with the placeholder title and content, inflates its
        // standard contentView into a throwaway LinearLayout, and reads the colors of the matching
        // TextViews. If contentView is null or apply throws, the exception is caught and both
        // colors stay null.
        if (!colorsInitialized) {
            try {
                Notification notification = new NotificationCompat.Builder(context).setContentText(notificationContentKey)
                        .setContentTitle(notificationTitleKey).build();
                LinearLayout layout = new LinearLayout(context);
                findNotificationTextColors((ViewGroup) notification.contentView.apply(context, layout));
                // Detaches the inflated views; only the colors are kept.
                layout.removeAllViews();
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            // Set outside the try, so a failed attempt is not repeated.
            colorsInitialized = true;
        }
    }

    private static void findNotificationTextColors(ViewGroup group) {
        findTextColorsInGroup(group);
    }

    /**
     * Depth-first walk over the inflated views; each child TextView is matched on its exact text
     * against the two placeholder keys. The early return ends only the loop of the group being
     * scanned, and an enclosing group goes on with its remaining children.
     */
    private static void findTextColorsInGroup(ViewGroup group) {
        if (group != null) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    String text = textView.getText().toString();
                    if (notificationTitleKey.equals(text)) {
                        // The default color of the ColorStateList, which applies when the view is
                        // in no special state.
                        notificationTitleColor = textView.getTextColors().getDefaultColor();
                        if (DEBUG) {
                            Log.i(TAG, "sNotificationTitleColor = " + notificationTitleColor);
                            Log.i(TAG, "sNotificationTitle = " + notificationTitleKey);
                        }
                    } else if (notificationContentKey.equals(text)) {
                        notificationContentColor = textView.getTextColors().getDefaultColor();
                        if (DEBUG) {
                            Log.i(TAG, "sNotificationContent = " + notificationContentKey);
                            Log.i(TAG, "sNotificationContentColor = " + notificationContentColor);
                        }
                    }
                    if (notificationContentColor != null && notificationTitleColor != null) {
                        return;
                    }
                } else if (child instanceof ViewGroup) {
                    findTextColorsInGroup((ViewGroup) child);
                }
            }
        }
    }


    /**
     * Mutable message data with no synchronization; some setters return this so calls can chain,
     * others return void. showNotification reads most fields directly and may overwrite title and
     * style.
     */
    public static class PushMessage {
        private String imgUrl;

        private String msgId;
        private String command;
        private long paId ;
        /**
         * 0 suppresses the notification, 2 allows sound and vibration, and any other value posts
         * silently.
         */
        private int level;
        /**
         * Wall-clock milliseconds when the notification should be removed; 0 or below means no
         * expiry.
         */
        private long expireTime;
        private String icon;
        private String title;
        private String description;
        private String url;
        private String ticker;

        /**
         * Only its low bit, as read by MessageUtils, is used here, to raise priority.
         */
        private int keyFlag;
        private int o2o;
        private int mOpenType;
        private String nickname;
        private String mAppId;
        private String mScheme;

        private String id;
        private int msgType;

        /**
         * Selects the content intent branch; types 6, 7 and 8 also force style 3.
         */
        private int type;
        /**
         * Set either by setUrlAndSubType or from the "mode" field in setCommand, whichever is
         * called last.
         */
        private int subType = 0;
        /**
         * Posting id when merging is off; it also keys the data URIs of the delete and expiry
         * intents.
         */
        private int notifyId;
        /**
         * Posting id when merging is on, so all messages of one category share a single
         * notification.
         */
        private int cateId;
        private int style; // 0:常规, 1:大图, 2:小图, 3:IM
        /**
         * Compared with the group type constants of ImMsgReceiver.GroupMessage to pick the IM
         * msgtype.
         */
        private int groupType; //群消息用

        /**
         * The other fields keep Java defaults; level stays 0 until setLevel, so showNotification
         * ignores the message until then.
         */
        public PushMessage(String msgId, int notifyId, int msgType, int type) {
            this.msgId = msgId;
            this.notifyId = notifyId;
            this.msgType = msgType;
            this.type = type;
        }

        /**
         * notifyId, msgType and type stay 0 here, and type 0 has no content-intent branch.
         */
        public PushMessage(String msgId, String title, String description, String icon, String url) {
            this.msgId = msgId;
            this.title = title;
            this.description = description;
            this.icon = icon;
            this.url = url;
        }

        public String getMsgId() {
            return msgId;
        }


        public PushMessage setTitle(String title) {
            this.title = title;
            return this;
        }

        public PushMessage setDescription(String description) {
            this.description = description;
            return this;
        }

        public PushMessage setLevel(int level) {
            this.level = level;
            return this;
        }

        public PushMessage setIcon(String icon) {
            this.icon = icon;
            return this;
        }


        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getLevel() {
            return level;
        }

        public PushMessage setUrlAndSubType(String url, int subType) {
            this.url = url;
            this.subType = subType;
            return this;
        }

        public void setPaId(long paid){
            this.paId = paid;
        }

        /**
         * Parses command as JSON and copies its "mode" into subType; e.g. {"mode":3} gives 3. A
         * missing or non-numeric mode gives 0 through optInt. Text that is not JSON is logged in
         * debug builds and leaves subType as it was, and so does a null command.
         */
        public PushMessage setCommand(String command) {
            this.command = command;

            if (command != null) {
                try {
                    JSONObject params = new JSONObject(command);
                    subType = params.optInt("mode");
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }

            return this;
        }

        public String getUrl() {
            return url;
        }

        public PushMessage setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public long getExpireTime() {
            return expireTime;
        }

        /**
         * The only setter for the ticker text shown when the notification arrives.
         */
        public void setTicker2(String ticker) {
            this.ticker = ticker;
        }

        public int getGroupType(){
            return groupType;
        }
        public void setGroupType(int groupType){
            this.groupType = groupType;
        }

        /**
         * Serializes a subset of the fields, and "url" only when msgType is 0. Keys whose value is
         * null are left out, because JSONObject.put with null removes the key.
         */
        public JSONObject toJson() {
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("msg_id", msgId);
                params.put("msg_type", msgType);
                params.put("title", title);
                params.put("description", description);
                params.put("expire", expireTime);
                params.put("sub_type", subType);
                params.put("icon", icon);
                params.put("cate_id", cateId);
                if (msgType == 0) {
                    params.put("url", url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return params;
        }

        public int getNotifyId() {
            return notifyId;
        }

        public void setNotifyId(int notifyId) {
            this.notifyId = notifyId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSubType() {
            return subType;
        }

        public String getCommand() {
            return command;
        }

        public int getCateId() {
            return cateId;
        }

        public PushMessage setCateId(int cateId) {
            this.cateId = cateId;
            return this;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setAppId(String appId) {
            mAppId = appId;
        }

        public String getAppId(){
            return  mAppId;
        }

        public int getO2o() {
            return o2o;
        }

        public PushMessage setO2o(int o2o) {
            this.o2o = o2o;
            return this;
        }

        public PushMessage setOpenType(int openType){
            this.mOpenType = openType;
            return this;
        }

        public int getOpenType(){
            return mOpenType;
        }

        public String getNickname(){ return nickname; }

        public void setNickname(String nickname){this.nickname = nickname;}

        public PushMessage setKeyFlag(int keyFlag){
            this.keyFlag = keyFlag;
            return this;
        }

        public int getKeyFlag() {
            return keyFlag;
        }

        public PushMessage setScheme(String scheme){
            this.mScheme = scheme;
            return this;
        }

        public String getScheme(){
            return mScheme;
        }

        /**
         * Sent as the "minv" extra on the type 2 content intent.
         */
        private String minVersion;

        public PushMessage setMinVersion(String minVersion){
            this.minVersion = minVersion;
            return this;
        }

        public String getMinVersion(){
            return minVersion;
        }

        public String getID() {
            return id;
        }

        public PushMessage setID(String id) {
            this.id = id;
            return this;
        }
    }
}
