/*
 * Shows a two-tab pager screen for coupons and cards once the user is logged in, and finishes the
 * activity if login fails or yields no account uid. onCreate prepares a new-tips handler and then
 * calls checkLoginAndInit, which builds the tabs through initView. Each tab fragment first fills
 * its list from a local cache, then requests fresh data, and uses showState to switch a
 * FrameLayout between its list, an empty hint and a network-error view based on the data and its
 * errCode. The new-tips handler is registered from onStart to onStop and sets the "new" mark on
 * the second tab.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.newtips.NewTipsUiHandler;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;
import com.baidu.searchbox.personalcenter.tickets.data.CouponDataManager;
import com.baidu.searchbox.personalcenter.tickets.data.CouponDataCache;
import com.baidu.searchbox.personalcenter.tickets.data.TicketDataManager;
import com.baidu.searchbox.personalcenter.tickets.data.TicketDataCache;
import com.baidu.searchbox.personalcenter.tickets.b.CouponCard;
import com.baidu.searchbox.personalcenter.tickets.b.CouponItem;
import com.baidu.searchbox.personalcenter.tickets.b.CouponList;
import com.baidu.searchbox.personalcenter.tickets.b.CouponSection;
import com.baidu.searchbox.personalcenter.tickets.b.TicketCard;
import com.baidu.searchbox.personalcenter.tickets.b.TicketList;
import com.baidu.searchbox.personalcenter.tickets.newtips.CouponCardPrefs;
import com.baidu.searchbox.personalcenter.tickets.ui.widgets.CouponItemView;
import com.baidu.searchbox.personalcenter.tickets.ui.widgets.TicketItemView;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;
import com.baidu.searchbox.ui.viewpager.BdPagerTabBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券/卡片 Activity
 */
public class TicketCouponActivity extends ActionBarBaseActivity {

