/*
 * A floating search box view that, once inflated, wires up its input field, clear, voice and
 * search-or-cancel controls, and keeps a SearchBoxStateInfo in step with the typed text and any
 * voice suggestions. The theme methods restyle every child and choose the color resources that
 * setMode later resolves, so a theme must be applied before the first mode change.
 * updateSearchMode reads the input text, the image icon and the query extension to pick a
 * FloatSearchboxMode. setMode then turns that mode into the label, color and visibility of the
 * search-or-cancel button. startSearch hands the current query to a search screen, by a route that
 * depends on the kind of Context the view was built with.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.browser.explore.LoadingDialog;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainFragment;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager.SearchFrameThemeMode;
import com.baidu.searchbox.home.fragment.MainContextHolder;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugins.helper.ImageSearchInvoker;
import com.baidu.searchbox.search.QueryInfo;
import com.baidu.searchbox.speech.MicIconFactory;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

public class FloatSearchBoxLayout extends RelativeLayout implements SearchBoxStateInfo.VoiceSuggestionListener {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Color resource ids, not resolved colors, chosen by applyTheme; setMode passes them to
     * getResources().getColor, so they are 0 until a theme has been applied.
     */
    private int lookAllColor;
    private int lookAllBlueColor;
    /**
     * Name of the frame hosting this box; only the value "novel" is tested, and it switches button
     * backgrounds, padding, labels and the cancel color in applyTheme and setMode.
     */
    private String sourceFrame;

    /**
     * Bundle of mode, query text and optional query extension, which is the type a CommandListener
     * receives.
     */
    public static class SearchRequest {
        public FloatSearchboxMode mode;
        public String query;
        public QueryInfo queryExtend;
    }

    public interface CommandListener {
        void onCommand(SearchRequest searchBoxSummoner);
    }

    public interface BackPressListener {
        boolean onBackPressed();
    }

    /**
     * Modes chosen by updateSearchMode; setMode maps each one to the button's visibility and
     * label, and SEARCH_APP and SEARCH_HIDE both hide the button.
     */
    public enum FloatSearchboxMode {
        SEARCH_APP, SEARCH_GO, SEARCH_CANCEL, SEARCH_HIDE, SEARCH_VISIT, SEARCH_DIRECT, ABOUT_SETTINGS, ONEKEY_UPLOAD
    }

    /**
     * Package-private view references, filled in by init after inflation and null until
     * onFinishInflate has run.
     */
    EditText searchInput = null;
    SimpleDraweeView searchImageIcon = null;
    ImageView searchImageDelIcon = null;
    CommandListener commandListener;
    BackPressListener backPressListener;
    /**
     * Image URL handed to the image search plugin by startImageTextSearch; it is empty until
     * setQueryImgUrl is called.
     */
    String queryImgUrl = "";
    RelativeLayout searchPanel = null;
    Context mContext = null;

    /**
     * When true (the default), updateSearchMode always picks SEARCH_APP; when false, the box edits
     * in place and the mode follows the text.
     */
    boolean enableStartSearch = true;
    /**
     * Gates whether two or more incoming voice suggestions are shown, and whether refreshSearchBox
     * does anything; clearing suggestions is never gated.
     */
    private boolean enableUpdateKeyWords = true;
    /**
     * Selects the StatisticsHelper event id in reportSearchModeEvent.
     */
    int uiId;

    ImageView clearContent = null;
    private ImageView voiceSearchIcon = null;
    private TextView searchOrCancel = null;
    private View bottomLine = null;
    TextView voiceSuggestionView = null;
    private FrameLayout voiceLayout;
    QueryInfo queryExtend;
    /**
     * Private copy made by setVoiceSuggestions; syncStateInfo pushes it into stateInfo.
     */
    String[] voiceSuggestions = null;

    /**
     * Starts as SEARCH_CANCEL and is changed only by setMode.
     */
    FloatSearchboxMode searchboxMode = FloatSearchboxMode.SEARCH_CANCEL;

    PopupWindow voicePopup = null;
    /**
     * When false, updateSearchMode hides the voice icon and may show the microphone layout in its
     * place.
     */
    private boolean voiceVisible = true;

    /**
     * Both are built with this view and passed to ImageSearchInvoker by startImageTextSearch.
     */
    private InvokeCallback invokeCallback = new PluginInvokeCallback(this);
    private InvokeListener invokeListener = new ImageTextSearchInvokeListener(this);
    /**
     * Static, so one dialog is shared by every instance; each startImageTextSearch replaces it.
     */
    static LoadingDialog loadingDialog = null;

    /**
     * Attached to the voice suggestion view in init.
     */
    private final View.OnClickListener onVoiceClickListener = new DropDownPopupClickListener(this);

    private boolean voiceSearchInNewWindow = false;
    /**
     * Sent as EXTRA_FROM_MULTIWINDOW by the two in-place routes of startSearch.
     */
    private boolean searchInNewWindow = false;

    /**
     * Every constructor creates stateInfo; the child views are looked up later, in init, called
     * from onFinishInflate.
     */
    public FloatSearchBoxLayout(Context context) {
        super(context);
        mContext = context;
        stateInfo = new SearchBoxStateInfo(context);
    }

    public FloatSearchBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        stateInfo = new SearchBoxStateInfo(context);
    }

    public FloatSearchBoxLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        stateInfo = new SearchBoxStateInfo(context);
    }

    /**
     * The children exist only after inflation, so init runs here rather than in a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(mContext);
    }

    /**
     * Disabling makes the input focusable so it can be typed into; enabling does not turn focus
     * off again, since only init does that. init must have run first.
     */
    public void setEnableStartSearch(boolean enableStartSearch) {
        this.enableStartSearch = enableStartSearch;
        if (!enableStartSearch) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
        }
    }

    public void setEnableUpdateKeyWords(boolean enableUpdateKeyWords) {
        this.enableUpdateKeyWords = enableUpdateKeyWords;
    }

    public void setSourceFrame(String frame) {
        this.sourceFrame = frame;
    }

    public String getSourceFrame() {
        return this.sourceFrame;
    }


    /**
     * Lighter than applyTheme: it only makes the layout transparent and colors the bottom line for
     * night mode or for any other system mode.
     */
    public void applyThemeBackground() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        if (bottomLine != null) {
            if (SearchFrameThemeModeManager.resolveSystemMode() == SearchFrameThemeMode.NIGHT_MODE) {
                bottomLine.setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bottom_line_color_night));
            } else {
                bottomLine.setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bottom_line_color_skin));
            }
        }
    }

    /**
     * Classic mode overrides the system mode; otherwise the system mode is used.
     */
    public void applyThemeMode(boolean isClassicMode) {
        SearchFrameThemeMode theme = SearchFrameThemeModeManager.resolveSystemMode();
        if (isClassicMode) {
            theme = SearchFrameThemeMode.CLASSIC_MODE;
        }
        applyTheme(theme);
    }

    /**
     * A null theme falls back to the system mode. SKIN and CLASSIC differ only in the search panel
     * background, while NIGHT swaps icons and text and line colors for night variants. Any other
     * mode changes nothing.
     */
    public void applyTheme(SearchFrameThemeMode theme) {
        if(theme == null) {
            theme = SearchFrameThemeModeManager.resolveSystemMode();
        }
        // Applied only outside the novel frame, and only to the left and right, keeping the
        // button's top and bottom padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.searchbox_sug_search_cancel_padding);

        switch (theme) {
            case SKIN_MODE:
                voiceSearchIcon.setImageResource(R.drawable.searchbox_voice_icon);
                voiceSearchIcon.setBackgroundResource(R.drawable.suggestion_list_selector_simple_bg);
                clearContent.setImageResource(R.drawable.searchbox_clear_text);
                clearContent.setBackgroundResource(R.drawable.suggestion_list_selector_simple_bg);
                searchPanel.setBackgroundResource(R.drawable.searchbox_background_in_theme);
                // Panel padding is cleared only at density 1.0; at other densities the panel keeps
                // its current padding.
                if (1.0f == getResources().getDisplayMetrics().density) {
                    searchPanel.setPadding(0, 0, 0, 0);
                }
                searchInput.setTextColor(mContext.getResources().getColor(R.color.his_sug_searchbox_query_text_color));
                voiceSuggestionView.setBackgroundResource(R.drawable.btn_voice_suggestion);
                if (TextUtils.equals(sourceFrame, "novel")) {
                    searchOrCancel.setBackgroundResource(R.drawable.searchbox_float_search_novel_bg_selector);
                } else {
                    searchOrCancel.setBackgroundResource(R.drawable.searchbox_float_search_bg_selector);
                    searchOrCancel.setPadding(padding, searchOrCancel.getPaddingTop(), padding, searchOrCancel.getPaddingBottom());
                }
                // Stored for setMode, which colors the button label from these ids.
                lookAllColor = R.color.title_text_color;
                lookAllBlueColor = R.color.localsearch_lookall_color_blue;
                searchOrCancel.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
                if (bottomLine != null) {
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bottom_line_color));
                }
                setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bg_color));
                break;
            case CLASSIC_MODE:
                voiceSearchIcon.setImageResource(R.drawable.searchbox_voice_icon);
                voiceSearchIcon.setBackgroundResource(R.drawable.suggestion_list_selector_simple_bg);
                clearContent.setImageResource(R.drawable.searchbox_clear_text);
                clearContent.setBackgroundResource(R.drawable.suggestion_list_selector_simple_bg);
                searchPanel.setBackgroundResource(R.drawable.searchbox_background_new);
                if (1.0f == getResources().getDisplayMetrics().density) {
                    searchPanel.setPadding(0, 0, 0, 0);
                }
                searchInput.setTextColor(mContext.getResources().getColor(R.color.his_sug_searchbox_query_text_color));
                voiceSuggestionView.setBackgroundResource(R.drawable.btn_voice_suggestion);
                if (TextUtils.equals(sourceFrame, "novel")) {
                    searchOrCancel.setBackgroundResource(R.drawable.searchbox_float_search_novel_bg_selector);
                } else {
                    searchOrCancel.setBackgroundResource(R.drawable.searchbox_float_search_bg_selector);
                    searchOrCancel.setPadding(padding, searchOrCancel.getPaddingTop(), padding, searchOrCancel.getPaddingBottom());
                }
                lookAllColor = R.color.title_text_color;
                lookAllBlueColor = R.color.localsearch_lookall_color_blue;
                searchOrCancel.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
                if (bottomLine != null) {
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bottom_line_color));
                }
                setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bg_color));
                break;
            case NIGHT_MODE:
                voiceSearchIcon.setImageResource(R.drawable.searchbox_voice_icon_night);
                voiceSearchIcon.setBackgroundResource(R.drawable.suggestion_list_selector_simple_bg);
                clearContent.setImageResource(R.drawable.searchbox_clear_text_night);
                clearContent.setBackgroundResource(R.drawable.suggestion_list_selector_simple_bg);
                searchPanel.setBackgroundResource(R.drawable.searchbox_inputbox_bg_night);
                if (1.0f == getResources().getDisplayMetrics().density) {
                    searchPanel.setPadding(0, 0, 0, 0);
                }
                searchInput.setTextColor(mContext.getResources().getColor(R.color.his_sug_searchbox_query_text_color_night));
                voiceSuggestionView.setBackgroundResource(R.drawable.btn_voice_suggestion_night);
                if (TextUtils.equals(sourceFrame, "novel")) {
                    searchOrCancel.setBackgroundResource(R.drawable.search_or_cancel_bg_selector_novel_night);
                } else {
                    searchOrCancel.setBackgroundResource(R.drawable.search_or_cancel_bg_selector_new_night);
                    searchOrCancel.setPadding(padding, searchOrCancel.getPaddingTop(), padding, searchOrCancel.getPaddingBottom());
                }
                lookAllColor = R.color.localsearch_lookall_color_night;
                lookAllBlueColor = R.color.localsearch_lookall_color_blue_night;
                searchOrCancel.setTextColor(mContext.getResources().getColor(R.color.localsearch_lookall_color_night));
                if (bottomLine != null) {
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bottom_line_color_night));
                }
                setBackgroundColor(getResources().getColor(R.color.his_sug_searchbox_bg_color_night));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up each child by id and attaches its listeners; this must run after inflation, because
     * before it findViewById has no children to find.
     */
    private void init(Context context) {
        searchInput = (EditText) findViewById(R.id.SearchTextInput);
        searchImageIcon = (SimpleDraweeView) findViewById(R.id.search_image_icon);
        searchImageDelIcon = (ImageView) findViewById(R.id.search_image_del_icon);
        clearContent = (ImageView) findViewById(R.id.float_clear_content);
        voiceSearchIcon = (ImageView) findViewById(R.id.float_voice_search);
        searchOrCancel = (TextView) findViewById(R.id.float_search_or_cancel);
        voiceSuggestionView = (TextView) findViewById(R.id.searchbox_voice_suggestion);
        voiceSuggestionView.setEllipsize(TextUtils.TruncateAt.END);
        voiceSuggestionView.setSingleLine();
        voiceSuggestionView.setOnClickListener(onVoiceClickListener);

        voiceLayout = (FrameLayout) findViewById(R.id.float_voice_layout);
        // The microphone layout is added only when the A/B switch is on and the layout exists in
        // the inflated view.
        if (isVoiceIconEnabled() && voiceLayout != null) {
            FrameLayout view = new MicIconFactory().getImeIcon(getContext()).createLayout();
            // The factory can yield null, and only a non-null layout is added and revealed.
            if (view != null) {
                voiceLayout.addView(view);
                showVoiceLayout();
            }
        }

        searchInput.setOnKeyListener(new FloatSearchBoxKeyListener(this));

        clearContent.setOnClickListener(new ClearButtonClickListener(this));
        voiceSearchIcon.setOnClickListener(new VoiceButtonClickListener(this));
        searchOrCancel.setOnClickListener(new SearchButtonClickListener(this));

        searchPanel = (RelativeLayout) findViewById(R.id.float_SearchPanel);
        // The input starts unfocusable, so taps reach the touch and click listeners instead of
        // starting text entry; setEnableStartSearch(false) reverses this.
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setOnTouchListener(new LayoutTouchListener(this));
        searchInput.setOnClickListener(new StartSearchClickListener(this));


        bottomLine = findViewById(R.id.searchbox_bottom_line);
    }

    /**
     * Creates a cancellable loading dialog whose cancel listener receives the word. It then
     * invokes the image search plugin with the stored image URL, the word and this view's callback
     * and listener.
     */
    public void startImageTextSearch(String word) {
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setMessage(R.string.image_text_search_loading);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new PluginCancelListener(this, word));

        ImageSearchInvoker.invoke(mContext
                , mContext.getPackageName(), queryImgUrl, word
                , false, null, invokeCallback, new InvokeListener[]{invokeListener});
    }

    /**
     * Only recomputes the mode; the intent is not read.
     */
    public void onNewIntent(Intent intent) {
        updateSearchMode();
    }

    public void setVoiceVisible(boolean visible) {
        this.voiceVisible = visible;
    }

    SearchBoxStateInfo stateInfo;

    /**
     * Puts the raw query, not the processed one, back into the input.
     */
    private void restoreQueryText() {
        searchInput.setText(stateInfo.getRawQuery());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Three routes, by Context type. A MainContextHolder's main context, or a MainActivity's
     * fragment tagged "Main", switches to the search frame in place and carries the new-window
     * flag. Any other context starts SearchActivity, reordered to the front, without that flag. If
     * a MainActivity has no such fragment, nothing happens. Each intent carries the current query
     * and the uptime at the call.
     */
    public void startSearch() {
        if (mContext instanceof MainContextHolder) {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchActivity.class);
            intent.putExtra("extra_key_query", getCurrentQuery());
            intent.putExtra("extra_invoke_uptime"
                    , SystemClock.uptimeMillis());
            intent.putExtra("EXTRA_FROM_MULTIWINDOW", searchInNewWindow);
            ((MainContextHolder) mContext).getMainContext().switchToSearchFrame(intent);
        } else if (mContext instanceof MainActivity) {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchActivity.class);
            intent.putExtra("extra_key_query", getCurrentQuery());
            intent.putExtra("extra_invoke_uptime"
                    , SystemClock.uptimeMillis());
            intent.putExtra("EXTRA_FROM_MULTIWINDOW", searchInNewWindow);
            MainFragment store = (MainFragment) ((MainActivity) mContext).getSupportFragmentManager().findFragmentByTag("Main");
            if (null != store) {
                store.switchToSearchFrame(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("extra_key_query", getCurrentQuery());
            intent.putExtra("extra_invoke_uptime"
                    , SystemClock.uptimeMillis());
            mContext.startActivity(intent);
        }
    }

    /**
     * Syncs the input text into stateInfo before reading it, so the result is based on the current
     * text rather than an older stored value.
     */
    public String getCurrentQuery() {
        syncStateInfo();
        return stateInfo.getQuery();
    }

    public void setQuery(String query) {
        // A visible suggestion is cleared first; clearing rewrites the input with the raw query,
        // which is why the new text is set only afterwards.
        if (voiceSuggestionView.getVisibility() == View.VISIBLE) {
            updateVoiceSuggestions(null);
        }
        Utility.setText(searchInput, query);
        syncStateInfo();
    }

    /**
     * Two or more entries count as suggestions, and a single entry, an empty array or null clears
     * them. Example: {"a","b"} shows "a" in the suggestion view and empties the input, while {"a"}
     * hides the view and restores the raw query. Unlike onVoiceSuggestionsChanged, both branches
     * end with syncStateInfo.
     */
    public void updateVoiceSuggestions(String[] voices) {
        if (voices != null && voices.length > 1) {
            if (enableUpdateKeyWords) {
                setVoiceViewScrolledUp();
                setVoiceSuggestions(voices);
                showVoiceSuggestion();
                syncStateInfo();
            }
        } else {
            setVoiceSuggestions(null);
            hideVoiceSuggestion();
            syncStateInfo();
        }
    }

    /**
     * Stores the input text and the current suggestion array in stateInfo, keeping the query
     * source it already has.
     */
    private void syncStateInfo() {
        stateInfo.setQuery(searchInput.getText().toString());
        stateInfo.setQueryWords(voiceSuggestions, stateInfo.getQuerySource());
    }

    public SearchBoxStateInfo getSearchboxStateInfo() {
        return this.stateInfo;
    }

    /**
     * Rebuilds the UI from stateInfo, the reverse of syncStateInfo. With two or more stored words,
     * showing them empties the input that restoreQueryText has just filled. With fewer, the words
     * are still stored, but the view is hidden and the popup dismissed. The mode is recomputed
     * last.
     */
    public void refreshSearchBox() {
        if (enableUpdateKeyWords) {
            restoreQueryText();
            String[] queryWords = stateInfo.getQueryWords();
            if (queryWords != null && queryWords.length > 1) {
                setVoiceSuggestions(queryWords);
                showVoiceSuggestion();
            } else {
                setVoiceSuggestions(queryWords);
                voiceSuggestionView.setVisibility(View.GONE);
                setVoiceViewScrolledUp();
            }
            updateSearchMode();
        }
    }

    /* 显示清空文本按钮*/
    public void showClearButton() {
        if (clearContent.getVisibility() != View.VISIBLE)
            clearContent.setVisibility(View.VISIBLE);
    }

    /* 隐藏清空文本按钮*/
    public void hideClearButton() {
        // INVISIBLE rather than GONE keeps the button's space, so the neighbouring views do not
        // move.
        if (clearContent.getVisibility() == View.VISIBLE)
            clearContent.setVisibility(View.INVISIBLE);
    }

    public void setShowGrayView(boolean isShow) {
    }

    public void setSearchBoxCommandListener(CommandListener listener) {
        commandListener = listener;
    }

    public void setSearchBoxBackListener(BackPressListener listener) {
        backPressListener = listener;
    }

    public void setImageViewHideListener(ImageHideListener imageViewHideListener) {
        this.imageHideListener = imageViewHideListener;
    }

    ImageHideListener imageHideListener;

    public interface ImageHideListener {
        public void onImageHide();
    }

    public EditText getSearchBoxEditText() {
        return searchInput;
    }

    /**
     * Same rule as updateVoiceSuggestions, but it never writes back into stateInfo.
     */
    @Override
    public void onVoiceSuggestionsChanged(String[] suggestions) {
        if (suggestions != null && suggestions.length > 1) {
            if (enableUpdateKeyWords) {
                setVoiceViewScrolledUp();
                setVoiceSuggestions(suggestions);
                showVoiceSuggestion();
            }
        } else {
            setVoiceSuggestions(null);
            hideVoiceSuggestion();
        }
    }

    /**
     * With start-search enabled, the box acts as a launcher: the mode is always SEARCH_APP and
     * only the voice controls vary. Otherwise the mode comes from the text and the image icon.
     */
    public void updateSearchMode() {
        if (enableStartSearch) {
            hideVoiceLayout();
            voiceSearchIcon.setVisibility(View.VISIBLE);
            // With voice hidden, the microphone layout replaces the icon if the A/B switch allows
            // it; otherwise the layout stays hidden.
            if (!voiceVisible) {
                voiceSearchIcon.setVisibility(View.GONE);
                if (isVoiceIconEnabled()) {
                    showVoiceLayout();
                }
            } else {
                hideVoiceLayout();
            }
            setMode(FloatSearchboxMode.SEARCH_APP);
        } else {
            // In edit mode the voice icon shows only for an empty input with no image; any text or
            // image hides both the icon and the microphone layout.
            if (TextUtils.isEmpty(searchInput.getText()) && searchImageIcon.getVisibility() == View.GONE) {
                voiceSearchIcon.setVisibility(View.VISIBLE);
                if (isVoiceIconEnabled()) {
                    showVoiceLayout();
                }
            } else {
                voiceSearchIcon.setVisibility(View.GONE);
                hideVoiceLayout();
            }
            // A hidden voice icon overrides the step above. When voice is visible, the microphone
            // layout is always hidden, so it can stay shown only when voiceVisible is false.
            if (!voiceVisible) {
                voiceSearchIcon.setVisibility(View.GONE);
            } else {
                hideVoiceLayout();
            }
            String query = searchInput.getText().toString();
            FloatSearchboxMode mode = FloatSearchboxMode.SEARCH_CANCEL;
            if (TextUtils.isEmpty(query) && searchImageIcon.getVisibility() == View.GONE) {
                mode = FloatSearchboxMode.SEARCH_CANCEL;
            } else {
                // Matching uses the fixed-up, trimmed text, while the input keeps what was typed;
                // the checks run in order, so a URL wins over a direct query extension.
                query = Utility.fixUrl(query).trim();
                if (TextUtils.equals(query, "about://settings")) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                    boolean developmentSettingEnabled = prefs.getBoolean("development_settings", false);
                    // The settings address becomes ABOUT_SETTINGS only when the
                    // development_settings preference is on or the build is a debug build;
                    // otherwise it is treated as an ordinary search.
                    if (developmentSettingEnabled || SearchBoxApp.GLOBAL_DEBUG) {
                        mode = FloatSearchboxMode.ABOUT_SETTINGS;
                    } else {
                        mode = FloatSearchboxMode.SEARCH_GO;
                    }
                } else if (TextUtils.equals(query, "bdbox://bug")) {
                    mode = FloatSearchboxMode.ONEKEY_UPLOAD;
                } else if (Utility.isUrl(query)) {
                    mode = FloatSearchboxMode.SEARCH_VISIT;
                } else if (isQueryExtendDirect()) {
                    mode = FloatSearchboxMode.SEARCH_DIRECT;
                } else {
                    mode = FloatSearchboxMode.SEARCH_GO;
                }
            }
            setMode(mode);
        }
    }

    public void setQueryExtend(QueryInfo extend) {
        queryExtend = extend;
    }

    /**
     * Read later by startImageTextSearch.
     */
    public void setQueryImgUrl(String imgUrl) {
        queryImgUrl = imgUrl;
    }

    // type 1 marks a query that goes straight to its target
    private boolean isQueryExtendDirect() {
        return queryExtend != null && queryExtend.getType() == 1;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        searchInput.setOnEditorActionListener(actionListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Dismisses only an existing, showing popup, so a second call does nothing.
     */
    public void setVoiceViewScrolledUp() {
        if (null != voicePopup && voicePopup.isShowing()) {
            voicePopup.dismiss();
        }
    }

    /**
     * Stores the mode and re-enables the button every time. Label colors come from lookAllColor
     * and lookAllBlueColor, so applyTheme must have run first. In the novel frame, SEARCH_GO gets
     * its own label and SEARCH_CANCEL the non-blue color.
     */
    private void setMode(FloatSearchboxMode mode) {
        searchboxMode = mode;
        searchOrCancel.setEnabled(true);
        switch (mode) {
            case SEARCH_APP:
                searchOrCancel.setVisibility(View.GONE);
                break;
            case SEARCH_GO:
                searchOrCancel.setVisibility(View.VISIBLE);
                if (TextUtils.equals(sourceFrame, "novel")) {
                    searchOrCancel.setText(R.string.search_go);
                } else {
                    searchOrCancel.setText(R.string.search_baidu);
                }
                searchOrCancel.setTextColor(getResources().getColor(lookAllBlueColor));
                break;
            case SEARCH_CANCEL:
                searchOrCancel.setVisibility(View.VISIBLE);
                searchOrCancel.setText(R.string.search_cancel);
                if (TextUtils.equals(sourceFrame, "novel")) {
                    searchOrCancel.setTextColor(getResources().getColor(lookAllColor));
                } else {
                    searchOrCancel.setTextColor(getResources().getColor(lookAllBlueColor));
                }
                break;
            case SEARCH_HIDE:
                searchOrCancel.setVisibility(View.GONE);
                break;
            case SEARCH_DIRECT:
                searchOrCancel.setVisibility(View.VISIBLE);
                searchOrCancel.setText(R.string.search_direct);
                searchOrCancel.setTextColor(getResources().getColor(lookAllBlueColor));
                break;
            case SEARCH_VISIT:
                searchOrCancel.setVisibility(View.VISIBLE);
                searchOrCancel.setText(R.string.search_visit);
                searchOrCancel.setTextColor(getResources().getColor(lookAllBlueColor));
                break;
            case ABOUT_SETTINGS:
                searchOrCancel.setVisibility(View.VISIBLE);
                searchOrCancel.setText(R.string.about_head_about);
                searchOrCancel.setTextColor(getResources().getColor(lookAllBlueColor));
                break;
            case ONEKEY_UPLOAD:
                searchOrCancel.setVisibility(View.VISIBLE);
                searchOrCancel.setText(R.string.onekey_upload);
                searchOrCancel.setTextColor(getResources().getColor(lookAllBlueColor));
                break;
            default:
                break;
        }
    }

    /**
     * Copies the array, so later writes to the caller's array do not reach voiceSuggestions; the
     * strings themselves are shared.
     */
    private void setVoiceSuggestions(String[] voices) {
        if (null == voices) {
            voiceSuggestions = null;
        } else {
            voiceSuggestions = new String[voices.length];
            for (int i = 0; i < voices.length; i++) {
                voiceSuggestions[i] = voices[i];
            }
        }
    }

    /**
     * The view is made visible even with fewer than two entries, but then its text and stateInfo's
     * query keep their old values. The input is always emptied, so the suggestion stands in for
     * typed text.
     */
    public void showVoiceSuggestion() {
        voiceSuggestionView.setVisibility(View.VISIBLE);
        if (voiceSuggestions != null && voiceSuggestions.length > 1) {
            voiceSuggestionView.setText(voiceSuggestions[0]);
            stateInfo.setQuery(voiceSuggestions[0]);
        }
        searchInput.setText("");
    }

    /**
     * Restores the raw query into the input that showVoiceSuggestion emptied.
     */
    public void hideVoiceSuggestion() {
        voiceSuggestionView.setVisibility(View.GONE);
        searchInput.setText(stateInfo.getRawQuery());
    }

    /**
     * Null unless the suggestion view exists and is visible.
     */
    public String getCurrentVoiceSuggestion() {
        return (voiceSuggestionView == null || voiceSuggestionView.getVisibility() != View.VISIBLE)
                ? null : voiceSuggestionView.getText().toString();
    }

    public void setUIId(int uiId) {
        this.uiId = uiId;
    }

    /**
     * Only uiId 1 and 3 send a StatisticsHelper event, and other values skip it; the UbcStatistics
     * event is sent in every case.
     */
    final void reportSearchModeEvent() {
        String eventId = null;
        switch (uiId) {
            case 1:
                eventId = "010107";
                break;
            case 3:
                eventId = "010312";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            StatisticsHelper statisticsHelper = StatisticsHelper.getInstance(mContext);
            statisticsHelper.sendEvent(statisticsHelper.buildEvent(eventId));
        }
        UbcStatistics.onEvent("54");
    }

    public void setVoiceSearchInNewWindow(boolean toNewWindow) {
        voiceSearchInNewWindow = toNewWindow;
    }

    /**
     * Read by startSearch only on its two in-place routes.
     */
    public void setSearchInNewWindow(boolean toNewWindow) {
        this.searchInNewWindow = toNewWindow;
    }


    public FloatSearchboxMode getSearchboxMode() {
        return this.searchboxMode;
    }

    /**
     * The microphone layout may be absent from the inflated view, hence the null checks here and
     * in hideVoiceLayout.
     */
    public void showVoiceLayout() {
        if (voiceLayout != null) {
            voiceLayout.setVisibility(VISIBLE);
        }
    }

    public void hideVoiceLayout() {
        if (voiceLayout != null) {
            voiceLayout.setVisibility(GONE);
        }
    }

    /**
     * Reads the voice_icon_show A/B switch, defaulting to false; it is asked afresh on each call,
     * so nothing is cached here.
     */
    final boolean isVoiceIconEnabled() {
        ABTestManager abTestManager = ABTestManager.getInstance();
        return abTestManager.getSwitch("voice_icon_show", false);
    }
}
