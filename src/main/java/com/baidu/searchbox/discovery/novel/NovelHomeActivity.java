/*
 * Runs the novel home screen: a pager with five tabs (bookshelf, male, female, rank, sort) under a
 * custom title bar, plus a one-time intro overlay and a sign-in confirmation overlay added
 * straight onto the window's decor view. onCreate calls initView, which builds the tab objects and
 * then calls setupTitleBar and initTabs. initTabs picks the opening tab from the intent extras,
 * the download database and the intro flag. Position in tabFragments, position in the tab bar and
 * NovelTabs ordinals all refer to the same tab, and currentTabIndex tracks the selected one.
 * Lifecycle events and tab changes are passed on to every tab. Bookshelf edit mode is switched
 * through setEditMode, and the checked-item count feeds the delete dialog.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.readersdk.utils.ReaderTimeLogger;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.EditableBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.data.ExploreWordCache;
import com.baidu.searchbox.discovery.novel.data.SentenceCache;
import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfFragment;
import com.baidu.searchbox.discovery.novel.tab.NovelChoosenTab;
import com.baidu.searchbox.discovery.novel.tab.NovelRankTab;
import com.baidu.searchbox.discovery.novel.tab.NovelSortTab;
import com.baidu.searchbox.discovery.novel.tab.NovelTab;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.ChapterCounts;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NovelHomeActivity extends EditableBaseActivity implements BdPagerTabHost.OnPageChangeListener {
    /**
     * ANDing with true leaves the flag equal to AppRuntime.GLOBAL_DEBUG.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    BdPagerTabHost tabHost;
    /**
     * Filled in initView in NovelTabs order, so an index taken from the tab host or from an
     * ordinal picks the matching tab object. Stays null if onCreate skips initView, which is why
     * the lifecycle loops check for null.
     */
    ArrayList<NovelTab> tabFragments;
    NovelBookShelfFragment bookshelfTab;
    /**
     * Number of checked bookshelf items, refreshed by updateSelectedCount and inserted into the
     * delete confirmation message.
     */
    private int selectedCount = 0;

    private BdActionBar mTitleBar;
    /**
     * Stays -1 until initTabs selects a tab; while it is negative, onPageSelected skips the
     * unselect callback.
     */
    private int currentTabIndex = -1;
    private Handler handler = new HomeMessageHandler(this);

    /**
     * Pages are views built in advance, and each page's view is also the key object returned by
     * instantiateItem, so isViewFromObject can compare identities.
     */
    public static class IntroPagerAdapter extends PagerAdapter {

        private List<View> mViews;

        public IntroPagerAdapter(List<View> views) {
            this.mViews = views;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of throwing.
            return null == mViews ? 0 : mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position, since the
            // adapter never recreates views.
            container.removeView(mViews.get(position));
        }
    }

    public static void start(final Context context, Bundle extras) {
        Intent intent = new Intent(context, NovelHomeActivity.class);
        intent.putExtras(extras);
        Utility.startActivitySafely(context, intent);
        // Sets four animations for the next transition: slide in from the right and out to the
        // left, plus the reverse pair.
        setNextPendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Must run before any lifecycle dispatch or edit-mode call, because it creates tabFragments
     * and bookshelfTab. The order of the five add calls has to match the titles added in initTabs.
     */
    public void initView() {
        tabHost = new BdPagerTabHost(this);
        setContentView(tabHost);
        mTitleBar = getBdActionBar();
        setupTitleBar();
        ReaderTimeLogger.registerTag("access_bookshelf", "access_bookshelf");
        // Starts timing under the tag registered on the line above.
        ReaderTimeLogger.recordStart("access_bookshelf");
        if (DEBUG) {
            Log.i("DiscoveryNovelHomeFragment", "onCreateContentView");
        }
        tabFragments = new ArrayList<NovelTab>();
        bookshelfTab = new NovelBookShelfFragment(this);
        bookshelfTab.setTabHost(tabHost);
        // The listener gets this activity so that bookshelf state changes can reach the home
        // screen.
        bookshelfTab.setHomeListener(new HomeTabStateListener(this));
        tabFragments.add(bookshelfTab);
        tabFragments.add(new NovelChoosenTab(this, NovelTabs.MALE, tabHost));
        tabFragments.add(new NovelChoosenTab(this, NovelTabs.FEMALE, tabHost));
        tabFragments.add(new NovelRankTab(this));
        tabFragments.add(new NovelSortTab(this));
        initTabs();
        // The intro overlay appears only until the flag is set, and onDestroy sets it, so it shows
        // on each visit until the activity is first destroyed.
        if (!NovelUtility.isTabIntroduced()) {
            showIntroduceOverlay();
        }
        StatisticsHelper.onEvent(getApplicationContext(), "015513");
    }

    /**
     * Inflates the overlay and its pager pages, then adds the overlay to the decor view so it
     * covers both the title bar and the tabs. onKeyUp can remove it again by its container id.
     */
    private void showIntroduceOverlay() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View introView = inflater.inflate(R.layout.novel_tab_introduce, null);
        ViewPager viewPager = (ViewPager) introView.findViewById(R.id.novel_tab_introduce_viewPager);
        ViewGroup dotContainer = (ViewGroup) introView.findViewById(R.id.novel_tab_introduce_dots);
        List<View> views = new ArrayList<View>(2);
        final View tabPager1 = inflater.inflate(R.layout.novel_tab_introduce_page1, null);
        final ImageView bookshelfImg = (ImageView) tabPager1.findViewById(R.id.novel_tab_introduce_sign_in_bg);
        // post delays positioning until the image is attached and laid out, so the positioner can
        // read real coordinates.
        bookshelfImg.post(new HomeBookshelfTabIconPositioner(this, bookshelfImg));
        final View tabPager2 = inflater.inflate(R.layout.novel_tab_introduce_page2, null);
        final ImageView maleImg = (ImageView) tabPager2.findViewById(R.id.novel_tab_introduce_sign_in_img);
        maleImg.post(new HomeMaleTabIconPositioner(this, maleImg));
        final TextView signIn = (TextView) tabPager2.findViewById(R.id.novel_tab_introduce_sign_in);
        final TextView noSignIn = (TextView) tabPager2.findViewById(R.id.novel_tab_introduce_no_sign_in);
        // Both buttons receive the overlay root along with the activity.
        signIn.setOnClickListener(new BookshelfGuideClickListener(this,introView));
        noSignIn.setOnClickListener(new MaleGuideClickListener(this, introView));
        // Only tabPager2 goes into views, so the pager and the dot row each get a single entry.
        views.add(tabPager2);
        // There is one dot per page in views. The dot at index 0, the page shown first, uses
        // R.drawable.dot_current and any later dot uses R.drawable.dot.
        ImageView[] dots = new ImageView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            dots[i] = new ImageView(this);
            // Each dot is a 5dp by 5dp square, converted to whole pixels by the int cast.
            dots[i].setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.dimens_5dp), (int) getResources().getDimension(R.dimen.dimens_5dp)));
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dot_current);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The 8dp margins on both sides put 16dp between neighbouring dots.
            params.leftMargin = (int) getResources().getDimension(R.dimen.dimens_8dp);
            params.rightMargin = (int) getResources().getDimension(R.dimen.dimens_8dp);
            dotContainer.addView(dots[i], params);
        }
        // The listener holds the dots array, so it can switch the current-dot drawable as pages
        // change.
        viewPager.addOnPageChangeListener(new DotPageChangeListener(this,dots));
        viewPager.setAdapter(new IntroPagerAdapter(views));
        ((ViewGroup) getWindow().getDecorView()).addView(introView);
    }

    /**
     * Does nothing if the activity is finishing, so no view is added to a window that is closing.
     * The overlay fills the screen below the status bar. It shows the cached count as HTML text
     * and the read and total counts as plain text. Once the overlay is added, the sign status
     * preference is set to 200.
     */
    final void showSignConfirm(ChapterCounts counts) {
        if (!isFinishing()) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            final View signConfirm = inflater.inflate(R.layout.novel_sign_confirm, null);
            // -1 is MATCH_PARENT, so the overlay fills both width and height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            // The top margin keeps the overlay below the status bar.
            layoutParams.topMargin = Utility.getStatusBarHeight(this);
            signConfirm.setLayoutParams(layoutParams);
            final TextView unlockCount = (TextView) signConfirm.findViewById(R.id.gain_bean_tip);
            unlockCount.setText(Html.fromHtml(getString(R.string.novel_gain_bean_tip, counts.getCachedCount())));
            final TextView gainBeans = (TextView) signConfirm.findViewById(R.id.gain_bean_nums);
            gainBeans.setText(getString(R.string.novel_gain_bean_nums, counts.getReadCount(), counts.getTotalCount()));
            ((ViewGroup) getWindow().getDecorView()).addView(signConfirm);
            final View confirm = signConfirm.findViewById(R.id.confirm);
            // Tapping confirm hands the overlay root to the listener along with the activity.
            confirm.setOnClickListener(new HomeRemoveViewClickListener(this, signConfirm));
            PreferenceUtils.setInt("key_novel_sign_status", 200);
        }
    }

    /**
     * Configures the title bar with the person icon in image zone 2 and the search icon in image
     * zone 1. The title is set but then hidden, and the shadow is turned off.
     */
    private void setupTitleBar() {
        mTitleBar.setTitleBarTitleSize(getResources().getDimensionPixelOffset(R.dimen.dimens_18dp));
        mTitleBar.setTitle(R.string.discovery_novel);
        setActionBarBackgroundColor(Color.parseColor("#FFFFFF"));
        mTitleBar.setImgZoneBackgroundResource(R.drawable.white_drawable);
        mTitleBar.setLeftZoneOnClickListener(new HomeBackClickListener(this));
        mTitleBar.setRightTxtZone1Visibility(View.GONE);
        mTitleBar.setRightImgZone2Width(getResources().getDimensionPixelOffset(R.dimen.novel_second_imagezone_width));
        mTitleBar.setRightImgZone2ImgWidth(getResources().getDimensionPixelOffset(R.dimen.dimens_21dp));
        mTitleBar.setRightImgZone2Src(R.drawable.novel_actionbar_person);
        mTitleBar.setRightImgZone2ImageScaleType(ImageView.ScaleType.FIT_XY);
        mTitleBar.setRightImgZone2Visibility(View.VISIBLE);
        mTitleBar.setRightImgZone2OnClickListener(new HomeSearchStatsClickListener(this));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dimens_21dp));
        // 21 is Gravity.RIGHT (5) combined with Gravity.CENTER_VERTICAL (16): right-aligned and
        // vertically centred.
        layoutParams.gravity = 21;
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_16dp);
        // Weight 1 lets the search zone take the free width, which pushes the icon to the right
        // against its 16dp margin.
        layoutParams.weight = 1;
        mTitleBar.setRightImageZone1Params(layoutParams);
        mTitleBar.setRightImgZone1Src(R.drawable.novel_actionbar_search);
        mTitleBar.setRightImgZone1ImageScaleType(ImageView.ScaleType.FIT_XY);
        mTitleBar.setRightImgZone1Visibility(View.VISIBLE);
        mTitleBar.setRightImgZone1OnClickListener(new HomeSearchClickListener(this));
        mTitleBar.setTitleViewVisibility(false);
        showActionBar(true);
        showActionBarShadow(false);
    }

    /**
     * When editable turns false, checked items are cleared and select-all is turned off. When it
     * turns true, every bookshelf item is selected. Both branches then recount, so the delete
     * label matches.
     */
    @Override
    protected void onEditableChanged(boolean editable) {
        super.onEditableChanged(editable);
        if (!editable) {
            bookshelfTab.getCheckedItems().clear();
            bookshelfTab.setSelectAll(false);
            updateSelectedCount();
        } else {
            bookshelfTab.setSelectAll(true);
            updateSelectedCount();
        }
    }

    /**
     * Acts only when edit mode is left: it hides the checkboxes, clears the selection and turns
     * pull-to-refresh back on.
     */
    @Override
    protected void onEditModeChanged(boolean newEditMode) {
        super.onEditModeChanged(newEditMode);
        if (!newEditMode) {
            setEditMode(false);
            bookshelfTab.setSelectAll(false);
            bookshelfTab.enablePullRefresh();
        }
    }

    @Override
    protected void onContextActionBarCreated(View view) {
        super.onContextActionBarCreated(view);
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
        // The message includes selectedCount, so it shows the count from the last
        // updateSelectedCount call.
        builder.setTitle(R.string.dialog_delete_tips)
               .setMessage(getString(R.string.novel_delete_novel_message, selectedCount))
               .setPositiveButton(R.string.download_confirm, new HomeDialogConfirmListener(this))
               .setNegativeButton(R.string.dialog_nagtive_button_text, null)
               .show(true);
    }

    /**
     * Adds the five titles in NovelTabs order and styles the tab bar. It then works out which tab
     * opens first: bookshelf if a from-params extra is present or novels are downloaded, male
     * otherwise. A valid "tab" value inside the "param" JSON overrides that choice, and an intro
     * that has not yet been shown forces the male tab.
     */
    private void initTabs() {
        tabHost.addTab(new TabItem().setTitle(getString(R.string.novel_bookshelf)));
        tabHost.addTab(new TabItem().setTitle(getString(R.string.novel_male)));
        tabHost.addTab( new TabItem().setTitle(getString(R.string.novel_female)));
        tabHost.addTab(new TabItem().setTitle(getString(R.string.novel_rank)));
        tabHost.addTab(new TabItem().setTitle(getString(R.string.novel_category)));

        tabHost.setBoldWhenSelect(true);
        tabHost.setDefaultTab(NovelTabs.BOOKSHELF.ordinal());
        tabHost.setTabBarHeight(getResources().getDimensionPixelOffset(R.dimen.novel_home_tab_height));
        tabHost.setPageIndicatorDrawable(R.drawable.novel_tab_indicator);
        tabHost.setPageIndicatorEnabled(true);
        tabHost.setTabTextColor(getResources().getColorStateList(R.color.novel_tab_item_color));
        tabHost.setTabTextSize((int) getResources().getDimension(R.dimen.pager_tab_item_textsize));
        tabHost.setTabBarBackground(R.drawable.novel_tab_selector_new);
        tabHost.layoutTabs();
        tabHost.setTabChangeListener(this);
        HomeTabPagerAdapter pagerAdapter = new HomeTabPagerAdapter(this);
        boolean needUpdateList = false;
        String new_from = null;
        Intent intent = getIntent();
        if (intent != null) {
            String params = intent.getStringExtra("key_novel_from_params");
            new_from = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(params)) {
                // Any non-empty value is enough to open on the bookshelf; the value itself is not
                // read here.
                needUpdateList = true;
            }
        }
        int tabCount = NovelTabs.BOOKSHELF.ordinal();
        // A non-empty "from" extra resets the bookshelf refresh time to 0. commit writes it
        // synchronously, before the tabs are attached.
        if(!TextUtils.isEmpty(new_from)){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong("key_bookshelf_refreshed_time", 0L);
            edit.commit();
        }
        // The first two branches both choose the bookshelf, so the male tab opens only when there
        // are no params and no downloaded novels.
        if (needUpdateList) {
            tabCount = NovelTabs.BOOKSHELF.ordinal();
        } else if (hasDownloadedNovels()) {
            tabCount = NovelTabs.BOOKSHELF.ordinal();
        } else {
            tabCount = NovelTabs.MALE.ordinal();
        }
        tabHost.setPagerAdapter(pagerAdapter, tabCount);
        if (getIntent() != null && getIntent().hasExtra("param")) {
            try {
                String param = getIntent().getStringExtra("param");
                JSONObject job = new JSONObject(param);
                if (job != null) {
                    String params = job.optString("tab");
                    // Integer.valueOf throws on a missing (empty) or non-numeric value. The catch
                    // below handles that and keeps the earlier choice.
                    int index = Integer.valueOf(params);
                    // tab values in the param are offset by 1000
                    int realIndex = index - 1000;
                    int count = tabHost.getTabCount();
                    // Example: tab "1003" gives realIndex 3, which is RANK. "999" gives -1 and
                    // "1005" gives 5; both are out of range for five tabs and ignored.
                    if (realIndex >= 0 && realIndex < count) {
                        tabCount = realIndex;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // While the intro has not been shown, the male tab opens whatever the extras asked for.
        int targetIndex = NovelUtility.isTabIntroduced() ? tabCount : NovelTabs.MALE.ordinal();
        tabHost.selectTab(targetIndex);
        // Recorded directly, so dispatchResume and the next onPageSelected know which tab is
        // current.
        currentTabIndex = targetIndex;
    }

    /**
     * True only if the query returns a cursor with at least one row; a null or empty cursor gives
     * false. The cursor is passed to closeSafely before returning in every case.
     */
    public boolean hasDownloadedNovels() {
        SearchBoxDownloadControl downloadControl = SearchBoxDownloadControl.getInstance(getApplicationContext());
        Cursor cursor = downloadControl.queryPositiveGidBooks();
        boolean result = false;
        if (cursor != null && cursor.getCount() != 0) {
            result = true;
        }
        Utility.closeSafely(cursor);
        return result;
    }

    /**
     * super runs first, then each added tab resumes and the current tab gets onTabSelected again.
     */
    @Override
    public void onResume() {
        if (DEBUG) {
            Log.i("DiscoveryNovelHomeFragment", "onResume");
        }
        super.onResume();
        dispatchResume();
    }

    /**
     * The count is read from the bookshelf's checked set, so it must be called after that set
     * changes.
     */
    private void updateSelectedCount() {
        selectedCount = bookshelfTab.getCheckedItems().size();
        updateDeleteCount(selectedCount);
    }

    /**
     * Entering edit mode shows checkboxes and recounts. Leaving hides them and clears the checked
     * set after exitEditMode, so the next session starts with nothing checked.
     */
    public void setEditMode(boolean newEditMode) {
        if (newEditMode) {
            bookshelfTab.setShowCheckBox(true);
            enterEditMode();
            updateSelectedCount();
        } else {
            bookshelfTab.setShowCheckBox(false);
            exitEditMode();
            bookshelfTab.getCheckedItems().clear();
        }
    }

    public interface NovelStateListener {
        void onTabStateUpdate(long hId, long sb, boolean fu, boolean tab1, boolean isReapper);

        void onEditModeChanged(boolean isInEditMode);
    }

    /**
     * Ordinals serve as tab indices in initTabs and onPageSelected, so the constant order must
     * match the order in which tabs are added.
     */
    public enum NovelTabs {
        BOOKSHELF,
        MALE,
        FEMALE,
        RANK,
        SORT
    }

    /**
     * Clears the sentence and explore-word caches, forwards onDestroy to every non-null tab, and
     * finally marks the intro as shown.
     */
    @Override
    public void onDestroy() {
        SentenceCache.getInstance(this).clear();
        ExploreWordCache.getInstance(this).clear();
        super.onDestroy();
        if (DEBUG) {
            Log.i("DiscoveryNovelHomeFragment", "onDestroy");
        }
        if (tabFragments != null && tabFragments.size() > 0) {
            for (NovelTab NovelTab : tabFragments) {
                if (NovelTab != null) {
                    NovelTab.onDestroy();
                }
            }
        }
        NovelUtility.setTabIntroduced(true);
    }

    @Override
    public void finish(){
        super.finish();
        // Resets the bookshelf's static flag after the activity finishes.
        NovelBookShelfFragment.isRefreshed = false;
    }

    /**
     * Tabs pause before super.onPause, the reverse of the order used in onResume.
     */
    @Override
    public void onPause() {
        if(DEBUG) {
            Log.i("DiscoveryNovelHomeFragment", "DiscoveryNovelHomeFragment onPause");
        }
        if(tabFragments != null && tabFragments.size() > 0) {
            for(NovelTab NovelTab : tabFragments) {
                if(NovelTab != null) {
                    NovelTab.onPause();
                }
            }
        }
        super.onPause();
    }

    /**
     * super.onStop runs first, then every non-null tab is stopped.
     */
    @Override
    public void onStop() {
        if(DEBUG) {
            Log.i("DiscoveryNovelHomeFragment", "onStop");
        }
        super.onStop();
        dispatchStop();
    }

    private void dispatchStop() {

        if(tabFragments != null) {
            for(NovelTab NovelTab : tabFragments) {
                if(NovelTab != null) {
                    NovelTab.onStop();
                }
            }
        }

    }

    /**
     * Only tabs that are added get onResume. The tab at currentTabIndex also gets onTabSelected,
     * so it behaves as selected again after returning.
     */
    private void dispatchResume() {
        if(tabFragments != null) {

            for(int i = 0; i < tabFragments.size(); i++) {
                NovelTab NovelTab = tabFragments.get(i);
                if(NovelTab != null && NovelTab.isAdded()) {
                    NovelTab.onResume();
                    if(i == currentTabIndex) {
                        NovelTab.onTabSelected();
                    }
                }
            }
        }
    }

    /**
     * The view is built only for a valid intent. A "commanddata" extra goes to the bookshelf
     * manager once and is then removed, so later reads of this intent no longer find it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!IntentUtils.isInvalidIntent(this)) {
            SearchBoxInitHelper.getInstance(this).initBWebkitSync();
            String data = getIntent().getStringExtra("commanddata");
            if (!TextUtils.isEmpty(data)) {
                NovelBookShelfManager.getInstance(getApplicationContext()).handleDownloadCommand(data);
                getIntent().removeExtra("commanddata");
            }
            if (DEBUG) {
                Log.i("DiscoveryNovelHomeFragment", "onCreate");
            }
            initView();
        }
    }

    @Override
    protected int getToolBarStyle() {
        return 3;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 5;
    }

    /**
     * Handles every key, not only back. When the novel switch is on, the intro container or,
     * failing that, the sign confirmation container is removed and the key is consumed. Otherwise,
     * checkbox mode on the bookshelf is left first, and only then does the base class get the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (NovelUtility.getNovelSwitchEnabled(getApplicationContext())) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            if (decorView != null) {
                View introSignView = decorView.findViewById(R.id.novel_introduce_sign_container);
                if (introSignView != null) {
                    decorView.removeView(introSignView);
                    return true;
                }
                ViewGroup confirmView = (ViewGroup) decorView.findViewById(R.id.novel_sign_confirm_container);
                if (confirmView != null) {
                    decorView.removeView(confirmView);
                    return true;
                }
            }
        }
        if (bookshelfTab != null && bookshelfTab.isCheckBoxMode()) {
            setEditMode(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * An out-of-range index skips the tab callbacks but still reaches the check below. Example:
     * moving from bookshelf (0) to rank (3) unselects tab 0, selects tab 3, sets currentTabIndex
     * to 3, and leaves edit mode if checkboxes are showing.
     */
    @Override
    public void onPageSelected(int index) {
        if(tabFragments != null) {
            if (index >= 0 && index < tabFragments.size()) {
                if (currentTabIndex >= 0) {
                    NovelTab lastTab = tabFragments.get(currentTabIndex);
                    if (lastTab != null) {
                        lastTab.onTabUnselected();
                    }
                }
                NovelTab currentTab = tabFragments.get(index);
                if (currentTab != null) {
                    currentTab.onTabSelected();
                }
                currentTabIndex = index;
            }
        }
        if(index != NovelTabs.BOOKSHELF.ordinal()) {
            if(bookshelfTab.isShowCheckBox()) {
                setEditMode(false);
            }
        }

    }

}
