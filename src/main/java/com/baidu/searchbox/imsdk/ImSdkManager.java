/*
 * Connects the app's box account to the IM SDK as a lazily created singleton. It initializes the
 * SDK once, logs the IM session in or out whenever the box account's login state changes, and
 * passes public-account (PA), push, message and group calls on to BIMManager, IMBoxManager and
 * BIMGroupManager. For subscribe, unsubscribe, accept-push, login, logout and fetch, the caller's
 * callback is stored in a per-paId map or a single field before the SDK call. The matching
 * on...Result method then looks it up, turns the SDK error code into 0 for success or 1 for any
 * failure, invokes it and drops it. Login and logout results are also posted on RxBus as
 * IMStateChangeEvent, and SDK ChatMsg and PaInfo objects are converted into the app's
 * MessageRecord and SiteSubscribeInfo types.
 */
package com.baidu.searchbox.imsdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.ILoginResultListener;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.IFetchMessageListener;
import com.baidu.android.imsdk.chatmessage.IOnRegisterNotifyListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.CreateResultInfo;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupManagerImpl;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.android.imsdk.pubaccount.IPaSubscriptionChangeListener;
import com.baidu.android.imsdk.pubaccount.IQuerySubscribedPaListListener;
import com.baidu.android.imsdk.pubaccount.ISubscribePaListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.PushUtil;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.subscribes.SiteSubscribeInfo;
import com.baidu.searchbox.util.FastSearchUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * imsdk manager class which is singleton
 * 
 */
