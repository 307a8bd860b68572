/*
 * Shows the signed-in user's orders on three tab pages, each an OrderListFragment for category 0,
 * 1 or 2. The activity reads a starting category and a JSON filter from its intent, makes sure the
 * user is logged in, and then builds the tab host and action bar. Each fragment shows cached
 * orders at once and then asks OrderDataManager for a fresh list. The reply arrives through
 * onOrderList or onOrderListError, which switch among the list, empty and network-error views. The
 * activity owns the shared filter string and pushes it to all three fragments; a login change
 * clears it and reloads every list.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.personalcenter.orders.data.OrderDataCache;
import com.baidu.searchbox.personalcenter.orders.data.OrderDataManager;
import com.baidu.searchbox.personalcenter.orders.data.OrderFilterManager;
import com.baidu.searchbox.personalcenter.orders.data2.OrderFilterGroup;
import com.baidu.searchbox.personalcenter.orders.data2.OrderFilterGroup.OrderFilterItem;
import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;
import com.baidu.searchbox.personalcenter.orders.data2.OrderListData;
import com.baidu.searchbox.personalcenter.orders.ui.widgets.OrderItemView;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中心 - 订单列表页面
 */
public class OrderCenterActivity extends ActionBarBaseActivity {

    /**
     * The activity reads and writes the three fragments' fields directly. resetFilters and
     * refreshOrders act only when all of them are non-null.
     */
    BdPagerTabHost pagerTabHost; 
    OrderListFragment allOrdersFragment; 
    OrderListFragment ongoingFragment;
    OrderListFragment completedFragment;

    /**
     * A single Toast, created in onCreate, that the fragments reuse through setText and show.
     * Repeated messages replace its text instead of stacking new toasts.
     */
    Toast toast; 

    private BdActionBar mActionBar; 

    /**
     * JSON object text that maps filter group ids to arrays of chosen option ids. The empty string
     * means no filter, and it is the same value that goes to the fragments and to
     * countMatchingFilters.
     */
    String filterCondition = ""; 
    /**
     * Set by the account listener when the login state changes while the activity is stopped.
     * onStart consumes it and reloads the lists once the activity is visible again.
     */
    boolean needsRefreshOnStart = false; 
    /**
     * True only between onStart and onStop. The account listener uses it to choose between
     * refreshing now and deferring the refresh to onStart.
     */
    boolean mIsStarted = false; 

    /**
     * Created lazily by registerAccountListener, so it is added only once. onDestroy unregisters
     * it.
     */
    private BoxAccountManager.AccountStatusChangedListener accountStatusListener; 


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The category selects the starting tab. A missing extra (-1) or any value outside 0..2
        // falls back to 0, so the value 5 opens tab 0.
        int category = intent.getIntExtra("com.baidu.searchbox.personalcenter.orders.extra.ORDER_CATEGORY", -1); 
        if (-1 == category || category < 0 || category > 2) {
            category = 0; 
        }

        // A missing filter extra becomes the empty string, so later code can compare and count it
        // without null checks.
        filterCondition = intent.getStringExtra("com.baidu.searchbox.personalcenter.orders.extra.ORDER_FILTER"); 
        if (filterCondition == null) {
            filterCondition = ""; 
        }

        SearchBoxInitHelper.getInstance(getApplicationContext()).initBWebkitSync(); 

        // The toast starts with empty text and gets its message just before each show.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT); 

