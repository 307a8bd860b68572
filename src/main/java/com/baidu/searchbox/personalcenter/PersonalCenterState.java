/*
 * Screen of the personal center: an action bar with a settings button, plus a debug button in
 * debug builds, over a ListView whose header is PersonCenterHeaderView and whose body is a grouped
 * adapter of ItemInfo entries. The view tree is built once and kept in mRoot, the item groups load
 * on a background task, and an ItemRefreshEvent on RxBus reloads them from PersonalItemInfoManager
 * into the adapter. New-tip observers are registered in onResume only after data has arrived and
 * removed in onPause, with mHasRegisterNewTips tracking that state. onResume also starts the
 * friend and push message fetches.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.friend.data.FriendListRequest;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.personalcenter.event.ItemRefreshEvent;
import com.baidu.searchbox.personalcenter.tickets.newtips.CouponCardNewTipManager;
import com.baidu.searchbox.push.task.PushMsgRefreshRunnable;
import com.baidu.searchbox.ui.ActionBarBaseState;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.List;

public class PersonalCenterState extends ActionBarBaseState implements PersonalCenterGroupAdapter.OnChildItemClickListener {
    private static final String TAG = "PersonalCenterState";
    static final boolean DEBUG = (SearchBoxApp.DEBUG & true);
    BdActionBar mActionBar;
    /**
     * True from an onResume that found data until the next onPause; onEventMainThread re-registers
     * tips only while it is set.
     */
    boolean mHasRegisterNewTips;
    PersonalCenterGroupAdapter mItemGroupAdapter;
    int mMaxHeight;
    private DataObserver mPersonSettingObserver;
    ListView mPersonalCenterList;
    View mRoot;
    private PersonalNewTipsManager mNewTip = new PersonalNewTipsManager();
    PersonalItemInfoManager mItemInfoManager = null;
    private PersonCenterHeaderView mCenterHeaderView = null;
    /**
     * The friend fetch runs only while mFetchedData is false and the push fetch only while
     * mFetchPushMsg is false.
     */
    boolean mFetchedData = false;
    boolean mFetchPushMsg = false;
    /**
     * Set once onEventMainThread gives the adapter data; onResume registers new tips only after
     * that.
     */
    boolean mHasData = false;
    private MainPageHost mFragmentContext;

    /**
     * Leaves mFragmentContext null, so onCreateView skips notifyInitialUIReady.
     */
    public PersonalCenterState() {}
    public PersonalCenterState(MainPageHost fragmentContext) {
        this.mFragmentContext = fragmentContext;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every RxBus subscription held by this state, pairing with the subscribeMain made
        // in each onCreateView.
        RxBus.unregisterAll(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.i(TAG, "PersonalCenterState#onCreateView() ====");
        }
        setActionBarMode(ActionBarMode.HOVER);
        // The view tree, list and data load are set up only the first time; later calls return the
        // same cached mRoot.
        if (this.mRoot == null) {
            this.mRoot = inflater.inflate(R.layout.personal_center_category, container, false);
            initActionBar();
            initListView(this.mRoot);
            loadData();
            if (this.mFragmentContext != null) {
                this.mFragmentContext.notifyInitialUIReady();
            }
            this.mMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.personal_scroller_max_height);
        }
        // Subscribes on every call, including those that reuse mRoot; onDestroyView removes it
        // again, so subscriptions do not pile up across view recreation.
        RxBus.subscribeMain(this, ItemRefreshEvent.class, new ItemRefreshAction(this));
        return this.mRoot;
    }

    private void initActionBar() {
        setActionBarTitle(null);
        showActionBarShadow(false);
        setActionBarBackground(R.color.personal_state_actionbar_background, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);
        this.mActionBar = getBdActionBar();
        // The scroll listener changes this colour's alpha; a copy of its own leaves the header's strip,
        // drawn in the same colour, opaque.
        this.mActionBar.getBackground().mutate();
        // 0 is View.VISIBLE; the settings icon sits in the second right image zone.
        this.mActionBar.setRightImgZone2Visibility(0);
        this.mActionBar.setRightImgZone2Enable(true);
        this.mActionBar.setRightImgZone2Src(R.drawable.personal_settings);
        this.mActionBar.setRightImgZone2OnClickListener(new SettingsClickListener(this));
        // The debug entry in the first right image zone exists only in debug builds.
        if (SearchBoxApp.DEBUG) {
            this.mActionBar.setRightImgZone1Visibility(0);
            this.mActionBar.setRightImgZone1Src(R.drawable.personal_debug_item);
            this.mActionBar.setRightImgZone1Enable(true);
            this.mActionBar.setRightImgZone1OnClickListener(new DebugClickListener(this));
        }
    }

    private void loadData() {
        TaskScheduler.execute(new ItemLoadTask(this), "personal_load_data");
    }

    final void updateItemInUIThread(List<ItemGroup> data) {
        Utility.runOnUiThread(new ItemDataUpdateTask(this, data));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle bundle) {
        super.onCreate(savedInstanceState, bundle);
        // Registered here and unregistered in onDestroy, so the coupon and settings tip listeners
        // live for the whole state, not just while resumed.
        CouponCardNewTipManager.getInstance().registerAccountListener();
        PersonalSettingsManager.getInstance(SearchBoxApp.getAppContext()).registerTipObservers();
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            Log.i(TAG, "PersonalCenterState#onDestroy() ====");
        }
        super.onDestroy();
        if (this.mCenterHeaderView != null) {
            this.mCenterHeaderView.onDestroy();
        }
        CouponCardNewTipManager.getInstance().unregisterAccountListener();
        CouponCardNewTipManager.getInstance().clearInstance();
        PersonalSettingsManager.getInstance(SearchBoxApp.getAppContext()).unregisterTipObservers();
        // Detaches the adapter from the new-tip manager and this state from the adapter.
        // mItemGroupAdapter is only set in initListView, so this expects onCreateView to have run.
        this.mNewTip.setAdapter(null);
        this.mItemGroupAdapter.setChildClickListener(null);
    }

    @Override
    public void onResume() {
        if (DEBUG) {
            Log.i(TAG, "PersonalCenterState#onResume() ====");
        }
        super.onResume();
        if (this.mCenterHeaderView != null) {
            this.mCenterHeaderView.onResume();
        }
        // Tips are registered only once data has arrived; otherwise they wait for a later
        // onResume.
        if (this.mHasData) {
            registerNewTip();
            this.mHasRegisterNewTips = true;
        }
        CouponCardNewTipManager.getInstance().refreshCouponTipsText(true);
        fetchMyFriendNewTipFromServer();
        fetchPushMsgFormPushServer();
    }

    @Override
    public void onPause() {
        if (DEBUG) {
            Log.i(TAG, "PersonalCenterState#onPause() ====");
        }
        super.onPause();
        if (this.mCenterHeaderView != null) {
            this.mCenterHeaderView.onPause();
        }
        unRegisterNewTip();
        this.mHasRegisterNewTips = false;
    }

    private void initListView(View root) {
        Context context = getContext();
        if (this.mItemInfoManager == null) {
            this.mItemInfoManager = PersonalItemInfoManager.getInstance();
        }
        this.mCenterHeaderView = new PersonCenterHeaderView(context);
        this.mPersonalCenterList = (ListView) root.findViewById(R.id.personal_list);
        // The header is added before setAdapter, which older ListView versions require.
        this.mPersonalCenterList.addHeaderView(this.mCenterHeaderView);
        this.mItemGroupAdapter = new PersonalCenterGroupAdapter(context.getApplicationContext());
        this.mNewTip.setAdapter(this.mItemGroupAdapter);
        this.mItemGroupAdapter.setChildClickListener(this);
        this.mPersonalCenterList.setAdapter(this.mItemGroupAdapter);
        // ColorDrawable(0) is fully transparent, so pressed rows show no selector highlight.
        this.mPersonalCenterList.setSelector(new ColorDrawable(0));
        this.mPersonalCenterList.setOnScrollListener(new PersonalCenterScrollListener(this));
    }

    /**
     * Looks the entry up by key and replaces its badge with a count, which clears any text; an
     * unknown key or missing adapter changes nothing.
     */
    public void updateItemTipImageView(String itemKey, int count) {
        if (this.mItemGroupAdapter != null) {
            ItemInfo info = this.mItemGroupAdapter.findItemByKey(itemKey);
            if (info != null) {
                info.setTipCount(count);
                this.mItemGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets text, which resets the count to 0; no-op when the key is unknown.
     */
    public void updateItemTipTextView(String itemKey, String tipText) {
        if (this.mItemGroupAdapter != null) {
            ItemInfo info = this.mItemGroupAdapter.findItemByKey(itemKey);
            if (info != null) {
                info.setText(tipText);
                this.mItemGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateItemTipTextView(String itemKey, String tipText, ItemInfo.NewTipStyle style) {
        if (this.mItemGroupAdapter != null) {
            ItemInfo info = this.mItemGroupAdapter.findItemByKey(itemKey);
            if (info != null) {
                info.setText(tipText);
                info.setNewTipStyle(style);
                this.mItemGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    private void fetchPushMsgFormPushServer() {
        if (!this.mFetchPushMsg) {
            PushMsgRefreshRunnable run = new PushMsgRefreshRunnable(SearchBoxApp.getAppContext());
            run.setFetchCallback(new PersonalCenterPushListener(this));
            TaskScheduler.execute(run, "MyMessageMainState_refreshNormalMessageList");
        }
    }

    private void fetchMyFriendNewTipFromServer() {
        // Skipped when no account is logged in.
        if (!this.mFetchedData && AccountManager2.getInstance(getContext().getApplicationContext()).isLogin()) {
            new FriendListRequest(1).loadFriendList(new PersonalCenterFriendDataListener(this), false);
        }
    }

    @Override
    public void onChildItemClickListener(int groupPosition, int childPosition) {
        Context context = getContext();
        List<ItemInfo> infoList = this.mItemGroupAdapter.getItemsForCategory(groupPosition, context);
        if (infoList != null && childPosition < infoList.size()) {
            ItemInfo info = infoList.get(childPosition);
            if (info != null) {
                String command = info.getCommand();
                Utility.invokeCommand(getContext(), command);
                if (!TextUtils.isEmpty(info.getUbcEvent())) {
                    UbcStatistics.onEvent(info.getUbcEvent());
                }
                this.mNewTip.markItemRead(info.getTag());
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        }
    }

    /**
     * The settings tip shows only when person settings are not enabled and the notify type is
     * above 0: enabled false with type 2 shows it, while enabled true or type 0 hides it.
     */
    final void updateSettingNewsTip() {
        Context context = getContext().getApplicationContext();
        boolean personSettingEnable = PersonalSettingsManager.getInstance(context).isPersonSettingEnabled(context);
        boolean hasNewTip = PersonalSettingsManager.getInstance(context).getNotifyType() > 0;
        if (personSettingEnable || !hasNewTip) {
            if (DEBUG) {
                Log.i(TAG, "PersonalCenterFragment.NewTip.updateSettingsNews(T_T): no new.");
            }
            this.mActionBar.setRightTipsStatus(false);
            return;
        }
        if (DEBUG) {
            Log.i(TAG, "PersonalCenterFragment.NewTip.updateSetttingsNews()");
        }
        this.mActionBar.setRightTipsStatus(true);
    }

    /**
     * The settings observer is created once and reused; updateSettingNewsTip then sets the tip at
     * once instead of waiting for a change.
     */
    final void registerNewTip() {
        this.mNewTip.registerObservers();
        if (this.mPersonSettingObserver == null) {
            this.mPersonSettingObserver = new PersonalCenterSettingsObserver(this);
        }
        PersonalSettingsManager.getInstance(getContext().getApplicationContext()).getObservable().addObserver(this.mPersonSettingObserver);
        updateSettingNewsTip();
    }

    /**
     * Posted to mRoot so SettingTipUpdateTask runs on the UI thread; mRoot must exist, so this
     * needs onCreateView to have run.
     */
    final void updateSettingNews() {
        this.mRoot.post(new SettingTipUpdateTask(this));
    }

    private void unRegisterNewTip() {
        Context context = getContext().getApplicationContext();
        this.mNewTip.unregisterObservers();
        if (this.mPersonSettingObserver != null) {
            PersonalSettingsManager.getInstance(context).getObservable().deleteObserver(this.mPersonSettingObserver);
            this.mPersonSettingObserver = null;
        }
    }

    public void onEventMainThread(ItemRefreshEvent event) {
        if (DEBUG) {
            Log.i(TAG, "onEventMainThread:" + event);
        }
        // Pending groups are committed first so the following getItemGroups call returns them.
        PersonalItemInfoManager.getInstance().commitPendingItemGroups();
        if (this.mItemGroupAdapter != null) {
            this.mItemGroupAdapter.setDatas(PersonalItemInfoManager.getInstance().getItemGroups(SearchBoxApp.getAppContext(), false));
            this.mHasData = true;
            this.mItemGroupAdapter.notifyDataSetChanged();
            if (DEBUG) {
                Log.i(TAG, "onEventMainThread mItemGroupAdapter.notifyDataSetChanged()");
            }
        }
        // While tips are registered, they are removed and registered again after the data change,
        // which also refreshes the settings tip.
        if (this.mHasRegisterNewTips) {
            unRegisterNewTip();
            registerNewTip();
        }
    }
}
