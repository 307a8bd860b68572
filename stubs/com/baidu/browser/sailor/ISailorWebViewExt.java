/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import android.widget.ZoomButtonsController;

import com.baidu.webkit.sdk.BWebView;

/** The kernel's extra calls on one web view (text selection, light apps, saving pages). */
public interface ISailorWebViewExt {
    boolean isDestroyedExt();

    void setFixWebViewSecurityHolesExt(boolean fix);

    void setNeedImpactScriptExt(boolean need);

    boolean isTextSelectingModeExt();

    void setTextSelectingModeExt(boolean selecting);

    boolean isExtendSelectionExt();

    void setExtendSelectionExt(boolean extend);

    boolean isDrawSelectionPointerExt();

    void setDrawSelectionPointerExt(boolean draw);

    void setShiftPressedModeExt(boolean pressed);

    void completeSelectionExt();

    String getSelectionTextExt();

    ZoomButtonsController getZoomButtonsControllerExt();

    void setLightappActionClientExt(Object client);

    void setLightappKernalClientExt(Object client);

    void invokeLightappJsReadyEventExt();

    void mediaPlayerTimeChangedExt(float currentPlayTime, float totalPlayTime);

    int getAdCount(String url);

    void ensureRemoveSearchBoxImplExt();

    boolean savePageAsLocalFilesExt(String path, String name, BWebView.BSaveAsType type);
}
