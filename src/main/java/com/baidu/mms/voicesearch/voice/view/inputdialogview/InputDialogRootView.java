package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * The voice input entry of the search keyboard: the press-and-hold bar (voiceIconView) and, above
 * it, the listening panel (InputDialogView). Both share one presenter; every view callback the
 * presenter sends goes to both of them.
 */
public class InputDialogRootView extends InputDialogBaseView {

    private static final String TAG = "InputDialogRootView";
    private static final String PERMISSION_FRAGMENT_TAG = "InputDialogPermissionFragment";

    /** The bar the user presses; its look follows the presenter's button state. */
    InputDialogButtonView voiceIconView;

    /** The listening panel with the wave, the partial text and the cancel hint. */
    InputDialogView dialogView;

    /** Set once a result reached the views in the current press. */
    boolean resultShown;

    /** Set while a press that started a session has not been released. */
    boolean pressed;

    public InputDialogRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputDialogRootView(Context context, AttributeSet attrs, String values) {
        super(context, attrs, values);
    }

    /**
     * Builds both child views, hands them the shared presenter and listens to the bar's touches
     * and to Bluetooth switches (message 1556).
     */
    @Override
    public void init(Context context, AttributeSet attributeSet, float sysDensity) {
        dialogView = new InputDialogView(context, null);
        addView(dialogView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) sysDensity, Gravity.BOTTOM));
        voiceIconView = new InputDialogButtonView(context, null);
        addView(voiceIconView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Creating the presenter calls setPresenter, which passes it on to both children.
        getInputPresenter();
        voiceIconView.setOnTouchListener(new RootTouchListener(this));
        MessageDispatcher.getInstance().register(this, new BluetoothSwitchHandler(this), 1556);
    }

    @Override
    public void onVisible() {
        // The children found their own views when they were built.
    }

    @Override
    public void onHide() {
        setViewVisibility(dialogView, GONE);
    }

    @Override
    public void refresh() {
        voiceIconView.refresh();
        dialogView.refresh();
    }

    @Override
    public void onInputDialogDestroy() {
        AppLogger.info(TAG, "onInputDialogDestroy");
        MessageDispatcher.getInstance().unregister(this);
        voiceIconView.onInputDialogDestroy();
        dialogView.onInputDialogDestroy();
        getInputPresenter().onRecognitionEnd2();
        getInputPresenter().dismissDialog();
    }

    /**
     * Hides the listening panel and stops the running recognition. With resetButton the bar goes
     * back to its idle state at once.
     */
    public void dismissDialog(boolean resetButton) {
        hideView();
        getInputPresenter().dismissDialog();
        if (resetButton) {
            getInputPresenter().setCurrentButtonState(0, true);
        }
    }

    @Override
    public void setPresenter(InputDialogContract.Presenter newPresenter) {
        presenter = newPresenter;
        if (voiceIconView != null) {
            voiceIconView.setPresenter(newPresenter);
        }
        if (dialogView != null) {
            dialogView.setPresenter(newPresenter);
        }
    }

    @Override
    public void invalidateViewHeight(float keyboardHeight) {
        super.invalidateViewHeight(keyboardHeight);
        // The panel takes the keyboard's place.
        if (keyboardHeight > 0 && dialogView != null) {
            dialogView.getLayoutParams().height = (int) keyboardHeight;
            dialogView.requestLayout();
        }
    }

    /**
     * The registered permission fragment of the hosting activity, added on first use. Without an
     * activity there is none.
     */
    @Override
    public PermissionFragment getPermissionFragment() {
        Context context = getActivityContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        FragmentManager manager = ((Activity) context).getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(PERMISSION_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, PERMISSION_FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.setMultiWindowListener(new MultiWindowListener(this));
        return fragment;
    }

    @Override
    public void showView() {
        setViewVisibility(dialogView, VISIBLE);
    }

    @Override
    public void hideView() {
        setViewVisibility(dialogView, GONE);
    }

    /**
     * A finger above the bar is in the cancel area.
     */
    @Override
    public boolean isInsideView(float x, float y) {
        return y < 0;
    }

    @Override
    public String getCurrentKeySids() {
        return voiceIconView.getCurrentKeySids();
    }

    @Override
    public boolean isTipShowing() {
        return dialogView.isTipShowing();
    }

    @Override
    public void onStopVoice() {
        voiceIconView.onStopVoice();
        dialogView.onStopVoice();
    }

    @Override
    public void resetView() {
        super.resetView();
        voiceIconView.resetView();
        dialogView.resetView();
    }

    @Override
    public void hideDialog() {
        voiceIconView.hideDialog();
        dialogView.hideDialog();
    }

    @Override
    public void setDialogState(int state) {
        voiceIconView.setDialogState(state);
        dialogView.setDialogState(state);
    }

    @Override
    public void setCancelable(boolean outsideCancel) {
        voiceIconView.setCancelable(outsideCancel);
        dialogView.setCancelable(outsideCancel);
    }

    @Override
    public void onResult(Object results) {
        resultShown = true;
        voiceIconView.onResult(results);
        dialogView.onResult(results);
    }

    @Override
    public void onText(String results) {
        voiceIconView.onText(results);
        dialogView.onText(results);
    }

    @Override
    public void onError(String errorMsg) {
        voiceIconView.onError(errorMsg);
        dialogView.onError(errorMsg);
    }

    @Override
    public void onProgress(double rmsdB, long timeFromEnd) {
        voiceIconView.onProgress(rmsdB, timeFromEnd);
        dialogView.onProgress(rmsdB, timeFromEnd);
    }

    @Override
    public void onReset() {
        voiceIconView.onReset();
        dialogView.onReset();
    }

    @Override
    public void onCancel() {
        voiceIconView.onCancel();
        dialogView.onCancel();
    }

    @Override
    public void onAttached() {
        voiceIconView.onAttached();
        dialogView.onAttached();
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        voiceIconView.onFocusChanged(hasFocus);
        dialogView.onFocusChanged(hasFocus);
    }

    @Override
    public void onDetached() {
        voiceIconView.onDetached();
        dialogView.onDetached();
    }

    @Override
    public void onShow() {
        voiceIconView.onShow();
        dialogView.onShow();
    }

    @Override
    public void onDismiss() {
        voiceIconView.onDismiss();
        dialogView.onDismiss();
    }

    @Override
    public void onRecognitionChanged(boolean isRecognizing) {
        pressed = false;
        voiceIconView.onRecognitionChanged(isRecognizing);
        dialogView.onRecognitionChanged(isRecognizing);
    }
}
