/*
 * Runs a screen where the user picks at most one word from each category of a cached word list,
 * counts the matching results with a background task, and can open a result page that posts the
 * chosen words. Two parallel lists drive it: categoryItems holds what the category grid shows, and
 * categoryStates holds each category's window of up to nine word indices plus the slot chosen in
 * that window. Picking a category fills the nine-slot tag grid from that window, and
 * refreshTagGrid can rotate the window and mark changed slots for an animated swap. A StateMachine
 * built on the activity's handler receives numbered events and calls back into the package-visible
 * show, hide and animate methods, many of which read a target state from the "to_state" extra of a
 * Bundle. Words can also be preselected from "key_explore_tags" in the launching or new intent.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.discovery.novel.data.ExploreWordCache;
import com.baidu.searchbox.discovery.novel.data.ExploreWordCache.ExploreWordGroup;
import com.baidu.searchbox.discovery.novel.state.ResultState;
import com.baidu.searchbox.discovery.novel.state.State;
import com.baidu.searchbox.discovery.novel.state.StateMachine;
import com.baidu.searchbox.discovery.novel.view.ExploreToolBar;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.task.TagCountTask;
import com.baidu.searchbox.ui.CountingTextView;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelExploreActivity extends BaseActivity {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
    View searchButton;
    TextView resultFloppy;
    Handler mHandler;
    TagGridAdapter tagAdapter;
    CategoryGridAdapter categoryAdapter;
    StateMachine stateMachine;
    FrameLayout tagGridOuter;
    FrameLayout categoryGridOuter;
    View defaultBookView;
    ExploreToolBar toolBar;
    /**
     * Index into categories of the category whose words fill the tag grid; -1 means none is chosen
     * yet.
     */
    int selectedCategoryIndex = -1;
    int finishedAnimationCount = 0;
    List<CategoryItem> categoryItems;
    List<CategoryState> categoryStates;
    /**
     * Number of tag slots whose text differs after the last rotation in refreshTagGrid.
     */
    int changedTagCount = 0;
    /** Set while changed tag texts fade to their new words; tag taps wait for it. */
    boolean tagsAnimating = false;
    /** Set while cleared category texts slide out; category taps wait for it. */
    boolean tagHideAnimating = false;
    /** Category texts still sliding out after a clear. */
    int clearedTagCount = 0;
    /**
     * Result count that showResultView counts up to; -1 until a value is stored.
     */
    int resultCount = -1;
    ScrollView mScrollView;
    /**
     * Time of the last count request, passed to its response handler; onKeyUp resets it to -1 when
     * leaving the result state with back.
     */
    long lastSearchTime = -1;
    boolean searchRequested = false;
    boolean resultReceived = false;
    List<ExploreWordGroup> categories;
    
    boolean tagGridShowing = false;
    boolean tagGridHiding = false;
    boolean hideAnimationPending = false;
    boolean showAnimationPending = false;
    
    View.OnClickListener itemClickListener = new ExploreItemClickListener(this);
    private FrameLayout searchFrame;
    private View resultView;
    private CountingTextView resultValueView;
    private TextView floppyArrowView;
    private View digitsBackView;
    private View mLoadingView;
    TextView searchButtonText;
    private FrameLayout toastLayout;
    private GridView categoryGrid;
    private GridView tagGrid;
    
    /**
     * Distance in pixels that a changed tag text slides left while fading out.
     */
    private int tagSlideDistance;
    /**
     * Start offset for the next category slide-out; animateCategoryOut adds 50 ms per call so
     * cleared categories leave one after another.
     */
    long hideStartOffset;
    /**
     * Start offset for the next tag fade; animateTagOut adds 50 ms per call, so three changed tags
     * start at s, s+50 and s+100 ms.
     */
    long showStartOffset;
    /**
     * Read from preferences in onCreate; true until markNotFirstEnter stores false.
     */
    boolean isFirstEnter = false;
    /** Set when the first tag ever is chosen; the tag selection toolbar then shows the guide once. */
    boolean pendingFirstEnterGuide = false;
    boolean resultShowing = false;
    
    @Override
    protected void onResume() {
        StatisticsHelper.onEvent(this, "015520");

        super.onResume();
    }

    /**
     * Called when this activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        // stateMachine is only built in resetViews, which onCreate skips when no categories load
        // and the activity finishes early, so it can still be null here.
        if (stateMachine != null) {
            stateMachine.clear();
        }
        super.onDestroy();
    }

    /**
     * The entrance of this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
        this.setContentView(R.layout.discovery_novel_explore_layout);

        // Load persistent property to see if the user enters this activity for
        // the first time.
        isFirstEnter = readFirstEnterFlag();

        // The handler must exist before resetViews, because the StateMachine is constructed on it.
        mHandler = createHandler();

        View title = findViewById(R.id.title_text);
        title.setOnClickListener(new ExploreCloseClickListener(this));

        categoryGridOuter = (FrameLayout) findViewById(R.id.category_grid_outer);
        categoryGrid = (GridView) findViewById(R.id.category_grid);

        tagGridOuter = (FrameLayout) findViewById(R.id.tag_grid_outer);
        tagGrid = (GridView) findViewById(R.id.tag_grid);

        digitsBackView = findViewById(R.id.novel_explore_search_digits_back);
        defaultBookView = findViewById(R.id.novel_explore_search_default_book);
        mLoadingView = findViewById(R.id.novel_explore_search_loading);
        searchButton = findViewById(R.id.search_button);
        searchButtonText = (TextView) findViewById(R.id.novel_explore_search_button_text);
        resultView = findViewById(R.id.novel_explore_result);
        resultValueView = (CountingTextView) findViewById(R.id.novel_explore_result_value);
        toastLayout = (FrameLayout) findViewById(R.id.toast_layout);

        searchFrame = (FrameLayout) findViewById(R.id.search_frame);
        mScrollView = (ScrollView) findViewById(R.id.explore_scroll);
        mScrollView.post(new ScrollToTopRunnable(this));

        // A non-positive result means the computed height would be at or below the minimum, and
        // the layout's own height is kept.
        int frameHeight = computeSearchFrameHeight();
        if (frameHeight > 0) {
            ViewGroup.LayoutParams params = searchFrame.getLayoutParams();
            params.height = frameHeight;
        }

        searchButton.setOnClickListener(new ActionButtonClickListener(this));
        resultValueView.setOnCountingListener(new CountChangeListener(this));

        categories = ExploreWordCache.getInstance(this)
                .getWordGroups();

        // Without word groups the screen has nothing to show, so it toasts and finishes; no
        // adapters or state machine are set up in that case.
        if (categories == null || categories.size() == 0) {
            if (DEBUG) {
                Log.e("NovelExploreActivity",
                        "Something went wrong when reading tags info!");
            }
            Toast.makeText(this, R.string.novel_explore_error_loading_tags,
                    Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            int categoryCount = categories.size();
            categoryItems = new ArrayList<CategoryItem>(categoryCount);
            categoryStates = new ArrayList<CategoryState>(categoryCount);
            // One display item and one selection state per category, at the same index, so both
            // lists stay the same length and order as categories.
            for (int i = 0; i < categoryCount; i++) {
                CategoryItem item = new CategoryItem();
                ExploreWordGroup category = categories.get(i);
                item.category = category.getKey();
                categoryItems.add(item);

                CategoryState state = new CategoryState();
                state.categoryIndex = i;
                state.selectedIndices = new ArrayList<Integer>();
                // -1 marks that no word is chosen yet; the empty index list is filled lazily by
                // refreshTagGrid.
                state.selectedSlot = -1;
                categoryStates.add(state);
            }

            categoryAdapter = new CategoryGridAdapter(this,
                    categoryItems);
            categoryGrid.setAdapter(categoryAdapter);

            tagAdapter = new TagGridAdapter(this);
            tagGrid.setAdapter(tagAdapter);

            toolBar = (ExploreToolBar) this.findViewById(R.id.tag_bar);
            toolBar.setRightButtonOnClickListener(new ExploreEditClickListener(this));
            toolBar.setLeftButtonOnClickListener(new ExploreHintClickListener(this));
            toolBar.setLeftButtonVisible(false);
            toolBar.setRightButtonVisible(true);

            // resetViews creates the state machine and hides every search widget before intent
            // tags can dispatch events.
            resetViews();

            Intent intent = this.getIntent();
            applyIntentTags(intent);
        }
    }

    /**
     * Handle on new Intent from last activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Tags from a new intent are applied over the current choices without rebuilding the
        // lists.
        applyIntentTags(intent);
    }

    /**
     * Set initial selected tag values according to the tags passed in the
     * intent.
     */
    private void applyIntentTags(Intent intent) {
        if (intent == null) {
            return;
        }
        String tags = intent.getStringExtra("key_explore_tags");
        boolean fromSearchResult = intent.getBooleanExtra(
                "key_explore_flag", false);
        if (!TextUtils.isEmpty(tags)) {
            List<String> tagList = new ArrayList<String>();
            // Words are separated by underscores and trimmed, and blanks are dropped: "a_ b_ _c"
            // gives [a, b, c].
            String[] strTags = tags.split("_");

            if (strTags != null) {
                for (String tag : strTags) {
                    if (!TextUtils.isEmpty(tag.trim())) {
                        tagList.add(tag.trim());
                    }
                }
            }

            // The size check keeps categoryStates.get(i) in range for every categoryItems index.
            if (tagList.size() > 0
                    && categoryItems.size() <= categoryStates.size()) {
                boolean applied = false;
                int slot = 0;
                for (int i = 0; i < categoryItems.size(); i++) {
                    CategoryItem item = categoryItems.get(i);
                    CategoryState state = categoryStates.get(i);

                    // check if the state is valid, if not, just skip
                    if (state.categoryIndex < 0
                            || state.categoryIndex >= categories.size()) {
                        continue;
                    }

                    ExploreWordGroup category = categories
                            .get(state.categoryIndex);

                    // The first remaining intent word that this category contains is taken, and
                    // removing it below means each word can fill only one category and each
                    // category takes at most one word.
                    for (int j = 0; j < tagList.size(); j++) {
                        if (category.containsWord(tagList.get(j))) {
                            slot = 0;
                            int startIndex = category
                                    .indexOf(tagList.get(j));
                            applied = true;
                            state.selectedSlot = slot;
                            state.selectedIndices.clear();
                            // The window starts at the matched word and wraps around, so the word
                            // sits in slot 0: with 20 words and a match at index 18 the window is
                            // 18, 19, 0, 1 … 6; with 5 words and a match at 3 it is 3, 4, 0, 1, 2.
                            int loopTime = Math.min(9, category
                                    .getCount());
                            for (int k = 0; k < loopTime; k++) {
                                int index = (startIndex + k)
                                        % category.getCount();
                                state.selectedIndices.add(index);
                            }
                            // Setting text marks the category as filled for countFilledCategories
                            // and shows the word in the category grid.
                            item.text = tagList.get(j);
                            item.clear = false;
                            tagList.remove(j);

                            break;
                        }
                    }
                }

                // An event is only dispatched when at least one word matched; the flag from
                // "key_explore_flag" picks event 5 instead of event 2.
                if (applied) {
                    if (fromSearchResult) {
                        stateMachine.dispatchEvent(5);
                    } else {
                        stateMachine.dispatchEvent(2);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        State currentState = stateMachine.getCurrentState();

        // Check state first
        boolean superMethodCalled = false;
        // In the result state back leaves the result with event 3; otherwise back closes an open
        // tag grid; in both cases the key is consumed and the base class is not asked.
        if (currentState != null && currentState instanceof ResultState) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                lastSearchTime = -1;
                stateMachine.dispatchEvent(3);
                superMethodCalled = true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && tagGridOuter.getVisibility() == View.VISIBLE) {
                hideTagGrid();
                superMethodCalled = true;
            }
        }
        if (!superMethodCalled) {
            superMethodCalled = super.onKeyUp(keyCode, event);
        }
        return superMethodCalled;
    }

    /**
     * Show floppy arrow.
     * 
     * @param text
     *            Text for floppy arrow.
     */
    final void showFloppyArrowText(String text) {
        // The arrow view is created on first use and then only its text and visibility change.
        ensureFloppyArrowView();
        if (!TextUtils.isEmpty(text)) {
            floppyArrowView.setText(text);
        }
        floppyArrowView.setVisibility(View.VISIBLE);
    }

    private void ensureFloppyArrowView() {
        if (this.floppyArrowView == null) {
            this.floppyArrowView = new TextView(this);
            floppyArrowView.setTextColor(0xFFFFFFFF);
            floppyArrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(
                            R.dimen.novel_explore_result_floppy_text));
            floppyArrowView
                    .setBackgroundResource(R.drawable.novel_explore_floppy_arrow_down_background);
            floppyArrowView.setGravity(Gravity.CENTER);
            int floppyHeight = getResources().getDimensionPixelSize(
                    R.dimen.novel_explore_result_floppy_height);
            int floppyWidth = getResources().getDimensionPixelSize(
                    R.dimen.novel_explore_result_floppy_width);
            // Top margin places the arrow so its bottom edge sits at the search frame bottom plus
            // the toolbar height plus the tag grid top margin, for example 600 + 48 + 10 − 40 =
            // 618 px; it uses the layout at creation time, so the search frame must already be
            // laid out.
            int movey = (searchFrame.getBottom()
                    + getResources().getDimensionPixelSize(
                            R.dimen.novel_explore_toolbar_height) + getResources()
                    .getDimensionPixelSize(
                            R.dimen.novel_explore_tag_grid_top_margin))
                    - floppyHeight;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    floppyWidth, floppyHeight, Gravity.CENTER_HORIZONTAL);
            params.setMargins(0, movey, 0, 0);
            this.toastLayout.addView(floppyArrowView, params);
        }
    }

    final void hideFloppyArrow() {
        if (this.floppyArrowView != null) {
            floppyArrowView.setVisibility(View.GONE);
        }
    }

    private void ensureResultFloppy() {
        // Created once and reused; tapping it goes to the retry listener.
        if (resultFloppy == null) {
            resultFloppy = new TextView(this);
            resultFloppy.setTextColor(0xFFFFFFFF);
            resultFloppy
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(
                                    R.dimen.novel_explore_result_floppy_text));
            resultFloppy.setGravity(Gravity.CENTER);
            resultFloppy.setClickable(true);
            resultFloppy.setBackgroundResource(R.drawable.
                    novel_explore_result_floppy_background_selector);
            resultFloppy.setOnClickListener(new ExploreRetryClickListener(this));
            
            int floppyHeight = getResources().getDimensionPixelSize(
                    R.dimen.novel_explore_result_floppy_height);
            int floppyWidth = getResources().getDimensionPixelSize(
                    R.dimen.novel_explore_result_floppy_width);
            // Top margin is the search frame top plus the search button's bottom minus a fixed
            // distance, so the bubble overlaps the lower part of the button.
            int movey = (searchFrame.getTop() + searchButton.getBottom()) - getResources().getDimensionPixelSize(R.dimen.novel_explore_result_floppy_bottom_distance);
            int padding_top = getResources().getDimensionPixelSize(R.dimen.novel_explore_result_floppy_top_padding);
            int padding_bottom = getResources().getDimensionPixelSize(R.dimen.novel_explore_result_floppy_bottom_padding);
            resultFloppy.setPadding(0, padding_top, 0, padding_bottom);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    floppyWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            params.setMargins(0, movey, 0, 0);
            this.toastLayout.addView(resultFloppy, params);
        }
    }
    
    final void showSearchResultCount(int count) {
        // The count is formatted into the resource string, and both the bubble and the search
        // button become tappable again.
        String text = String.format(getResources().getString(R.string.novel_explore_search_result_toast), count);
        showResultFloppyText(text);
        resultFloppy.setClickable(true);
        searchButton.setClickable(true);
    }

    final void showResultFloppyText(String text) {
        ensureResultFloppy();
        if (!TextUtils.isEmpty(text)) {
            resultFloppy.setText(text);
        } else {
            // An empty or null text blanks the bubble instead of keeping an earlier message.
            resultFloppy.setText("");
        }
        resultFloppy.setVisibility(View.VISIBLE);
    }

    final void hideResultFloppy() {
        if (resultFloppy != null) {
            resultFloppy.setVisibility(View.GONE);
        }
    }
    
    /**
     * Counts categories that currently show a chosen word; a cleared category has its text set to
     * null in CategoryGridAdapter.getView and stops counting.
     */
    final int countFilledCategories() {
        int counter = 0;
        if (categoryItems != null) {
            for (CategoryItem item : categoryItems) {
                if (item.text != null) {
                    counter++;
                }
            }
        }
        return counter;
    }

    /**
     * Collect selected tags from all categories.
     * 
     * @return A list of selected tags.
     */
    private List<String> collectSelectedTags() {
        List<String> list = new ArrayList<String>();
        for (CategoryState item : categoryStates) {
            // A category contributes its word only when its slot, its category index and the
            // stored word index are all in range, so categories with nothing chosen are skipped;
            // words come out in category order.
            if (item.selectedSlot >= 0
                    && item.selectedSlot < item.selectedIndices.size()) {
                int index = item.selectedIndices.get(item.selectedSlot).intValue();
                if (item.categoryIndex >= 0
                        && item.categoryIndex < categories.size()) {
                    ExploreWordGroup category = categories.get(item.categoryIndex);
                    if (index >= 0 && index < category.getCount()) {
                        list.add(category.getWord(index));
                    }
                }
            }
        }
        return list;
    }

    final void startSearchResultActivity() {
        // buildPostData returns null when no word is chosen, and then no activity is started.
        String postData = buildPostData(collectSelectedTags());
        if (postData != null) {
            Intent intent = new Intent(this, DiscoveryNovelSecondActivity.class);
            intent.putExtra("key_novel_title", this.getResources()
                    .getString(R.string.novel_explore_search_result_title));
            String searchUrl = SearchBoxConfig.getCombSearchUrl();
            searchUrl = UrlProcessor.getInstance(this).processUrl(searchUrl);
            intent.putExtra("key_request_url", searchUrl);
            intent.putExtra("key_request_method", "post");
            intent.putExtra("key_request_postdata", postData);
            intent.putExtra("key_need_params", true);
            Utility.startActivitySafely(this, intent);
        }
    }

    private String buildPostData(List<String> tagList) {
        StringBuilder tagString = new StringBuilder();
        if (tagList != null) {
            // Non-empty tags are joined with underscores: [a, "", b] gives "a_b", posted as
            // data={"tag":"a_b"}.
            for (String tag : tagList) {
                if (!TextUtils.isEmpty(tag)) {
                    if (tagString.length() > 0) {
                        tagString.append("_");
                    }
                    tagString.append(tag);
                }
            }
        }

        String postData = null;
        if (tagString.length() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("tag", tagString.toString());
                StringBuilder resultData = new StringBuilder();
                resultData.append("data=");
                resultData.append(json.toString());
                postData = resultData.toString();
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            postData = null;
        }

        return postData;
    }

    final void startSearch() {
        // Without a network connection no task runs: a toast is shown and event 3 is dispatched to
        // the state machine.
        if (!Utility.isNetworkConnected(this)) {
            Toast.makeText(this,
                    getResources().getString(R.string.novel_net_error),
                    Toast.LENGTH_LONG).show();
            stateMachine.dispatchEvent(3);
        } else {
            lastSearchTime = System.currentTimeMillis();

            // The request time travels with the callback so the response handler receives the time
            // this request was sent.
            long sendTime = lastSearchTime;
            List<String> tags = collectSelectedTags();
            
            TagCountTask task = new TagCountTask(tags);
            task.setCallback(new ExploreResponseHandler(this, sendTime));
            task.execute();
        }
    }

    /**
     * Rebuilds the nine tag items for the selected category and returns false when the selected
     * index is out of range. With fromMachine true it also rotates the window to the next words
     * and flags the slots whose text changed. The adapter is not notified here.
     */
    final boolean refreshTagGrid(boolean fromMachine) {
        // Refresh tag grid, return if succeed
        boolean success = false;
        if (categories != null && selectedCategoryIndex >= 0
                && selectedCategoryIndex < categories.size()
                && selectedCategoryIndex < categoryStates.size()) {
            ExploreWordGroup category = categories
                    .get(selectedCategoryIndex);
            CategoryState state = categoryStates
                    .get(selectedCategoryIndex);
            // getTagItems returns the adapter's own list, so it is copied before being cleared and
            // refilled in place; the copy, here named newTagItems, holds the previous texts for
            // the comparison below.
            List<TagItem> oldTagItems = tagAdapter.getTagItems();
            List<TagItem> newTagItems = new ArrayList<TagItem>();
            for (int i = 0; i < oldTagItems.size(); i++) {
                newTagItems.add(oldTagItems.get(i));
            }

            oldTagItems.clear();

            // Update indices according to animation and data
            if (state.selectedIndices.size() > 0 && fromMachine
                    && category.getCount() > 9) {
                int startIndex = 0;
                // When the chosen word sits in the last slot it is also the last index, so the
                // word before it sets where the next page starts.
                if (state.selectedSlot == 8
                        && state.selectedIndices.size() > 1) {
                    startIndex = state.selectedIndices
                            .get(state.selectedIndices.size() - 2)
                            .intValue();
                } else {
                    startIndex = state.selectedIndices
                            .get(state.selectedIndices.size() - 1)
                            .intValue();
                }
                startIndex++;
                startIndex = startIndex % category.getCount();

                int selectedIndex = -1;
                if (state.selectedSlot >= 0) {
                    selectedIndex = state.selectedIndices
                            .get(state.selectedSlot).intValue();
                }

                // The chosen slot keeps its word and the other slots take the following words,
                // skipping the chosen one once. With 20 words, window 0…8 and slot 2, the start is
                // 9 and the new window is 9, 10, 2, 11, 12, 13, 14, 15, 16; with slot 8 it is 9 …
                // 16, 8.
                state.selectedIndices.clear();
                int advance = 0;
                for (int i = 0; i < 9; i++) {
                    if (i == state.selectedSlot) {
                        state.selectedIndices.add(selectedIndex);
                    } else {
                        int index = (startIndex + advance)
                                % category.getCount();
                        if (index == selectedIndex) {
                            advance++;
                            index = (startIndex + advance)
                                    % category.getCount();
                        }
                        state.selectedIndices.add(index);
                        advance++;
                    }
                }
            } else if (state.selectedIndices.size() == 0) {
                // Fill initial indices
                int loopTime = Math.min(category.getCount(), 9);
                for (int i = 0; i < loopTime; i++) {
                    state.selectedIndices.add(i);
                }
            }

            // Update adapter data
            for (int i = 0; i < state.selectedIndices.size(); i++) {
                int index = state.selectedIndices.get(i).intValue();
                TagItem item = new TagItem();
                item.tagText = category.getWord(index);
                oldTagItems.add(item);
            }

            // The grid always has nine items; categories with fewer words are padded with blank
            // items, which getView disables.
            for (int i = state.selectedIndices.size(); i < 9; i++) {
                TagItem item = new TagItem();
                item.tagText = "";
                oldTagItems.add(item);
            }

            // Each slot whose text differs gets the old text as previousText and the changed flag,
            // so getView first shows the old word and then animates the swap; changedTagCount
            // holds how many slots changed.
            if (fromMachine && newTagItems.size() <= oldTagItems.size()) {
                int count = 0;
                for (int i = 0; i < newTagItems.size(); i++) {
                    TagItem oldItem = newTagItems.get(i);
                    TagItem newItem = oldTagItems.get(i);
                    if (!oldItem.tagText.equals(newItem.tagText)) {
                        count++;
                        newItem.previousText = oldItem.tagText;
                        newItem.changed = true;
                    }
                }
                changedTagCount = count;
            }

            // The highlight follows the chosen slot, which rotation keeps in place.
            if (state.selectedSlot >= 0) {
                tagAdapter.selectPosition(state.selectedSlot);
            } else {
                tagAdapter.clearSelection();
            }

            success = true;
        }
        return success;
    }

    /**
     * View holder stored in each tag cell's tag; position is the slot last bound to the cell.
     */
    static class TagViewHolder {
        TextView text;
        View mask;
        int position;
        boolean selected = false;
    }

    /**
     * View holder for a category cell, holding its name and chosen-word texts.
     */
    static class CategoryViewHolder {
        TextView categoryName;
        TextView tagText;
        int position;
    }

    /**
     * Adapter for the category grid over the activity's categoryItems list; it shows each category
     * name with its chosen word and plays the slide-out when a word is cleared.
     */
    class CategoryGridAdapter extends BaseAdapter {
        private final List<CategoryItem> categoryItems;
        private Context mContext;

        public CategoryGridAdapter(Context context,
                List<CategoryItem> items) {
            mContext = context;
            this.categoryItems = items;
        }

        // ---------------EXTERNAL CONTROL METHOD---------------

        private boolean mEnabled = true;

        public void setEnabled(boolean enabled) {
            this.mEnabled = enabled;
        }

        // ---------------ADAPTER's METHOD---------------

        @Override
        public int getCount() {
            return categoryItems == null ? 0 : categoryItems.size();
        }

        @Override
        public Object getItem(int position) {
            return (categoryItems != null && position >= 0 && position < categoryItems
                    .size()) ? categoryItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (DEBUG) {
                Log.d("NovelExploreActivity",
                        "getView(int, View, ViewGroup) in CategoryGridAdapter");
            }

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.novel_explore_tag_grid_item, parent, false);
                CategoryViewHolder holder = new CategoryViewHolder();
                holder.categoryName = (TextView) view
                        .findViewById(R.id.tag_category);
                holder.tagText = (TextView) view
                        .findViewById(R.id.tag_text);
                view.setTag(holder);
            }

            // Data is only bound when position equals the parent's current child count; every
            // other call returns the view as it is, so the one-shot clear flag is only used on
            // that path.
            if (parent != null && parent.getChildCount() != position) {
                return view;
            }

            CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
            // Stops any slide-out left over on a recycled cell before new text is bound.
            holder.categoryName.clearAnimation();
            holder.tagText.clearAnimation();

            CategoryItem item = categoryItems.get(position);
            holder.categoryName.setText(item.category);
            holder.tagText.setText(item.text);
            holder.tagText.setVisibility(TextUtils
                    .isEmpty(item.text) ? View.GONE : View.VISIBLE);
            holder.position = position;

            // The old word is bound first and the item is then emptied, so the slide-out plays
            // over the previous text while the item already counts as unfilled.
            if (item.clear) {
                item.clear = false;
                item.text = null;
                animateCategoryOut(view);
            }

            holder.categoryName.setEnabled(mEnabled);
            view.setEnabled(mEnabled);

            view.setOnClickListener(itemClickListener);

            return view;
        }
    }

    /**
     * Selection state of one category: categoryIndex points into categories, selectedIndices is
     * the window of word indices shown in the nine slots, and selectedSlot is the chosen position
     * in that window or -1.
     */
    static class CategoryState {
        int selectedSlot;
        List<Integer> selectedIndices;
        int categoryIndex;
    }

    /**
     * Adapter for the nine-slot tag grid; refreshTagGrid fills its list in place and sets the
     * highlighted slot.
     */
    class TagGridAdapter extends BaseAdapter {
        private final List<TagItem> tagItems = new ArrayList<TagItem>(9);
        private Context mContext;
        /**
         * Slot drawn with the mask and selected state; -1 highlights none.
         */
        private int selectedPosition = -1;

        public TagGridAdapter(Context context) {
            mContext = context;
        }

        public List<TagItem> getTagItems() {
            return tagItems;
        }

        public void clearSelection() {
            selectedPosition = -1;
        }

        public void selectPosition(int position) {
            selectedPosition = position;
        }

        // ---------------EXTERNAL CONTROL METHOD---------------

        private boolean mEnabled = true;

        public void setEnabled(boolean enabled) {
            this.mEnabled = enabled;
        }

        // ---------------ADAPTER's METHOD---------------

        @Override
        public int getCount() {
            return tagItems == null ? 0 : tagItems.size();
        }

        @Override
        public Object getItem(int position) {
            return (tagItems != null && position >= 0 && position < tagItems
                    .size()) ? tagItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.novel_explore_tag_grid_sub_item, parent,
                        false);
                TagViewHolder holder = new TagViewHolder();
                holder.text = (TextView) view.findViewById(R.id.tag);
                holder.mask = view.findViewById(R.id.mask);
                view.setTag(holder);
            }

            // As in the category adapter, only the call whose position equals the parent's child
            // count binds data and starts the swap animation.
            if (parent != null && parent.getChildCount() != position) {
                return view;
            }

            TagViewHolder holder = (TagViewHolder) view.getTag();

            TagItem item = tagItems.get(position);
            // A changed slot first shows its previous word; animateTagOut hands the new word to
            // the fade listener, and the flag is cleared so the swap runs once.
            String text = item.changed ? item.previousText
                    : item.tagText;
            holder.text.setText(text);

            if (item.changed) {
                item.changed = false;
                animateTagOut(view, item.tagText);
            }

            if (position == selectedPosition) {
                holder.selected = true;
                holder.mask.setVisibility(View.VISIBLE);
                view.setSelected(true);
            } else {
                holder.selected = false;
                holder.mask.setVisibility(View.GONE);
                view.setSelected(false);
            }

            holder.position = position;
            holder.text.setEnabled(mEnabled);
            view.setEnabled(mEnabled);

            view.setOnClickListener(itemClickListener);

            // Blank padding slots from refreshTagGrid end up disabled; slots holding a word end up
            // enabled.
            if (item.tagText.equals("")) {
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
            return view;
        }
    }

    private Handler createHandler() {
        return new ExploreHandler(this);
    }

    /**
     * One tag slot: tagText is the current word or "" for padding, previousText the word it
     * replaces while changed is set.
     */
    static class TagItem {
        String tagText;
        String previousText;
        boolean changed = false;
    }

    /**
     * One category cell: text is the chosen word or null, and clear asks the next bind to empty it
     * with a slide-out.
     */
    static class CategoryItem {
        String category;
        String text;
        boolean clear = false;
        boolean enabled = true;
    }

    private void resetViews() {
        stateMachine = new StateMachine(mHandler);
        // Also read by animateTagOut for the slide distance, so it must be set before any tag
        // swap.
        tagSlideDistance = getResources().getDimensionPixelSize(
                R.dimen.hotspot_item_paddingLess);
        defaultBookView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        searchButton.setClickable(false);
        searchButtonText.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        digitsBackView.setVisibility(View.GONE);
    }

    final void showDefaultBook() {
        toolBar.setRightButtonEnabled(false);
        defaultBookView.setVisibility(View.VISIBLE);
    }

    final void animateToSearchButton(Bundle args) {
        if (args != null) {
            int targetState = args.getInt("to_state", -1);
            // Target state 2 animates the default book out and the search button in, reusing one
            // zoom animation for the button and its label; target state 3 switches at once and
            // leaves the button not tappable.
            if (targetState == 2) {
                // Hide default book
                Animation slideOut = AnimationUtils.loadAnimation(this,
                        R.anim.novel_explore_default_book_out);
                slideOut.setAnimationListener(new DefaultBookOutListener(this));
                defaultBookView.startAnimation(slideOut);

                Animation zoomIn = AnimationUtils.loadAnimation(this,
                        R.anim.novel_explore_search_button_in);
                zoomIn.setAnimationListener(new SearchButtonInListener(this));
                searchButton.startAnimation(zoomIn);
                searchButtonText.startAnimation(zoomIn);
            } else if (targetState == 3) {
                defaultBookView.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setClickable(false);
                searchButtonText.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showStartSearchButton() {
        toolBar.setRightButtonEnabled(true);
        searchButton.setClickable(true);
        searchButton.setVisibility(View.VISIBLE);
        searchButtonText.setVisibility(View.VISIBLE);
        // Besides showing the button, the toolbar's right button is enabled again, which
        // showDefaultBook turns off.
        searchButtonText.setText(getResources().getString(
                R.string.novel_explore_click_to_start));
    }

    final void hideSearchButton(Bundle args) {
        if (args != null) {
            int targetState = args.getInt("to_state", -1);
            // Target state 1 hides the button and label; target state 3 only stops taps and leaves
            // the button on screen.
            if (targetState == 1) {
                searchButton.setVisibility(View.GONE);
                searchButtonText.setVisibility(View.GONE);
            } else if (targetState == 3) {
                searchButton.setClickable(false);
            }
        }
    }

    final void showSearchingState() {
        // Controls are disabled for the whole search; restoreSearchButton turns them back on for
        // target state 2.
        setControlsEnabled(false);
        searchButtonText.setText(getResources().getString(
                R.string.novel_explore_searching));
        mLoadingView.setVisibility(View.VISIBLE);
        digitsBackView.setVisibility(View.VISIBLE);
        Animation slideIn = AnimationUtils.loadAnimation(this,
                R.anim.novel_explore_search_circle_in);
        mLoadingView.startAnimation(slideIn);
    }

    final void restoreSearchButton(Bundle args) {
        if (args != null) {
            int targetState = args.getInt("to_state", -1);
            // Target state 4 only hides the label; target state 2 re-enables controls and taps and
            // removes the loading views.
            if (targetState == 4) {
                searchButtonText.setVisibility(View.GONE);
            } else if (targetState == 2) {
                setControlsEnabled(true);
                searchButton.setClickable(true);
                mLoadingView.setVisibility(View.GONE);
                digitsBackView.setVisibility(View.GONE);
            }
        }
    }

    final void showResultView() {
        resultView.setVisibility(View.VISIBLE);
        // Counts up to the stored resultCount; the counting callbacks go to the
        // CountChangeListener set in onCreate.
        resultValueView.setTargetValue(this.resultCount);
        resultValueView.startCounting(true);
    }

    final void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        digitsBackView.setVisibility(View.GONE);
    }

    final void hideResultView(Bundle args) {
        if (args != null) {
            int targetState = args.getInt("to_state", -1);
            // Both target states hide the result view and the result bubble; state 2 keeps the
            // search button tappable, state 1 hides it.
            if (targetState == 2) {
                searchButton.setClickable(true);
                resultView.setVisibility(View.GONE);
                hideResultFloppy();
            } else if (targetState == 1) {
                searchButton.setVisibility(View.GONE);
                resultView.setVisibility(View.GONE);
                hideResultFloppy();
            }
        }
    }

    final void showTagGrid() {
        Animation tagGridIn = AnimationUtils.loadAnimation(this,
                R.anim.scale_fade_in);
        tagGridIn.setDuration(280);
        tagGridIn.setAnimationListener(new TitleAnimationEndListener(this));
        Animation hiddenOut = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_bottom);
        hiddenOut.setDuration(200);
        hiddenOut.setAnimationListener(new HideViewAnimationListener(this));
        // The showing flags are set before the animations start, and both containers drop any
        // running animation first, so a quick reversal starts from a known state.
        tagGridShowing = true;
        showAnimationPending = true;

        categoryGridOuter.clearAnimation();
        tagGridOuter.clearAnimation();
        categoryGridOuter.startAnimation(hiddenOut);
        // The tag grid becomes visible before its scale-in starts.
        tagGridOuter.setVisibility(View.VISIBLE);
        tagGridOuter.startAnimation(tagGridIn);
    }

    final void hideTagGrid() {
        Animation tagListIn = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom);
        
        tagListIn.setAnimationListener(new ReleaseAnimationLockListener(this));
        Animation tagGridOut = AnimationUtils.loadAnimation(this,
                R.anim.scale_fade_out);
        tagGridOut.setAnimationListener(new TagSwitchController(this));
        tagGridHiding = true;
        hideAnimationPending = true;
        tagGridOuter.clearAnimation();
        categoryGridOuter.clearAnimation();
        // The category grid is made visible for its slide-in, while the tag grid stays visible
        // here until its fade-out ends.
        categoryGridOuter.startAnimation(tagListIn);
        categoryGridOuter.setVisibility(View.VISIBLE);
        tagGridOuter.startAnimation(tagGridOut);
    }

    private void animateTagOut(View view, String tagText) {
        TagViewHolder holder = (TagViewHolder) view.getTag();
        // Slides the text left by tagSlideDistance while fading to transparent over 133 ms; the
        // listener receives the holder and the new word.
        TranslateAnimation translate = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                -tagSlideDistance, TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(translate);
        animSet.addAnimation(alpha);

        animSet.setDuration(133);
        animSet.setStartOffset(showStartOffset);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setAnimationListener(new TagTextFadeListener(this, holder, tagText));

        showStartOffset += 50;
        holder.text.clearAnimation();
        holder.text.setVisibility(View.INVISIBLE);
        holder.text.startAnimation(animSet);
    }

    private void animateCategoryOut(View view) {
        if (DEBUG) {
            Log.d("NovelExploreActivity", "hideTagInAnimation(View)");
        }
        
        CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
        // Both texts move down by their own distances over 400 ms and stay there because of
        // fillAfter; only the word text's animation has a listener, so each cleared category
        // reports once.
        TranslateAnimation titleAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                getResources().getDimensionPixelSize(
                R.dimen.novel_explore_category_grid_item_main_hide_ydelta));
        titleAnimation.setDuration(400);
        titleAnimation.setStartOffset(hideStartOffset);
        titleAnimation.setFillAfter(true);
        
        TranslateAnimation tagTextAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                getResources().getDimensionPixelSize(
                R.dimen.novel_explore_category_grid_item_sub_hide_ydelta));
        tagTextAnimation.setDuration(400);
        tagTextAnimation.setStartOffset(hideStartOffset);
        tagTextAnimation.setFillAfter(true);
        tagTextAnimation.setAnimationListener(new SubHideAnimationListener(this));
        
        hideStartOffset += 50;
        holder.categoryName.startAnimation(titleAnimation);
        holder.tagText.startAnimation(tagTextAnimation);
    }
    
    /**
     * Both adapters are notified so every visible cell rebinds and applies the new enabled flag.
     */
    final void setControlsEnabled(boolean enabled) {
        toolBar.setEnabled(enabled);
        tagAdapter.setEnabled(enabled);
        tagAdapter.notifyDataSetChanged();
        categoryAdapter.setEnabled(enabled);
        categoryAdapter.notifyDataSetChanged();
    }
    
    private int getStatusBarHeight() {
        try {
            // The status bar height is read from the platform's internal dimension by reflection;
            // any failure returns 0.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            if (clazz != null) {
                Object object = clazz.newInstance();
                Field height_field = clazz.getField("status_bar_height");
                if (object != null && height_field != null) {
                    Object temp = height_field.get(object);
                    if (temp != null) {
                        int height_id = Integer.parseInt(temp.toString());
                        return this.getResources().getDimensionPixelSize(height_id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    private int computeSearchFrameHeight() {
        int displayHeight = Utility.getDisplayHeight(this);
        // Frame height is the display height minus the status bar and the rest of the fixed
        // content, for example 1920 − 72 − 1200 = 648 px.
        int frameHeight = displayHeight - getStatusBarHeight() - 
                getResources().getDimensionPixelSize(R.dimen.novel_explore_except_search_frame_height);
        if (frameHeight <= getResources().getDimensionPixelSize(R.dimen.novel_explore_search_frame_min_height)) {
            return -1;
        }
        return frameHeight;
    }
    
    private boolean readFirstEnterFlag() {
        // getPreferences uses a preference file private to this activity.
        return getPreferences(MODE_PRIVATE).getBoolean("SHARE_PREFERENCE_KEY_IS_FIRST_ENTER_NOVEL_EXPLORE", true);
    }
    
    final void markNotFirstEnter() {
        // Stores false so later visits read the flag as not first.
        getPreferences(MODE_PRIVATE).edit().putBoolean("SHARE_PREFERENCE_KEY_IS_FIRST_ENTER_NOVEL_EXPLORE", false).commit();
    }
}
