/*
 * Keeps a concurrent map from type string to Action and dispatches JSON objects of the form
 * {"type": ..., "data": ...} to them. invokeFromString parses text and calls invoke. invoke runs
 * prepareAction, which checks that both fields exist and lets the registered action rewrite the
 * JSON. It then looks up the type and forwards to the action's own manager if a different manager
 * owns it; otherwise it calls execute with the "data" object. Every exception and OutOfMemoryError
 * on that path is caught and becomes a false result.
 */
package com.baidu.searchbox.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionManager {

    /**
     * Keyed by getType; register guarantees a non-empty key, and ConcurrentHashMap itself rejects
     * null keys and values.
     */
    protected ConcurrentHashMap<String, Action> actionMap;
    private static final String TAG = ActionManager.class.getSimpleName();
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public ActionManager() {
        actionMap = new ConcurrentHashMap<String, Action>();
        initialize();
    }

    private void initialize() {
    }

    /**
     * Throws RuntimeException for a null action, an empty type or a type already present, so
     * replacing an action needs unregister first. An action that already has a manager keeps it,
     * so invokes here for its type are forwarded to that manager.
     */
    public final void register(Action c) {
        if (c == null) {
            throw new RuntimeException("Null Action was adding !");
        }
        String type = c.getType();
        if (TextUtils.isEmpty(type)) {
            throw new RuntimeException("Must assign the type for your Action !");
        }
        if (actionMap.containsKey(type)) {
            throw new RuntimeException("Action hodler contains " + type);
        }
        if (c.getActionManager() == null) {
            c.setActionManager(this);
        }
        actionMap.put(c.getType(), c);
    }

    /**
     * Returns the removed action, or null when the type is empty, the map is empty, or nothing is
     * stored under that type.
     */
    public final Action unregister(String type) {
        if (DEBUG) {
            Log.d(TAG, "unregisterSupport action type: " + type);
        }
        if (TextUtils.isEmpty(type)) {
            if (DEBUG) {
                Log.d(TAG, "Action type :" + type + " was empty!");
            }
            return null;
        } else if (actionMap == null || actionMap.isEmpty()) {
            if (DEBUG) {
                Log.d(TAG, "mTypeToActionMap is empty!");
            }
            return null;
        }
        return actionMap.remove(type);
    }

    /**
     * Action 综合调用入口
     */
    public boolean invoke(Context context, JSONObject action, Object payload) {
        if (DEBUG) {
            Log.d(TAG, "ActionHandler" + TAG + ":" + this.hashCode() + "invoke : " + action);
        }
        try {
            // A null context fails before the JSON is touched.
            if (context == null) {
                return false;
            }
            // 预处理action, 并获取action type
            prepareAction(payload, action);
            String type = action.getString("type");
            // 判定当前场景是否支持该type
            if (!isSupported(type)) {
                // Thrown inside the try, so callers only ever see false, never this exception.
                throw new RuntimeException("Action type:" + type + " not support.");
            }
            Action commander = actionMap.get(type);
            if (commander == null) {
                unregister(type);
                if (DEBUG) {
                    Log.d(TAG, "Null action in : " + getClass().getSimpleName() + " for type : " + type);
                    dump();
                    throw new RuntimeException("Action type:" + type + " not found but have declared.");
                }
                return false;
            }
            ActionManager actionHandler = commander.getActionManager();
            // Example: an action registered first on manager A and then on manager B keeps A as
            // its owner, so B.invoke calls A.invoke. A then repeats prepareAction on the already
            // prepared JSON, and returns false if A has since unregistered the type.
            if (actionHandler != null && actionHandler != this) {
                // 交由该Action所属的ActionManager处理
                return actionHandler.invoke(context, action, payload);
            } else {
                if (DEBUG && actionHandler == null) {
                    Log.d(TAG, "no handler care abount action : " + type + " , action desc : " + action + " , invoke it from local ： " + TAG + ":" + hashCode());
                    dump();
                }
                // 执行命令
                return commander.execute(context, action.optJSONObject("data"), payload);
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "action invoke exception ! ac: " + action, e);
            }
        } catch (OutOfMemoryError e) {
            if (DEBUG) {
                Log.d(TAG, "action invoke OOM ! ac: " + action, e);
            }
        }
        return false;
    }

    /**
     * Returns false for a null context, empty text, or text that isn't a JSON object; parse errors
     * are printed, not thrown.
     */
    public boolean invokeFromString(Context context, String action, Object payload) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(action)) {
            try {
                result = invoke(context, new JSONObject(action), payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean isSupported(String type) {
        // True only when the type is a stored key; with a non-empty map, a null type makes
        // ConcurrentHashMap throw NullPointerException.
        return (actionMap != null && !actionMap.isEmpty()) && actionMap.containsKey(type);
    }

    /**
     * Debug builds only: logs the class, hash code and type of every stored action through
     * appendDebugInfo.
     */
    public void dump() {
        if (DEBUG && actionMap != null) {
            Log.d(TAG, "\ndump action manager is : " + getClass().getSimpleName() + ":" + this);
            StringBuffer info = new StringBuffer();
            for (Iterator<Action> it = actionMap.values().iterator(); it.hasNext(); ) {
                Action c = it.next();
                c.appendDebugInfo(info);
            }
            Log.d(TAG, "\ndump actions :\n" + info);
        }
    }

    public void prepareAction(Object payload, JSONObject action) throws Exception {
        // Both keys must be present, though "data" may hold any value; for example {"type":"copy"}
        // with no "data" is rejected here.
        if (action.has("type") && action.has("data")) {
            try {
                // 预处理Action,包括参数处理( 比如历史兼容 )、特殊参数处理、特殊流程处理等 ,可在此方法中处理或者在对应的Action的prepare方法中处理
                String type = action.getString("type");
                Action commander = actionMap.get(type);
                if (commander == null) {
                    if (DEBUG) {
                        Log.d(TAG, "Action NOT support: " + action + " , " + "type : " + type + " . Please register it firstly.");
                    }
                    throw new Exception("Action NOT support: " + action + " , " + "type : " + type + " . Please register it firstly.");
                }
                // The action may change the JSON in place; invoke reads "type" and "data" only
                // after this returns.
                commander.prepare(payload, action);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.d(TAG, "Lego Action was illegal: " + action + " --> Not a JSON.", e);
                }
                // Wraps a getString failure in a plain Exception carrying the offending action
                // text.
                throw new Exception("Lego Action was illegal: " + action + " --> Not a JSON.", e);
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "Lego Action was illegal: " + action + " --> Action has was short of fields .");
            }
            throw new Exception("Lego Action was illegal: " + action + " --> Action has was short of fields .");
        }
    }

}
