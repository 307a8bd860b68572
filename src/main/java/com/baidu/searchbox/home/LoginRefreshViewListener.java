package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.android.app.account.ui.HomeLoginView;

/**
 * The header container starts invisible; it is shown once the login view has filled itself in.
 */
class LoginRefreshViewListener implements HomeLoginView.OnRefreshViewListener {
    final HomeHeaderContainer container;

    LoginRefreshViewListener(HomeHeaderContainer container) {
        this.container = container;
    }

    @Override
    public void onRefresh() {
        container.setVisibility(View.VISIBLE);
    }
}
