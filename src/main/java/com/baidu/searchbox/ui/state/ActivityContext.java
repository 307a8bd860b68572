package com.baidu.searchbox.ui.state;

import android.content.Context;
import android.os.Bundle;

/**
 * What a state can ask of whatever runs it: the Android context, and starting or finishing
 * states.
 */
public interface ActivityContext {

    Context getAndroidContext();

    void startState(Class<? extends ActivityState> clazz, Bundle params);

    void startState(ActivityState state, Bundle params);

    void startStateForResult(Class<? extends ActivityState> clazz, int requestCode, Bundle params);

    void finishState(ActivityState state);
}
