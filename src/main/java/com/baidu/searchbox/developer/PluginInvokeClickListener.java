/*
 * Reads plugin invocation details from the JSON object returned by
 * AboutSettingsActivity.readPluginInfoJson and starts an activity with the plugin INVOKE action,
 * carrying package_name, method_name and params as string extras. A null object or an unusable
 * field ends with a toast and no launch.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class PluginInvokeClickListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    PluginInvokeClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        JSONObject readPluginInforJson = AboutSettingsActivity.readPluginInfoJson();
        // A null result shows a toast and returns before any field is read.
        if (readPluginInforJson == null) {
            Toast.makeText(activity.getApplicationContext(), "plugin_infor.json文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // All three keys are required. org.json throws JSONException for a missing key, which
            // shows a toast, so nothing is launched.
            final String packageName = (String) readPluginInforJson.get("package_name");
            final String methodName = (String) readPluginInforJson.get("method_name");
            final String params = (String) readPluginInforJson.get("params");
            Intent intent = new Intent();
            intent.setAction("com.baidu.searchbox.plugin.action.INVOKE");
            intent.putExtra("package_name", packageName);
            intent.putExtra("method_name", methodName);
            intent.putExtra("params", params);
            // The intent is implicit, carrying only an action and extras, so the receiving
            // component is chosen by the platform's intent resolution.
            activity.startActivity(intent);
        } catch (JSONException | ClassCastException e) {
            // A key that exists but holds a non-string value, such as a number, fails the String
            // cast and ends up here with the same toast.
            Toast.makeText(activity.getApplicationContext(), "plugin_infor.json缺少必需的字段", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
