/*
 * Runs a search input screen. The screen builds a floating search box, turns each text change into
 * a suggestion query, and shows either the suggestion list or a page host with history or zhida
 * tabs. When a suggestion is chosen or a search is started, it launches that search, records
 * statistics and finishes. onCreateView sets up the views, the adapter and a SearchQueryManager,
 * and posts hideRunnable for 1.5 s later. init() runs once, from onStateChanged, and completes the
 * list, page host and voice input. onResume subscribes to suggestion results on the main thread
 * and onPause drops that subscription. The query text, the has*Sug flags and the speed-point JSON
 * strings are shared by the watcher, the click handlers and the statistics code.
 */
package com.baidu.searchbox.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.util.WordEncrypt;
import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.android.ext.widget.SwipeListView;
import com.baidu.browser.search2.PrefetchHelper;
import com.baidu.mms.voicesearch.api.IInputMethodController;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.VoiceSearchLauncher;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.bsearch.BSearchFacade;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.JsonShortcutItem;
import com.baidu.searchbox.database.JsonSuggestion;
import com.baidu.searchbox.database.SearchCategoryControl;
import com.baidu.searchbox.database.ShortcutCursorReader;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.frame.widget.SearchPageHostView;
import com.baidu.searchbox.intentdata.CommandDispatch;
import com.baidu.searchbox.intentdata.IntentPayload;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.search.SearchAggregator;
import com.baidu.searchbox.search.SearchFlowTracker;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.SearchQueryManager;
import com.baidu.searchbox.search.SearchSpeedTracker;
import com.baidu.searchbox.search.QueryInfo;
import com.baidu.searchbox.search.source.CloseableSearchItem;
import com.baidu.searchbox.search.source.SearchSourceManager;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.ui.FloatSearchBoxLayout;
import com.baidu.searchbox.ui.SearchActivityView;
import com.baidu.searchbox.ui.SearchSuggestionBuilder;
import com.baidu.searchbox.ui.SuggestionItemActionListener;
import com.baidu.searchbox.ui.SuggestionListBuilder;
import com.baidu.searchbox.ui.SuggestionsAdapter;
import com.baidu.searchbox.util.FastSearchUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Subclasses supply finish(), isFinishing() and the search box command listener. This class also
 * receives suggestion list events as a SuggestionItemActionListener.
 */
public abstract class SearchFrame extends SearchFrameBase implements SuggestionItemActionListener {
    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final boolean tracingEnabled = SearchBoxApp.GLOBAL_DEBUG && false;
    /**
     * The text field whose QueryTextWatcher drives query, visibility, suggestion queries and
     * prefetch.
     */
    protected EditText searchInput;
    protected QueryTextWatcher queryTextWatcher;
    protected SimpleDraweeView searchImageIcon;
    protected ImageView searchImageDelIcon;
    /**
     * Current query text, set through setQuery. It is null until the first setQuery call or the
     * first onNewIntent, so getQuery callers must allow for null.
     */
    protected String query;
    /**
     * Holds the query from before the latest setQuery. It starts as "", so the first non-empty
     * query counts as a change in updateSuggestions.
     */
    private String lastQuery = "";

    protected SuggestionsAdapter suggestionsAdapter;
    /**
     * Source of suggestion results. onNewIntent replaces it with a new instance, after
     * unsubscribing the old one.
     */
    protected SearchQueryManager suggestionSearcher;
    private HistoryControl historyControl;

    public FloatSearchBoxLayout floatSearchBox = null;

    private SwipeListView suggestionList;
    /**
     * Voice input controller and its entry view. They are created in init only when fast search is
     * off.
     */
    IInputMethodController inputMethodController;
    View inputMethodView;
    /**
     * Keeps init from adding inputMethodView to rootView a second time.
     */
    boolean inputMethodViewAdded;
    boolean inputMethodDisabled;
    private PopupWindow imeBannerPopup = null;
    /**
     * Set to true only in showImeBanner. After that, onResume and onStateChanged stop clearing the
     * resolved shortcut keys.
     */
    private boolean imeBannerShown = false;
    private boolean showNaResult = false;

    protected Handler mHandler;

    /**
     * A single instance, so removeCallbacks can cancel an earlier posting before the next one is
     * queued.
     */
    private final Runnable suggestionRunnable = new SearchFrameQueryTask(this);

    private SearchPageHostView pageHostView;
    private SuggestionVisibilityListener searchListener;

    /**
     * Becomes true at the end of init. init returns early once it is set, and updateVisibility
     * does nothing until it is.
     */
    private boolean initialized = false;

    private SearchCategoryControl.SearchableType searchableType;
    private View mSearchFrameView;

    /**
     * Speed point from the "click_searchbox" intent extra. launchBrowser puts it first in its
     * speed point list.
     */
    private String clickSearchBoxId = null;

    /**
     * Speed points stored as JSON strings. invoke is recorded in onCreateView, init on the first
     * init call, and suggest and show around each query change. reportTiming parses their "id" and
     * "upTime" fields.
     */
    private String invokeStatId = null;
    private String initStatId = null;
    private String suggestStatId = null;
    private String showStatId = null;
    private long mStartTime;

    /**
     * Widget category name sent with statistics. It is "MAIN" unless the intent comes from a known
     * widget category.
     */
    private String widgetCategory;

    /**
     * Kinds of suggestions present. addStatParams encodes them into the "ss" statistic, and
     * onCreateView and onNewIntent reset them to false.
     */
    private boolean hasWebSug = false;
    private boolean hasLocalSug = false;
    private boolean hasMatchedResult = false;
    private boolean hasHistorySug = false;
    private boolean hasSpecialSug = false;
    private boolean hasZhidaSug = false;

    /**
     * Dismissed in onStop and onResume; popupShowing tracks its state for isPopupShowing.
     */
    private PopupWindow popupWindow;
    private boolean popupShowing;

    public SearchFrame(Activity activity, Bundle savedInstanceState) {
        super(activity, savedInstanceState);
    }

