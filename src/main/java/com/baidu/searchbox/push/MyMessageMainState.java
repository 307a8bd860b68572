/*
 * Shows one merged, time-sorted list of IM chat sessions, read through IMBoxManager, and server
 * push messages, read through BaiduMsgControl, and keeps it current as events arrive. IM session
 * callbacks, RxBus events, pull-to-refresh and the first resume each start a background task on
 * TaskScheduler; the helper runnables and listeners receive this instance, and the package-visible
 * parse, cache-edit and updateMessageListToUI methods are what they can call. The two source lists
 * are kept in mChatSessionList and mMsgItemList, so a delete or open can edit the cache and
 * reparse it without a new query. Parsing folds some sessions and pushes into one row per class,
 * and updateMessageListToUI joins both parsed lists, sorts them and posts the result to the UI
 * thread. onCreate must run before the session callbacks, because it creates the Handler and the
 * debounce runnables they post.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.im.SelectFriendListActivity;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;
import com.baidu.searchbox.push.PushMsgManager.PushMsg;
import com.baidu.searchbox.push.PushMsgManager.ServerPushMsg;
import com.baidu.searchbox.push.home.DeleteEventHolder;
import com.baidu.searchbox.push.notification.NotificationUtils;
import com.baidu.searchbox.subscribes.AggregateInfo;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.ui.ActionBarBaseState;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;
import com.baidu.searchbox.ui.swipe.PullRefreshSwipeListView;
import com.baidu.searchbox.ui.swipe.SwipeMenuListView;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The instance itself is the listener for IM session changes, message operations, push fetch
 * results and pull-to-refresh, so all of those callbacks arrive as methods of this class.
 */
