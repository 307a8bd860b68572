/*
 * Lifecycle listener extended with recognition callbacks for results, text, errors, level
 * progress, reset and cancel.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

public interface ExtendedListener extends LifecycleListener {
    void onResult(Object results);

    void onText(String results);

    void onError(String errorMsg);

    void onProgress(double rmsdB, long timeFromEnd);

    void onReset();

    void onCancel();
}
