/*
 * Settings page that lets its web page apply configuration: once the web view is ready it adds a
 * ConfigJSInterface, whose applyConfig passes each config string to TaskScheduler as a
 * SaveConfigTask.
 */
package com.baidu.searchbox.developer;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SettingsCommonActivity;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.ui.BaiduWebView;

/**
 * 查看和修改当前应用的配置
 */
public class ConfigWebActivity extends SettingsCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onWebViewReady(BaiduWebView view) {
        addJsInterface(new ConfigJSInterface(getApplicationContext()), ConfigJSInterface.CONFIG_JS_NAME);
    }

    class ConfigJSInterface implements NoProGuard{

        private static final String CONFIG_JS_NAME = "Bdbox_android_appConfig";
        Context mContext;
        /** The page that holds this interface; SaveConfigTask shows its result there. */
        final ConfigWebActivity activity = ConfigWebActivity.this;

        public ConfigJSInterface(Context context) {
            mContext = context;
        }

        /**
         * Bridge calls arrive on a WebView background thread, not the main thread. SaveConfigTask
         * is given this interface so it can reach the activity field.
         */
        @JavascriptInterface
        public void applyConfig(String config) {
            TaskScheduler.submit(new SaveConfigTask(this, config), "saveConfig");
        }

    }

}
