/*
 * Hosts a comic home screen: a four-tab pager with a native shelf tab followed by three web tabs
 * (recommend, hot, category), under an action bar whose search button the launching intent can
 * turn off. onCreate reads the intent, then sets up the action bar, then builds the tabs;
 * initIntent must come before initActionBar because showSearch decides the right button. The shelf
 * fragment drives an edit mode through enterEditMode, exitEditMode, updateDeleteCount and
 * setSelectAll, which swap in a context action bar, lock paging and show a delete button. Listener
 * objects are constructed with this activity.
 */
package com.baidu.searchbox.comic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.BaseFragment;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.fragment.ComicShelfFragment;
import com.baidu.searchbox.comic.fragment.ComicWebFragment;
import com.baidu.searchbox.comic.slidingtab.SlidingTabLayout;
import com.baidu.searchbox.comic.view.FlexibleViewPager;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.lightbrowser.NativeBottomNavigationActivity;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicHomeActivity extends NativeBottomNavigationActivity {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Search URL from the config, read once when the class is loaded.
     */
    static final String homeUrl = SearchBoxConfig.ComicUrls.getComicSearchUrl();
    private RelativeLayout contextActionBarView;
    ImageView selectAllIcon;
    private TextView deleteButton;
    private SlidingTabLayout tabLayout;
    private FlexibleViewPager viewPager;
    private ComicPagerAdapter pagerAdapter;

    /**
     * Pager pages and their titles. initView fills both lists in the same order, so index i of
     * each belongs to tab i.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Search is shown by default; only an intent param showsearch equal to "0" turns it off.
     */
    private boolean showSearch = true;

    ComicShelfFragment shelfFragment;
    boolean editMode;
    /**
     * Index of the tab shown. It is -1 until initView sets it to 0 or 1.
     */
    int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_home_layout);
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        initIntent();
        initActionBar();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // An invalid intent leaves every default in place.
        if (IntentUtils.isInvalid(intent))
            return;
        String params = intent.getStringExtra("params");
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // getString throws when the key is missing, and a malformed params string throws
                // too. Both are caught below and leave showSearch true. For example,
                // {"showsearch":"0"} hides search, while {"showsearch":"1"} or {} keeps it.
                String showsearch = jsonObject.getString("showsearch");
                if (TextUtils.equals(showsearch, "0")) {
                    showSearch = false;
                }
                if (DEBUG) {
                    Log.d("ComicHomeActivity", "showsearch=" + showSearch);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initActionBar() {
        BdActionBar bdActionBar = getBdActionBar();
        bdActionBar.setBackgroundColor(getResources().getColor(R.color.color_pure_white));
        //left
        bdActionBar.setLeftZonesVisibility(View.GONE);

        //rightbutton
        if (showSearch) {
            bdActionBar.setRightImgZone1Enable(true);
            bdActionBar.setRightImgZone1Visibility(View.VISIBLE);
            bdActionBar.setRightImgZone1ImageSrc(getResources()
                    .getDrawable(R.drawable.comic_search_icon));
            bdActionBar.setRightImgZone1OnClickListener(new SearchClickListener(this));
        } else {
            bdActionBar.setRightImgZone1Enable(false);
            bdActionBar.setRightImgZone1Visibility(View.GONE);
        }

        bdActionBar.setTitle(getResources().getString(R.string.comic_home_title));
        bdActionBar.setTitleBarTitleSize(getResources().getDimensionPixelOffset(R.dimen.dimens_18dp));

        showActionBar(true);
        showActionBarShadow(false);
    }

    @Override
    protected View onCreateContextActionBar() {
        // Layout for the edit-mode bar. selectAllIcon is only assigned here, so enterEditMode,
        // exitEditMode and setSelectAll need this view to exist before they run.
        contextActionBarView = (RelativeLayout) View.inflate(this, R.layout.comic_edit_actionbar, null);
        LinearLayout selectAll = (LinearLayout) contextActionBarView.findViewById(R.id.ll_select_all);
        selectAllIcon = (ImageView) contextActionBarView.findViewById(R.id.iv_select_all);
        selectAll.setOnClickListener(new ShelfSelectClickListener(this));
        TextView contextActionBarTextView = (TextView) contextActionBarView.findViewById(R.id.tv_cancel);
        contextActionBarTextView.setOnClickListener(new ActionClickListener(this));

        return contextActionBarView;
    }

    private void initView() {
        // Titles are added in tab order (shelf, recommend, hot, category), and the fragments below
        // must be added in the same order.
        tabTitles.add(getResources().getString(R.string.comic_home_tab_shelf));
        tabTitles.add(getResources().getString(R.string.comic_home_tab_recommend));
        tabTitles.add(getResources().getString(R.string.comic_home_tab_hot));
        tabTitles.add(getResources().getString(R.string.comic_home_tab_category));

        // The shelf is a native fragment and only gets a slog. The three web tabs also get a URL.
        shelfFragment = new ComicShelfFragment();
        Bundle args = new Bundle();
        args.putString("slog", buildSlog(0));
        shelfFragment.setArguments(args);
        fragments.add(shelfFragment);
        ComicWebFragment fragment;
        // i runs from 1 to 3. The switch gives each page its config URL, passed through
        // UrlProcessor, and the slog for the same index.
        for (int i = 1; i < 4; i++) {
            fragment = new ComicWebFragment();
            Bundle arg = new Bundle();
            switch (i) {
                case 1:
                    arg.putString("url", UrlProcessor.getInstance(this).processUrl(SearchBoxConfig.ComicUrls.getComicRecommendUrl()));
                    arg.putString("slog", buildSlog(1));
                    break;
                case 2:
                    arg.putString("url", UrlProcessor.getInstance(this).processUrl(SearchBoxConfig.ComicUrls.getComicHotUrl()));
                    arg.putString("slog", buildSlog(2));
                    break;
                case 3:
                    arg.putString("url", UrlProcessor.getInstance(this).processUrl(SearchBoxConfig.ComicUrls.getComicCategoryUrl()));
                    arg.putString("slog", buildSlog(3));
                    break;
            }

            fragment.setArguments(arg);
            fragments.add(fragment);
        }

        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabViewResIds(R.layout.comic_sliding_text, R.id.text);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_333333));
        viewPager = (FlexibleViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ComicPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every fragment alive whatever tab is current.
        // Switching tabs therefore does not recreate the web pages.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new HomePageChangeListener(this));
        tabLayout.setOnTabClickListener(new TabClickTrackListener(this));

        // Opens on the recommend tab (index 1) when the shelf is empty, and on the shelf (index 0)
        // otherwise. currentTab records the same index, and the jump is made without animation.
        if (ComicDao.isShelfEmpty()) {
            viewPager.setCurrentItem(1, false);
            currentTab = 1;
        } else {
            viewPager.setCurrentItem(0, false);
            currentTab = 0;
        }

        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new ShelfClearClickListener(this));
    }

    /**
     * Maps a tab index to a page name: 0 is shelf, 1 recommend, 2 hot, 3 category. Any other index
     * gives an empty page name, which still goes into the JSON.
     */
    private String buildSlog(int fragmentType) {
        String slog = "";
        switch (fragmentType) {
            case 0:
                slog = "shelf";
                break;
            case 1:
                slog = "recommend";
                break;
            case 2:
                slog = "hot";
                break;
            case 3:
                slog = "category";
                break;
        }
        return buildSlogJson(slog);
    }

    /**
     * Builds the stat JSON with the keys from, type, page and source. For example, page "hot"
     * gives from comic, type time, page hot, source comicchannel. If put throws, the partly filled
     * object is still returned.
     */
    final String buildSlogJson(String page) {
        JSONObject value = new JSONObject();
        try {
            value.put("from", "comic");
            value.put("type", "time");
            value.put("page", page);
            value.put("source", "comicchannel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value.toString();
    }


    /**
     * Locks the pager, clears the select-all icon, opens the context bar, shows the delete button
     * and removes tab click handling. While editing, tabs can then be neither swiped nor clicked.
     */
    public void enterEditMode() {
        editMode = true;
        selectAllIcon.setSelected(false);
        viewPager.setCanScroll(false);
        openContextActionBar(false);
        deleteButton.setVisibility(View.VISIBLE);
        tabLayout.clearTabClickListeners();
    }

    /**
     * Reverses enterEditMode and also tells the shelf fragment to leave its own edit state.
     * restoreTabClickListeners brings back what clearTabClickListeners removed.
     */
    public void exitEditMode() {
        editMode = false;
        viewPager.setCanScroll(true);
        selectAllIcon.setSelected(false);
        closeContextActionBar(false);
        deleteButton.setVisibility(View.GONE);
        if (shelfFragment != null) {
            shelfFragment.exitEditMode();
        }
        tabLayout.restoreTabClickListeners();
    }

    /**
     * -1 is ignored and leaves the button unchanged. Zero or less shows the plain label and
     * disables the button. A positive count is appended in full-width parentheses, so 3 gives the
     * label followed by （3）, and the button is enabled.
     */
    public void updateDeleteCount(int checkCount) {
        if (checkCount == -1) {
            return;
        }

        if (checkCount <= 0) {
            deleteButton.setText(getResources().getString(R.string.comic_shelf_delete));
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setText(getResources().getString(R.string.comic_shelf_delete) + "（" + checkCount + "）");
            deleteButton.setEnabled(true);
        }
    }

    public void showShelfTab() {
        if (viewPager != null) {
            // Moves the pager to index 1 with the pager's default page animation. Before initView
            // has bound the pager, this does nothing.
            viewPager.setCurrentItem(1);
        }
    }

    public void setSelectAll(boolean isSelectAll) {
        selectAllIcon.setSelected(isSelectAll);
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
     * Serves the fragments list in order. getItem returns null for an index outside the list, and
     * getCount is 0 for a null list. Titles come from the activity's tabTitles, so the two lists
     * must stay the same length.
     */
    class ComicPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public ComicPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            if (fragments == null || i < 0 || i >= fragments.size()) {
                return null;
            }
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }

}
