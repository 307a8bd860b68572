/*
 * Implements a search-box bar as a LinearLayout whose text field starts out non-focusable, so a
 * tap starts a search through a listener or by opening SearchActivity instead of editing in place.
 * The bar's text, voice suggestions, query image, hint, image-and-text flag and URL safety level
 * are kept in local fields and the views, then copied into one shared SearchBoxStateInfo by
 * syncStateInfo. They can be restored from another state object through loadSearchBoxStateInfo and
 * applyStateInfo. After XML inflation, init looks up the child views and appends a progress bar, a
 * navigation bar and a one-pixel bottom line, so nearly every public method needs onFinishInflate
 * to have run first. applyStyle reads a SearchBoxStyle whose change-flag bits select which parts
 * of the bar to update.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.browser.framework.BdFrameView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainFragment;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.home.fragment.MainContextHolder;
import com.baidu.searchbox.nbdsearch.ui.navi.NBSearchNavigationBar;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.speech.MicIconFactory;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.voicesearch.middleware.controller.SmallMicViewController;

/**
 * Implements VoiceSuggestionListener, so it can receive suggestion arrays through
 * onVoiceSuggestionsChanged as well as through setVoiceSuggestionsAndShow.
 */
public class SimpleFloatSearchBoxLayout extends LinearLayout implements SearchBoxStateInfo.VoiceSuggestionListener {

    /**
     * layoutMode takes one of these two values, and applyBottomLine uses it to pick the bottom
     * line's top margin.
     */
    static final int MODE_FULL = 1;
    static final int MODE_SIMPLE = 0;
    /**
     * Each FLAG_ constant is one bit in SearchBoxStyle.changeFlags, and bit 4 is
     * SearchBoxStyle.FLAG_NIGHTMODE. Every one of these bits lies within the low ten bits (0x3ff)
     * that hasNoChanges, markAllChanged and clearChangeFlags work on.
     */
    static final long FLAG_SEARCHMODE = 1 << 0;
    static final long FLAG_WILLNOTDRAW = 1 << 1;
    static final long FLAG_BACKGROUND = 1 << 2;
    static final long FLAG_NAVVISIBILITY = 1 << 3;
    static final long FLAG_BOTTOM_LINE = 1 << 5;
    static final long FLAG_MODE = 1 << 6;
    static final long FLAG_INPUTBOX_BACKGROUND = 1 << 8;
    static final long FLAG_FOLLOW_THEME = 1 << 9;
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * Stays null until init runs from onFinishInflate. Fields without an access modifier are
     * package-private, so other classes in this package can read them.
     */
    EditText searchTextInput = null;
    RelativeLayout searchPanel = null;
    Context mContext = null;
    /**
     * When true, updateSearchMode hides the voice icon, and the input keeps the non-focusable
     * setting that init gives it.
     */
    boolean enableStartSearch = true;
    /**
     * Gates both the display of voice suggestion arrays and the restoring of query text,
     * suggestions and image in applyStateInfo.
     */
    private boolean enableUpdateKeyWords = true;
    private ImageView voiceIcon = null;
    private ImageView cameraIcon = null;
    private ImageView queryImageIcon = null;
    private View bottomLine = null;
    /**
     * Starts at 0, so the first applyBottomLine call that computes a non-zero margin always
     * rewrites the line's layout params.
     */
    private int lastTopMargin = 0;
    private float dividerRatio = 0.0f;
    private boolean hasPendingState = false;
    private String pendingText = null;
    private BitmapDrawable cachedDrawable = null;
    SearchBoxBackListener backListener;
    TextView voiceSuggestionView = null;
    /**
     * A private copy made by setVoiceSuggestions. It is written into the state's query words on
     * every syncStateInfo.
     */
    String[] voiceSuggestions = null;
    /**
     * queryImage, queryHint and imageTextSearchEnabled are local mirrors that syncStateInfo pushes
     * into searchBoxState.
     */
    private Bitmap queryImage = null;
    private String queryHint = "";
    private boolean imageTextSearchEnabled = false;
    private SmallMicViewController voicePlugin;
    private View voiceDivider;
    /* 域名安全等级 */
    int urlSafeLevel = 0;
    /* 安全域名icon图片 */
    ImageView safeUrlIcon;
    /* 安全域名弹窗提示 */
    PopupWindow popupWindow = null;
    /* 导航条及进度条 */
    private NBSearchNavigationBar naviBar;
    private EfficientProgressBar progressBar;
    private StartSearchListener startSearchListener;
    private int progressBarHeight = 0;
    private int bottomLineMargin = 0;
    private int bottomLineHeight = 0;
    // new layout mode flag
    private int layoutMode = MODE_FULL;
    /**
     * Receives the caller's suggestion array, or null, each time setVoiceSuggestions runs, before
     * the local copy is made.
     */
    private SearchBoxStateInfo.VoiceSuggestionListener externalChangedListener;
    private SearchBoxCommandListener commandListener;
    /**
     * Assigned only in the constructors. loadSearchBoxStateInfo passes another state to this
     * instance instead of replacing the reference.
     */
    SearchBoxStateInfo searchBoxState;
    // queryHint span with specified size and color.
    SpannableString queryHintSpan = null;
    /**
     * Only the values 1, 2 and 3 select a statistics id in the report methods; any other value
     * makes them send nothing.
     */
    int uiId; // 当前使用了searchbox的UI ID
    /**
     * Built during field initialisation, before any constructor body runs, and attached to the
     * suggestion view in init.
     */
    private final View.OnClickListener itemClickListener = new ItemClickListener(this);
    private boolean voiceSearchInNewWindow = false; // 语音搜索的结果是否展示在新窗口中
    private boolean searchInNewWindow = false; // 文字搜索的结果是否展示在新窗口中

    /**
     * Each constructor creates the state object only. The child views do not exist until inflation
     * completes and onFinishInflate calls init.
     */
    public SimpleFloatSearchBoxLayout(Context context) {
        super(context);
        mContext = context;
        searchBoxState = new SearchBoxStateInfo(mContext);
    }

