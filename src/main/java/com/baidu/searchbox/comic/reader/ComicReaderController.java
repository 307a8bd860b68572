/*
 * Runs the overlay UI of a comic reading screen that sits over a web view showing the pages: a top
 * bar, a bottom navigation bar, a chapter-list panel, a turn-mode panel and a floating strip with
 * chapter, page progress, network type, clock and battery. mState is a small state machine that
 * decides which panels slide in or out, using ValueAnimators built on first use, and every change
 * is reported to the page by calling a named JavaScript function with a JSON string. The chapter
 * list, its order flag isAscending and the current position mIndex are shared state that sorting,
 * prev/next navigation and incoming reader data all rewrite together. Reader data arriving as JSON
 * updates stored progress through ComicDao and the current chapter. setWebView must run before
 * callbacks reach the page, and setPageInfo before chapter navigation, because those paths read
 * pageInfo without a null check.
 */
package com.baidu.searchbox.comic.reader;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.comic.ComicReaderActivity;
import com.baidu.searchbox.comic.adapter.ChapterMenuAdapter;
import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.request.ComicDetailRequest;
import com.baidu.searchbox.comic.request.RequestCallback;
import com.baidu.searchbox.comic.model.ChapterPage;
import com.baidu.searchbox.comic.model.ComicChapter;
import com.baidu.searchbox.comic.model.ComicDetail;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.comic.utils.ToastManager;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicReaderController implements View.OnClickListener {

    /**
     * Values for mState. In NONE_MODE no bars are shown, and in FULL_SCREEN the top and bottom
     * bars are shown (see setFullScreen). NONE_MODE and FULL_SCREEN also serve as the vertical and
     * horizontal keys in setTurnModeSelected, showTurnModeGuide and notifyModeChanged.
     */
    private final static int NONE_MODE = 1;
    private final static int FULL_SCREEN = 2;
    private final static int CHAPTER_PANEL_MODE = 3;
    private final static int TURN_MODE = 4;

    /**
     * notifyBarState reports bars as hidden only while this is NONE_MODE; any other value counts
     * as showing bars.
     */
    private int mState = NONE_MODE;

    /**
     * Duration in milliseconds shared by every show and hide slide animation.
     */
    private final int ANIM_DURATION = 300;

    /**
     * Arguments for setChapterPanelState; showChapterPanel passes only STATE_LOAD_COMPLETE and
     * STATE_LOAD_FAILED.
     */
    private final static int STATE_LOADING = 1;
    private final static int STATE_LOAD_COMPLETE = 0;
    private final static int STATE_LOAD_FAILED = 2;

    Context mContext;

    RelativeLayout topBarLayout;
    LinearLayout bottomBarLayout;
    RelativeLayout chapterPanelLayout;
    RelativeLayout turnModeLayout;
    private LinearLayout floatInfoLayout;
    LinearLayout turnModeGuideLayout;

    private View statusBarView;
    private TextView chapterTitleView;
    private TextView addShelfView;

    private ImageView backButton;
    private ImageView menuButton;
    private ImageView turnModeButton;
    private TextView preChapterView;
    private TextView nextChapterView;

    private RelativeLayout chapterPanelContent;
    private TextView updateStateView;
    private TextView updateTimeView;
    private TextView chapterSortView;
    private RelativeLayout chapterLoadingPanel;
    private LinearLayout chapterLoadingView;
    private LinearLayout chapterLoadFailView;

    private LinearLayout horizontalModeLayout;
    private ImageView horizontalModeIcon;
    private TextView horizontalModeText;
    private LinearLayout verticalModeLayout;
    private ImageView verticalModeIcon;
    private TextView verticalModeText;

    private ImageView turnModeGuideIcon;
    private TextView turnModeGuideText;

    private RecyclerView chapterListView;
    GridLayoutManager chapterLayoutManager;
    ChapterMenuAdapter chapterAdapter;
    /**
     * The adapter holds this same list instance, so setChapterList and the sort toggle change it
     * in place rather than assigning a new list.
     */
    List<ComicChapter> chapters = new ArrayList<ComicChapter>();

    private TextView floatChapterView;
    private TextView floatProgressView;
    private TextView floatNetStateView;
    private TextView floatTimeView;
    private TextView floatBatteryRatioView;
    private ImageView batteryBodyView;
    /**
     * Background of the battery icon; its level runs from 0 to 10000 and sets how much of the icon
     * is drawn.
     */
    private ClipDrawable batteryLevelDrawable;

    private ValueAnimator topBarShowAnimator;
    private ValueAnimator topBarHideAnimator;
    private ValueAnimator bottomBarShowAnimator;
    private ValueAnimator bottomBarHideAnimator;
    private ValueAnimator chapterPanelShowAnimator;
    private ValueAnimator chapterPanelHideAnimator;
    private ValueAnimator turnModePanelShowAnimator;
    private ValueAnimator turnModePanelHideAnimator;

    /**
     * Created on the first guide display, on whichever thread calls showTurnModeGuide.
     */
    private Handler mHandler;

    /**
     * Position of the current chapter in chapters in their present order; -1 means unknown, and
     * updateNavButtons then disables both navigation buttons.
     */
    int mIndex = -1;
    /**
     * When true, the list is ordered so that chapter index 1 sits at the last position (see the
     * mIndex formula in updateCurrentChapter); previous then moves toward higher positions and
     * next toward position 0.
     */
    private boolean isAscending = false;
    /**
     * Set once when reader data carries add_shelf equal to "1" and never cleared here;
     * needsShelfConfirm reads it.
     */
    private boolean hasAddedShelf = false;
    private boolean isVerticalMode = true;
    /**
     * Taken from ComicDao.existsInHistory in setPageInfo; chooses which tables processReaderData
     * writes and whether saveProgress runs.
     */
    private boolean isInShelf;

    /**
     * Comic title from the last detail given to setChapterList, sent back as save_content in the
     * turn payload.
     */
    private String saveContent;

    private String jsCallbackName;
    private LightBrowserWebView mWebView;

    /**
     * Volatile so that a new reference stored here is visible to other threads, since
     * updateCurrentChapter hands follow-up work to the UI thread.
     */
    volatile ComicItem pageInfo;

    /**
     * Network code from the previous updateNetState run; starting at -1 means the first reading of
     * no network or of a mobile network always shows a toast.
     */
    private int mNetType = -1;

    /**
     * Keeps the activity as mContext, which later code casts to ComicReaderActivity or Activity,
     * and stores the overlay containers whose children initView looks up.
     */
    public ComicReaderController(ComicReaderActivity activity,
                                 RelativeLayout topBarLayout,
                                 LinearLayout bottomBarLayout,
                                 RelativeLayout chapterPanelLayout,
                                 RelativeLayout turnModeLayout,
                                 LinearLayout floatInfoLayout,
                                 LinearLayout turnModeGuideLayout) {
        mContext = activity;
        this.topBarLayout = topBarLayout;
        this.bottomBarLayout = bottomBarLayout;
        this.chapterPanelLayout = chapterPanelLayout;
        this.floatInfoLayout = floatInfoLayout;
        this.turnModeLayout = turnModeLayout;
        this.turnModeGuideLayout = turnModeGuideLayout;

        // Every later method uses the child views found here, so this lookup has to finish inside
        // the constructor.
        initView();
    }

    private void initView() {
        statusBarView = topBarLayout.findViewById(R.id.view_status_bar);
        chapterTitleView = (TextView) topBarLayout.findViewById(R.id.tv_chapter_title);
        addShelfView = (TextView) topBarLayout.findViewById(R.id.tv_add_shelf);
        // Putting a listener on a bar container makes it clickable, so a tap on empty bar area
        // ends in the default case of onClick instead of reaching the views underneath.
        addShelfView.setOnClickListener(this);
        topBarLayout.setOnClickListener(this);

        backButton = (ImageView) bottomBarLayout.findViewById(R.id.iv_back);
        menuButton = (ImageView) bottomBarLayout.findViewById(R.id.iv_menu);
        turnModeButton = (ImageView) bottomBarLayout.findViewById(R.id.iv_turn_mode);
        preChapterView = (TextView) bottomBarLayout.findViewById(R.id.tv_pre_chapter);
        nextChapterView = (TextView) bottomBarLayout.findViewById(R.id.tv_next_chapter);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        turnModeButton.setOnClickListener(this);
        preChapterView.setOnClickListener(this);
        nextChapterView.setOnClickListener(this);
        bottomBarLayout.setOnClickListener(this);

        chapterPanelContent = (RelativeLayout) chapterPanelLayout.findViewById(R.id.rl_chapter_panel_content);
        updateStateView = (TextView) chapterPanelLayout.findViewById(R.id.tv_update_state);
        updateTimeView = (TextView) chapterPanelLayout.findViewById(R.id.tv_update_time);
        chapterSortView = (TextView) chapterPanelLayout.findViewById(R.id.tv_chapter_sort);
        chapterLoadingPanel = (RelativeLayout) chapterPanelLayout.findViewById(R.id.rl_chapter_panel_loading);
        chapterLoadingView = (LinearLayout) chapterPanelLayout.findViewById(R.id.ll_chapter_loading);
        chapterLoadFailView = (LinearLayout) chapterPanelLayout.findViewById(R.id.ll_chapter_load_fail);
        chapterSortView.setOnClickListener(this);
        chapterPanelLayout.setOnClickListener(this);
        // isAscending starts false, so the panel first shows the descending label and icon.
        updateSortText();
        chapterListView = (RecyclerView) chapterPanelLayout.findViewById(R.id.rv_chapter);

        // Four-column grid; the layout manager and the item listener and decoration below all get
        // a reference to this controller.
        chapterLayoutManager = new SmoothGridLayoutManager(this, mContext, 4);
        chapterListView.setLayoutManager(chapterLayoutManager);
        // Binds the adapter to the shared chapters list, which is why later code mutates that list
        // in place and then notifies the adapter.
        chapterAdapter = new ChapterMenuAdapter(chapters);
        chapterAdapter.setItemListener(new ChapterItemClickListener(this));
        chapterListView.addItemDecoration(new ChapterDividerDecoration(this));
        chapterListView.setItemAnimator(new DefaultItemAnimator());
        chapterListView.setAdapter(chapterAdapter);

        horizontalModeLayout = (LinearLayout) turnModeLayout.findViewById(R.id.ll_turn_mode_horizontal);
        horizontalModeIcon = (ImageView) turnModeLayout.findViewById(R.id.iv_turn_mode_horizontal);
        horizontalModeText = (TextView) turnModeLayout.findViewById(R.id.tv_turn_mode_horizontal);
        verticalModeLayout = (LinearLayout) turnModeLayout.findViewById(R.id.ll_turn_mode_vertical);
        verticalModeIcon = (ImageView) turnModeLayout.findViewById(R.id.iv_turn_mode_vertical);
        verticalModeText = (TextView) turnModeLayout.findViewById(R.id.tv_turn_mode_vertical);
        horizontalModeLayout.setOnClickListener(this);
        verticalModeLayout.setOnClickListener(this);
        // Starts with vertical turn mode selected, which matches the initial isVerticalMode value
        // of true.
        setTurnModeSelected(NONE_MODE);

        turnModeGuideIcon = (ImageView) turnModeGuideLayout.findViewById(R.id.iv_turn_mode_guide);
        turnModeGuideText = (TextView) turnModeGuideLayout.findViewById(R.id.tv_turn_mode_guide);

        floatChapterView = (TextView) floatInfoLayout.findViewById(R.id.tv_float_chapter);
        floatProgressView = (TextView) floatInfoLayout.findViewById(R.id.tv_float_process);
        floatNetStateView = (TextView) floatInfoLayout.findViewById(R.id.tv_float_net_state);
        floatTimeView = (TextView) floatInfoLayout.findViewById(R.id.tv_float_time);
        floatBatteryRatioView = (TextView) floatInfoLayout.findViewById(R.id.tv_float_battery_ratio);
        batteryBodyView = (ImageView) floatInfoLayout.findViewById(R.id.iv_battery_body);
        // The cast requires the battery icon's background to be a ClipDrawable; updateBattery
        // drives its level.
        batteryLevelDrawable = (ClipDrawable) batteryBodyView.getBackground();
    }

    /**
     * Sets the sort label and its left icon from isAscending; every change of isAscending is
     * followed by a call here so the label stays in step.
     */
    private void updateSortText() {
        if (isAscending) {
            chapterSortView.setText(mContext.getResources().getString(R.string.comic_reader_chapter_sort_asc));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.comic_chapter_sort_asc);
            chapterSortView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            chapterSortView.setText(mContext.getResources().getString(R.string.comic_reader_chapter_sort_des));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.comic_chapter_sort_des);
            chapterSortView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * NONE_MODE selects the vertical option and FULL_SCREEN the horizontal one; any other value
     * leaves the selection as it was. Layout, icon and text are switched together so that each of
     * their state selectors changes.
     */
    private void setTurnModeSelected(int mode) {
        switch (mode) {
            case NONE_MODE:
                horizontalModeLayout.setSelected(false);
                horizontalModeIcon.setSelected(false);
                horizontalModeText.setSelected(false);
                verticalModeLayout.setSelected(true);
                verticalModeIcon.setSelected(true);
                verticalModeText.setSelected(true);
                break;
            case FULL_SCREEN:
                horizontalModeLayout.setSelected(true);
                horizontalModeIcon.setSelected(true);
                horizontalModeText.setSelected(true);
                verticalModeLayout.setSelected(false);
                verticalModeIcon.setSelected(false);
                verticalModeText.setSelected(false);
                break;
        }
    }

    /**
     * Fills the guide overlay with the icon and text of the chosen mode, makes it visible, and
     * posts a HideOverlayTask to run 3000 ms later; every call posts a fresh task.
     */
    private void showTurnModeGuide(int mode) {
        switch (mode) {
            case NONE_MODE:
                turnModeGuideIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.comic_turn_mode_ver_unsel_icon));
                turnModeGuideText.setText(mContext.getResources().getString(R.string.comic_turn_mode_vertical));
                break;
            case FULL_SCREEN:
                turnModeGuideIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.comic_turn_mode_hor_unsel_icon));
                turnModeGuideText.setText(mContext.getResources().getString(R.string.comic_turn_mode_horizontal));
                break;
        }

        turnModeGuideLayout.setVisibility(View.VISIBLE);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new HideOverlayTask(this), 3000);
    }

    /**
     * Formats the top bar title from a chapter index and title. "7" with title "Start" gives "07话
     * [Start]", "12" with no title gives "12话", and "0" or a negative number skips the padding. A
     * non-numeric index such as "Extra" gives "Extra [title]". An empty index shows the title
     * alone.
     */
    final void setChapterTitle(String index, String title) {
        if (!TextUtils.isEmpty(index)) {
            try {
                int i = Integer.parseInt(index);
                if (i > 0 && i < 10) {
                    if (TextUtils.isEmpty(title)) {
                        chapterTitleView.setText("0" + index + "话");
                    } else {
                        chapterTitleView.setText("0" + index + "话 [" + title + "]");
                    }
                } else {
                    if (TextUtils.isEmpty(title)) {
                        chapterTitleView.setText(index + "话");
                    } else {
                        chapterTitleView.setText(index + "话 [" + title + "]");
                    }
                }
            } catch (NumberFormatException e) {
                if (TextUtils.isEmpty(title)) {
                    chapterTitleView.setText(index);
                } else {
                    chapterTitleView.setText(index + " [" + title + "]");
                }
            }
        } else {
            chapterTitleView.setText(title);
        }
    }

    /**
     * Does nothing while pageInfo is null, so the strip keeps its previous text until page info
     * arrives.
     */
    final void updateFloatInfo() {

        if (pageInfo != null) {

            if (pageInfo.currentChapter != null && !TextUtils.isEmpty(pageInfo.currentChapter.index)) {
                floatChapterView.setVisibility(View.VISIBLE);
                try {
                    int i = Integer.parseInt(pageInfo.currentChapter.index);
                    // Parsing first normalises the index: "007" becomes 7 and shows as "07话", "12"
                    // shows as "12话". Unlike setChapterTitle, zero is padded too, so "0" shows as
                    // "00话".
                    floatChapterView.setText((i < 10 ? "0" : "") + i + "话");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    floatChapterView.setText(pageInfo.currentChapter.index);
                }
            } else {
                floatChapterView.setVisibility(View.GONE);
            }

            // Progress shows only when both the current picture and the total are present. The
            // current picture is parsed and printed again, so "05" and "20" give "5/20", while the
            // total is shown as given.
            if (pageInfo.currentChapter != null && !TextUtils.isEmpty(pageInfo.currentChapter.curPic) && !TextUtils.isEmpty(pageInfo.currentChapter.picSum)) {
                floatProgressView.setVisibility(View.VISIBLE);
                try {
                    int i = Integer.parseInt(pageInfo.currentChapter.curPic);
                    floatProgressView.setText(i + "/" + pageInfo.currentChapter.picSum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    floatProgressView.setText(pageInfo.currentChapter.curPic + "/" + pageInfo.currentChapter.picSum);
                }
            } else {
                floatProgressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the page has reported add_shelf "1" and the comic is not yet in the history
     * table; the back button then shows the add-to-shelf dialog instead of finishing.
     */
    public boolean needsShelfConfirm() {
        if (pageInfo != null) {
            if (!ComicDao.existsInHistory(pageInfo.comicId) && hasAddedShelf) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the bar and panel containers registered in initView fall through
        // to the default case.
        switch (v.getId()) {
            case R.id.tv_add_shelf:
                addToShelf();
                break;
            case R.id.iv_back:
                HashMap<String, String> statData = new HashMap<String, String>();
                statData.put("type", "click");
                statData.put("from", "comic");
                statData.put("value", "back");
                // Every button branch logs a map with type, from and value under the same event
                // id, with value naming the button.
                UbcStatistics.onEvent("435", statData);

                // Back does more than log only when the context is a ComicReaderActivity.
                if (mContext instanceof ComicReaderActivity) {
                    if (needsShelfConfirm()) {
                        ((ComicReaderActivity)mContext).showAddToShelfDialog();
                    } else {
                        ((ComicReaderActivity)mContext).finish();
                    }
                }
                break;
            // Which way "previous" moves depends on the order. With isAscending true, 10 chapters
            // and chapter 4 at position 6, it moves to position 7, which holds chapter 3. With
            // isAscending false it moves to position 5.
            case R.id.tv_pre_chapter:
                if (chapters != null && chapters.size() > 0) {
                    if (isAscending) {
                        // The bounds keep the step inside 0 to size-1; at either end nothing
                        // changes, but the float info, button states and logging below still run.
                        if (mIndex >= 0 && mIndex < chapters.size() - 1) {
                            ComicChapter chapter = chapters.get(++mIndex);
                            // Replaces the current chapter with one built from the list entry, so
                            // the float info and the turn payload describe the new chapter.
                            pageInfo.currentChapter = new ChapterPage(chapter.mChapterId, chapter.updateTime, chapter.mChapterTitle, chapter.index, chapter.sourceUrl, "0", chapter.price);
                            // The top bar title changes only when the entry has a title; otherwise
                            // it keeps the old text.
                            if (!TextUtils.isEmpty(chapter.mChapterTitle)) {
                                setChapterTitle(chapter.index, chapter.mChapterTitle);
                            }
                            // Sends the turn payload so the page loads the chosen chapter.
                            notifyPageTurn();
                        }
                    } else {
                        if (mIndex > 0 && mIndex < chapters.size()) {
                            ComicChapter chapter = chapters.get(--mIndex);
                            pageInfo.currentChapter = new ChapterPage(chapter.mChapterId, chapter.updateTime, chapter.mChapterTitle, chapter.index, chapter.sourceUrl, "0", chapter.price);
                            if (!TextUtils.isEmpty(chapter.mChapterTitle)) {
                                setChapterTitle(chapter.index, chapter.mChapterTitle);
                            }
                            notifyPageTurn();
                        }
                    }
                }

                // Runs whether or not a step happened, refreshing the chapter label and
                // re-checking which direction is still possible.
                updateFloatInfo();
                updateNavButtons();

                HashMap<String, String> statData0 = new HashMap<String, String>();
                statData0.put("type", "click");
                statData0.put("from", "comic");
                statData0.put("value", "last");
                UbcStatistics.onEvent("435", statData0);
                break;
            case R.id.tv_next_chapter:
                if (chapters == null && chapters.size() <= 0) {
                } else {
                    // Mirror of the previous-chapter branch: in ascending order next moves toward
                    // position 0, and in descending order toward the last position.
                    if (isAscending) {
                        if (mIndex > 0 && mIndex < chapters.size()) {
                            ComicChapter chapter = chapters.get(--mIndex);
                            pageInfo.currentChapter = new ChapterPage(chapter.mChapterId, chapter.updateTime, chapter.mChapterTitle, chapter.index, chapter.sourceUrl, "0", chapter.price);
                            if (!TextUtils.isEmpty(chapter.mChapterTitle)) {
                                setChapterTitle(chapter.index, chapter.mChapterTitle);
                            }

                            notifyPageTurn();
                        }
                    } else {
                        if (mIndex >= 0 && mIndex < chapters.size() - 1) {
                            ComicChapter chapter = chapters.get(++mIndex);
                            pageInfo.currentChapter = new ChapterPage(chapter.mChapterId, chapter.updateTime, chapter.mChapterTitle, chapter.index, chapter.sourceUrl, "0", chapter.price);
                            if (!TextUtils.isEmpty(chapter.mChapterTitle)) {
                                setChapterTitle(chapter.index, chapter.mChapterTitle);
                            }

                            notifyPageTurn();
                        }
                    }
                }

                updateFloatInfo();
                updateNavButtons();

                HashMap<String, String> statData1 = new HashMap<String, String>();
                statData1.put("type", "click");
                statData1.put("from", "comic");
                statData1.put("value", "next");
                UbcStatistics.onEvent("435", statData1);
                break;
            // Swaps the bottom bar for the turn-mode panel while the top bar stays; in TURN_MODE a
            // later setFullScreen(false) hides the top bar and this panel.
            case R.id.iv_turn_mode:
                showTurnModePanel();
                hideBottomBar();
                mState = TURN_MODE;
                notifyBarState();

                HashMap<String, String> statData2 = new HashMap<String, String>();
                statData2.put("type", "click");
                statData2.put("from", "comic");
                statData2.put("value", "pageturn");
                UbcStatistics.onEvent("435", statData2);
                break;
            // Swaps the bottom bar for the chapter panel; CHAPTER_PANEL_MODE makes
            // setFullScreen(false) hide that panel together with the top bar.
            case R.id.iv_menu:
                hideBottomBar();
                showChapterPanel();
                mState = CHAPTER_PANEL_MODE;
                notifyBarState();

                HashMap<String, String> statData3 = new HashMap<String, String>();
                statData3.put("type", "click");
                statData3.put("from", "comic");
                statData3.put("value", "catalog");
                UbcStatistics.onEvent("435", statData3);
                break;
            case R.id.tv_chapter_sort:
                HashMap<String, String> statData4 = new HashMap<String, String>();
                statData4.put("type", "click");
                statData4.put("from", "comic");
                // The logged value is the order before the toggle below.
                if (isAscending) {
                    statData4.put("value", "asc");
                } else {
                    statData4.put("value", "desc");
                }
                UbcStatistics.onEvent("435", statData4);
                // Reversing the list flips the order, so mIndex is mirrored to keep the same
                // chapter selected: with 10 chapters, position 2 becomes 10 - 1 - 2 = 7.
                Collections.reverse(chapters);
                isAscending = !isAscending;
                mIndex = chapters.size() - 1 - mIndex;
                // Every position has moved, so the whole adapter is refreshed before scrolling to
                // the mirrored position.
                chapterAdapter.notifyDataSetChanged();
                if (chapterListView != null) {
                    chapterListView.smoothScrollToPosition(mIndex);
                }
                updateSortText();
                break;
            case R.id.ll_turn_mode_vertical:
                // The page is told and the guide is shown only when the mode actually changes;
                // choosing the current mode again just closes the panel.
                if (!verticalModeLayout.isSelected()) {
                    notifyModeChanged(NONE_MODE);
                    showTurnModeGuide(NONE_MODE);
                }
                isVerticalMode = true;
                // Removes the force-not-fullscreen flag added when the bars were shown, since all
                // bars are hidden again and the state returns to NONE_MODE.
                clearFullScreenFlag();
                setTurnModeSelected(NONE_MODE);
                hideTopBar();
                hideTurnModePanel();
                mState = NONE_MODE;
                notifyBarState();

                HashMap<String, String> statData5 = new HashMap<String, String>();
                statData5.put("type", "click");
                statData5.put("from", "comic");
                statData5.put("value", "vertical");
                UbcStatistics.onEvent("435", statData5);
                break;
            case R.id.ll_turn_mode_horizontal:
                // Same sequence as the vertical choice, with FULL_SCREEN standing for horizontal
                // mode and isVerticalMode set to false.
                if (!horizontalModeLayout.isSelected()) {
                    notifyModeChanged(FULL_SCREEN);
                    showTurnModeGuide(FULL_SCREEN);
                }
                isVerticalMode = false;
                clearFullScreenFlag();
                setTurnModeSelected(FULL_SCREEN);
                hideTopBar();
                hideTurnModePanel();
                mState = NONE_MODE;
                notifyBarState();

                HashMap<String, String> statData6 = new HashMap<String, String>();
                statData6.put("type", "click");
                statData6.put("from", "comic");
                statData6.put("value", "horizontal");
                UbcStatistics.onEvent("435", statData6);
                break;
            default:
                break;
        }
    }

    /**
     * true means "show the bars": from NONE_MODE it forces the status bar visible, slides in the
     * top and bottom bars and enters FULL_SCREEN. false from any other state hides the top bar and
     * the lower panel of that state, drops the flag and returns to NONE_MODE. Other pairs change
     * nothing, but the bar state is still sent to the page.
     */
    public void setFullScreen(boolean fullscreen) {
        switch (mState) {
            case NONE_MODE:
                if (fullscreen) {
                    exitFullScreenMode();
                    showTopBar();
                    showBottomBar();
                    mState = FULL_SCREEN;
                }
                break;
            case FULL_SCREEN:
                if (!fullscreen) {
                    clearFullScreenFlag();
                    hideTopBar();
                    hideBottomBar();
                    mState = NONE_MODE;
                }
                break;
            case CHAPTER_PANEL_MODE:
                if (!fullscreen) {
                    clearFullScreenFlag();
                    hideTopBar();
                    hideChapterPanel();
                    mState = NONE_MODE;
                }
                break;
            case TURN_MODE:
                if (!fullscreen) {
                    clearFullScreenFlag();
                    hideTopBar();
                    hideTurnModePanel();
                    mState = NONE_MODE;
                }
                break;
        }

        notifyBarState();
    }

    /**
     * From NONE_MODE the bars are shown; from any other state, including an open panel, everything
     * is hidden.
     */
    public void toggleFullScreen() {
        if (mState == NONE_MODE) {
            setFullScreen(true);
        } else {
            setFullScreen(false);
        }
    }

    /**
     * Removes FLAG_FORCE_NOT_FULLSCREEN so the window goes back to its own fullscreen setting;
     * without an Activity context nothing happens.
     */
    private void clearFullScreenFlag() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Adds FLAG_FORCE_NOT_FULLSCREEN so the status bar shows while the bars are up; the top bar is
     * sized to include the status bar height for this reason.
     */
    private void exitFullScreenMode() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Each clock refresh also re-checks the network, so the net label and its toasts follow the
     * same schedule.
     */
    public void updateClock() {
        Calendar cal = Calendar.getInstance();
        setClockText(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));

        updateNetState();
    }

    public void updateBattery(int level, int scale) {

        // Integer division: level 37 of scale 50 gives 74%, and the drawable level becomes 7400 of
        // 10000. A scale of zero or less, or a negative level, leaves both views unchanged.
        if (scale > 0 && level >= 0) {
            int percent = level * 100 / scale;
            floatBatteryRatioView.setText(percent + "%");
            batteryLevelDrawable.setLevel(percent * 100);
        }
    }

    public void setClockText(int hour, int minute) {
        // Only minutes are padded: 9 and 5 give "9:05", 14 and 30 give "14:30".
        floatTimeView.setText(hour + ":" + (minute < 10 ? "0" + minute : minute));
    }

    /**
     * Shows the network label and toasts only on a change of category. Going to no network from
     * any other reading, including the initial -1, toasts once. Going to 2G, 3G or 4G from Wi-Fi,
     * none or other toasts once, but moving between mobile generations is silent. Code 5 hides the
     * label without a toast.
     */
    public void updateNetState() {
        int netType = getNetworkType();
        switch (netType) {
            case 0:
                floatNetStateView.setVisibility(View.GONE);
                if (mNetType != 0) {
                    ToastManager.getInstance().showToast(mContext.getResources().getString(R.string.comic_net_unavailable));
                }
                break;
            case 1:
                floatNetStateView.setVisibility(View.VISIBLE);
                floatNetStateView.setText("WIFI");
                break;
            case 2:
                floatNetStateView.setVisibility(View.VISIBLE);
                floatNetStateView.setText("2G");
                if (mNetType != 2
                        && mNetType != 3
                        && mNetType != 4) {
                    ToastManager.getInstance().showToast(mContext.getResources().getString(R.string.comic_net_mobile));
                }
                break;
            case 3:
                floatNetStateView.setVisibility(View.VISIBLE);
                floatNetStateView.setText("3G");
                if (mNetType != 2
                        && mNetType != 3
                        && mNetType != 4) {
                    ToastManager.getInstance().showToast(mContext.getResources().getString(R.string.comic_net_mobile));
                }
                break;
            case 4:
                floatNetStateView.setVisibility(View.VISIBLE);
                floatNetStateView.setText("4G");
                if (mNetType != 2
                        && mNetType != 3
                        && mNetType != 4) {
                    ToastManager.getInstance().showToast(mContext.getResources().getString(R.string.comic_net_mobile));
                }
                break;
            default:
                floatNetStateView.setVisibility(View.GONE);
                break;
        }

        // Stored last, so the next call compares against this reading.
        mNetType = netType;
    }

    /**
     * 获取当前网络状态
     *
     * @return 0：无网络连接; 1: WIFI连接; 2：2G网络连接; 3: 3G网络连接; 4: 4G网络连接; 5: 其他网络连接;
     */
    private int getNetworkType() {
        // getActiveNetworkInfo can return null when no network is active; the null check below
        // turns that into 0.
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subname = info.getSubtypeName();
                int netType = info.getSubtype();
                // Maps known telephony subtypes to 2G, 3G or 4G groups; the codes match the ones
                // updateNetState shows as "2G", "3G" and "4G".
                switch (netType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 3;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;
                    default:
                        // Subtypes outside the switch are classified by subtype name, and
                        // unrecognised ones count as another connected network.
                        if (subname.equalsIgnoreCase("TD-SCDMA") || subname.equalsIgnoreCase("WCDMA")
                                || subname.equalsIgnoreCase("CDMA2000")) {
                            return 3;
                        }
                        return 5;
                }
            }
        } else {
            return 0;
        }
        // A connected network that is neither WiFi nor mobile reports 5, another connected
        // network.
        return 5;
    }

    /**
     * -1 disables both buttons. In ascending order next needs a lower position and previous a
     * higher one; in descending order it is the other way round. With 10 chapters, ascending order
     * and mIndex 0, next is disabled and previous enabled.
     */
    final void updateNavButtons() {
        if (mIndex == -1) {
            preChapterView.setEnabled(false);
            nextChapterView.setEnabled(false);
        } else if (!(chapters == null && chapters.size() <= 0)) {
            if (isAscending) {
                nextChapterView.setEnabled(mIndex > 0);
                preChapterView.setEnabled(mIndex < chapters.size() - 1);
            } else {
                nextChapterView.setEnabled(mIndex < chapters.size() - 1);
                preChapterView.setEnabled(mIndex > 0);
            }
        }
    }

    /**
     * Builds the animator on first use, then starts it.
     */
    private void showTopBar() {
        initTopBarAnimators();
        if (topBarShowAnimator != null) {
            topBarShowAnimator.start();
        }
    }

    private void hideTopBar() {
        initTopHideAnimator();
        if (topBarHideAnimator != null) {
            topBarHideAnimator.start();
        }
    }

    private void showBottomBar() {
        // Button states and the turn-mode icon are refreshed before the bar slides in, so they
        // match the current mIndex and isVerticalMode.
        updateNavButtons();
        if (isVerticalMode) {
            turnModeButton.setImageResource(R.drawable.comic_reader_turn_mode_ver_icon);
        } else {
            turnModeButton.setImageResource(R.drawable.comic_reader_turn_mode_hor_icon);
        }
        initBottomShowAnimator();
        if (bottomBarShowAnimator != null) {
            bottomBarShowAnimator.start();
        }
    }

    private void hideBottomBar() {
        initBottomHideAnimator();
        if (bottomBarHideAnimator != null) {
            bottomBarHideAnimator.start();
        }
    }

    private void showChapterPanel() {

        // An empty list shows the failure view inside the loading area; the panel still slides in.
        if (chapters == null || chapters.size() <= 0) {
            setChapterPanelState(STATE_LOAD_FAILED);
        } else {
            setChapterPanelState(STATE_LOAD_COMPLETE);

            // Marks only the entry whose index string equals the current chapter's with isLocked
            // true and clears it on all others, then scrolls there; with no match the scroll goes
            // to position 0. Exceptions are printed and the panel still opens.
            if (pageInfo.currentChapter != null && !TextUtils.isEmpty(pageInfo.currentChapter.index)) {
                int index = 0;
                try {
                    for (int i = 0; i < chapters.size(); i++) {
                        if (pageInfo.currentChapter.index.equals(chapters.get(i).index)) {
                            chapters.get(i).isLocked = true;
                            index = i;
                        } else {
                            chapters.get(i).isLocked = false;
                        }
                    }
                    chapterAdapter.notifyDataSetChanged();
                    chapterListView.scrollToPosition(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        initChapterShowAnimator();
        if (chapterPanelShowAnimator != null) {
            chapterPanelShowAnimator.start();
        }
    }

    private void hideChapterPanel() {
        initChapterHideAnimator();
        if (chapterPanelHideAnimator != null) {
            chapterPanelHideAnimator.start();
        }
    }

    private void showTurnModePanel() {
        initTurnModeShowAnimator();
        if (turnModePanelShowAnimator != null) {
            turnModePanelShowAnimator.start();
        }
    }

    private void hideTurnModePanel() {
        initTurnModeHideAnimator();
        if (turnModePanelHideAnimator != null) {
            turnModePanelHideAnimator.start();
        }
    }

    /**
     * The first switch picks the content area or the loading area. The second picks the spinner or
     * the failure view inside the loading area. STATE_LOAD_COMPLETE leaves the inner views as they
     * were.
     */
    private void setChapterPanelState(int state) {
        switch (state) {
            case STATE_LOAD_COMPLETE:
                chapterPanelContent.setVisibility(View.VISIBLE);
                chapterLoadingPanel.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
            case STATE_LOAD_FAILED:
                chapterPanelContent.setVisibility(View.GONE);
                chapterLoadingPanel.setVisibility(View.VISIBLE);
                break;
        }

        switch (state) {
            case STATE_LOADING:
                chapterLoadingView.setVisibility(View.VISIBLE);
                chapterLoadFailView.setVisibility(View.GONE);
                break;
            case STATE_LOAD_FAILED:
                chapterLoadingView.setVisibility(View.GONE);
                chapterLoadFailView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the framework's internal status_bar_height dimension via reflection
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");
            // The field holds a resource id; its boxed value is turned into an int through its
            // string form, then resolved to pixels. Any failure in this chain falls back to the
            // app's own default dimension.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = (int) mContext.getResources().getDimension(x);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = (int) mContext.getResources().getDimension(R.dimen.comic_default_status_bar_height);
        }

        return statusBarHeight;
    }

    /**
     * Built once and reused. The status bar spacer and the bar are resized to bar height plus
     * status bar height so that the bar can slide fully off screen: with a 48 px bar and a 24 px
     * status bar the value runs from -72 to 0 over 300 ms.
     */
    private void initTopBarAnimators() {
        if (topBarShowAnimator == null) {
            int barHeight = (int) mContext.getResources().getDimension(R.dimen.comic_reader_top_bar_height);
            int statusBarHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusBarHeight;
            statusBarView.requestLayout();
            topBarLayout.getLayoutParams().height = barHeight + statusBarHeight;
            topBarLayout.requestLayout();
            topBarShowAnimator = ValueAnimator.ofInt(0 - barHeight - statusBarHeight, 0);
            topBarShowAnimator.setDuration(ANIM_DURATION);
            topBarShowAnimator.addUpdateListener(new TopBarMarginUpdater(this));
            topBarShowAnimator.addListener(new TopBarShowListener(this));
        }
    }

    /**
     * Repeats the sizing from initTopBarAnimators because either animator may be the first to be
     * built; this one runs from 0 to minus the combined height.
     */
    private void initTopHideAnimator() {
        if (topBarHideAnimator == null) {
            int barHeight = (int) mContext.getResources().getDimension(R.dimen.comic_reader_top_bar_height);

            int statusBarHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusBarHeight;
            statusBarView.requestLayout();
            topBarLayout.getLayoutParams().height = barHeight + statusBarHeight;
            topBarLayout.requestLayout();
            topBarHideAnimator = ValueAnimator.ofInt(0, 0 - barHeight - statusBarHeight);
            topBarHideAnimator.setDuration(ANIM_DURATION);
            topBarHideAnimator.addUpdateListener(new TopBarMarginAnimator(this));
            topBarHideAnimator.addListener(new TopBarHideListener(this));
        }
    }

    /**
     * Runs from minus the bottom bar height to 0, feeding FirstPanelMarginAnimator, with
     * FirstPanelShowListener attached for start and end events.
     */
    private void initBottomShowAnimator() {
        if (bottomBarShowAnimator == null) {
            int bottomBarHeight = (int) mContext.getResources().getDimension(R.dimen.comic_reader_bottom_bar_height);
            bottomBarShowAnimator = ValueAnimator.ofInt(0 - bottomBarHeight, 0);
            bottomBarShowAnimator.setDuration(ANIM_DURATION);
            bottomBarShowAnimator.addUpdateListener(new FirstPanelMarginAnimator(this));
            bottomBarShowAnimator.addListener(new FirstPanelShowListener(this));
        }
    }

    /**
     * Reverse of the show animator, from 0 to minus the bar height, with its own update and hide
     * listeners.
     */
    private void initBottomHideAnimator() {
        if (bottomBarHideAnimator == null) {
            int bottomBarHeight = (int) mContext.getResources().getDimension(R.dimen.comic_reader_bottom_bar_height);
            bottomBarHideAnimator = ValueAnimator.ofInt(0, 0 - bottomBarHeight);
            bottomBarHideAnimator.setDuration(ANIM_DURATION);
            bottomBarHideAnimator.addUpdateListener(new FirstPanelMarginUpdater(this));
            bottomBarHideAnimator.addListener(new FirstPanelHideListener(this));
        }
    }

    /**
     * Same pattern as the bottom bar, sized from the chapter panel height dimension.
     */
    private void initChapterShowAnimator() {
        if (chapterPanelShowAnimator == null) {
            int barHeight = (int) mContext.getResources().getDimension(R.dimen.comic_reader_chapter_panel_height);
            chapterPanelShowAnimator = ValueAnimator.ofInt(0 - barHeight, 0);
            chapterPanelShowAnimator.setDuration(ANIM_DURATION);
            chapterPanelShowAnimator.addUpdateListener(new SecondPanelMarginUpdater(this));
            chapterPanelShowAnimator.addListener(new SecondPanelShowListener(this));
        }
    }

    private void initChapterHideAnimator() {
        if (chapterPanelHideAnimator == null) {
            int barHeight = (int) mContext.getResources().getDimension(R.dimen.comic_reader_chapter_panel_height);
            chapterPanelHideAnimator = ValueAnimator.ofInt(0, 0 - barHeight);
            chapterPanelHideAnimator.setDuration(ANIM_DURATION);
            chapterPanelHideAnimator.addUpdateListener(new SecondPanelMarginAnimator(this));
            chapterPanelHideAnimator.addListener(new SecondPanelHideListener(this));
        }
    }

    /**
     * Same pattern again, sized from the turn-mode panel height dimension.
     */
    private void initTurnModeShowAnimator() {
        if (turnModePanelShowAnimator == null) {
            int barHeight = (int) mContext.getResources().getDimension(R.dimen.comic_turn_mode_panel_height);
            turnModePanelShowAnimator = ValueAnimator.ofInt(0 - barHeight, 0);
            turnModePanelShowAnimator.setDuration(ANIM_DURATION);
            turnModePanelShowAnimator.addUpdateListener(new ThirdPanelMarginUpdater(this));
            turnModePanelShowAnimator.addListener(new ThirdPanelShowListener(this));
        }
    }

    private void initTurnModeHideAnimator() {
        if (turnModePanelHideAnimator == null) {
            int barHeight = (int) mContext.getResources().getDimension(R.dimen.comic_turn_mode_panel_height);
            turnModePanelHideAnimator = ValueAnimator.ofInt(0, 0 - barHeight);
            turnModePanelHideAnimator.setDuration(ANIM_DURATION);
            turnModePanelHideAnimator.addUpdateListener(new ThirdPanelMarginAnimator(this));
            turnModePanelHideAnimator.addListener(new ThirdPanelHideListener(this));
        }
    }

    /**
     * Without pageInfo no request is made and the callback is never invoked.
     */
    public void loadChapter(Context context, RequestCallback listener) {
        if (pageInfo != null) {
            new ComicDetailRequest(pageInfo.comicId, context).request(listener);
        }
    }

    /**
     * Clears and refills the list in place so the adapter keeps the same instance; a null item or
     * null chapter list leaves it empty and isAscending unchanged. The adapter is not notified and
     * mIndex is not recomputed here.
     */
    public void setChapterList(ComicDetail item) {
        if (chapters == null) {
            chapters = new ArrayList<ComicChapter>();
        }
        chapters.clear();

        if (item != null && item.chapters != null) {
            saveContent = item.title;
            chapters.addAll(item.chapters);
            // Sorts by the natural order of ComicChapter, reverses it, then marks the order as
            // ascending, which is the layout the mIndex formulas expect.
            Collections.sort(chapters);
            Collections.reverse(chapters);
            isAscending = true;
            updateSortText();
            updateTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "0" when the payload has a non-empty id and every table update succeeds, and "1"
     * otherwise, including malformed JSON. The ChapterPage is parsed from the same raw string as
     * the JSON object.
     */
    public String processReaderData(String data) {
        String status = "1";
        try {
            JSONObject json = new JSONObject(data);
            ChapterPage item = new ChapterPage(data);

            if (!hasAddedShelf) {
                String add_shelf = json.optString("add_shelf");
                if (!TextUtils.isEmpty(add_shelf) && add_shelf.equals("1")) {
                    hasAddedShelf = true;
                }
            }

            String mComicId = json.optString("id");
            if (!TextUtils.isEmpty(mComicId)) {
                boolean result = true;
                if (isInShelf) {
                    // The non-short-circuit & makes every update run even after an earlier one
                    // fails, while result still ends false if any failed.
                    result = result & ComicDao.updateChapterInfo(mComicId, item.toJsonString(), "comic_shelf");
                    result = result & ComicDao.updateChapterInfo(mComicId, item.toJsonString(), "comic_history");
                } else {
                    // Outside the shelf, the shelf row is updated only when the comic exists in
                    // history; the history row is always updated.
                    if (ComicDao.existsInHistory(mComicId)) {
                        result = result & ComicDao.updateChapterInfo(mComicId, item.toJsonString(), "comic_shelf");
                    }

                    result = result & ComicDao.updateChapterInfo(mComicId, item.toJsonString(), "comic_history");
                }

                if (result) {
                    status = "0";
                }

                // Runs regardless of whether the writes succeeded.
                updateCurrentChapter(mComicId, item);
            } else {
                status = "1";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Replaces pageInfo.currentChapter only when the comic ids match, then recomputes mIndex from
     * the chapter number. With 10 chapters and index "3", ascending order gives 10 - 1 - 2 = 7 and
     * descending gives 2. Out-of-range results are clamped, so index "15" in descending order
     * becomes 9. A non-numeric index leaves mIndex as it was.
     */
    private void updateCurrentChapter(String comicId, ChapterPage currentChapter) {
        if (currentChapter != null) {
            // 更新当前章节信息
            if (pageInfo != null && TextUtils.equals(pageInfo.comicId, comicId)) {
                pageInfo.currentChapter = currentChapter;
            }
            try {
                if (chapters != null && chapters.size() > 0) {
                    mIndex = isAscending ? chapters.size() - 1 - (Integer.parseInt(currentChapter.index) - 1) : Integer.parseInt(currentChapter.index) - 1;
                    if (mIndex < 0) {
                        mIndex = 0;
                    }
                    if (mIndex >= chapters.size()) {
                        mIndex = chapters.size() - 1;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // ChapterReloadTask is handed to Utility.runOnUiThread so its view work runs on the
            // main thread whichever thread called this.
            Runnable chapterReloadTask = new ChapterReloadTask(this);
            Utility.runOnUiThread(chapterReloadTask);
        }
    }

    /**
     * "0" when the host activity was asked to finish, "1" when the context is not an Activity.
     */
    public String finishActivity() {
        String status = "1";
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
            status = "0";
        }

        return status;
    }

    /**
     * Writes pageInfo to the shelf on every call, but the success toast appears only while the
     * button is still enabled, that is, the first time. isInShelf is not changed here.
     */
    public void addToShelf() {
        if (pageInfo != null) {
            ComicDao.addToShelf(pageInfo);
            if (addShelfView.isEnabled()) {
                ToastManager.getInstance().showToast(mContext.getResources().getString(R.string.comic_bookshelf_add_success));
            }
            addShelfView.setText(mContext.getResources().getString(R.string.comic_reader_add_shelf_disable));
            addShelfView.setEnabled(false);
            HashMap<String, String> statData = new HashMap<String, String>();
            statData.put("type", "click");
            statData.put("from", "comic");
            statData.put("value", "editshelf");
            UbcStatistics.onEvent("435", statData);
        }
    }

    final void notifyPageTurn() {
        // Needs both a callback name and a web view; otherwise the turn is not sent.
        if (!TextUtils.isEmpty(jsCallbackName) && mWebView != null) {
            // Escape for embedding in a single-quoted JavaScript string literal
            String turnJson = buildTurnJson().replace("\\", "\\\\").replace("'", "\\'");
            // The payload is passed as a single-quoted string argument to the named page function.
            String url = "javascript:" + jsCallbackName + "('" + turnJson + "')";
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Gives {"status":"1"} when there is no current chapter id. Otherwise it gives status "0" with
     * params method "turn" and data cid, save_content, cp_chapter_id and index. It reads pageInfo
     * without a null check.
     */
    private String buildTurnJson() {
        JSONObject json = null;
        try {
            if (pageInfo.currentChapter == null || TextUtils.isEmpty(pageInfo.currentChapter.id)) {
                json = new JSONObject();
                json.put("status", "1");
            } else {
                json = new JSONObject();
                json.put("status", "0");
                JSONObject params = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("cid", pageInfo.currentChapter.id);
                data.put("save_content", saveContent);
                data.put("cp_chapter_id", pageInfo.currentChapter.chapterId);
                data.put("index", pageInfo.currentChapter.index);
                params.put("method", "turn");
                params.put("data", data);
                json.put("params", params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Horizontal (FULL_SCREEN) is sent as mode "1" and vertical (NONE_MODE) as "0". The payload
     * holds only fixed keys and values, so it goes into the quoted argument without the escaping
     * used for turns.
     */
    private void notifyModeChanged(int mode) {
        if (mode == FULL_SCREEN) {
            String url = "javascript:" + jsCallbackName + "('" + buildModeJson("1") + "')";
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        } else if (mode == NONE_MODE) {
            String url = "javascript:" + jsCallbackName + "('" + buildModeJson("0") + "')";
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    private String buildModeJson(String modeString) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("status", "0");
            JSONObject params = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("mode", modeString);
            params.put("method", "switchmode");
            params.put("data", data);
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private void notifyBarState() {
        // showbar is "0" only in NONE_MODE. This is called after every state change so the page
        // knows whether the bars cover it.
        String url = "javascript:" + jsCallbackName + "('" + buildBarJson((mState == NONE_MODE) ? "0" : "1") + "')";
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Produces a payload shaped like
     * {"status":"0","params":{"method":"switchbar","data":{"showbar":"1"}}}.
     */
    private String buildBarJson(String modeString) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("status", "0");
            JSONObject params = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("showbar", modeString);
            params.put("method", "switchbar");
            params.put("data", data);
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public void notifyExit() {
        String url = "javascript:" + jsCallbackName + "('" + buildExitJson() + "')";
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Exit payload with method "exitreader" and an empty string as data.
     */
    private String buildExitJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("status", "0");
            JSONObject params = new JSONObject();
            params.put("method", "exitreader");
            params.put("data", "");
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Every notify method reaches the page only after this has supplied the function name and web
     * view.
     */
    public void setWebView(String jsCallback, LightBrowserWebView webView) {
        mWebView = webView;
        jsCallbackName = jsCallback;
    }

    public void setPageInfo(ComicItem info) {

        // A null argument is ignored and the previous page info stays.
        if (info != null) {
            pageInfo = info;
            if (pageInfo.currentChapter != null) {
                // Shows the raw chapter title here; the numbered form comes only from
                // setChapterTitle.
                chapterTitleView.setText(pageInfo.currentChapter.title);
                if (!TextUtils.isEmpty(pageInfo.mStatus)) {
                    updateStateView.setVisibility(View.VISIBLE);
                    // Status "1" shows the completed label and "2" the serializing label; any
                    // other value hides the view.
                    if (pageInfo.mStatus.equals("1")) {
                        updateStateView.setText(mContext.getResources().getString(R.string.comic_state_complete));
                    } else if (pageInfo.mStatus.equals("2")) {
                        updateStateView.setText(mContext.getResources().getString(R.string.comic_state_serialize));
                    } else {
                        updateStateView.setVisibility(View.GONE);
                    }
                } else {
                    updateStateView.setVisibility(View.GONE);
                }
                try {
                    // The position here follows isAscending, as in updateCurrentChapter.
                    // With an empty list the clamp below gives -1, which updateNavButtons treats
                    // as no position.
                    mIndex = isAscending && chapters != null ? chapters.size() - 1 - (Integer.parseInt(pageInfo.currentChapter.index) - 1) : Integer.parseInt(pageInfo.currentChapter.index) - 1;
                    if (mIndex < 0) {
                        mIndex = 0;
                    }
                    if (chapters != null && mIndex >= chapters.size()) {
                        mIndex = chapters.size() - 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                chapterTitleView.setText(pageInfo.name);
            }

            // The same history check decides both the shelf button state and which tables later
            // progress writes go to.
            isInShelf = ComicDao.existsInHistory(pageInfo.comicId);
            if (isInShelf) {
                addShelfView.setText(mContext.getResources().getString(R.string.comic_reader_add_shelf_disable));
                addShelfView.setEnabled(false);
            } else {
                addShelfView.setText(mContext.getResources().getString(R.string.comic_reader_add_shelf_enable));
                addShelfView.setEnabled(true);
            }
            updateFloatInfo();
        }
    }

    /**
     * Only for comics in the shelf that have an id: the save runs as a ComicShelfAddTask on
     * TaskScheduler under the name "comic_save_process", off the calling thread.
     */
    public void saveProgress() {
        if (isInShelf && pageInfo != null && !TextUtils.isEmpty(pageInfo.comicId)) {
            ComicShelfAddTask runnable = new ComicShelfAddTask(this);
            TaskScheduler.execute(runnable, "comic_save_process");
        }
    }
}