    /**
     * Resets the created, searchMode and restored fields before any view is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = false;
        searchMode = 0;
        restored = false;
    }

    /**
     * Builds the view tree and returns it. For a voice search intent it returns null, because the
     * frame hands off and finishes instead.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            mStartTime = SystemClock.uptimeMillis();
        }

        if (tracingEnabled) {
            Debug.startMethodTracing("Search");
        }

        // The handler must exist before the adapter gets it and before hideRunnable is posted
        // below.
        mHandler = new SearchFrameHandler(this);

        SearchBoxInitHelper.getInstance(mActivity).initStatService();

        // A voice intent is passed to VoiceSearchLauncher and the frame finishes. No view is
        // inflated in that case.
        if (handleVoiceIntent(getIntent())) {
            return null;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String clickSearchBox = intent.getStringExtra("click_searchbox");
            if (!TextUtils.isEmpty(clickSearchBox)) {
                clickSearchBoxId = clickSearchBox;
            }
        }

        // Speed point 10 marks when view creation started. launchBrowser and reportTiming include
        // it.
        invokeStatId = new BaseSpeedLogger.SpeedPoint(10).toJson().toString();

        mSearchFrameView = inflater.inflate(R.layout.search, container, false);
        rootView = (SearchActivityView) mSearchFrameView.findViewById(R.id.search_root_id);

        rootView.setClickable(false);

        // Tapping the root view outside the search box closes the search through
        // CloseSearchClickListener.
        rootView.setOnClickListener(new CloseSearchClickListener(this));
        applyBackground();

        if (null != intent) {
            intent.getBooleanExtra("isShowFastSearchSwitch", true);
        }
        setupLayoutListener();

        floatSearchBox = (FloatSearchBoxLayout) mSearchFrameView.findViewById(R.id.float_MainRoot);
        // The box does not start searches or update keywords on its own. This frame handles both
        // through its listeners.
        floatSearchBox.setEnableStartSearch(false);
        floatSearchBox.setEnableUpdateKeyWords(false);
        floatSearchBox.setVoiceVisible(FastSearchUtils.isFastSearchEnabled());
        floatSearchBox.setSearchBoxCommandListener(commandListener);
        floatSearchBox.setSearchBoxBackListener(backListener);
        floatSearchBox.applyTheme(SearchFrameThemeModeManager.getThemeMode(false));
        if (FastSearchUtils.isFastSearchEnabled()) {
            floatSearchBox.applyThemeBackground();
        }
        floatSearchBox.setOnEditorActionListener(editorActionListener);
        floatSearchBox.setImageViewHideListener(imageHideListener);

        searchInput = (EditText) floatSearchBox.findViewById(R.id.SearchTextInput);
        // From here on, every edit to searchInput goes through QueryTextWatcher.afterTextChanged.
        queryTextWatcher = new QueryTextWatcher();
        searchInput.addTextChangedListener(queryTextWatcher);
        searchInput.requestFocus();

        searchImageIcon = (SimpleDraweeView) floatSearchBox.findViewById(R.id.search_image_icon);
        // The image icon and its delete icon each get their own listener to clear the image query.
        searchImageIcon.setOnClickListener(new ClearQueryClickListener(this));
        searchImageDelIcon = (ImageView) floatSearchBox.findViewById(R.id.search_image_del_icon);
        searchImageDelIcon.setOnClickListener(new ClearQueryButtonClickListener(this));
        floatSearchBox.setUIId(2);

        floatSearchBox.updateSearchMode();

        // The category must be resolved before recordWidgetStats, which sends widgetCategory with
        // event "020101".
        resolveWidgetCategory(mActivity.getApplicationContext(), getIntent());
        recordWidgetStats(mActivity.getApplicationContext(), getIntent());

        suggestionsAdapter = new SuggestionsAdapter(mActivity, inflater, SuggestionsAdapter.SuggestionType.NORMAL);
        suggestionsAdapter.setHandler(mHandler);
        searchableType = SearchCategoryControl.SearchableType.getSearchableType(mActivity);
        suggestionSearcher = new SearchQueryManager(mActivity);
        // The searcher is subscribed here. onDestroy unsubscribes it, and so does onNewIntent
        // before replacing it.
        suggestionSearcher.subscribe();
        hasWebSug = false;
        hasMatchedResult = false;
        hasLocalSug = false;
        hasHistorySug = false;
        hasSpecialSug = false;
        hasZhidaSug = false;

        // The intent text is applied only on a fresh start and when the caller is not "fragment".
        // A restored frame keeps its own text.
        if (savedInstanceState == null) {
            String from = intent.getStringExtra("extra_key_from");
            if (!TextUtils.equals("fragment", from)) {
                setupQueryFromIntent();
            }
        }

        // onStateChanged and onDestroy remove this posting. It only runs if neither happens within
        // 1500 ms.
        mHandler.postDelayed(hideRunnable, 1500);
        return mSearchFrameView;
    }

    /**
     * Fills the search box from the launch intent. A bitmap extra shows the image icon and delete
     * icon, and an image URL is passed on if present. With no bitmap, the image UI is reset
     * through imageHideListener. Setting the text fires QueryTextWatcher, and placing the
     * selection after it puts the cursor at the end.
     */
    public void setupQueryFromIntent() {
        String query = getQueryFromIntent(getIntent());
        if (query == null) {
            query = "";
        }
        Bitmap bitmap = (Bitmap) getIntent().getParcelableExtra("extra_key_query_img");
        if (bitmap != null) {
            UbcStatistics.onEvent("84");
            searchImageIcon.setBackground(new BitmapDrawable(bitmap));
            searchImageIcon.setVisibility(View.VISIBLE);
            searchImageDelIcon.setVisibility(View.VISIBLE);
            String queryUrl = getIntent().getStringExtra("extra_key_query_img_url");
            if (!TextUtils.isEmpty(queryUrl)) {
                floatSearchBox.setQueryImgUrl(queryUrl);
            }
        } else {
            imageHideListener.onImageHide();
        }
        searchInput.setText(query);
        searchInput.setHint(getIntent().getStringExtra("extra_key_query_hint"));
        searchInput.setSelection(searchInput.getText().length());
    }

    /**
     * Completes setup once. It returns early when already initialized or after onDestroy. It
     * builds the suggestion list, wires the adapter to the searcher, starts a query if text is
     * already present, and adds the voice input view when fast search is off.
     */
    protected void init() {
        if (initialized || mDestroyed) {
            return;
        }

        SearchBoxInitHelper initHelper = SearchBoxInitHelper.getInstance(getContext());
        initHelper.initBWebkitSync();

        inflateSearchList(LayoutInflater.from(mActivity));

        searchableType = SearchCategoryControl.SearchableType.getSearchableType(mActivity);
        suggestionsAdapter.setSearchableType(searchableType);
        suggestionsAdapter.setHelper(new SuggestionListBuilder());
        suggestionsAdapter.setUITheme(SearchFrameThemeModeManager.getThemeMode(false));

        suggestionsAdapter.setSuggestionClickListener(this);

        // Shows whatever results the searcher already holds, so the list is not empty while the
        // first query runs.
        if (suggestionSearcher != null) {
            suggestionsAdapter.updateData(suggestionSearcher.getResults(),
                    SuggestionsAdapter.SuggestionType.NORMAL, getQuery());
            checkMatchedResult();
        }

        searchListener = new SuggestionVisibilityListener();
        if (suggestionSearcher != null) {
            suggestionSearcher.setListener(searchListener);
        }

        suggestionList = (SwipeListView) mSearchFrameView.findViewById(R.id.search_suggestion_list);
        suggestionList.setBackgroundColor(Color.TRANSPARENT);
        suggestionList.setSwipeAdapter(suggestionsAdapter);
        suggestionList.setItemsCanFocus(true);
        suggestionList.setDivider(null);
        suggestionList.setOnScrollListener(new ListScrollListener(this));

        historyControl = HistoryControl.getInstance(getContext());

        // A query that arrived before init, for example from the intent, gets its suggestions
        // requested now, because the watcher skipped that step while initialized was false.
        if (!TextUtils.isEmpty(getQuery())) {
            SearchSourceManager.setSourceType(0);
            suggestionSearcher.setShowSuggestions(true);
            suggestionSearcher.setShowHistory(true);
            updateSuggestions();
            scheduleSuggestionUpdate();
        }

        resolveWidgetCategory(mActivity.getApplicationContext(), getIntent());
        suggestionsAdapter.setSourceTag(widgetCategory);

        BSearchFacade facade = BSearchFacade.getInstance(mActivity);
        facade.syncDatabase();

        SearchBoxLocationManager.getInstance(mActivity).requestLocation();
        WebkitKernelPlugin.preConnect(getApplicationSafe());

        // This must be set before updateVisibility, which returns without doing anything while
        // initialized is false.
        initialized = true;
        updateVisibility(getQuery());

        if (!FastSearchUtils.isFastSearchEnabled()) {
            String resultUrl = getIntent().getStringExtra("search_result_url");
            inputMethodController = VoiceSearchManager.getInstance().createInputMethodController(
                    getContext(), null, VoiceSearchParams.buildReferParams(getContext(), resultUrl, false));
            // The result URL extra is removed after it is passed to the controller, so it is used
            // only once.
            getIntent().removeExtra("search_result_url");
            inputMethodView = inputMethodController.getInputMethodEntryView();
            if (!inputMethodDisabled && inputMethodView != null) {
                if (!inputMethodViewAdded) {
                    rootView.addView(inputMethodView);
                    if (mActivity != null) {
                        // Runs pending fragment transactions at once so that the added input
                        // method view is in place before its height is set below.
                        mActivity.getFragmentManager().executePendingTransactions();
                    }
                    inputMethodViewAdded = true;
                    UbcStatistics.onEvent("108");
                    ABTestManager.getInstance().recordAction("input_icon_show");
                }

                if (DEBUG) {
                    Log.d("SearchFrame", "SpeechView visibility=" + inputMethodView.getVisibility());
                }

                // inputViewHeight starts at 0 and is passed as the height the voice input view
                // should use.
                inputMethodController.invalidateViewHeight(inputViewHeight);
            }
        }

        // Speed point 11 is recorded only on the first init, so later calls keep the original
        // timing.
        if (initStatId == null) {
            initStatId = new BaseSpeedLogger.SpeedPoint(11).toJson().toString();
        }
    }

