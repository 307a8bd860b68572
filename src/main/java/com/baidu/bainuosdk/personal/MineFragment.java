/*
 * Shows the personal center page: a list of order categories loaded from the server, topped by a
 * header with the signed-in user's portrait and name. onViewCreated builds the list, header,
 * adapter and a PagedController whose page loader sends a MineDataRequest; OrderDataCallback feeds
 * the parsed categories back and sets the fragment's status codes. onStart fetches account info
 * from the host through a plugin call, or fixed demo data in the test project, and updateUserInfo
 * adds or removes the header to match login state. Row clicks route each category's schema to a
 * plugin page, a host activity or a plugin URL.
 */
package com.baidu.bainuosdk.personal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.BaseTipFragment;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.app.LoadMoreFooter;
import com.baidu.bainuosdk.local.app.PageListener;
import com.baidu.bainuosdk.local.app.PagedController;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.MiscUtils;
import com.baidu.pulltorefresh.local.library.PullToRefreshBase;
import com.baidu.pulltorefresh.local.library.PullToRefreshListView;
import com.baidu.res.R;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.bainuosdk.volley.extra.local.NImageView;

import org.json.JSONObject;

import java.util.ArrayList;

public class MineFragment extends BaseTipFragment {

    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private OrderCategoryAdapter orderAdapter = null;
    /**
     * One list shared by the adapter and the PagedController, which fills it from each loaded
     * page.
     */
    private ArrayList<MineData.OrderCategory> orderCategories = new ArrayList<>();
    /**
     * Reset to 0 by onRetry; loadPageNumber does not send a page number with the request.
     */
    private int pageNumber = 0;
    private final int pageSize = 16;
    private PagedController<MineData.OrderCategory> mPagedController = null;

    private OrderPagingCallback orderPagingCallback;
    private View personalHeaderView = null;

    private View loginInfoView = null;
    /**
     * updateUserInfo treats a non-null placeholderView as proof that initHeaderLayout has run and
     * every header view exists.
     */
    private View placeholderView;
    private TextView nameView;

