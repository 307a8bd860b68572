/*
 * Click handler that reads the package, method and parameters from the JSON returned by
 * DebugFeaturesLayout.readPluginInfo(). It sends them as string extras on a plugin INVOKE action
 * intent. If the JSON is missing or unparsable, it shows one toast and stops; if a required field
 * is missing, it shows another.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class InvokePluginClickListener implements View.OnClickListener {

    final DebugPluginThirdActivity activity;

    InvokePluginClickListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null result covers both a missing file and a parse error; in either case no intent is
        // sent.
        JSONObject jsonObj = DebugFeaturesLayout.readPluginInfo();
        if (jsonObj == null) {
            Toast.makeText(SearchBoxApp.getAppContext(),
                    "plugin_infor.json文件不存在或JSON解析错误", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // All three keys must be present and hold strings. A missing key throws JSONException,
            // which shows a toast; the stack trace is printed only in debug builds.
            String packageName = (String) jsonObj.get("package_name");
            String methodName = (String) jsonObj.get("method_name");
            String params = (String) jsonObj.get("params");

            // The intent has only an action and no component, so the system resolves the target
            // from the action string.
            Intent intent = new Intent();
            intent.setAction("com.baidu.searchbox.plugin.action.INVOKE");
            intent.putExtra("package_name", packageName);
            intent.putExtra("method_name", methodName);
            intent.putExtra("params", params);
            Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
        } catch (JSONException | ClassCastException e) {
            Toast.makeText(SearchBoxApp.getAppContext(),
                    "plugin_infor.json缺少必需的字段", Toast.LENGTH_LONG).show();
            if (DebugPluginThirdActivity.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
