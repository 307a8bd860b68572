/*
 * Drives the hold-to-talk bar of the voice input dialog: a text label, a mic or Bluetooth icon, a
 * background selector and optional top and bottom GIF overlays. Presenter and voice callbacks
 * enter through the contract methods, and most of them lead into refreshInputBarState and
 * updateButtonState. These read the presenter's current state, night mode and the Bluetooth
 * connection, then take text, color and icon from server category data, skin values or built-in
 * resources. Server text may carry {#RRGGBB} markers that become colored spans. Child views are
 * looked up in onVisible and again on attach, because detach clears the mic view, recycles the
 * cached icon and tears down the GIFs, which a background task decodes while holding the view only
 * weakly.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.BluetoothConnectionManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.GifView;
import com.baidu.mms.voicesearch.voice.bean.ResBean;
import com.baidu.mms.voicesearch.voice.bean.dao.InputMethodDialogDao;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * One instance serves as both the dialog's view contract and the voice event listener, so
 * presenter state changes and recognition events reach the same bar.
 */
public class InputDialogButtonView extends InputDialogBaseView implements InputDialogContract.View2, VoiceEventCallback.VoiceEventListener {

    private static final String TAG = "InputDialogButtonView";
    /**
     * Key sid that getCurrentKeySids always returns; the category button and the cached mic bitmap
     * are used only for this key.
     */
    private static final String KEY_INPUT_DAO_BUTTON_SID = "KEY_INPUT_DAO_BUTTON_SID";

    /**
     * Prefix for skin lookups; each skin setter appends its own method name, e.g. the normal text
     * color is read under
     * InputDialogSkin/InputDialogRootView/InputDialogButtonView/setButtonTextNormalColor.
     */
    String skinKeyPrefix = "InputDialogSkin" + "/" + "InputDialogRootView" + "/" + "InputDialogButtonView" +
            "/";
    private RelativeLayout inputBarRootLayout;
    /**
     * Server category button stored by setButtonStatusFromServer; while it is null, built-in
     * texts, colors and icons are drawn.
     */
    private ResBean.InputMethodCategoryButton categoryButton;
    private TextView textButtonView;
    private RelativeLayout inputBarLayout;
    /**
     * Key recorded by hideDialog and read by onShow and onResult; it stays null until hideDialog
     * has run.
     */
    private String pressDownKeySid;
    /**
     * Last key whose strategy version was logged, so the statistics write in
     * changeInputBarTextAndColor happens once per change of key and not on every refresh.
     */
    private String lastKeySid;
    /**
     * Latest text and key handed to refreshInputBarState; the drawn content is chosen by
     * updateButtonState from the presenter state.
     */
    private String pendingBarText;
    private String pendingKeySid;
    /**
     * Skin text colors, where 0 means not loaded yet; refresh fills them from the skin or from the
     * default resource colors.
     */
    private int normalTextColor = 0;
    private int pressedTextColor = 0;
    private ImageView micImageView;

    private RelativeLayout topGifLayout;
    private FrameLayout bottomGifContainer;
    private GifView topGifView;
    private GifView bottomGifView;

    /**
     * Normal-state icon bitmap for the category button, reused by tryApplyCachedIcon; detach
     * recycles it, after which every reuse is skipped by the isRecycled checks.
     */
    private Bitmap cachedMicBitmap;

    private GifDecodeTask gifDecodeTask;
    /**
     * Builder shared by all calls to buildColoredText; its text and spans are cleared at the start
     * of each parse.
     */
    private SpannableStringBuilder coloredBarText;

    /**
     * Dialect labels that getSuffixOfBarText appends to bar text according to the language type
     * setting.
     */
    private final String sichuanSuffix = " (四川话)";
    private final String shanghaiSuffix = " (上海话)";
    private final String cantoneseSuffix = " (粤语)";

    public InputDialogButtonView(Context context) {
        super(context);
    }

    public InputDialogButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only inflates the layout into this view; child views are found later in onVisible,
     * onAttachedToWindow or lazily in getTextButtonView.
     */
    @Override
    public void init(Context context, AttributeSet attrs, float density) {
        // 初始化
        LayoutInflater.from(VoiceSearchManager.getApplicationContext()).inflate(ResourceIds.LayoutIds.mms_voice_input_dialog_button_layout, this);
    }

    @Override
    public void onVisible() {
        // Views are looked up each time the bar becomes visible, then the server or idle default
        // text is drawn for the view's own key.
        inputBarRootLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.input_bar_root_layout);

