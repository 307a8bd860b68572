/*
 * Runnable that loads a script through the holder's JavaScript interface. It then sends that
 * interface a result object with errno 1 and errmsg success, tagged with the holder's script name.
 */
package com.baidu.searchbox.lightbrowser;

import org.json.JSONException;
import org.json.JSONObject;

class JsExecTask implements Runnable {
    final JsInterfaceInjectRunnable holder;
    final String script;

    JsExecTask(JsInterfaceInjectRunnable holder,String script){
        this.holder=holder;
        this.script=script;
    }
    @Override
    public void run() {
        holder.jsInterface.loadJavaScript(script);
        // The result is built and sent after the load call returns, without looking at any outcome
        // of the load.
        JSONObject errJson = new JSONObject();
        try {
            errJson.putOpt("errno", "1");
            errJson.putOpt("errmsg", "success");
            holder.jsInterface.askToExecuteJavaScript(errJson, holder.scriptName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
