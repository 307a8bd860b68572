/*
 * Shows the detail view of a plugin named by the "plugin_kernel_name" intent extra. If the
 * registry has no plugin with that id, it opens the plugin detail screen instead. onCreate and
 * onNewIntent both check the extra and store the intent and name in fields. They then call
 * checkAndLoadPluginView, which builds the view through loadPluginView and records a statistics
 * event. loadPluginView and openDetailActivity read the stored intent's
 * "plugin_kernel_downloading" flag, so mIntent must be set before either runs.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.aps.center.ui.detail.PluginDetailActivity;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class PluginActivity extends ActionBarBaseActivity {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private BasePlugin kernel;
    private String kernelName;
    private Intent mIntent = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The webkit engine is set up synchronously, so it is finished before the layout is
        // inflated and before any plugin view is built.
        SearchBoxInitHelper.getInstance(this.getApplicationContext()).initBWebkitSync();
        setContentView(R.layout.plugin_main);
        setActionBarTitle(R.string.plugin_detail_title);
        mIntent = getIntent();
        if (mIntent == null) {
            finish();
        } else {
            kernelName = mIntent.getStringExtra("plugin_kernel_name");
            if (TextUtils.isEmpty(kernelName)) {
                finish();
            } else {
                checkAndLoadPluginView();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            finish();
        } else {
            String name = intent.getStringExtra("plugin_kernel_name");
            if (TextUtils.isEmpty(name)) {
                finish();
            } else {
                // A repeat intent for the plugin already shown is ignored. For a different plugin
                // the detail zone is cleared first, otherwise the new plugin view would be added
                // next to the old one.
                if (!name.equals(kernelName)) {
                    mIntent = intent;
                    kernelName = name;
                    ((LinearLayout)findViewById(R.id.detail_zone)).removeAllViews();
                    checkAndLoadPluginView();
                }
            }
        }
    }

    private void checkAndLoadPluginView() {
        loadPluginView();
        List<String> pluginValue2 = new ArrayList<String>();
        pluginValue2.add(kernelName);
        pluginValue2.add(String.valueOf("-1"));
        // Logs the plugin id with a fixed "-1" value; this still runs when loadPluginView has
        // already finished the activity.
        StatisticsHelper.onEvent(this, "014114", pluginValue2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadPluginView() {
        kernel = PluginRegistry.getInstance(getApplicationContext()).findPluginById(kernelName);
        // An id the registry does not know opens the generic detail screen and closes this one.
        if (kernel == null) {
            openDetailActivity();
            finish();
            return;
        }
        if (mIntent == null) {
            finish();
            return;
        }
        boolean kernel_downloading = mIntent.getBooleanExtra("plugin_kernel_downloading", false);
        // The downloading flag only changes the state of the webkit kernel plugin; other plugins
        // ignore it.
        if (kernel instanceof WebkitKernelPlugin && kernel_downloading) {
            kernel.setState(PluginState.DOWNLOADING);
        }
        ((LinearLayout)findViewById(R.id.detail_zone)).addView(kernel.createView(this));
    }

    private void openDetailActivity() {
        if (mIntent != null) {
            boolean kernel_downloading = mIntent.getBooleanExtra("plugin_kernel_downloading", false);
            Intent intent = new Intent(this, PluginDetailActivity.class);
            intent.putExtra("package_name", kernelName);
            // The install flag is added only when true, so otherwise the detail screen finds it
            // absent rather than false.
            if (kernel_downloading) {
                intent.putExtra("action_start_install", kernel_downloading);
            }
            Utility.startActivitySafely(this, intent);
        }
    }
}
