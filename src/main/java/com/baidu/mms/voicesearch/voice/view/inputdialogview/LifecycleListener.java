/*
 * Callbacks for attachment, focus changes and detachment of the listener's host.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

public interface LifecycleListener {
    void onAttached();

    void onFocusChanged(boolean hasFocus);

    void onDetached();
}