        textButtonView = (TextView) findViewById(ResourceIds.ViewIds.text_btn_input_dialog);
        micImageView = (ImageView) findViewById(ResourceIds.ViewIds.iv_mic);
        inputBarLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.input_bar_layout);

        refreshInputBar(getInputBarDefaultText(), KEY_INPUT_DAO_BUTTON_SID);
    }

    @Override
    public void onHide() {

    }

    /**
     * Detach sets micImageView to null, so the views are looked up again here; skin defaults go
     * only where no icon or background is set yet, keeping anything already applied, and GIF
     * overlays are loaded on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (inputBarLayout == null) {
            inputBarLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.input_bar_layout);
        }
        if (micImageView == null) {
            micImageView = (ImageView) findViewById(ResourceIds.ViewIds.iv_mic);
        }
        if (micImageView.getDrawable() == null) {
            setInputBarMicIconNormalDrawable(null);
        }
        if (inputBarLayout != null) {
            if (inputBarLayout.getBackground() == null) {
                setButtonBackgroundDrawable(null);
            }
        }

        loadGifs();
    }

    @Override
    public void onInputDialogDestroy() {
        // The task held in voiceListener is handed to the dispatcher for cancellation when the
        // dialog is destroyed.
        AppLogger.info(TAG, "InputDialogButtonView onInputDialogDestroy");
        TaskDispatcher.getInstance().cancelTask(voiceListener);
    }

    /**
     * The image is cleared before the cached bitmap is recycled so the ImageView no longer points
     * at it; the field keeps its reference, which later reuse rejects through isRecycled.
     */
    private void releaseMicIcon() {
        if (null != micImageView) {
            micImageView.setImageBitmap(null);
        }
        micImageView = null;
        recycleBitmap(cachedMicBitmap);
    }

    /**
     * Skips null and already recycled bitmaps, so calling this twice on the same bitmap does
     * nothing the second time.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Drawables are dropped from the icon and bar before bitmaps and GIFs are released;
     * micImageView ends as null, which is why onAttachedToWindow finds it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.info(TAG, "onDetachedFromWindow");
        if (micImageView != null) {
            micImageView.setImageDrawable(null);
        }
        if (inputBarLayout != null) {
            inputBarLayout.setBackgroundDrawable(null);
        }
        releaseMicIcon();
        releaseGifs();
        micImageView = null;
    }

    @Override
    public void onAttached() {
        // The default text is redrawn only while the presenter is not showing, so the state text
        // of an open dialog is left alone.
        AppLogger.error(TAG, "麦克风初始化");
        if (!this.getPresenter().isShowing()) {
            refreshInputBar(getInputBarDefaultText(), KEY_INPUT_DAO_BUTTON_SID);
        }
    }
    @Override
    public void onFocusChanged(boolean flag) {
        // Unlike onAttached, this refresh runs whether or not the presenter is showing.
        AppLogger.error(TAG, "麦克风初始化 失败");
        refreshInputBar(getInputBarDefaultText(), KEY_INPUT_DAO_BUTTON_SID);
    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onError(String text) {

    }

    @Override
    public void onCancel() {
        AppLogger.error(TAG, "InputDialogButtonView onVoiceRecognitionRefreshUI = ");
        // Sets the up-recognition string directly without updateButtonState, so text color and
        // icon keep their current values.
        this.getTextButtonView().setText(VoiceSearchManager.getApplicationContext().getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_up_recognition));
    }

    @Override
    public void onResult(Object value) {

        // The refresh waits until the text view has been found; the exit count is then saved with
        // step -1 under the key from hideDialog, which is null if hideDialog never ran.
        if (null != textButtonView) {
            refreshInputBar(getInputBarDefaultText(), KEY_INPUT_DAO_BUTTON_SID);
        }
        InputMethodDialogDao.saveExitCountWithSidKeyAndStep(VoiceSearchManager.getApplicationContext(), getPressDownCategoryKeySid(), -1);
    }

    @Override
    public void onText(String text) {
        AppLogger.error(TAG, "InputDialogButtonView onVoiceErrorRefreshUI " + text);
        // Falls through to onShow only when the presenter is showing, reports ready and the
        // network is up; otherwise the text is just logged.
        if (this.getPresenter().isShowing()) {
            if (this.getPresenter().isReady(false)) {
                if (VoiceTools.isNetworkAvailable(getContext())) {
                    this.onShow();
                }
            }
        }
    }

    @Override
    public void onProgress(double progress, long time) {

    }

    @Override
    public void onShow() {
        // The bar and icon are marked pressed first so the pressed colors are picked during the
        // refresh; the release-to-search request is made only when the presenter is ready and the
        // network is available.
        onTimeOutChanged(true);
        if (this.getPresenter().isReady(false)) {
            if (VoiceTools.isNetworkAvailable(getContext())) {
                refreshInputBar(getContext().getResources().getString(ResourceIds.StringIds.mms_voice_input_method_release_to_search), getPressDownCategoryKeySid());
            }
        }
    }

    @Override
    public String getCurrentKeySids() {
        return KEY_INPUT_DAO_BUTTON_SID;
    }

    @Override
    public void setCancelable(boolean t) {
        AppLogger.info(TAG, "onVoiceSearchInterrupt:" + t);
    }

    @Override
    public void onDismiss() {
        // logState is false here, so on the state-0 path through setBarText no dialect suffix is
        // added.
        final String keySid = getCurrentKeySids();
        refreshInputBarState(VoiceSearchManager.getApplicationContext().getString(ResourceIds.StringIds.mms_voice_voice_cancel_input_hint), keySid, false);
    }

    @Override
    public void onRecognitionChanged(boolean isRecognizing) {
        AppLogger.error(TAG, "InputDialogButtonView onPressUpRefreshUI:" + isRecognizing);
    }

    @Override
    public void translateSug(String unused) {


    }

    @Override
    public void onTimeOutChanged(boolean isDown) {
        // Sets the pressed flag on bar and icon; the icon's StateListDrawable built in
        // updateVoiceIcon then shows its pressed entry, and isInputBarPressed reads the bar's flag
        // back when picking text colors.
        AppLogger.info(TAG, "showInputBarStatus:" + isDown);
        if (inputBarLayout != null) {
            inputBarLayout.setPressed(isDown);
        }
        if (micImageView != null) {
            micImageView.setPressed(isDown);
        }
    }

    /**
     * Resolves text, color and icon for the idle bar from category data, the skin colors and the
     * passed text, then draws them through setBarText and updateVoiceIcon.
     */
    private void changeInputBarTextAndColor(String s, String keyOfSid, boolean logState) {
        AppLogger.info(TAG,
                "InputDialogButtonViewchangeInputBarTextAColorAState:" + s + ",keyOfSid:" + keyOfSid);
        final Context context = VoiceSearchManager.getApplicationContext();
        // The strategy version is logged only when the key differs from the last one logged; three
        // refreshes with the same key log once.
        if (lastKeySid == null || !lastKeySid.equals(keyOfSid)) {
            long version = InputMethodDialogDao.getVersionSavedWithKeyOfSids(context, keyOfSid);
            StatisticProcessor.writeImeStrategyLog(context, version, null);
            lastKeySid = keyOfSid;
        }
        ResBean.InputMethodCategoryButton button = null;
        // The server button applies only to this view's own key; any other key resolves its color
        // and text with a null button.
        if (KEY_INPUT_DAO_BUTTON_SID.equals(keyOfSid)) {
            button = categoryButton;
        }
        // The category color is looked up for the bar's current pressed state.
        int value = InputMethodDialogDao.getOneCategoryColor(context, button, isInputBarPressed());
        // A loaded skin color replaces the DAO color only when that color equals the built-in
        // default for the same state, so a server-specific color is kept.
        if (isInputBarPressed()) {
            if (pressedTextColor != 0) {
                if (value == getResources().getColor(
                        ResourceIds.ColorIds.mms_voice_input_method_button_default_color_pressed)) {
                    value = pressedTextColor;
                }
            }
        } else {
            if (normalTextColor != 0) {
                if (value == getResources().getColor(
                        ResourceIds.ColorIds.mms_voice_input_method_button_default_color)) {
                    value = normalTextColor;
                }
            }
        }
        // Non-empty category text replaces the text passed in, which therefore only serves as a
        // fallback.
        String text = InputMethodDialogDao.getOneCategoryText(getContext(), button);
        if (!TextUtils.isEmpty(text)) {
            s = text;
        }

        // Clearing enabled makes the next state-0 redraw in updateButtonState depend on the
        // short-click check again.
        enabled = false;

        setBarText(s, value, logState);
        // The icon follows the text, using the same key and button.
        updateVoiceIcon(context, keyOfSid, button);
    }

    /**
     * Draws only when the text view is known and the name is non-empty; with needLog true the
     * dialect suffix is appended before markup is parsed, so a suffix after an open marker falls
     * inside that marker's span.
     */
    public void setBarText(String name, int nameColor, boolean needLog) {
        if (null != textButtonView) {
            if (!TextUtils.isEmpty(name)) {
                if (needLog) {
                    String addedStr = getSuffixOfBarText();
                    if (!TextUtils.isEmpty(addedStr)) {
                        name = name + addedStr;
                    }
                }
                // The base color is set first; spans from markup override it only across their own
                // ranges.
                getTextButtonView().setTextColor(nameColor);
                if (hasColorMarkup(name, nameColor)) {
                    getTextButtonView().setText(buildColoredText(name));
                } else {
                    getTextButtonView().setText(name);
                }
            }
        }
    }

    /**
     * A suffix comes back only for language types 1 to 3 whose matching option equals "1"; e.g.
     * type 2 with the Sichuan option "1" gives the Sichuan label, while type 2 with the option
     * off, or type 0, gives an empty string.
     */
    private String getSuffixOfBarText() {
        String str = "";
        VoiceSettings vs = VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext());
        int languageType = vs.getLanguageType();
        if (languageType == 1 && "1".equals(vs.getEnableOptionLangCanton())) {
            str = cantoneseSuffix;
        } else if (languageType == 2 && "1".equals(vs.getEnableOptionLangSichuan())) {
            str = sichuanSuffix;
        } else if (languageType == 3 && "1".equals(vs.getEnableOptionLangShanghai())) {
            str = shanghaiSuffix;
        }
        return str;
    }

    /**
     * True when the text contains an opening "{#" and a closing brace anywhere.
     */
    private boolean hasColorMarkup(String name, final int nameColor) {
        return !TextUtils.isEmpty(name) && name.contains("{#") && name.contains("}");
    }

    /**
     * Sets the normal icon from the cache, a DAO bitmap or the skin default, then wraps whatever
     * the ImageView holds with the Bluetooth or mic pressed drawable so pressing swaps images; a
     * null button or empty key goes straight to the skin default.
     */
    public <T extends ResBean.InputMethodCategoryBase> void updateVoiceIcon(final Context context,
                                                                            final String kid, final T buttonStatus) {
        if (micImageView != null) {
            int voicePressId;
            if (BluetoothConnectionManager.getInstance().isConnected()) {
                voicePressId = ResourceIds.DrawableIds.mms_voice_input_bar_bluetooth_pressed;
            } else {
                voicePressId = ResourceIds.DrawableIds.mms_voice_input_bar_mic_pressed;
            }
            Bitmap bitmap = null;
            if (buttonStatus == null || TextUtils.isEmpty(kid)) {
                bitmap = null;
            } else {
                // A cached bitmap skips the DAO decode, yet the pressed wrapper is still applied
                // before returning.
                if (tryApplyCachedIcon(buttonStatus, 0, micImageView)) {
                    applyStateDrawable(getContext(), micImageView, null,
                            getContext().getResources().getDrawable(voicePressId));
                    return;
                } else {
                    bitmap = InputMethodDialogDao
                            .getVoiceIconBitmapWithCategory(context, buttonStatus);
                }
            }
            // A null DAO bitmap falls back to the skin or built-in normal icon; a recycled one is
            // neither shown nor cached, so the previous image is what gets wrapped.
            if (bitmap == null) {
                setInputBarMicIconNormalDrawable(null);
            } else {
                if (!bitmap.isRecycled()) {
                    if (null != micImageView) {
                        micImageView.setImageBitmap(bitmap);
                    }
                    cacheIcon(kid, bitmap, 0);
                }
            }
            // With null as the normal drawable, applyStateDrawable takes the image just set on the
            // view as the normal entry.
            applyStateDrawable(getContext(), micImageView, null,
                    getContext().getResources().getDrawable(voicePressId));
        }
    }

    /**
     * Succeeds only for a category button in state 0 with a cached, unrecycled bitmap; any other
     * case returns false and leaves the view alone, sending updateVoiceIcon to the DAO.
     */
    private <T extends ResBean.InputMethodCategoryBase> boolean tryApplyCachedIcon(T buttonStatus, int buttonState,
                                                                                   ImageView imageView) {
        boolean res = false;
        if (buttonStatus != null && imageView != null) {
            if (buttonState != -1) {
                if (buttonStatus instanceof ResBean.InputMethodCategoryButton) {
                    if (buttonState == 0) {
                        if (cachedMicBitmap != null) {
                            if (!cachedMicBitmap.isRecycled()) {
                                imageView.setImageBitmap(cachedMicBitmap);
                                res = true;
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Caches only under this view's own key and only for state 0, which is the state both calls in
     * updateVoiceIcon pass.
     */
    private void cacheIcon(String kid, Bitmap bitmap, int buttonState) {
        if (bitmap != null && !TextUtils.isEmpty(kid)) {
            if (buttonState != -1) {
                if (KEY_INPUT_DAO_BUTTON_SID.equals(kid)) {
                    if (buttonState == 0) {
                        cachedMicBitmap = bitmap;
                    }
                }
            }
        }
    }

    // Turns "{#RRGGBB}" markers in the text into colored spans
    private SpannableStringBuilder buildColoredText(String name) {
        // Text without markup gives null; setBarText calls this only after hasColorMarkup has
        // passed.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (!name.contains("{#") || !name.contains("}")) {
            return null;
        }
        int start = -1;
        int end = -1;
        int color = -1;

        try {
            // Both braces become separators: "Say {#FF0000}hi{#00FF00}yo" splits into "Say ",
            // "#FF0000", "hi", "#00FF00" and "yo". Literal braces in the text are dropped this
            // way.
            String[] strArr = name.replaceAll("\\}", "\\{").split("\\{");
            if (name == null || name.length() == 0) {
                return null;
            }
            // The shared builder is emptied instead of recreated, so each call returns the same
            // instance and the next parse changes what an earlier caller holds.
            if (coloredBarText == null) {
                coloredBarText = new SpannableStringBuilder("");
            } else {
                coloredBarText.clear();
                coloredBarText.clearSpans();
            }
            // begin counts pieces seen so the last piece can be recognised and the final open span
            // closed there.
            int begin = 0;
            for (String s : strArr) {
                begin++;
                // A piece starting with # is a color marker: the first valid one opens a span at
                // the current text length, and each later one closes the open span and opens the
                // next. In the example "#FF0000" opens at 4 and "#00FF00" closes red over 4..6
                // ("hi") and opens at 6.
                if (s.startsWith("#")) {
                    if (start == -1) {
                        try {
                            // An unparsable first marker is skipped, leaving text uncolored until
                            // a valid marker appears.
                            color = Color.parseColor(s);
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        start = coloredBarText.length();
                    } else {
                        end = coloredBarText.length();
                        ForegroundColorSpan color1 = new ForegroundColorSpan(color);
                        coloredBarText.setSpan(color1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = end;
                        // An unparsable later marker has already closed the previous span, and the
                        // previous color continues from here.
                        try {
                            color = Color.parseColor(s);
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                    }
                } else {
                    // Empty pieces, such as the one between a closing brace and an adjacent
                    // opening brace, add nothing.
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    // Plain pieces are appended; text before the first valid marker, like "Say "
                    // in the example, gets no span and keeps the base color.
                    coloredBarText.append(s);
                }
                // Only the last piece closes the open span: in the example "yo" ends at 8, so
                // green covers 6..8.
                if (begin != strArr.length) {
                    continue;
                }
                end = coloredBarText.toString().length();
                // No final span is added when no valid marker was seen or the open span is empty,
                // as when the text ends with a marker.
                if (start == -1 || start == end) {
                    continue;
                }
                ForegroundColorSpan color2 = new ForegroundColorSpan(color);
                coloredBarText.setSpan(color2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ee) {
            // A failure during parsing is printed, and whatever text was built so far is still
            // returned below.
            ee.printStackTrace();
        }
        // When parsing produced no characters, e.g. text made only of markers, the raw string is
        // returned without spans.
        if (coloredBarText != null && coloredBarText.toString().length() > 0) {
            return coloredBarText;
        } else {
            return new SpannableStringBuilder(name);
        }
    }

    /**
     * Category text from the stored server button, or the built-in idle string when there is none.
     */
    public String getInputBarDefaultText() {
        Context context = VoiceSearchManager.getApplicationContext();
        return getButtonText(context, categoryButton);
    }

    /**
     * Builds a pressed/normal background for the bar from two downloaded images and colors the
     * bar's parent. Both paths must resolve, and if either bitmap fails to decode no drawable is
     * made and the background stays. The two steps sit in separate try blocks so a failure in one
     * does not stop the other.
     */
    public void setButtonSelectorAndBg(ResBean.InputMethodCategoryButton button) {
        if (button == null) {
            return;
        }
        ResBean.InputMethodButtonSelector buttonSelector = button.mButtonSelector;
        if (buttonSelector == null) {
            return;
        }
        try {
            String pathNormal = InputMethodDialogDao.getDownloadFilePathWithUrl(buttonSelector.buttonImgNormal);
            String pathPressed = InputMethodDialogDao.getDownloadFilePathWithUrl(buttonSelector.buttonImgPressed);
            if (TextUtils.isEmpty(pathNormal) || TextUtils.isEmpty(pathPressed)) {
                return;
            }

            Bitmap bitmapNormal = BitmapFactory.decodeFile(pathNormal);
            Bitmap bitmapPressed = BitmapFactory.decodeFile(pathPressed);

            StateListDrawable stateListDrawable = createBitmapStateDrawable(
                    VoiceSearchManager.getApplicationContext(), bitmapNormal, bitmapPressed);

            AppLogger.info(TAG, "InputDialogButtonView,getImageSelectorWithBitmaps ok");
            if (stateListDrawable != null) {
                inputBarLayout.setBackgroundDrawable(stateListDrawable);
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "InputDialogButtonView,setButtonSelector error");
            ex.printStackTrace();
        }

        try {
            String bgColor = buttonSelector.buttonBgColor;
            AppLogger.info(TAG, "set button bg color:" + bgColor);
            // The color goes on the bar's parent so it shows around the bar; a missing or
            // unparsable color throws into the catch and the parent stays unchanged.
            View root = (View) inputBarLayout.getParent();
            if (root != null) {
                root.setBackgroundColor(Color.parseColor(bgColor));
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "InputDialogButtonViewsetButtonBg error");
            e.printStackTrace();
        }
    }

    /**
     * StateListDrawable uses the first matching entry and an empty state set matches every state,
     * so the pressed entry must be added first or it would never show.
     */
    private StateListDrawable createStateDrawable(Context context, Drawable n, Drawable p) {
        if (context == null || n == null || p == null) {
            return null;
        }

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, p);
        bg.addState(new int[]{}, n);
        return bg;
    }

    /**
     * With a null normal drawable the view's current image is reused, so callers set the normal
     * icon first and wrap it afterwards; nothing changes when the view has no image or no pressed
     * drawable is given.
     */
    private void applyStateDrawable(Context context, ImageView iv, Drawable nd, Drawable pd) {
        if (context == null || iv == null || pd == null) {
            return;
        }

        Drawable n = nd;
        if (n == null) {
            n = iv.getDrawable();
        }
        if (n != null && pd != null) {
            StateListDrawable dr = null;
            try {
                dr = createStateDrawable(context, n, pd);
                iv.setImageDrawable(dr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both bitmaps are wrapped with the context's resources so they draw at the display density;
     * the result is null if either decode returned null.
     */
    private StateListDrawable createBitmapStateDrawable(Context context, Bitmap n, Bitmap p) {
        if (context == null || n == null || p == null) {
            return null;
        }

        BitmapDrawable nd = new BitmapDrawable(context.getResources(), n);
        BitmapDrawable pd = new BitmapDrawable(context.getResources(), p);
        return createStateDrawable(context, nd, pd);
    }

    /**
     * The argument is only null-checked; the refresh reads the stored categoryButton, so
     * setButtonStatusFromServer must run first for server text to appear.
     */
    public void setButtonTextAndColorFromServer(ResBean.InputMethodCategoryButton button0) {
        if (button0 == null) {
            return;
        }

        if (null != categoryButton) {
            refreshInputBar(getInputBarDefaultText(), KEY_INPUT_DAO_BUTTON_SID);
        }
    }

    public void setButtonStatusFromServer(ResBean.InputMethodCategoryButton button) {
        categoryButton = button;
    }

    /**
     * Empty or missing category text falls back to the idle resource string.
     */
    public String getButtonText(Context context, ResBean.InputMethodCategoryButton button) {
        String text = InputMethodDialogDao.getOneCategoryText(context, button);
        if (!TextUtils.isEmpty(text)) {
        } else {
            text = context.getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_idle);
        }
        return text;
    }

    /**
     * Reads the pressed flag set by onTimeOutChanged; it is false before the bar has been found.
     */
    private boolean isInputBarPressed() {
        return (null == inputBarLayout) ? false : inputBarLayout.isPressed();
    }

    /**
     * An empty key leaves the previously recorded one in place.
     */
    private void lookupSkinText(String kid) {
        if (!TextUtils.isEmpty(kid)) {
            pressDownKeySid = kid;
        }
    }

    /**
     * 返回按下的类型
     */
    private String getPressDownCategoryKeySid() {
        return pressDownKeySid;
    }

    @Override
    public void loadDefaultHeight() {
    }

    @Override
    public void setToastTextColor() {
        refreshInputBar(getInputBarDefaultText(), KEY_INPUT_DAO_BUTTON_SID);
    }

    public void updateToastStyle() {
    }

    /**
     * pendingFlag is set here and cleared again by onStopVoice.
     */
    public void markActive() {
        pendingFlag = true;
    }

    @Override
    public void onStopVoice() {
        pendingFlag = false;
    }

    @Override
    public boolean isTipShowing() {
        return false;
    }

    @Override
    public void setPresenter(InputDialogContract.Presenter presenter0) {
        this.presenter = presenter0;
    }

    @Override
    public InputDialogContract.Presenter getPresenter() {
        // A presenter is created on first use so state queries work before setPresenter runs; a
        // later setPresenter replaces it.
        if (presenter == null) {
            presenter = new InputDialogPresenter(this, null);
        }
        return presenter;
    }

    private boolean ignoredFlag;
    BaseTask voiceListener;

    /**
     * Every caller of this method draws with logState true, so the dialect suffix is added; only
     * onDismiss goes through refreshInputBarState with false.
     */
    private void refreshInputBar(String text, String kid) {
        refreshInputBarState(text, kid, true);
    }

    /**
     * Stores the requested text and key, then redraws for the presenter's current state.
     */
    private void refreshInputBarState(String text, String kid, boolean logState) {
        pendingBarText = text;
        pendingKeySid = kid;
        updateButtonState(getPresenter().getCurrentState(), logState);
    }

    @Override
    public void setDialogState(int buttonState) {
        updateButtonState(buttonState, true);
    }

    /**
     * States 1, 2 and 4 are dropped while the view is not shown; other states still redraw. Night
     * mode draws fixed resource strings for each state, while day mode handles state 0 here and
     * gives the others to showButtonStateText.
     */
    public void updateButtonState(int buttonState, boolean logState) {
        AppLogger.info(TAG, "onButtonStateChanged-->" + buttonState);
        if ((buttonState == 1 || 4 == buttonState || 2 == buttonState) && !isShown()) {
            return;
        }
        if (isNightMode()) {
            String text = "";
            // Night state 1 shows the pressed icon and the release-to-search text; states 2 to 4
            // change only the text, and state 3 gets no dialect suffix.
            if (1 == buttonState) {
                setInputBarMicIconPressedDrawable(null);
                if (pressedTextColor != 0) {
                    getTextButtonView().setTextColor(pressedTextColor);
                }
                text = getResources().getString(ResourceIds.StringIds.mms_voice_input_method_release_to_search) + getSuffixOfBarText();
            } else if (2 == buttonState) {
                // 图标不变
                text = getResources().getString(ResourceIds.StringIds.mms_voice_voice_cancel_input_hint) + getSuffixOfBarText();
            } else if (3 == buttonState) {
                text = getResources().getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_up_recognition);
            } else if (4 == buttonState) {
                text = getResources().getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_idle) + getSuffixOfBarText();
            } else {
                // Any other night state shows the normal icon, with the idle text unless recording
                // runs while enabled is false, which shows the stop-record hint.
                setInputBarMicIconNormalDrawable(null);
                if (!getPresenter().isRecording() || enabled) {
                    text = getResources().getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_idle);
                    enabled = false;
                } else {
                    text = getResources().getString(
                            ResourceIds.StringIds.mms_voice_input_method_short_click_click_to_stop_record);
                }
                if (normalTextColor != 0) {
                    getTextButtonView().setTextColor(normalTextColor);
                }
                text = text + getSuffixOfBarText();
            }
            getTextButtonView().setText(text);
        } else {
            // Day state 0 first clears the pressed look, then picks the normal icon resource that
            // applyTextState uses as fallback.
            if (buttonState == 0) {
                onTimeOutChanged(false);
                int iconNormal = 0;
                if (BluetoothConnectionManager.getInstance().isConnected()) {
                    iconNormal = ResourceIds.DrawableIds.mms_voice_input_bar_bluetooth_normal;
                } else {
                    iconNormal = ResourceIds.DrawableIds.mms_voice_input_bar_mic;
                }
                AppLogger.info(TAG, "onButtonStateChanged-->" + enabled + "," + getPresenter().isShortClickProcessing());
                // With enabled set or no short click in progress, the idle text is drawn: through
                // category data when a server button exists, otherwise as default text plus suffix
                // with the skin icon.
                if (enabled || !getPresenter().isShortClickProcessing()) {
                    if (categoryButton != null) {
                        changeInputBarTextAndColor(getInputBarDefaultText(), getCurrentKeySids(), logState);
                    } else {
                        getTextButtonView().setTextColor(normalTextColor);
                        setInputBarMicIconNormalDrawable(null);
                        getTextButtonView().setText(getInputBarDefaultText() + getSuffixOfBarText());
                        enabled = false;
                    }
                } else {
                    // During a short click the recording and pressed checks are independent; when
                    // both hold, the pressed branch runs last and its text is what stays.
                    if (getPresenter().isRecording()) {
                        if (categoryButton != null && categoryButton.mButtonSelector != null
                                && categoryButton.mButtonSelector.shortPressState != null) {
                            // With a server short-press state present, applyTextState takes its
                            // color, content and icon and uses these values as fallbacks.
                            String text = getResources().getString(
                                    ResourceIds.StringIds.mms_voice_input_method_short_click_click_to_stop_record);
                            applyTextState(categoryButton.mButtonSelector.shortPressState, normalTextColor, text,
                                    iconNormal, true);
                        } else {
                            getTextButtonView().setTextColor(normalTextColor);
                            setInputBarMicIconNormalDrawable(null);
                            getTextButtonView()
                                    .setText(getShortPressContent() + getSuffixOfBarText());
                        }
                    }
                    if (getPresenter().isPressed()) {
                        if (categoryButton != null && categoryButton.mButtonSelector != null
                                && categoryButton.mButtonSelector.recognizingState != null) {
                            String text = getResources().getString(
                                    ResourceIds.StringIds.mms_voice_btn_input_dialog_up_recognition);
                            applyTextState(categoryButton.mButtonSelector.recognizingState, normalTextColor, text,
                                    iconNormal, true);
                        } else {
                            getTextButtonView().setTextColor(normalTextColor);
                            setInputBarMicIconNormalDrawable(null);
                            getTextButtonView()
                                    .setText(getShortClickRecognizingContent() + getSuffixOfBarText());
                        }
                    }
                }
            } else {
                showButtonStateText(categoryButton, buttonState);
            }
        }
    }

    /**
     * Picks a default color, text and icon for the state, then lets the server selector's matching
     * state override them, or applies them directly when there is no selector.
     */
    private void showButtonStateText(ResBean.InputMethodCategoryButton button, final int buttonState) {
        String text = null;
        int textColor = 0;
        int iconPressed = 0;
        int iconUploading = 0;
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            iconPressed = ResourceIds.DrawableIds.mms_voice_input_bar_bluetooth_pressed;
        } else {
            iconPressed = ResourceIds.DrawableIds.mms_voice_input_bar_mic_pressed;
        }
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            iconUploading = ResourceIds.DrawableIds.mms_voice_input_bar_bluetooth_normal;
        } else {
            iconUploading = ResourceIds.DrawableIds.mms_voice_input_bar_mic;
        }
        // States 1, 2 and 4 use the pressed image and state 3 the normal one; both images depend
        // on the Bluetooth connection.
        int icon = iconUploading;
        if (1 == buttonState) {
            textColor = getResources().getColor(
                    ResourceIds.ColorIds.mms_voice_input_method_button_default_color_pressed);
            text = getResources().getString(ResourceIds.StringIds.mms_voice_input_method_release_to_search);
            icon = iconPressed;
        } else if (2 == buttonState) {
            textColor = getResources().getColor(
                    ResourceIds.ColorIds.mms_voice_input_method_button_default_color_pressed);
            text = getResources().getString(ResourceIds.StringIds.mms_voice_voice_cancel_input_hint);
            icon = iconPressed;
        } else if (3 == buttonState) {
            textColor = getResources().getColor(
                    ResourceIds.ColorIds.mms_voice_input_method_button_default_color);
            text = getResources().getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_up_recognition);
        } else if (4 == buttonState) {
            textColor = getResources().getColor(
                    ResourceIds.ColorIds.mms_voice_input_method_button_default_color_pressed);
            text = getResources().getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_idle);
            icon = iconPressed;
        } else {
            // Other states carry no text, color or icon; with a server selector the icon turns
            // into the pressed one, but none of the state branches below applies it.
            icon = 0;
            textColor = 0;
        }

        if (button != null && button.mButtonSelector != null) {
            if (icon == 0) {
                icon = iconPressed;
            }
            ResBean.InputMethodButtonSelector buttonSelector = button.mButtonSelector;
            if (1 == buttonState) {
                applyTextState(buttonSelector.highlightedState, textColor, text, icon, true);
            } else if (2 == buttonState) {
                applyTextState(buttonSelector.releaseToCancelState, textColor, text, icon, true);
            } else if (3 == buttonState) {
                // State 3 is the only one drawn without the dialect suffix.
                applyTextState(buttonSelector.recognizingState, textColor, text, icon, false);
            } else if (4 == buttonState) {
                applyTextState(buttonSelector.disableState, textColor, text, icon, true);
            }
        } else {
            // Without a server selector the defaults go straight to the views.
            getTextButtonView().setText(text);
            getTextButtonView().setTextColor(textColor);
            if (null != micImageView) {
                micImageView.setImageResource(icon);
            }
        }
    }

    /**
     * Nothing happens when the default color is 0 or the default text is empty. Without server
     * state data the defaults are drawn as is; with it, the server color replaces the default
     * unless it fails to parse, server content replaces the text, and the server icon for the
     * current connection is loaded with the resource as fallback.
     */
    private void applyTextState(ResBean.InputMethodTextStateBase textState, int color, String text, int iconRes,
                                boolean logState) {
        if (color == 0 || TextUtils.isEmpty(text)) {
            return;
        }
        if (logState) {
            String addedStr = getSuffixOfBarText();
            if (!TextUtils.isEmpty(addedStr)) {
                text = text + addedStr;
            }
        }
        if (null == textState) {
            getTextButtonView().setText(text);
            getTextButtonView().setTextColor(color);
            if (null != micImageView) {
                micImageView.setImageResource(iconRes);
            }
        } else {
            try {
                color = Color.parseColor(textState.color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getTextButtonView().setTextColor(color);
            if (!TextUtils.isEmpty(textState.content)) {
                text = textState.content;
                // The suffix is appended again because the one added above was on the default text
                // that server content just replaced.
                if (logState) {
                    String addedStr = getSuffixOfBarText();
                    if (!TextUtils.isEmpty(addedStr)) {
                        text = text + addedStr;
                    }
                }
            }
            getTextButtonView().setText(text);

            // The icon path depends on the connection: the Bluetooth icon while connected, the
            // voice icon otherwise.
            if (BluetoothConnectionManager.getInstance().isConnected()) {
                loadIconWithFallback(textState.bluetoothIcon, iconRes);
            } else {
                loadIconWithFallback(textState.voiceIcon, iconRes);
            }
        }
    }

    /**
     * Decodes the downloaded file on the calling thread; an empty path, a null decode or an
     * exception all show the fallback resource.
     */
    private void loadIconWithFallback(String iconPath, int fallbackRes) {
        if (!TextUtils.isEmpty(iconPath)) {
            try {
                String fullIconPath = InputMethodDialogDao.getDownloadFilePathWithUrl(iconPath);
                Bitmap bm = BitmapFactory.decodeFile(fullIconPath);
                if (null != micImageView) {
                    if (bm == null) {
                        micImageView.setImageResource(fallbackRes);
                    } else {
                        micImageView.setImageBitmap(bm);
                    }
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "InputDialogButtonView,setButtonSelector error");
                e.printStackTrace();

                if (null != micImageView) {
                    micImageView.setImageResource(fallbackRes);
                }
            }
        } else {
            if (null != micImageView) {
                micImageView.setImageResource(fallbackRes);
            }
        }
    }

    /**
     * Server short-press content when non-empty, otherwise the stop-record hint.
     */
    private String getShortPressContent() {
        String content = null;
        if (categoryButton != null && categoryButton.mButtonSelector != null
                && categoryButton.mButtonSelector.shortPressState != null) {
            content = categoryButton.mButtonSelector.shortPressState.content;
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        content = getResources().getString(ResourceIds.StringIds.mms_voice_input_method_short_click_click_to_stop_record);
        return content;
    }

    /**
     * Server recognizing content when non-empty, otherwise the up-recognition string.
     */
    private String getShortClickRecognizingContent() {
        String content = null;
        if (categoryButton != null && categoryButton.mButtonSelector != null
                && categoryButton.mButtonSelector.recognizingState != null) {
            content = categoryButton.mButtonSelector.recognizingState.content;
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        content = getResources().getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_up_recognition);
        return content;
    }

    /**
     * Night mode means the skin name equals "night" exactly; a null name counts as day.
     */
    private boolean isNightMode() {
        return SkinManager.getInstance().getSkinName() != null && SkinManager.getInstance().getSkinName()
                .equals("night");
    }

    /**
     * Order of preference is the argument, the skin value under this method's key, then the
     * default resource color; an unparsable color returns early and keeps the previous value.
     */
    private void setButtonTextNormalColor(String color) {
        if (TextUtils.isEmpty(color)) {
            String key = skinKeyPrefix + "setButtonTextNormalColor";
            color = SkinManager.getInstance().getValue(key);
        }
        int c;
        try {
            c = TextUtils.isEmpty(color)
                    ? getResources().getColor(ResourceIds.ColorIds.mms_voice_input_method_button_default_color)
                    : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        normalTextColor = c;
        // The normal color is pushed to the text view at once, while the pressed color waits until
        // a pressed state is drawn.
        if (null != textButtonView) {
            getTextButtonView().setTextColor(normalTextColor);
        }
    }

    private void setButtonTextPressedColor(String color) {
        if (TextUtils.isEmpty(color)) {
            String key = skinKeyPrefix + "setButtonTextPressedColor";
            color = SkinManager.getInstance().getValue(key);
        }
        int c;
        try {
            c = TextUtils.isEmpty(color)
                    ? getResources().getColor(ResourceIds.ColorIds.mms_voice_input_method_button_default_color_pressed)
                    : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        pressedTextColor = c;
    }

    /**
     * A given drawable is used as is; null means the skin drawable, then the night or day selector
     * resource.
     */
    private void setButtonBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            String key = skinKeyPrefix + "setButtonBackgroundDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), key);
            if (drawable == null) {
                if (isNightMode()) {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_night_voice_input_bar_selector);
                } else {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_voice_input_bar_selector);
                }
            }
        }
        if (null != inputBarLayout) {
            inputBarLayout.setBackgroundDrawable(drawable);
        }
    }

    /**
     * While Bluetooth is connected the Bluetooth icon is set instead, with the same argument.
     */
    private void setInputBarMicIconNormalDrawable(Drawable drawable) {
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            setInputBarBluetoothIconNormalDrawable(drawable);
            return;
        }
        if (drawable == null) {
            String key = skinKeyPrefix + "setInputBarMicIconNormalDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), key);
            if (drawable == null) {
                if (isNightMode()) {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_night_input_bar_mic_normal);
                } else {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_input_bar_mic);
                }
            }
        }
        if (null != micImageView) {
            micImageView.setImageDrawable(drawable);
        }
    }

    private void setInputBarBluetoothIconNormalDrawable(Drawable drawable) {
        if (drawable == null) {
            String key = skinKeyPrefix + "setInputBarBlueToothIconNormalDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), key);
            if (drawable == null) {
                if (isNightMode()) {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_night_input_bar_bluetooth_normal);
                } else {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_input_bar_bluetooth_normal);
                }
            }
        }
        if (null != micImageView) {
            micImageView.setImageDrawable(drawable);
        }
    }

    /**
     * The mic pressed fallback has one resource for both skins, unlike the Bluetooth pressed
     * fallback, which has a night variant.
     */
    private void setInputBarMicIconPressedDrawable(Drawable drawable) {
        if (BluetoothConnectionManager.getInstance().isConnected()) {
            setInputBarBluetoothIconPressedDrawable(drawable);
            return;
        }
        if (drawable == null) {
            String key = skinKeyPrefix + "setInputBarMicIconPressedDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), key);
            if (drawable == null) {
                drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_input_bar_mic_pressed);
            }
        }
        if (null != micImageView) {
            micImageView.setImageDrawable(drawable);
        }
    }

    private void setInputBarBluetoothIconPressedDrawable(Drawable drawable) {
        if (drawable == null) {
            String key = skinKeyPrefix + "setInputBarBlueToothIconPressedDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), key);
            if (drawable == null) {
                if (isNightMode()) {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_night_input_bar_bluetooth_pressed);
                } else {
                    drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_input_bar_bluetooth_pressed);
                }
            }
        }
        if (null != micImageView) {
            micImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Sets the root background, then padding of 15 dp left and right and 5 dp top and bottom,
     * converted to pixels for the current display.
     */
    private void setBarBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            String key = skinKeyPrefix + "setBarBackgroundDrawable";
            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), key);
            if (drawable == null) {
                drawable = getResources().getDrawable(ResourceIds.DrawableIds.mms_voice_input_dialog_button_bg_shape);
            }
        }
        if (null != inputBarRootLayout) {
            inputBarRootLayout.setBackgroundDrawable(drawable);

            int padding = VoiceTools.intDpToPx(getContext(), 15);
            int vPadding = VoiceTools.intDpToPx(getContext(), 5);
            inputBarRootLayout.setPadding(padding, vPadding, padding, vPadding);
        }
    }

    /**
     * Passing null to each setter makes it look up the skin value first, so this reapplies the
     * skin to background, icon and both text colors.
     */
    @Override
    public void refresh() {
        setBarBackgroundDrawable(null);
        setButtonBackgroundDrawable(null);
        setInputBarMicIconNormalDrawable(null);
        setButtonTextNormalColor(null);
        setButtonTextPressedColor(null);
    }

    /**
     * Stored counts limit how often each overlay appears: each GIF that has a file stores its
     * count minus one, so a count of 2 shows it on two attaches and not after. Index 0 of paths is
     * the top GIF and 1 the bottom, empty meaning none, and decoding starts only if one is set.
     */
    private void loadGifs() {
        int topCount = SkinManager.getGifCount(getContext(), "InputDialogSkin", "TopGif");
        int bottomCount = SkinManager.getGifCount(getContext(), "InputDialogSkin", "BottomGif");

        String[] paths = {"", ""};
        if (topCount > 0) {
            createTopGif();
            if (topGifView != null && !TextUtils.isEmpty(topGifView.getGifFilePath())) {
                paths[0] = topGifView.getGifFilePath();
                SkinManager.saveGifCount(appContext, "InputDialogSkin", "TopGif", --topCount);
            }
        }
        if (bottomCount > 0) {
            createBottomGif();
            if (bottomGifView != null && !TextUtils.isEmpty(bottomGifView.getGifFilePath())) {
                paths[1] = bottomGifView.getGifFilePath();
                SkinManager.saveGifCount(appContext, "InputDialogSkin", "BottomGif", --bottomCount);
            }
        }

        if (!TextUtils.isEmpty(paths[0]) || !TextUtils.isEmpty(paths[1])) {
            gifDecodeTask = new GifDecodeTask(this);
            gifDecodeTask.execute(paths);
        }
    }

    /**
     * The overlay is built only when none exists; releaseGifs nulls both fields so the next attach
     * builds a fresh one, and bringToFront draws it above the bar's other children.
     */
    private void createTopGif() {
        if (null == topGifLayout && null == topGifView) {
            topGifLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.input_bar_gif_layout);
            topGifView = new GifView(getContext());
            topGifView.appendConfigPath("TopGif");
            topGifView.loadConfig();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            topGifLayout.addView(topGifView, params);
            topGifLayout.setVisibility(View.VISIBLE);

            topGifLayout.bringToFront();
        }
    }

    /**
     * Same pattern as the top overlay, but inside the frame container and without bringing it to
     * front.
     */
    private void createBottomGif() {
        if (null == bottomGifContainer && null == bottomGifView) {
            bottomGifContainer = (FrameLayout) findViewById(ResourceIds.ViewIds.fl_gif_container);
            bottomGifView = new GifView(getContext());
            bottomGifView.appendConfigPath("BottomGif");
            bottomGifView.loadConfig();

            bottomGifContainer.addView(bottomGifView);
            bottomGifContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the key that onShow and onResult read later, then stops and removes the GIF
     * overlays.
     */
    @Override
    public void hideDialog() {
        lookupSkinText(getCurrentKeySids());
        releaseGifs();
    }

    /**
     * Cancelling the decode task keeps AsyncTask from calling onPostExecute, and nulling the views
     * makes applyMovies skip overlays that are already gone; a second call finds the fields null
     * and only repeats the cancel check.
     */
    private void releaseGifs() {
        if (null != gifDecodeTask && !gifDecodeTask.isCancelled()) {
            gifDecodeTask.cancel(true);
        }

        if (null != topGifLayout) {
            if (topGifView != null) {
                topGifView.pause();
                topGifView.release();
            }
            topGifLayout.removeAllViews();
            topGifLayout.setVisibility(View.GONE);

            topGifView = null;
            topGifLayout = null;
        }

        if (null != bottomGifContainer) {
            if (bottomGifView != null) {
                bottomGifView.pause();
                bottomGifView.release();
            }
            bottomGifContainer.removeAllViews();
            bottomGifContainer.setVisibility(View.GONE);

            bottomGifView = null;
            bottomGifContainer = null;
        }
    }

    private TextView getTextButtonView() {
        // The view is looked up lazily, so callers like onCancel work even before onVisible has
        // found it.
        if (null == textButtonView) {
            textButtonView = (TextView) findViewById(ResourceIds.ViewIds.text_btn_input_dialog);
        }

        return textButtonView;
    }

    /**
     * Decodes the top and bottom GIFs off the main thread and applies them in onPostExecute; the
     * weak reference lets a detached view be collected while the task is still pending.
     */
    private static class GifDecodeTask extends AsyncTask<String, Void, Movie[]> {
        private WeakReference<InputDialogButtonView> viewRef;

        public GifDecodeTask(InputDialogButtonView view) {
            viewRef = new WeakReference<InputDialogButtonView>(view);
        }

        @Override
        protected Movie[] doInBackground(String... params) {
            return decodeMovies(params);
        }

        @Override
        protected void onPostExecute(Movie[] result) {
            applyMovies(result);
        }

        /**
         * Expects the two-slot path array from loadGifs, fewer slots giving null; an empty slot
         * gives a null movie, and a decodeFile result with zero or negative duration is decoded
         * again from a buffered stream.
         */
        protected Movie[] decodeMovies(String... params) {
            if (params.length < 2) {
                return null;
            }

            Movie[] result = new Movie[2];
            for (int i = 0; i < 2; i++) {
                if (!TextUtils.isEmpty(params[i])) {
                    Movie m = Movie.decodeFile(params[i]);
                    if (m != null && m.duration() <= 0) {
                        m = decodeGifFile(params[i]);
                    }
                    result[i] = m;
                } else {
                    result[i] = null;
                }
            }
            return result;
        }

        /**
         * Runs on the main thread; each overlay gets its movie and resumes only when both the view
         * and its decoded movie exist.
         */
        protected void applyMovies(Movie[] movies) {
            InputDialogButtonView v = viewRef.get();
            if (v != null && movies != null) {
                if (v.topGifView != null && movies[0] != null) {
                    v.topGifView.setMovie(movies[0]);
                    v.topGifView.resume();
                }
                if (v.bottomGifView != null && movies[1] != null) {
                    v.bottomGifView.setMovie(movies[1]);
                    v.bottomGifView.resume();
                }
            }
        }

        /**
         * The buffered stream supports mark and reset, and the mark allows 256 * 1024 = 262,144
         * bytes to be read before a reset; null comes back when the file is missing or cannot be
         * opened, and the streams opened here are closed after decoding.
         */
        private Movie decodeGifFile(final String gifFilePath) {
            Movie movie = null;
            File file = new File(gifFilePath);
            if (file != null && file.exists()) {
                FileInputStream fileInputStream = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    if (fileInputStream != null) {
                        bufferedInputStream = new BufferedInputStream(fileInputStream);
                        if (bufferedInputStream != null) {
                            bufferedInputStream.mark(256 * 1024);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (bufferedInputStream != null) {
                    movie = Movie.decodeStream(bufferedInputStream);
                }

                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return movie;
        }
    }

}
