/*
 * Screen that lists one aggregate of messages, chosen by the KEY_MSG_TYPE extra. getCreator picks
 * the MessageCreator, helper tasks load the title, messages, remarks and group names, and list
 * changes reach the adapter through mCacheMessageList. IM session changes, RxBus push events and
 * execute results all lead to a reload, some through the debounced DelayRefreshTask, while delete
 * results remove the row directly. Listeners are registered in onCreate and removed in onDestroy,
 * and the adapter exists only once onCreateView has run.
 */
package com.baidu.searchbox.push.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.im.GroupWrapInfo;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.MessageListScrollListener;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.MessageWrapper;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.push.NormalMessageItem;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.SiteInfoHolder;
import com.baidu.searchbox.push.set.remark.RemarkManager;
import com.baidu.searchbox.push.set.remark.RemarkManagerHolder;
import com.baidu.searchbox.ui.ActionBarBaseState;
import com.baidu.searchbox.ui.swipe.PullRefreshSwipeListView;
import com.baidu.searchbox.ui.swipe.SwipeMenuListView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageAggregateState extends ActionBarBaseState implements IChatSessionChangeListener, MessageOperation.OperationListener {

    /**
     * ANDing with true leaves GLOBAL_DEBUG unchanged.
     */
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    private static final String TAG = "MessageAggregateState";
    public static final String KEY_MSG_CLASS_TYPE = "extra_key_msg_class_type";
    public static final String KEY_MSG_TYPE = "extra_key_msg_type";

    /**
     * Null when the type is unknown in a non-debug build; TitleLoadTask checks for that.
     */
    MessageCreator mMessageCreator;
    private SwipeMenuListView mListView;
    MessageAdapter mMessageAdapter;
    int mMsgType;
    int mMsgClassType;
    private PullRefreshSwipeListView mPullToRefreshListView;
    private View mMainView;
    List<GroupWrapInfo> mGroupList;
    private BoxAccountManager mLoginManager;
    RemarkManager remarkManager;
    /**
     * Source for updateOnUiThread; deleteAndRefreshCacheMessageListAsync removes deleted items
     * from it before rebinding.
     */
    List<MyMessageItem> mCacheMessageList;
    /**
     * True while GroupNameRefreshTask has a load pending; GroupNameRefreshTask and
     * GroupListCallback read and clear it directly.
     */
    boolean isRefreshGroupname = false;
    /**
     * Milliseconds that onChatSessionUpdate waits after the last incomplete update before
     * refreshing.
     */
    private static final int UPDATE_DELAY = 500;
    /**
     * Static, so all instances share it; each onCreate replaces it with a new main-looper handler.
     */
    private static Handler mMainHander;
    /**
     * Static and shared like the handler. onDestroy sets it to null, and the callbacks rebuild it
     * through initDelayRunnable when they find it null.
     */
    private static Runnable delayRunnable;
    private View mEmptyView;

    @Override
    public void onCreate(Bundle bundle, Bundle extras) {
        super.onCreate(bundle, extras);
        // Paired with unregisterListener in onDestroy.
        registerListener();
        remarkManager = RemarkManagerHolder.getInstance();
        mLoginManager = AccountManager2.getInstance(getContext().getApplicationContext());
        // Because it uses the main looper, DelayRefreshTask runs on the UI thread whichever thread
        // posts it.
        mMainHander = new Handler(Looper.getMainLooper());
        initDelayRunnable();
    }

    private void initDelayRunnable() {
        delayRunnable = new DelayRefreshTask(this);
    }

    @Override
    public void onDestroy() {
        unregisterListener();
        // A pending debounced refresh is cancelled so it cannot run after the screen is gone.
        if (mMainHander != null && delayRunnable != null) {
            mMainHander.removeCallbacks(delayRunnable);
        }
        delayRunnable = null;
        super.onDestroy();
    }

    private void init() {
        mMsgType = getData().getInt(KEY_MSG_TYPE, 0);
        // A missing extra reads as 0 and closes the screen, so 0 never reaches getCreator; type 3,
        // for example, gets ChatAggregateCreator.
        if (mMsgType == 0) {
            finish();
        } else {
            // Defaults to 0 when absent; SubscribeMessageCreator filters sites and titles by this
            // value.
            mMsgClassType = getData().getInt(KEY_MSG_CLASS_TYPE);
            mMessageCreator = getCreator(mMsgType);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The inflated view is kept and reused if onCreateView runs again, but init and initView
        // rerun each time and create a new adapter.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.my_message_main_layout, viewGroup, false);
            ViewGroup parent = (ViewGroup) mMainView.getParent();
            // A reused view has to be detached from any old parent before it is returned, since
            // Android will not add a view that already has a parent.
            if (parent != null) {
                parent.removeView(mMainView);
            }
        }
        init();
        initView();
        return mMainView;
    }

    private void initView() {
        // Sets a default title at once; TitleLoadTask may replace it with the creator's title
        // later.
        setActionBarTitle(getActionBarTitle());
        mPullToRefreshListView = (PullRefreshSwipeListView) mMainView.findViewById(R.id.my_message_main_layout_list);
        // Pull to load and pull to refresh are both off, so refreshes come only from code.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setHeaderBackgroundResource(R.color.download_bg_color);
        initActionBar();
        initListView();
        // The adapter comes last because it needs mListView from initListView.
        initAdapter();
    }


    private void initActionBar() {
        // TitleLoadTask asks the creator for the title, and TitleUpdateTask applies it on the UI
        // thread.
        TaskScheduler.postTask(new TitleLoadTask(this), "message_actionbar_title");
    }

    private void initListView() {
        mListView = (SwipeMenuListView) mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        mListView.setDividerHeight(1);
        mListView.setCacheColorHint(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        // Each row gets one swipe delete item; taps on it go to MenuItemClickListener, and plain
        // row taps go to MessageItemClickListener.
        SwipeMenuCreatorImpl creator = new SwipeMenuCreatorImpl(this);
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        mListView.setOnItemClickListener(new MessageItemClickListener(this));
        mListView.setOnScrollListener(new MessageListScrollListener(this));
    }

    private void initAdapter() {
        mMessageAdapter = new MessageAdapter(getContext());
        mListView.setAdapter(mMessageAdapter);
    }

    private String getActionBarTitle() {
        String title = getContext().getResources().getString(R.string.personal_my_message);
        return title;
    }

    final void refreshMessageListAsync() {
        // Called from onResume, DelayRefreshTask, push events and chat record deletions; the
        // loading itself happens in LoadMessagesTask.
        TaskScheduler.executeTask(new LoadMessagesTask(this), "message_aggregate_refresh");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, not only the first time it is shown.
        refreshMessageListAsync();
        // Only the chat aggregate (type 3) fetches remarks and group names.
        if (mMsgType == 3) {
            autoRefresh();
        }
        // Paired with the false call in onPause.
        MessageUtils.setChatSessionVisibleAndFlush(true);
    }

    private void autoRefresh() {
        // Skipped entirely when no account is logged in.
        if (mLoginManager != null && mLoginManager.isLogin()) {
            // Local remarks are shown first, then UploadMessagesTask runs with force false,
            // followed by a group name load.
            setRemarkLocal();
            setRemarkAsync(false);
            setGroupNameAsync();
        }
    }

    private void setRemarkAsync(boolean force) {
        TaskScheduler.executeTask(new UploadMessagesTask(this, force), "setRemarkAsync");
    }

    private void setRemarkLocal() {
        Map<String, String> map = this.remarkManager.getRemarks();
        this.mMessageAdapter.updateRemarkNames(map, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageUtils.setChatSessionVisibleAndFlush(false);
    }

    @Override
    public int getLaunchMode() {
        return 2;
    }

    @Override
    public void onChatSessionUpdate(ChatSession chatSubscribeSession, boolean updateComplete) {
        if (DEBUG) {
            Log.d(TAG, "onChatSessionUpdate updateComplete:" + updateComplete);
            if (chatSubscribeSession != null) {
                Log.d(TAG, "onChatSessionUpdate session: " + chatSubscribeSession.toString());
            } else {
                Log.d(TAG, "onChatSessionUpdate session: session is null");
            }
        }

        // A call with updateComplete true schedules nothing by itself.
        if (!updateComplete) {// debounce refreshes while the session update is still running
            if (delayRunnable != null) {
                // Each incomplete update cancels the pending post and reposts it. With updates at
                // 0, 200 and 400 ms, a single refresh runs at 900 ms.
                mMainHander.removeCallbacks(delayRunnable);
                mMainHander.postDelayed(delayRunnable, UPDATE_DELAY);
            } else {
                // After onDestroy has set it to null, a late update rebuilds the runnable before
                // posting.
                initDelayRunnable();
                mMainHander.postDelayed(delayRunnable, UPDATE_DELAY);
            }
        }
    }

    @Override
    public void onChatRecordDelete(int cid, long from) {
        if (DEBUG) {
            Log.d(TAG, "onChatRecordDelete category:" + cid + " ,contacter : " + from);
        }
        // Deleted records cause an immediate reload with no debounce.
        refreshMessageListAsync();
    }

    @Override
    public void onExecuteResult(int i, MyMessageItem item) {
        // Unlike onChatSessionUpdate, this runs DelayRefreshTask at once and replaces any pending
        // delayed run; both arguments are ignored.
        if (delayRunnable != null) {
            mMainHander.removeCallbacks(delayRunnable);
            mMainHander.post(delayRunnable);
        } else {
            initDelayRunnable();
            mMainHander.post(delayRunnable);
        }
    }

    @Override
    public void onDeleteResult(int errno, MyMessageItem item) {
        if (DEBUG) {
            Log.i(TAG, "onDeleteResult item:" + item.name);
        }
        // Any nonzero errno counts as success. AsyncDeleteTask and SubscribeDeleteTask send 1 on
        // success, and AsyncDeleteTask sends 0 on failure, which leaves the list unchanged.
        if (errno != 0) {
            // Only normal items are announced on RxBus; every deleted item is still removed from
            // the list below.
            if (item != null && item instanceof NormalMessageItem) {
                DeleteEventHolder obj = new DeleteEventHolder();
                obj.deleteMessage = (NormalMessageItem) item;
                RxBus.release(obj);
            }
            deleteAndRefreshCacheMessageListAsync(item);
        }
    }

    private void deleteAndRefreshCacheMessageListAsync(MyMessageItem item) {
        // Removal uses the item's equals. An item that is not in the list leaves the list
        // unchanged, and the adapter is rebound either way.
        mCacheMessageList.remove(item);
        this.updateOnUiThread();
    }

    final void updateOnUiThread() {
        // Hands the cached list to the adapter, then asks the list view to redraw.
        mMessageAdapter.updateData(mCacheMessageList);
        mMessageAdapter.notifyDataSetChanged();
    }

    private void setEmptyView() {
        // Built only once. The -1 and -1 are MATCH_PARENT width and height, so the view fills the
        // list's parent and shows when the adapter is empty.
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.pushmsg_center_empty_view, (ViewGroup) this.mListView.getParent(), false);
            ((ViewGroup) this.mListView.getParent()).addView(mEmptyView, -1, -1);
            this.mListView.setEmptyView(mEmptyView);
        }
    }

    private static MessageCreator getCreator(int type) {
        MessageCreator<MyMessageItem> creator = null;
        // Types 1, 2 and 3 map to SubscribeMessageCreator, ChatSessionLoader and
        // ChatAggregateCreator. Unknown types throw in debug builds and return null otherwise.
        switch (type) {
            case 2:
                creator = new ChatSessionLoader();
                break;
            case 3:
                creator = new ChatAggregateCreator();
                break;
            case 1:
                creator = new SubscribeMessageCreator();
                break;
            default:
                if (DEBUG) {
                    throw new RuntimeException("Unknown MessageAggregateCreator  type!");
                }
        }
        return creator;
    }

    final void sortMessageItemList(List<MyMessageItem> list) {
        if (list != null) {
            // Sorts in place with MessageTimeComparator; a null list is ignored.
            Collections.sort(list, new MessageTimeComparator(this));
        }
    }

    private void registerListener() {
        IMBoxManager.registerChatSessionChangeListener(AppRuntime.getAppContext(), this);
        // All three RxBus subscriptions are keyed on this, so unregisterAll(this) removes them
        // together.
        RxBus.subscribe(this, PushMsgManager.ServerPushMsg.class, new BaiduMsgEventAction(this));
        RxBus.subscribe(this, MessageWrapper.class, new PushEventAction(this));
        RxBus.subscribe(this, SiteInfoHolder.class, new PushNoticeEventAction(this));
    }

    public void onEvent(PushMsgManager.ServerPushMsg event) {
        if (DEBUG) {
            Log.i(TAG, "onEvent baidumsgItem:" + event);
        }
        // After queuing the reload, it also marks every message in BaiduMsgControl read.
        if (event != null) {
            refreshMessageListAsync();
            BaiduMsgControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        }
    }

    public void onEvent(MessageWrapper event) {
        // Events without a payload are ignored, in this handler and the next.
        if (event != null && event.message != null) {
            refreshMessageListAsync();
        }
    }

    public void onEvent(SiteInfoHolder event) {
        if (event != null && event.siteInfo != null) {
            refreshMessageListAsync();
        }
    }

    private void unregisterListener() {
        IMBoxManager.unregisterChatSessionChangeListener(AppRuntime.getAppContext(), this);
        RxBus.unregisterAll(this);
    }

    final void setGroupNameAsync() {
        if (DEBUG) {
            Log.d(TAG, "setGroupNameAsync");
        }
        // GroupNameRefreshTask ignores the call while an earlier load is still pending.
        TaskScheduler.executeTask(new GroupNameRefreshTask(this), "setGroupNameAsync");
    }
}