    /**
     * With fast search on, the background is transparent. Otherwise it follows the theme mode:
     * night and classic use fixed drawables, any other mode uses the normal drawable, and skin
     * mode loads a blurred home bitmap asynchronously through ThemeBackgroundCallback.
     */
    private void applyBackground() {
        if (rootView != null) {
            boolean isFastSearch = FastSearchUtils.isFastSearchEnabled();
            boolean isNeedPullDownHomeBg = true;
            SearchFrameThemeModeManager.SearchFrameThemeMode searchFrameThemeMode =
                    SearchFrameThemeModeManager.getThemeMode(isNeedPullDownHomeBg);
            if (isFastSearch) {
                rootView.setBackgroundResource(R.color.fast_search_activity_transparent);
            } else {
                switch (searchFrameThemeMode) {
                    case NIGHT_MODE:
                        rootView.setBackgroundResource(R.drawable.search_bg_night_color);
                        break;
                    case SKIN_MODE:
                        ThemeDataManager.getInstance().getHomeBlurBitmap(new ThemeBackgroundCallback(this));
                        break;
                    case CLASSIC_MODE:
                        rootView.setBackgroundResource(R.drawable.search_bg_normal_color);
                        break;
                    default:
                        rootView.setBackgroundResource(R.drawable.search_bg_normal_color);
                        break;
                }
            }
        }
    }

    /**
     * Sets hasMatchedResult when any current result is aggregated. Once true, the flag stays true
     * until onCreateView or onNewIntent resets it. Null or empty results leave it as it is.
     */
    private void checkMatchedResult() {
        if (!hasMatchedResult) {
            List<Suggestion> input = suggestionSearcher.getResults();

            if (input != null) {
                for (Suggestion suggestion : input) {
                    if (suggestion.isAggregated()) {
                        hasMatchedResult = true;
                        break;
                    }
                }
            }
        }
    }

    /*
     * Initialize search suggestion list view.
     */
    private void inflateSearchList(LayoutInflater inflater) {
        // attachToRoot is true, so the list layout becomes a child of rootView. init then finds
        // search_suggestion_list inside mSearchFrameView.
        inflater.inflate(R.layout.search_list_view, rootView, true);
    }

    /*
     * Adds the page host view below the search box.
     */
    private void setupPageHost(LayoutInflater inflater) {
        // Called lazily from updateVisibility the first time it runs. The page host fills the
        // space below float_MainRoot.
        pageHostView = new SearchPageHostView(getContext());
        pageHostView.setPageListener(new PageViewListener(this));
        RelativeLayout.LayoutParams newPageView = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        newPageView.addRule(RelativeLayout.BELOW, R.id.float_MainRoot);
        rootView.addView(pageHostView, newPageView);
        // bringToFront keeps the search box above the page host that was just added to the same
        // parent.
        if (floatSearchBox != null) {
            floatSearchBox.bringToFront();
        }
    }

    /*
     * Initialize settings layout view.
     */
    RelativeLayout settingsLayout;

    int searchMode;

    /**
     * Inflates the fast search settings layout. The icon and text share one SettingsClickListener,
     * and a tap anywhere else on the layout goes to FinishClickListener. A null inflater leaves
     * settingsLayout unchanged.
     */
    private void setupSettingsLayout(LayoutInflater inflater) {
        if (inflater != null) {
            settingsLayout = (RelativeLayout) inflater.inflate(R.layout.fast_search_notification_settings, null);
            ImageView setting_icon = (ImageView) settingsLayout.findViewById(R.id.btn_setting);
            TextView textView = (TextView) settingsLayout.findViewById(R.id.text_setting);
            SettingsClickListener clickListener = new SettingsClickListener(this);

            setting_icon.setOnClickListener(clickListener);
            textView.setOnClickListener(clickListener);
            settingsLayout.setOnClickListener(new FinishClickListener(this));
        }
    }

    /*
     * Initialize layout listener.
     */
    private void setupLayoutListener() {
        if (rootView != null) {
            // SearchFrameGlobalLayoutListener receives every layout pass of rootView. A null
            // rootView means no listener is added.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SearchFrameGlobalLayoutListener(this));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // search_source is removed so that a later search from the same intent does not report the
        // old source.
        getIntent().removeExtra("search_source");
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupShowing = false;
        }
    }

    boolean restored;

    boolean created;

