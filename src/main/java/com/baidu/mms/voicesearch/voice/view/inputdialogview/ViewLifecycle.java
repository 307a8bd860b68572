/*
 * Lifecycle hooks a dialog view implements: refresh, visibility changes, and initialisation with
 * attributes and system density.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.content.Context;
import android.util.AttributeSet;

public interface ViewLifecycle {

    public void refresh();

    public void onVisible();

    public void onHide();

    public void init(Context context, AttributeSet attributeSet, float sysDensity);
}
