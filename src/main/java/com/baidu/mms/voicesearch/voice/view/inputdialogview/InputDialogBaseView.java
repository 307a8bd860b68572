/*
 * Base frame layout for the input dialog's views. It copies a JSON settings string into a key map,
 * then calls init with the default dialog height. It also shows short error toasts whose text
 * comes from skin lookups by error code. Showing a toast marks the view busy through inputReady,
 * and hideToastTask is posted one second later; resetView drops the toast so the next one is
 * rebuilt. The presenter and timeout handler are created on first request. Losing window focus
 * stops UI refreshes and enables sound, and detaching cancels the pending hide task and frees the
 * settings map.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Role : 各种View 的基础
 */
public abstract class InputDialogBaseView extends FrameLayout implements InputDialogInvokeInterface, WeakHandler.MessageListener, InputDialogContract.View2, ViewLifecycle,
        ExtendedListener, InputDialogStateListener {
    /**
     * Suffix of every toast skin key; getToastMessage builds keys as toastSkinPath plus the code
     * plus this.
     */
    private final String titleSuffix;
    protected Toast toast;
    private TextView toastTextView;
    protected InputDialogContract.Presenter presenter;
    protected Context appContext;
    /**
     * Set by showToast from its flag; resetView cancels the toast only while this is true.
     */
    protected boolean toastShowing;
    /**
     * Cleared by showToast; isDialogShowing reports its inverse, so the view counts as busy while
     * a toast is up.
     */
    protected boolean inputReady;
    protected boolean enabled;
    protected boolean pendingFlag;
    protected Runnable hideToastTask;
    protected float defaultDialogHeight;
    String skinBasePath;
    String toastSkinPath;
    /**
     * Last height passed to invalidateViewHeight; it is read only when a new toast is built, to
     * place it.
     */
    private float inputViewHeight;
    /**
     * Top-level values from the JSON given to the constructor; it stays null if that string was
     * empty, and it is nulled on detach.
     */
    private Map<String, Object> dataMap;
    /**
     * True while the window lacks focus, as set in onWindowFocusChanged.
     */
    private boolean forceNotRefreshUI;
    /**
     * Created in the three-argument constructor, otherwise on demand by getTimeOutBaseHandler.
     */
    private WeakHandler<InputDialogBaseView> timeOutHandler;

    public Object getPresenter() {
        return getInputPresenter();
    }

    /**
     * Sets only field defaults: no settings map, handler, dialog height or views are built here.
     */
    public InputDialogBaseView(Context context) {
        super(context);
        this.toastShowing = false;
        this.inputReady = true;
        this.skinBasePath = "InputDialogSkin/InputDialogBaseView/";
        this.toastSkinPath = "InputDialogSkin/InputDialogRootView/ErrorToast/";
        this.titleSuffix = "_title";
        this.enabled = false;
        this.hideToastTask = new BaseViewRefreshTask(this);
        this.inputViewHeight = 0.0f;
    }

    /**
     * Order matters: the settings map and default height are loaded before initView, because
     * initView passes that height to init.
     */
    public InputDialogBaseView(Context context, AttributeSet set, String boxJson) {
        super(context, set);
        this.toastShowing = false;
        this.inputReady = true;
        this.skinBasePath = "InputDialogSkin/InputDialogBaseView/";
        this.toastSkinPath = "InputDialogSkin/InputDialogRootView/ErrorToast/";
        this.titleSuffix = "_title";
        this.enabled = false;
        this.hideToastTask = new BaseViewRefreshTask(this);
        this.inputViewHeight = 0.0f;
        AppLogger.info(InputDialogBaseView.class.getSimpleName(), "values:" + boxJson);
        this.timeOutHandler = new WeakHandler<>(this);
        setDataMapFromBox(boxJson);
        loadDefaultDialogHeight();
        initView(context, set);
        // Color 0 is fully transparent, so only the child views draw.
        setBackgroundColor(0);
    }

    public InputDialogBaseView(Context context, AttributeSet set) {
        this(context, set, null);
    }

    private void loadDefaultDialogHeight() {
        defaultDialogHeight = VoiceSearchManager.getApplicationContext().getResources().getDimension(ResourceIds.DimenIds.mms_voice_default_height_input_dialog);
    }

    /**
     * appContext is assigned only after onVisible runs, so code reached from init or onVisible
     * sees it null on the first pass.
     */
    protected void initView(Context context, AttributeSet set) {
        init(context, set, defaultDialogHeight);
        onVisible();
        appContext = VoiceSearchManager.getApplicationContext();
        onHide();
    }

    protected <T extends View> void setViewVisibility(T view, int visibility) {
        AppLogger.info(InputDialogBaseView.class.getSimpleName(), "setVisibilityOfView:");
        // Skips null views and calls that would not change visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void invalidateViewHeight(float keyboardHeight) {
        // Only stored; a toast that is already built keeps its position.
        this.inputViewHeight = keyboardHeight;
    }

    @Override
    public void translateSug(String editString) {
    }

    protected void showToast(String text, boolean showing) {
        toastShowing = showing;
        // An existing toast is reused: it is cancelled and its text replaced, but its gravity and
        // offset stay as first computed.
        if (toast != null) {
            toast.cancel();
            TextView textView = (TextView) toast.getView();
            if (textView != null) {
                textView.setText(text);
            }
        } else {
            toast = new Toast(getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toastTextView = (TextView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.LayoutIds.mms_voice_toast_input_dialog, null);
            applyToastStyle();
            if (toastTextView != null) {
                toastTextView.setText(text);
                toast.setView(toastTextView);
            }
            // Offset from the top edge is half the space left by the toast text, minus the voice
            // button dimension; e.g. a 600 px height, 80 px text and a 100 px dimension give
            // (600-80)/2-100 = 160.
            int height = (int) (((inputViewHeight - toastTextView.getMeasuredHeight()) / 2.0f) - getContext().getResources().getDimension(ResourceIds.DimenIds.mms_voice_width_of_height_of_voice_button_input_method));
            // 48 is Gravity.TOP, so the offset counts down from the top.
            toast.setGravity(48, 0, height);
        }
        toast.show();
        // Removing first keeps just one hide task pending, so back-to-back toasts restart the
        // one-second window.
        removeCallbacks(hideToastTask);
        inputReady = false;
        postDelayed(hideToastTask, 1000L);
    }

    @Override
    public void resetView() {
        // Acts only on a toast shown with the flag set; nulling it makes the next showToast build
        // a fresh toast and recompute its position.
        if (toast != null && toastShowing) {
            toast.cancel();
            toast = null;
            onViewReset();
        }
    }

    @Override
    public void showText(String key) {
        // The key is an error code that getToastMessage resolves to text; the hook then tells
        // subclasses a timeout state began.
        showToast(getToastMessage(key), true);
        onTimeOutChanged(true);
    }

    public void onViewReset() {
    }

    protected void onTimeOutChanged(boolean isDown) {
    }

    protected Map<String, Object> getDataMapFromBox() {
        return dataMap;
    }

    private void setDataMapFromBox(String boxJson) {
        // Null or empty input leaves dataMap as it was, possibly null, so callers of
        // getDataMapFromBox must handle null.
        if (!TextUtils.isEmpty(boxJson)) {
            if (dataMap == null) {
                dataMap = new HashMap<>();
            }
            try {
                // Malformed JSON throws here and is only logged, leaving the map empty; nested
                // objects and arrays are stored as org.json values, not converted.
                JSONObject jsonObject = new JSONObject(boxJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    Object value = jsonObject.get(key);
                    dataMap.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending hide so it cannot run against a detached view; the map is then
        // nulled, so getDataMapFromBox returns null afterwards.
        if (hideToastTask != null) {
            removeCallbacks(hideToastTask);
        }
        if (dataMap != null) {
            dataMap.clear();
            dataMap = null;
        }
        onDetached();
    }

    @Override
    public void onMessage(Message message) {
    }

    public WeakHandler getTimeOutBaseHandler() {
        // Only the one-argument constructor leaves this null.
        if (timeOutHandler == null) {
            timeOutHandler = new WeakHandler<>(InputDialogBaseView.this);
        }
        return timeOutHandler;
    }

    public boolean isForceNotRefreshUI() {
        return forceNotRefreshUI;
    }

    @Override
    public void setForceNotRefreshUI(boolean forceNotRefresh) {
        forceNotRefreshUI = forceNotRefresh;
    }

    public abstract void refresh();

    /**
     * Releases the view's tasks and animations when its input method controller is destroyed.
     */
    public abstract void onInputDialogDestroy();

    /**
     * Hides the view's listening parts; a subclass with such parts overrides it.
     */
    public void loadDefaultHeight() {
    }

    /**
     * Brings the view back to its idle look once a toast has gone; BaseViewRefreshTask calls it.
     */
    public void setToastTextColor() {
    }

    public InputDialogContract.Presenter getInputPresenter() {
        // Created once on the first call, with this view and a null second argument; getPresenter
        // returns the same instance.
        if (presenter == null) {
            presenter = new InputDialogPresenter(this, null);
        }
        return presenter;
    }

    @Override
    public boolean isVoiceMode() {
        return false;
    }

    @Override
    public void hideView() {
    }

    @Override
    public void showView() {
    }

    @Override
    public String getCurrentKeySids() {
        return null;
    }

    @Override
    public boolean isTouchInside(float x, float y, int buffPixels) {
        return false;
    }

    @Override
    public boolean isInsideView(float x, float y) {
        return false;
    }

    private void applyToastTextColor() {
        SkinManager.getInstance().applyTextColor(getContext(), toastTextView, skinBasePath + "setToastTextViewColor", ResourceIds.ColorIds.mms_voice_tips_content_color_input_dialog);
    }

    private void applyToastStyle() {
        applyToastTextColor();
    }

    @Override
    public boolean isDialogShowing() {
        // True from a showToast call until inputReady is set back to true elsewhere.
        return !inputReady;
    }

    @Override
    public Context getActivityContext() {
        // Returns null for any other Context, including a wrapper around an Activity.
        if (getContext() instanceof Activity) {
            return getContext();
        }
        return null;
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public PermissionFragment getPermissionFragment() {
        return null;
    }

    @Override
    public boolean isRecordingEnabled() {
        // isShown is true only when this view and all its ancestors are visible and it is attached
        // to a window.
        return isShown();
    }

    private String getToastMessage(String errNo) {
        // Falls back in three steps: e.g. code 0203 tries the 0203_title key, then the 02_title
        // key, then the built-in network error text. A code of two chars or fewer skips the prefix
        // step, and errNo must be non-null or length() throws.
        String message = lookupSkinText(toastSkinPath + errNo + titleSuffix);
        if (TextUtils.isEmpty(message)) {
            if (errNo.length() <= 2) {
                message = getDefaultErrorText(errNo);
            } else {
                message = lookupSkinText(toastSkinPath + errNo.substring(0, 2) + titleSuffix);
                if (TextUtils.isEmpty(message)) {
                    message = getDefaultErrorText(errNo);
                }
            }
        }
        return message;
    }

    private String lookupSkinText(String key) {
        return SkinManager.getInstance().lookupValue(key);
    }

    private String getDefaultErrorText(String errNo) {
        String text;
        // Only the listed codes have built-in text; any other code yields an empty string, so the
        // toast is shown blank.
        switch (errNo) {
            case "0201":
            case "0202":
                text = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_network_timeout_title);
                break;
            case "0203":
            case "0204":
                text = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_err);
                break;
            case "0205":
                text = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_unstable);
                break;
            case "0602":
                text = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_network_timeout_title);
                break;
            case "0603":
                text = getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_network_err);
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    @Override // android.view.View
    // 当前窗口的焦点的变化时
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AppLogger.info(InputDialogBaseView.class.getSimpleName(), "onWindowFocusChanged:hasWindowFocus = " + hasWindowFocus);
        // Losing focus blocks UI refreshes and turns sound on; regaining focus only lifts the
        // block and leaves the sound setting as it is.
        setForceNotRefreshUI(!hasWindowFocus);
        if (!hasWindowFocus) {
            getInputPresenter().setSoundEnabled(true);
        }
    }
}