        // This either builds the UI at once or first shows the login screen. The content view does
        // not exist until initContent runs.
        checkLoginAndLoad(category, filterCondition); 
        // The orders are on screen now, so the new-order badge is read.
        OrderDataManager.getInstance().clearNewsFlag();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
        // Only a successful return from the filter screen changes anything. Every list scrolls to
        // the top and re-requests with the new condition, and the action bar label shows how many
        // filters the screen reported as chosen.
        if (RESULT_OK == resultCode) {

            // 从筛选页面返回，根据筛选条件刷新当前列表页面
            filterCondition = data.getStringExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION");
            // The scroll resets before applyFilter, so the reloaded list starts at its first row.
            // applyFilter sends no request when the condition is unchanged.
            allOrdersFragment.mListView.setSelection(0);
            allOrdersFragment.applyFilter(filterCondition);
            ongoingFragment.mListView.setSelection(0);
            ongoingFragment.applyFilter(filterCondition);
            completedFragment.mListView.setSelection(0);
            completedFragment.applyFilter(filterCondition);

            int number = data.getIntExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION_NUMBER", 0);
            updateFilterActionText(number);
        }
    }


    @Override
    protected void onStart() {
        super.onStart(); 
        mIsStarted = true; 
        // The flag is cleared before refreshOrders, so one login change leads to at most one
        // deferred reload.
        if (needsRefreshOnStart) {
            needsRefreshOnStart = false; 

            // 当账户发生改变后，订单中心页被隐藏在后台，当页面返回到前台时，需要刷新页面数据
            if (AccountManager2.getInstance(getApplicationContext()).isLogin()
                    && allOrdersFragment != null
                    && ongoingFragment != null
                    && completedFragment != null) {
                refreshOrders(); 
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        mIsStarted = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The order data manager is released when the activity is destroyed, and the account
        // listener is detached so it cannot call back into a dead activity.
        OrderDataManager.getInstance().release(); 

        if (accountStatusListener != null) {
            AccountManager2.getInstance(getApplicationContext()).removeAccountStatusChangedListener(accountStatusListener);
        }
    }


    /**
     * 重置选择的选项，将tab切换到全部页面，筛选条件为空
     */
    private void resetFilters() {
        // Runs before the lists reload after an account change. It selects the first tab
        // (allOrdersFragment.mCategory), removes the number from the filter label, and clears the
        // activity and fragment filters, so the requests in refreshOrders go out unfiltered.
        if (pagerTabHost != null && allOrdersFragment != null && ongoingFragment != null && completedFragment != null) {

            // 账号变更时，需要切换到全部页
            pagerTabHost.selectTab(allOrdersFragment.mCategory);

            // 取消已选筛选数字
            updateFilterActionText(0);

            // 当前筛选条件置空
            filterCondition = "";

            // 把筛选条件清空
            allOrdersFragment.filter = "";
            ongoingFragment.filter = "";
            completedFragment.filter = "";
        }
    }


    /**
     * 刷新所有订单列表页面，账号变更时列表要重新加载
     */
    final void refreshOrders() {
        // resetFilters runs first, so the three requests below carry empty filters.
        this.resetFilters();

        // Each list is emptied and its adapter notified. Because the list is now empty,
        // notifyDataSetChanged shows the empty page, and showState(4) then hides it again so only
        // the loading view appears during the reload.
        if (pagerTabHost != null && allOrdersFragment != null && ongoingFragment != null && completedFragment != null) {

            // 清空全部订单
            if (allOrdersFragment.orderList != null) {
                allOrdersFragment.orderList.getOrders().clear();
                allOrdersFragment.notifyDataSetChanged();
            }

            // 隐藏列表、空页面和网络错误页面
            allOrdersFragment.showState(4);

            // 清空进行中订单
            if (ongoingFragment.orderList != null) {
                ongoingFragment.orderList.getOrders().clear();
                ongoingFragment.notifyDataSetChanged();
            }
            ongoingFragment.showState(4);

            // 清空已完成订单
            if (completedFragment.orderList != null) {
                completedFragment.orderList.getOrders().clear();
                completedFragment.notifyDataSetChanged();
            }
            completedFragment.showState(4);

            // 显示进度
            LoadingHelper.showLoading(this, allOrdersFragment.container);
            LoadingHelper.showLoading(this, ongoingFragment.container);
            LoadingHelper.showLoading(this, completedFragment.container);

            // The null first argument is the same one used for the initial load in onCreateView.
            // Each fragment is its own listener, so the replies update the right tab.
            OrderDataManager.getInstance().requestOrderList(null,
                                                            allOrdersFragment.mCategory, 
                                                            allOrdersFragment.filter, allOrdersFragment);
            OrderDataManager.getInstance().requestOrderList(null, ongoingFragment.mCategory,
                                                            ongoingFragment.filter, ongoingFragment);
            OrderDataManager.getInstance().requestOrderList(null, completedFragment.mCategory,
                                                            completedFragment.filter, completedFragment);
        }
    }


    private void registerAccountListener() {
        if (accountStatusListener == null) {
            // A login-status change reloads the orders at once if the page is visible; otherwise
            // the reload waits for onStart through needsRefreshOnStart.
            accountStatusListener = new BoxAccountManager.AccountStatusChangedListener() {
                @Override
                public void onLoginStatusChanged(final boolean curLoginStatus, final boolean preLoginStatus) {
                    if (mIsStarted) {
                        refreshOrders(); // 登陆状态有变更时刷新订单列表，只有当页面可见时候刷新
                    } else {
                        needsRefreshOnStart = true;
                    }
                }
            };

            AccountManager2.getInstance(getApplicationContext()).addAccountStatusChangedListener(accountStatusListener);
        }
    }


    /**
     * The order matters. The tab host must exist before setContentView, and the action bar must be
     * set up before updateFilterActionText, which does nothing while mActionBar is null. The
     * starting label counts the filters from the intent that match known filter options.
     */
    final void initContent(final int defaultCategory, final String defaultFilter) {
        setupTabs(defaultCategory, defaultFilter); 
        setContentView(pagerTabHost); 
        setupActionBar(); 

        updateFilterActionText(countMatchingFilters(filterCondition));
        registerAccountListener(); 
    }


    private void setupTabs(final int defaultCategory, final String defaultFilter) {
        // Tabs are added in category order, so a tab index equals the fragment category used by
        // setDefaultTab, selectTab and the pager adapter.
        pagerTabHost = new BdPagerTabHost(this); 
        pagerTabHost.addTab(new TabItem().setTitle("\u5168\u90e8\u8ba2\u5355")); 
        pagerTabHost.addTab(new TabItem().setTitle("\u8fdb\u884c\u4e2d")); 
        pagerTabHost.addTab(new TabItem().setTitle("\u5df2\u5b8c\u6210")); 
        pagerTabHost.setDefaultTab(defaultCategory); 

        pagerTabHost.setTabBarBackground(R.drawable.new_order_center_filter_item_normal); 
        pagerTabHost.setTabTextSize(Utility.dip2px(this, 16.0f)); 
        pagerTabHost.setTabTextColor(getResources().getColorStateList(R.color.new_order_center_tab_item_state)); 
        pagerTabHost.setPageIndicatorDrawable(R.drawable.new_order_center_indicator); 
        // layoutTabs runs after all styling calls, so the tab bar is laid out with the final text
        // size, colours and indicator.
        pagerTabHost.layoutTabs(); 

        // The intent's filter goes to the pager adapter as the starting filter for the pages it
        // creates.
        OrderCenterPagerAdapter adapter =
                                        new OrderCenterPagerAdapter(this, getSupportFragmentManager(), defaultFilter); 
        pagerTabHost.setPagerAdapter(adapter, 0); 
        pagerTabHost.setTabChangeListener(new OrderCenterPageChangeListener(this)); 
    }


    private void setupActionBar() {
        // 初始化Actionbar
        mActionBar = getBdActionBar(); 

        // The second right-hand action and the alternative title appear only when the
        // "order_payment" preference is on, which it is by default. The first right-hand action
        // always opens the filter screen.
        if (isPayAtShopEnabled()) {
            setActionBarTitle(R.string.new_order_center_pay_at_shop_title); 
            mActionBar.setRightTxtZone2Visibility(View.VISIBLE); 
            mActionBar.setRightTxtZone2Text(R.string.new_order_center_pay_at_shop_text);
            mActionBar.setRightTxtZone2OnClickListener(new OrderCenterCommandListener(this));
        } else {
            setActionBarTitle(R.string.new_order_center_actionbar_order_title); 
            mActionBar.setRightTxtZone2Visibility(View.GONE); 
        }

        mActionBar.setRightTxtZone1Visibility(View.VISIBLE); 
        mActionBar.setRightTxtZone1Text(R.string.new_order_center_actionbar_choose);
        mActionBar.setRightTxtZone1OnClickListener(new OpenFilterClickListener(this));
    }


    /**
     * A non-zero count is added to the label and highlighted; for example, 2 gives the choose text
     * followed by "(2)" with the highlight colour and background. Zero restores the plain text,
     * colour and background. Nothing happens before setupActionBar has set mActionBar.
     */
    private void updateFilterActionText(final int number) {
        if (mActionBar != null) {
            if (number != 0) { // 筛选中
                String normalString = getResources().getString(R.string.new_order_center_actionbar_choose);
                String number_string = "(" + number + ")"; 
                String chooseText = normalString + number_string; 

                mActionBar.setRightTxtZone1Text(chooseText); // 修改文字
                mActionBar.setRightTxtZone1TextColor(Color.parseColor("#0c77e5")); // 设置文字颜色
                mActionBar.setRightTxtZone1Background(R.drawable.new_order_center_change_now); // 设置文字背景

            } else { // 不筛选
                mActionBar.setRightTxtZone1Text(R.string.new_order_center_actionbar_choose); 
                mActionBar.setRightTxtZone1TextColor(Color.parseColor("#333333")); 
                mActionBar.setRightTxtZone1Background(R.drawable.action_bar_white); 
            }
        }
    }


    /**
     * 到店付订单页的调起命令
     */
    final String getPayAtShopCommand() {
        // Returns a fixed JSON command string with "mode", "intent" and "min_v" fields; nothing in
        // it depends on activity state.
        return "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.plugin.action.INVOKE;S.package_name=com.baidu.bainuosdk.app;S.method_name=url_invoke;S.params=http://m.shop.example/345/0-0/0-0-0-0-0?n=1&cid=5714&paramJSONStr=%7b%22target%22%3a%22PayNowOrderListFragment%22%2c%22ldata%22%3a%22%22%2c%22qid%22%3a%22%22%2c%22resid%22%3a%22%22%2c%22src_channel%22%3a%22kuang_myorder%22%7d;S.website_url=http://m.shop.example/345/0-0/0-0-0-0-0?n=1&cid=5714&paramJSONStr=%7b%22target%22%3a%22PayNowOrderListFragment%22%2c%22ldata%22%3a%22%22%2c%22qid%22%3a%22%22%2c%22resid%22%3a%22%22%2c%22src_channel%22%3a%22kuang_myorder%22%7d;S.by_user=1;S.appid=APP_ID_PLACEHOLDER;S.url_frame_code=2;S.app_is_vip=1;S.loading=1;end\",\"min_v\":\"16788227\"}";
    }


    public boolean isPayAtShopEnabled() {
        // When the "order_payment" preference is absent it is treated as true.
        return PreferenceUtils.getBoolean("order_payment", true);
    }


    /**
     * 计算传入的筛选条件，执行计算可筛选的条件个数
     */
    private int countMatchingFilters(final String condition) {
        // A filter counts when its group's first selected value is not "0" and matches one of that
        // group's options. For example, {"a":["3"],"b":["0"],"c":[]} with "3" among group a's
        // options gives 1. Groups b and c are skipped, and keys that are not group ids are never
        // looked at.
        int number = 0; 
        ArrayList<OrderFilterGroup> filtersList = OrderFilterManager.getInstance().getFilter().getFilterGroups(); 

        try {
            // Text that does not parse as a JSON object throws JSONException. The exception is
            // caught below and the count reached so far is returned.
            JSONObject conditionMap = new JSONObject(condition); 
            for (OrderFilterGroup orderFilterGroup : filtersList) {
                String conditionKey = orderFilterGroup.groupId; 
                JSONArray value = conditionMap.optJSONArray(conditionKey);
                if (value == null || value.length() == 0) {
                    continue;
                }
                // Only the first element of each group's array is checked; any further selections
                // in the same group are ignored.
                String conditionValue = value.getString(0);

                List<OrderFilterItem> items = orderFilterGroup.options; 
                if (!TextUtils.equals("0", conditionValue)) {
                    if (matchesFilter(items, conditionValue)) {
                        number++; 
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace(); 
        }

        return number; 
    }


    /**
     * Linear search that compares each option's mId with the value. A null option list counts as
     * no match.
     */
    private boolean matchesFilter(final List<OrderFilterItem> items, final String value) {
        if (items != null) {
            for (OrderFilterItem item : items) {
                if (TextUtils.equals(item.mId, value)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 请求登陆，并切换到传入的分类
     * @param defaultCategory 默认显示的分类
     * @param defaultFilter 默认的筛选条件
     */
    private void checkLoginAndLoad(final int defaultCategory, final String defaultFilter) {
        BoxAccountManager accountManager = AccountManager2.getInstance(getApplicationContext()); 
        // When the user is not logged in, the content is built only after a login result of 0 that
        // also yields an account with a non-empty uid. Any other result finishes the activity.
        if (!accountManager.isLogin()) {
            LoginIntent intent = new LoginIntent.LoginIntentBuilder()
                    .setLoginSource(new UserxHelper.UserAccountActionItem(
                            UserxHelper.UserAccountAction.LOGIN,
                            "native",
                            "order_center")).build();
            accountManager.login(this, intent, new BoxAccountManager.OnLoginResultListener() {
                @Override
                public void onResult(final int resultCode) {
                    if (resultCode == 0) {
                        // The account is read again from the application-context manager, because
                        // the login result code alone does not prove that an account with a uid
                        // now exists.
                        BoxAccountManager accountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext()); 
                        AccountInfo account = accountManager.getAccount(); 
                        if (account != null && !TextUtils.isEmpty(account.uid)) {
                            initContent(defaultCategory, defaultFilter); // 登陆成功
                        } else {
                            finish(); // 登录失败
                        }
                    } else {
                        OrderCenterActivity.this.finish(); // 登录失败
                    }
                }
            });
        } else {
            // When the user is already logged in, the content is built at once with the intent's
            // category and filter.
            initContent(defaultCategory, defaultFilter); 
        }
    }


    /**
     * The order leaves all three lists before the delete request starts, because the same order
     * can appear under "all" and under its state tab. The callback receives the id.
     */
    final void deleteOrder(final OrderItem order) {
        final String orderId = order.getOrderId(); 

        // 先从列表中移除订单
        allOrdersFragment.removeOrder(orderId);
        ongoingFragment.removeOrder(orderId);
        completedFragment.removeOrder(orderId);

        OrderDataManager.getInstance().deleteOrder(order, new DeleteOrderCallback(this, orderId)); 
    }


    public static class OrderListFragment extends Fragment implements OrderDataManager.OrderListListener {

        /**
         * The filter this list was last requested with. applyFilter compares against it to avoid
         * repeated requests.
         */
        String filter = ""; 
        int mCategory; 
        /**
         * Null until cached data or the first successful reply arrives. notifyDataSetChanged
         * dereferences it, so it is called only after orderList has been assigned.
         */
        OrderListData orderList; 
        FrameLayout container; 
        /**
         * Index into orderList's orders, worked out in showDeleteMenu from the long-pressed row
         * position.
         */
        int selectedPosition; 
        Context mContext; 

        // ListView
        private PullToRefreshListView pullRefreshList; 
        private ListView mListView; 
        private ItemContextMenu contextMenu; 

        // adapter
        private OrderListAdapter adapter; 

        // 空页面与网络错误页面
        private View emptyOrdersView; 
        private View networkErrorView; 

        /**
         * Category and filter travel in the fragment arguments, which onCreate reads back.
         */
        public static OrderListFragment newInstance(final int category, final String filter) {
            OrderListFragment fragment = new OrderListFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("category", category);
            bundle.putString("filter", filter);
            fragment.setArguments(bundle);

            return fragment;
        }


        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle arguments = getArguments();
            if (arguments != null) {
                // Without arguments, the category stays 0 and the filter stays the empty string.
                mCategory = arguments.getInt("category", 0);
                filter = arguments.getString("filter", "");
            }

            mContext = getActivity();
        }


        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
                final Bundle savedInstanceState) {
            initViews(inflater);
            initListView();

            // The three state views share one FrameLayout, and showState makes at most one of them
            // visible. The loading view is added into the same container.
            this.container = new FrameLayout(getActivity());
            this.container.addView(networkErrorView);
            this.container.addView(emptyOrdersView);
            this.container.addView(pullRefreshList);

            // 隐藏列表、空页面和网络错误页面
            showState(4);

            // Cached data for the category is shown at once while the network request below runs.
            // With no cache, only the loading view shows until a callback arrives.
            OrderListData cachedData = OrderDataCache.getInstance().loadOrderData(mCategory);
            if (cachedData == null) { // 无缓存数据，显示Loading，等待请求回调
                LoadingHelper.showLoading(mContext, this.container);
            } else {
                this.orderList = cachedData;
                orderList.setListType(mCategory);
                notifyDataSetChanged();
                initLastUpdateTime();

                // Both completion signals are posted to the list view's message queue, so they run
                // on the UI thread after the current layout pass.
                postLoadComplete(pullRefreshList);
                postRefreshComplete(pullRefreshList);

                // 设置是否有更多数据
                pullRefreshList.setHasMoreData(orderList.isHasMoreData());
                pullRefreshList.setScrollLoadEnabled(orderList.isHasMoreData());
            }

            // A fresh request goes out whether or not cached data was shown, so the cache gives
            // only the first display.
            OrderDataManager.getInstance().requestOrderList(null, mCategory, filter, this);
            return this.container;
        }


        /**
         * 订单列表请求结果回调，list为null表示请求或解析失败
         */
        @Override
        public void onOrderList(final OrderListData list, final boolean reload) {

            // The reply can arrive after the fragment is detached. Without this check, the later
            // view and getActivity calls would run against a fragment that is no longer attached.
            if (!isAdded()) {
                return;
            }

            LoadingHelper.hideLoading(container);

            // A failed load keeps whatever list is already shown and falls back to the empty page
            // only when there is nothing to show. Both pull indicators stop either way.
            if (list == null) {
                // 网络错误 or 返回数据解析失败
                if (orderList == null || orderList.getOrders() == null || orderList.getOrders().size() == 0) {
                    // 显示空页面
                    showState(1);
                }

                postRefreshComplete(pullRefreshList);
                postLoadComplete(pullRefreshList);
            } else {
                // 解析数据成功
                if (reload) {
                    orderList = list;
                    setLastUpdateTime();
                    postRefreshComplete(pullRefreshList);
                } else { // 加载更多成功
                    orderList.merge(list);
                    postLoadComplete(pullRefreshList);
                }

                notifyDataSetChanged();
                pullRefreshList.setHasMoreData(list.isHasMoreData());
                pullRefreshList.setScrollLoadEnabled(list.isHasMoreData());
            }
        }


        /**
         * 请求订单列表失败回调
         */
        @Override
        public void onOrderListError(final NetRequest.Status errorStatus) {

            if (!isAdded()) {
                return;
            }

            LoadingHelper.hideLoading(container);

            // When orders are already on screen, the error shows only as a toast over the old
            // list. An empty list switches to the network-error page instead.
            if (orderList != null && orderList.getOrders() != null && orderList.getOrders().size() > 0) {
                String networkErrorTip = mContext.getResources().getString(R.string.new_order_center_update_fail); 
                ((OrderCenterActivity) getActivity()).toast.setText(networkErrorTip);
                ((OrderCenterActivity) getActivity()).toast.show();
                postRefreshComplete(pullRefreshList); // 如果listView有数据，则显示提示toast
                postLoadComplete(pullRefreshList);
            } else { // 网络错误或者返回数据解析失败
                showState(2); // 显示网络错误页面
            }
        }


        public void applyFilter(final String newFilter) { // 选择筛选条件，刷新列表
            // Nothing happens when the condition is null or unchanged. Otherwise the loading view
            // is hidden and shown again, the new filter is stored, and a full list request is sent
            // with it.
            if (newFilter != null && filter != null && !newFilter.equals(filter)) {
                LoadingHelper.hideLoading(container);
                LoadingHelper.showLoading(mContext, container);
                filter = newFilter; // 保存当前列表的筛选条件
                OrderDataManager.getInstance().requestOrderList(null, mCategory, filter, this);
            }
        }


        private void bindEmptyView() { // 绑定数据至空页面
            TextView noOrder = (TextView) emptyOrdersView.findViewById(R.id.no_order);
            // Text from the server replaces the layout's message and button label only when it is
            // non-empty, so the layout defaults stay otherwise.
            if (!TextUtils.isEmpty(orderList.getErrorMessage())) {
                noOrder.setText(orderList.getErrorMessage());
            }

            TextView goBuy = (TextView) emptyOrdersView.findViewById(R.id.go_buy);
            if (!TextUtils.isEmpty(orderList.getErrorTitle())) {
                goBuy.setText(orderList.getErrorTitle());
            }

            goBuy.setOnClickListener(new CategoryCommandClickListener(this));
        }


        /**
         * All three views are hidden first, so only the one chosen by state ends up visible. The
         * states are 0 for the list, 1 for the empty page and 2 for the network-error page; 4 and
         * any other value leave everything hidden, as during loading.
         */
        private void showState(final int state) {
            pullRefreshList.setVisibility(View.INVISIBLE);
            emptyOrdersView.setVisibility(View.INVISIBLE);
            networkErrorView.setVisibility(View.INVISIBLE);

            switch (state) {
            case 0:
                pullRefreshList.setVisibility(View.VISIBLE); // 正常显示列表
                break;
            case 1:
                emptyOrdersView.setVisibility(View.VISIBLE); // 显示空页面
                break;
            case 2:
                networkErrorView.setVisibility(View.VISIBLE); // 显示网络错误页面
                break;
            case 4: // Loading状态不做处理
                break;
            default:
                break;
            }
        }


        final void notifyDataSetChanged() {

            // A null or empty order list shows the empty page and binds its texts. Otherwise the
            // list is shown. The adapter is notified in both cases so its rows match orderList.
            if (orderList.getOrders() == null || orderList.getOrders().size() == 0) {
                showState(1); // 显示空页面
                bindEmptyView();
            } else {
                showState(0); // 正常显示列表
            }

            // 刷新ListView
            adapter.notifyDataSetChanged();
        }

        /**
         * Remembers the row view and its ListView position, so a long press on the row goes
         * through the same onItemLongClick path as one from the ListView.
         */
        class OrderItemLongClickListener implements View.OnLongClickListener { 
            private View itemView; 
            private int mPosition; 

            OrderItemLongClickListener(final View view, final int position) { 
                itemView = view; 
                mPosition = position; 
            }

            @Override
            public boolean onLongClick(final View v) { 
                onItemLongClick(itemView, mPosition); 
                return true; 
            }
        }

        class OrderListAdapter extends BaseAdapter { 

            OrderListAdapter() {
            }

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {

                // Rows are recycled: a non-null convertView is reused as an OrderItemView, so
                // every row this adapter creates is one.
                OrderItemView orderItem = null;
                if (convertView == null) { // 创建View
                    orderItem = new OrderItemView(mContext);
                } else {
                    orderItem = (OrderItemView) convertView;
                }

                OrderItem data = null;
                if (orderList != null && orderList.getOrders() != null && orderList.getOrders().size() > 0) {
                    data = (OrderItem) orderList.getOrders().get(position);
                }
                if (data != null) { // 绑定数据
                    // position + 1 turns the adapter index into a ListView position, which counts
                    // the header added in initListView. showDeleteMenu subtracts the 1 again.
                    orderItem.bindData(data, new OrderItemLongClickListener(orderItem, position + 1));
                }

                return orderItem; 
            }

            @Override
            public long getItemId(final int position) {
                return position;
            }

            @Override
            public Object getItem(final int position) {
                // Rows are read straight from orderList by index, so getItem is never used to
                // fetch order data.
                return null;
            }

            @Override
            public int getCount() {
                // With no data yet, the count is 0, so getView is not asked for rows before
                // orderList exists.
                if (orderList != null && orderList.getOrders() != null) {
                    return orderList.getOrders().size();
                }
                return 0;
            }
        }

        public void onItemLongClick(final View view, final int position) { // ListView长按事件相应
            // Only order rows open the delete menu; any other view, such as the header, is
            // ignored.
            if (view instanceof OrderItemView) {
                showDeleteMenu(view, position); // 长按显示菜单

                if (SearchBoxApp.DEBUG) { 
                    Log.v("vvvv", "id---->" + ((OrderItemView) view).getOrderItemData().getOrderId());
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    Log.v("vvvv", "bottom---->" + (location[1] + view.getHeight()));
                }
            }
        }


        private void postRefreshComplete(final PullToRefreshListView pullRefreshList) { // PullToRefreshBase 刷新完成
            pullRefreshList.post(new PullDownCompleteRunnable(this, pullRefreshList));

        }


        private void postLoadComplete(final PullToRefreshListView pullRefreshList) { // PullToRefreshBase 加载完成
            pullRefreshList.post(new PullUpCompleteRunnable(this, pullRefreshList));

        }


        private void showDeleteMenu(final View view, final int position) {
            Resources res = mContext.getResources(); 
            final String cannotDelete = res.getString(R.string.new_order_center_order_can_not_delete); 
            final String dialogTitle = res.getString(R.string.new_order_center_delete_dialog_title); 
            final String dialogContent = res.getString(R.string.new_order_center_delete_dialog_text); 
            final String dialogCancel = res.getString(R.string.new_order_center_delete_dialog_cancel); 
            final String dialogOK = res.getString(R.string.new_order_center_delete_dialog_ok); 

            // Converts a header-offset ListView position back to an order index and clamps it into
            // range. Position 3 gives index 2, and the header's position 0 gives index 0.
            selectedPosition = position - 1; 
            if (selectedPosition < 0) {
                selectedPosition = 0; 
            }
            if (selectedPosition >= orderList.getOrders().size()) {
                selectedPosition = orderList.getOrders().size() - 1; 
            }

            contextMenu = new ItemContextMenu(view); 
            contextMenu.addItem(0, R.string.delete, R.drawable.menu_delete); 
            contextMenu.setOnItemClickListener(new DeleteOrderMenuListener(this, dialogTitle, dialogContent, dialogOK, dialogCancel));

            final OrderItem item = (OrderItem) orderList.getOrders().get(selectedPosition); 
            // The delete menu is shown only for orders with a delete URL. Otherwise the toast
            // shows the order's own explanation, or a generic "cannot delete" text when the order
            // has none.
            if (TextUtils.isEmpty(item.getDelUrl())) {
                if (TextUtils.isEmpty(item.getDelDesc())) {
                    ((OrderCenterActivity) getActivity()).toast.setText(cannotDelete);
                } else {
                    ((OrderCenterActivity) getActivity()).toast.setText(item.getDelDesc());
                }
                ((OrderCenterActivity) getActivity()).toast.show();
            } else {
                contextMenu.show();
            }
        }


        final void dismissMenu() {
            // contextMenu stays null until the first long press, so dismissing before then does
            // nothing.
            if (contextMenu != null) {
                contextMenu.dismiss();
            }
        }

        private void initListView() { // 初始ListView
            pullRefreshList = new PullToRefreshListView(mContext); 
            pullRefreshList.setPullRefreshEnabled(true); 
            pullRefreshList.setScrollLoadEnabled(true); 
            pullRefreshList.setHeaderBackgroundResource(R.color.download_bg_color); 
            pullRefreshList.setBackgroundResource(R.color.download_bg_color); 

            // The refreshable view is the ListView that receives the adapter, header and divider
            // settings.
            mListView = (ListView) pullRefreshList.getRefreshableView(); 
            mListView.setDivider(new ColorDrawable(Color.parseColor("#F5F5F5"))); 
            mListView.setDividerHeight(Utility.dip2px(mContext, 8)); 
            mListView.setBackgroundColor(Color.parseColor("#F5F5F5")); // 浅灰色背景

            View topSpacing = new View(mContext); 
            topSpacing.setBackgroundColor(Color.parseColor("#F5F5F5")); 
            mListView.setHeaderDividersEnabled(true); 
            mListView.setFooterDividersEnabled(false); 
            // The spacer header is added as not selectable and sits at position 0. Every order row
            // is therefore at its index plus one.
            mListView.addHeaderView(topSpacing, null, false);

            adapter = new OrderListAdapter(); 
            mListView.setAdapter(adapter); 
            setListListeners(); 
        }


        private void initLastUpdateTime() {

            // One preference key holds the last-update label, so all three tabs show the time of
            // the most recent reload on any tab. Before any reload the label is the empty default.
            String lastTime = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext())
                    .getString("new_order_center_last_update_time", "");

            if (pullRefreshList != null) {
                pullRefreshList.setLastUpdatedLabel(lastTime);
            }
        }

        private void setLastUpdateTime() {
            String date = Utility.formatDateTime(System.currentTimeMillis());
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext()); 
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("new_order_center_last_update_time", date); 
            // commit writes synchronously before the label is updated, so a fragment created right
            // afterwards reads the new time.
            editor.commit(); 

            if (pullRefreshList != null) {
                pullRefreshList.setLastUpdatedLabel(date);
            }
        }


        private void setListListeners() { // 绑定listView的listener
            // Long presses on rows and pull-to-refresh gestures on the list are wired to listener
            // objects that receive this fragment.
            mListView.setOnItemLongClickListener(new CategoryItemLongClickListener(this));

            pullRefreshList.setOnRefreshListener(new OrderPullRefreshListener(this));
        }


        private void initViews(final LayoutInflater inflater) { // 初始化无网络页面，无数据页面
            emptyOrdersView = inflater.inflate(R.layout.new_order_center_no_order, null);

            // The network-error page is given a white background, and its reload button is wired
            // to a retry listener that receives this fragment.
            networkErrorView = inflater.inflate(R.layout.search_box_network_error_view, null);
            networkErrorView.setBackgroundColor(this.getResources().getColor(R.color.white));
            networkErrorView.findViewById(R.id.empty_btn_reload).setOnClickListener(new RetryClickListener(this));
        }


        private boolean removeOrder(final String orderId) { // 删除指定id的订单
            boolean isDeleted = false; 

            if (orderList != null && orderList.getOrders() != null) {
                // Only the first order with the id is removed; the loop stops there, so no index
                // is skipped after the removal shifts later items. The method returns false when
                // there is no list or no match.
                for (int i = 0; i < orderList.getOrders().size(); i++) {
                    if (TextUtils.equals(orderId, ((OrderItem) orderList.getOrders().get(i)).getOrderId())) { // 找到要删除的订单
                        orderList.getOrders().remove(i); // 从列表除移订单

                        // 刷新ListView
                        notifyDataSetChanged();

                        isDeleted = true; // 标记为删除成功
                        break;
                    }
                }
            }

            return isDeleted; 
        }
    }

}
