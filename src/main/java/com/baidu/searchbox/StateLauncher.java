package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a page state (by its class name, as HomeFragmentSwitchUtil knows them) in
 * {@link StateUtilActivity}, with the intent's extras as its arguments.
 */
public final class StateLauncher {

    private StateLauncher() {
    }

    public static void startState(Context context, String stateName, Intent intent) {
        StateUtilActivity.show(context, stateName, intent == null ? null : intent.getExtras());
    }
}
