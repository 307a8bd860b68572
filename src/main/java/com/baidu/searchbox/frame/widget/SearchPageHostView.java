/*
 * Hosts the search frame's pages next to a vertical tab column. Construction lays out a page
 * container that takes the remaining width and a fixed-width tab column to its right, builds the
 * tab list from the zhida switch in NetConfigStore, and shows the page for the selected tab. Pages
 * are created lazily, one per TabInfo, kept in pageMap and added to the container, and switching
 * tabs changes their visibility instead of removing them. The page listener and forced theme
 * refreshes are passed on to every page created so far.
 */
package com.baidu.searchbox.frame.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.frame.theme.SearchFrameResManager;
import com.baidu.searchbox.frame.theme.SearchFrameResManager.UIType;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager.SearchFrameThemeMode;
import com.baidu.searchbox.net.NetConfigStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchPageHostView extends LinearLayout {

    static final boolean DEBUG = SearchBoxApp.DEBUG;

    private SearchFrameThemeMode themeMode;

    @SuppressLint("NewApi")
    @TargetApi(11)
    public SearchPageHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SearchPageHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchPageHostView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only a forced refresh does anything: each created page gets onContextReady with this view's
     * context, in creation order. A false argument is a no-op.
     */
    public void updateTheme(boolean isForceRefresh) {
        if (isForceRefresh) {
            Iterator<Map.Entry<TabInfo, AbsPageView>> iterator = pageMap.entrySet().iterator();
            while (iterator.hasNext()) {
                AbsPageView page = iterator.next().getValue();
                if (page != null) {
                    page.onContextReady(getContext());
                }
            }
        }
    }

    /**
     * Kept for pages made later and pushed to every page already made. The first page is built
     * during construction while this is still null, so it gets a listener only through this call.
     */
    public void setPageListener(AbsPageView.PageListener listener) {
        this.pageListener = listener;
        final Collection<AbsPageView> values = pageMap.values();
        if (values != null) {
            for (AbsPageView page : values) {
                page.setPageListener(pageListener);
            }
        }
    }

    /**
     * Called from each constructor after the field initializers have run, so pageMap, selectedTab
     * (0) and pageListener (null) are already set when setupTabs runs. The theme mode is read once
     * here, and updateTheme does not re-read it for the tab background or tab icons.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        themeMode = SearchFrameThemeModeManager.getThemeMode(false);

        tabView = new SearchPageTabView(context);
        // Overrides the one-pixel divider that SearchPageTabView sets in its own init.
        tabView.setDividerSize(0);
        tabView.setBackgroundResource(
                SearchFrameResManager.getDrawableRes(UIType.TAB_TABS_BG, themeMode));
        pageContainer = new FrameLayout(context);
        pageContainer.setBackgroundColor(0);
        // Width 0 with weight 1 makes the container fill whatever width the fixed tab column
        // leaves.
        LinearLayout.LayoutParams pageLayoutParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        pageLayoutParams.weight = 1;
        addView(pageContainer, pageLayoutParams);
        int tabWidth = getResources().getDimensionPixelSize(R.dimen.search_his_tabview_width);
        LinearLayout.LayoutParams tabLayoutParams =
                new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(tabView, tabLayoutParams);

        setupTabs();
    }

    private void setupTabs() {
        // Defaults to false when the switch is absent, which leaves a single history tab.
        final boolean isZhidaOpen = NetConfigStore.getBoolean(getContext(), "sug_zhida_switch", false);
        ArrayList<TabInfo> list = new ArrayList<TabInfo>();
        // type 0: history tab
        list.add(new TabInfo(0,
                                    SearchFrameResManager.getDrawableRes(
                                            UIType.TAB_ITEM_HISTORY_ICON, themeMode),
                                    R.string.search_history_tab_text, SearchFrameResManager.getColorRes(
                        UIType.TAB_ITEM_TITLE_COLOR, themeMode)));
        if (isZhidaOpen) {
            // type 1: zhida tab
            list.add(new TabInfo(1,
                            SearchFrameResManager.getDrawableRes(UIType.TAB_ITEM_ZHIDA_ICON, themeMode),
                            R.string.search_zhida_tab_text, SearchFrameResManager.getColorRes(
                            UIType.TAB_ITEM_TITLE_COLOR, themeMode)));
        }
        // apply tab infos
        final int selectedTab = this.selectedTab;
        // At construction selectedTab is 0, the history tab, which is always present because it is
        // added first.
        tabView.setSelectedPosition(selectedTab);

        tabView.setSelectable(false);
        tabView.setTabInfos(list);
        tabView.setOnItemClickListener(new SearchPageItemClickListener(this));
        TabInfo selected = tabView.getTabInfo(selectedTab);
        onPageSelected(selected);
        // With the zhida switch off there is one tab, so the column is GONE and the page container
        // takes the full width.
        if (tabView.getTabCount() <= 1) {
            // hide tabs if there is only one tab
            tabView.setVisibility(View.GONE);
        }
    }

    protected void onPageSelected(TabInfo selected) {
        if (selected != null) {
            if (DEBUG) {
                Log.d("SearchPageHostView", "onPageSelected   text = " + getResources().getText(selected.getTitleResId()));
            }
            // TabInfo does not override equals or hashCode, so lookups match by object identity;
            // only the same TabInfo instance finds its page again.
            AbsPageView selectedPage = pageMap.get(selected);
            if (selectedPage == null) {
                // Only types 0 and 2 create pages here. Type 1 matches no case, so selectedPage
                // stays null and the loop below hides every child.
                switch (selected.getType()) {
                case 0: { // history
                    selectedPage = new HistoryPageView(getContext());
                    selectedPage.onSetup(getContext());
                    selectedPage.setPageListener(pageListener);
                    addPage(selectedPage);
                    pageMap.put(selected, selectedPage);
                }
                    break;
                case 2: { // neighbor
                    selectedPage = new NeighborPageView(getContext());
                    selectedPage.onSetup(getContext());
                    selectedPage.setPageListener(pageListener);
                    addPage(selectedPage);
                    pageMap.put(selected, selectedPage);
                }
                    break;
                default:
                    break;
                }
            }
            // set visibility
            for (int i = 0; i < pageContainer.getChildCount(); ++i) {
                View v = pageContainer.getChildAt(i);
                if (selectedPage == v) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    // Unselected pages become INVISIBLE rather than GONE, and each is told it is
                    // hidden, even one that was already hidden.
                    v.setVisibility(View.INVISIBLE);
                    if (v instanceof AbsPageView) {
                        ((AbsPageView)v).onVisibilityChanged(false);
                    }
                }
            }
            if (selectedPage != null) {
                // Runs after the loop, so the hide callbacks on other pages come before this show
                // callback; it fires again even if this page was already visible.
                selectedPage.onVisibilityChanged(true);
            }
        }
    }

    private void addPage(View view) {
        // A View can have only one parent, so it is detached first; adding a view that is still
        // attached would throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pageContainer.addView(view, params);
    }

    /**
     * Switches only when the current tab is the zhida tab (type 1); on any other tab, or with no
     * tab info, nothing changes.
     */
    public void selectHistoryTab() {
        if (tabView != null) {
            TabInfo cur = tabView.getTabInfo(selectedTab);
            if (cur != null && cur.getType() == 1) {
                selectedTab = 0;
                tabView.setSelectedPosition(selectedTab);
                onPageSelected(tabView.getTabInfo(selectedTab));
            }
        }
    }

    /**
     * Ends on the first zhida tab if there is one, otherwise on tab 0. With tabs [history, zhida],
     * tab 0 has type 0, so the loop finds type 1 at index 1 and selects it; with only a history
     * tab, selection stays at 0 and the history page is shown again.
     */
    public void selectZhidaTab() {
        if (tabView != null) {
            selectedTab = 0;
            TabInfo cur = tabView.getTabInfo(selectedTab);
            if (cur == null || cur.getType() == 1) {
            } else {
                int i = 0;
                for (int count = tabView.getChildCount(); i < count; i ++) {
                    cur = tabView.getTabInfo(i);
                    if (cur != null && cur.getType() == 1) {
                        selectedTab = i;
                        break;
                    }
                }
            }

            tabView.setSelectedPosition(selectedTab);
            onPageSelected(tabView.getTabInfo(selectedTab));
        }
    }

    SearchPageTabView tabView;
    private FrameLayout pageContainer;
    private LinkedHashMap<TabInfo, AbsPageView> pageMap = new LinkedHashMap<TabInfo, AbsPageView>();
    /**
     * An index into the tab list, not a TabInfo type; index 1 holds the zhida tab only when the
     * zhida switch is on.
     */
    int selectedTab = 0;
    AbsPageView.PageListener pageListener = null;

    /**
     * Describes one tab: its type (0 history, 1 zhida, 2 neighbor in the host's switch), icon,
     * title string and title color list. It keeps default identity equality, so each instance is
     * its own pageMap key.
     */
    public static class TabInfo {

        private int mType;
        private int mIconResId;
        private int titleResId;
        private int titleColorResId;

        public TabInfo(int type, int iconResId, int resId, int titleColorResId) {
            mType = type;
            mIconResId = iconResId;
            titleResId = resId;
            this.titleColorResId = titleColorResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getTitleColorResId() {
            return titleColorResId;
        }

        public int getIconResId() {
            return mIconResId;
        }

        public int getType() {
            return mType;
        }
    }
}
