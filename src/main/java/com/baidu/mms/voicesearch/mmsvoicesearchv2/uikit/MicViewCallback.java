package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

/**
 * What the up-screen mic button reports from its touches: press, moves in and out of the cancel
 * zone, and how the press ended.
 */
public interface MicViewCallback {

    /** The finger went down on the button. */
    void onTouchDown();

    /** The finger moved back into the button's area. */
    void onMoveInArea();

    /** The finger moved up into the cancel zone. */
    void onMoveToCancelArea();

    /** The gesture was canceled within 500 ms of the press. */
    void onQuickCancel();

    /** The finger was lifted in the cancel zone. */
    void onReleaseInCancelArea();

    /** The finger was lifted within 500 ms. */
    void onShortClick();

    /** The finger was lifted on the button after a long press. */
    void onReleaseAfterLongPress();

    /** The entry type of the screen the button sits on (7 is a third-party entry). */
    int getSourceType();
}
