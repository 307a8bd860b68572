package com.baidu.searchbox.personalcenter.newtips;

import android.content.Context;

import com.baidu.searchbox.observer.UiThreadObservable;

/**
 * A source of new tips for one personal center item, registered in {@link NewTipsRegistry} under
 * the item's key.
 */
public interface PersonalTipSource {
    /** Whether the user has read (clicked) the tip. */
    boolean hasRobotRead(Context context);

    /** Observers hear of each change of the tip. */
    UiThreadObservable getObservable();

    /** How many new tips there are. */
    int queryUpdatesCount();

    /** The user read the tip. */
    void markRead();

    /** Whether the tip has been shown already. */
    boolean isEnabled(Context context);

    void setEnabled(Context context, boolean enabled);
}