    private NImageView portraitView;
    /**
     * Tracks whether personalHeaderView is currently in the ListView, so it is never added or
     * removed twice.
     */
    private boolean headerAdded = false;
    /**
     * Set by the host account callback or ProfileTestRunnable, and reapplied by onViewCreated.
     */
    String portrait, displayName;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Everything below runs only when mHaveCache is false; otherwise the method does nothing
        // past the super call.
        if (!mHaveCache) {
            mPullToRefreshListView = (PullToRefreshListView) headerView.findViewById(R.id.order_list_view);
            mPullToRefreshListView.setShowIndicator(false);
            // Pull gestures are off, so data changes only through loadPage on creation and
            // onRetry.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mListView = mPullToRefreshListView.getRefreshableView();
            // The header is inflated but not added here; updateUserInfo adds it only for a
            // logged-in user.
            initHeaderLayout();

            orderAdapter = new OrderCategoryAdapter(getActivity(), orderCategories);
            // The adapter also serves as the row click listener.
            mPullToRefreshListView.setOnItemClickListener(orderAdapter);
            mPagedController = new PagedController<>(mPullToRefreshListView, orderAdapter, orderCategories);
            orderPagingCallback = new OrderPagingCallback(getActivity());
            LoadMoreFooter footer = new LoadMoreFooter();
            mPagedController.setFooter(footer);
            mPagedController.setPageLoader(orderPagingCallback);
            // Starts the first load; the result arrives later in OrderDataCallback, which replaces
            // the status set below.
            mPagedController.loadPage();
            // Applies whatever portrait and name the fields hold now, possibly null, so the new
            // header matches current login state.
            updateUserInfo(portrait, displayName);
            // Status 12 is reported right after the load starts; OrderDataCallback later reports
            // 2, 13 or 14.
            MineFragment.this.onStatusChanged(12);
            Logger.info("mine", "onViewCreated end ");
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // In the test project the header is filled from fixed demo values on the UI thread and the
        // host account call is skipped.
        if (NuomiApplication.isNuomiTestProject) {
            //享乐汇上的测试账号
            getActivity().runOnUiThread(new ProfileTestRunnable(this));
            return;
        }
        // When not logged in nothing is fetched here, and the header stays as updateUserInfo last
        // left it.
        if (AppUtils.isLogin()) {
            try {
                // The type array and argument array must match in length and order: an int, then
                // the account listener.
                PluginInvoker.invokeHost(2,
                        "getBoxAccount",
                        new Class[]{int.class,
                                AccountPluginManager.OnPluginGetBoxAccountListener.class},
                        new Object[]{12,
                                new AccountPluginManager.OnPluginGetBoxAccountListener() {

                                    @Override
                                    public void onSuccess(JSONObject jsobj) {
                                        Logger.info("mine", "onScuccess " + jsobj);
                                        if (jsobj != null) {
                                            try {
                                                // getString throws on a missing key; if portrait is
                                                // present but displayname is not, portrait is
                                                // already stored yet updateUserInfo is skipped.
                                                portrait = jsobj.getString("portrait");
                                                displayName = jsobj.getString("displayname");
                                                updateUserInfo(portrait, displayName);
                                            } catch (Exception e) {
                                                Logger.debugFormat("mine", "h", e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errCode) {
                                        Logger.info("mine", "onFailed " + errCode);
                                        // Failure passes null portrait and name, so a logged-in
                                        // user keeps the header but gets no portrait URL or name.
                                        updateUserInfo(null, null);
                                    }

                                }}, BaseRequest.ApiConfig.packageName,
                        new InvokeResultLogger(this));
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
    }



    /**
     * Does nothing until the header views exist. Logged out removes the header if added; logged in
     * shows the info view, adds the header once and sets portrait URL and name, so repeated calls
     * never stack headers.
     */
    final void updateUserInfo(String portrait, String displayName) {
        if (placeholderView != null) {
            if (!AppUtils.isLogin()) {
                if (headerAdded && personalHeaderView != null) {
                    Logger.warnFormat("mine", "revmoeView", new Exception());
                    mListView.removeHeaderView(personalHeaderView);
                    headerAdded = false;
                }

            } else {
                loginInfoView.setVisibility(View.VISIBLE);
                if (!headerAdded && personalHeaderView != null) {
                    Logger.warnFormat("mine", "addView", new Exception());
                    mListView.addHeaderView(personalHeaderView);
                    headerAdded = true;
                }
                portraitView.setImageUrl(portrait);
                nameView.setText(displayName);
            }
        }

    }


    /**
     * Keeps references to the header's child views; until this runs, updateUserInfo cannot act.
     */
    private View initHeaderLayout() {
        personalHeaderView = AppUtils.inflateWith(R.layout.personal_head_view, mInflater);
        loginInfoView = personalHeaderView.findViewById(R.id.life_plus_person_center_info);
        placeholderView = personalHeaderView.findViewById(R.id.person_list_item_placeholder);
        portraitView = (NImageView) personalHeaderView.findViewById(R.id.life_plus_person_center_img);
        nameView = (TextView) personalHeaderView.findViewById(R.id.life_plus_person_center_name);
        return personalHeaderView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending order request, if one was ever made.
        if (orderPagingCallback != null) {
            orderPagingCallback.cancel();
        }

    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.mine_order_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.nuomi_perosal_page;
    }

    @Override
    protected void initTitleBar(View.OnClickListener listener) {
        // The passed listener is dropped; the base title bar always gets null.
        super.initTitleBar(null);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
        if (mPagedController != null) {
            pageNumber = 0;
            mPagedController.loadPage();
        }
    }

    /**
     * Page loader given to PagedController; each load cancels the previous request first, so
     * orderRequest always holds only the latest one.
     */
    class OrderPagingCallback implements PagedController.PageLoader<MineData.OrderCategory> {


        private MineDataRequest orderRequest;

        public OrderPagingCallback(Context context) {
        }

        @Override
        public void loadPageNumber(int pageNumber, final PageListener<MineData.OrderCategory> callback) {
            final OrderPagingCallback cb = this;
            if (orderRequest != null) {
                orderRequest.cancelRequests(getContext(), true);
            }
            orderRequest = new MineDataRequest(getContext());
            orderRequest.setLogPage();
            // OrderDataCallback gets this loader so it can reach the fragment for status updates.
            orderRequest.get(new OrderDataCallback(cb, callback));

        }

        @Override
        public void loadCurrentPage(PageListener<MineData.OrderCategory> listener) {
            loadPageNumber(0, listener);
        }

        @Override
        public String getLastUpdatedLabel() {
            return "";
        }

        /**
         * Cancels all current api requests
         */
        public void cancel() {
            cancelRequests();
        }

        private void cancelRequests() {
            if (orderRequest != null) {
                orderRequest.cancelRequests(getContext(), true);
            }
        }

        /**
         * Gives OrderDataCallback, a separate class, access to the enclosing fragment.
         */
        MineFragment getFragment() {
            return MineFragment.this;
        }
    }

    /**
     * Raw ArrayAdapter over orderCategories that builds each row and handles row clicks.
     */
    class OrderCategoryAdapter extends ArrayAdapter implements
            AdapterView.OnItemClickListener {

        @Override
        public Object getItem(int position) {
            return getOrderCategory(position);
        }

        public OrderCategoryAdapter(Context context,
                                    ArrayList<MineData.OrderCategory> Order) {
            super(context, 0, Order);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            // Counts the fragment's orderCategories, the same list passed to the super
            // constructor.
            return orderCategories.size();
        }

        /**
         * Gets the Ordercategory from the array at the specified position
         *
         * @param position Integer indicating the index of the Ordercategory
         * @return The desired Ordercategory
         */
        public MineData.OrderCategory getOrderCategory(int position) {
            return orderCategories.get(position);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Every call inflates a new row rather than reusing convertView, and tags it with a
            // new holder.
            View view = AppUtils.inflateInContext(R.layout.mine_order_item, getActivity());
            OrderViewHolder holder = new OrderViewHolder();
            holder.icon = (NImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.divider = view.findViewById(R.id.divider);


            view.setTag(holder);

            MineData.OrderCategory category = getOrderCategory(position);


            // 设置文字内容
            holder.title.setText(category.name);
            // Clears the previous image before the URL load starts.
            holder.icon.setImageResource(0);

            Logger.debug("test", category.name, ": ", category.icon);

            holder.icon.setImageUrl(category.icon);
            holder.divider.setVisibility(View.VISIBLE);

            return view;
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The row id replaces position because ListView positions count header rows; with the
            // personal header added, the first category has position 1 but id 0, which indexes
            // orderCategories.
            position = (int) id;
            try {
                MineData.OrderCategory category = getOrderCategory(position);
                if (category != null) {
                    // A category with an empty schema does nothing on click.
                    if(!MiscUtils.isEmpty(category.schema)) {
                        // The match must start after index 0: a schema beginning with "component"
                        // gives 0 and falls to the later branches.
                        if(category.schema.indexOf("component") > 0){
                            if("储值卡".equals(category.name)) {
                                // A category whose name equals this literal is reported before
                                // opening.
                                StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Mine", "home_personalcenter_package_card_storecard_click",0,"");
                            }
                            // Opens the schema through the plugin invoker, passing h5url as well.
                            com.baidu.bainuosdk.local.app.PluginInvoker.invoke(getContext(),category.schema,category.h5url, "");
                        }else if("bnsdk://boxpersonalorder".indexOf(category.schema) >= 0){
                            //order
                            Intent intent=new Intent();
                            //匹配对应的activity
                            intent.setComponent(
                                    new ComponentName(getActivity().getPackageName()
                                            , "com.baidu.searchbox.personalcenter.orders.ui.OrderCenterActivity"));
                            // The test asks whether the schema is contained in the literal, not
                            // the reverse, so the exact literal matches, and any part of it does
                            // too; the host's order center opens by explicit component in this
                            // app's package.
                            startActivity(intent);
                            StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Mine", "home_personalcenter_order_click",0,"");
                        }else if("bnsdk://boxpersonalcoupon".indexOf(category.schema) >= 0){
                            //优惠券
                            Intent intent=new Intent();
                            //匹配对应的activity
                            intent.setComponent(
                                    new ComponentName(getActivity().getPackageName()
                                            , "com.baidu.searchbox.personalcenter.tickets.ui.TicketCouponActivity"));
                            // Same containment test against the coupon literal; opens the host's
                            // ticket and coupon activity.
                            startActivity(intent);
                            StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Mine", "home_personalcenter_package_click",0,"");
                        }else if("bnsdk://boxpersonalpoints".indexOf(category.schema) >= 0) {
                            //points
                            com.baidu.bainuosdk.local.app.PluginInvoker.invoke(getContext(),"http://points.example/score/index.html?_f=tab", "", "");
                            // Points opens a fixed URL through the plugin invoker instead of the
                            // category's schema.
                            StatReporter.getInstance().reportPosition(NuomiApplication.getContext(), "Mine", "home_personalcenter_points_click",0,"");
                        }else {
                            //其它
                            com.baidu.bainuosdk.local.app.PluginInvoker.invoke(getContext(), category.schema, category.h5url, "");
                        }
                    }
                }
            } catch (Exception e) {
                // Other non-empty schemas go to the plugin invoker with their h5url; anything
                // thrown here, such as an id outside the list, is only logged.
                Logger.logThrowable(e);
            }
        }

        /**
         * <p>
         * Cache of views in each ordercategories item
         * </p>
         */
        class OrderViewHolder {
            /**
             * Filled on each getView call and stored as the row's tag.
             */
            NImageView icon;
            TextView title;
            View divider;
        }

    }

}
