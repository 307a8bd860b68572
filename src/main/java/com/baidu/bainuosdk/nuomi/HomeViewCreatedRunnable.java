/*
 * Completes the home page fragment's view setup: onViewCreated with the stored view and bundle,
 * then onActivityCreated with null. NuomiHomeState posts it with a delay after making the view.
 */
package com.baidu.bainuosdk.nuomi;

import android.os.Bundle;
import android.view.View;

class HomeViewCreatedRunnable implements Runnable{
    final NuomiHomeState homeState;
    final View view;
    final Bundle savedBundle;

    HomeViewCreatedRunnable(NuomiHomeState state, View view, Bundle bundle) {
        this.homeState = state;
        this.view = view;
        this.savedBundle = bundle;
    }

    @Override
    public void run() {
        // The fragment sees its view before onActivityCreated, matching the usual fragment
        // callback order.
        homeState.mHomePageFragment.onViewCreated(view,savedBundle);
        homeState.mHomePageFragment.onActivityCreated(null);
    }
}
