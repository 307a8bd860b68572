/*
 * One tab of the friend picker: a LinearLayout that inflates a sticky-header list, a progress bar
 * and an empty-state panel. Construction hands the hosting Activity and a result callback to its
 * presenter, so the context passed in must be an Activity. Loading goes through the presenter via
 * initLocalData and reloadData, and friend lists come back through showFriends, which hands them
 * to a runnable on the UI thread. showEmptyView swaps the list for the empty panel and sets its
 * texts and button for each EmptyType. onResume reloads only the contacts tab, and only after a
 * first load left it empty.
 */
package com.baidu.searchbox.account.friendselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;
import com.baidu.searchbox.util.Utility;

import java.util.List;

public class DataListView extends LinearLayout {

    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    protected TextView emptyInfo;

    protected TextView emptyTitle;

    protected ImageView emptyIcon;

    protected TextView emptyReloadButton;

    /**
     * The list that shows the friends; hidden by showEmptyView and shown again for emptyViewGone.
     */
    public StickyListHeadersListView mListView;

    protected ProgressBar mProgressBar;

    protected View emptyViewContent;

    protected View contentView;

    /**
     * Adapter created in initView with this tab's index as list type and the shared
     * SelectionManager.
     */
    public FriendSelectAdapter adapter;

    private static volatile boolean sNeedReload = false;

    private Context mContext;

    private static int sEmptyCount = 0;

    /**
     * 0 for the friends tab and 1 for the phone contacts tab, as LinkmanListActivity creates them;
     * also used as the adapter's list type.
     */
    int tabIndex;

    /**
     * Built during field initialization, before the constructor body calls init, so it is already
     * non-null when handed to presenter.setCallback.
     */
    private SelectionCallback listener = new ListResultCallback(this);

    /**
     * Redraws rows, for example after the selection changes; does nothing before the adapter
     * exists.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onResume() {
        if (SearchBoxApp.DEBUG) {
            Log.d("DataListView", "onResume");
        }

        // Reloading here is limited by needReloadData, so resuming a tab that has rows does not
        // fetch again.
        if (needReloadData()) {
            if (SearchBoxApp.DEBUG) {
                Log.d("DataListView", "onResume / needReloadData");
            }

            reloadData();
        }
    }

    /**
     * True only when a load has been started, this is tab 1, and the adapter is empty. Example:
     * tabIndex 1, hasLoadData true, 0 rows gives true; the same tab with 3 rows gives false; tab 0
     * is always false.
     */
    private boolean needReloadData() {
        boolean needReload = false;

        if (hasLoadData && tabIndex == 1 && adapter.getCount() <= 0) {
            needReload = true;
        }

        return needReload;
    }

    public DataListView(Context context, ContactSelectPresenter presenter,
                        SelectionManager dataSource, int tabIndex) {
        super(context);

        init(context, presenter, dataSource, tabIndex);
    }

    public boolean hasLoadData() {
        return hasLoadData;
    }

    public void setHasLoadData(boolean hasLoadData) {
        this.hasLoadData = hasLoadData;
    }

    /**
     * Set by initLocalData; false until then, so onResume before the first load never reloads.
     */
    private boolean hasLoadData = false;

    /**
     * Fields are stored before initView because initView reads tabIndex and dataSource to set up
     * the adapter; the Activity cast throws ClassCastException for any non-Activity context.
     */
    private void init(Context context,
                      ContactSelectPresenter presenter,
                      SelectionManager dataSource,
                      int tabIndex) {
        mContext = context;
        this.dataSource = dataSource;
        this.presenter = presenter;
        this.tabIndex = tabIndex;

        this.presenter.setActivity((Activity) mContext);
        this.presenter.setCallback(listener);

        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(SearchBoxApp.getAppContext());
        // attachToRoot is true, so the inflated children are added to this layout and v is this
        // view itself.
        View v = layoutInflater.inflate(R.layout.linkman_list_activity, this, true);

        mListView = (StickyListHeadersListView) v.findViewById(
                R.id.listview);
        mListView.setDividerHeight(0);
        // 将ListView的默认selector设置成透明
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mProgressBar = (ProgressBar) v.findViewById(R.id.loading);
        emptyViewContent = v.findViewById(R.id.empty_view_content);
        contentView = v.findViewById(R.id.view_content);
        // The empty panel starts hidden and appears only through showEmptyView.
        emptyViewContent.setVisibility(View.GONE);

        emptyIcon = (ImageView) emptyViewContent.findViewById(R.id.empty_icon);
        emptyTitle = (TextView) emptyViewContent.findViewById(
                R.id.detail_title);
        emptyInfo = (TextView) emptyViewContent.findViewById(
                R.id.detail_info);
        emptyReloadButton = (TextView) emptyViewContent.findViewById(
                R.id.empty_btn_reload);
        mListView.getWrappedList().setFastScrollEnabled(true);
        mListView.getWrappedList().setFooterDividersEnabled(true);

        adapter = new FriendSelectAdapter();
        adapter.setListType(tabIndex);
        // LinkmanListActivity gives the same SelectionManager to both tabs, so choices made in one
        // tab are seen by the other.
        adapter.setSelectionManager(dataSource);
        mListView.setAdapter(adapter);
    }

