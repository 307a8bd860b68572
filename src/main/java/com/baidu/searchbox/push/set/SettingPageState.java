/*
 * Callbacks a settings page implements: lifecycle steps, the arguments bundle, and its layout and
 * title ids.
 */
package com.baidu.searchbox.push.set;

import android.os.Bundle;

public interface SettingPageState {


    void onCreate();

    void onResume();

    void onPause();

    int getLayoutId();

    void setArguments(Bundle bundle);

    void onDestroy();

    int getTitleId();

}
