package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.Fragment;
import android.os.Parcelable;

/**
 * What the host of a SmallUpScreenFragment hears from it. It is Parcelable because the fragment
 * keeps it in its saved state and gets it back when it is recreated.
 */
public interface SmallUpScreenFragmentCallback extends Parcelable {

    /** The show animation of the panel started. */
    void onShowAnimationStart();

    /** The show animation of the panel ended. */
    void onShowAnimationEnd();

    /** The panel is done (after its hide animation, if any): the host removes the fragment. */
    void onFinished(Fragment fragment);

    /** The fragment was canceled from outside before it ever resumed. */
    void onCanceled();

    /** The user tapped the mic briefly instead of holding it. */
    void onMicShortPress();
}
