/*
 * Base class for actions that an ActionManager stores under the string from getType and later
 * dispatches to. Subclasses do their work in execute and may override prepare to change the raw
 * action JSON before dispatch.
 */
package com.baidu.searchbox.action;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;

import org.json.JSONObject;

/**
 * 该类是LEGO的子动作，类似„Action„的定义
 * 该接口需要具体的Commander子类来实现
 */
public abstract class Action {

    protected static final String TAG = Action.class.getSimpleName();
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Owning manager, set only by the first manager that registers this action; when it differs
     * from the manager invoking the action, that caller forwards the whole invocation here instead
     * of executing locally.
     */
    protected ActionManager actionManager;

    /**
     * 执行该Action
     * @param context app's context
     * @param data action data
     * @return true if execute was ok
     */
    protected boolean execute(Context context, JSONObject data, Object payload) {
        // The default does nothing and reports success, so a subclass that doesn't override
        // execute always counts as succeeded.
        return true;
    }

    protected ActionManager getActionManager() {
        return actionManager;
    }

    protected void setActionManager(ActionManager actionManager) {
        this.actionManager = actionManager;
    }

    protected void prepare(Object payload, JSONObject action) {
        // do nothing.
    }

    /**
     * Must be non-empty and unique within one manager, or register throws.
     */
    protected abstract String getType();

    public StringBuffer appendDebugInfo(StringBuffer stringBuffer) {

        // Writes only in debug builds; a null buffer is returned unchanged.
        if (DEBUG && stringBuffer != null) {
            stringBuffer.append("\n");
            stringBuffer.append("\n");
            stringBuffer.append("Class: " + getClass().getSimpleName() + " , " + "hc: " + this.hashCode());
            stringBuffer.append("\n");
            stringBuffer.append("type is : " + getType());
            stringBuffer.append("\n");
            stringBuffer.append("\n");
        }

        return stringBuffer;
    }

}