    public SimpleFloatSearchBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        searchBoxState = new SearchBoxStateInfo(mContext);
    }

    public SimpleFloatSearchBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        searchBoxState = new SearchBoxStateInfo(mContext);
    }

    /**
     * The findViewById calls in init need the inflated children, so init runs here. An instance
     * that is never inflated from XML keeps searchTextInput and the other view fields null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(mContext);
    }

    /**
     * Enable/disable search start. When disabled, the edit text becomes
     * focusable.
     * @param enable
     */
    public void setEnableStartSearch(boolean enable) {
        // Disabling makes the input focusable in both modes. Passing true later leaves
        // focusability as it is and only changes the flag.
        enableStartSearch = enable;
        if (!enable) {
            searchTextInput.setFocusable(true);
            searchTextInput.setFocusableInTouchMode(true);
        }

    }

    /**
     * Enable/disable updating the search box with voice suggestions and
     * restored state.
     * @param enable
     */
    public void setEnableUpdateKeyWords(boolean enable) {
        enableUpdateKeyWords = enable;
    }

    public void updateUIForNight() {
        updateUIForNight(false);
    }

    /**
     * Passing isDefaultSkin = true forces the day branch even when the webkit plugin reports night
     * mode. Each branch rebuilds queryHintSpan because the hint colour differs per theme. Both
     * branches dereference voiceDivider, voiceIcon and the other views, so init must have run.
     */
    public void updateUIForNight(boolean isDefaultSkin) {
        boolean isNightMode = WebkitKernelPlugin.isNightMode(mContext);

        if (naviBar != null) {
            naviBar.setNightMode(isNightMode);
        }

        if (isNightMode && !isDefaultSkin) {
            if (voicePlugin != null) {
                voicePlugin.changeSkin("night");
            }
            voiceDivider.setBackgroundColor(getResources().getColor(R.color.search_box_divider_color_night));
            voiceIcon.setImageResource(R.drawable.searchbox_voice_icon_night);
            voiceIcon.setBackgroundResource(R.drawable.searchbox_button_selector_night);
            cameraIcon.setVisibility(View.VISIBLE);
            cameraIcon.setImageResource(R.drawable.searchbox_image_search_icon_night);

            searchPanel.setBackgroundResource(R.drawable.searchbox_inputbox_bg_night);
            // setBackgroundResource can apply the drawable's own padding, so this reset comes
            // after it. It only happens when density is exactly 1.0, so every other density keeps
            // the drawable's padding.
            if (1.0F == getResources().getDisplayMetrics().density) {
                searchPanel.setPadding(0, 0, 0, 0);
            }
            searchTextInput.setTextColor(mContext.getResources().getColor(
                    R.color.his_sug_searchbox_query_text_color_night));

            // The three spans cover the whole hint. AbsoluteSizeSpan with dip = false treats the
            // dimension as pixels, and getDimension has already converted it to pixels.
            queryHintSpan = new SpannableString(getResources().getText(R.string.home_feed_search_hint));
            AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(
                    (int) getResources().getDimension(R.dimen.his_sug_searchbox_hint_size), false);
            queryHintSpan.setSpan(absoluteSize, 0, queryHintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            queryHintSpan.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.his_sug_searchbox_hint_text_color_night)),
                    0, queryHintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            queryHintSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, queryHintSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchTextInput.setHint(queryHintSpan);

            voiceSuggestionView.setBackgroundResource(R.drawable.btn_voice_suggestion_night);
            // Sets the colour of the whole bar, which replaces the white_drawable background that
            // init set.
            setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bg_color_night));

        } else {
            if (voicePlugin != null) {
                voicePlugin.changeSkin("defaultSkin");
            }
            voiceDivider.setBackgroundColor(getResources().getColor(R.color.search_box_divider_color));
            voiceIcon.setImageResource(R.drawable.searchbox_voice_icon);
            voiceIcon.setBackgroundResource(R.drawable.searchbox_button_selector);
            cameraIcon.setVisibility(View.VISIBLE);
            cameraIcon.setImageResource(R.drawable.searchbox_image_search_icon);

            searchPanel.setBackgroundResource(R.drawable.searchbox_background_new);
            if (1.0F == getResources().getDisplayMetrics().density) {
                searchPanel.setPadding(0, 0, 0, 0);
            }
            searchTextInput.setTextColor(mContext.getResources().getColor(R.color.his_sug_searchbox_query_text_color));

            queryHintSpan = new SpannableString(getResources().getText(R.string.home_feed_search_hint));
            AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(
                    (int) getResources().getDimension(R.dimen.his_sug_searchbox_hint_size), false);
            queryHintSpan.setSpan(absoluteSize, 0, queryHintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            queryHintSpan.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.his_sug_searchbox_hint_text_color)), 0,
                    queryHintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            queryHintSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, queryHintSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchTextInput.setHint(queryHintSpan);

            voiceSuggestionView.setBackgroundResource(R.drawable.btn_voice_suggestion);
            setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bg_color));
        }
    }

    private void init(Context context) {
        // The white background set here stays until updateUIForNight or an applyStyle call with
        // FLAG_BACKGROUND replaces it.
        setBackgroundResource(R.drawable.white_drawable);

        // The first build of the styled hint. restoreQueryText, setQuery and applyStateInfo reuse
        // whichever span is current when the text is empty.
        queryHintSpan = new SpannableString(getResources().getText(R.string.home_feed_search_hint));
        AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(
                (int) getResources().getDimension(R.dimen.his_sug_searchbox_hint_size), false);
        queryHintSpan.setSpan(absoluteSize, 0, queryHintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        queryHintSpan.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.his_sug_searchbox_hint_text_color)), 0,
                queryHintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        queryHintSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, queryHintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        searchTextInput = (EditText) findViewById(R.id.SearchTextInput);
        voiceIcon = (ImageView) findViewById(R.id.float_voice_search);
        cameraIcon = (ImageView) findViewById(R.id.float_camera_search);
        queryImageIcon = (ImageView) findViewById(R.id.search_image_icon);
        voiceSuggestionView = (TextView) findViewById(R.id.searchbox_voice_suggestion);
        // Long suggestions show on one line and are cut with an ellipsis at the end.
        voiceSuggestionView.setEllipsize(TextUtils.TruncateAt.END);
        voiceSuggestionView.setSingleLine();
        voiceSuggestionView.setOnClickListener(itemClickListener);

        // 语音识别插件
        FrameLayout voiceWrapper = (FrameLayout) findViewById(R.id.float_voice_layout);
        voiceDivider = findViewById(R.id.voice_right_divider);
        // The switch defaults to false. The voice wrapper and its divider become visible only when
        // the switch is on and the factory's controller returns a non-null mic view; otherwise
        // both are GONE.
        if (ABTestManager.getABTest().getSwitch("voice_icon_show", false)) {
            voicePlugin = new MicIconFactory().getResultIcon(getContext());
            FrameLayout vIcon = voicePlugin.getMicIcon();
            int iconVisibility = View.GONE;
            if (vIcon != null) {
                voiceWrapper.addView(vIcon);
                iconVisibility = View.VISIBLE;
            }
            voiceWrapper.setVisibility(iconVisibility);
            voiceDivider.setVisibility(iconVisibility);
        } else {// ab测试开关不显示语音icon
            voiceWrapper.setVisibility(View.GONE);
            voiceDivider.setVisibility(View.GONE);
        }

        safeUrlIcon = (ImageView) findViewById(R.id.safe_url_icon);
        safeUrlIcon.setOnClickListener(new SafeUrlIconClickListener(this));

        // Key events on the input go to SearchTextKeyListener, which receives this layout so it
        // can act on it.
        searchTextInput.setOnKeyListener(new SearchTextKeyListener(this));
        voiceIcon.setOnClickListener(new VoiceIconClickListener(this));

        searchPanel = (RelativeLayout) findViewById(R.id.float_SearchPanel);
        // Used by applyBottomLine in MODE_SIMPLE, where the line's top margin becomes this value
        // minus the line height.
        bottomLineMargin = getResources().getDimensionPixelSize(R.dimen.searchbox_bottom_line_margin);
        // Each ensure method appends its view with addView, so the progress bar, navigation bar
        // and bottom line follow the inflated children in that order.
        ensureProgressBar();
        ensureNaviBar();
        ensureBottomLine();
        // Non-focusable at start. setEnableStartSearch(false) is the only shown path that makes
        // the input focusable again.
        searchTextInput.setFocusable(false);
        searchTextInput.setFocusableInTouchMode(false);
        searchTextInput.setOnTouchListener(new SearchTextTouchListener(this));
        searchTextInput.setOnClickListener(new SearchTextClickListener(this));
        cameraIcon.setOnClickListener(new CameraIconClickListener(this));
    }

    /**
     * Uses the raw query rather than getQuery. The styled hint is set only when that raw query is
     * empty.
     */
    private void restoreQueryText() {
        searchTextInput.setText(searchBoxState.getRawQuery());
        if (TextUtils.isEmpty(searchBoxState.getRawQuery())) {
            searchTextInput.setHint(queryHintSpan);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Start a search. If a start search listener is set, it is notified;
     * otherwise the SearchActivity is shown with the current query.
     */
    public void startSearch() {
        // A registered StartSearchListener takes priority, and none of the intent paths below run
        // when one is set.
        if (startSearchListener != null) {
            startSearchListener.onStartSearch();
        } else {
            // Checked before MainActivity, so a context that matches both uses the main-context
            // path. Only these first two paths pass the multi-window flag from
            // setSearchInNewWindow.
            if (mContext instanceof MainContextHolder) {
                // switch to search frame
                Intent searchIntent = new Intent();
                searchIntent.setClass(mContext, SearchActivity.class);
                searchIntent.putExtra("extra_key_query", getCurrentQuery());
                searchIntent.putExtra("extra_invoke_uptime", SystemClock.uptimeMillis());
                // 是否是新窗口操作，即多开窗
                searchIntent.putExtra("EXTRA_FROM_MULTIWINDOW", searchInNewWindow);
                ((MainContextHolder) mContext).getMainContext().switchToSearchFrame(searchIntent);
            } else if (mContext instanceof MainActivity) {
                Intent searchIntent = new Intent();
                searchIntent.setClass(mContext, SearchActivity.class);
                searchIntent.putExtra("extra_key_query", getCurrentQuery());
                searchIntent.putExtra("extra_invoke_uptime", SystemClock.uptimeMillis());
                // 是否是新窗口操作，即多开窗
                searchIntent.putExtra("EXTRA_FROM_MULTIWINDOW", searchInNewWindow);
                // If no fragment is tagged "Main", the intent is built but nothing is started.
                MainFragment fragment = (MainFragment) ((MainActivity) mContext).getSupportFragmentManager()
                        .findFragmentByTag("Main");
                if (fragment != null) {
                    fragment.switchToSearchFrame(searchIntent);
                }
            } else {
                // In any other context SearchActivity is started directly.
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of
                // stacking a new one.
                Intent searchIntent = new Intent();
                searchIntent.setClass(mContext, SearchActivity.class);
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                searchIntent.putExtra("extra_key_query", getCurrentQuery());
                searchIntent.putExtra("extra_invoke_uptime", SystemClock.uptimeMillis());
                mContext.startActivity(searchIntent);
            }
        }
    }

    public void setStartSearchListener(StartSearchListener mStartSearchListener) {
        startSearchListener = mStartSearchListener;
    }

    /**
     * Get the search query after syncing the state from the edit text.
     */
    public String getCurrentQuery() {
        // Pushes the edit text and the other local fields into the state before reading, so the
        // result reflects the current input rather than the last sync.
        syncStateInfo();
        return searchBoxState.getQuery();
    }

    /**
     * Get the query image for search.
     * @return The query image bitmap.
     */
    public Bitmap getCurrentQueryImage() {
        // Every getter in this group syncs first, so calling any of them also refreshes the shared
        // state as a side effect.
        syncStateInfo();
        return searchBoxState.getQueryImage();
    }

    /**
     * Get the query text hint for query image.
     * @return The query text hint.
     */
    public String getCurrentQueryHint() {
        syncStateInfo();
        return searchBoxState.getQueryHint();
    }

    /**
     * Whether searching with image and text together is enabled.
     * @return The current image and text search state.
     */
    public boolean getCurrentEnableImageAndTextSearch() {
        syncStateInfo();
        return searchBoxState.isEnableImageAndTextSearch();
    }

    /**
     * Update search box with external query identifier. It will replace image
     * (if is present) with text.
     * @param query
     */
    public void setQuery(String query) {
        // clear previous voice suggestions
        if (voiceSuggestionView.getVisibility() == View.VISIBLE) {
            // Passing null takes the hide path, which dismisses the popup, clears the stored
            // suggestions and restores the raw query text before the new query replaces it.
            setVoiceSuggestionsAndShow(null);
        }

        // set to the normal mode
        setQueryState(null, "", "", false);
        // The setQueryState call just above cleared the image, the text and the hint, so this text
        // lands in plain text mode.
        Utility.setText(searchTextInput, query);
        // just absolutely set hint here
        if (TextUtils.isEmpty(query)) {
            // setQueryState left the hint as "", so the styled default hint is restored for an
            // empty query.
            searchTextInput.setHint(queryHintSpan);
        }
        syncStateInfo();
    }

    /**
     * Set the query state for the searchbox.
     * @param queryImage       图片本身，为空时表示当前为文本搜索
     * @param actualQueryWords 存储在状态机中的实际文本
     * @param hint             hint文本
     * @param enableImgAndTxt  图文搜索是否开启
     */
    public void setQueryState(Bitmap queryImage, String actualQueryWords, String hint, boolean enableImgAndTxt) {
        // A recycled bitmap is treated the same as null, which gives text mode with the image icon
        // hidden.
        setEnableImageAndTextSearch(enableImgAndTxt);
        if (queryImage != null && !queryImage.isRecycled()) {
            setQueryImage(queryImage);
            queryImageIcon.setImageBitmap(queryImage);
            setQueryImageVisible(true);
            // An image query and visible voice suggestions are not shown together, so the
            // suggestions are cleared when an image is set.
            if (voiceSuggestionView.getVisibility() == View.VISIBLE) {
                setVoiceSuggestionsAndShow(null);
            }
        } else {
            setQueryImage(null);
            queryImageIcon.setImageBitmap(null);
            setQueryImageVisible(false);
        }
        // Runs on both paths. In image mode the text holds the query words stored alongside the
        // image.
        searchTextInput.setText(actualQueryWords);
        searchTextInput.setHint(hint);
        // 缓存hint
        setQueryHint(hint);
        // Syncs last, so the state sees the image, hint, flag and text set above.
        syncStateInfo();
    }

    public void setQueryImageVisible(boolean visible) {
        // Null-checked, so this can be called before init without failing.
        if (null != queryImageIcon) {
            queryImageIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts a task that clears the query of the search box.
     */
    public void clearQueryStr() {
        // Queued on the view's message queue rather than run inline, so the query is still present
        // immediately after this returns.
        post(new ClearQueryRunnable(this));
    }

    /**
     * If the query differs from the current one, reset the searchbox query to
     * the input query and clear image.
     * @param query
     * @return Whether the query has changed.
     */
    public boolean setQueryIfChanged(String query) {
        // getCurrentQuery also syncs the state. TextUtils.equals is null-safe: if the current
        // query is "abc" and "abc" is passed in, nothing is reset and false is returned.
        boolean result = false;
        String currentQuery = getCurrentQuery();
        if (!TextUtils.equals(currentQuery, query)) {
            setQuery(query);
            result = true;
        }
        return result;
    }

    /**
     * Set the content of voice suggestion.
     * @param voiceSuggestions Array of suggestion information.
     */
    public void setVoiceSuggestionsAndShow(String[] voiceSuggestions) {
        // A suggestion set is shown only if it holds at least two entries; an array of length 1
        // takes the hide path. When enableUpdateKeyWords is false and two or more entries arrive,
        // nothing changes and no sync happens.
        if (voiceSuggestions != null && voiceSuggestions.length > 1) {
            if (enableUpdateKeyWords) {
                setVoiceViewScrolledUp();
                setVoiceSuggestions(voiceSuggestions);
                showVoiceSuggestions();
                syncStateInfo();
            }
        } else {
            setVoiceSuggestions(null);
            hideVoiceSuggestions();
            syncStateInfo();
        }
    }

    /**
     * Overwrites the state with the current view contents. The query-word source is read back from
     * the state and passed in again, so the sync leaves it unchanged.
     */
    private void syncStateInfo() {
        searchBoxState.setQuery(searchTextInput.getText().toString());
        searchBoxState.setQueryWords(voiceSuggestions, searchBoxState.getQuerySource());
        searchBoxState.setQueryImage(queryImage);
        searchBoxState.setQueryHint(queryHint);
        searchBoxState.setEnableImageAndTextSearch(imageTextSearchEnabled);
        searchBoxState.setUrlSafeLevel(urlSafeLevel);
    }

    public SearchBoxStateInfo getSearchboxStateInfo() {
        return searchBoxState;
    }

    /**
     * Hands the other state to this instance's own state, then refreshes the views from it.
     */
    public void loadSearchBoxStateInfo(SearchBoxStateInfo stateInfo) {
        searchBoxState.loadSearchBoxStateInfo(stateInfo);
        applyStateInfo();
    }

    /**
     * Restores in order: the text first, then the suggestions, which clear the text when shown,
     * then the image, which rewrites the text via setQueryState. Later steps therefore override
     * earlier ones.
     */
    public void applyStateInfo() {
        if (enableUpdateKeyWords) {
            restoreQueryText();
            String[] voices = searchBoxState.getQueryWords();
            Bitmap bitmap = searchBoxState.getQueryImage();
            if (voices != null && voices.length > 1) {
                setVoiceSuggestions(voices);
                showVoiceSuggestions();
            } else {
                // With fewer than two entries the array is still stored, so the next sync keeps
                // it, but the suggestion view is hidden and any popup is dismissed.
                setVoiceSuggestions(voices);
                voiceSuggestionView.setVisibility(View.GONE);
                setVoiceViewScrolledUp();
            }
            // A live bitmap goes through setQueryState, which also hides any suggestions just
            // shown and sets the text to the state's getQuery.
            if (bitmap != null && !bitmap.isRecycled()) {
                setQueryState(bitmap, searchBoxState.getQuery(), searchBoxState.getQueryHint(),
                        searchBoxState.isEnableImageAndTextSearch());
            } else {
                // Without an image the local image, hint and flag are reset and the styled default
                // hint is applied. The text keeps whatever the steps above left.
                setQueryImage(null);
                setQueryImageVisible(false);
                setQueryHint("");
                setEnableImageAndTextSearch(false);
                searchTextInput.setHint(queryHintSpan);
            }
            // Refreshes the voice icon's visibility for the restored text.
            updateSearchMode();
        }
        // Runs even when enableUpdateKeyWords is false. setUrlSafeLevel passes source -1, so a
        // stored level of 1 triggers a status query.
        if (SafeUrlManager.isSecurityWebEnabled()) {
            setUrlSafeLevel(searchBoxState.getUrlSafeLevel());
        }
    }

    private void setQueryImage(Bitmap queryImage) {
        this.queryImage = queryImage;
    }

    private void setQueryHint(String queryHint) {
        this.queryHint = queryHint;
    }

    private void setEnableImageAndTextSearch(boolean imageTextSearchEnabled) {
        this.imageTextSearchEnabled = imageTextSearchEnabled;
    }

    /**
     * Set the visibility of the gray view. Currently does nothing.
     * @param visble
     */
    public void setShowGrayView(boolean visble) {
    }

    /**
     * Set the listener to the SearchBox command.
     * @param listener
     */
    public void setSearchBoxCommandListener(SearchBoxCommandListener listener) {
        commandListener = listener;
    }

    /**
     * Set the back listener for searchbox to intercept Back event.
     * @param l
     */
    public void setSearchBoxBackListener(SearchBoxBackListener l) {
        this.backListener = l;
    }

    /**
     * Get searchbox edit text. Edit text for searchbox, which is used to get
     * query text.
     */
    public EditText getSearchBoxEditText() {
        return searchTextInput;
    }

    @Override
    public void onVoiceSuggestionsChanged(String[] voiceSuggestions) {
        if (voiceSuggestions != null && voiceSuggestions.length > 1) {
            if (enableUpdateKeyWords) {
                setVoiceViewScrolledUp();
                this.setVoiceSuggestions(voiceSuggestions);
                this.showVoiceSuggestions();
            }
        } else {
            setVoiceSuggestions(null);
            hideVoiceSuggestions();
        }
    }

    public void updateSearchMode() {
        if (enableStartSearch) {
            voiceIcon.setVisibility(View.GONE);
        } else {
            // The voice icon shows only when start-search is disabled and the input is empty.
            // Typing one character hides it at the next call.
            if (TextUtils.isEmpty(searchTextInput.getText())) {
                voiceIcon.setVisibility(View.VISIBLE);
            } else {
                voiceIcon.setVisibility(View.GONE);
            }
            FloatSearchboxMode mode = FloatSearchboxMode.SEARCH_CANCEL;
            String editTextString = searchTextInput.getText().toString();
            if (TextUtils.isEmpty(editTextString)) {
                mode = FloatSearchboxMode.SEARCH_CANCEL;
            } else {
                editTextString = Utility.fixUrl(editTextString);
                editTextString = editTextString.trim();
                if (TextUtils.equals(editTextString, "about://settings")) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    boolean enableDevSettings = sharedPreferences.getBoolean("development_settings", false);
                    if (enableDevSettings || AppRuntime.GLOBAL_DEBUG) {
                        mode = FloatSearchboxMode.ABOUT_SETTINGS;
                    } else {
                        mode = FloatSearchboxMode.SEARCH_GO;
                    }
                } else if (Utility.isUrl(editTextString)) {
                    mode = FloatSearchboxMode.SEARCH_VISIT;
                } else {
                    mode = FloatSearchboxMode.SEARCH_GO;
                }
            }
        }
    }

    /**
     * Forwards to the EditText, so it needs init to have run.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        searchTextInput.setOnEditorActionListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Dismiss the popup window if it is showing.
     */
    public void setVoiceViewScrolledUp() {
        // The only effect is dismissing popupWindow, if it exists and is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Set the content of voice suggestion.
     * @param voiceSuggestions Array of suggestion information.
     */
    private void setVoiceSuggestions(String[] voiceSuggestions) {
        // The external listener gets the caller's array, or null, before the local copy is made.
        if (externalChangedListener != null) {
            externalChangedListener.onVoiceSuggestionsChanged(voiceSuggestions);
        }
        if (voiceSuggestions == null) {
            this.voiceSuggestions = null;
        } else {
            // Copies element by element, so later writes to the caller's array do not change the
            // stored suggestions.
            this.voiceSuggestions = new String[voiceSuggestions.length];
            for (int i = 0; i < voiceSuggestions.length; i++) {
                this.voiceSuggestions[i] = voiceSuggestions[i];
            }
        }
    }

    /**
     * Show voice suggestion view.
     */
    public void showVoiceSuggestions() {
        // Makes the view visible even when fewer than two suggestions are stored. With two or
        // more, the first one is written straight into the state's query.
        voiceSuggestionView.setVisibility(View.VISIBLE);
        if (voiceSuggestions != null && voiceSuggestions.length > 1) {
            voiceSuggestionView.setText(voiceSuggestions[0]);
            searchBoxState.setQuery(voiceSuggestions[0]);
        }
        searchTextInput.setHint("");
        searchTextInput.setText("");
        // voice suggestion don't have leftIcon
        setQueryImageVisible(false);
    }

    /**
     * Hide voice suggestion view.
     */
    public void hideVoiceSuggestions() {
        // Puts the state's raw query back into the input, which replaces anything typed since.
        voiceSuggestionView.setVisibility(View.GONE);
        searchTextInput.setText(searchBoxState.getRawQuery());
    }

    /**
     * Get the text of the searchbox voice suggestion view.
     * @return The top voice suggestion, null if not visible.
     */
    public String getCurrentVoiceSuggestion() {
        // Returns null before init as well as when the suggestion view is not visible.
        if (null != voiceSuggestionView && voiceSuggestionView.getVisibility() == View.VISIBLE) {
            return voiceSuggestionView.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * 设置当前使用了searchbox的UI ID
     * @param uiId
     */
    public void setUIId(int uiId) {
        this.uiId = uiId;
    }

    /*
     * 按当前UI ID上报点击统计
     */
    final void reportSearchClick() {
        // For example, uiId 2 selects the second id. Any uiId outside 1 to 3 leaves slaveId null,
        // and no upload happens.
        String slaveId = null;
        switch (uiId) {
            case 1:
                slaveId = "010106";
                break;
            case 2:
                slaveId = "010208";
                break;
            case 3:
                slaveId = "010311";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(slaveId)) {
            StatisticsHelper sh = StatisticsHelper.getInstance(mContext);
            sh.upload(sh.buildParams(slaveId));
        }
    }

    /*
     * 按当前UI ID上报点击统计
     */
    final void reportVoiceClick() {
        // Only uiId 1 and 3 report here; uiId 2 and any other value send nothing.
        String slaveId = null;
        switch (uiId) {
            case 1:
                slaveId = "010107";
                break;
            case 3:
                slaveId = "010312";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(slaveId)) {
            StatisticsHelper sh = StatisticsHelper.getInstance(mContext);
            sh.upload(sh.buildParams(slaveId));
        }
    }

    public void setVoiceSearchInNewWindow(boolean voiceSearchInNewWindow) {
        this.voiceSearchInNewWindow = voiceSearchInNewWindow;
    }

    public void setSearchInNewWindow(boolean searchInNewWindow) {
        this.searchInNewWindow = searchInNewWindow;
    }

    /**
     * 设置安全域名图标。
     * @param safeLevel 安全等级
     * @param source    安全等级查询的渠道来源，-1时查询状态
     */
    public void applySafeUrlLevel(int safeLevel, int source) {
        // Worked through: level 0 or any unknown level hides the icon, and level 2 shows the risk
        // icon. Level 1 with source -1 starts an asynchronous status query and keeps the icon's
        // current visibility. Level 1 with source 4 also keeps it, and level 1 with any other
        // source shows the safe icon.
        safeUrlIcon.setImageResource(R.drawable.icn_url_safe);
        int visibility = safeUrlIcon.getVisibility();
        switch (safeLevel) {
            case 0:
                visibility = View.GONE;
                break;
            case 1:
                break;
            case 2:
                safeUrlIcon.setImageResource(R.drawable.icn_url_risk);
                visibility = View.VISIBLE;
                break;
            default:
                visibility = View.GONE;
                break;
        }
        // The SearchBoxInvokeCallback gets this layout, so the query result can update the icon
        // later.
        if (safeLevel == 1) {
            if (source == -1) {
                SafeUrlManager.getInstance().queryWeishiStatus(new SearchBoxInvokeCallback(this));
            } else if (source != 4) {
                visibility = View.VISIBLE;
            }
        }
        safeUrlIcon.setVisibility(visibility);
        // The level goes to both the field and the state, so a later syncStateInfo writes the same
        // value again.
        this.urlSafeLevel = safeLevel;
        searchBoxState.setUrlSafeLevel(safeLevel);
    }

    /**
     * 设置域名安全信息
     * @param safeLevel 安全等级
     */
    public void setUrlSafeLevel(int safeLevel) {
        // Always passes source -1, so setting level 1 through this method always triggers a status
        // query.
        applySafeUrlLevel(safeLevel, -1);
    }

    public View getSafeUrlIconView() {
        return safeUrlIcon;
    }

    /**
     * 返回结果来源
     */
    public String getSearchResultSources() {
        // Returns "0" when the state holds a non-empty query or an image is set, and "1"
        // otherwise, including when searchBoxState is null.
        if ((searchBoxState != null && !TextUtils.isEmpty(searchBoxState.getQuery())) || queryImage != null) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Fetch and return the current Url or null if none can be obtained.
     * @return current URL
     */
    final String getCurrentUrl() {
        // Returns null unless the direct parent is a BdFrameView.
        String currentUrl = null;
        final ViewParent p = getParent();
        if (p instanceof BdFrameView) {
            final BdFrameView frame = (BdFrameView) p;
            currentUrl = frame.getCurrentUrl();
        }
        return currentUrl;
    }

    /**
     * Worked example: with bottomLineHeight 1, MODE_SIMPLE gives topMargin = bottomLineMargin - 1,
     * and MODE_FULL gives -1. Missing params fall back to a 1-pixel WRAP_CONTENT LinearLayout
     * params object. Both modes choose the same night or day colour; they differ only in the
     * margin.
     */
    private void applyBottomLine(SearchBoxStyle style) {
        if (bottomLine != null) {
            LayoutParams oldParams = (LayoutParams) bottomLine.getLayoutParams();
            if (oldParams == null) {
                bottomLineHeight = 1;
                oldParams = new LayoutParams(LayoutParams.WRAP_CONTENT, bottomLineHeight); // default
            }
            int topMargin = 0; // default

            boolean isNightMode = WebkitKernelPlugin.isNightMode(mContext);
            switch (layoutMode) {
                case MODE_SIMPLE:
                    // set color
                    if (isNightMode) {
                        bottomLine.setBackgroundColor(getResources().getColor(R.color.bdnavi_bottom_divide_line_night));
                    } else {
                        bottomLine.setBackgroundColor(getResources().getColor(R.color.bdnavi_bottom_divide_line));
                    }
                    topMargin = (oldParams != null) ? bottomLineMargin - bottomLineHeight : 0;
                    break;
                case MODE_FULL:
                    // set color
                    if (isNightMode) {
                        bottomLine.setBackgroundColor(getResources().getColor(R.color.bdnavi_bottom_divide_line_night));
                    } else {
                        bottomLine.setBackgroundColor(getResources().getColor(R.color.bdnavi_bottom_divide_line));
                    }
                    topMargin = (oldParams != null) ? -bottomLineHeight : 0;
                    break;
                default:
                    break;
            }
            // The topMargin is written only when it differs from the last applied value, but the
            // params are set again just after either way.
            if (oldParams != null && topMargin != lastTopMargin) {
                // update only if changed.
                lastTopMargin = topMargin;
                oldParams.topMargin = topMargin;
                bottomLine.setLayoutParams(oldParams);
            }
            bottomLine.setLayoutParams(oldParams);
        }
    }

    /**
     * Creates the line only once. Its height is 1 pixel, and its top margin of -1 pulls it up so
     * it overlaps the last pixel of the view before it.
     */
    private void ensureBottomLine() {
        if (bottomLine == null) {
            bottomLine = new View(getContext());
            bottomLine.setId(R.id.nbsearch_navi_bottom_line);
            bottomLineHeight = 1;// 底部线height=1px;
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, bottomLineHeight);
            lp.topMargin = -bottomLineHeight;// default
            addView(bottomLine, lp);
        }
    }

    /**
     * The bar is created lazily and added only while it has no parent, so repeated calls never add
     * it twice. It starts GONE, and only applyStyle with FLAG_NAVVISIBILITY changes that.
     */
    private void ensureNaviBar() {
        if (naviBar == null) {
            // lazy create
            naviBar = new NBSearchNavigationBar(mContext);
        }
        if (naviBar.getParent() == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(naviBar, lp);
            naviBar.setVisibility(View.GONE);
            naviBar.setSearchBoxLayout(this);
        }
    }

    /**
     * Does nothing if the navigation bar was never created, which means before init.
     */
    public void setOnNaviItemClickedListener(NBSearchNavigationBar.ItemInterceptListener itemInterceptListener) {
        if (naviBar != null) {
            naviBar.setOnNaviItemClickedListener(itemInterceptListener);
        }
    }

    /**
     * The bar starts INVISIBLE, so it keeps its height in the layout. Its negative top margin
     * pulls it up over the view above it, and its horizontal padding insets the drawn track.
     */
    private void ensureProgressBar() {
        if (progressBar == null) {
            progressBarHeight = getResources().getDimensionPixelSize(R.dimen.browser_progress_bar_height);
            progressBar = new EfficientProgressBar(getContext());
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_thumb));
            progressBar.setId(R.id.nbsearch_web_loading_progress_bar);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setFocusable(false);
            progressBar.setClickable(false);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, progressBarHeight);
            lp.topMargin = -getResources().getDimensionPixelSize(R.dimen.searchbox_progress_bar_top_margin);
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.searchbox_progress_bar_bottom_margin);

            int progressBarPadding = getResources().getDimensionPixelSize(R.dimen.his_sug_progressbar_padding);
            progressBar.setPadding(progressBarPadding, 0, progressBarPadding, 0);
            addView(progressBar, lp);
        }
    }

    public EfficientProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * This listener is called from setVoiceSuggestions on every change to the suggestions,
     * including clearing them.
     */
    public void setExternalSearchboxChangedListener(SearchBoxStateInfo.VoiceSuggestionListener externalChangedListener) {
        this.externalChangedListener = externalChangedListener;
    }

    public void resetNaviBarStatus() {
        if (naviBar != null) {
            naviBar.resetNaviBarStatus();
        }
    }

    // 按style中的改动标识位更新UI
    public void applyStyle(SearchBoxStyle style) {
        // layoutMode is copied before any flag check, so applyBottomLine sees the new mode. The
        // flags are only read here, and resetting them is left to SearchBoxStyle.clearChangeFlags.
        layoutMode = style.getMode();
        if (style.hasFlag(FLAG_BACKGROUND)) {
            setBackgroundDrawable(style.getBackground());
        }

        if (style.hasFlag(FLAG_INPUTBOX_BACKGROUND)) {
            searchPanel.setBackgroundDrawable(style.getInputBoxBackground());
        }

        if (naviBar != null) {
            if (style.hasFlag(FLAG_FOLLOW_THEME)) {
                naviBar.setFollowTheme(style.isFollowTheme());
            }

            // The navigation bar's status is refreshed when any of the mode, night, bottom-line or
            // follow-theme bits is set.
            if (style.hasFlag(FLAG_MODE) || style.hasFlag(SearchBoxStyle.FLAG_NIGHTMODE)
                    || style.hasFlag(FLAG_BOTTOM_LINE) || style.hasFlag(FLAG_FOLLOW_THEME)) {
                naviBar.setCurrentStatus2(style);
            }
            if (style.hasFlag(FLAG_NAVVISIBILITY)) {
                naviBar.setVisibility(style.getNavVisibility());
            }
        }

        // The bottom line is recomputed for mode, night-mode or bottom-line changes, but not for
        // follow-theme changes.
        if (style.hasFlag(FLAG_MODE) || style.hasFlag(SearchBoxStyle.FLAG_NIGHTMODE) || style.hasFlag(FLAG_BOTTOM_LINE)) {
            applyBottomLine(style);
        }

        if (progressBar != null) {
            if (style.hasFlag(FLAG_WILLNOTDRAW)) {
                // Only View.VISIBLE (0) lets the bar draw; any other stored value, such as
                // View.GONE, sets willNotDraw to true.
                boolean willNotDraw = style.getWillNotDraw() != View.VISIBLE;
                progressBar.setWillNotDraw(willNotDraw);
            }
        }
    }

    /**
     * Nested so callers refer to these values as SimpleFloatSearchBoxLayout.FloatSearchboxMode.
     */
    public static enum FloatSearchboxMode {
        SEARCH_APP, SEARCH_GO, SEARCH_CANCEL, SEARCH_HIDE, SEARCH_VISIT, ABOUT_SETTINGS
    }

    /**
     * Each setter sets its change bit only when the value really changes, and returns this so
     * calls can be chained. applyStyle then reads the bits, and subclasses implement applyChanges.
     */
    public static abstract class SearchBoxStyle {
        /**
         * Bit 4, which fills the gap between FLAG_NAVVISIBILITY (bit 3) and FLAG_BOTTOM_LINE (bit
         * 5).
         */
        public static final long FLAG_NIGHTMODE = 1 << 4;
        private int top;
        private int mHeight;
        private boolean mNightMode;
        private int mode;
        private boolean followTheme;
        private Drawable inputBoxBackground;


        /**
         * 0x3ff covers bits 0 to 9. Any bit above those, for example 0x400, is ignored here and
         * still counts as "no changes".
         */
        public boolean hasNoChanges() {
            // 低10位改动标识位都为零，则未发生改动
            return (changeFlags & 0x3ffL) == 0;
        }

        private long changeFlags = 0;

        /**
         * Setting the same value again leaves the flag untouched. Once set, the flag stays set
         * until clearChangeFlags.
         */
        public SearchBoxStyle setNightMode(boolean value) {
            if (value != mNightMode) {
                updateFlags(FLAG_NIGHTMODE, FLAG_NIGHTMODE);
                mNightMode = value;
            }
            return this;
        }

        /**
         * Sets all ten low bits, so every hasFlag check in applyStyle passes and each part of the
         * layout is reapplied.
         */
        public void markAllChanged() {
            updateFlags(0x3ffL, 0x3ffL);
        }

        /**
         * The bits inside mask are replaced by the matching bits of flags, and all others are
         * kept. For example, changeFlags 0b0101 with flags and mask 0b0010 gives 0b0111, and the
         * method returns true.
         */
        private boolean updateFlags(long flags, long mask) {
            final long old = changeFlags;
            changeFlags = (changeFlags & ~mask) | (flags & mask);
            return (old ^ changeFlags) != 0;
        }

        /**
         * Return change flags subset
         * @param mask flags to keep
         * @return the change flags within the mask
         */
        private long maskFlags(long mask) {
            return changeFlags & mask;
        }

        /**
         * Every bit in flag must be set: hasFlag(0x3ff) is true only when all ten low bits are
         * set.
         */
        public boolean hasFlag(long flag) {
            return maskFlags(flag) == flag;
        }

        /**
         * Starts as an opaque white ColorDrawable, so setBackground with another white
         * ColorDrawable does not count as a change.
         */
        private Drawable background = new ColorDrawable(Color.WHITE); // default
        /**
         * Zero equals View.VISIBLE, so by default applyStyle lets the progress bar draw.
         */
        private int willNotDraw = 0; // default
        /**
         * Zero equals View.VISIBLE. A fresh style given setNavVisibility(View.VISIBLE) sets no
         * flag, so the navigation bar stays GONE unless markAllChanged is called.
         */
        private int navVisibility = 0;
        private boolean pinned = false;
        private int reserved = 0;

        public int getTop() {
            return top;
        }

        /**
         * Changing the top sets the FLAG_SEARCHMODE bit.
         */
        public SearchBoxStyle setTop(int value) {
            if (value != top) {
                updateFlags(FLAG_SEARCHMODE, FLAG_SEARCHMODE);
                top = value;
            }
            return this;
        }

        /**
         * Changing the height sets no flag, so applyStyle does not react to a height change on its
         * own.
         */
        public SearchBoxStyle setHeight(int value) {
            if (mHeight != value) {
                mHeight = value;
            }
            return this;
        }

        public int getHeight() {
            return mHeight;
        }

        /**
         * For example, top 10 and height 48 give a bottom of 58.
         */
        public int getBottom() {
            return mHeight + top;
        }

        public SearchBoxStyle setWillNotDraw(int value) {
            if (willNotDraw != value) {
                updateFlags(FLAG_WILLNOTDRAW, FLAG_WILLNOTDRAW);
                willNotDraw = value;
            }
            return this;
        }

        public int getWillNotDraw() {
            return willNotDraw;
        }

        /**
         * The same reference never counts as a change. Two ColorDrawables are compared by colour.
         * Any other distinct value, including null, counts as a change and sets FLAG_BACKGROUND.
         */
        public SearchBoxStyle setBackground(Drawable value) {
            boolean changed = true;
            if (background == value) {
                changed = false;
            } else if (value != null && background != null && value instanceof ColorDrawable
                    && background instanceof ColorDrawable) {
                changed = ((ColorDrawable) value).getColor() != ((ColorDrawable) background).getColor();
            }
            if (changed) {
                updateFlags(FLAG_BACKGROUND, FLAG_BACKGROUND);
                background = value;
            }
            return this;
        }

        public Drawable getBackground() {
            return background;
        }

        public SearchBoxStyle setNavVisibility(int value) {
            if (navVisibility != value) {
                updateFlags(FLAG_NAVVISIBILITY, FLAG_NAVVISIBILITY);
                navVisibility = value;
            }
            return this;
        }

        public int getNavVisibility() {
            return navVisibility;
        }

        public abstract void applyChanges();

        /**
         * Zeroes bits 0 to 9 and keeps any higher bits.
         */
        public void clearChangeFlags() {
            updateFlags(0, 0x3ffL);
        }

        /**
         * new layout flag for new layout mode.
         * @param mode {@link SimpleFloatSearchBoxLayout#MODE_SIMPLE} or
         *             {@link SimpleFloatSearchBoxLayout#MODE_FULL} full search box.
         *             Mode will be represented at the bottom divider line.
         * @return this style
         */
        public SearchBoxStyle setMode(int mode) {
            // Defaults to 0 (MODE_SIMPLE), so setMode(MODE_SIMPLE) on a fresh style sets no
            // FLAG_MODE bit.
            if (this.mode != mode) {
                this.mode = mode;
                updateFlags(SimpleFloatSearchBoxLayout.FLAG_MODE, SimpleFloatSearchBoxLayout.FLAG_MODE);
            }
            return this;
        }

        /**
         * get current layout mode.
         * @return {@link SimpleFloatSearchBoxLayout#MODE_SIMPLE} or
         *         {@link SimpleFloatSearchBoxLayout#MODE_FULL} full search box.
         */
        public int getMode() {
            return mode;
        }

        public SearchBoxStyle setInputBoxBackground(Drawable value) {
            // Compares references only, so a different drawable with identical content still sets
            // FLAG_INPUTBOX_BACKGROUND.
            if (value != this.inputBoxBackground) {
                this.inputBoxBackground = value;
                updateFlags(SimpleFloatSearchBoxLayout.FLAG_INPUTBOX_BACKGROUND,
                        SimpleFloatSearchBoxLayout.FLAG_INPUTBOX_BACKGROUND);
            }

            return this;
        }

        public Drawable getInputBoxBackground() {
            return inputBoxBackground;
        }

        public boolean isFollowTheme() {
            return followTheme;
        }
    }

    public static interface SearchBoxCommandListener {
    }

    /**
     * Stored in the package-private backListener field by setSearchBoxBackListener. The boolean
     * result comes from the implementer.
     */
    public static interface SearchBoxBackListener {
        boolean handleBack();
    }

    /**
     * When this listener is set, startSearch calls it instead of building any SearchActivity
     * intent.
     */
    public static interface StartSearchListener {
        void onStartSearch();
    }
}
