package com.baidu.searchbox.aps.center.ui.detail;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;

/**
 * Draws a plugin's detail view for one kind of state (not downloaded, installed, has an update,
 * downloading). {@link PluginStateController} binds the view when the kind of state changes and
 * updates it on each new state code of the same kind.
 */
public abstract class PluginItemBinder {

    private PluginStateController controller;

    void setController(PluginStateController controller) {
        this.controller = controller;
    }

    /** The controller of the view, or null once it is detached. */
    PluginStateController getStateController() {
        return controller;
    }

    /** Draws the whole view for the state; by default {@link #update}. */
    public void bindView(PluginView view, PluginGroupManager.PluginGroup group, int stateCode) {
        update(view, group, stateCode);
    }

    /** Redraws what a new state code of the same kind changes; by default {@link #updateState}. */
    public void updateView(PluginView view, PluginGroupManager.PluginGroup group, int stateCode) {
        updateState(view, group, stateCode);
    }

    public void unbindView(PluginView view, PluginGroupManager.PluginGroup group, int stateCode) {
    }

    public void update(PluginView view, PluginGroupManager.PluginGroup group, int stateCode) {
    }

    public void updateState(PluginView view, PluginGroupManager.PluginGroup group, int stateCode) {
    }
}
