/*
 * Builds and drives the search-history page: a swipe list of history suggestions with a
 * frequent-tag header. When history sync is off, the list is fed from a local database query on a
 * background thread. When sync is on, a cache is shown first and a network loader follows, with
 * its results delivered on the main thread. Both paths end in the same adapter and tag-header
 * updates, and the network path also rewrites the cache. Private mode empties the lists and is
 * toggled from a popup menu; the asynchronous toggle result comes back over RxBus and re-enables
 * the switch. Item clicks build stat parameters from the item's list position, then open a URL or
 * a browser search through the search frame.
 */
package com.baidu.searchbox.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.FrequentTagWrapperView;
import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.android.ext.widget.SwipeListView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.SearchCategoryControl.SearchableType;
import com.baidu.searchbox.database.ShortcutCursorReader;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.frame.SearchFrame;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.search.HistoryCacheManager;
import com.baidu.searchbox.search.HistorySuggestionLoader;
import com.baidu.searchbox.search.SearchFlowTracker;
import com.baidu.searchbox.search.SearchHistoryWriter;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.enhancement.ClipboardSuggestion;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.SuggestionListBuilder;
import com.baidu.searchbox.ui.SuggestionItemActionListener;
import com.baidu.searchbox.ui.SuggestionsAdapter;
import com.baidu.searchbox.ui.SuggestionsAdapter.SuggestionType;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryPageView extends AbsPageView {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "HistoryPageView";
    FrequentTagWrapperView frequentTagView;
    /**
     * Holds the most recently started database worker. It is guarded by synchronized on this page,
     * so only that worker may post its result.
     */
    private UpdateHistoryThread updateThread;
    SwipeListView suggestionListView;
    /**
     * Created on the thread that constructs the view. Workers post their results through it, so
     * the results are applied on that thread.
     */
    protected Handler mHandler = new Handler();
    protected SuggestionsAdapter suggestionsAdapter;
    Activity mActivity;
    HistoryControl historyControl;
    PopupWindow mPopupWindow;

    private rx.Subscription searchSubscription;

    private int moreMenuItemBgResId;
    private int moreMenuBgResId;
    private int moreMenuTextColorResId;
    private int moreMenuDividerResId;

    private Runnable pendingRunnable = null;
    /**
     * Stays true until the first onContextReady with sync enabled. This makes the cache load and
     * the network refresh happen once per view.
     */
    private boolean firstResume = true;
    private boolean privacyRefreshEnabled = true;
    /**
     * Cached copy of HistoryConfig.isPrivateMode. It is refreshed on setup, on context ready and
     * after each toggle result, and showMorePopup reads it to set the switch.
     */
    boolean privacyMode = false;
    private SearchableType searchableType;
    /**
     * Set once the frequent-tag stat has been sent. Both onContextReady and updateSuggestionLists
     * check or set it, so updateSuggestionLists sends that stat at most once.
     */
    private boolean loginStatsReported = false;

    private HistorySuggestionLoader searchHistoryLoader;

    public HistoryPageView(Context context) {
        super(context);
    }

    public HistoryPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HistoryPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (DEBUG) {
            Log.d(TAG, "init");
        }
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        this.mActivity = (Activity) context;
        historyControl = HistoryControl.getInstance(mActivity);
        searchableType = SearchableType.getSearchableType(mActivity);

        searchHistoryLoader =
                new HistorySuggestionLoader(AppRuntime.getAppContext());
    }

    @Override
    public void onSetup(Context context) {
        if (DEBUG) {
            Log.d(TAG, "onCreateView");
        }
        // The layout must be inflated before initSuggestionViews, which looks up its views by id.
        LayoutInflater.from(context).inflate(R.layout.search_history_view, this);
        initSuggestionViews();
        if (DEBUG) {
            Log.i(TAG, "invoke onCreateView");
        }

        privacyMode = HistoryConfig.isPrivateMode(context);
        // In private mode the writer is switched to private and nothing is loaded. Without sync,
        // the database worker starts at once. With sync, loading waits for onContextReady.
        if (HistoryConfig.isPrivateMode(context)) {
            SearchHistoryWriter.setPrivateMode(true);
        } else if (!HistoryConfig.isHistorySyncEnabled()) {
            updateHistory(getQuery(), SearchManager.getSourceTag(searchableType));
        }

        // Toggle results published on RxBus are delivered on the main thread. The registration
        // ends in onDetachedFromWindow.
        RxBus.subscribeMain(this, HistoryConfig.PrivateModeResult.class,
                new HistoryLoadAction(this));
        if (null != searchHistoryLoader) {
            // A repeated setup drops the old loader subscription first, so only one subscriber
            // receives results.
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }
            // Results are observed on the main thread because the subscriber updates views.
            // retry(2) resubscribes up to two times after an error before the error reaches the
            // subscriber.
            searchSubscription = searchHistoryLoader.getObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .retry(2).subscribe(new HistorySyncSubscriber(this));
        }

    }

    private void initSuggestionViews() {
        // The adapter must exist before the list is given it, and before onContextReady or any
        // load writes into it.
        suggestionsAdapter = new SuggestionsAdapter(getContext(), LayoutInflater.from(mActivity)
                , SuggestionType.HISTORY);
        suggestionsAdapter.setSuggestionClickListener(suggestionClickListener);
        suggestionsAdapter.setTextClickListener(historyItemClickListener);
        suggestionsAdapter.setClearHistoryListener(deleteClickListener);
        suggestionsAdapter.setShowMoreHistoryListener(loginSwitchListener);
        suggestionsAdapter.setMoreSettingListener(new HistoryItemClickListener(this));
        WebkitKernelPlugin.isNightMode(mActivity);
        suggestionsAdapter.setUITheme(SearchFrameThemeModeManager.getThemeMode(false));
        suggestionsAdapter.setHelper(new SuggestionListBuilder());
        suggestionsAdapter.setSearchableType(searchableType);
        suggestionsAdapter.setHeaderView(findViewById(R.id.clear_history_relativelayout));

        frequentTagView = (FrequentTagWrapperView) View.inflate(getContext()
                , R.layout.swipe_listview_header, null);
        frequentTagView.setSuggestionClickListener(frequentClickListener);
        frequentTagView.setUITheme(SearchFrameThemeModeManager.getThemeMode(false));
        suggestionListView = (SwipeListView) findViewById(R.id.search_suggestion_list);
        suggestionListView.addHeaderView(frequentTagView);
        suggestionListView.setItemsCanFocus(true);
        suggestionListView.setDivider(null);
        suggestionListView.setSwipeAdapter(suggestionsAdapter);
        suggestionListView.setOnScrollListener(new HistoryScrollListener(this));
    }

    @Override
    public void onContextReady(Context context) {
        if (DEBUG) {
            Log.i(TAG, "invoke onTabViewResume ");
        }

        privacyMode = HistoryConfig.isPrivateMode(context);
        if (!HistoryConfig.isPrivateMode(context)) {
            if (HistoryConfig.isHistorySyncEnabled()) {
                // With sync on, the cached lists are shown at once and a network refresh is
                // started. Both happen only on the first call.
                if (firstResume) {
                    loadCachedHistory();
                    refreshSearchHistory();
                    firstResume = false;
                }
            } else {
                // Without sync, the pending-update flag is consumed here, so the database is
                // queried once per flag that was set.
                if (HistoryControl.getInstance(context).isPendingUpdate()) {
                    HistoryControl.getInstance(context).setPendingUpdate(false);
                    updateHistory(getQuery(), SearchManager.getSourceTag(searchableType));
                }
            }

            AccountManager2 acm = AccountManager2.getInstance(AppRuntime.getAppContext());
            boolean isLogin = acm.isLogin();
            StatisticsHelper.onValueEvent(context, "010710", isLogin ? "1" : "0");
            // The frequent-tag stat is sent here when tags are already showing. Setting the flag
            // keeps updateSuggestionLists from sending it again.
            if (null != frequentTagView && frequentTagView.isShowing()) {
                loginStatsReported = true;
                StatisticsHelper.onValueEvent(context, "010715", isLogin ? "1" : "0");
            }
        } else {
            // In private mode the list and the tags are emptied.
            suggestionsAdapter.updateData(null, SuggestionType.HISTORY, getQuery());
            if (frequentTagView != null) {
                frequentTagView.clearTags();
            }
        }
        // notify suggestion adapter to remove clipboard text suggestion view
        if (suggestionsAdapter != null) {
            // Removing before adding keeps at most one pinned clipboard item, however often this
            // runs.
            suggestionsAdapter.removePinnedHistoryItem();
        }
        if (suggestionsAdapter != null && ClipboardSuggestion.shouldShowCopySuggestion()) {
            suggestionsAdapter.addPinnedHistoryItem();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            Utility.hideInputMethod(getContext(), this);
            if (null != getSearchFrame()) {
                getSearchFrame().clearQuery();
            }
        }
    }

    /**
     * Always returns the empty string, so every history query and the worker's prefix check use
     * "".
     */
    final String getQuery() {
        return "";
    }

    private void refreshSearchHistory() {
        if (HistoryConfig.isHistorySyncEnabled()) {

            // Paired with markEndStage in updateSuggestionLists, which runs when the loader's
            // result arrives.
            SearchFlowTracker.getInstance().markStartStage();
            searchHistoryLoader.go("");
        }
    }

    private void loadCachedHistory() {
        // Shows the cached lists from the last network result. Each SearchFrame flag is set only
        // while it is still false, so a true flag is never cleared here.
        List<Suggestion> normalCacheList = HistoryCacheManager
                .getInstance(mActivity).getNormalHistory();
        String frequentName = HistoryCacheManager.getInstance(mActivity)
                .getPreferredHistoryName();
        List<Suggestion> freqCacheList = HistoryCacheManager
                .getInstance(mActivity)
                .getFrequentHistory();

        List<Suggestion> specialCacheList = HistoryCacheManager
                .getInstance(mActivity).filterPlainEntries(normalCacheList);
        List<Suggestion> zhidaCacheList = HistoryCacheManager
                .getInstance(mActivity).filterDecoratedEntries(normalCacheList);

        SearchFrame searchFrame = getSearchFrame();
        if (searchFrame != null) {
            if(!searchFrame.getHasLocalSug()){
                searchFrame.setHasLocalSug(normalCacheList
                        !=null && normalCacheList.size() > 0 ? true : false);
            }
            if(!searchFrame.getHasSpecialSug()){
                searchFrame.setHasSpecialSug(specialCacheList
                        !=null && specialCacheList.size() > 0 ? true : false);
            }
            if(!searchFrame.getHasZhidaSug()){
                searchFrame.setHasZhidaSug(zhidaCacheList
                        !=null && zhidaCacheList.size() > 0 ? true : false);
            }
            if(!searchFrame.getHasHistorySug()){
                searchFrame.setHasHistorySug(freqCacheList
                        !=null && freqCacheList.size() > 0 ? true : false);
            }
        }
        if (DEBUG && normalCacheList != null) {
            for (int i = 0; i < normalCacheList.size(); i++) {
                Log.i(TAG, "Cache History  " + i + " : " + normalCacheList.get(i).getText1());
            }
        }
        suggestionsAdapter.updateData(normalCacheList
                , SuggestionType.HISTORY, getQuery());
        // setTags takes an ArrayList, so the cache must return an ArrayList or null; any other
        // List type throws ClassCastException.
        frequentTagView.setTags(frequentName, (ArrayList<Suggestion>) freqCacheList);
    }

    /**
     * Background worker that queries the local history database. It hands the list to the
     * handler's thread only if it is still the latest request.
     */
    class UpdateHistoryThread extends Thread {

        final HistoryPageView historyPage = HistoryPageView.this;
        private String sourceTag = null;
        private final String mQuery;

        public UpdateHistoryThread(final String query, String sourceTag) {
            this.sourceTag = sourceTag;
            this.mQuery = query;
            this.setName("UpdateHistoryWorker");
        }

        @Override
        public void run() {
            // Background priority lowers this worker's claim on the CPU relative to the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            if (null == historyControl) {
                if (DEBUG) {
                    Log.e(TAG, "History control is not correctly initialized!");
                }
                return;
            }

            // Queried with the page query and the source tag passed in by updateHistory.
            Cursor cursor = historyControl.queryAll(mQuery, sourceTag);

            // read the matching history entries from the database
            final List<Suggestion> result = ShortcutCursorReader.readShortcuts(
                    cursor, getContext());

            final boolean current;
            // Only the thread still recorded in updateThread clears the field and posts its
            // result. A worker replaced by a newer updateHistory call finishes its query but drops
            // the result. For example, A starts and B replaces it; A then sees updateThread == B
            // and posts nothing.
            synchronized (historyPage) {
                current = updateThread == this;
                if (current) {
                    updateThread = null;
                }
            }

            // Since getQuery returns "", the prefix check passes for the "" queries this class
            // starts.
            final String visiblePrefix = getQuery();
            if (current && TextUtils.equals(mQuery, visiblePrefix) && mHandler != null) {
                mHandler.post(new UpdateHistoryRunnable(this, result));
            }
        }
    }

    /**
     * Interrupts any running worker and starts a new one. An interrupt alone may not stop the
     * database query, so stale results are also dropped by the check in run.
     */
    private void updateHistory(final String query, String sourceTag) {

        if (DEBUG) {
            Log.d(TAG, "invoke updateHistory");
        }

        // In private mode the list is emptied at once, but a worker is still started.
        if (HistoryConfig.isPrivateMode(getContext())) {
            suggestionsAdapter.updateData(null, SuggestionType.HISTORY, getQuery());
        }
        synchronized (this) {
            if (updateThread != null) {
                updateThread.interrupt();
            }

            updateThread = new UpdateHistoryThread(query, sourceTag);
            updateThread.start();
        }
    }
    private void setMoreSettingsPopNightModeResId(boolean isNightTheme) {
        if (isNightTheme) {
            moreMenuBgResId = R.drawable.search_sug_more_pop_bg_night;
            moreMenuTextColorResId = R.color.search_sug_more_pop_text_color_night;
            moreMenuItemBgResId = R.drawable.history_settings_menu_item_background_night;
            moreMenuDividerResId = R.drawable.search_sug_more_pop_divider_night;
        } else {
            moreMenuBgResId = R.drawable.search_sug_more_pop_bg;
            moreMenuTextColorResId = R.color.search_sug_title_text_color;
            moreMenuItemBgResId = R.drawable.history_settings_menu_item_background;
            moreMenuDividerResId = R.drawable.search_sug_more_pop_divider;
        }
    }

    /**
     * The popup is built once. Its background, colours and listeners come from the theme at first
     * build; later calls only refresh the switch state and position before showing it again.
     */
    final void showMorePopup(View v) {
        setMoreSettingsPopNightModeResId(WebkitKernelPlugin.isNightMode(mActivity));

        Context context = getContext();

        if (mPopupWindow == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popMenuView = inflater.inflate(R.layout.search_popup_menu, null);
            mPopupWindow = new PopupWindow(popMenuView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);

            mPopupWindow.setBackgroundDrawable(getResources().getDrawable(moreMenuBgResId));
            mPopupWindow.setAnimationStyle(R.style.toolbar_menu);

            TextView moreSettings = (TextView) popMenuView.findViewById(R.id.more_settings);
            moreSettings.setTextColor(context.getResources().getColor(
                    moreMenuTextColorResId));
            moreSettings.setBackgroundResource(moreMenuItemBgResId);
            TextView localSearchSettings = (TextView) popMenuView.findViewById(R.id.local_search_setting);
            localSearchSettings.setTextColor(context.getResources().getColor(
                    moreMenuTextColorResId));
            localSearchSettings.setBackgroundResource(moreMenuItemBgResId);
            TextView privacyModeText = (TextView) popMenuView.findViewById(
                    R.id.search_privacy_text);
            privacyModeText.setTextColor(context.getResources().getColor(
                    moreMenuTextColorResId));

            CheckBox privacyMode = (CheckBox) popMenuView.findViewById(R.id.search_privacy_mode_setting);
            View privacySwitchLayout = (View) popMenuView.findViewById(R.id.private_switch_layout);
            popMenuView.findViewById(R.id.first_divider)
                    .setBackgroundResource(moreMenuDividerResId);
            popMenuView.findViewById(R.id.second_divider)
                    .setBackgroundResource(moreMenuDividerResId);
            moreSettings.setOnClickListener(new MoreSettingsClickListener(this));
            localSearchSettings.setOnClickListener(new LocalSettingsClickListener(this));
            privacySwitchLayout.setOnClickListener(new SearchToggleClickListener(this));
        }

        // The switch views are looked up again on every call because the ones found at build time
        // are not kept in fields.
        View popView = mPopupWindow.getContentView();
        CheckBox privacyMode = (CheckBox) popView.findViewById(R.id.search_privacy_mode_setting);
        View privacySwitchLayout = (View) popView.findViewById(R.id.private_switch_layout);

        // The check box is checked when private mode is off, the inverse of privacyMode.
        if (this.privacyMode) {
            privacyMode.setChecked(false);
        } else {
            privacyMode.setChecked(true);
        }
        // keep the switch disabled while the private mode is being updated
        if (HistoryConfig.isUpdatingPrivateMode()) {
            privacySwitchLayout.setEnabled(false);
            privacyMode.setEnabled(false);
        } else {
            privacySwitchLayout.setEnabled(true);
            privacyMode.setEnabled(true);
        }

        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);

        Utility.hideInputMethod(mActivity, v);

        int shadowHeight = getResources().getDimensionPixelSize(R.dimen.shadow_height);
        int minEdgeLeft = getResources().getDimensionPixelSize(R.dimen.search_popupwindow_edge_left);
        // Shown first at a placeholder offset so the popup has a window. It is then measured and
        // moved with update below.
        mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 1, 1);

        // place the popup below the anchor, or above it when there is not enough room
        if (mPopupWindow.isShowing()) {
            mPopupWindow.getContentView()
                    .measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            final int screenHeight = Utility.getDisplayHeight(mActivity);
            final int screenWidth = Utility.getDisplayWidth(mActivity);
            int[] outputXY = new int[2];
            v.getLocationOnScreen(outputXY);
            int headHeight = mPopupWindow.getContentView().getMeasuredHeight();
            // Offset for placing the popup above: the anchor's top minus the popup height, the
            // anchor height and the shadow.
            int baseY = outputXY[1] - headHeight - v.getHeight() - shadowHeight;
            // With RIGHT gravity, x is the gap from the right screen edge to the anchor's right
            // side, kept at least minEdgeLeft. For example, width 1080, anchor x 980 and anchor
            // width 80 give 20, which is raised to minEdgeLeft if that is larger.
            int baseX = Math.max(screenWidth - outputXY[0] - v.getWidth(), minEdgeLeft);

            // For example, with screen height 1920, anchor y 1700 and anchor height 100, the room
            // is 1920 - 1700 - 200 = 20. A 300px popup does not fit, so it goes above; otherwise
            // it goes just below the anchor plus the shadow.
            if (screenHeight - outputXY[1] - v.getHeight() * 2
                    < mPopupWindow.getContentView().getMeasuredHeight()) {
                mPopupWindow.update(baseX, baseY, -1, -1);
            } else {
                mPopupWindow.update(baseX, (outputXY[1] + v.getHeight()) + shadowHeight, -1, -1);
            }
        }
    }

    private void refreshPrivacyState() {
        privacyMode = HistoryConfig.isPrivateMode(getContext());
    }

    /**
     * Empties the list and the tags. With updateCache true it stops there; otherwise it reloads
     * from the network when sync is on, or through the database worker when sync is off.
     */
    private void refreshHistoryList(boolean updateCache) {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.updateData(null, SuggestionType.HISTORY, getQuery());
        }

        if (frequentTagView != null) {
            frequentTagView.clearTags();
        }

        if (updateCache) {
            return;
        }
        if (HistoryConfig.isHistorySyncEnabled()) {
            // privacyRefreshEnabled is false only for the duration of the refresh call.
            privacyRefreshEnabled = false;
            refreshSearchHistory();
            privacyRefreshEnabled = true;
        } else {
            updateHistory(getQuery(), SearchManager.getSourceTag(searchableType));
        }
    }

    /**
     * Type 1 entries open through the search frame. Entries of web type 2001 that have a search
     * URL load that URL with stat parameters. Other history entries start a browser search for the
     * user query. A null suggestion, a non-history entry or a missing search frame does nothing.
     */
    final void onHistoryItemClick(Suggestion suggestion) {
        if (null == suggestion) {
            return;
        }

        SearchFrame searchFrame = getSearchFrame();
        if (suggestion.isHistory()) {
            if (suggestion.getType() == 1) {
                StatisticsHelper.onValueEvent(getContext(), "017102", "0");
                if (null != searchFrame) {
                    searchFrame.openSuggestion(mActivity, suggestion);
                }
            } else {
                if (suggestion.getWebSuggestionType() == 2001) {
                    if (!TextUtils.isEmpty(suggestion.getSearchUrl())) {
                        if (null != searchFrame) {
                            String url = suggestion.getSearchUrl();
                            String finalUrl = url;
                            HashMap<String, String> params = new HashMap<String, String>();
                            // An extra value of 1 first passes the URL through
                            // processWebSearchUrl; otherwise the stored URL is used as it is.
                            if (suggestion.getExtra() == 1) {
                                finalUrl = UrlProcessor.getInstance(AppRuntime.getAppContext())
                                        .processWebSearchUrl(url, true);
                            }

                            searchFrame.addStatParams(params);
                            addSaParam(params, suggestion, searchFrame.getSearchBoxEntrance());

                            String loadUrl = UrlProcessor.getInstance(AppRuntime.getAppContext())
                                    .addParamsToUrl(params, finalUrl);

                            reportHistoryClick(suggestion);

                            Utility.loadUrl(mActivity, loadUrl, false, true);
                        }
                    }
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (null != searchFrame) {
                        String query = suggestion.getUserQuery();
                        searchFrame.addStatParams(params);
                        addSaParam(params, suggestion, searchFrame.getSearchBoxEntrance());
                        searchFrame.launchBrowser(query, params);
                    }
                }
            }
        }
    }

    private void reportHistoryClick(Suggestion suggestion) {
        JSONObject ext = new JSONObject();
        try {
            // Items with no text1 are reported as "img" and others as "imgText". The value is the
            // adapter's history position plus one.
            ext.put("type", TextUtils.isEmpty(suggestion.getText1()) ? "img" : "imgText");
            ext.put("value", suggestionsAdapter.getHistoryPosition(suggestion) + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("156", ext.toString());
    }

    /**
     * A history item with a picture opens through the search frame like a history suggestion.
     */
    final void openSuggestionWithThumb(Suggestion suggestion) {
        SearchFrame searchFrame = getSearchFrame();
        if (searchFrame != null) {
            searchFrame.openSuggestion(mActivity, suggestion);
        }
    }

    /**
     * Adds an "sa" parameter built from the entrance tag and the 1-based list position: kh_ for
     * unmarked entries and khr_ for marked ones. For example, tag "t" and adapter position 2 give
     * "tkh_3" or "tkhr_3". A negative position adds nothing.
     */
    protected void addSaParam(HashMap<String, String> params, Suggestion suggestion
            , String saTag) {
        if (suggestion.isHistory()) {
            int pos = suggestionsAdapter.getHistoryPosition(suggestion);
            if (pos >= 0) {
                String urlSa = "";
                if (!suggestion.isHistoryMarked()) {
                    urlSa = "sa";
                    pos++;
                    params.put(urlSa, saTag + "kh_" + pos);
                } else {
                    urlSa = "sa";
                    pos++;
                    params.put(urlSa, saTag + "khr_" + pos);
                }
            }
        }
    }

    /**
     * Starts a browser search for the item's user query with a khc_ position parameter. A null
     * suggestion, a non-history item or a missing search frame does nothing.
     */
    final void onHistoryItemDelete(Suggestion suggestion, int position) {
        if (null == suggestion) {
            return;
        }
        SearchFrame searchFrame = getSearchFrame();
        if (suggestion.isHistory()) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (null != searchFrame) {
                String query = suggestion.getUserQuery();
                searchFrame.addStatParams(params);
                addSaCountParam(params, suggestion, position, searchFrame.getSearchBoxEntrance());
                searchFrame.launchBrowser(query, params);
            }
        }
    }

    /**
     * Uses the caller's position rather than the adapter's. For example, position 0 gives saTag +
     * "khc_1", and a negative position adds nothing.
     */
    protected void addSaCountParam(HashMap<String, String> params, Suggestion suggestion
            , int pos, String saTag) {
        if (suggestion.isHistory() && pos >= 0) {
            String urlSa = "";
            urlSa = "sa";
            pos++;
            params.put(urlSa, saTag + "khc_" + pos);
        }
    }

    /**
     * Passed to the adapter as its show-more-history listener in initSuggestionViews.
     */
    private final OnClickListener loginSwitchListener = new LoginClickListener(this);

    /**
     * Loads the configured URL after processUrl and sends a stat event. LoginResultCallback calls
     * it when the login result code is 0.
     */
    final void openHelpPage() {

        String urlString = UrlProcessor.getInstance(
                AppRuntime.getAppContext()).processUrl(
                SearchBoxConfig.getUrlRectUrl());
        Utility.loadUrl(mActivity.getApplicationContext(), urlString,
                true, false);
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "010713");
    }

    @Override
    public void setVisibility(int vis) {
        super.setVisibility(vis);
        // Hiding the page drops the pinned clipboard item; onContextReady adds it back when
        // shouldShowCopySuggestion allows.
        if (vis != VISIBLE && null != suggestionsAdapter) {
            suggestionsAdapter.removePinnedHistoryItem();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // notify suggestion adapter to remove clipboard text suggestion view
        if (suggestionsAdapter != null) {
            suggestionsAdapter.removePinnedHistoryItem();
        }
        // Ends the RxBus registration and the loader subscription made in onSetup, so no further
        // result is delivered to a detached view.
        RxBus.unregisterAll(this);
        searchSubscription.unsubscribe();
        super.onDetachedFromWindow();
    }

    /**
     * Disables the switch, then asynchronously asks for the opposite of isPrivate. The switch
     * stays disabled until onPrivacyModeResult or the next showMorePopup re-enables it.
     */
    void applyPrivacyMode(final Context context, final boolean isPrivate) {
        disablePrivacySwitch();
        HistoryConfig.setPrivateModeAsync(getContext(), !isPrivate);
    }


    private void disablePrivacySwitch() {
        if (mPopupWindow != null) {
            View popView = mPopupWindow.getContentView();
            CheckBox privacyMode = (CheckBox) popView.findViewById(R.id.search_privacy_mode_setting);
            View privacySwitchLayout = (View) popView.findViewById(R.id.private_switch_layout);
            privacySwitchLayout.setEnabled(false);
            privacyMode.setEnabled(false);
        }
    }

    /**
     * Acts only while the popup exists. It re-enables the switch, applies the outcome, sends the
     * stat and re-reads the private flag. isInPrivate true means private mode is now off: the box
     * is checked and the list reloads. False shows the tip and leaves the list empty. A failure
     * only shows the failure toast.
     */
    private void onPrivacyModeResult(final boolean success, final boolean isInPrivate) {

        if ( (mPopupWindow != null)) {
            Context context = getContext();

            View popView = mPopupWindow.getContentView();
            CheckBox privacyMode = (CheckBox) popView.findViewById(R.id.search_privacy_mode_setting);
            View privacySwitchLayout = (View) popView.findViewById(R.id.private_switch_layout);
            privacyMode.setEnabled(true);
            privacySwitchLayout.setEnabled(true);

            if (success) {
                if (isInPrivate) {
                    privacyMode.setChecked(true);
                    refreshHistoryList(false);
                } else {
                    privacyMode.setChecked(false);

                    Toast.makeText(context,
                            context.getResources().getText(R.string
                                    .private_mode_open_tip)
                            , Toast.LENGTH_SHORT).show();

                    refreshHistoryList(true);
                }

            } else {
                Toast.makeText(context, context.getResources().getText(R.string.private_mode_sync_failed)
                        , Toast.LENGTH_SHORT).show();
            }
            AccountManager2 acm = AccountManager2.getInstance(AppRuntime.getAppContext());
            boolean isLogin = acm.isLogin();
            ArrayList<String> extList = new ArrayList<String>();
            if (isLogin) {
                extList.add("1");
            } else {
                extList.add("0");
            }
            extList.add("hispage");
            StatisticsHelper.onListEvent(AppRuntime.getAppContext(), "010714", extList);
            // Re-reads the flag after the toggle, so the next showMorePopup sets the switch from
            // the new state.
            refreshPrivacyState();
        }
    }

    /**
     * Inverts mode.isPrivate for onPrivacyModeResult; a null result counts as a failure.
     */
    public void onPrivacyStateChanged(HistoryConfig.PrivateModeResult mode) {
        onPrivacyModeResult(null != mode ? mode.success : false, null != mode ? !mode.isPrivate : true);
    }

    /**
     * Result path for the network loader. It sets any frame flags that are still false, fills the
     * list and the tags, and closes the tracker stage opened in refreshSearchHistory. It also
     * sends the tag stat once and overwrites the cache that loadCachedHistory reads on a later
     * first resume.
     */
    final void updateSuggestionLists(List<Suggestion> normalList, List<Suggestion> frequentList) {
        final String preferredName = searchHistoryLoader.getFrequentName();

        SearchFrame searchFrame = getSearchFrame();
        if (searchFrame != null) {
            if(!searchFrame.getHasLocalSug()){
                searchFrame.setHasLocalSug(normalList
                        !=null && normalList.size() > 0 ? true : false);
            }
            if(!searchFrame.getHasSpecialSug()){
                searchFrame.setHasSpecialSug(hasTitlelessSuggestion(normalList) ? true : false);
            }
            if(!searchFrame.getHasZhidaSug()){
                searchFrame.setHasZhidaSug(hasTitledSuggestion(normalList) ? true : false);
            }
            if(!searchFrame.getHasHistorySug()){
                searchFrame.setHasHistorySug(frequentList
                        !=null && frequentList.size()>0?true:false);
            }
        }
        suggestionsAdapter.updateData(normalList, SuggestionType.HISTORY, getQuery());
        frequentTagView.setTags(preferredName, (ArrayList<Suggestion>) frequentList);
        if (DEBUG) {
            if (normalList != null) {
                for (int i = 0; i < normalList.size(); i++) {
                    Log.i(TAG, "Net History  " + i + " : " + normalList.get(i).getText1());
                }
            }
            if (frequentList != null) {
                for (int i = 0; i < frequentList.size(); i++) {
                    Log.i(TAG, "Net freq History  " + i + " : " + frequentList.get(i).getText1());
                }
            }
        }
        SearchFlowTracker.getInstance().markEndStage();
        if (null != frequentList && frequentList.size() > 0 && !loginStatsReported) {
            loginStatsReported = true;
            AccountManager2 acm = AccountManager2.getInstance(AppRuntime.getAppContext());
            boolean isLogin = acm.isLogin();
            StatisticsHelper.onValueEvent(getContext(), "010715", isLogin ? "1" : "0");
        }
        HistoryCacheManager.getInstance(mActivity).coverNormalCache(normalList);
        HistoryCacheManager.getInstance(mActivity)
                .coverFrequentCache(preferredName, frequentList);
    }

    /**
     * Returns true when any entry has a thumbnail URL and an empty text1; a null or empty list
     * gives false.
     */
    private boolean hasTitlelessSuggestion(List<Suggestion> results) {
        if (null != results && 0 != results.size()) {
            int size = results.size();
            for (int i = 0; i < size; i++) {
                Suggestion sug = results.get(i);
                if (!TextUtils.isEmpty(sug.getThumbUrl()) && (TextUtils.isEmpty(sug.getText1()))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns true when any entry has both a thumbnail URL and a non-empty text1; a null or empty
     * list gives false.
     */
    private boolean hasTitledSuggestion(List<Suggestion> results) {
        if (null != results && 0 != results.size()) {
            int size = results.size();
            for (int i = 0; i < size; i++) {
                Suggestion sug = results.get(i);
                if (!TextUtils.isEmpty(sug.getThumbUrl()) && (!TextUtils.isEmpty(sug.getText1()))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Each listener holds this page; initSuggestionViews passes them to the tag view and the
     * adapter.
     */
    private SuggestionItemActionListener frequentClickListener =
            new HistoryItemListener(this);
    private SuggestionItemActionListener suggestionClickListener =
            new SuggestionItemListener(this);
    private OnClickListener historyItemClickListener = new RecommendClickListener(this);
    private final OnClickListener deleteClickListener = new ClearHistoryClickListener(this);
}