    /*
     * Hands a voice search intent over to the voice search launcher.
     */
    private boolean handleVoiceIntent(Intent intent) {
        if (intent != null && TextUtils.equals("com.baidu.searchbox.voicesearch", intent.getAction())) {
            String query = intent.getStringExtra("extra_key_query");
            String[] suggestions = intent.getStringArrayExtra("extra_key_suggestions");
            boolean isFromWidget = intent.getBooleanExtra("extra_key_is_from_widget", false);
            boolean isNewWindow = intent.getBooleanExtra("EXTRA_URL_NEW_WINDOW", false);
            String corpusNo = intent.getStringExtra("extra_corpus_no");
            intent.removeExtra("extra_key_query");
            intent.removeExtra("extra_key_suggestions");
            intent.removeExtra("extra_key_is_from_widget");
            intent.removeExtra("EXTRA_URL_NEW_WINDOW");
            intent.removeExtra("extra_corpus_no");
            VoiceSearchLauncher.startSearchFromIntent(mActivity, intent, query, suggestions,
                    isFromWidget, isNewWindow, corpusNo);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Helper method to extract the Search from a given intent.
     *
     * @param intent From which to get the Search query
     * @return The query string
     */
    private String getQueryFromIntent(Intent intent) {
        String query = "";
        if (TextUtils.equals(intent.getAction(), "com.baidu.searchbox.action.BAIDU_SEARCH")) {
            query = intent.getStringExtra("key_value");
            if (query == null) {
                query = "";
            }
            StatisticsHelper.onEvent(mActivity.getApplicationContext(), "010224");
        } else {
            query = getExtraQuery(intent);
        }
        return query;
    }

    @Override
    public void onResume() {
        // isResumed is set before the base class resumes, so isResumed() already reports true
        // during super.onResume.
        isResumed = true;
        super.onResume();
        // Paired with unsubscribeSearchResults in onPause, so results reach the UI only while
        // resumed.
        subscribeSearchResults();

        if (pageHostView != null) {
            if (FastSearchUtils.isFastSearchEnabled()) {
                pageHostView.setVisibility(View.INVISIBLE);
                suggestionsAdapter.setUITheme(SearchFrameThemeModeManager.SearchFrameThemeMode.SKIN_MODE);
            }
        }

        floatSearchBox.onNewIntent(getIntent());
        searchInput.setSelection(searchInput.getText().length());

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupShowing = false;
        }

        // Resolved shortcut keys are cleared only once init has run and no IME banner has been
        // shown in this frame.
        if (initialized && !imeBannerShown) {
            ShortcutCursorReader.clearResolvedKeys();
        }
        // Visibility is recomputed from the actual text, which may have changed while paused.
        updateVisibility(searchInput.getText().toString());
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
        unsubscribeSearchResults();
    }

    private Runnable hideRunnable = new SearchFrameInitRunnable(this);

    /*
     * Update query if SearchFrame activity is already existed.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (handleVoiceIntent(intent)) {
            return;
        }

        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return;
        }

        boolean isFromMultiWindow = getIntent().getBooleanExtra("EXTRA_FROM_MULTIWINDOW", false);
        // The old intent's multi-window flag is copied into the new one before the new intent
        // replaces it, so later reads of EXTRA_FROM_MULTIWINDOW still see it.
        intent.putExtra("EXTRA_FROM_MULTIWINDOW", isFromMultiWindow);
        if (floatSearchBox != null) {
            floatSearchBox.setVoiceSearchInNewWindow(isFromMultiWindow);
        }
        mActivity.setIntent(intent);
        String query = getQueryFromIntent(intent);
        Utility.setText(searchInput, query);

        if (suggestionSearcher != null) {
            suggestionSearcher.unsubscribe();
        }

        // Assigned directly, not through setQuery, so lastQuery keeps its previous value here.
        this.query = query;
        suggestionSearcher = new SearchQueryManager(getApplicationSafe());

        hasWebSug = false;
        hasMatchedResult = false;
        hasLocalSug = false;
        hasHistorySug = false;
        hasSpecialSug = false;
        hasZhidaSug = false;
        if (suggestionSearcher != null) {
            suggestionsAdapter.updateData(suggestionSearcher.getResults(), SuggestionsAdapter.SuggestionType.NORMAL, getQuery());
            suggestionSearcher.setListener(searchListener);
            checkMatchedResult();
        }

        suggestionsAdapter.setSearchableType(searchableType);
        suggestionsAdapter.setQuery(query);
        // Non-default searchable types build their suggestion rows with SearchSuggestionBuilder.
        // The default type uses SuggestionListBuilder, as init does.
        if (!SearchCategoryControl.isDefaultType(searchableType)) {
            suggestionsAdapter.setHelper(new SearchSuggestionBuilder());
        } else {
            suggestionsAdapter.setHelper(new SuggestionListBuilder());
        }

        if (!TextUtils.isEmpty(query)) {
            updateSuggestions();
            // The query runs at once, without the 100 ms wait of scheduleSuggestionUpdate, after
            // any pending posting is cancelled.
            mHandler.removeCallbacks(suggestionRunnable);
            mHandler.post(suggestionRunnable);
        }

        resolveWidgetCategory(getApplicationSafe(), intent);
        recordWidgetStats(getApplicationSafe(), intent);
    }

    /**
     * Returns "" for a null intent or a missing "extra_key_query" extra.
     */
    private String getExtraQuery(Intent intent) {
        String query = "";
        if (intent != null) {
            query = intent.getStringExtra("extra_key_query");
            if (query == null) {
                query = "";
            }
        }
        return query;
    }

    /*
     * Called while SearchFrame is destroyed.
     */
    @Override
    public void onDestroy() {
        // Set first, so any later call to init returns without building views on a destroyed
        // frame.
        mDestroyed = true;

        super.onDestroy();

        if (suggestionSearcher != null) {
            suggestionSearcher.unsubscribe();
        }

        hideInputMethod();
        // Cancels the delayed runnable from onCreateView in case init never ran.
        mHandler.removeCallbacks(hideRunnable);
        dismissImeBanner();
    }

    /*
     * Explicitly hide input method.
     */
    public void hideInputMethod() {
        Utility.hideInputMethod(getContext(), searchInput);
    }

    /**
     * Null becomes "". The previous text moves to lastQuery. Example: going from "a" to "ab"
     * leaves lastQuery "a" and query "ab". The adapter gets the new text when it exists.
     */
    protected void setQuery(String query) {
        if (query == null) {
            query = "";
        }
        this.lastQuery = this.query;
        this.query = query;
        if (suggestionsAdapter != null) {
            suggestionsAdapter.setQuery(query);
        }
    }

    /*
     * Retrieve query.
     */
    protected String getQuery() {
        return query;
    }

    /**
     * Passes the query to the voice input controller. It does nothing when fast search kept the
     * controller from being created.
     */
    final void translateSuggestion(String query) {
        if (inputMethodController != null) {
            inputMethodController.translateSug(query);
        }
    }

    /**
     * Starts a suggestion query for the current text. Speed point 121 and a pending show stat are
     * recorded only when the text differs from lastQuery. Example: "a" followed by "ab" records
     * them, and the same text again does not. The query is also published in SearchManager.mQuery.
     */
    final void updateSuggestions() {
        if (getQuery() != null && !getQuery().equals(lastQuery)) {
            suggestStatId = new BaseSpeedLogger.SpeedPoint(121).toJson().toString();
            pendingSuggestStat = true;
        }

        String query = getQuery();
        if (DEBUG) {
            Log.d("SearchFrame", "updateSuggestions : " + query);
        }
        if (suggestionSearcher != null) {
            SearchManager.mQuery = query;
            suggestionSearcher.startQuery(query);
        }
    }

    /*
     * Refreshes suggestions 100 milliseconds after the last text change.
     */
    private void scheduleSuggestionUpdate() {
        mHandler.removeCallbacks(suggestionRunnable);
        mHandler.postDelayed(suggestionRunnable, 100);
    }

    /**
     * Does nothing while prefetch is disabled or the text is empty. The source type is 10 unless
     * pendingSource holds 11 or 12. That value is used once and then reset to -1, so
     * onItemOpened's 11 applies to the next prefetch only and later ones fall back to 10.
     */
    private void prefetchSearch(final String query) {
        if (!PrefetchHelper.isPrefetchEnabled()) {
            if (DEBUG) {
                Log.d("SearchPrefetch", "SearchPrefetch switch is closed.");
            }
            return;
        }
        if (TextUtils.isEmpty(query)) {
            if (DEBUG) {
                Log.d("SearchPrefetch", "inputing query is empty.");
            }
            return;
        }
        final HashMap<String, String> statParams = new HashMap<String, String>();
        addStatParams(statParams);
        int sourceType = 10;
        if (pendingSource == 11 || pendingSource == 12) {
            sourceType = pendingSource;
            pendingSource = -1;
        }
        boolean isNewWindow = getIntent().getBooleanExtra("EXTRA_FROM_MULTIWINDOW", false);
        SearchManager.startSearch(getContext(), query, sourceType,
                getIntent().getStringExtra("search_source"), isNewWindow, statParams);
    }

    /**
     * An empty query always clears the list, whatever sugs holds. Otherwise the list, the box's
     * query extension and the search mode are updated, and hasMatchedResult is checked again.
     * Speed point 122 is taken only while a show stat is pending, once per query change.
     */
    final void showSuggestions(List<Suggestion> sugs) {
        if (TextUtils.isEmpty(getQuery())) {
            suggestionsAdapter.updateData(null, SuggestionsAdapter.SuggestionType.NORMAL, getQuery());
        } else {
            if (suggestionSearcher != null) {
                suggestionsAdapter.updateData(sugs, SuggestionsAdapter.SuggestionType.NORMAL, getQuery());
                QueryInfo queryInfo = suggestionSearcher.getSearchableInfo();
                floatSearchBox.setQueryExtend(queryInfo);
                floatSearchBox.updateSearchMode();
                checkMatchedResult();
            }
        }

        if (pendingSuggestStat) {
            showStatId = new BaseSpeedLogger.SpeedPoint(122).toJson().toString();
            pendingSuggestStat = false;
        }
    }

    /**
     * Posted rather than run directly, so the refresh happens after the current event on the
     * handler's thread.
     */
    public void postRefreshSuggestions() {
        SearchFrameShowInputRunnable suggestionsRunnable = new SearchFrameShowInputRunnable(this);
        mHandler.post(suggestionsRunnable);
    }

    int lastLayoutState = 0;
    int inputViewHeight = 0;
    /**
     * -1 means no pending source. 11 is set by onItemOpened and read once by prefetchSearch.
     */
    int pendingSource = -1;
    /**
     * Starts true, so the first showSuggestions records speed point 122 even before any query
     * change.
     */
    private boolean pendingSuggestStat = true;
    private boolean isResumed = false;
    int layoutHeight = 0;
    boolean layoutChanged = false;
    private boolean mDestroyed = false;

    /**
     * Only states 2 and 0 trigger work. The delayed runnable is cancelled and init runs if it has
     * not yet. After that, a non-empty query may show the IME banner. In debug builds the first
     * such call logs how long the intent took to arrive and how long setup took.
     */
    protected void onStateChanged(int state) {
        if (state == 2 || state == 0) {
            if (!initialized) {
                if (DEBUG) {
                    long now = SystemClock.uptimeMillis();
                    long invoke = getIntent().getLongExtra("extra_invoke_uptime", -1L);
                    if (invoke != -1L) {
                        Log.i("SearchFrame", "invoke:" + (mStartTime - invoke));
                    }
                    Log.i("SearchFrame", "init:" + (now - mStartTime));
                    if (tracingEnabled) {
                        Debug.stopMethodTracing();
                    }
                }
            }
            mHandler.removeCallbacks(hideRunnable);
            if (!initialized) {
                init();
                if (initialized && !imeBannerShown) {
                    ShortcutCursorReader.clearResolvedKeys();
                }
            }
            if (!TextUtils.isEmpty(getQuery())) {
                showImeBannerIfNeeded(getContext());
            }
        }

    }

    /**
     * Shows the IME banner only when the "ime_banner_switch" config is on and wifi is connected.
     * It must also have been shown fewer than 3 times and never closed by hand. Without the
     * "com.baidu.input" package, the download banner appears. With it installed but not the
     * default, version codes below 57 also get the download banner and others get the settings
     * banner. Each showing adds 1 to "recommend_times": with 2 stored, it shows once more and
     * stores 3, and later calls return early.
     */
    private void showImeBannerIfNeeded(Context context) {
        if (mActivity == null || !NetConfigStore.getBoolean(context, "ime_banner_switch", false) || !Utility.isWifiNetworkConnected(context)) {
            return;
        }

        SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
        int times = prefs.getInt("recommend_times", 0);
        boolean isCancel = prefs.getBoolean("manually_close", false);
        if (times >= 3 || isCancel) {
            return;
        }

        PackageInfo packageInfo = Utility.getPacakgeInfo(context, "com.baidu.input");
        if (packageInfo == null) {
            showImeBanner(false);
            prefs.edit().putInt("recommend_times", times + 1).commit();
        } else {
            String checkDefaultInput = Settings.Secure.getString(mActivity.getContentResolver(), "default_input_method");
            // When this input method is already the default, nothing is shown and the counter
            // stays the same.
            if (!checkDefaultInput.equals("com.baidu.input/.ImeService")) {
                if (packageInfo.versionCode < 57) {
                    showImeBanner(false);
                    prefs.edit().putInt("recommend_times", times + 1).commit();
                } else {
                    showImeBanner(true);
                    prefs.edit().putInt("recommend_times", times + 1).commit();
                }
            }
        }
    }

    /**
     * Replaces any open banner with a new popup at the bottom of rootView. installed picks the
     * summary text and the button label. ImeSettingsClickListener handles the action button, and
     * ClosePromptClickListener handles the close button. Nothing happens without a context.
     */
    private void showImeBanner(boolean installed) {
        Context context = getContext();
        if (context != null) {
            StatisticsHelper.onEvent(context, "010226");
            dismissImeBanner();
            imeBannerPopup = new PopupWindow(context);
            imeBannerPopup.setInputMethodMode(1);
            imeBannerPopup.setContentView(LayoutInflater.from(context).inflate(R.layout.recommend_banner_view, null, false));
            imeBannerPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            imeBannerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            imeBannerPopup.setTouchable(true);
            imeBannerPopup.setOutsideTouchable(false);
            imeBannerPopup.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            imeBannerPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            imeBannerShown = true;

            TextView banner = (TextView) imeBannerPopup.getContentView().findViewById(R.id.recommend_banner_summary);
            banner.setText(installed ? R.string.baidu_ime_setting_description : R.string.baidu_ime_download_description);

            Button actionButton = (Button) imeBannerPopup.getContentView().findViewById(R.id.recommend_banner_action);
            actionButton.setText(installed ? R.string.setting_btn : R.string.download_btn);
            actionButton.setOnClickListener(new ImeSettingsClickListener(this, installed, context));

            ImageButton closeButton = (ImageButton) imeBannerPopup.getContentView().findViewById(R.id.recommend_banner_exit);
            closeButton.setOnClickListener(new ClosePromptClickListener(this, context));
        }
    }

    /**
     * Does nothing when no banner exists or it is already hidden.
     */
    public void dismissImeBanner() {
        if (imeBannerPopup != null && imeBannerPopup.isShowing()) {
            imeBannerPopup.dismiss();
        }
    }

    /**
     * Routes a chosen suggestion by source name. Web suggestions are split by web type, history
     * suggestions are searched with their command, and any other source is opened as a local item.
     * Each path finishes the frame, except an invalid phone number and the image-text search
     * branch.
     */
    private void handleSuggestionClick(Suggestion suggestion) {
        // Only the image-text search path keeps the frame open.
        boolean finish = false;
        if (suggestion == null) {
            return;
        }

        if (suggestion.getSourceName() != null) {
            if (suggestion.getSourceName().equals("web")) {
                if (suggestionSearcher != null) {
                    // Types 1002 and 1003 save the user query and open the decoded "item_click"
                    // URL. They expect a JsonSuggestion.
                    if (1002 == suggestion.getWebSuggestionType() ||
                            1003 == suggestion.getWebSuggestionType()) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            SearchManager.saveQuery(suggestion.getUserQuery(), getApplicationSafe());
                        }
                        SearchManager.reportHisSync(suggestion.getHisSync());
                        String url = URLDecoder.decode(((JsonSuggestion) suggestion).getParamString("item_click"));
                        if (url != null && url.length() != 0) {
                            boolean isNewWindow = getIntent().getBooleanExtra("EXTRA_FROM_MULTIWINDOW", false);
                            BrowserLauncher.openUrlWithInput(getContext(), url, url, isNewWindow);
                        }
                        finish = true;
                    } else if (1015 == suggestion.getWebSuggestionType()) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            SearchManager.saveQuery(suggestion.getUserQuery(), getApplicationSafe());
                        }
                        String number = ((JsonSuggestion) suggestion).getParamString("phone_number");
                        // An invalid number returns here without dialing and without finishing the
                        // frame.
                        if (!Utility.checkPhoneNumber(number)) {
                            return;
                        }
                        Uri callNumber = Uri.parse("tel:" + number);
                        Intent call = new Intent(Intent.ACTION_CALL, callNumber);
                        Utility.startActivitySafely(mActivity, call);
                        finish = true;
                    } else if (1016 == suggestion.getWebSuggestionType()) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            SearchManager.startSearch(suggestion.getText1(), getApplicationSafe(), 1, suggestion.getVipFlag(), suggestion.getVipIcon(), suggestion.getBusIcon(), suggestion.getCommandJson());
                        }
                        JSONObject commandJson = suggestion.getCommandObject();
                        if (commandJson != null) {
                            StatisticsHelper.onEventWithValue(getContext(), "017102", "2");
                            Intent intent = Utility.parseCommand(getContext(), commandJson);
                            if (intent != null) {
                                CommandDispatch.dispatch(getContext(), new IntentPayload(commandJson, intent));
                            }
                        }
                        finish = true;
                    } else if (10000 <= suggestion.getWebSuggestionType() &&
                            19999 >= suggestion.getWebSuggestionType()) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            SearchManager.saveQuery(suggestion.getUserQuery(), getApplicationSafe());
                        }
                        ((JsonShortcutItem) suggestion).openItemClick(getContext());
                        finish = true;
                    } else {
                        // A visible image icon means an image query is active, so the text goes to
                        // an image-text search and the frame stays open.
                        if (searchImageIcon.getVisibility() != View.GONE) {
                            UbcStatistics.onEvent("86", Utility.generateJsonString("method", "sug"));
                            floatSearchBox.startImageTextSearch(suggestion.getUserQuery());
                        } else {
                            final HashMap<String, String> statParams = new HashMap<String, String>();
                            addStatParams(statParams);
                            // The stat params are built here: the "ss" and "rq" values, and an
                            // "sa" entry that addSuggestionStat replaces with the position-based
                            // one when a position is found.
                            addSuggestionStat(statParams, suggestion);

                            String userQuery = suggestion.getUserQuery();
                            if (userQuery != null && userQuery.startsWith("@")) {
                                StatisticsHelper.onEventWithValue(getContext(), "017102", "2");
                            }

                            launchBrowser(suggestion.getUserQuery(), statParams);
                            finish = true;
                        }
                    }
                } else {
                    finish = true;
                }
            } else if (suggestion.getSourceName().equals("history")) {
                StatisticsHelper.onEventWithValue(getContext(), "017102", "1");
                openSuggestion(getContext(), suggestion);
                finish = true;
            } else {
                hideInputMethod();
                dismissImeBanner();
                onLocalSugClick(getContext(), suggestion);
                finish = true;
            }
        } else {
            finish = true;
        }
        if (finish) {
            finish();
        }

    }

    /**
     * Fills the statistics map. "ss" is added only when one of the matched, web, local or history
     * flags is set. It joins those four digits with "001"/"000" for special and a last digit for
     * zhida. Example: matched, history and zhida set gives "1001"+"000"+"1" = "10010001". A
     * non-empty query adds an encrypted "rq", and "sa" is the entrance followed by "kb".
     */
    public void addStatParams(final HashMap<String, String> statParams) {
        if (hasWebSug || hasMatchedResult || hasLocalSug || hasHistorySug) {
            String ss = (hasMatchedResult ? "1" : "0") +
                    (hasWebSug ? "1" : "0") +
                    (hasLocalSug ? "1" : "0") +
                    (hasHistorySug ? "1" : "0") +
                    (hasSpecialSug ? "001" : "000") +
                    (hasZhidaSug ? "1" : "0");
            statParams.put("ss",ss);
        }
        if (!TextUtils.isEmpty(query)) {
            String rawQuery = StatisticsHelper.getEncodedQuery(query);
            statParams.put("rq", WordEncrypt.wordEncrypt(mActivity, rawQuery, "ckirq=1"));
        }
        statParams.put("sa", getSearchBoxEntrance() + "kb");
    }

    public void setHasLocalSug(boolean hasLocalSug) {
        this.hasLocalSug = hasLocalSug;
    }

    public boolean getHasLocalSug() {
        return hasLocalSug;
    }

    public void setHasWebSug(boolean hasWebSug) {
        this.hasWebSug = hasWebSug;
    }

    public boolean getHasWebSug() {
        return hasWebSug;
    }

    public void setHasHistorySug(boolean hasHistorySug) {
        this.hasHistorySug = hasHistorySug;
    }

    public boolean getHasHistorySug() {
        return hasHistorySug;
    }

    public void setHasSpecialSug(boolean hasSpecialSug) {
        this.hasSpecialSug = hasSpecialSug;
    }

    public boolean getHasSpecialSug() {
        return hasSpecialSug;
    }

    public void setHasZhidaSug(boolean hasZhidaSug) {
        this.hasZhidaSug = hasZhidaSug;
    }

    public boolean getHasZhidaSug() {
        return hasZhidaSug;
    }

    /**
     * Replaces "sa" with the suggestion's 1-based position. Example, with entrance "home": an
     * unmarked history item at index 0 gives "homekh_1", a marked one gives "homekhr_1", and
     * another item at index 2 gives "homeks_3". A negative position keeps the "kb" value. A null
     * suggestion changes nothing.
     */
    private void addSuggestionStat(final HashMap<String, String> statParams, Suggestion suggestion) {
        if (suggestion == null) {
            return;
        }
        if (suggestion.isHistory()) {
            int position = suggestionsAdapter.getHistoryPosition(suggestion);
            if (position >= 0) {
                if (!suggestion.isHistoryMarked()) {
                    statParams.put("sa", getSearchBoxEntrance() + "kh_" + (position + 1));
                } else {
                    statParams.put("sa", getSearchBoxEntrance() + "khr_" + (position + 1));
                }
            }
        } else {
            int position = suggestionsAdapter.getSavedPosition(suggestion);
            if (position >= 0) {
                statParams.put("sa", getSearchBoxEntrance() + "ks_" + (position + 1));
            }
        }
    }

    /*
     * Launch browser for current query.
     */
    public void launchBrowser(String query, HashMap<String, String> statParams) {
        if (DEBUG) {
            if (DebugFeaturesLayout.isSaveTraceEnabled()) {
                Debug.startMethodTracing("/sdcard/speed.trace");
            }
            Log.d("SearchSpeed", "launchBrowser: start.");
        }

        SearchSpeedTracker.getInstance().onStartSearch();

        if (!TextUtils.isEmpty(query)) {
            boolean isNewWindow = getIntent().getBooleanExtra("EXTRA_FROM_MULTIWINDOW", false);
            ArrayList<String> speedPoint = new ArrayList<String>();
            if (clickSearchBoxId != null) {
                speedPoint.add(clickSearchBoxId);
            }
            if (invokeStatId != null) {
                speedPoint.add(invokeStatId);
            }
            if (initStatId != null) {
                speedPoint.add(initStatId);
            }
            Observable.just("").observeOn(Schedulers.io()).subscribe(new SearchFrameRefreshSubscriber1(this));
            HashMap<String, String> searchStatParams = statParams;
            if (PrefetchHelper.isPrefetchEnabled()) {
                // With prefetch on, the statistics map is replaced by the one PrefetchHelper
                // returns for this query.
                searchStatParams = PrefetchHelper.putPrefetchData(statParams, query, 0, null);
            }
            SearchManager.startSearch(getContext(), query,
                    getIntent().getStringExtra("search_source"), isNewWindow, speedPoint, searchStatParams);
            // search_source and search_result_statics are removed after use, so a later search
            // from this intent does not report them again.
            getIntent().removeExtra("search_source");
            String statistics = getIntent().getStringExtra("search_result_statics");
            if (!TextUtils.isEmpty(statistics)) {
                StatisticsHelper.onEventWithValue(SearchBoxApp.getAppContext(), "017501", statistics);
                getIntent().removeExtra("search_result_statics");
            }
            finish();

            if (DEBUG) {
                if (DebugFeaturesLayout.isSaveTraceEnabled()) {
                    Debug.stopMethodTracing();
                }
                Log.d("SearchSpeed", "launchBrowser: end.");
            }
        }
    }

    /*
     * Searches a history suggestion and dispatches its command, if any.
     */
    public void openSuggestion(Context context, Suggestion suggestion) {
        if (suggestion == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
            SearchManager.startSearch(suggestion.getUserQuery(), context, 1, suggestion.getVipFlag(), suggestion.getVipIcon(), suggestion.getBusIcon(), suggestion.getCommandJson());
        }
        JSONObject commandJson = suggestion.getCommandObject();
        if (commandJson != null) {
            Intent intent = Utility.parseCommand(context, commandJson);
            if (intent != null) {
                CommandDispatch.dispatch(context, new IntentPayload(commandJson, intent));
            }
        }
        finish();
    }


    /*
     * Opens a local suggestion and records which local source it came from.
     */
    protected void onLocalSugClick(Context context, Suggestion suggestion) {
        if (isFinishing()) {
            return;
        }

        SearchManager.startSearch(context, suggestion, getIntent().getBooleanExtra("EXTRA_FROM_MULTIWINDOW", false));
        if (suggestion instanceof CloseableSearchItem) {
            String actionName = "";
            String source = ((CloseableSearchItem) suggestion).getAuthority();
            if (TextUtils.equals(source, "com.android.contacts")) {
                actionName = "contact";
            } else if (TextUtils.equals(source, "applications")) {
                actionName = "application";
            } else if (TextUtils.equals(source, "media")) {
                actionName = "media";
            } else if (TextUtils.equals(source, "com.google.android.music.MusicContent")) {
                actionName = "music";
            } else if (TextUtils.equals(source, SearchAggregator.bookmarkAuthority)) {
                actionName = "bookmark";
            } else if (TextUtils.equals(source, "browser")) {
                actionName = "browser";
            } else if (TextUtils.equals(source, "com.android.mms.SuggestionsProvider")) {
                actionName = "sms";
            } else if (TextUtils.equals(source, "com.android.settings.SuggestionsProvider")) {
                actionName = "baiduyi";
            }

            JSONObject data = new JSONObject();
            try {
                data.put("value", actionName);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            UbcStatistics.onEvent("87", data.toString());
            if (DEBUG) {
                Log.d("SearchFrame", "LocalSug click statistic: " + data.toString());
            }
            Observable.just("").observeOn(Schedulers.io()).subscribe(new SearchFrameRefreshSubscriber2(this));
        }
        finish();
    }

    /**
     * Hides the keyboard and banner, then treats the suggestion as clicked through
     * handleSuggestionClick. A null suggestion does nothing.
     */
    @Override
    public void onItemDeleted(Suggestion suggestion) {
        if (suggestion != null) {
            hideInputMethod();
            dismissImeBanner();
            handleSuggestionClick(suggestion);
        }
    }

    @Override
    public void onItemSelected(Suggestion suggestion, int position) {
        // Nothing to do here
    }

    /**
     * Only clears the keyboard and banner. Whatever action follows is handled elsewhere.
     */
    @Override
    public void onItemCalled(Suggestion suggestion) {
        hideInputMethod();
        dismissImeBanner();
    }

    /*
     * Copies the suggestion text into the search box, except for direct visits.
     */
    @Override
    public void onItemOpened(Suggestion suggestion) {
        if (suggestion == null) {
            return;
        }
        if (suggestion.getWebSuggestionType() == 1002) {
            if (DEBUG) {
                Log.d("SearchFrame", "direct visit, nothing to do");
            }
        } else {
            pendingSource = 11;
            Utility.setText(searchInput, suggestion.getText1());
            searchInput.setSelection(suggestion.getText1().length());
        }
    }

    /**
     * Sends nothing when the query is empty. Otherwise it sends the widget category, the encoded
     * query and the milliseconds since SearchManager.lastQueryTime. The "search_show_na_result"
     * extra picks event "010356" over "010202".
     */
    protected void sendQueryStats() {
        String query = getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        List<String> list = new ArrayList<String>();
        list.add(widgetCategory);
        list.add(StatisticsHelper.getEncodedQuery(query));
        list.add(System.currentTimeMillis() - SearchManager.lastQueryTime + "");

        Intent searchIntent = getIntent();
        if (searchIntent != null) {
            showNaResult = searchIntent.getBooleanExtra("search_show_na_result", false);
        }

        if (showNaResult) {
            StatisticsHelper.recordWithParams(getApplicationSafe(), "010356", list);
        } else {
            StatisticsHelper.recordWithParams(getApplicationSafe(), "010202", list);
        }
    }

    /*
     * Record widget invoke and category count.
     */
    private void recordWidgetStats(Context context, Intent intent) {
        if (intent != null && "com.baidu.searchbox.action.FROM_WIDGET_PROVIDER".equals(intent.getAction())) {
            Set<String> categories = intent.getCategories();
            if (categories != null && categories.size() > 0) {
                String category = Utility.getCategoryOfWidget(context, intent);

                if (!TextUtils.isEmpty(category)) {
                    String event = null;
                    if (category.equals("com.baidu.searchbox.category.DIGITAL")) {
                        event = "011609";
                    } else if (category.equals("com.baidu.searchbox.category.ANALOG")) {
                        event = "011507";
                    } else if (category.equals("com.baidu.searchbox.category.TRANSPARENT")) {
                        event = "011307";
                    } else if (category.equals("com.baidu.searchbox.category.WOOD")) {
                        event = "011407";
                    } else if (category.equals("com.baidu.searchbox.category.Search")) {
                        event = "011204";
                    } else if (category.equals("com.baidu.searchbox.category.TRANS_SEARCH")) {
                        event = "013104";
                    }
                    
                    if (!TextUtils.isEmpty(event)) {
                        StatisticsHelper helper = StatisticsHelper.getInstance(context);
                        helper.setCode(helper.getStatCode(event));
                    }
                }

            }

            StatisticsHelper.recordWidget(context, "020101", widgetCategory);
        }
    }

    /*
     * Resolve the widget category name used for statistics.
     */
    private void resolveWidgetCategory(Context context, Intent intent) {
        if (intent != null && "com.baidu.searchbox.action.FROM_WIDGET_PROVIDER".equals(intent.getAction())) {
            Set<String> categories = intent.getCategories();
            if (categories != null && categories.size() > 0) {
                String category = Utility.getCategoryOfWidget(context, intent);

                if (!TextUtils.isEmpty(category)) {
                    if (category.equals("com.baidu.searchbox.category.DIGITAL")) {
                        widgetCategory = "DIGITAL";
                    } else if (category.equals("com.baidu.searchbox.category.ANALOG")) {
                        widgetCategory = "ANALOG";
                    } else if (category.equals("com.baidu.searchbox.category.TRANSPARENT")) {
                        widgetCategory = "TRANSPARENT";
                    } else if (category.equals("com.baidu.searchbox.category.WOOD")) {
                        widgetCategory = "WOOD";
                    } else if (category.equals("com.baidu.searchbox.category.Search")) {
                        widgetCategory = "BOX";
                    } else if (category.equals("com.baidu.searchbox.category.TRANS_SEARCH")) {
                        widgetCategory = "TRANSBOX";
                    }
                }
            } else {
                widgetCategory = "MAIN";
            }
        } else {
            widgetCategory = "MAIN";
        }
    }

    final FloatSearchBoxLayout.ImageHideListener imageHideListener = new ResetSearchUiListener(this);

    public abstract FloatSearchBoxLayout.CommandListener createCommandListener();

    /**
     * Created while SearchFrame's fields are initialized, so the subclass's createCommandListener
     * runs before the subclass's own field initializers have run.
     */
    final FloatSearchBoxLayout.CommandListener commandListener = createCommandListener();

    private final TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    /**
     * Removes the watcher while setting the text, so no query update, visibility change or
     * prefetch runs for it, and query keeps its old value. Null text or a missing input is
     * ignored. The suggestion refresh is then posted.
     */
    public void setQueryText(String queryText) {
        if (searchInput != null && queryText != null && queryTextWatcher != null) {
            searchInput.removeTextChangedListener(queryTextWatcher);
            searchInput.setText(queryText);
            searchInput.addTextChangedListener(queryTextWatcher);
            searchInput.setSelection(queryText.length());
            postRefreshSuggestions();
        }
    }

    /**
     * Inserts text at the cursor of the search box, replacing any selection; the text watcher
     * then handles the new query as if it was typed.
     */
    public void insertText(String text) {
        if (searchInput != null && text != null) {
            // Example: a selection from 5 back to 2 replaces 2..5, and a selection of -1 counts as
            // 0, so the text is inserted at the start.
            int start = Math.max(searchInput.getSelectionStart(), 0);
            int end = Math.max(searchInput.getSelectionEnd(), 0);
            searchInput.getText().replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    /**
     * Called when a page of the page host becomes visible and takes the screen: the keyboard and
     * the input method banner go away.
     */
    public void onPageVisible() {
        hideInputMethod();
        dismissImeBanner();
    }

    /**
     * Setting "" goes through the watcher, which clears the searcher and the list and shows the
     * history page.
     */
    public void clearQuery() {
    	if (searchInput != null) {
    		searchInput.setText("");
    	}
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    private final FloatSearchBoxLayout.BackPressListener backListener = new SearchCancelListener(this);

    /**
     * Null when the frame has no activity. Callers that pass the result on must allow for that.
     */
    protected Application getApplicationSafe() {
        return mActivity != null ? mActivity.getApplication() : null;
    }

    protected Resources getResources() {
        return mActivity != null ? mActivity.getResources() : null;
    }

    /**
     * Forwards a received result to the handler as message 1002 with arg1 set to the result code,
     * then drops the handler so any later result is ignored. Only setHandler sets that field; the
     * handler given to the constructor goes to ResultReceiver.
     */
    static class InputResultReceiver extends ResultReceiver {
        Handler handler;

        public InputResultReceiver(Handler handler) {
            super(handler);
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (this.handler != null) {
                this.handler.obtainMessage(1002, resultCode, 0).sendToTarget();
                this.handler = null;
            }
        }
    }

    protected Context getContext() {
        return mActivity;
    }

    protected void startActivity(Intent intent) {
        if (mActivity != null) {
            Utility.startActivitySafely(mActivity, intent);
        }
    }

    /*
     * Empty input shows the history page and a lone "@" shows the zhida page;
     * in both cases the suggestion list is hidden.
     */
    final void updateVisibility(final String query) {
        if (!initialized) {
            return;
        }

        boolean isInputEmpty = TextUtils.isEmpty(query) && searchImageIcon.getVisibility() == View.GONE;
        if (isInputEmpty) {
            floatSearchBox.hideClearButton();
        } else {
            floatSearchBox.showClearButton();
        }

        boolean enableZhida = NetConfigStore.getBoolean(getContext(), "sug_zhida_switch", true);
        boolean isAtSign = isAtSignQuery(query) && enableZhida;

        if (pageHostView == null) {
            setupPageHost(LayoutInflater.from(getContext()));
        }

        if (pageHostView != null) {
            if (FastSearchUtils.isFastSearchEnabled()) {
                pageHostView.setVisibility(View.INVISIBLE);
                rootView.setClickable(true);
                suggestionsAdapter.setUITheme(SearchFrameThemeModeManager.SearchFrameThemeMode.SKIN_MODE);
            } else {
                pageHostView.setVisibility(!isInputEmpty && !isAtSign ? View.INVISIBLE : View.VISIBLE);
                if (isInputEmpty) {
					pageHostView.selectHistoryTab();
					pageHostView.updateTheme(true);
				} else if (isAtSign) {
					pageHostView.selectZhidaTab();
					pageHostView.updateTheme(true);
				} else {
					pageHostView.updateTheme(false);
				}
                rootView.setClickable(false);
            }
        }

        if (suggestionList != null) {
            suggestionList.setVisibility(isInputEmpty || isAtSign ? View.INVISIBLE : View.VISIBLE);
        }

        // Keeps the voice input view above the page host and list, which may have been added or
        // shown in this call.
        if (inputMethodView != null) {
            inputMethodView.bringToFront();
        }
    }

    /*
     * Whether the query is a lone "@" or full-width "＠".
     */
    private boolean isAtSignQuery(final String query) {
        // Example: "＠" becomes "@" and matches, while "@a" does not.
        return query != null && query.replace('\uFF20', '@').equals("@");
    }

    /**
     * Replaces a full-width "＠" with "@" in the query.
     */
    private String normalizeAtSign(final String query) {
        return query != null ? query.replace('\uFF20', '@') : query;
    }

    public boolean isSearchBackEnabled() {
        // Reports whatever backListener.onBackPressed returns.
        return backListener != null ? backListener.onBackPressed() : false;
    }

    final boolean isResumed() {
        return isResumed;
    }

    /**
     * Gaining focus refreshes the suggestions, unless a popup is showing.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (!isPopupShowing()) {
                postRefreshSuggestions();
            }
        }
    }

    public abstract void finish();

    public abstract boolean isFinishing();

    /**
     * Returns the entrance from the intent, or "" when it is missing. The result is used as the
     * prefix of "sa" values.
     */
    public String getSearchBoxEntrance() {
        Intent intent = getIntent();
        String entrance = null;
        if (intent != null) {
            entrance = intent.getStringExtra("searchaction_statistic_searchbox_entrance");
        }

        if (TextUtils.isEmpty(entrance)) {
            entrance = "";
        }

        if (DEBUG) {
            Log.i("SearchFrame", "getSearchBoxEntrance: entranceStr=" + entrance);
        }

        return entrance;
    }

    private CompositeSubscription subscriptions;

    /**
     * Clears any earlier subscription first, so repeated onResume calls never stack subscribers.
     * onBackpressureLatest keeps only the newest result set when the main thread lags.
     * SuggestionsSubscriber gets the results on the main thread, and errors go to
     * ErrorLogSubscriber.
     */
    private void subscribeSearchResults() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        } else {
            unsubscribeSearchResults();
        }
        subscriptions.add(suggestionSearcher.getResultsObservable()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .share()
                .subscribe(new SuggestionsSubscriber(this), new ErrorLogSubscriber(this)));
    }

    private void unsubscribeSearchResults() {
        if (subscriptions != null) {
            // clear() ends the child subscriptions but leaves the composite usable for the next
            // onResume.
            subscriptions.clear();
        }
    }

    /*
     * Report time consumption.
     */
    final void reportTiming() {
        List<String> speedPoint = new ArrayList<String>();
        if (invokeStatId != null) {
            speedPoint.add(invokeStatId);
        }
        if (initStatId != null) {
            speedPoint.add(initStatId);
        }
        if (suggestStatId != null) {
            speedPoint.add(suggestStatId);
        }
        if (showStatId != null) {
            speedPoint.add(showStatId);
        }
        try {
            long invokeTime = getIntent().getLongExtra("extra_invoke_uptime", 0);
            long currentTime = SystemClock.uptimeMillis();
            long total = currentTime - invokeTime;
            JSONObject detail = new JSONObject();
            for (String spoint : speedPoint) {
                JSONObject point = new JSONObject(spoint);
                int id = point.getInt("id");
                long time = point.getLong("upTime");
                if (time - invokeTime >= 0) {
                    detail.put(String.valueOf(id), String.valueOf(time - invokeTime));
                }
            }
            SearchFlowTracker.getInstance().endFlow(
                    invokeTime,
                    total,
                    detail,
                    getSearchBoxEntrance(),
                    SearchSourceManager.getInstance(getContext()).getSources().size());
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    SearchActivityView rootView;

    /*
     * Call back for monitoring textbox update.
     */

    private class QueryTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // A typed change resets the source type and turns suggestions and history back on
            // before querying.
            SearchSourceManager.setSourceType(0);
            suggestionSearcher.setShowSuggestions(true);
            suggestionSearcher.setShowHistory(true);

            String newQuery = s.toString();

            // Compares the values from before this change. Typing "a" then "b" stores the time
            // during the "b" event, when lastQuery is still "" and query is "a".
            if ((lastQuery == null || lastQuery.length() == 0) && query != null && query.length() > 0) {
                SearchManager.lastQueryTime = System.currentTimeMillis();
            }

            // A lone full-width "＠" is stored as "@", so later checks see a single form.
            if (isAtSignQuery(newQuery)) {
                newQuery = normalizeAtSign(newQuery);
            }

            setQuery(newQuery);

            suggestionSearcher.reloadSearchable();
            floatSearchBox.updateSearchMode();
            updateVisibility(newQuery);
            // Empty text clears the searcher and the list right away, rather than waiting for a
            // query.
            if (TextUtils.isEmpty(newQuery)) {
                suggestionSearcher.clear();
                suggestionsAdapter.updateData(null, SuggestionsAdapter.SuggestionType.NORMAL, getQuery());
            }
            // Before init, only the text, visibility and prefetch are updated. init starts the
            // first query itself when text is present.
            if (initialized) {
                updateSuggestions();
                scheduleSuggestionUpdate();
            }
            prefetchSearch(newQuery);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Turns the adapter's helper off while a query loads and back on when it finishes.
     */
    private class SuggestionVisibilityListener implements SearchQueryManager.SearchStateListener {

        @Override
        public void onLoadStart() {
            suggestionsAdapter.setHelperEnabled(false);
        }

        @Override
        public void onLoadFinish() {
            suggestionsAdapter.setHelperEnabled(true);
        }
    }

}
