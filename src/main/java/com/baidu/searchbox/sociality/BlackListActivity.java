/*
 * Shows a list of blacklisted users and lets an entry be removed through removeFromBlackList.
 * onCreate builds the views, then loadBlackList shows a loading view and asks AccountBlackListApi
 * for the list, handing it a BlackListLoadCallback that holds this activity. BlackListAdapter owns
 * the rows as a list of TaskListUser, and each row's action view gets a BlackListItemClickListener
 * bound to that row's user. showEmptyView and showNetworkErrorView swap which overlay the list
 * uses as its empty view. The error overlay's reload button and the pull-load gesture are handled
 * by separate listener classes that call back into this activity.
 */
package com.baidu.searchbox.sociality;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.AccountBlackListApi;
import com.baidu.searchbox.sociality.data.TaskListResponse.TaskListUser;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class BlackListActivity extends BoxAccountBaseActivity {
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    public static final String TAG = BlackListActivity.class.getSimpleName();
    /**
     * Package-visible and passed unchanged to getBlackList.
     */
    String userId;
    PullToRefreshListView pullRefreshListView;
    BlackListAdapter adapter;
    /**
     * Inner list of the pull-to-refresh wrapper; the adapter and both overlays attach to it.
     */
    private ListView listView;
    /**
     * Inflated on the first network error, then reused on later errors.
     */
    private View networkErrorView;
    /**
     * Replaced by a fresh inflation each time showEmptyView runs.
     */
    private View mEmptyView;
    private RelativeLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sociality_setting_black_list);
        setActionBarTitle(R.string.sociality_black_list);
        initView();

        loadBlackList();

        StatisticsHelper.onEvent(getApplicationContext(), "018810");
    }

    /**
     * Package-visible so the split-out callback and listener classes can call it again; the
     * loading view is shown before the request so it covers the wait.
     */
    void loadBlackList() {
        showLoadingView(R.string.account_get_black_list_loading);

        // Passes userId and 30 with a callback holding this activity, which receives the outcome.
        AccountBlackListApi.getBlackList(userId, 30, new BlackListLoadCallback(this));
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.root);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.black_list);
        // The wrapper gets this divider drawable, while the inner list's own divider is cleared
        // below.
        pullRefreshListView.setDividerDrawable(new ColorDrawable(0xFF93A1AC));
        listView = pullRefreshListView.getRefreshableView();
        adapter = new BlackListAdapter();
        listView.setDivider(null);
        listView.setDividerHeight(1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params = listView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        listView.setAdapter(adapter);

        // Only pull-load is on; scroll-load and pull-down refresh are off, so the listener is
        // reached through that one gesture.
        pullRefreshListView.setPullLoadEnabled(true);
        pullRefreshListView.setScrollLoadEnabled(false);
        pullRefreshListView.setPullRefreshEnabled(false);
        pullRefreshListView.setOnRefreshListener(new BlackListPullRefreshListener(this));
    }

    /**
     * Gives the base activity the layout found in initView; it is null if asked for before
     * initView runs.
     */
    @Override
    protected RelativeLayout getRootView() {
        return mRootView;
    }

    /**
     * Inflates a new empty overlay into the list's parent, makes it the list's empty view and
     * hides the network error overlay, so only one of the two is visible.
     */
    void showEmptyView() {
        mEmptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.black_list_empty_view, null);
        ((ViewGroup) listView.getParent()).addView(mEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setEmptyView(mEmptyView);
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the error overlay once, wiring its reload button, then makes it the list's empty
     * view and hides any empty overlay.
     */
    void showNetworkErrorView() {
        if (networkErrorView == null) {
            networkErrorView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.search_box_network_error_view, null);
            networkErrorView.findViewById(R.id.empty_btn_reload).setOnClickListener(new BlackListRefreshClickListener(this));
            ((ViewGroup) listView.getParent()).addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listView.setEmptyView(networkErrorView);
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Backs the list with entries; getEntries returns that same list object, so callers that
     * change it must notify the adapter for the rows to update.
     */
    public class BlackListAdapter extends BaseAdapter {
        /** The activity this belongs to, as the split-out listeners and runnables read it. */
        final BlackListActivity activity = BlackListActivity.this;

        ArrayList<TaskListUser> entries = new ArrayList<TaskListUser>();

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        public ArrayList<TaskListUser> getEntries() {
            return entries;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        public TaskListUser getEntry(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a user's id shifts when an earlier entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlackListViewHolder viewHolder;
            // Rows are recycled: a new row has its child views looked up once and cached as a
            // holder tag, and a recycled row reads that holder back.
            if (convertView == null) {
                convertView = View.inflate(BlackListActivity.this, R.layout.sociality_blacklist_item, null);
                viewHolder = new BlackListViewHolder();
                viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.sociality_avatar);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.sociality_name);
                viewHolder.actionView = (TextView) convertView.findViewById(R.id.sociality_action);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BlackListViewHolder) convertView.getTag();
            }
            TaskListUser taskListUser = getEntry(position);
            viewHolder.nameView.setText(taskListUser.displayName);

            // A null or empty avatar clears the image with a null Uri, so a recycled row does not
            // keep the previous user's picture.
            if (!TextUtils.isEmpty(taskListUser.avatar)) {
                viewHolder.avatarView.setImageURI(Uri.parse(taskListUser.avatar));
            } else {
                viewHolder.avatarView.setImageURI((Uri) null);
            }
            // A new listener on each bind ties the action to this row's current user, not the user
            // the recycled view showed before.
            viewHolder.actionView.setOnClickListener(new BlackListItemClickListener(this, taskListUser));

            return convertView;
        }

        /**
         * Does nothing for a null user or one without userKey; otherwise shows the removal loading
         * view and calls the API with a callback that keeps the user.
         */
        final void removeFromBlackList(TaskListUser user) {
            if (user == null || TextUtils.isEmpty(user.userKey)) {
                return;
            }

            showLoadingView(R.string.account_remove_black_list_loading);

            AccountBlackListApi.removeFromBlackList(user.userKey, new BlackListRemoveCallback(this, user));
        }

    }

    /**
     * Caches a row's three child views so getView avoids repeated findViewById calls.
     */
    public class BlackListViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView actionView;
    }
}
