/*
 * Declares what a voice input dialog view must provide to its presenter: touch hit-testing, dialog
 * showing, hiding and cancelling, recording and permission access, and the activity context. It
 * also receives handler messages and extended events through the two interfaces it extends.
 */
package com.baidu.mms.voicesearch.voice;

import android.content.Context;

import com.baidu.mms.voicesearch.voice.view.inputdialogview.ExtendedListener;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.PermissionFragment;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.WeakHandler.MessageListener;

public interface BaseVoiceView<T> extends MessageListener, ExtendedListener {

    public void setDialogState(int state);

    public boolean isTouchInside(float x, float y, int buffPixels);

    public void setCancelable(boolean outsideCancel);

    public boolean isDialogShowing();

    public void hideDialog();

    public boolean isRecordingEnabled();

    public boolean isInsideView(float x, float y);

    Context getActivityContext();

    PermissionFragment getPermissionFragment();

    /**
     * Attaches the presenter of type T, which the view then drives.
     */
    void setPresenter(T presenter);


}
