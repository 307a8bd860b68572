/*
 * Collects the dependencies a LiveSettingsView needs through setters, then passes itself to the
 * LiveSettingsView constructor. Every setter meant to take effect must therefore run before
 * createSettingsView. Unset fields stay null, or 0 for viewType.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;

import com.baidu.searchbox.liveshow.model.LiveChatAdapterSource;
import com.baidu.searchbox.liveshow.presenter.LivePresenter;
import com.baidu.searchbox.liveshow.presenter.SettingsPopupController;

public class LiveSettingsViewFactory {
    protected LiveChatAdapterSource chatAdapterSource;
    protected Context context;
    protected PositionListener settingsCallback;
    protected LivePresenter presenter;
    protected SettingsPopupController routePresenter;
    protected int viewType;

    public void setPresenter(LivePresenter livePresenter) {
        this.presenter = livePresenter;
    }

    public void setContext(Context context2) {
        this.context = context2;
    }

    public void setViewType(int i) {
        this.viewType = i;
    }

    public void setChatAdapterSource(LiveChatAdapterSource liveChatAdapterSource) {
        this.chatAdapterSource = liveChatAdapterSource;
    }

    public void setSettingsCallback(PositionListener positionListener) {
        this.settingsCallback = positionListener;
    }

    public void setRoutePresenter(SettingsPopupController settingsPopupController) {
        this.routePresenter = settingsPopupController;
    }

    /**
     * Each call returns a new LiveSettingsView built against this same factory instance.
     */
    public LiveSettingsView createSettingsView() {
        return new LiveSettingsView(this);
    }
}
