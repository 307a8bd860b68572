/*
 * Screen with two swipeable tabs, friends and fans, each backed by a list view. Both views report
 * counts through one shared UpdateListener, which retitles the tabs. onCreate builds the tabs, the
 * pages and the action bar. onResume resumes both lists and adds the friend data observer to
 * FriendNewsManager's observable, and onPause removes it again. The fans tab badge reflects
 * whether unread fans exist and is refreshed on the UI thread.
 */
package com.baidu.searchbox.account.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.account.friend.data.FriendNewsManager;
import com.baidu.searchbox.bookmark.ViewPagerAdapter;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class PersonalFriendActivity extends ActionBarBaseActivity {

    private BdActionBar mTitleBar;

    /**
     * tabHost, friendTab and fansTab are package-private so CountUpdateListener and
     * FansBadgeUpdater can retitle and badge the tabs.
     */
    BdPagerTabHost tabHost;
    TabItem friendTab;
    TabItem fansTab;

    /**
     * Gates the debug logging here and in CountUpdateListener.
     */
    static final boolean DEBUG = AppRuntime.DEBUG;
    private List<View> pageViews = null;
    private MyFriendFansListBaseView friendListView = null;
    private MyFriendFansListBaseView fansListView = null;
    private DataObserver friendDataObserver;

    /**
     * One listener instance is shared by both list views.
     */
    private UpdateListener updateListener = new CountUpdateListener(this);

    /**
     * Callers pass -1 for a count they are not changing.
     */
    public interface UpdateListener {
        public void updateCounts(int friendNum, int fansNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Index of the page to open first, 0 when the extra is absent.
        int actionLoadPage = intent.getIntExtra("ACTION_LOAD_PAGE", 0);
        initView(actionLoadPage);
        initActionBar();
    }

    private void initActionBar() {
        mTitleBar = getBdActionBar();
        setActionBarTitle(R.string.personal_friend_title);
        mTitleBar.setTitleBarTitleSize(ScreenUtils.dip2px(getApplicationContext(), 17f));
        // The right image slot is enabled but hidden, and the text slot labelled launcher_add_item
        // is shown in its place.
        mTitleBar.setRightImgZone1Enable(true);
        mTitleBar.setRightImgZone1Visibility(View.GONE);
        mTitleBar.setRightTxtZone1Visibility(View.VISIBLE);
        mTitleBar.setRightTxtZone1Text(R.string.launcher_add_item);
        mTitleBar.setRightTxtZone1OnClickListener(new FullScreenFloatViewCreator(this));
    }

    private void initView(int loadPage) {
        setContentView(R.layout.social_friend_activity);
        tabHost = (BdPagerTabHost) findViewById(R.id.social_friendfantab_view);

        friendTab = new TabItem().setTitle(getString(R.string.personal_friend));
        friendTab.setIconResId(R.drawable.icon);

        fansTab = new TabItem().setTitle(getString(R.string.personal_fans));

        // The tab bar adapter is set before any tab is added.
        tabHost.getPagerTabBar().setAdapter(new BdPagerTabBar.PagerTabAdapter(this));
        // Tabs go in friends first and fans second, the same order in which the pages are added to
        // pageViews below.
        tabHost.addTab(friendTab);
        tabHost.addTab(fansTab);

        tabHost.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.friend_list_tab_text));
        tabHost.setTabBarHeight(
                getResources().getDimensionPixelSize(R.dimen.friend_list_tab_height));

        tabHost.setPageIndicatorDrawable(R.drawable.download_tab_indi);
        tabHost.setTabTextColor(getResources().getColorStateList(R.color.msg_tab_item_textcolor));
        tabHost.setTabBarBackground(R.drawable.bookmark_history_head);
        tabHost.setTabBarEnabled(true);

        tabHost.setTabChangeListener(new PageSelectListener(this));

        pageViews = new ArrayList<View>();
        friendListView = new MyFriendListView(this);
        // Both views get the same listener; the -1 convention sends each count to its own tab.
        friendListView.setUpdateListener(updateListener);
        pageViews.add(friendListView);

        fansListView = new MyFansListView(this);
        fansListView.setUpdateListener(updateListener);
        pageViews.add(fansListView);
        // loadPage is handed to the tab host together with the page adapter.
        tabHost.setPagerAdapter(new ViewPagerAdapter(pageViews), loadPage);

        SearchBoxInitHelper.getInstance(getApplicationContext()).initBWebkitSync();

        // The badge is computed once at creation and again whenever refreshFansBadge is called.
        refreshFansBadge();

        // The observer is created only once here; onResume and onPause attach it to and detach it
        // from FriendNewsManager's observable.
        if (friendDataObserver == null) {
            friendDataObserver = new HeaderObserver(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterFriendObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both list views are resumed, not only the visible one.
        friendListView.onResume();
        fansListView.onResume();
        registerFriendObserver();
    }

    /**
     * Posts through Utility.runOnUiThread, so it can be called from any thread.
     */
    final void refreshFansBadge() {
        // Refresh the badge on the UI thread
        Utility.runOnUiThread(new FansBadgeUpdater(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both list views are torn down together with the activity.
        friendListView.onDestory();
        fansListView.onDestory();
    }

    private void unregisterFriendObserver() {
        if (friendDataObserver != null) {
            FriendNewsManager.getInstance().getObservable().deleteObserver(friendDataObserver);
        }
    }

    private void registerFriendObserver() {
        if (friendDataObserver != null) {
            FriendNewsManager.getInstance().getObservable().addObserver(friendDataObserver);
        }
    }

}