    /**
     * Created in setupTabs and stays null until initView runs; the new-tips callbacks below read
     * it.
     */
    BdPagerTabHost tabHost;
    /**
     * Set by computeContentHeight from the screen height minus the bars above the pages, e.g. 1920
     * - 72 status - 144 action bar - 120 tab bar = 1584 pixels.
     */
    int contentHeight;
    Context context = null;
    CouponListFragment couponFragment;
    TicketListFragment ticketFragment;
    /**
     * Built in onCreate, registered in onStart and unregistered in onStop, so tips reach it only
     * between those two calls.
     */
    private TicketNewTipsListener newTipsListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Both nodes are added before any register call, so the handler follows card and coupon
        // tips from the first onStart.
        newTipsListener = new TicketNewTipsListener();
        newTipsListener.addNode(NewTipsNodeID.MyCard);
        newTipsListener.addNode(NewTipsNodeID.MyCoupon);
        // The web engine is initialised synchronously, before the login check or any view is
        // built.
        SearchBoxInitHelper.getInstance(getApplicationContext()).initBWebkitSync();
        checkLoginAndInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        newTipsListener.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        newTipsListener.unregister();
    }

    /**
     * A logged-in account shows the tabs at once; otherwise login starts and the listener below
     * decides between building the tabs and finishing.
     */
    private void checkLoginAndInit() {
        BoxAccountManager mAccountManager = AccountManager2.getInstance(TicketCouponActivity.this.getApplicationContext());
        if (!mAccountManager.isLogin()) {
            mAccountManager.login(this, new LoginIntent.LoginIntentBuilder()
                            .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "ticket_coupon"))
                            .build(),
                    new BoxAccountManager.OnLoginResultListener() {
                        @Override
                        public void onResult(int resultCode) {
                            // Result code 0 is taken as a completed login, yet the account is read
                            // again, and a null account or empty uid still closes the screen
                            // instead of showing tabs.
                            if (resultCode == 0) {
                                AccountInfo accountInfo = AccountManager2.getInstance(AppRuntime.getAppContext()).getAccount();
                                if (accountInfo == null || TextUtils.isEmpty(accountInfo.uid)) {
                                    TicketCouponActivity.this.finish();
                                } else {
                                    TicketCouponActivity.this.initView();
                                }
                            } else {
                                TicketCouponActivity.this.finish();
                            }
                        }
                    });
        } else {
            initView();
        }
    }


    /**
     * Order matters: setupTabs creates tabHost before setContentView uses it, and the action bar
     * is set up last, which also computes contentHeight.
     */
    final void initView() {
        setupTabs();
        setContentView(tabHost);
        setupActionBar();
    }

    /**
     * Builds the pager host, adds the two tabs in order, styles the tab bar and then attaches the
     * pager adapter and tab-change listener.
     */
    private void setupTabs() {
        tabHost = new BdPagerTabHost(this);

        tabHost.getPagerTabBar().setAdapter(new BdPagerTabBar.PagerTabAdapter(this));
        // Tab order fixes the indexes: the coupon-type title is index 0 and the ticket-type title
        // is index 1, which TicketNewTipsListener addresses as getTabAt(1).
        tabHost.addTab(new TabItem().setTitle(getString(R.string.tab_coupon_type)));
        tabHost.addTab(new TabItem().setTitle(getString(R.string.tab_ticket_type)));

        tabHost.selectTab(0);
        // Tab 0 is shown first, so the coupon "new" flag is stored as "0" and a MyCoupon source
        // change is posted straight away.
        CouponCardPrefs.setCouponNew("0");
        ChangeSourceMessage.postSource(NewTipsSourceID.MyCoupon);

        tabHost.setTabBarBackground(R.drawable.new_my_ticket_coupon_tab_bg);
        tabHost.setTabTextSize(Utility.dip2px(this, 16f));
        tabHost.setTabTextColor(getResources().getColorStateList(R.color.new_my_ticket_coupon_tab_item_state));
        tabHost.setPageIndicatorDrawable(R.drawable.new_my_ticket_coupon_indicator);

        // Runs after the styling calls and before the pager adapter is attached.
        tabHost.layoutTabs();

        CouponPagerAdapter pagerAdapter = new CouponPagerAdapter(this, getSupportFragmentManager());
        tabHost.setPagerAdapter(pagerAdapter, 0);
        tabHost.setTabChangeListener(new CouponTabPageListener(this));
    }


    private void setupActionBar() {
        setActionBarTitle(R.string.my_card_ticket_title);
        showActionBarShadow(false);
        computeContentHeight();
    }

    /**
     * Only reads resources and the display, so it can run once the activity has a context; the
     * result lands in contentHeight.
     */
    private void computeContentHeight() {
        int statusbarHeight = Utility.getStatusBarHeight(context);
        int actionbarHeight = (int) getResources().getDimension(R.dimen.normal_base_action_bar_height);
        int pageTabHeight = (int) getResources().getDimension(R.dimen.pager_tab_height);
        contentHeight = Utility.getDisplayHeight(context) - statusbarHeight - actionbarHeight - pageTabHeight;
    }

    /**
     * Mirrors the MyCard node onto the second tab: showDot marks it new, hideTips clears it, and
     * updateTabs redraws the bar. Each callback first lets the base class act and then does
     * nothing more once the activity is finishing.
     */
    class TicketNewTipsListener extends NewTipsUiHandler {
        @Override
        protected void showDot(NewTipsNodeID nodeID) {
            super.showDot(nodeID);
            if (isFinishing()) {
                return;
            }
            if (nodeID == NewTipsNodeID.MyCard) {
                // Index 1 is the tab added second in setupTabs.
                TicketCouponActivity.this.tabHost.getPagerTabBar().getTabAt(1).setIsNew(true);
                tabHost.getPagerTabBar().updateTabs();
            }
        }

        @Override
        protected void hideTips(NewTipsNodeID nodeID) {
            super.hideTips(nodeID);
            if (isFinishing()) {
                return;
            }
            if (nodeID == NewTipsNodeID.MyCard) {
                TicketCouponActivity.this.tabHost.getPagerTabBar().getTabAt(1).setIsNew(false);
                tabHost.getPagerTabBar().updateTabs();
            }
        }

        @Override
        protected boolean isNodeAvailable(NewTipsNodeID nodeId) {
            // MyCard always counts as available here, whatever the base class says; every other
            // node is left to the base class.
            if (nodeId == NewTipsNodeID.MyCard) {
                return true;
            } else {
                return super.isNodeAvailable(nodeId);
            }
        }
    }

    /**
     * Lists ticket cards in a pull-to-refresh list. onCreateView shows the loading overlay, reads
     * the cache through setTicketList and requests data; onSuccess and onFailure then decide
     * whether to keep, replace or report on the held list.
     */
    public static class TicketListFragment extends Fragment implements TicketDataManager.RequestListener {

        Context mContext;
        private TicketListAdapter adapter;

        /**
         * Null until the cache or a network response provides a list; the adapter,
         * notifyDataSetChanged and fillEmptyText all read it.
         */
        TicketList ticketList;

        private ListView mListView;
        private PullToRefreshListView pullRefreshList;
        private View emptyView;
        private View networkErrorView;

        // cache fail, wait for network, used to display error info
        private boolean pendingError = false;

        /**
         * Holds the empty view, error view and list stacked in that order, so the list is drawn on
         * top; it is also the target of the loading overlay.
         */
        FrameLayout container;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContext = AppRuntime.getAppContext();
            StatisticsHelper.addValueEvent(mContext, "015620", "1");
        }

        @Override
        public void onResume() {
            super.onResume();
            // Requests again on every resume with the last argument false. On first display this
            // follows the request made in onCreateView with true, so two requests are issued.
            TicketDataManager.getInstance().requestTicketData(null, this, false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container1, Bundle savedInstanceState) {
            // The three views must exist before showState and the cache read touch them.
            initViews(inflater);
            initListView();
            container = new FrameLayout(mContext);
            container.addView(emptyView);
            container.addView(networkErrorView);
            container.addView(pullRefreshList);

            // State 3 matches no case in showState, so all three views stay hidden while the
            // loading overlay is up.
            showState(3);
            LoadingHelper.showLoading(mContext, container);

            // A cached list is shown at once; a null cache only sets pendingError, which lets the
            // first network response be stored even if it carries an error code.
            setTicketList(TicketDataCache.getInstance().readCache());
            TicketDataManager.getInstance().requestTicketData(null, this, true);
            return container;
        }

        /**
         * Needs container and the views from onCreateView; a null list leaves the loading overlay
         * up for the network result to hide.
         */
        private void setTicketList(TicketList newTicketList) {
            if (newTicketList != null) {
                LoadingHelper.hideLoading(container);
                this.ticketList = newTicketList;
                notifyDataSetChanged();
                initLastUpdateTime();
            } else {
                pendingError = true;
            }
        }

        // 0: list, 2: network error, 4: empty hint; any other value hides all
        private void showState(int state) {
            pullRefreshList.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            networkErrorView.setVisibility(View.INVISIBLE);

            switch (state) {
                case 2:
                    networkErrorView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    pullRefreshList.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        private void initViews(LayoutInflater inflater) {
            // Inflated with no parent; FrameLayout gives views added without layout params a
            // match-parent size on both axes.
            emptyView = inflater.inflate(R.layout.new_my_ticket_empty, null);
            emptyView.findViewById(R.id.ticket_empty_guide).setOnClickListener(new TicketActionClickListener(this));

            networkErrorView = inflater.inflate(R.layout.search_box_network_error_view, null);
            networkErrorView.setBackgroundColor(getResources().getColor(R.color.white));
            // The reload button is wired to TicketRetryClickListener, which receives this
            // fragment.
            networkErrorView.findViewById(R.id.empty_btn_reload).setOnClickListener(new TicketRetryClickListener(this));
        }

        /**
         * Shows the label that setLastUpdateTime stored under the same preference key, so the time
         * survives across screens.
         */
        private void initLastUpdateTime() {
            String preTime = PreferenceUtils.getString("new_my_ticket_last_update_time", "");
            if (pullRefreshList != null) {
                pullRefreshList.setLastUpdatedLabel(preTime);
            }
        }

        /**
         * Called only when a network response is accepted in onSuccess, so the stored label is the
         * time of the last accepted load.
         */
        private void setLastUpdateTime() {
            String nowTime = Utility.formatDateTime(System.currentTimeMillis());
            PreferenceUtils.setString("new_my_ticket_last_update_time", nowTime);
            if (pullRefreshList != null) {
                pullRefreshList.setLastUpdatedLabel(nowTime);
            }
        }

        /**
         * Builds the pull-to-refresh list and sets the adapter right away; it reads ticketList
         * lazily, so an empty or null list simply shows no rows.
         */
        private void initListView() {
            pullRefreshList = new PullToRefreshListView(mContext);
            pullRefreshList.setPullRefreshEnabled(true);
            pullRefreshList.setScrollLoadEnabled(false);
            pullRefreshList.setHeaderBackgroundResource(R.color.my_ticket_bg_color);
            pullRefreshList.setBackgroundResource(R.color.my_ticket_bg_color);
            mListView = pullRefreshList.getRefreshableView();
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.my_ticket_divider_color)));
            mListView.setDividerHeight((int) getResources().getDimension(R.dimen.ticket_item_divider_height));
            mListView.setBackgroundColor(getResources().getColor(R.color.my_ticket_bg_color));
            mListView.setSelector(R.drawable.new_my_ticket_item_selector);
            mListView.setCacheColorHint(0);  // remove the background color when scroll
            mListView.setFastScrollEnabled(false);
            mListView.setSmoothScrollbarEnabled(true);

            // matching blank views serve as header and footer
            View footer = new View(mContext);
            footer.setBackgroundColor(getResources().getColor(R.color.my_ticket_bg_color));
            View header = new View(mContext);
            header.setBackgroundColor(getResources().getColor(R.color.my_ticket_bg_color));
            // The non-selectable header occupies list position 0, so positions that the ListView
            // passes to the item listeners are one ahead of adapter positions.
            mListView.addHeaderView(header, null, false);
            mListView.addFooterView(footer, null, false);

            adapter = new TicketListAdapter();
            mListView.setAdapter(adapter);
            bindListeners();
        }

        private void bindListeners() {
            mListView.setOnItemClickListener(new TicketItemClickListener(this));
            mListView.setOnItemLongClickListener(new TicketItemLongClickListener(this));
            pullRefreshList.setOnRefreshListener(new TicketPullRefreshListener(this));
        }

        /**
         * Posts TicketRefreshRunnable to the view's queue so it runs after the current callback
         * returns rather than inline.
         */
        private void refreshListLater(PullToRefreshListView refreshView) {
            refreshView.post(new TicketRefreshRunnable(this, refreshView));
        }

        /**
         * Server text replaces the layout text only when non-empty; otherwise whatever the views
         * already show stays.
         */
        private void fillEmptyText() {
            TextView emptyInfoView = (TextView) emptyView.findViewById(R.id.ticket_empty_info);
            TextView emptyGuideView = (TextView) emptyView.findViewById(R.id.ticket_empty_guide);
            if (ticketList != null) {
                if (!TextUtils.isEmpty(ticketList.getErrMsg())) {
                    emptyInfoView.setText(ticketList.getErrMsg());
                }
                if (!TextUtils.isEmpty(ticketList.getErrTitle())) {
                    emptyGuideView.setText(ticketList.getErrTitle());
                }
            }
        }

        /**
         * A null ticketList leaves the views unchanged. No cards with errCode "200" is a real empty
         * result and shows the empty hint with server text; any other code with no cards shows the
         * network error view.
         */
        final void notifyDataSetChanged() {
            if (ticketList == null) {
                return;
            }
            if (ticketList.getCards() == null || ticketList.getCards().size() == 0) {
                if (!TextUtils.equals(ticketList.getErrCode(), "200")) {
                    showState(2);
                } else {
                    showState(4);
                    fillEmptyText();
                }
            } else {
                showState(0);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSuccess(TicketList newData, boolean fromNet) {
            LoadingHelper.hideLoading(container);
            if (newData == null) {
                if (ticketList == null || ticketList.getCards() == null || ticketList.getCards().size() == 0) {
                    showState(4);
                }
                refreshListLater(pullRefreshList);
            } else if (fromNet) {
                // if return error but containe old data, neglect the incoming data
                if (!TextUtils.equals(newData.getErrCode(), "200") && !pendingError) {
                    // Reached for an error response once a list is held, from the cache or an
                    // earlier load, so that list is kept and only a toast is shown.
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.toast_ticket_reload_error));
                } else {
                    // Taken for a successful response, or before any list is held
                    // (pendingError). A failed first load still stores its error code and messages
                    // for the empty and error views.
                    this.ticketList = newData;
                    pendingError = false;
                    // Runs only for accepted responses, so a rejected error response leaves the
                    // old time label.
                    setLastUpdateTime();
                }
                refreshListLater(pullRefreshList);
            }
        }

        @Override
        public void onFailure(NetRequest.Status status) {
            LoadingHelper.hideLoading(container);
            if (ticketList == null || ticketList.getCards() == null) {
                showState(2);
            } else {
                Utility.showToast(mContext, mContext.getResources().getString(R.string.toast_ticket_reload_error));
                refreshListLater(pullRefreshList);
            }
        }

        /**
         * Rows come straight from ticketList's cards. getItem returns null, so callers work from
         * the position alone.
         */
        class TicketListAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                if (ticketList == null || ticketList.getCards() == null) {
                    return 0;
                }
                return ticketList.getCards().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // All rows are TicketItemView, so any recycled view can be reused as is.
                View view = (convertView == null ? new TicketItemView(mContext) : convertView);
                // Guards against a null list or null or empty cards; then the card at position is
                // read directly, and getCount keeps position within range.
                TicketCard ticket = ticketList != null && ticketList.getCards() != null
                        && ticketList.getCards().size() > 0
                        ? ticketList.getCards().get(position) : null;
                if (ticket != null) {
                    ((TicketItemView) view).setTicketData(ticket);
                }
                return view;
            }
        }
    }


    /**
     * Lists coupons grouped under section rows, loading from cache and then the network like the
     * ticket fragment. When the list has items and an expire action is present, a footer entry is
     * appended and sized to fill the space left below the rows, using the height passed to
     * newInstance.
     */
    public static class CouponListFragment extends Fragment implements CouponDataManager.CouponResultCallback {

        Context mContext;
        CouponList couponList;
        CouponListAdapter adapter;
        private boolean showDisableEntry;
        private int listHeight;
        private int couponTypeHeight;
        private int couponItemHeight;
        private int disableEntryHeight;
        private int containerHeight;

        private boolean pendingError = false;

        private ListView mListView;
        private View disableEntryView;

        private PullToRefreshListView pullRefreshList;
        private View emptyView;
        private View networkErrorView;

        private FrameLayout container;

        private View.OnClickListener clickListener;

        /**
         * The height is stored as the "containerHeight" argument and read back in onCreate; a
         * fragment made without arguments keeps containerHeight at 0.
         */
        public static CouponListFragment newInstance(int listHeight) {
            CouponListFragment fragment = new CouponListFragment();
            Bundle args = new Bundle();
            args.putInt("containerHeight", listHeight);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                containerHeight = args.getInt("containerHeight");
            }
            mContext = AppRuntime.getAppContext();
            // listHeight starts at 0 and is set only by computeListHeight when a footer is needed.
            listHeight = 0;
            loadDimens();
            StatisticsHelper.addValueEvent(mContext, "015620", "0");
        }

        /**
         * Pixel sizes, truncated to int, used by computeListHeight and updateDisableEntryLayout.
         */
        private void loadDimens() {
            couponItemHeight = (int) getResources().getDimension(R.dimen.coupon_item_height);
            couponTypeHeight = (int) getResources().getDimension(R.dimen.coupon_type_item_height);
            disableEntryHeight = (int) getResources().getDimension(R.dimen.coupon_disable_entry_height);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Requests on every resume with false, after the request in onCreateView with true on
            // first display.
            CouponDataManager.getInstance().requestCoupons(null, this, false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container1, Bundle savedInstanceState) {
            initViews(inflater);
            initListView();
            container = new FrameLayout(mContext);
            container.addView(emptyView);
            container.addView(networkErrorView);
            container.addView(pullRefreshList);

            // State 3 hides all three views while the loading overlay shows.
            showState(3);
            LoadingHelper.showLoading(mContext, container);

            // A null cache only sets pendingError, so the first network response is stored even if
            // its errCode is not "200".
            setCouponList(CouponDataCache.getInstance().readCache());
            CouponDataManager.getInstance().requestCoupons(null, this, true);
            return container;
        }

        /**
         * For a non-empty list the footer is removed before being added again, so it is attached
         * at most once; the section map is pushed to the adapter before any redraw, and the
         * adapter is attached the first time a non-empty list arrives.
         */
        private void setCouponList(CouponList newCouponList) {
            if (newCouponList != null) {
                LoadingHelper.hideLoading(container);
                this.couponList = newCouponList;
                showDisableEntry = hasDisableEntry();
                if (couponList.getItems().size() != 0) {
                    mListView.removeFooterView(disableEntryView);
                    updateTypeMap();
                    if (showDisableEntry) {
                        disableEntryView.setVisibility(View.VISIBLE);
                        computeListHeight();
                        updateDisableEntryLayout();
                        mListView.addFooterView(disableEntryView, null, false);
                    } else {
                        disableEntryView.setVisibility(View.GONE);
                    }
                    if (mListView.getAdapter() == null) {
                        mListView.setAdapter(adapter);
                    }
                }
                notifyDataSetChanged();
                initLastUpdateTime();
            } else {
                pendingError = true;
            }

        }

        /**
         * Picks the larger of the remaining space and the footer's own height. For example,
         * container 1500 and list 900 leave 600, above a footer of 200, so the footer is 600 tall;
         * a list of 1400 leaves 100, so it stays at 200.
         */
        private void updateDisableEntryLayout() {
            AbsListView.LayoutParams layoutParams;
            if (disableEntryHeight < containerHeight - listHeight) {
                layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight - listHeight);
            } else {
                layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, disableEntryHeight);
            }
            disableEntryView.setLayoutParams(layoutParams);
        }


        /**
         * Posts CouponRefreshRunnable to the view's queue so it runs after the current callback
         * returns.
         */
        private void refreshListLater(PullToRefreshListView refreshView) {
            refreshView.post(new CouponRefreshRunnable(this, refreshView));
        }

        /**
         * Besides copying non-empty server text, shows the disable entry inside the empty view
         * when showDisableEntry is set, so it is reachable even with no rows.
         */
        private void fillEmptyText() {
            TextView emptyInfoView = (TextView) emptyView.findViewById(R.id.coupon_empty_info);
            TextView emptyGuideView = (TextView) emptyView.findViewById(R.id.coupon_empty_guide);
            View disableLayout = emptyView.findViewById(R.id.coupon_disable_layout);
            if (couponList != null) {
                if (!TextUtils.isEmpty(couponList.getErrMsg())) {
                    emptyInfoView.setText(couponList.getErrMsg());
                }
                if (!TextUtils.isEmpty(couponList.getErrTitle())) {
                    emptyGuideView.setText(couponList.getErrTitle());
                }
                if (showDisableEntry) {
                    disableLayout.setVisibility(View.VISIBLE);
                } else {
                    disableLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * True only for a list with errCode "200" and a non-empty expire action.
         */
        private boolean hasDisableEntry() {
            return couponList != null
                    && TextUtils.equals(couponList.getErrCode(), "200")
                    && !TextUtils.isEmpty(couponList.getExpireAction());
        }

        /**
         * Same rules as the ticket fragment, except that the empty hint here is state 1; a null
         * couponList changes nothing.
         */
        final void notifyDataSetChanged() {
            if (couponList != null) {
                if (couponList.getItems() == null || couponList.getItems().size() == 0) {
                    if (!TextUtils.equals(couponList.getErrCode(), "200")) {
                        showState(2);
                    } else {
                        showState(1);
                        fillEmptyText();
                    }
                } else {
                    showState(0);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        private void initViews(LayoutInflater inflater) {
            emptyView = inflater.inflate(R.layout.new_my_coupon_empty, null);
            networkErrorView = inflater.inflate(R.layout.search_box_network_error_view, null);
            networkErrorView.setBackgroundColor(getResources().getColor(R.color.white));
            disableEntryView = inflater.inflate(R.layout.new_my_coupon_disable_entry, null);
            disableEntryView.setTag(1003);

            // One listener serves all four views, and their ids are the ones handleClick switches
            // on; the disable entry id appears both in the empty view and in the footer.
            clickListener = new CouponClickListener(this);
            emptyView.findViewById(R.id.coupon_empty_guide).setOnClickListener(clickListener);
            emptyView.findViewById(R.id.coupon_disable_entry).setOnClickListener(clickListener);
            networkErrorView.findViewById(R.id.empty_btn_reload).setOnClickListener(clickListener);
            disableEntryView.findViewById(R.id.coupon_disable_entry).setOnClickListener(clickListener);

        }

        /**
         * Reload hides and then shows the loading overlay so only one is up before requesting
         * again. The empty guide runs the empty action on errCode "200", or otherwise runs the
         * error command only if it is non-empty and available. The disable entry runs the expire
         * action and logs an event even when no list is held.
         */
        final void handleClick(int id) {
            switch (id) {
                case R.id.empty_btn_reload:
                    LoadingHelper.hideLoading(container);
                    LoadingHelper.showLoading(mContext, container);
                    CouponDataManager.getInstance().requestCoupons(null, this, true);
                    break;
                case R.id.coupon_empty_guide:
                    if (couponList != null) {
                        if (TextUtils.equals(couponList.getErrCode(), "200")) {
                            String action = couponList.getEmptyAction();
                            Utility.invokeAction(mContext, action);
                        } else {
                            String errCommand = couponList.getErrCommand();
                            if (!TextUtils.isEmpty(errCommand) && Utility.isCommandAvaliable(mContext, errCommand)) {
                                Utility.invokeCommand(mContext, errCommand);
                            }
                        }
                    }
                    break;
                case R.id.coupon_disable_entry:
                    if (couponList != null) {
                        String action = couponList.getExpireAction();
                        Utility.invokeAction(mContext, action);
                    }
                    StatisticsHelper.addEvent(mContext, "015621");
                    break;
                default:
                    break;
            }
        }

        private void initLastUpdateTime() {
            String preTime = PreferenceUtils.getString("new_my_coupon_last_update_time", "");
            if (pullRefreshList != null) {
                pullRefreshList.setLastUpdatedLabel(preTime);
            }
        }

        private void setLastUpdateTime() {
            String nowTime = Utility.formatDateTime(System.currentTimeMillis());
            PreferenceUtils.setString("new_my_coupon_last_update_time", nowTime);
            if (pullRefreshList != null) {
                pullRefreshList.setLastUpdatedLabel(nowTime);
            }
        }

        /**
         * Builds the list without setting the adapter; setCouponList or onSuccess attaches it once
         * items exist.
         */
        private void initListView() {
            pullRefreshList = new PullToRefreshListView(mContext);
            pullRefreshList.setPullRefreshEnabled(true);
            pullRefreshList.setPullLoadEnabled(false);
            pullRefreshList.setHeaderBackgroundResource(R.color.my_coupon_bg_color);
            pullRefreshList.setBackgroundResource(R.color.my_coupon_bg_color);
            mListView = pullRefreshList.getRefreshableView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                    .MATCH_PARENT);
            mListView.setLayoutParams(layoutParams);
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.my_coupon_divider_color)));
            mListView.setDividerHeight((int) getResources().getDimension(R.dimen.coupon_item_divider_height));
            mListView.setBackgroundColor(getResources().getColor(R.color.my_coupon_bg_color));
            mListView.setSelector(R.drawable.new_my_coupon_item_selector);
            mListView.setCacheColorHint(0);  // remove the background color when scroll
            mListView.setFastScrollEnabled(false);
            mListView.setSmoothScrollbarEnabled(true);
            // This blank view is added as the list header, not as a footer.
            View footer = new View(mContext);
            footer.setBackgroundColor(getResources().getColor(R.color.my_coupon_bg_color));
            mListView.addHeaderView(footer, null, false);

            adapter = new CouponListAdapter();
            bindListeners();
        }

        private void bindListeners() {
            mListView.setOnItemClickListener(new CouponItemClickListener(this));
            mListView.setOnItemLongClickListener(new CouponItemLongClickListener(this));
            pullRefreshList.setOnRefreshListener(new CouponPullDownListener(this));
        }

        // 0: list, 1: empty hint, 2: network error; any other value hides all
        private void showState(int state) {
            pullRefreshList.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            networkErrorView.setVisibility(View.INVISIBLE);

            switch (state) {
                case 2:
                    networkErrorView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    pullRefreshList.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        /**
         * Estimates the rows' pixel height for the footer size: one divider per item plus one,
         * section rows at the type height and the rest at the item height. For example, 7 items
         * with 2 sections and dividers of 2: 8*2 + 2*60 + 5*150 = 886.
         */
        private void computeListHeight() {
            int height = 0;
            if (couponList != null) {
                int itemCount = couponList.getItems().size();
                int dividerCount = itemCount + 1;
                height += dividerCount * mListView.getDividerHeight();
                int typeCount = couponList.getSectionIndexes().size();
                int couponCount = itemCount - typeCount;
                height += typeCount * couponTypeHeight;
                height += couponCount * couponItemHeight;
            }
            listHeight = height;
        }

        /**
         * The adapter takes the list's section map, whose keys are the positions of section rows.
         */
        private void updateTypeMap() {
            if (couponList != null) {
                adapter.headerPositions = couponList.getSectionIndexes();
            }
        }

        @Override
        public void onSuccess(CouponList newData, boolean fromNet) {
            LoadingHelper.hideLoading(container);
            if (newData == null) {
                if (couponList == null || couponList.getItems() == null || couponList.getItems().size() == 0) {
                    showState(1);
                }
                refreshListLater(pullRefreshList);
            } else if (fromNet) {
                // if return error but containe old data, neglect the incoming data
                if (!TextUtils.equals(newData.getErrCode(), "200") && !pendingError) {
                    // Reached for an error response once a list is held, from the cache or an
                    // earlier load, so that list is kept and only a toast is shown.
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.toast_coupon_reload_error));
                } else {
                    // Taken for a successful response or before any list is held, so the
                    // error code of a failed first load is kept for the empty and error views.
                    this.couponList = newData;
                    pendingError = false;
                    // The adapter is notified before the section map is updated, and the footer
                    // and adapter steps run only for a non-empty list.
                    adapter.notifyDataSetChanged();
                    showDisableEntry = hasDisableEntry();
                    if (couponList.getItems().size() != 0) {
                        mListView.removeFooterView(disableEntryView);
                        updateTypeMap();
                        if (showDisableEntry) {
                            disableEntryView.setVisibility(View.VISIBLE);
                            computeListHeight();
                            updateDisableEntryLayout();
                            mListView.addFooterView(disableEntryView, null, false);
                        } else {
                            disableEntryView.setVisibility(View.GONE);
                        }
                        if (mListView.getAdapter() == null) {
                            mListView.setAdapter(adapter);
                        }
                    }
                    setLastUpdateTime();
                }
                refreshListLater(pullRefreshList);
            }
        }

        @Override
        public void onError(NetRequest.Status status) {
            LoadingHelper.hideLoading(container);
            if (couponList == null || couponList.getItems() == null) {
                showState(2);
            } else {
                Utility.showToast(mContext, mContext.getResources().getString(R.string.toast_coupon_reload_error));
                refreshListLater(pullRefreshList);
            }
        }

        /**
         * Serves two row kinds over couponList's items: positions that are keys in headerPositions
         * are section rows, and all others are coupon cards.
         */
        class CouponListAdapter extends BaseAdapter {

            private Map<Integer, String> headerPositions = new HashMap<Integer, String>();


            public Map<Integer, String> getHeaderPositions() {
                return headerPositions;
            }

            public CouponListAdapter() {
            }

            @Override
            public int getCount() {
                // No list gives 0 rows; otherwise each item, section or card, is one row.
                if (couponList == null || couponList.getItems().size() <= 0) {
                    return 0;
                }
                return couponList.getItems().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Section rows can't be clicked or selected; every other row can.
             */
            @Override
            public boolean isEnabled(int position) {
                if (headerPositions.containsKey(position)) {
                    return false;
                }
                return true;
            }

            // view tags: 1001 for section headers, 1002 for coupon items
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The adapter keeps the default single view type, so a recycled view may be of
                // either kind; it is reused only when its tag matches, otherwise a new row is made
                // and tagged. Section items are cast to CouponSection and the rest to CouponCard,
                // based only on the key check.
                CouponItem couponItem = couponList.getItems().get(position);
                View view = null;
                if (headerPositions.containsKey(position)) {
                    CouponSection section = (CouponSection) couponItem;
                    // The tag is read back through toString, so it works for the Integer tags set
                    // in this adapter.
                    if (convertView != null && Integer.valueOf(convertView.getTag().toString()) == 1001) {
                        view = convertView;
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.new_my_coupon_item_type, null);
                        view.setTag(1001);
                    }
                    TextView type = (TextView) view.findViewById(R.id.coupon_type_name);
                    type.setText(section.getLabel());
                } else {
                    CouponCard couponCard = (CouponCard) couponItem;
                    if (convertView != null && Integer.valueOf(convertView.getTag().toString()) == 1002) {
                        view = (convertView);
                    } else {
                        view = new CouponItemView(mContext);
                        view.setTag(1002);
                    }
                    if (view instanceof CouponItemView) {
                        ((CouponItemView) view).setCouponItemData(couponCard);
                    }
                }
                return view;
            }
        }

    }


}
