/*
 * Runs the novel search screen: a floating search box whose typed text drives suggestion requests,
 * and whose chosen word is sent to the novel result activity as POST data. onCreateView builds and
 * styles the views and posts a delayed init. init runs once: it adds the suggestion list, connects
 * the adapter to the suggestion engine and sets initialized. After that, each text change goes
 * through QueryTextWatcher into applyQuery, and a debounced SuggestionUpdateTask asks the engine
 * for suggestions; when an engine query is cancelled, a delayed refresh reloads the adapter. All
 * these delayed tasks share mHandler, and onDestroy removes them.
 */
package com.baidu.searchbox.discovery.novel.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.SwipeListView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelSearchResultActivity;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.SearchTaskBase;
import com.baidu.searchbox.search.source.SearchSourceManager;
import com.baidu.searchbox.ui.FloatSearchBoxLayout;
import com.baidu.searchbox.ui.SearchSuggestionView;
import com.baidu.searchbox.ui.SuggestionItemActionListener;
import com.baidu.searchbox.ui.SuggestionsAdapter;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelSearchFrame extends com.baidu.searchbox.frame.SearchFrameBase implements SuggestionItemActionListener {
    /**
     * Gates stack traces and debug logging.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Created in onCreateView. Carries the delayed init, suggestion update and refresh tasks, and
     * input-method results through FrameHandler.
     */
    protected Handler mHandler;

    protected EditText searchInput;

    /**
     * The current query as set by applyQuery. It is null until the first text change or showQuery,
     * and never null afterwards, because applyQuery turns null into an empty string.
     */
    protected String query;
    /**
     * The query before the last applyQuery call. QueryTextWatcher reads it to decide when to
     * record the input start time.
     */
    private String previousQuery = "";
    protected SuggestionsAdapter suggestionsAdapter;
    public FloatSearchBoxLayout searchBox = null;

    protected NovelSugSearchable suggestionEngine;

    private SuggestionCallback suggestionCallback;

    private SwipeListView suggestionList;

    private RelativeLayout mRootView;

    private View mSearchFrameView;

    /**
     * A single shared instance, so that scheduleSuggestionUpdate can remove a pending run before
     * it posts a new one.
     */
    private final Runnable suggestionUpdater = new SuggestionUpdateTask(this);

    /**
     * Set at the end of init. Suggestion requests and list visibility both check it, because they
     * need the list and callback that init creates.
     */
    private boolean initialized = false;

    private final FloatSearchBoxLayout.CommandListener searchBoxListener = new SearchCommandHandler(this);

    private View.OnClickListener tagClickListener = new TagClickListener(this);

    /**
     * Kept as a field so that handleInputResult can cancel the delayed post when it runs init
     * early.
     */
    private Runnable initRunnable = new InitTask(this);

    public NovelSearchFrame(Activity activity, Bundle savedInstanceState) {
        super(activity, savedInstanceState);
    }



    /**
     * Searches with the box's typed query, so fromSuggestion is false.
     */
    final void onSearchGo(FloatSearchBoxLayout.SearchRequest request) {
        startResultActivity(request.query, false);
    }

    /**
     * Opens the result activity with a POST request to the configured search URL, using the body
     * from buildPostData, then finishes the host activity.
     */
    final void startResultActivity(String query, boolean fromSuggestion) {
        Intent intent = new Intent(mActivity, DiscoveryNovelSearchResultActivity.class);
        intent.putExtra("key_request_url", SearchBoxConfig.getSearchUrl());
        intent.putExtra("key_request_method", "post");
        intent.putExtra("key_request_postdata", buildPostData(query, fromSuggestion));
        intent.putExtra("key_novel_title", getContext().getString(R.string.novel_search_result));
        intent.putExtra("key_need_params", true);
        mActivity.startActivity(intent);
        finish();
    }

    /**
     * Builds the body as data= followed by a JSON object. For example, query abc from a suggestion
     * gives word abc plus fromaction sug_name. A null query leaves word out, because
     * JSONObject.put with a null value removes the key. On a JSONException the trace is printed
     * only in debug, and whatever was filled in is still sent.
     */
    private String buildPostData(String query, boolean fromSuggestion) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("word", query);
            if (fromSuggestion) {
                obj.put("fromaction", "sug_name");
            }
        } catch (JSONException e) {
            if (DEBUG)
                e.printStackTrace();
        }
        return "data=" + obj.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    final void finish() {
        mActivity.finish();
    }

    /**
     * Inflates the screen, restyles the search box, its panel, cancel text and clear image, hooks
     * up the input listeners and the adapter, then schedules init. The suggestion list itself is
     * added later, by init.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new FrameHandler(this);
        mSearchFrameView = inflater.inflate(R.layout.novel_search, container, false);
        mRootView = (RelativeLayout)mSearchFrameView.findViewById(R.id.search_root_id);
        searchBox = (FloatSearchBoxLayout)mSearchFrameView.findViewById(R.id.float_MainRoot);
        searchBox.setSourceFrame("novel");
        searchBox.setEnableStartSearch(false);
        searchBox.setEnableUpdateKeyWords(false);

        searchBox.setSearchBoxCommandListener(searchBoxListener);
        searchBox.applyThemeMode(true);
        searchBox.setBackgroundResource(R.drawable.white_drawable);
        searchBox.setPadding(getResources().getDimensionPixelOffset(R.dimen.novel_search_layout_left_padding),
                             searchBox.getPaddingTop(), 0, 0);
        // editorActionListener is declared further down, but field initializers run at
        // construction, so it is already set here.
        searchBox.setOnEditorActionListener(editorActionListener);
        RelativeLayout searchPanel =
                (RelativeLayout)searchBox.findViewById(R.id.float_SearchPanel);
        searchPanel.setBackgroundResource(R.drawable.novel_sug_searchbox_panel_bg);
        searchPanel.setPadding(0, 0, 0, 0);
        TextView cancel = (TextView)searchBox.findViewById(R.id.float_search_or_cancel);
        cancel.setBackgroundResource(R.drawable.white_drawable);

        ImageView clearImg = (ImageView)searchBox.findViewById(R.id.float_clear_content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)clearImg.getLayoutParams();
        lp.width = lp.height = getResources().getDimensionPixelOffset(R.dimen.novel_float_clear_image_width);
        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.novel_float_clear_image_right_margin);
        clearImg.setLayoutParams(lp);
        clearImg.setImageResource(R.drawable.searchbox_float_search_clear_img_selector);

        searchInput = (EditText)searchBox.findViewById(R.id.SearchTextInput);
        // Each text change passes through applyQuery and, once init has run, schedules a
        // suggestion request.
        searchInput.addTextChangedListener(new QueryTextWatcher());
        searchInput.requestFocus();
        searchInput.setTextColor(getResources().getColor(R.color.novel_sug_query_color));
        searchInput.setHintTextColor(getResources().getColor(R.color.novel_sug_query_hint_color));
        searchBox.setVoiceVisible(false);
        searchBox.updateSearchMode();
        suggestionsAdapter = new SuggestionsAdapter(mActivity, inflater, SuggestionsAdapter.SuggestionType.NORMAL);
        suggestionsAdapter.setHandler(mHandler);
        suggestionsAdapter.setTextClickListener(tagClickListener);
        suggestionEngine = new NovelSugSearchable(mActivity);
        // Initialize after a delay unless the input method result triggers it earlier
        mHandler.postDelayed(initRunnable, 1500L);

        return mSearchFrameView;
    }

    /**
     * Runs from the delayed initRunnable or from handleInputResult, whichever comes first. The
     * initialized flag makes every later call do nothing.
     */
    protected void init() {
        if (!initialized) {
            inflateSuggestionList(LayoutInflater.from(mActivity));
            // EmptySuggestionSource appends matched items to the history list and ignores query
            // and loading updates.
            suggestionsAdapter.setHelper(new EmptySuggestionSource());
            suggestionsAdapter.setSuggestionClickListener(this);
            if (suggestionEngine != null) {
                // Fills the adapter with whatever the engine already holds for the current query.
                suggestionsAdapter.updateData(suggestionEngine.getSuggestions(), SuggestionsAdapter.SuggestionType.NORMAL, getQuery());
            }
            suggestionCallback = new SuggestionCallback();

            if (suggestionEngine != null) {
                // From here on, engine callbacks reach SuggestionCallback, which reacts only to
                // cancellation.
                suggestionEngine.setListener(suggestionCallback);
            }

            // The list can be found only now, after inflateSuggestionList attached its layout to
            // mRootView.
            suggestionList = (SwipeListView)mSearchFrameView.findViewById(R.id.search_suggestion_list);
            suggestionList.setSwipeAdapter(suggestionsAdapter);
            suggestionList.setItemsCanFocus(true);
            suggestionList.setDivider(null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)suggestionList.getLayoutParams();
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_15dp);
            suggestionList.setLayoutParams(layoutParams);
            suggestionList.setOnScrollListener(new SuggestionScrollListener(this));

            // Text typed before init only updated the query, so suggestions for it are requested
            // now, with the search source reset to 0 as the watcher does.
            if (!TextUtils.isEmpty(getQuery())) {
                SearchSourceManager.setSearchSource(0);
                scheduleSuggestionUpdate();
            }
            // Must be set before updateListVisibility, which does nothing until initialized is
            // true.
            this.initialized = true;
            updateListVisibility(getQuery());
        }

    }

    /**
     * Attaches the list layout to mRootView. The initialized guard in init keeps this to a single
     * inflation.
     */
    private void inflateSuggestionList(LayoutInflater inflater) {

        inflater.inflate(R.layout.search_list_view, mRootView, true);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRootView.setBackgroundResource(R.drawable.search_bg_normal_color);
        suggestionsAdapter.setUITheme(SearchFrameThemeModeManager.SearchFrameThemeMode.CLASSIC_MODE);
        searchBox.onNewIntent(getIntent());
        // Puts the cursor after whatever text the box holds once onNewIntent has run.
        searchInput.setSelection(searchInput.getText().length());
        
    }
    /**
     * Puts a starting query into the box. Null or empty queries, and calls made before
     * onCreateView, are ignored. setText already fires QueryTextWatcher, so applyQuery runs twice
     * with the same text. The second scheduleSuggestionUpdate cancels the first post, so only one
     * request goes out.
     */
    public void showQuery(String startQuery){
        if (searchInput != null && !TextUtils.isEmpty(startQuery)) {
            searchInput.setText(startQuery);
            searchBox.updateSearchMode();
            updateListVisibility(startQuery);
            applyQuery(startQuery);
            if (initialized) {
                scheduleSuggestionUpdate();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    /**
     * Removing every callback and message cancels any pending init, suggestion update, refresh and
     * input-result message, so none of them runs after destroy. The engine is then released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (suggestionEngine != null) {
            suggestionEngine.release();
        }
        Utility.hideInputMethod(mActivity, searchInput);
    }


    /**
     * Shifts the current query into previousQuery, stores the new one with null turned into an
     * empty string, and passes it to the adapter if one exists.
     */
    protected void applyQuery(String newQuery) {
        if (newQuery == null) {
            newQuery = "";
        }
        previousQuery = query;
        query = newQuery;
        if (suggestionsAdapter != null) {
            suggestionsAdapter.setQuery(newQuery);

        }
    }

    protected String getQuery() {
        return query;
    }

    /**
     * Stores the query in SearchManager's shared static field before the engine starts the
     * request. Does nothing without an engine.
     */
    final void updateSuggestions(String query) {
        if (DEBUG)
            Log.d("NovelSearchFrame", "updateSuggestions : " + query);

        if (suggestionEngine != null) {
            SearchManager.mQuery = query;
            suggestionEngine.startQuery(query);
        }
    }

    /**
     * Debounces requests. Each call cancels a pending update and reposts it 100 ms later, so
     * typing a, ab, abc within 100 ms sends one request for abc, because the task reads getQuery
     * only when it runs.
     */
    private void scheduleSuggestionUpdate() {
        mHandler.removeCallbacks(suggestionUpdater);
        mHandler.postDelayed(suggestionUpdater, 100L);
    }


    /**
     * Reached through FrameHandler message 1002. For the two accepted codes it cancels the delayed
     * init and runs init now. Any other code leaves the delayed init in place.
     */
    protected void handleInputResult(int resultCode) {
        // The input method is shown: initialize right away
        if (resultCode == InputMethodManager.RESULT_SHOWN || resultCode == 0) {
            mHandler.removeCallbacks(initRunnable);
            if (!initialized) {
                init();
            }
        }
    }

    /**
     * Like every field initializer, this is set at construction, before onCreateView reads it.
     */
    private final TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);


    /**
     * Forwards one input-method result to resultHandler as message 1002 with the code in arg1,
     * then drops the handler so that later results are ignored. Nothing happens unless
     * resultHandler has been assigned.
     */
    static class InputResultReceiver extends ResultReceiver {
        Handler resultHandler;

        @Override
        protected void onReceiveResult(int resultCode, Bundle bundle) {
            if (resultHandler != null) {
                resultHandler.obtainMessage(1002, resultCode, 0).sendToTarget();
                resultHandler = null;
            }
        }

        protected InputResultReceiver() {
            // Passing a null Handler makes onReceiveResult run on whichever thread sends the
            // result. Posting through resultHandler moves the work onto that handler's thread.
            super((Handler) null);
        }
    }

    /**
     * Adapter helper that only appends matched suggestions to the history list it is given. Query
     * and loading updates are ignored.
     */
    class EmptySuggestionSource implements SearchSuggestionView {

        @Override
        public void showSuggestions(android.content.Context c, java.util.List<Suggestion> history,
                                    java.util.List<Suggestion> match, java.util.List<Suggestion> related) {
            history.addAll(match);
            
        }

        @Override
        public void setQuery(String query) {
        }

        @Override
        public void setLoading(boolean showLoading) {

        }
    }


    @Override
    public void onItemSelected(Suggestion suggestion, int position) {

    }

    @Override
    public void onItemCalled(Suggestion suggestion) {
        Utility.hideInputMethod(getContext(), searchInput);
    }

    /**
     * Copies the suggestion's text into the box and puts the cursor at its end. Suggestions whose
     * web type is 1002 are skipped.
     */
    @Override
    public void onItemOpened(Suggestion suggestion) {
        if (suggestion != null && suggestion.getWebSuggestionType() != 1002) {
            Utility.setText(searchInput, suggestion.getText1());
            searchInput.setSelection(suggestion.getText1().length());
        }
    }

    /**
     * Runs a search for the item's text, flagged as coming from a suggestion, which adds
     * fromaction to the POST data, and then hides the keyboard.
     */
    @Override
    public void onItemDeleted(Suggestion suggestion) {

        if (suggestion != null) {
            startResultActivity(suggestion.getText1(), true);
            Utility.hideInputMethod(getContext(), searchInput);
        }
    }



    protected Resources getResources() {
        return mActivity != null ? mActivity.getResources() : null;
    }

    protected Context getContext() {
        return mActivity;
    }

    private class QueryTextWatcher implements TextWatcher {

        /**
         * Handles every text change: it resets the search source, records the input start time,
         * applies the query, updates the box and list, then clears the suggestions or requests new
         * ones.
         */
        @Override
        public void afterTextChanged(Editable s) {
            SearchSourceManager.setSearchSource(0);
            String newQuery = s.toString();

            // The check runs before applyQuery, so query still holds the previous text and
            // previousQuery the one before it. For example, typing a then ab: at a, query is still
            // null, so nothing is recorded; at ab, previousQuery is null and query is a, so the
            // time is recorded.
            if ((previousQuery == null || previousQuery.length() == 0)
                    && (query != null && query.length() > 0)) {
                SearchManager.inputStartTime = System.currentTimeMillis();
            }

            applyQuery(newQuery);
            searchBox.updateSearchMode();
            updateListVisibility(newQuery);

            // Empty text clears the engine and the adapter at once, with no debounce. Non-empty
            // text shows the clear button and waits for the debounced update, which is scheduled
            // only after init.
            if (TextUtils.isEmpty(newQuery)) {
                suggestionEngine.clear();
                searchBox.hideClearButton();
                suggestionsAdapter.updateData(null, SuggestionsAdapter.SuggestionType.NORMAL, getQuery());
            } else {
                searchBox.showClearButton();
                if (initialized) {
                    scheduleSuggestionUpdate();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Engine listener installed by init. Only cancellation does anything.
     */
    private class SuggestionCallback implements SearchTaskBase.SearchTaskListener {

        @Override
        public void onQueryStarted() {

        }

        @Override
        public void onQueryFinished() {

        }

        /**
         * Removing the pending refresh first collapses a burst of cancellations into one refresh,
         * 200 ms after the last one.
         */
        @Override
        public void onQueryCancelled() {
            mHandler.removeCallbacks(refreshSuggestionsRunnable);
            mHandler.postDelayed(refreshSuggestionsRunnable, 200L);
        }
    }

    /**
     * Initialized at construction and posted only from SuggestionCallback.
     */
    Runnable refreshSuggestionsRunnable = new SuggestionRefreshTask(this);

    /**
     * Shows the list only for non-empty text. INVISIBLE keeps its layout space. Before init there
     * is no list, so nothing happens.
     */
    private void updateListVisibility(String newQuery) {
        if (initialized) {
            boolean visible = !TextUtils.isEmpty(newQuery);

            if (suggestionList != null) {
                suggestionList.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    @Override
    protected Intent getIntent() {
        return mActivity.getIntent();
    }

}
