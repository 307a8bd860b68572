package com.baidu.searchbox.developer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.plugins.action.PluginListActionTask;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者选项-插件中心: lists the plugin groups in the database, the plugins that the server
 * returns and the plugin apks on the SD card; each entry opens {@link DebugPluginActivity}.
 */
public class DebugPluginCenterActivity extends ActionBarBaseActivity {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /** Created on the main thread, so posted runnables touch views safely. */
    Handler mHandler = new Handler();

    /** True while a server request is running; the fetch buttons refuse a second one. */
    boolean isFetchingNetworkData = false;
    /** True while the SD card is being scanned. */
    boolean hasRefreshedLocalPlugin = false;

    private LinearLayout rootContainer;
    LinearLayout dbPluginContainer;
    LinearLayout networkDataContainer;
    LinearLayout sdCardPluginContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_plugin_layout);
        rootContainer = (LinearLayout) findViewById(R.id.debug_plugin_container);
        setActionBarTitle("插件中心");
        buildViews();
    }

    private void buildViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);

        rootContainer.addView(DebugPluginViews.createItemView(this, "数据库中的插件列表",
                new RefreshPluginListClickListener(this)), params);
        dbPluginContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(dbPluginContainer, params);

        rootContainer.addView(DebugPluginViews.createItemView(this, "获取所有插件的网络数据",
                new PluginGroupRefreshListener(this)), params);
        rootContainer.addView(DebugPluginViews.createItemView(this, "获取网络插件列表(空请求)",
                new EmptyPluginListClickListener(this)), params);
        networkDataContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(networkDataContainer, params);

        rootContainer.addView(DebugPluginViews.createItemView(this, "SD卡插件列表",
                new PluginInitCheckClickListener(this)), params);
        sdCardPluginContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(sdCardPluginContainer, params);

        rootContainer.addView(DebugPluginViews.createItemView(this, "插件MD5及缓存检查",
                new Md5CheckClickListener(this)), params);
        rootContainer.addView(DebugPluginViews.createItemView(this, "插件速度日志",
                new UnfinishedFeatureClickListener(this)), params);
    }

    /**
     * Asks the server for the given plugins (an empty list asks for all) and shows the answer in
     * networkDataContainer through {@link PluginCenterListResponseHandler}.
     */
    final void fetchNetworkPluginData(List<PluginInfo> plugins) {
        Toast.makeText(this, "开始获取网络数据", Toast.LENGTH_LONG).show();
        PluginListActionTask request = new PluginListActionTask(-1, true);
        request.setPluginList(plugins);
        request.setResponseListener(new PluginCenterListResponseHandler(this));
        request.execute();
    }

    /** Scans the SD card's debug plugin folder off the main thread. */
    final void refreshLocalPlugin() {
        TaskScheduler.execute(new ScanSdPluginsRunnable(this), "scanSdPlugins");
    }

    /** Shows the plugin groups found in the database; a click opens that plugin's page. */
    final void showDbPluginList(List<String> packageNames) {
        dbPluginContainer.removeAllViews();
        List<View.OnClickListener> callbacks = new ArrayList<View.OnClickListener>();
        for (String packageName : packageNames) {
            callbacks.add(new OpenPluginClickListener(this, packageName));
        }
        View container = DebugPluginViews.createContainerWithItems(this, "数据库插件列表", packageNames,
                callbacks);
        if (container != null) {
            dbPluginContainer.addView(container, new LinearLayout.LayoutParams(-1, -2));
        }
    }
}