public class MyMessageMainState extends ActionBarBaseState implements IChatSessionChangeListener,
        MessageOperation.OperationListener, PushMsgManager.PushFetchListener,
        PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    /**
     * ANDing with true keeps the value of GLOBAL_DEBUG; it gates the logging and also the
     * exceptions thrown for unknown item types in executeCacheMessage and deleteCacheMessage.
     */
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    private static final String TAG = "MyMessageMainState";

    /**
     * Delay in milliseconds before a queued session update runs; each new update cancels the
     * pending one first, so a burst collapses into a single run.
     */
    private static final int UPDATE_DELAY = 500;

    /**
     * Delay in milliseconds passed to doPullRefreshing when the first resume starts the refresh
     * animation.
     */
    private static final int AUTO_REFRESH_DELAY = 300;

    /**
     * Debounce delay in milliseconds for chat record deletions, handled the same way as
     * UPDATE_DELAY.
     */
    private static final int DELETE_DELAY = 50;

    private PullRefreshSwipeListView mPullToRefreshListView;

    private SwipeMenuListView mListView;

    private View mEmptyView;

    private View mMainView;

    /**
     * Package-visible so the helper classes that receive this state can reach the adapter; it is
     * replaced each time onCreateView runs initAdapter.
     */
    MyMessageAdapter mMessageAdapter;

    // current logined user
    private BoxAccountManager mLoginManager;

    Object mRefreshLock = new Object();

    /**
     * Key in the default SharedPreferences under which the formatted time of the last finished
     * pull refresh is stored and later shown as the header label.
     */
    private static final String PREFERENCE_LAST_UPDATE_TIME = "my_message_main_last_refresh_time";

    /**
     * Static, so it is shared by every instance; each onCreate builds a new runnable bound to the
     * newest instance, and the callbacks rebuild both runnables if this is null.
     */
    private static Runnable delayUpdateRunnable;

    private static Runnable delayDeleteRunnable;

    BoxAccountManager mBoxAccountManager;

    /**
     * Last chat sessions loaded from the IM box; replaced by getParsedMessageListWithChatSession,
     * reparsed by the cache variant and shortened in place by deleteChatSession.
     */
    private List<ChatSession> mChatSessionList;

    /**
     * Last push messages loaded from BaiduMsgControl; replaced by getParsedMessageListWithMsgItem
     * and edited in place by the normal-message execute and delete paths.
     */
    private List<PushMsg> mMsgItemList;

    /**
     * Set once the first resume has started the animated pull refresh, so later resumes only
     * update the adapter.
     */
    private boolean mHasAutoRefresh = false;

    /**
     * Static Handler on the main looper; every debounce post and cancel goes through it.
     */
    private static Handler mMainHander;

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle extrasBundle) {
        super.onCreate(savedInstanceState, extrasBundle);

        // Listeners are registered here and removed in onDestroy, so they stay active while the
        // view is paused.
        registerListener();
        mLoginManager = AccountManager2.getBoxAccountManager(getContext().getApplicationContext());

        // The IM SDK is started before any session query or callback relies on it.
        ImSdkManager.getInstance(getContext().getApplicationContext()).init();
        mMainHander = new Handler(Looper.getMainLooper());
        initDelayRunnable();
    }

    private void initDelayRunnable() {
        // Both runnables keep a reference to this instance; onChatSessionUpdate and
        // onChatRecordDelete post them.
        delayUpdateRunnable = new DelayedChatSessionUpdateRunnable(this);
        delayDeleteRunnable = new DelayedChatRecordDeleteRunnable(this);
    }


    @Override
    public void onDestroy() {
        // Unregistering first stops IM and RxBus events from arriving while the base class tears
        // the state down.
        unregisterListener();

        super.onDestroy();
    }

    @Override
    public int getLaunchMode() {
        return 2;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused; a reused View may still be attached to an old
        // container, and Android throws if a view with a parent is added again, so it is detached
        // first.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.my_message_main_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        // initView runs on every view creation, so the list listeners, swipe menu and adapter are
        // rebuilt each time.
        initView();

        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the false call in onPause, so the flag is true only while this state is in
        // the foreground.
        MessageUtils.setChatSessionVisibleAndFlush(true);

        // Runs after super.onResume and relies on onCreateView having already created the adapter.
        autoRefresh();

        NotificationUtils.showPermissionDialogIfNeeded(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        MessageUtils.setChatSessionVisibleAndFlush(false);
    }

    private void registerListener() {
        // The application context is used here and in unregisterListener so registration and
        // removal go to the same place.
        IMBoxManager.registerChatSessionChangeListener(AppRuntime.getAppContext(), this);
        // All four RxBus subscriptions use this instance as their key, which lets the single
        // RxBus.unregisterAll(this) call in unregisterListener drop them together.
        RxBus.subscribe(this, PushMsgManager.ServerPushMsg.class, new SubscribeMessageAction(this));
        RxBus.subscribe(this, MessageWrapper.class, new MessageWrapperAction(this));
        RxBus.subscribe(this, SiteInfoHolder.class, new SiteInfoAction(this));
        RxBus.subscribe(this, DeleteEventHolder.class, new HomeMessageAction(this));
    }

    private void unregisterListener() {
        IMBoxManager.unregisterChatSessionChangeListener(AppRuntime.getAppContext(), this);
        RxBus.unregisterAll(this);
    }

    private void initView() {
        setActionBarTitle(R.string.personal_my_message);
        mPullToRefreshListView = (PullRefreshSwipeListView) mMainView.findViewById(R.id.my_message_main_layout_list);

        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setHeaderBackgroundResource(R.color.download_bg_color);

        // Order matters: the label setter needs mPullToRefreshListView from above, and initAdapter
        // needs mListView, which initListView assigns.
        initLastUpdateTime();
        initActionBar();
        initListView();
        initAdapter();
    }

    private void initListView() {
        mListView = mPullToRefreshListView.getRefreshableView();
        // A one-pixel light grey divider; a cache color hint of 0 is transparent, which avoids a
        // solid background while scrolling.
        mListView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        mListView.setDividerHeight(1);
        mListView.setCacheColorHint(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        // The swipe menu, its click handling and the row and scroll listeners are helper objects
        // that each receive this state.
        MessageSwipeMenuCreator creator = new MessageSwipeMenuCreator(this);
        mListView.setMenuCreator(creator);
        SwipeMenuItemListener swipeMenuItemListener = new SwipeMenuItemListener(this);
        mListView.setOnMenuItemClickListener(swipeMenuItemListener);
        mListView.setOnItemClickListener(new MessageItemClickListener(this));
        mListView.setOnScrollListener(new MessageListScrollListener(this));

    }

    private void initAdapter() {
        mMessageAdapter = new MyMessageAdapter(getContext());
        mListView.setAdapter(mMessageAdapter);
    }

    private void initActionBar() {
        // mBoxAccountManager is assigned here and used by login(), so login() relies on
        // initActionBar having run.
        mBoxAccountManager = AccountManager2.getBoxAccountManager(AppRuntime.getAppContext());

        BdActionBar actionBar = getBdActionBar();

        // The first right-hand text slot of the action bar becomes the create-group button,
        // handled by CreateGroupClickListener.
        actionBar.setRightTxtZone1Text(R.string.create_group);
        actionBar.setRightTxtZone1Visibility(View.VISIBLE);
        actionBar.setRightTxtZone1OnClickListener(new CreateGroupClickListener(this));
    }

    /**
     * Starts a login tagged with a LOGIN action and source strings; the callback ignores
     * resultCode and checks isLogin() again, so only a session that really ends logged in goes on
     * to createGroup.
     */
    final void login() {
        LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder().
                setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "native", "social_create_group")).build();

        mBoxAccountManager.login(getContext(), loginIntent, new BoxAccountManager.OnLoginResultListener() {

            @Override
            public void onResult(int resultCode) {
                boolean isLogin = mBoxAccountManager.isLogin();
                if (isLogin) {
                    createGroup();
                }
            }
        });
    }

    final void createGroup() {
        // The transition is set before startActivitySafely so it applies to this launch; the
        // activity is started from the application context.
        Intent intent = SelectFriendListActivity.generateIntent(1, null);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold,
                R.anim.slide_out_to_bottom);
        Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
    }

    @Override
    public void onChatRecordDelete(int chatType, long contacter) {
        if (DEBUG) {
            Log.d(TAG,"onChatRecordDelete category: " + chatType + " contacter: " + contacter);
        }
        if (delayDeleteRunnable != null) {
            mMainHander.removeCallbacks(delayDeleteRunnable);
            mMainHander.postDelayed(delayDeleteRunnable, DELETE_DELAY);
        } else {
            initDelayRunnable();
            mMainHander.postDelayed(delayDeleteRunnable, DELETE_DELAY);
        }
    }

    @Override
    public void onChatSessionUpdate(ChatSession chatSession, boolean isAll) {
        if (DEBUG) {
            Log.d(TAG,"onChatSessionUpdate updateComplete:" + isAll);
            if (chatSession != null) {
                Log.d(TAG,"onChatSessionUpdate session: " + chatSession.toString());
            } else {
                Log.d(TAG,"onChatSessionUpdate session: session is null");
            }
        }
        if (!isAll) {
            if (delayUpdateRunnable != null) {
                mMainHander.removeCallbacks(delayUpdateRunnable);
                mMainHander.postDelayed(delayUpdateRunnable, UPDATE_DELAY);
            } else {
                initDelayRunnable();
                mMainHander.postDelayed(delayUpdateRunnable, UPDATE_DELAY);
            }
        }
    }

    /**
     * Queries the IM box again and replaces mChatSessionList before parsing, unlike the cache
     * variant below.
     */
    final List<MyMessageItem> getParsedMessageListWithChatSession() {
        mChatSessionList = getCheckedChatSessionList();
        List<MyMessageItem> messageItemList = parseChatSessionList(mChatSessionList);

        return messageItemList;
    }

    /**
     * Reparses the cached sessions without a query, so in-place deletions show up; if nothing was
     * loaded yet, parseChatSessionList returns an empty list.
     */
    final List<MyMessageItem> getParsedMessageListWithChatSessionCache() {
        List<MyMessageItem> messageItemList = parseChatSessionList(mChatSessionList);

        return messageItemList;
    }

    /**
     * Reloads the push messages and replaces mMsgItemList before parsing; the cache variant below
     * reuses the stored list.
     */
    final List<MyMessageItem> getParsedMessageListWithMsgItem() {
        mMsgItemList = getCheckedMsgItemList();
        List<MyMessageItem> msgMessageItemList = parseMsgItemList(mMsgItemList);

        return msgMessageItemList;
    }

    final List<MyMessageItem> getParsedMessageListWithMsgItemCache() {
        List<MyMessageItem> msgMessageItemList = parseMsgItemList(mMsgItemList);

        return msgMessageItemList;
    }

    /**
     * The task is only queued; both read markers are cleared at once on the calling thread,
     * without waiting for the task.
     */
    private void refreshMessageListAsync() {
        TaskScheduler.execute(new RefreshBaiduMsgRunnable(this), "MyMessageMainState_refershMessageList");

        BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
    }

    private void refreshCacheMessageListAsync() {
        TaskScheduler.execute(new RefreshAllMessagesRunnable(this), "MyMessageMainState_refreshCacheMessageList");
    }

    final void refreshChatSessionMessageListOnlyAsync() {
        TaskScheduler.execute(new RefreshChatSessionOnlyRunnable(this),
                "MyMessageMainState_refreshChatSessionMessageListOnly");
    }

    private void refreshMsgItemMessageListOnlyAsync() {
        if (DEBUG) {
            Log.d(TAG,"refreshMsgItemMessageListOnlyAsync");
        }
        TaskScheduler.execute(new RefreshFromCacheRunnable(this), "MyMessageMainState_refreshMsgItemMessageListOnly");
    }

    /**
     * Runs on the task scheduler so the cache edit and reparse stay off the UI thread.
     */
    private void deleteAndRefreshCacheMessageListAsync(final MyMessageItem myMessageItem) {
        TaskScheduler.execute(new DeleteCacheMessageRunnable(this, myMessageItem),
                "MyMessageMainState_deleteAndRefreshCacheMessageList");
    }

    /**
     * For an aggregated row the cache is not edited; the source behind the row is reloaded
     * instead: push messages for a NormalMessageItem, chat sessions for the IM-backed item classes
     * listed. Any other item class triggers nothing.
     */
    private void deleteAggreagateRefreshCacheMsg(final MyMessageItem myMessageItem) {
        if (myMessageItem instanceof NormalMessageItem) {
            refreshMsgItemMessageListOnlyAsync();

        } else if ((myMessageItem instanceof ServiceMessageItem) || (myMessageItem instanceof UserMessage)
                || (myMessageItem instanceof GroupMessageItem) || (myMessageItem instanceof GroupMessage)
                || (myMessageItem instanceof ServiceSessionMessageItem)){
            refreshChatSessionMessageListOnlyAsync();
        }
    }

    private void executeAndRefreshCacheMessageListAsync(MyMessageItem myMessageItem) {
        TaskScheduler.execute(new ExecuteCacheMessageRunnable(this, myMessageItem),
                "MyMessageMainState_executeAndRefreshCacheMessageList");
    }

    /**
     * Both lists must be non-null, since addAll on null throws. The joined list is a new
     * ArrayList, sorted in place, and then handed to the UI thread, so this may be called from a
     * background task.
     */
    final void updateMessageListToUI(
            List<MyMessageItem> msgItemMessageItemList,
            List<MyMessageItem> chatSessionMessageItemList,
            boolean needScrollTo, boolean canShowEmptyView) {
        List<MyMessageItem> allMessageItemList = new ArrayList<MyMessageItem>();

        allMessageItemList.addAll(msgItemMessageItemList);
        allMessageItemList.addAll(chatSessionMessageItemList);

        sortMessageItemList(allMessageItemList);

        updateDataOnUIThread(allMessageItemList, needScrollTo, canShowEmptyView);
    }

    private void updateDataOnUIThread(final List<MyMessageItem> messageItemList,
            final boolean needScrollTo, final boolean canShowEmptyView) {
        if (DEBUG) {
            Log.d(TAG,"updateDataOnUIThread canSHowEmptyView:" + canShowEmptyView);
        }
        // The list is passed to the UI runnable as is; the caller must not change it afterwards.
        Utility.runOnUiThread(new UpdateMessageListUiRunnable(this, needScrollTo, canShowEmptyView, messageItemList));
    }

    /**
     * Sessions fall into three groups: chat types 1, 5, 6 and 7 become one row each or are folded
     * by class type; 0, 3 and 4 together give one row, built from the newest session; all other
     * types are dropped. The result is unsorted.
     */
    private List<MyMessageItem> parseChatSessionList(final List<ChatSession> chatSessionList) {
        List<MyMessageItem> messageItemList = new ArrayList<MyMessageItem>();

        if (chatSessionList != null) {
            // If the class query fails this is null; serviceMsgNeedAggregate then returns false
            // for every session, so messageMap stays empty and the second loop never reaches the
            // null list.
            List<SessionClass> sessionClassList = getServiceClassType();
            Map<Integer, ChatSession> messageMap = new HashMap<>();
            // the newest session among chat types 0, 3 and 4
            ChatSession latestImSession = null;
            for (ChatSession tmpChatSession : chatSessionList) {
                MyMessageItem messageItem = null;

                // 普通消息
                if (tmpChatSession.getChatType() == 1 || tmpChatSession.getChatType() == 5
                        || tmpChatSession.getChatType() == 6 || tmpChatSession.getChatType() == 7) {
                    if (serviceMsgNeedAggregate(sessionClassList, tmpChatSession)) {
                        // Aggregated sessions are keyed by class type and only the newest is kept;
                        // the strict comparison keeps the first one seen on equal times. Example:
                        // times 100 and 300 in class 2 leave the 300 session as the class row.
                        ChatSession messageChatSession = messageMap.get(tmpChatSession.getClassType());

                        if (messageChatSession != null) {
                            if (messageChatSession.getLastMsgTime() < tmpChatSession.getLastMsgTime()) {
                                messageMap.put(tmpChatSession.getClassType(), tmpChatSession);
                            }
                        } else {
                            messageMap.put(tmpChatSession.getClassType(), tmpChatSession);
                        }
                    } else {
                        // Sessions not folded get their own row from the item handler chosen by
                        // chat type.
                        if (tmpChatSession.getChatType() == 6) {
                            // 订阅消息
                            MyMessageItem messageTmpItem = MessageItemManager.getInstance().getServiceItemBuilder().
                                    createItem(tmpChatSession);
                            messageItem = messageTmpItem ;
                        } else if (tmpChatSession.getChatType() == 1 || tmpChatSession.getChatType() == 5) {
                            // 分类聚合消息
                            MyMessageItem messageTmpItem = MessageItemManager.getInstance().getServiceRenderer().
                                    createItem(tmpChatSession);
                            messageItem = messageTmpItem;
                        } else if (tmpChatSession.getChatType() == 7) {
                            // 插件(评论)消息
                            MyMessageItem messageTmpItem = MessageItemManager.getInstance().getPublicAccountRenderer().
                                    createItem(tmpChatSession);
                            messageItem = messageTmpItem;
                        }
                    }
                } else if (tmpChatSession.getChatType() == 0 || tmpChatSession.getChatType() == 3
                        || tmpChatSession.getChatType() == 4) {
                    // Of all sessions with chat type 0, 3 or 4, only the one with the greatest
                    // last message time survives; on equal times the earlier one in the list
                    // stays.
                    if (latestImSession == null) {
                        latestImSession = tmpChatSession;
                    } else {
                        if (latestImSession.getLastMsgTime() < tmpChatSession.getLastMsgTime()) {
                            latestImSession = tmpChatSession;
                        }
                    }
                }

                // A handler may return null, and such sessions add no row.
                if (messageItem != null) {
                    messageItemList.add(messageItem);
                }
            }

            // Each kept session is turned into a row together with its SessionClass; if several
            // SessionClass entries share a type, one row is built for each of them.
            for (Map.Entry<Integer, ChatSession> entry : messageMap.entrySet()) {
                ChatSession messageSession = entry.getValue();

                for (SessionClass sessionClass : sessionClassList) {
                    if (entry.getKey() == sessionClass.getType()) {

                        MyMessageItem messageItem = null;
                        if (messageSession.getChatType() == 6) {
                            // 订阅消息
                            MyMessageItem messageTmpItem = MessageItemManager.getInstance().getServiceItemBuilder().
                                    buildItem(messageSession, sessionClass);
                            messageItem = messageTmpItem;
                        } else if (messageSession.getChatType() == 1 || messageSession.getChatType() == 5) {
                            // 分类聚合消息
                            MyMessageItem messageTmpItem = MessageItemManager.getInstance().getServiceRenderer().
                                    buildItem(messageSession, sessionClass);
                            messageItem = messageTmpItem;
                        } else if (messageSession.getChatType() == 7) {
                            // 插件(评论)消息
                            MyMessageItem messageTmpItem = MessageItemManager.getInstance().getPublicAccountRenderer().
                                    buildItem(messageSession, sessionClass);
                            messageItem = messageTmpItem;
                        }
                        if (messageItem != null) {
                            messageItemList.add(messageItem);
                        }
                    }
                }
            }

            // The single IM row is built by the handler for the winning session's chat type, with
            // no SessionClass.
            if (latestImSession != null) {
                MyMessageItem messageItem = null;

                if (latestImSession.getChatType() == 0) {
                    MyMessageItem messageTmpItem = MessageItemManager.getInstance().getSessionItemProvider().
                            buildItem(latestImSession, null);
                    messageItem = messageTmpItem;
                } else if (latestImSession.getChatType() == 3) {
                    MyMessageItem messageTmpItem = MessageItemManager.getInstance().getUserItemHandler().
                            buildItem(latestImSession, null);
                    messageItem = messageTmpItem;
                } else if (latestImSession.getChatType() == 4) {
                    MyMessageItem messageTmpItem = MessageItemManager.getInstance().getChatSessionConverter().
                            buildItem(latestImSession, null);
                    messageItem = messageTmpItem;
                }

                if (messageItem != null) {
                    messageItemList.add(messageItem);
                }
            }


        }

        return messageItemList;
    }

    /**
     * True only when a non-null SessionClass has the session's class type and isShow() equals 1; a
     * null list means no aggregation.
     */
    private boolean serviceMsgNeedAggregate(List<SessionClass> sessionClassList, ChatSession chatSession) {
        boolean needAggregate = false;
        if (sessionClassList != null) {
            for (SessionClass sessionClass : sessionClassList) {
                if (sessionClass != null && sessionClass.getType() == chatSession.getClassType() && sessionClass.isShow() == 1) {
                    needAggregate = true;
                    break;
                }
            }
        }

        return needAggregate;
    }

    private List<MyMessageItem> parseMsgItemList(List<PushMsg> msgItemList) {
        return parseList(msgItemList);
    }

    /**
     * Mirrors parseChatSessionList for push data: a ServerPushMsg whose site maps to an
     * AggregateInfo with classShow 1 is folded into one row per mType, and every other item
     * becomes its own row through the normal renderer.
     */
    private List<MyMessageItem> parseList(List<?> list) {
        List<MyMessageItem> messageItemList = new ArrayList<MyMessageItem>();
        if (list != null) {
            List<CuidSiteInfo> cuidSiteInfos = SiteManager.getInstance().getSites(false);
            List<AggregateInfo> aggregateInfos = SiteManager.getInstance().getAggregateInfos();
            Map<Integer, ServerPushMsg> messageMap = new HashMap<Integer, ServerPushMsg>();

            MessageItemHandler msgItemHandler = MessageItemManager.getInstance().getNormalRenderer();
            for (Object item : list) {
                if (item instanceof ServerPushMsg) {
                    // Finds the aggregate entry through the site list; a null result sends the
                    // message down the normal per-item path.
                    AggregateInfo aggregateInfo = getMessageClassType(cuidSiteInfos, (ServerPushMsg) item, aggregateInfos);
                    if (aggregateInfo != null && aggregateInfo.classShow == 1) {
                        ServerPushMsg messageServiceMsg = messageMap.get(aggregateInfo.mType);
                        // The first message for a type, or a strictly newer pushTime, takes the
                        // slot; equal times keep the earlier message.
                        if (messageServiceMsg == null ||
                                (messageServiceMsg != null && messageServiceMsg.pushTime < ((ServerPushMsg) item).pushTime)) {
                            messageMap.put(aggregateInfo.mType, (ServerPushMsg) item);
                        } else {
                            if (DEBUG) {
                                Log.i(TAG,"aggregateInfo messageMap type:" + aggregateInfo.mType);
                            }
                        }
                        // Folded messages skip the per-item row, so they appear only in their
                        // group row.
                        continue;
                    }
                }

                MyMessageItem messageTmpItem = msgItemHandler.createItem(item);
                if (messageTmpItem != null) {
                    messageItemList.add(messageTmpItem);
                }
            }

            // aggregateInfos cannot be null here: a map entry exists only if getMessageClassType
            // returned a value, and that needs a non-null list.
            for (Map.Entry<Integer, ServerPushMsg> entry : messageMap.entrySet()) {
                ServerPushMsg messageServiceMsg = entry.getValue();

                for (AggregateInfo aggregateInfo : aggregateInfos) {
                    if (aggregateInfo.mType == entry.getKey()) {
                        MyMessageItem messageTmpItem = msgItemHandler.buildItem(messageServiceMsg, aggregateInfo);
                        if (messageTmpItem != null) {
                            messageItemList.add(messageTmpItem);
                        }
                    }
                }
            }
        }

        return messageItemList;
    }

    /**
     * Matches a site whose app id equals the decimal text of the message's category id (category
     * 42 matches "42"), then returns the first AggregateInfo with that site's class type. A
     * matching site with no aggregate entry moves the search on to later sites; null lists or no
     * match give null.
     */
    private AggregateInfo getMessageClassType(List<CuidSiteInfo> cuidSiteInfos, ServerPushMsg serverPushMsg, List<AggregateInfo> aggregateInfos) {
        AggregateInfo aggregateInfoRet = null;

        if (aggregateInfos != null && cuidSiteInfos != null) {
            for (CuidSiteInfo cuidSiteInfo : cuidSiteInfos) {
                if (TextUtils.equals(cuidSiteInfo.getAppId(), String.valueOf(serverPushMsg.mCateId))) {
                    for (AggregateInfo aggregateInfo : aggregateInfos) {
                        if (aggregateInfo.mType == cuidSiteInfo.getClassType()) {
                            aggregateInfoRet = aggregateInfo;
                            return aggregateInfoRet;
                        }
                    }
                }
            }
        }

        return aggregateInfoRet;
    }

    /**
     * Returns an empty list when logged out. Chat type 7 is requested only when the plugin checker
     * is enabled, and only non-null sessions in category 0 or 1 are kept. The result is a new
     * ArrayList, so deleteChatSession can remove items from it.
     */
    private List<ChatSession> getCheckedChatSessionList() {
        List<ChatSession> checkedChatSessionList = new ArrayList<ChatSession>();
        boolean loginStatus = mLoginManager.isLogin();
        if (loginStatus) {
            List<Integer> chatType = new ArrayList<Integer>();
            chatType.add(1);
            chatType.add(5);
            chatType.add(0);
            chatType.add(3);
            chatType.add(4);
            chatType.add(6);
            // 增加插件评论判断的检查
            if (PluginEnabledChecker.isEnabled()) {
                chatType.add(7);
            }
            List<ChatSession> chatSessionList = IMBoxManager.getChatSession(getContext(), chatType);
            if (chatSessionList != null) {
                for (ChatSession tmpChatSession : chatSessionList) {
                    if (tmpChatSession != null && (tmpChatSession.getCategory() == 0 ||
                            tmpChatSession.getCategory() == 1)) {
                        checkedChatSessionList.add(tmpChatSession);
                    }
                }
            }
        }

        return checkedChatSessionList;
    }

    /**
     * Exceptions from the IM box are logged in debug builds and swallowed, so callers must accept
     * null.
     */
    public List<SessionClass> getServiceClassType() {
        ArrayList<SessionClass> mySessionClasss = null;
        try {
            mySessionClasss = IMBoxManager.getAllClassType(AppRuntime.getAppContext());
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG,"getServiceClassType e:" + e);
            }
        }

        return mySessionClasss;
    }

    /**
     * Keeps only ServerPushMsg entries and sets each one's isSilent flag from whether its category
     * was read, which changes the objects returned by getLatestMsgs.
     */
    private List<PushMsg> getCheckedMsgItemList() {
        List<PushMsg> checkedMsgItemList = new ArrayList<PushMsg>();
        // new push message source from BaiduMsg
        BaiduMsgControl msgControl = BaiduMsgControl.getInstance(getContext());
        List<PushMsg> msgList = msgControl.getLatestMsgs();
        if (msgList != null) {
            for (PushMsg msg : msgList) {
                if (msg != null && msg instanceof ServerPushMsg) {
                    msg.isSilent = msgControl.hasCateMsgRead(getContext(), ((ServerPushMsg) msg).mCateId);
                    checkedMsgItemList.add(msg);
                }
            }
        }

        return checkedMsgItemList;
    }

    /**
     * Sorts in place; the comparator is given this state, and null lists are ignored.
     */
    private void sortMessageItemList(List<MyMessageItem> messageItemList) {
        if (messageItemList != null) {
            Collections.sort(messageItemList, new MessageTimeComparator(this));
        }
    }

    @Override
    public void onExecuteResult(int resultCode, MyMessageItem myMessageItem) {
        if (resultCode != 0) {
            executeAndRefreshCacheMessageListAsync(myMessageItem);
        }
    }

    @Override
    public void onDeleteResult(int resultCode, MyMessageItem myMessageItem) {
        if (DEBUG) {
            Log.i(TAG,"onDeleteResult item:" + (myMessageItem != null ? myMessageItem.name : null));
        }
        if (resultCode != 0 && myMessageItem != null) {
            if (!myMessageItem.isAggregate) {
                deleteAndRefreshCacheMessageListAsync(myMessageItem);
            } else {
                deleteAggreagateRefreshCacheMsg(myMessageItem);
            }
        }
    }

    /**
     * A new server push reloads only the push list and clears the push read marker.
     */
    public void onEvent(ServerPushMsg baiduMsgitem) {
        if (DEBUG) {
            Log.i(TAG,"onEvent baidumsgItem:" + baiduMsgitem);
        }
        if (baiduMsgitem != null) {
            refreshMsgItemMessageListOnlyAsync();
            BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        }
    }

    /**
     * Command messages reload the push list, app push messages reload the chat sessions, and other
     * message kinds are ignored.
     */
    public void onEvent(MessageWrapper message) {
        if (message != null) {
            BaseMessage baseMsgItem = message.message;
            if (baseMsgItem != null) {
                if (baseMsgItem instanceof CommandMessage) {
                    refreshMsgItemMessageListOnlyAsync();
                } else if (baseMsgItem instanceof AppPushMessage) {
                    refreshChatSessionMessageListOnlyAsync();
                }
            }
        }
    }

    /**
     * New site info can change how pushes are grouped, so the full refresh runs, which also clears
     * both read markers.
     */
    public void onEvent(SiteInfoHolder siteInfoHolder) {
        if (siteInfoHolder != null && siteInfoHolder.siteInfo != null) {
            refreshMessageListAsync();
        }
    }

    /**
     * A delete event with a message reloads only the push list.
     */
    public void onEvent(DeleteEventHolder deleteEventHolder) {
        if (deleteEventHolder != null && deleteEventHolder.deleteMessage != null) {
            refreshMsgItemMessageListOnlyAsync();
        }
    }

    /**
     * Type 1 clears the push read marker and silences the cached push for that category; types 2
     * to 8 only clear the IM read marker and return false. The cast in case 1 assumes type 1 items
     * are NormalMessageItem. Unknown types throw in debug builds and return false otherwise.
     */
    final boolean executeCacheMessage(MyMessageItem item) {
        boolean execute = false;
        if (item == null) {
            return execute;
        }
        switch (item.type) {
            case 1:
                BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                NormalMessageItem normalMessage = (NormalMessageItem) item;
                execute = executeCacheNormalMessage(normalMessage);
                break;
            case 2:
                ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                break;
            case 3:
                ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                break;
            case 4:
                ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                break;
            case 5:
                ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                break;
            case 6:
                ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                break;
            case 7:
                ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                break;
            case 8:
                ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
                break;
            default:
                if (DEBUG) {
                    throw new RuntimeException("Unknown type of MyMessageItem in executeCacheMessage!");
                }
                break;
        }

        return execute;
    }

    /**
     * Scans for the first ServerPushMsg with the item's category; when none matches, i ends equal
     * to the list size. Example: categories [5, 9] and categoryId 9 give i = 1, which is less than
     * 2, so that message is marked silent and true is returned.
     */
    private boolean executeCacheNormalMessage(NormalMessageItem normalMessageItem) {
        boolean execute = false;
        if (normalMessageItem == null || mMsgItemList == null) {
            return execute;
        }
        int i = 0;
        for (PushMsg tmpItem : mMsgItemList) {
            if (tmpItem instanceof ServerPushMsg && normalMessageItem.categoryId == ((ServerPushMsg) tmpItem).mCateId) {
                break;
            }
            i++;
        }

        if (i < mMsgItemList.size()) {
            PushMsg itemMsgItem = mMsgItemList.get(i);
            if (itemMsgItem != null && itemMsgItem instanceof ServerPushMsg) {
                ((ServerPushMsg) itemMsgItem).isSilent = true;
            }

            execute = true;
        }

        return execute;
    }

    /**
     * Each item type is cast to its class and matched to a cached session by id and chat type: 3
     * uses chat type 1, 4 uses 2, 5 and 6 use 3, 7 uses 6 and 8 uses 7, while type 1 edits the
     * push cache. Type 2 falls to the default branch.
     */
    final boolean deleteCacheMessage(MyMessageItem item) {
        boolean delete = false;
        if (item == null) {
            return delete;
        }
        switch (item.type) {
            case 1:
                NormalMessageItem normalMessage = (NormalMessageItem) item;
                delete = deleteCacheNormalMessage(normalMessage);
                break;
            case 3:
                ServiceMessageItem serviceMessage = (ServiceMessageItem) item;
                delete = deleteCacheServiceMessage(serviceMessage);
                break;
            case 4:
                UserMessage userMessage = (UserMessage) item;
                delete = deleteCacheUserMessage(userMessage);
                break;
            case 5:
                GroupMessageItem groupMessageItem = (GroupMessageItem) item;
                delete = deleteCacheGroupMessage(groupMessageItem);
                break;
            case 6:
                GroupMessage groupMessage = (GroupMessage) item;
                delete = deleteCacheGroupMessage(groupMessage);
                break;
            case 7:
                ServiceSessionMessageItem serviceMsg = (ServiceSessionMessageItem) item;
                delete = deleteCacheCommentMessage(serviceMsg);
                break;
            case 8:
                CambrianMessage cambrianMsg = (CambrianMessage) item;
                delete = deleteCarbrianMessage(cambrianMsg);
                break;
            default:
                if (DEBUG) {
                    throw new RuntimeException("Unknown type of MyMessageItem in deleteCacheMessage!");
                }
                break;
        }

        return delete;
    }

    /**
     * Removes only the first cached push with a matching category, using the same scan as
     * executeCacheNormalMessage.
     */
    private boolean deleteCacheNormalMessage(NormalMessageItem normalMessageItem) {
        boolean delete = false;
        if (normalMessageItem == null || mMsgItemList == null) {
            return delete;
        }
        int i = 0;
        for (PushMsg tmpItem : mMsgItemList) {
            if (tmpItem instanceof ServerPushMsg && normalMessageItem.categoryId == ((ServerPushMsg) tmpItem).mCateId) {
                break;
            }
            i++;
        }

        if (i < mMsgItemList.size()) {
            mMsgItemList.remove(i);
            delete = true;
        }

        return delete;
    }

    private boolean deleteCacheServiceMessage(ServiceMessageItem serviceMessage) {
        if (serviceMessage == null) {
            return false;
        }

        return deleteChatSession(serviceMessage.paId, 1);
    }

    private boolean deleteCacheCommentMessage(ServiceSessionMessageItem serviceMessage) {
        if (serviceMessage == null) {
            return false;
        }

        return deleteChatSession(serviceMessage.paId, 6);
    }

    private boolean deleteCarbrianMessage(CambrianMessage serviceMessage) {
        if (serviceMessage == null) {
            return false;
        }

        return deleteChatSession(serviceMessage.paId, 7);
    }

    private boolean deleteCacheUserMessage(UserMessage userMessage) {
        if (userMessage == null) {
            return false;
        }

        return deleteChatSession(userMessage.contacterId, 2);
    }

    private boolean deleteCacheGroupMessage(GroupMessageItem groupMessageItem) {
        if (groupMessageItem == null) {
            return false;
        }

        return deleteChatSession(groupMessageItem.groupId, 3);
    }

    private boolean deleteCacheGroupMessage(GroupMessage groupMessage) {
        if (groupMessage == null) {
            return false;
        }

        return deleteChatSession(groupMessage.groupId, 3);
    }

    /**
     * Removes at most one session, the first whose contacter and chat type both match; false means
     * nothing matched or no sessions were loaded.
     */
    private boolean deleteChatSession(long contacter, int chatType) {
        boolean deleted = false;
        if (mChatSessionList == null) {
            return deleted;
        }

        int i = 0;
        for (ChatSession tmpChatSession : mChatSessionList) {
            if (tmpChatSession.getContacter() == contacter && tmpChatSession.getChatType() == chatType) {
                break;
            }
            i++;
        }
        if (i < mChatSessionList.size()) {
            mChatSessionList.remove(i);
            deleted = true;
        }

        return deleted;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (DEBUG) {
            Log.d(TAG,"onPullDownToRefresh");
        }
        refreshMessageListAsync();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<SwipeMenuListView> refreshView) {
        // Do nothing
    }

    /**
     * The stored string is null until a refresh has finished once, and the label is set to that
     * null.
     */
    private void initLastUpdateTime() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(AppRuntime.getAppContext());
        String lastUpdateTime = sharedPreferences.getString(PREFERENCE_LAST_UPDATE_TIME, null);

        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setLastUpdatedLabel(lastUpdateTime);
        }

    }

    /**
     * commit writes the preference synchronously before the label is updated with the same string.
     */
    private void setLastUpdateTime() {
        String lastUpdateTime = Utility.formatDateTime(System.currentTimeMillis());
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(AppRuntime.getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_LAST_UPDATE_TIME, lastUpdateTime);
        editor.commit();
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setLastUpdatedLabel(lastUpdateTime);
        }
    }

    /**
     * Does nothing, not even saving the time, when the list view was never created.
     */
    final void onPullDownRefreshComplete() {
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    }

    /**
     * The empty view is inflated and added only once, filling the list's parent; since mMainView
     * is reused, later calls keep the same view.
     */
    final void setEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.pushmsg_center_empty_view,
                    (ViewGroup) mListView.getParent(), false);
            ((ViewGroup) mListView.getParent()).addView(mEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mListView.setEmptyView(mEmptyView);
        }
    }

    /**
     * The adapter is updated on every resume. Only the first resume with a list view starts the
     * animated pull refresh, after AUTO_REFRESH_DELAY.
     */
    private void autoRefresh() {
        mMessageAdapter.update();
        if (!mHasAutoRefresh) {
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.doPullRefreshing(true, AUTO_REFRESH_DELAY);
                mHasAutoRefresh = true;
            }
        }
    }

    @Override
    public void onPushMsgFetchCompleted(List<? extends PushMsg> allPushMsgs,
                                        List<Long> readPushMsgIds, List<? extends PushMsg> silentPushMsgs,
                                        List<? extends PushMsg> pushPushMsgs, int newMsgCount) {
        // update cache
        refreshCacheMessageListAsync();
    }

    @Override
    public void onFetchPushMsgError(int errorCode, int netcode) {
        refreshCacheMessageListAsync();
        final Context context = getContext();
        Utility.runOnUiThread(new FetchErrorToast(this, context, errorCode));
    }

    public void onNewMsgArrived() {

    }
}