    private SelectionManager dataSource;

    private ContactSelectPresenter presenter;

    /**
     * Lets the presenter run its resume step, then marks the tab as loaded, which is what
     * needReloadData checks.
     */
    public void initLocalData() {
        presenter.onResume();
        setHasLoadData(true);
    }

    /**
     * The list is passed to a RefreshListRunnable that Utility.runOnUiThread runs, so the adapter
     * is updated on the UI thread.
     */
    final void showFriends(List<FriendItem> friends) {
        Utility.runOnUiThread(new RefreshListRunnable(this, friends));
    }

    public void reloadData() {
        if (SearchBoxApp.DEBUG) {
            Log.d("DataListView", "initNewData");
        }

        // Asks the presenter to fetch again; results come back through the callback set in init.
        presenter.loadContacts();
    }

    /**
     * Forwards permission results to the presenter, doing nothing when none is set.
     */
    public void onPermissionResult(int requestCode, String[] permissions,
                                   int[] grantResults) {
        if (presenter != null) {
            presenter.onPermissionResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * emptyViewGone is the one value that brings the list back instead of showing an empty panel.
     */
    public enum EmptyType {
        NetError,
        LinkManEmptyData,
        FriendEmptyData,
        OpError,
        NoPromiseForLinkMan,
        emptyViewGone
    }

    /**
     * For every type the list and progress bar are hidden and the empty panel shown first; the
     * emptyViewGone case then undoes this by showing the list and hiding both containers.
     */
    public void showEmptyView(EmptyType type) {
        mListView.setVisibility(View.GONE);
        emptyViewContent.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        if (DEBUG) {
            Log.d("DataListView", "friend show emptyview，PullRefresh DisAble");
        }

        switch (type) {
            case FriendEmptyData:
                emptyIcon.setVisibility(View.GONE);
                emptyTitle.setVisibility(View.VISIBLE);
                emptyTitle.setText(getResources().getString(R.string.linkman_friend_txt));
                emptyInfo.setVisibility(View.VISIBLE);
                emptyInfo.setText(getResources().getString(R.string.linkman_friend_des));
                emptyReloadButton.setVisibility(View.GONE);
                break;
            case LinkManEmptyData:
                emptyIcon.setVisibility(View.GONE);
                emptyTitle.setVisibility(View.VISIBLE);
                emptyTitle.setText(getResources().getString(R.string.sociality_contacts_permission));
                // Line spacing multiplier 1.5 with no extra spacing, for the longer permission
                // text.
                emptyTitle.setLineSpacing(0, 1.5f);
                emptyInfo.setVisibility(View.GONE);

                emptyReloadButton.setVisibility(View.GONE);
                break;
            case NetError:
            // Network and operation errors share one look; title and info visibility are not set
            // here, so they keep whatever state an earlier call left.
            case OpError:
                emptyIcon.setVisibility(View.VISIBLE);
                emptyTitle.setText(getResources().getString(
                        R.string.common_emptyview_detail_text));
                emptyInfo.setText(getResources().getString(
                        R.string.magicbox_on_empty_wait));

                emptyReloadButton.setVisibility(View.VISIBLE);
                emptyReloadButton.setText(R.string.magicbox_on_empty_reload);
                emptyReloadButton.setBackgroundResource(R.drawable.common_empty_btn_bg_selector);
                // The reload button gets a retry listener tied to this view.
                emptyReloadButton.setOnClickListener(new RetryClickListener(this));
                break;
            case NoPromiseForLinkMan:
                emptyIcon.setVisibility(View.GONE);
                emptyTitle.setText(getResources().getString(R.string.share_no_primiss_go_system_text));
                emptyInfo.setVisibility(View.VISIBLE);
                emptyInfo.setText(getResources().getString(R.string.share_no_primiss_go_system_des));
                // 49dp of side padding, converted to pixels for this screen density.
                emptyInfo.setPadding(ScreenUtils.dip2px(getContext(), 49),
                        0, ScreenUtils.dip2px(getContext(), 49), 0);
                emptyReloadButton.setVisibility(View.VISIBLE);
                emptyReloadButton.setText(R.string.share_no_primiss_go_system);
                emptyReloadButton.setBackgroundResource(R.drawable.common_empty_btn_bg_selector);
                // Here the same button opens settings instead of retrying.
                emptyReloadButton.setOnClickListener(new SettingsClickListener(this));
                break;
            case emptyViewGone:
                mListView.setVisibility(View.VISIBLE);
                emptyViewContent.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


}
