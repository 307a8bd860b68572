/*
 * Hosts a pager page that shows picture albums for one tab in a lazily inflated multi-column
 * pull-to-refresh list, with optional sub tabs, a category menu, a loading view, an empty view and
 * a back-to-top button. The pager assigns a top-level tab through setPagerTab; selectTab then
 * resolves it to a visible child when it has children, resets the list and starts startLoadTask,
 * which reuses one PictureAlbumLoader per tab path. Task and listener callbacks return through
 * onRefreshResult, onLoadMoreResult and applyLoadedAlbums. Those callbacks drop results whose
 * album id names a tab other than currentTab. Every ensure* method inflates its ViewStub once, so
 * any caller can use the views afterwards.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum;
import com.baidu.searchbox.discovery.picture.utils.PictureAlbumLoader;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowseParams;
import com.baidu.searchbox.discovery.picture.utils.PictureSettings;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.NetworkErrorView;
import com.baidu.searchbox.ui.SolidColorDrawable;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshMultiColListView;
import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;
import com.baidu.searchbox.ui.viewpager.BdPagerSubTabBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabBar;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.util.HashMap;
import java.util.List;

public class PictureAlbumLayout extends RelativeLayout implements BdPagerAdapter.Recyclable{
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    private static final String TAG = "PictureAlbumLayout";

    /**
     * Age in milliseconds after which a tab's cached albums count as stale: 300 * 1000 = 300000
     * ms, which is five minutes.
     */
    private static final int REFRESH_AGE = 300 * 1000;

    private static int[] sizeBuffer = new int[2];

    /**
     * Set by ensureAlbumList; both list fields stay null until the first call that needs the list.
     */
    BdMultiColumnListView albumListView = null;
    PullToRefreshMultiColListView pullRefreshList = null;

    private View subTabLayout = null;
    private BdPagerSubTabBar subTabBar = null;

    private View mLoadingView = null;
    private View mEmptyView = null;

    /**
     * Shown only when the pager tab has more than five children; tapping it opens or closes the
     * category menu.
     */
    View subTabExpandButton = null;

    private View backToTopView = null;

    PictureCategoryView categoryView = null;
    private View subTabCategoryHint = null;

    /**
     * Created in init, before the list exists, so that ensureAlbumList can attach it when it
     * inflates the list.
     */
    PictureAlbumAdapter albumAdapter = null;

    /**
     * One loader per tab path, created on demand by getLoader; the same loader is also handed to
     * the picture browser when an album is opened.
     */
    private HashMap<String, PictureAlbumLoader> loaders = new HashMap<String, PictureAlbumLoader>();

    /**
     * The tab whose albums are shown; it can be a child of pagerTab when that tab has sub tabs.
     */
    TabItem currentTab = null;

    /**
     * Top-level tab assigned by the pager; it decides whether the expand button is shown and what
     * the category menu lists.
     */
    private TabItem pagerTab = null;

    /**
     * Set when a load puts items into the adapter, and cleared when a different pager tab is
     * assigned.
     */
    private boolean hasLoadedData = false;

    public PictureAlbumLayout(Context context) {
        super(context);
    }

    public PictureAlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureAlbumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs init only after inflation, because init looks up child views by id.
        init();
    }

    public void setPagerTab(TabItem tab) {
        // Reassigning the same tab does nothing. A new tab is selected with request false, so no
        // load starts from here.
        if (pagerTab != tab) {
            if (DEBUG)
                Log.d(TAG, "PictureAlbumLayout#setPagerTab, tab = " + tab.getTitle());
            hasLoadedData = false;
            pagerTab = tab;
            selectTab(tab, false, 0);
        }
    }

    @Override
    public void recycle() {
        if (DEBUG)
            Log.i(TAG, "PictureAlbumLayout#recycle ===== mCurTabInfo = " + currentTab);

    }

    private void init() {
        // The inflated layout must contain back_to_top_view, because it is used here without a
        // null check.
        backToTopView = findViewById(R.id.back_to_top_view);
        backToTopView.setOnClickListener(new BackToTopClickListener(this));
        albumAdapter = new PictureAlbumAdapter(getContext());
    }

    private void ensureAlbumList() {
        // Inflates the stub only on the first call; later calls reuse the list fields.
        if (pullRefreshList == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.multi_column_listview);

            pullRefreshList = (PullToRefreshMultiColListView) stub.inflate();
            // Pull-down refresh is on and pull-up loading is off, so more pages arrive only
            // through scroll loading.
            pullRefreshList.setPullLoadEnabled(false);
            pullRefreshList.setPullRefreshEnabled(true);
            pullRefreshList.setScrollLoadEnabled(true);
            pullRefreshList.setOnRefreshListener(new PullRefreshListener(this));

            final int margin = (int)getResources().getDimension(R.dimen.picture_album_view_margin);
            final int bottomMargin = (int)getResources().getDimension(R.dimen.picture_album_view_margin_bottom);
            final int pressedColor = getResources().getColor(R.color.picture_album_pressed_background_color);

            albumListView = (BdMultiColumnListView) pullRefreshList.getRefreshableView();
            albumListView.setAdapter(albumAdapter);
            albumListView.setColumnPadding(margin, margin);
            albumListView.setHorizontalSpacing(margin);
            albumListView.setDrawSelectorOnTop(true);
            albumListView.setEdgeGlowTopEnabled(false);
            // A solid pressed color is used as the item selector and drawn on top of the album
            // cells.
            albumListView.setSelector(new SolidColorDrawable(pressedColor));
            albumListView.setSmoothScrollbarEnabled(true);
            albumListView.setListPadding(-3, -bottomMargin - 1, -3, -4);
            albumListView.setOnItemClickListener(new AlbumItemClickListener(this));
        }
    }

    private void ensureSubTabBar() {
        View subTabView = subTabLayout;
        // The sub tab bar, expand button and category hint are all looked up in the same pass, so
        // all three exist once this returns.
        if (subTabLayout == null) {
            ViewStub subStub = (ViewStub) findViewById(R.id.picture_album_sub_tab_layout);
            subTabView = subStub.inflate();
            // Raised above siblings so the sub tab strip is drawn over the list.
            subTabView.bringToFront();
            subTabLayout = subTabView;

            subTabBar = (BdPagerSubTabBar) findViewById(R.id.header_pager_sub_tab_bar);
            subTabBar.setTabBackground(0);
            subTabBar.setDividerWidth(0);
            subTabBar.setAdapter(new SubTabAdapter(getContext()));
            subTabBar.setTabTextColor(getResources().getColorStateList(R.color.tab_item_color));
            subTabBar.setOnTabSelectedListener(new TabSelectListener(this));

            subTabExpandButton = findViewById(R.id.sub_tab_expand_button);
            subTabExpandButton.setOnClickListener(new SubTabExpandClickListener(this));
            subTabCategoryHint = findViewById(R.id.header_pager_sub_tab_bar_category_hint);
        }
    }

    private void ensureEmptyView() {
        // The empty view must be a NetworkErrorView; its reload click is routed back into this
        // layout.
        if (mEmptyView == null) {
            ViewStub emptyStub = (ViewStub) findViewById(R.id.picure_empty_view);
            mEmptyView = emptyStub.inflate();
            ((NetworkErrorView)mEmptyView).setReloadClickListener(new AlbumClickListener(this));
        }
    }

    private void ensureCategoryView() {
        // The category menu is inflated on first use, and its items share the sub tab text color.
        if (categoryView == null) {
            ViewStub categoryStub = (ViewStub) findViewById(R.id.picture_category_menu_view);
            categoryView = (PictureCategoryView) categoryStub.inflate();
            categoryView.setItemTextColor(getResources().getColorStateList(R.color.tab_item_color));
            categoryView.setItemTextSize((int) (getResources().getDimension(R.dimen.pager_tab_sub_item_textsize)));
            categoryView.setItemBackground(R.drawable.tab_sub_item_selector);
            categoryView.setBackgroundResource(R.drawable.pager_sub_tabbar_bg);
            categoryView.setOnStateChangeListener(new CategoryMenuListener());
            categoryView.setOnItemClickListener(new AlbumCategoryListener(this));
        }
    }

    private void setBackToTopVisible(boolean visible, boolean animate) {
        View view = backToTopView;
        // Visibility 0 is View.VISIBLE. The method acts only when the current state differs from
        // the requested one, so repeated calls do not restart the fade.
        if ((view.getVisibility() == 0) != visible) {
            if (animate) {

                Animation anim;
                if (visible) {
                    // For a fade-in the view is made visible first, so the alpha animation has
                    // something to draw.
                    view.setVisibility(0);
                    anim = new AlphaAnimation(0.0f, 1.0f);
                } else {
                    // The fade-out path does not change visibility here; it attaches a listener
                    // that receives the view.
                    anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setAnimationListener(new BackToTopAnimationListener(this, view));
                }
                anim.setDuration(300);
                view.startAnimation(anim);
            } else {
                // 8 is View.GONE, so a hidden button also takes no layout space.
                view.setVisibility(visible ? 0 : 8);
            }
        }
    }

    final void onAlbumClicked(int position) {
        final Object item = albumAdapter.getItem(position);
        // Opens the browser for any item that is not an AlbumItem, and for an AlbumItem only when
        // it has at least one picture.
        if ((!(item instanceof PictureAlbum.AlbumItem)) || ((PictureAlbum.AlbumItem) item).getPictureCount() > 0) {
            final Context context = getContext();
            // The browser title is the current tab id, or an empty string when no tab is selected.
            final String tag = currentTab != null ? currentTab.getId() : "";

            final PictureAlbumLoader loader = getLoader(currentTab);
            // The browser receives the whole adapter list and the tab's shared loader, so it can
            // page through the same albums.
            PictureBrowseActivity.launch(context, new PictureBrowseParams()
                    .setAlbumItems(albumAdapter.getItems())
                    .setAlbumLoader(loader)
                    .setIndex(position)
                    .setSource("beauty")
                    .setTitle(tag));

            StatisticsHelper.logEvent(context, "014702");
        } else {
            if (DEBUG)
                Log.e(TAG, "The picture album has no pictures.");
        }
    }

    private void updateSubTabs(TabItem tab) {
        // Clamps the parent's visible child range, keeps its index inside that range and rebuilds
        // the sub tab bar only when the bar does not already show this range.
        if (tab != null) {
            ensureSubTabBar();
            final int count = tab.getChildCount();
            final int[] range = tab.getVisibleRange();
            final int start = range[0];
            int end = range[1];
            // With more than five children and an open-ended range, at most four are shown; for
            // example count 8 and range [0,8] become [0,4].
            if (count > 5 && end == count) {
                end = start + 4;
            }
            // An empty or invalid range falls back to all children; for example range [0,0] with
            // count 3 becomes [0,3].
            if (end <= start || end == 0 || end > count) {
                end = count;
            } else {
                end = Math.min(count, end);
            }
            tab.setVisibleRange(start, end);
            // An index past the range is pulled back to its last entry; for example index 6 with
            // end 4 becomes 3.
            if (tab.getIndex() >= end) {
                tab.setIndex(end - 1);
            }
            // Converts the absolute child index into a position within the visible range, clamped
            // to at least 0.
            int index = tab.getIndex() - start;
            index = Math.max(Math.min(index, (end -1)), 0);

            TabItem tabAt0 = subTabBar.getTabAt(0);
            boolean indexChanged = subTabBar.getSelectedIndex() != index;
            // The bar is rebuilt when it is empty, when it shows another parent's children, or
            // when its first tab is not the range start; otherwise it only moves the selection.
            if (tabAt0 == null || tabAt0.getParent() != tab || tab.getChild(start) != tabAt0) {
                subTabBar.removeAllTabs();
                subTabBar.addTabs(tab.getVisibleChildren());
                subTabBar.notifyDataChanged();
                subTabBar.selectTab(index);
            } else if (indexChanged) {
                subTabBar.selectTab(index);
            }
        }
    }

    /**
     * offset is counted from the first visible sibling. Example: with the parent's range [2,6], an
     * offset of 1 becomes absolute index 3. Hidden tabs are never selected.
     */
    boolean selectTabWithOffset(TabItem tab, int offset, long delay) {
        boolean selected = false;
        if (tab == null || !tab.isHidden()) {
            int visibleStart = 0;
            int visibleEnd = 0;

            TabItem parent = null;
            if (tab != null && (parent = tab.getParent()) != null) {
                int[] range = parent.getVisibleRange();
                visibleStart = range[0];
                visibleEnd = range[1];
                offset += visibleStart;
            }
            selected = selectTabAtPosition(tab, visibleStart, visibleEnd, offset, delay);
        }

        return selected;
    }


    /**
     * The parent's index and visible range are written before selection, so that updateSubTabs in
     * selectTab keeps the new range and selects the requested child.
     */
    final boolean selectTabAtPosition(TabItem tab, int visibleStart, int visibleEnd, int index, long delay) {
        // select the parent in advance
        TabItem parent = null;
        if (tab != null && (parent = tab.getParent()) != null) {
            parent.setIndex(index);
            parent.setVisibleRange(visibleStart, visibleEnd);
        }
        return selectTab(tab, true, delay);
    }


    /**
     * Returns false without changes when the tab is null, hidden or already current. Otherwise it
     * resets the list for the new tab and, when request is true, starts or schedules a load.
     */
    private boolean selectTab(TabItem tab, boolean request, long delay) {
        boolean selected = false;
        if (currentTab == tab || tab == null || (tab != null && tab.isHidden())) {
            return selected;
        } else {
            ensureAlbumList();
            ensureSubTabBar();

            TabItem parent = tab.getParent();
            // Non-zero when a top-level tab has children and so needs the sub tab strip.
            byte n2 = 0;

            // A local that shadows the field; it holds the child resolved from the sub tab bar and
            // replaces tab when it is found.
            TabItem currentTab = null;
            if (parent == null) {
                n2 = tab.getChildCount() > 0 ? (byte)1 : (byte)0;
                if (n2 != 0) {
                    updateSubTabs(tab);

                    // Picks the child at the parent's stored index relative to its visible range,
                    // clamped to the valid child positions.
                    int index = tab.getIndex() - tab.getVisibleRange()[0];
                    if (index < 0) {
                        index = 0;
                    } else if (index >= tab.getChildCount()){
                        index = tab.getChildCount() - 1;
                    }

                    currentTab = subTabBar.getTabAt(index);
                    if (currentTab == null)
                        currentTab = null;
                }

                // 0 is View.VISIBLE and 8 is View.GONE; tabs without children hide the whole sub
                // tab strip.
                subTabLayout.setVisibility(n2 != 0 ? 0 : 8);
            } else {
                // Selecting a child directly only refreshes its parent's sub tab bar; the child
                // itself becomes current.
                updateSubTabs(parent);
            }

            if (currentTab != null) {
                tab = currentTab;
            }

            this.currentTab = tab;
            // Scroll loading and the more-data flag are switched back on, because a previous tab
            // may have reached its last page.
            pullRefreshList.setScrollLoadEnabled(true);
            pullRefreshList.setHasMoreData(true);
            albumListView.clearLayoutCache();
            albumListView.reset();

            setLastUpdateTime(tab);

            // Old albums are cleared before loading, so the empty and loading checks that follow
            // see an empty adapter.
            clearAlbums();
            updateEmptyState(false);
            setBackToTopVisible(false, false);
            updateExpandButton();

            if (request) {
                if (delay > 0) {
                    // With a delay, the load is handed to a posted runnable instead of starting
                    // right away.
                    postDelayed(new AlbumHideRunnable(this), delay);
                } else {
                    // 4: show cached albums first if there are any
                    startLoadTask(4);
                }
            }

            if (DEBUG)
                Log.d(TAG, "PictureAlbumLayout#onTabSelecteded, tab name = " + this.currentTab.getTitle());

            final Context context = getContext();
            // Logs the selected tab id as a statistics event.
            if (context != null)
                StatisticsHelper.logEventWithValue(context, "015512", this.currentTab.getId());

            selected = true;
            return selected;
        }
    }


    protected void onBackToTopClick(View view) {
        ensureAlbumList();
        BdMultiColumnListView listView = albumListView;
        if (listView != null) {
            // Smooth scrolling is used on Froyo and newer; older systems jump straight to the top.
            if (APIUtils.hasFroyo()) {
                listView.smoothScrollToPosition(0);
            } else {
                listView.setSelection(0);
            }
            setBackToTopVisible(false, false);
        }
    }

    /**
     * Reads the stored update time for the tab's id, formats it and shows it as the
     * pull-to-refresh label.
     */
    final void setLastUpdateTime(TabItem tab) {
        ensureAlbumList();
        if (tab != null) {
            final Context context = getContext();
            if (context != null) {
                final String tabId = getTabId(tab);
                final long lastUpdateTime = PictureSettings.getLastUpdateTime(tabId, context);
                final String label = formatDateTime(lastUpdateTime);

                PullToRefreshMultiColListView refreshList = pullRefreshList;
                refreshList.setLastUpdatedLabel(label);
            }
        }
    }

    private void showLoadError(PictureAlbumLoader.State state) {
        // Only network and server errors show a toast; any other state shows nothing.
        if (PictureAlbumLoader.State.STATE_NETWORK_ERROR == state) {
            Toast.makeText(getContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
        } else if (PictureAlbumLoader.State.STATE_SERVER_ERROR == state) {
            Toast.makeText(getContext(), R.string.pushmsg_center_fetch_server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The selected index is synced on every call; the children are set only when the menu was
     * showing another tab. The return value reports whether the data was replaced.
     */
    private boolean updateCategoryMenu(TabItem tab) {
        ensureCategoryView();
        boolean selected = false;
        if (tab != null) {
            int selectedIndex = tab.getIndex();
            categoryView.setSelectedIndex(selectedIndex);

            if (categoryView.getCurBdPagerTab() != tab) {
                List<TabItem> children = tab.getChildren();
                categoryView.setCurBdPagerTab(tab);
                categoryView.setData(children);
                selected = true;
            }
        }
        return selected;
    }

    final void toggleCategoryMenu() {
        ensureCategoryView();

        // When the menu is about to open and its data has just changed, the toggle is posted to
        // run later rather than done in this call.
        if (!categoryView.isShown()) {
            final boolean selected = updateCategoryMenu(pagerTab);
            if (selected) {
                post(new ToggleRunnable(this));
                return;
            }
        }

        categoryView.toggle();
    }

    final void updateEmptyState(boolean loadError) {
        // The empty view appears only after a load error while the adapter is empty, and never
        // while the loading view is visible.
        boolean visible = loadError ? albumAdapter.getCount() == 0 : false;
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            visible = false;
        }
        if (visible) {
            ensureEmptyView();
        }
        // When the empty view was never inflated, it is only created if it needs to be shown.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * True only for a non-empty id whose last update is over five minutes old; for example, an
     * update 400000 ms ago is stale and one 200000 ms ago is not.
     */
    final boolean isDataStale(String albumId) {
        return (!TextUtils.isEmpty(albumId))
                && (System.currentTimeMillis() - PictureSettings.getLastUpdateTime(albumId, getContext())) > REFRESH_AGE;
    }

    private String getTabId(TabItem tab) {
        return tab != null ? tab.getId() : "";
    }

    private String formatDateTime(long dateTime) {
        return Utility.formatDateTime(dateTime);
    }

    private void clearAlbums() {
        PictureAlbumAdapter adapter = albumAdapter;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on ensureSubTabBar having set the expand button, as selectTab does before calling
     * this.
     */
    private void updateExpandButton() {
        if (pagerTab != null && pagerTab != null) {
            final int count = pagerTab.getChildCount();

            boolean v1 = subTabExpandButton.getVisibility() == View.VISIBLE;
            // Uses the same threshold of five children beyond which updateSubTabs limits the
            // visible range.
            boolean v2 = count > 5;
            if (v1 != v2) {
                subTabExpandButton.setVisibility(v2 ? View.VISIBLE : View.GONE);
            }
        }
    }

    final void loadAlbums(boolean asyncTask, PictureAlbumLoader loader) {
        ensureAlbumList();
        if (pullRefreshList != null) {
            // true starts the pull-down refresh indicator right away; false posts a runnable that
            // receives the loader.
            if (asyncTask) {
                pullRefreshList.doPullRefreshing(true, 0);
            } else {
                post(new RefreshCompleteRunnable(this, loader));
            }
        }
    }

    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(INVISIBLE);
        }
    }


    /**
     * Returns false only when both ids are non-empty and differ ignoring case; an empty id or a
     * missing current tab passes, so an empty id acts as "apply to whatever is shown".
     */
    private boolean isCurrentTab(String tabId) {
        if (!TextUtils.isEmpty(tabId) && currentTab != null) {
            final String currentTabId = currentTab.getId();
            if (!TextUtils.isEmpty(currentTabId) && !currentTabId.equalsIgnoreCase(tabId)) {
                return false;
            }
        }
        return true;
    }

    final boolean showLoading(String albumId) {
        boolean selected = false;
        final Context context = getContext();
        // The loading view is created on first use; -1 is MATCH_PARENT, so it covers the whole
        // layout, and being clickable it takes touches meant for the list below.
        if (mLoadingView == null) {
            LoadingView view = new LoadingView(context);
            mLoadingView = view;
            view.setClickable(true);
            LayoutParams params = new LayoutParams(-1, -1);
            params.addRule(CENTER_IN_PARENT);
            addView(view, params);
        }

        // The spinner is shown only for the current tab and only while no albums are listed; the
        // return value reports whether it was shown.
        if (isCurrentTab(albumId) && albumAdapter != null) {
            if (albumAdapter.getCount() == 0) {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(VISIBLE);
                    selected = true;
                }
            }
        }
        return selected;
    }

    private PictureAlbumLoader getLoader(TabItem item) {
        if (loaders == null) {
            loaders = new HashMap<String, PictureAlbumLoader>();
        }

        // Loaders are keyed by the tab path, so tabs with equal paths share a loader. A null tab
        // yields null.
        if (item != null) {
            final String path = item.getPath();
            PictureAlbumLoader loader = loaders.get(path);
            if (loader == null) {
                Context context = getContext();
                loader = new PictureAlbumLoader(context, path, item.getId());
                loaders.put(path, loader);

                if (DEBUG)
                    Log.i(TAG, "PictureAlbumLayout#getPictureAlbumLoader(), create a new album loader, key = " + path);
            }

            return loader;
        }
        return null;
    }

    final void logTabClick(String tab) {
        StatisticsHelper.logEventWithLabel(getContext(), "015511", tab);
    }

    /**
     * A null or empty result keeps the albums already shown. Reading the loader state also resets
     * it, so each error produces one toast.
     */
    void applyLoadedAlbums(List<PictureAlbum.AlbumItem> albums, String albumId, PictureAlbumLoader loader) {
        if (isCurrentTab(albumId)) {
            if (albums != null && albums.size() > 0) {
                albumAdapter.clear();
                albumAdapter.appendItems(albums);
                hasLoadedData = true;
            }
            hideLoadingView();
            if (loader != null) {
                PictureAlbumLoader.State state = loader.getAndResetState();
                showLoadError(state);
            }
        }
    }

    final void onRefreshResult(List<PictureAlbum.AlbumItem> albums,
            String albumId, PictureAlbumLoader loader) {
        ensureAlbumList();
        if (isCurrentTab(albumId)) {

            // A non-empty refresh replaces the list; an empty one leaves the current albums in
            // place.
            if (albums != null && albums.size() > 0) {
                albumAdapter.clear();
                albumAdapter.appendItems(albums);
                hasLoadedData = true;
            }

            // update the last update time
            pullRefreshList.onPullDownRefreshComplete();
            PictureAlbumLoader.State state;
            if (loader != null) {
                state = loader.getAndResetState();
            } else {
                // Without a loader the refresh is treated as successful, so no error toast
                // appears.
                state = PictureAlbumLoader.State.STATE_SUCCEED;
            }
            setLastUpdateTime(currentTab);
            showLoadError(state);
            hideLoadingView();
        }
    }

    final void onLoadMoreResult(List<PictureAlbum.AlbumItem> albums,
            String albumId, PictureAlbumLoader loader) {
        if (isCurrentTab(albumId)) {
            ensureAlbumList();
            // Appends to the existing items. Whether more pages exist is then decided from the new
            // total count.
            albumAdapter.appendItems(albums);
            pullRefreshList.onPullUpRefreshComplete();

            if (loader != null) {
                boolean hasMore = loader.hasMorePages(albumAdapter.getCount());
                pullRefreshList.setScrollLoadEnabled(hasMore);
                pullRefreshList.setHasMoreData(hasMore);

                // update the load more state.
                showLoadError(loader.getAndResetState());
            }
            hideLoadingView();
        }
    }

    /**
     * When no new task starts, the pull-down is completed here so it does not wait for a result.
     */
    final void onRefresh() {
        ensureAlbumList();
        // 1: refresh
        boolean selected = startLoadTask(1);
        if (!selected) {
            pullRefreshList.onPullDownRefreshComplete();
        }
    }

    /**
     * Requires a current tab: its loader is used without a null check.
     */
    final void onLoadMore() {
        ensureAlbumList();
        PictureAlbumLoader loader = getLoader(currentTab);
        boolean hasMore = loader.hasMorePages(albumAdapter.getCount());
        pullRefreshList.setScrollLoadEnabled(hasMore);
        // 2: load more
        boolean selected = hasMore ? startLoadTask(2) : false;
        if (!selected) {
            pullRefreshList.onPullUpRefreshComplete();
            pullRefreshList.setHasMoreData(hasMore);
        }
    }

    /**
     * Hides the empty view and shows the spinner before a full refresh; this is wired to the empty
     * view's reload click.
     */
    final void reloadAlbums() {
        updateEmptyState(false);
        if (currentTab != null) {
            showLoading(currentTab.getId());
        }

        startLoadTask(1);
    }


    final boolean startLoadTask(int state) {
        final PictureAlbumLoader loader = getLoader(currentTab);
        if (loader == null) {
            return false;
        }

        // In mode 4, cached first-page albums are shown at once with an empty id so the tab check
        // passes; a refresh is then requested if they are stale, and no new task starts.
        if (4 == state) {
            List<PictureAlbum.AlbumItem> albums = loader.getAlbums(0);
            if (albums != null && albums.size() > 0) {
                loadAlbums(loader.isRefreshing(), loader);
                applyLoadedAlbums(albums, "", loader);
                requestDelayedRefresh();
                return true;
            }
        }

        TaskManager taskManager = loader.getTaskManager();
        boolean selected = false;

        // A new chain starts only when the loader has no task manager or its last one has
        // finished, so one tab never runs two chains at once.
        if (taskManager == null || taskManager.isFinished()) {
            Context context = getContext();
            TabItem tab = currentTab;
            String albumId = tab != null ? tab.getId() : "";
            final LoadAlbumsTask task = new LoadAlbumsTask("load_albums_data_task", albumId);
            // Stored on the loader before execution so that later calls see this chain as running.
            loader.setTaskManager(task);

            // Five steps run in this order, alternating UI and worker threads: cache refresh,
            // album load, list update, preload and refresh; each gets the same mode and loader.
            task.addTask(new RefreshCacheTask(this, Task.RunningStatus.UI_THREAD, state, tab, loader, context, task))
                    .addTask(new LoadAlbumTask(this, Task.RunningStatus.WORK_THREAD, state, loader, context, task))
                    .addTask(new UpdateListTask(this, Task.RunningStatus.UI_THREAD, state, task, loader))
                    .addTask(new PreloadTask(this, Task.RunningStatus.WORK_THREAD, state, task, loader, context))
                    .addTask(new RefreshTask(this, Task.RunningStatus.UI_THREAD, state, task, loader));

            task.execute();
            selected = true;
        } else if (loader.isLoading()) {
            showLoading(((LoadAlbumsTask)taskManager).getAlbumId());
        } else if (loader.isRefreshing()) {
            loadAlbums(true, loader);
        }
        return selected;
    }

    /**
     * Starts the pull-down refresh with a delay argument of 20 when the current tab's data is
     * stale, and reports whether it did.
     */
    private boolean requestDelayedRefresh() {
        final TabItem tab = currentTab;
        boolean stale = isDataStale(tab != null ? tab.getId() : "");
        if (stale && pullRefreshList != null) {
            pullRefreshList.doPullRefreshing(true, 20);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "current tab = " + pagerTab + ", obj = " + super.toString();
    }

    private static class SubTabAdapter extends BdPagerTabBar.PagerTabAdapter {
        public SubTabAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view instanceof PictureCategoryView.CategoryItemView) {
                TabItem tab = (TabItem)getItem(position);
                // Draws the divider for every cell except the last, and not for hidden tabs; a
                // null tab counts as not hidden. With four cells, positions 0 to 2 get a divider.
                boolean showDivider = (tab != null ? !tab.isHidden() : true) && (position + 1) != getCount();
                ((PictureCategoryView.CategoryItemView) view).setDrawRightDivider(showDivider);
            }
            return view;
        }

        @Override
        protected View createView(Context context, ViewGroup parentViewGroup) {
            return new PictureCategoryView.CategoryItemView(context);
        }
    }

    /**
     * A TaskManager that remembers which tab id its chain loads, so startLoadTask can show the
     * spinner for that tab.
     */
    static class LoadAlbumsTask extends TaskManager {

        private String albumId;

        public LoadAlbumsTask(String taskTag, String albumId) {
            super(taskTag);
            this.albumId = albumId;
        }

        public String getAlbumId() {
            return albumId;
        }
    }

    /**
     * Reacts to the category menu opening or closing by restyling the sub tab bar and expand
     * button and by cross-fading the bar with the category hint.
     */
    class CategoryMenuListener implements PictureCategoryView.OnStateChangeListener {
        /**
         * -1 means the padding has not been read yet; 0 is stored when the drawable reports none.
         */
        private int cachedBottomPadding = -1;
        /** The layout whose sub tabs this menu drives; read by SelectionRunnable. */
        final PictureAlbumLayout albumLayout = PictureAlbumLayout.this;
        private Animation showAnimation = null;
        private Animation hideAnimation = null;

        private CategoryMenuListener() {
        }

        @Override
        public void onStateChange(boolean state) {
            setStateDelayed(state, 0);
        }

        private void setStateDelayed(boolean state, long delay) {
            // With a delay, an opening menu is styled at once, while the selection and fade are
            // handed to a runnable posted on the expand button. The shown call always passes 0.
            if (delay > 0) {
                if (state) {
                    applyTabState(state);
                }
                subTabExpandButton.postDelayed(new SelectionRunnable(this, state), delay);
            } else {
                applyTabState(state);
                subTabExpandButton.setSelected(state);
                animateSubTabs(state);
            }
        }

        final void applyTabState(boolean state) {
            ensureSubTabBar();

            BdPagerSubTabBar tabBar = subTabBar;
            View expandButton = subTabExpandButton;
            if (tabBar == null || expandButton == null) {
                return;
            }

            // Before Lollipop, the tab bar and expand button swap backgrounds to match the open or
            // closed state.
            if (!APIUtils.hasLollipop()) {
                final int bgResId = state ? R.drawable.pager_tabbar_bg : R.drawable.pager_sub_tabbar_bg;
                tabBar.setBackgroundResource(bgResId);
                expandButton.setBackgroundResource(bgResId);
            }

            if (state) {
                // The bottom padding of the sub tab bar background is read once and reused for
                // later openings.
                if (cachedBottomPadding < 0) {
                    final Drawable backgroundDrawable = expandButton.getResources().getDrawable(R.drawable.pager_sub_tabbar_bg);
                    Rect padding = new Rect();
                    cachedBottomPadding = backgroundDrawable.getPadding(padding) ? padding.bottom : 0;
                }

                // The padding is applied only when the menu opens; closing leaves it unchanged.
                tabBar.setPadding(0, 0, 0, cachedBottomPadding);
                expandButton.setPadding(0, 0, 0, cachedBottomPadding);
            }
        }

        final void animateSubTabs(boolean showTab) {
            // Both fades are created once and reused; the bar and hint always get opposite ones.
            if (showAnimation == null) {
                showAnimation = new AlphaAnimation(0.0F, 1.0F);
            }
            if (hideAnimation == null) {
                hideAnimation = new AlphaAnimation(1.0F, 0.0F);
            }

            // An open menu fades the sub tab bar out and the category hint in; a closed one does
            // the reverse.
            animateView(!showTab, subTabBar, true);
            animateView(showTab, subTabCategoryHint, true);
        }

        private void animateView(boolean visible, View view, boolean animate) {
            if (view != null) {
                if (!animate) {
                    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }

                // A view that is still mid-fade is skipped, so a quick second toggle does not
                // restart its animation.
                Animation anim = view.getAnimation();
                if (anim == null || anim.hasEnded()) {
                    // A view that fades in is made visible first; one that fades out keeps its
                    // visibility until its listener runs.
                    if (visible) {
                        view.setVisibility(View.VISIBLE);
                    }

                    if (visible) {
                        anim = showAnimation;
                    } else {
                        anim = hideAnimation;
                    }
                    if (anim != null) {
                        // The shared animation gets a new listener and a 200 ms duration on each
                        // use, replacing the listener from the previous use.
                        Animation.AnimationListener listener = new PackageReadyDismissListener(this, visible, view);
                        anim.setDuration(200L);
                        anim.setAnimationListener(listener);
                        view.startAnimation(anim);
                    }
                }
            }
        }
    }
}
