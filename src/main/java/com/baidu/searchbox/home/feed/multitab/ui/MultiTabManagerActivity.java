/*
 * Provides the screen for reordering, adding and removing feed tabs. onCreate reads the current
 * tab id from the intent and loads the visible and not-yet-added tab lists from
 * MultiTabItemDataManager. It then builds a 4-column RecyclerView grid whose adapter receives
 * those same list objects and a drag helper. On either back path, saveAndExit persists both lists
 * and notifies listeners, but only if the adapter reports a move. It then releases data managers
 * for tabs that are gone and posts the index of the tab to select over RxBus.
 */
package com.baidu.searchbox.home.feed.multitab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.holder.ListItemHolder;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataManager;

import java.util.ArrayList;
import java.util.List;

public class MultiTabManagerActivity extends ActionBarBaseActivity {

    private static final boolean DEBUG = AppRuntime.DEBUG;

    private RecyclerView tabRecyclerView;
    private GridLayoutManager layoutManager;
    private List<TabInfo> tabs;
    MultiTabAdapter adapter;

    private String currentTabId;
    private List<TabInfo> unaddedTabs;
    private List<TabInfo> originalTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent is judged invalid, no data, layout or adapter is set up.
        if (!IntentUtils.hasInvalidIntent(this)) {
            readCurrentTabFromIntent();
            setTransitionAnim();
            setContentView(R.layout.multi_tab_manager_layout);
            // Must run before initViews, because the adapter is constructed with tabs and
            // unaddedTabs.
            initData();
            initViews();
        }
    }

    /**
     * Defaults to "1" when there is no intent or no extras. If extras exist but lack a non-empty
     * currentTabId, the field stays null, and indexOfTab later maps that to position 0.
     */
    private void readCurrentTabFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            currentTabId = "1";
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                currentTabId = "1";
            } else {
                String tabId = bundle.getString("currentTabId");
                if (!TextUtils.isEmpty(tabId)) {
                    currentTabId = tabId;
                }
            }
        }
    }

    private void setTransitionAnim() {
        setPendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
        );
    }

    private void initViews() {
        setActionBarTitle(getResources().getString(R.string.multi_tab_manager_title));
        tabRecyclerView = (RecyclerView) findViewById(R.id.feed_multi_tab_manager_view);
        layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new HeaderSpanLookup(this));
        tabRecyclerView.setHasFixedSize(true);
        // Disabling splitting keeps a second finger from sending touches to another cell while one
        // tab is being dragged.
        tabRecyclerView.setMotionEventSplittingEnabled(false);
        tabRecyclerView.setLayoutManager(layoutManager);
        // The helper must exist before the adapter, which takes it in its constructor. The move
        // listener can only be wired after the adapter is created.
        ItemTouchCallback callback = new ItemTouchCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        adapter = new MultiTabAdapter(this, tabs, unaddedTabs, helper);
        tabRecyclerView.setAdapter(adapter);
        tabRecyclerView.addItemDecoration(new SpacingItemDecoration(this));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setMoveDuration(350);
        tabRecyclerView.setItemAnimator(animator);
        helper.attachToRecyclerView(tabRecyclerView);
        callback.setMoveListener(adapter);
    }

    private void initData() {
        tabs = MultiTabItemDataManager.getInstance().getLocalTabs(this);
        // A copy taken before any edits. getRemovedTabs compares the edited list against it.
        originalTabs = new ArrayList<>(tabs);
        unaddedTabs = MultiTabItemDataManager.getInstance().getRemoteTabs(this);
    }

    @Override
    protected void onActionBarBackPressed() {
        saveAndExit();
        finish();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
        finish();
    }

    /**
     * Saves tabs with flag 0 and unaddedTabs with flag 1, then updates the version and notifies
     * listeners. Removed tabs are reported only after this.
     */
    private void saveAndExit() {
        if (hasChanges()) {
            MultiTabItemDataManager.getInstance().saveTabsToCache(this, tabs, 0);
            MultiTabItemDataManager.getInstance().saveTabsToCache(this, unaddedTabs, 1);
            MultiTabItemDataManager.getInstance().updateTabVersion();
            MultiTabItemDataManager.getInstance().notifyTabsChanged();
            MultiTabItemDataManager.getInstance().resetTabState();
            reportRemovedTabs();
            ListItemHolder holder = new ListItemHolder(1);
            // The posted index is a position in the saved tabs list, so it must be computed after
            // editing ends.
            holder.tabIndex = indexOfTab(getSelectedTabId());
            RxBus.release(holder);
        }
    }

    private boolean hasChanges() {
        return adapter.hasItemMoved();
    }

    private void reportRemovedTabs() {
        for (TabInfo tab : getRemovedTabs()) {
            TabDataManagerFactory.removeManager(tab.mId, false);
        }
    }

    /**
     * Returns original tabs whose id no longer appears. With an original list [1,2,3] and a
     * current list [1,3,5], the result is [2]; added tabs are ignored.
     */
    private List<TabInfo> getRemovedTabs() {
        List<TabInfo> removed = new ArrayList<>();
        for (TabInfo origin : originalTabs) {
            boolean has = false;
            for (TabInfo tab : tabs) {
                if (TextUtils.equals(origin.mId, tab.mId)) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                removed.add(origin);
            }
        }
        return removed;
    }

    /**
     * A tab the user just added takes precedence over the tab the screen opened with.
     */
    private String getSelectedTabId() {
        String selectedId = adapter.takeLastAddedId();
        return TextUtils.isEmpty(selectedId) ? currentTabId : selectedId;
    }

    /**
     * With tabs [1,8,7], id "7" gives 2. A null, empty or unknown id gives 0, the first tab.
     */
    private int indexOfTab(String tabId) {
        int index = 0;
        if (!TextUtils.isEmpty(tabId)) {
            for (TabInfo tab : tabs) {
                if (TextUtils.equals(tab.mId, tabId)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

}
