/*
 * Reacts to a route radio button being checked in LiveSettingsView. It notifies the position
 * listener, then switches the stream to the chosen route, logs the click and closes the settings
 * popup.
 */
package com.baidu.searchbox.liveshow.view;

import android.widget.RadioGroup;

import com.baidu.searchbox.liveshow.utils.Statistic;

class LiveSettingsRouteListener implements RadioGroup.OnCheckedChangeListener {
    final LiveSettingsView settingsView;

    LiveSettingsRouteListener(LiveSettingsView liveSettingsView) {
        this.settingsView = liveSettingsView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (this.settingsView.checkedIndex == this.settingsView.itemIndex) {
            if (this.settingsView.listener != null) {
                this.settingsView.listener.onPositionChanged(this.settingsView.itemIndex);
            }
            // The route switch needs a holder registered for checkedId and a non-null presenter;
            // otherwise only the listener is told.
            if (this.settingsView.itemViews != null && this.settingsView.itemViews.get(checkedId) != null && this.settingsView.presenter != null) {
                this.settingsView.checkedItem = (RouteRadioHolder) this.settingsView.itemViews.get(checkedId);
                // The statistic label is "line" plus the holder position, so position 2 gives
                // "line2". The holder's name is what setStreamUrl receives.
                String line = "line" + this.settingsView.checkedItem.position;
                Statistic.getInstance().reportRouteSettingsClick(Statistic.RouteSettingsClickType.ROUTE_SWITCH_CLICK, this.settingsView.checkedItem.routeId, line);
                String routeId = this.settingsView.checkedItem.name;
                this.settingsView.presenter.setStreamUrl(routeId);
                this.settingsView.settingsPresenter.dismissSettings();
            }
        }
    }
}