public final class ImSdkManager implements ILoginListener,
        IFetchMessageListener, IOnRegisterNotifyListener, IAcceptPaPushListener,
        IIsSubscribedListener, IPaSubscriptionChangeListener,
        IQuerySubscribedPaListListener, ISubscribePaListener {
    
    /**
     * Combined with true, so it always equals AppRuntime.DEBUG. It gates all logging, and in init
     * it decides whether the SDK environment is read from preferences.
     */
    static final boolean DEBUG = AppRuntime.DEBUG & true;
    
    private static final String TAG = "ImSdkManager";

    /**
     * Application context, set once in the constructor, so the singleton never holds on to an
     * Activity.
     */
    Context mContext;

    /**
     * Created by getInstance and set back to null by release. The next getInstance after a release
     * builds a fresh manager whose initialized flag is false again.
     */
    private static ImSdkManager sInstance;

    /**
     * Pending subscribe callbacks keyed by paId. A second subscribePa for the same paId before the
     * first result arrives replaces the earlier callback, so only the latest caller is told.
     */
    private Map<Long, SubscribeCallback> subscribeCallbacks = new HashMap<Long, SubscribeCallback>();
    /**
     * Pending unsubscribe callbacks keyed by paId, with the same rule: the last caller for a paId
     * wins.
     */
    private Map<Long, UnsubscribeCallback> unsubscribeCallbacks = new HashMap<Long, UnsubscribeCallback>();

    /**
     * While non-null, it receives every is-subscribed result as paId plus flag. release clears it.
     */
    private IsSubscribedCallback isSubscribedCallback;
    /**
     * Cleared by onQuerySubscribedPaResult and by release.
     */
    private PendingSubscribedListener pendingSubscribedListener;

    private Map<Long, Object> pendingPaObjects = new HashMap<Long, Object>();
    private Map<Long, Object> pendingGroupObjects = new HashMap<Long, Object>();
    private Map<Long, Object> pendingMsgObjects = new HashMap<Long, Object>();
    /**
     * Pending accept-push callbacks keyed by paId. A newer request for the same paId replaces the
     * stored callback.
     */
    private Map<Long, AcceptPushCallback> acceptPushCallbacks = new HashMap<Long, AcceptPushCallback>();
    private Map<Long, DisturbCallback> disturbCallbacks = new HashMap<Long, DisturbCallback>();

    /**
     * One-shot: it is cleared right after being told of a login outcome, whether that outcome came
     * from a failed account login in login() or from the SDK's onLoginResult.
     */
    LoginCallback2 loginCallback;
    /**
     * One-shot. It may be null because logoutImSdk logs out without a callback, and onLogoutResult
     * checks for that.
     */
    private LogoutCallback logoutCallback;

    /**
     * While true, runDeferredUiTask posts no new ImSdkRefreshTask. It is volatile so a write made
     * on one thread is seen by the thread calling sendRemoteMessage.
     */
    volatile boolean uiTaskPending = false;

    /**
     * Read and written only inside the synchronized init, so concurrent init calls run the setup
     * once.
     */
    private boolean initialized = false;

    /**
     * One-shot callback for the next login outcome. loginToIM installs a ReloginAccountCallback
     * here when the SDK is still logged in as another user.
     */
    private AccountCallback accountCallback = null;

    /**
     * Registered in init and removed in release. When the box account becomes logged in, the IM
     * session is opened. When it logs out, logoutImSdk cancels notifications, logs the SDK out and
     * marks all messages read.
     */
    private BoxAccountManager.AccountStatusChangedListener accountStatusListener = new BoxAccountManager.AccountStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
                if (DEBUG) {
                    Log.d(TAG, "login callback oldStatus:" + oldStatus + ",newStatus:" + newStatus);
                }
                if (newStatus) {
                    loginToIM();
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "IM account logout");
                    }
                    logoutImSdk();
                }
            }
        };

    /**
     * Double-checked creation. Only the first caller's context matters: its application context is
     * kept, and later contexts are ignored. That first context must be non-null because
     * getApplicationContext is called on it here.
     */
    public static ImSdkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new ImSdkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The null check guards direct use. Calling getApplicationContext again is harmless when the
     * argument is already the application context.
     */
    private ImSdkManager(Context applicationContext) {
        if (applicationContext != null) {
            mContext = applicationContext.getApplicationContext();
        }
    }

    /** Keeps callback to be told of the next IM login result. */
    public void setLoginCallback(LoginCallback2 callback) {
        // Replaces any earlier pending callback without telling it.
        loginCallback = callback;
    }

    /**
     * Replaces any earlier pending account callback. The new one is told once, with 0 or 1, of the
     * next login outcome.
     */
    public void setAccountCallback(AccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Asks the IM SDK's own account state, not the box account. The two can differ, for example
     * before init has logged in or while a relogin is pending.
     */
    public boolean isLoggedIn() {
        return AccountManager.isLogin(AppRuntime.getAppContext());
    }

    /**
     * Safe to call repeatedly: after the first complete run it only logs. The steps run in this
     * order: product line, SDK init, IM login, account listener, PA subscription listener, then
     * push notify registration.
     */
    public synchronized void init() {
        long start_time = 0;
        if (DEBUG) {
            Log.i(TAG, " init im sdk has init :" + initialized);
            start_time = System.currentTimeMillis();
        }
        if (!initialized) {
            // Product line and app version are handed to the SDK before BIMManager.init runs.
            BIMManager.setProductLine(AppRuntime.getAppContext(),
                    3,
                    Utility.getVersionName(AppRuntime.getAppContext()));
            String uid = UrlProcessor.getInstance(AppRuntime
                    .getAppContext()).getUid();
            // Debug builds read the SDK environment from the default preference
            // KEY_IMSDK_ENV_SWITCH, defaulting to 0. Release builds always pass 0.
            if (DEBUG) {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(mContext
                                .getApplicationContext());
                int imsdkEnv = pref.getInt("KEY_IMSDK_ENV_SWITCH", 0);
                Log.d(TAG, "imsdkEnv:" + imsdkEnv);
                BIMManager.init(mContext, Long.valueOf("405384"), imsdkEnv, uid);
            } else {
                BIMManager.init(mContext, Long.valueOf("405384"), 0, uid);
            }
            BIMManager.enableDebugMode(DEBUG);
            // Logs in right away if the box account is already signed in at startup. Later
            // login-state changes reach loginToIM through the account listener registered next.
            loginToIM();
            AccountManager2.getInstance(mContext)
                    .addAccountStatusChangedListener(accountStatusListener);
            IMBoxManager.registerPaSubscriptionChangeListener(mContext, this);
            // Push binding needs both the channel id and the push user id. If either is empty,
            // registration is skipped here, and registerNotify can be called later once both
            // exist.
            if (!TextUtils.isEmpty(PushUtil.getChannelId(mContext))
                    && !TextUtils.isEmpty(PushUtil
                            .getUserId(mContext))) {
                if (DEBUG) {
                    Log.i(TAG, "registerNotify channelId:"
                            + PushUtil.getChannelId(mContext)
                            + ",userId:"
                            + PushUtil.getUserId(mContext));
                }
                IMBoxManager.registerNotify(mContext,
                        PushUtil.getChannelId(mContext),
                        PushUtil.getUserId(mContext), "405384", this);
            }
            // Set only after every step has run. An exception in any step leaves it false, so the
            // next init call repeats the whole setup.
            initialized = true;
            long end_time = 0;
            if (DEBUG) {
                end_time = System.currentTimeMillis();
                Log.i(TAG, "init endtime - starttime:"
                        + (end_time - start_time));
            }
        }
    }

    /**
     * 登录到imsdk
     */

    public void loginToIM() {
        // Does nothing unless the box account is logged in. It sends the box uid and bduss session
        // values to the SDK, and the result comes back through onLoginResult.
        if (DEBUG) {
            Log.i(TAG, " loginToIM");
        }
        BoxAccountManager accountManager = AccountManager2.getInstance(mContext);
        if (accountManager.isLogin()) {
            // 通知开关缺省设置是打开的
            MessageUtils.setNotificationEnabled(true);
            String uid = accountManager.getSession("BoxAccount_uid");
            String bduss = accountManager.getSession("BoxAccount_bduss");
            String mImuid = BIMManager.getLoginUser();
            // If the SDK still holds a different user (SDK user "A", box uid "B"), no login is
            // sent now. A ReloginAccountCallback carrying the new uid and bduss is stored and runs
            // on the next login outcome. An empty SDK user or a matching uid takes the direct
            // login branch.
            if (!TextUtils.isEmpty(mImuid)
                    && !TextUtils.equals(uid, mImuid)) {
                if (DEBUG) {
                    Log.i(TAG, "imUid not equals uid imUid:" + mImuid);
                }
                setAccountCallback(new ReloginAccountCallback(this, uid, bduss));
            } else {
                if (DEBUG) {
                    Log.i(TAG, "imUid equals uid imUid:" + mImuid);
                }
                BIMManager.login(uid, bduss, this);
            }
        }
    }

    /**
     * logout from imsdk
     * 
     * @param callback
     */
    public void logout(LogoutCallback callback) {
        // Clears notifications first, and a failure there is only logged, so the SDK logout always
        // goes ahead. The outcome arrives in onLogoutResult.
        if (DEBUG) {
            Log.i(TAG, " logoutToIM");
        }
        try {
            // 消除系统消息
            NotificationManager manager = (NotificationManager) AppRuntime
                    .getAppContext().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            FastSearchUtils.cancelNotification(mContext);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "logout out IM cancelAll e:" + e);
            }
        }
        // Stored before BIMManager.logout so that a result delivered during that call still finds
        // the callback.
        logoutCallback = callback;
        BIMManager.logout(this);
    }
    
    /**
     * Opens the box account login flow tagged with the im_subscribe source. On account success
     * (code 0), loginToIM continues and the final result comes through onLoginResult. On account
     * failure, both callbacks are told at once and IMStateChangeEvent(1) is posted.
     */
    public void login(LoginCallback2 callback) {
        loginCallback = callback;
        BoxAccountManager accountManager = AccountManager2
        .getInstance(mContext);
        LoginIntent intent = new LoginIntent.LoginIntentBuilder().setLoginSource(
                new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "im_subscribe")).build();
        accountManager.login(AppRuntime.getAppContext(), intent, new ILoginResultListener(){
            @Override
            public void onResult(int resultCode) {
                if (DEBUG) {
                    Log.d(TAG, "login im before code:" + resultCode);
                }
                if (resultCode == 0) {
                    loginToIM();
                } else {
                    // Here loginCallback gets the account's raw result code, while accountCallback
                    // always gets 1. For example, a failure code of 3 reaches loginCallback as 3.
                    if (loginCallback != null) {
                        loginCallback.onLoginResult(resultCode);
                        loginCallback = null;
                    }
                    if (accountCallback != null) {
                        accountCallback.onAccountActionResult(1);
                        accountCallback = null;
                    }
                    RxBus.release(new IMStateChangeEvent(1));
                }
            }
        });
    }

    /**
     * imlogout from imsdk
     */
    public void logoutImSdk() {
        // Runs when the box account logs out. Any exception from the logout or the mark-all-read
        // step is swallowed, so this never throws.
        try {
            logout(null);
            ImMsgReadControl.getInstance(mContext).markAllRead();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "imlogout exception:" + e);
            }
        }
    }

    /**
     * Any nonzero SDK error collapses to 1; for example, errorCode -1 or 5 both become 1. Both
     * callbacks are cleared after use. IMStateChangeEvent(1) is posted even when no callback is
     * waiting and even on failure.
     */
    @Override
    public void onLoginResult(final int errorCode, final String errorMsg) {
        if (DEBUG) {
            Log.i(TAG, "onLoginResult errno:" + errorCode + ",errMsg:"
                    + errorMsg);
        }
        int code = errorCode == 0 ? 0
                : 1;
        if (loginCallback != null) {
            loginCallback.onLoginResult(code);
            loginCallback = null;
        }
        if (accountCallback != null) {
            accountCallback.onAccountActionResult(code);
            accountCallback = null;
        }
        RxBus.release(new IMStateChangeEvent(1));
    }

    @Override
    public void onLogoutResult(final int errorCode, final String errorMsg) {
        if (DEBUG) {
            Log.i(TAG, "onLogoutResult errno:" + errorCode + ", errMsg:"
                    + errorMsg);
        }
        if (logoutCallback != null) {
            if (errorCode == 0) {
                logoutCallback.onLogoutResult(0);
            } else {
                logoutCallback.onLogoutResult(1);
            }
            logoutCallback = null;
        }
        RxBus.release(new IMStateChangeEvent(0));
    }

    /**
     * 发送订阅命令
     * @param paId
     * @param callback
     */
    public void subscribePa(long paId, SubscribeCallback callback) {
        if (DEBUG) {
            Log.i(TAG, " start subscribePa paId:" + paId);
        }
        subscribeCallbacks.put(paId, callback);
        IMBoxManager.subscribePa(mContext, paId, this);
    }

    @Override
    public void onSubsribePaResult(final int errorCode,
            final String errorMsg, final long paId) {
        if (DEBUG) {
            Log.i(TAG, "onSubsribePaResult errno:" + errorCode + ",errMsg:"
                    + errorMsg + ",paId:" + paId);
        }
        // The entry is removed before the callback runs. A callback that subscribes the same paId
        // again therefore registers a fresh entry that this handler will not wipe.
        SubscribeCallback callback = subscribeCallbacks.get(paId);
        subscribeCallbacks.remove(paId);
        if (callback != null) {
            if (errorCode == 0) {
                callback.onSubscribeResult(0, paId);
            } else {
                callback.onSubscribeResult(1, paId);
            }
        }
    }

    /**
     * 将服务器的paInfo转换为本地的SiteInfo
     * 
     * @param paInfo
     * @return
     */
    public SiteSubscribeInfo paInfoToSiteInfo(PaInfo paInfo) {
        if (DEBUG) {
            Log.i(TAG, "paInfo2SiteInfo paInfo:" + paInfo);
        }
        SiteSubscribeInfo siteInfo = null;
        if (paInfo != null) {
            String uid = Utility
                    .getAccountUid(AppRuntime.getAppContext());
            if (!TextUtils.isEmpty(uid)) {
                siteInfo = new SiteSubscribeInfo();
                siteInfo.setAppId(String.valueOf(paInfo.getPaId()));
                siteInfo.setLastUpdate(paInfo.getPaId());
                siteInfo.setIconUrl(paInfo.getAvatar());
                siteInfo.setCategory(AbstractSiteInfo.Category.SUBSCRIBE_PA_CATE.ordinal());
                siteInfo.setTitle(paInfo.getNickName());
                siteInfo.setPaUrl(paInfo.getUrl());
                siteInfo.setUid(uid);
                siteInfo.setAcceptPush(paInfo.isAcceptPush());
                siteInfo.setAppType(AbstractSiteInfo.AppType.bdapp.name());
                siteInfo.setDescription(paInfo.getDescription());
                siteInfo.setDetail(paInfo.getDetail());
                siteInfo.setLocalType(paInfo.getSubtype());
            }
        }
        return siteInfo;
    }

    /**
     * 取消订阅
     * 
     * @param paId
     * @param callback
     */
    public void unSubscribePa(long paId, UnsubscribeCallback callback) {
        if (DEBUG) {
            Log.i(TAG, "unSubscribePa paId:" + paId);
        }
        unsubscribeCallbacks.put(paId, callback);
        IMBoxManager.unSubscribePa(mContext, paId, this);
    }

    @Override
    public void onUnsubsribePaResult(final int errorCode,
            final String errorMsg, final long paId) {
        if (DEBUG) {
            Log.i(TAG, "onUnsubsribePaResult errno:" + errorCode + ",errMsg:"
                    + errorMsg + ",paId:" + paId);
        }
        // On success, syncUnreadState runs a synchronous message fetch for this PA on the thread
        // that delivered this result.
        UnsubscribeCallback callback = unsubscribeCallbacks.get(paId);
        unsubscribeCallbacks.remove(paId);
        if (callback != null) {
            if (errorCode == 0) {
                callback.onUnsubscribeResult(
                        0, paId);
                syncUnreadState(paId);
            } else {
                callback.onUnsubscribeResult(1, paId);
            }
        }
    }

    /**
     * Only clears pendingSubscribedListener. The error code and list are logged in debug builds
     * and not otherwise used.
     */
    @Override
    public void onQuerySubscribedPaResult(int errorCode, String errorMsg,
            List<PaInfo> paInfoList) {
        if (DEBUG) {
            Log.i(TAG, "onQuerySubscribedPaResult errno:" + errorCode
                 + " ,errMsg:" + errorMsg + ", list:" + paInfoList);
        }
        if (pendingSubscribedListener != null) {
            pendingSubscribedListener = null;
        }
    }
    
    /**
     * A null input gives null. Entries that convert to null are dropped, so the result can be
     * shorter; for example, three PAs converted while no account uid exists give an empty list.
     */
    private List<SiteSubscribeInfo> convertPaList(List<PaInfo> paInfoList) {
        List<SiteSubscribeInfo> list = null;
        if (paInfoList != null) {
            int size = paInfoList.size();
            list = new ArrayList<SiteSubscribeInfo>(size);
            for (int i = 0; i < size; i++) {
                SiteSubscribeInfo site = paInfoToSiteInfo(paInfoList.get(i));
                if (site != null) {
                    list.add(site);
                }
            }
        }
        return list;
    }

    /**
     * 查询订阅的加载Pa列表
     */
    public List<SiteSubscribeInfo> querySubscribedPaListSync() {
        if (DEBUG) {
            Log.i(TAG, "querySubscribedPalistSync");
        }
        List<PaInfo> paList = IMBoxManager
                .querySubscribedPaListSync(mContext);
        return convertPaList(paList);
    }

    /**
     * The error code is not forwarded; the stored callback sees only paId and the flag.
     */
    @Override
    public void onIsSubscribedResult(final int errorCode, final String errorMsg,
            final long paId, final boolean isSubscribed) {
        if (DEBUG) {
            Log.i(TAG, "onIsSubscribedResult errno:" + errorCode + ",errMsg:"
                    + errorMsg + ",paId:" + paId + ",result:" + isSubscribed);
        }
        if (isSubscribedCallback != null) {
            isSubscribedCallback.onIsSubscribedResult(paId, isSubscribed);
        }
    }

    /**
     * 获取pa详细信息
     * 
     * @param paid
     * @param callback
     */
    public void getPaInfo(long paid, PaInfoCallback callback) {
        if (DEBUG) {
            Log.i(TAG, "getPaInfo paId:" + paid);
        }
        IMBoxManager.getPaInfo(mContext, paid,
                new PaInfoCallbackAdapter(this, callback));
    }

    /**
     * 免打扰设置
     * @param paId
     * @param disturb
     * @param callback
     */
    public void setDisturb(long paId, int disturb, DisturbCallback callback) {
        IMBoxManager.setDisturb(AppRuntime.getAppContext(), paId, disturb,
                new PaDisturbStatusListener(this, callback));
    }

    /**
     * 绑定notify,使其能反馈消息
     * 
     * @param channelId
     * @param userId
     * @param appId
     */
    public void registerNotify(String channelId, String userId,
            String appId) {
        if (DEBUG) {
            Log.i(TAG, "registerNotify channelId:" + channelId + " ,userId:"
                    + userId + " ,appId:" + appId);
        }
        IMBoxManager.registerNotify(mContext, channelId, userId, appId, this);
    }

    @Override
    public void onRegisterNotifyResult(final int errorCode, final String errorMsg) {
        if (DEBUG) {
            Log.i(TAG, "onRegisterNotifyResult errno:" + errorCode
                    + ",errMsg:" + errorMsg);
        }
    }

    @Override
    public void onUnRegisterNotifyResult(final int errorCode, final String errorMsg) {
        if (DEBUG) {
            Log.i(TAG, "onUnRegisterNotifyResult errno:" + errorCode
                    + ", errMsg:" + errorMsg);
        }
    }

    /**
     * Converts each ChatMsg with chatMsgToImMsgItem. A null SDK list is passed on as null.
     */
    @Override
    public void onFetchMessageResult(int errorCode,
            ArrayList<ChatMsg> chatMsgs) {
        if (DEBUG) {
            Log.i(TAG, "onFetchMessageResult errno:" + errorCode + ",list:"
                    + chatMsgs);
        }
        List<PushMsgManager.PushMsg> pushMsgs = null;
        if (chatMsgs != null) {
            final int size = chatMsgs.size();
            pushMsgs = new ArrayList<PushMsgManager.PushMsg>(size);
            for (int i = 0; i < size; i++) {
                ImMsgReceiver.MessageRecord pushMsgItem = chatMsgToImMsgItem(chatMsgs.get(i));
                pushMsgs.add(pushMsgItem);
            }
        }
        // One-shot: the callback is cleared after a single delivery.
        if (fetchMessageCallback != null) {
            fetchMessageCallback.onFetchMessageResult(errorCode, pushMsgs);
            fetchMessageCallback = null;
        }
    }

    /**
     * 向imsdk模块发送消息
     *
     * @param json
     */
    public void sendRemoteMessage(String json) {
        if (DEBUG) {
            Log.i(TAG, "sendmsgtoImSDK messsage:" + json);
        }
        if (!SearchBoxInitHelper.getInstance(mContext)
                .isWebkitInited()) {
            runDeferredUiTask();
        }
        IMBoxManager.receiveRemoteNotification(mContext, json, null);
    }

    /**
     * The check on uiTaskPending keeps a second refresh task from being posted while one is marked
     * pending.
     */
    private void runDeferredUiTask() {
        if (!uiTaskPending) {
            Utility.runOnUiThread(new ImSdkRefreshTask(this));
        }
    }

    /**
     * 同步拉取消息
     * 
     * @param paId
     * @param msgId
     * @param fetchCount
     */
    public List<PushMsgManager.PushMsg> fetchMessageSync(long paId, long msgId,
            int fetchCount) {
        if (DEBUG) {
            Log.i(TAG, "fetchMessageSync paId:" + paId + " ,msgid:" + msgId
                    + " ,count:" + fetchCount);
        }
        List<ChatMsg> chatMsgs = BIMManager.fetchMessageSync(mContext, paId,
                msgId, fetchCount);
        List<PushMsgManager.PushMsg> pushMsgs = null;
        if (chatMsgs != null) {
            pushMsgs = new ArrayList<PushMsgManager.PushMsg>(chatMsgs.size());
            for (ChatMsg msg : chatMsgs) {
                ImMsgReceiver.MessageRecord pushMsg = chatMsgToImMsgItem(msg);
                if (pushMsg != null) {
                    pushMsgs.add(pushMsg);
                }
            }
        }
        return pushMsgs;
    }

    /**
     * ChatMsg转换为ImMsgItem
     * 
     * @param chatMsg
     * @return
     */
    public ImMsgReceiver.MessageRecord chatMsgToImMsgItem(ChatMsg chatMsg) {
        ImMsgReceiver.MessageRecord result = null;
        if (DEBUG) {
            Log.i(TAG, "ChatMsg2ImMsgItem chatMsg:" + chatMsg);
        }
        ImMsgReceiver.MessageRecord item = new ImMsgReceiver.MessageRecord();
        // A message already read is marked silent, so syncUnreadState treats a non-silent record
        // as unread.
        item.isSilent = chatMsg.isMsgRead();
        item.statExt = String.valueOf(chatMsg.getFromUser());
        item.mPaId = chatMsg.getFromUser();
        item.mMsgId = String.valueOf(chatMsg.getMsgId());
        String contentJson = chatMsg.getMsgContent();// imsdk传递为字段名为text
                                                     // json;
        if (!TextUtils.isEmpty(contentJson)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(contentJson);
                String textJson = jsonObject.getString("text");
                JSONObject textJsonObj = new JSONObject(textJson);
                item.mLevel = textJsonObj.getInt("level");
                item.chatType = textJsonObj.getInt("app_id");
                item.pushTime = textJsonObj.getInt("time");
                item.mContentType = textJsonObj.getString("type");
                // The opt calls supply defaults when keys are absent: optInt gives 0 and optString
                // gives an empty string. For example, a message without "schema" gets mScheme "".
                item.expireTime = textJsonObj.optInt("expire");

                JSONObject msgJson = textJsonObj.getJSONObject("msg");
                item.mTitle = msgJson.getString("title");
                item.mIconUrl = msgJson.getString("icon");
                item.mUrl = msgJson.getString("url");
                item.mContent = msgJson.getString("description");
                item.o2oFrame = msgJson.optInt("o2o", 0);
                item.mOpenType = msgJson.optInt("opentype");
                item.foreground = msgJson.optInt("fg");
                item.mScheme = msgJson.optString("schema");
                item.source = textJsonObj.optString("pdt");
                result = item;
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.e(TAG, "jsonContent to Json exception:" + e);
                }
            }
        }
        return result;
    }

    /**
     * 获取所有未读消息数
     */
    public int getNewMsgCount() {
        long startTime = 0;
        if (DEBUG) {
            Log.i(TAG, "getNewMsgCount");
            startTime = System.currentTimeMillis();
        }
        List<Integer> appList = new ArrayList<Integer>();
        appList.add(1);
        appList.add(5);
        appList.add(0);
        appList.add(3);
        appList.add(4);
        appList.add(6);
        if (PluginEnabledChecker.isEnabled()) {
            appList.add(7);
        }
        int count = IMBoxManager.getNewMsgCount(mContext, appList);
        long endTime = 0;
        if (DEBUG) {
            endTime = System.currentTimeMillis();
            Log.i(TAG, "getNewMsgCount time:"  + (endTime - startTime));
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            StringBuilder builder = new StringBuilder();
            for (StackTraceElement element : elements) {
                builder.append(element.toString()).append("\n");
            }
            Log.i(TAG, "thread stack" + builder.toString());
        }
        return count;
    }

    /**
     * Counts unread messages for three of the app types used in getNewMsgCount.
     */
    public int getNewImMsgCount() {
        if (DEBUG) {
            Log.i(TAG, "getNewImMsgCount");
        }
        List<Integer> appList = new ArrayList<Integer>();
        appList.add(0);
        appList.add(3);
        appList.add(4);
        return IMBoxManager.getNewMsgCount(mContext, appList);
    }

    /**
     * delete chat msgs from user
     * 
     * @param fromUser
     * @return
     */
    public long deleteMsgs(long fromUser) {
        if (DEBUG) {
            Log.i(TAG, "deleteMsgs paId:" + fromUser);
        }
        return BIMManager.deleteMsgs(mContext, fromUser);
    }

    /**
     * Stores the callback under paId before asking the SDK to change push acceptance. The outcome
     * arrives in onAcceptPaPushResult.
     */
    public void setAcceptPaPush(long paId, boolean isAccetpMsg,
            AcceptPushCallback callback) {
        if (DEBUG) {
            Log.i(TAG, "setAcceptPaPush paId:" + paId + " ,isAccetpMsg:"
                    + isAccetpMsg);
        }
        acceptPushCallbacks.put(paId, callback);
        IMBoxManager.acceptPaPush(mContext, paId, isAccetpMsg, this);
    }

    @Override
    public void onAcceptPaPushResult(final int errorCode, final String errorMsg,
            final long paId) {
        if (DEBUG) {
            Log.i(TAG, "onAcceptPaPushResult errno:" + errorCode
                    + ",errMsg:" + errorMsg + ",paId:" + paId);
        }
        // The entry is removed only after the callback has run. A nonzero error code is reported
        // as 1.
        AcceptPushCallback callback = acceptPushCallbacks.get(paId);
        if (callback != null) {
            if (errorCode == 0) {
                callback.onAcceptPushResult(0, paId);
            } else {
                callback.onAcceptPushResult(1, paId);
            }
            acceptPushCallbacks.remove(paId);
        }
    }

    /**
     * Returns the SDK's boolean unchanged.
     */
    public boolean setMsgHasRead(long paId, long msgId) {
        if (DEBUG) {
            Log.i(TAG, "setMsgHasRead paId:" + paId + ",msgId:" + msgId);
        }
        return BIMManager.setMsgRead(mContext, paId, msgId);
    }

    /**
     * Subscription changes are only logged; no state here is updated.
     */
    @Override
    public void onPaSubscriptionChangeResult(long paId, boolean result) {
        if (DEBUG) {
            Log.i(TAG, "onPaSubscriptionChangeResult paId:" + paId
                    + ",result:" + result);
        }
    }

    /**
     * Fetches one message with msgId 0 for the PA. If that record is not silent (not yet read),
     * all messages are marked read.
     */
    private void syncUnreadState(long paId) {
        List<PushMsgManager.PushMsg> list = fetchMessageSync(paId, 0, 1);
        if (list != null && list.size() > 0) {
            if (!list.get(0).isSilent) { // 未读消息，清空帐号未读消息数
                ImMsgReadControl.getInstance(mContext).markAllRead();
            }
        }
    }

    /**
     * Stops the SDK service and removes both listeners; a failure unregistering the PA listener is
     * only logged. It then drops the pending callbacks and clears the singleton. A later
     * getInstance builds a new instance, and init on it repeats the full setup.
     */
    public static synchronized void release() {
        if (sInstance != null) {
            IMBoxManager.stopService(sInstance.mContext);
            AccountManager2
            .getInstance(AppRuntime.getAppContext())
                    .removeAccountStatusChangedListener(sInstance.accountStatusListener);
            try {
            	IMBoxManager.unregisterPaSubscriptionChangeListener(AppRuntime.getAppContext(), sInstance);
            } catch (Exception e) {
            	if (DEBUG) {
            		Log.e(TAG, e);
            	}
            }
            
            if (sInstance.subscribeCallbacks != null) {
                sInstance.subscribeCallbacks.clear();
                sInstance.subscribeCallbacks = null;
            }
            if (sInstance.unsubscribeCallbacks != null) {
                sInstance.unsubscribeCallbacks.clear();
                sInstance.unsubscribeCallbacks = null;
            }
            sInstance.pendingSubscribedListener = null;
            sInstance.isSubscribedCallback = null;
            sInstance.loginCallback = null;
            sInstance.accountStatusListener = null;
            sInstance.fetchMessageCallback = null;
            sInstance = null;
        }
    }

    /**
     * 拉取订阅列表并将appid放入List
     * @param appId
     * @return
     */
    public Set<String> getSubscribedAppIds(String appId) {
        List<SiteSubscribeInfo> itemList = querySubscribedPaListSync();
        Set<String> result = new HashSet<String>();
        if (itemList != null) {
            for (SiteSubscribeInfo siteInfo : itemList) {
                if (siteInfo != null && !TextUtils.isEmpty(siteInfo.getAppId())) {
                    result.add(siteInfo.getAppId());
                }
            }
        }
        return result;
    }

    /**
     * 在本地查询pa
     * @param paId
     * @return
     */
    public SiteSubscribeInfo findSubscribedPa(String paId) {
        ImSdkManager querySubscribedPaList = ImSdkManager.getInstance(AppRuntime.getAppContext());
        List<SiteSubscribeInfo> subscribedPaList = querySubscribedPaList.querySubscribedPaListSync();
        if (subscribedPaList != null && subscribedPaList.size() > 0) {
            for (SiteSubscribeInfo pa: subscribedPaList) {
                if (paId.equals("" + pa.getAppId())) {
                    return pa;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 获取群组信息
     * @param gids
     * @param callback
     */
    public void getGroupInfo(final ArrayList<String> gids,
            final BIMValueCallBack<ArrayList<GroupInfo>> callback) {
        // The group methods below are pass-throughs to BIMGroupManager using the global app
        // context. Asynchronous results go straight to the caller's BIMValueCallBack, with no
        // bookkeeping here.
        BIMGroupManager.getGroupInfo(AppRuntime.getAppContext(),
                gids, callback);
    }

    /**
     * 获取群组成员列表
     * @param gid
     * @param uids
     * @param callback
     */
    public void getGroupMembers(final String gid,
            final ArrayList<String> uids,
            final BIMValueCallBack<ArrayList<GroupMember>> callback) {
        BIMGroupManager.getGroupMember(AppRuntime.getAppContext(),
                gid, uids, callback);
    }

    /**
     * 获取群组成员昵称
     * @param gid
     * @param uid
     * @return
     */
    public String getGroupNickName(String gid, long uid) {
        return BIMGroupManager.getNickName(AppRuntime.getAppContext(), gid, uid);
    }

    /**
     * 获取群组所有成员
     * @param gid
     * @return
     */
    public ArrayList<GroupMember> getGroupMemberList(String gid) {
        // Uses the gid-only getNickName overload, which returns the member list rather than a
        // single name.
        return BIMGroupManager.getNickName(AppRuntime.getAppContext(), gid);
    }

    /**
     * 创建群组
     * @param name
     * @param uids
     * @param callback
     */
    public void createGroup(String name, ArrayList<String> uids,
            BIMValueCallBack<CreateResultInfo> callback) {
        BIMGroupManager.createGroup(AppRuntime.getAppContext(), 1, name, uids, callback);
    }

    /**
     * 增加群成员
     * @param gid
     * @param uids
     * @param callback
     */
    public void addGroupMembers(String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<GroupMember>> callback) {
        BIMGroupManager.addGroupMembers(AppRuntime.getAppContext(), gid, uids, callback);
    }

    /**
     * 删除群关注成员
     * @param gid
     * @param uids
     * @param callback
     */
    public void delStarMembers(String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<String>> callback) {
        BIMGroupManager.delStarMember(AppRuntime.getAppContext(), gid, uids, callback);
    }

    /**
     * 删除群成员
     * @param gid
     * @param uids
     * @param callback
     */
    public void delGroupMembers(String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<String>> callback) {
        BIMGroupManager.delGroupMember(AppRuntime.getAppContext(), gid, uids, callback);
    }

    /**
     * 群设置消息免打扰
     * @param gid
     * @param disturb
     * @param callback
     */
    public void setGroupDisturb(String gid, int disturb, BIMValueCallBack<String> callback) {
        // Unlike the other group calls, this goes through GroupManagerImpl with the stored
        // context.
        GroupManagerImpl groupManager = GroupManagerImpl.getInstance(mContext);
        groupManager.setGroupDisturb(gid, disturb, callback);
    }

    /**
     * 退出讨论组
     * @param gid
     * @param callback
     */
    public void quitGroup(String gid, BIMValueCallBack<String> callback) {
        BIMGroupManager.quitGroup(AppRuntime.getAppContext(), gid, callback);
    }

    /**
     * 退出群关注
     * @param gid
     * @param callback
     */
    public void quitStarGroup(String gid, BIMValueCallBack<String> callback) {
        BIMGroupManager.quitStarGroup(AppRuntime.getAppContext(), gid, callback);
    }

    /**
     * 删除所有消息
     * @param fromUser
     */
    public boolean deleteAllChatMsgs(long fromUser) {
        // Returns the SDK's boolean for deleting every message from this sender.
        return ChatMsgManager.deleteAllMsgs(AppRuntime.getAppContext(),
                1, fromUser);
    }

    /**
     * 修改群名称
     * @param gid
     * @param name
     * @param callback
     */
    public void updateGroupName(String gid, String name, BIMValueCallBack<String> callback) {
        BIMGroupManager.updateGroupName(AppRuntime.getAppContext(), gid, name, callback);
    }

    /**
     * 获取群列表
     * @param callback
     */
    public void getGroupList(BIMValueCallBack<ArrayList<String>> callback) {
        BIMGroupManager.getGroupList(AppRuntime.getAppContext(), callback);
    }

    /**
     * 加入群组
     * @param gid
     * @param uid
     * @param source
     * @param extras
     * @param callback
     */
    public void joinGroup(String gid, String uid, int source,
            String extras, BIMValueCallBack<String> callback) {
        BIMGroupManager.joinGroup(AppRuntime.getAppContext(), gid, uid, source, extras, callback);
    }

    /**
     * 清除本地群关注数据
     * @param uid
     */
    public void clearStarGroup(long uid) {
        BIMGroupManager.clearStarGroup(AppRuntime.getAppContext(), uid);
    }

    /**
     * 获取群组未读消息
     * @param gid
     * @return
     */
    public int getGroupUnread(String gid) {
        return BIMGroupManager.getGroupUnread(AppRuntime.getAppContext(), gid);
    }

    /**
     * Divides by the largest unit the size strictly exceeds and formats with one decimal place.
     * For example, 1536 gives "1.5K", 5242880 gives "5.0M", and exactly 1024 gives "1024.0Byte".
     * The decimal separator follows the default locale.
     */
    public String getCacheSizeText() {
        String result = "0B";
        long size = BIMManager.getCacheSize();
        long gbSize = 1024 * 1024 * 1024;
        long mbSize = 1024 * 1024;
        long kbSize = 1024;
        float totalSize = size;
        String unit = "";
        if (size > gbSize) {
            totalSize /= gbSize;
            unit = "G";
        } else if (size > mbSize) {
            totalSize /= mbSize;
            unit = "M";
        } else if (size > kbSize) {
            totalSize /= kbSize;
            unit = "K";
        } else {
            unit = "Byte";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        result = decimalFormat.format(totalSize) + unit;
        return result;
    }

    public void clearCache() {
        BIMManager.clearCache();
    }

    /**
     * 设置群组成员名称
     * @param gid
     * @param uid
     * @param name
     * @param callback
     */
    public void setGroupNickName(String gid, long uid, String name, BIMValueCallBack<String> callback) {
        BIMGroupManager.setNickName(AppRuntime.getAppContext(), gid, uid, name, callback);
    }

    /**
     * Result code is 0 on success and 1 on any failure.
     */
    public static interface SubscribeCallback {
        void onSubscribeResult(int resultCode, long paId);
    }

    /**
     * Result code is 0 on success and 1 on any failure. A success also triggers an unread-state
     * sync.
     */
    public static interface UnsubscribeCallback {
        void onUnsubscribeResult(int resultCode, long paId);
    }

    /**
     * Declares no methods; the field of this type is only cleared.
     */
    public static interface PendingSubscribedListener {

    }

    public static interface IsSubscribedCallback {
        void onIsSubscribedResult(long paId, boolean isSubscribed);
    }

    /**
     * Told once with 0 for success or 1 for failure, then cleared.
     */
    public static interface AccountCallback {
        void onAccountActionResult(int resultCode);
    }

    /**
     * Implemented by callers of getPaInfo; a PaInfoCallbackAdapter delivers the result.
     */
    public static interface PaInfoCallback {
        void onGetPaInfoResult(int resultCode, PaInfo paInfo);
    }

    /**
     * Result code is 0 on success and 1 on any failure; paId identifies the request.
     */
    public static interface AcceptPushCallback {
        void onAcceptPushResult(int resultCode, long paId);
    }
    
    /**
     * Gets 0 or 1 from the SDK path, but the raw account result code when the account login in
     * login() fails.
     */
    public static interface LoginCallback2 {
        void onLoginResult(int errorCode);
    }

    public static interface LogoutCallback {
        void onLogoutResult(int errorCode);
    }

    /**
     * Given to setDisturb, which wraps it in a PaDisturbStatusListener.
     */
    public static interface DisturbCallback {
        void onResult(long paId, int isDisturb, String extra, int result);
    }

    public static interface FetchMessageCallback {
        void onFetchMessageResult(int errorCode,
                List<PushMsgManager.PushMsg> list);
    }
    /**
     * One-shot receiver for onFetchMessageResult; cleared after use and by release.
     */
    private FetchMessageCallback fetchMessageCallback;
}
