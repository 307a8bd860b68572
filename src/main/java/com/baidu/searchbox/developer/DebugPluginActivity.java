/*
 * Developer page for one plugin, chosen by the package_name extra; without it the activity
 * finishes at once. For a named plugin it registers a state callback with DebugPluginViews, builds
 * a vertical column of action buttons and result containers, and refreshes a basic-info panel on
 * each resume. Plugin loading is submitted as a TaskScheduler task. Results are rendered into
 * views and posted through mHandler, so the three plugin-type panels are replaced on the main
 * thread. Each button's click is delegated to a listener object built with this activity, and the
 * callback is unregistered in onDestroy.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;
import com.baidu.searchbox.plugins.action.PluginListActionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者选项-插件信息
 */
public class DebugPluginActivity extends ActionBarBaseActivity {
    private static final boolean DEBUG =  AppRuntime.GLOBAL_DEBUG & true;

    /**
     * Created during construction on the thread that builds the activity, which is the main
     * thread, so posts to it run there.
     */
    Handler mHandler = new Handler();

    // Layout
    private LinearLayout rootContainer;

    private LinearLayout pluginInfoContainer;
    private View checkInstalledButton;
    /**
     * The result containers are package-private, so classes in this package can fill them.
     */
    LinearLayout installedListContainer;
    private View checkUninstalledButton;
    LinearLayout uninstalledListContainer;
    private View fetchNetworkButton;
    LinearLayout networkListContainer;
    private View installButton;
    private View clearButton;
    private View openButton;
    private View checkDbButton;

    private LinearLayout pluginTypeContainer;
    LinearLayout installedTypeContainer;
    LinearLayout downloadingTypeContainer;
    LinearLayout updatableTypeContainer;

    String mPackageName;
    String localPath;
    boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_plugin_layout);
        rootContainer = (LinearLayout) findViewById(R.id.debug_plugin_container);
        setActionBarTitle("插件详情");

        Intent intent = getIntent();
        // A missing intent or extra leaves mPackageName null, which the empty check below treats
        // like an empty name.
        if (intent != null) {
            mPackageName = intent.getStringExtra("package_name");
            localPath = intent.getStringExtra("local_path");
        }

        if (TextUtils.isEmpty(mPackageName)) {
            // Calling finish() inside onCreate skips onStart and onResume, so refreshBasicInfo
            // never runs against the unbuilt containers.
            finish();
        } else {
            DebugPluginViews.register(pluginStateListener);
            buildViews();
        }
    }

    @Override
    protected void onDestroy() {
        DebugPluginViews.unregister(pluginStateListener);
        super.onDestroy();
    }

    /**
     * Adding order is display order: basic info, then each check button directly above its result
     * container, then the action buttons, then the type panels. The three type containers live
     * inside pluginTypeContainer in installed, downloading, updatable order.
     */
    private void buildViews() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);

        // 插件基本信息
        pluginInfoContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(pluginInfoContainer, params);

        // 已安装
        checkInstalledButton = DebugPluginViews.createItemView(this, "检查已安装的插件包信息", checkInstalledListener);
        rootContainer.addView(checkInstalledButton, params);
        installedListContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(installedListContainer, params);
        // 未安装
        checkUninstalledButton = DebugPluginViews.createItemView(this, "检查未安装的插件包信息", checkUninstalledListener);
        rootContainer.addView(checkUninstalledButton, params);
        uninstalledListContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(uninstalledListContainer, params);

        // 获取网络数据
        fetchNetworkButton = DebugPluginViews.createItemView(this, "获取网络数据", fetchNetworkListener);
        rootContainer.addView(fetchNetworkButton, params);
        networkListContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(networkListContainer, params);

        installButton = DebugPluginViews.createItemView(this, "安装插件", installListener);
        rootContainer.addView(installButton, params);

        clearButton = DebugPluginViews.createItemView(this, "清除插件", clearListener);
        rootContainer.addView(clearButton, params);

        openButton = DebugPluginViews.createItemView(this, "打开插件", openListener);
        rootContainer.addView(openButton, params);

        checkDbButton = DebugPluginViews.createItemView(this, "检查数据库中插件信息", checkDbListener);
        rootContainer.addView(checkDbButton, params);

        // 插件类型
        pluginTypeContainer = DebugPluginViews.createVerticalLayout(this);
        rootContainer.addView(pluginTypeContainer, params);
        installedTypeContainer = DebugPluginViews.createVerticalLayout(this);
        pluginTypeContainer.addView(installedTypeContainer, params);
        downloadingTypeContainer = DebugPluginViews.createVerticalLayout(this);
        pluginTypeContainer.addView(downloadingTypeContainer, params);
        updatableTypeContainer = DebugPluginViews.createVerticalLayout(this);
        pluginTypeContainer.addView(updatableTypeContainer, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the info panel is rebuilt each time the page returns to the
        // front.
        refreshBasicInfo();
    }

    private void refreshBasicInfo() {
        // Cleared first so repeated resumes replace the panel instead of stacking copies; a null
        // view from createContainerView leaves it empty.
        pluginInfoContainer.removeAllViews();
        List<String> list = new ArrayList<String>();
        list.add("packageName:" + mPackageName);
        list.add("localPath:" + localPath);
        View combineView = DebugPluginViews.createContainerView(this, "基本信息", list);
        if (combineView != null) {
            pluginInfoContainer.addView(combineView, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    final void loadPluginInfo() {
        TaskScheduler.submit(new PluginGroupStatusRunnable(this),
                    "refreshPluginInfo");
    }

    /**
     * The view is built on the calling thread; only the panel swap is posted to mHandler, so it
     * runs on the main thread whichever thread calls this. The next two methods do the same for
     * the second and third panels.
     */
    final void showInstalledPlugin(Plugin plugin) {
        View pluginView = DebugPluginViews.createPluginView(this, "插件类型-已安装", plugin);
        mHandler.post(new ReplaceFirstPanelRunnable(this, pluginView));
    }

    final void showDownloadingPlugin(Plugin plugin) {
        View pluginView = DebugPluginViews.createPluginView(this, "插件类型-下载中", plugin);
        mHandler.post(new ReplaceSecondPanelRunnable(this, pluginView));
    }

    final void showUpdatablePlugin(Plugin plugin) {
        View pluginView = DebugPluginViews.createPluginView(this, "插件类型-可更新", plugin);
        mHandler.post(new ReplaceThirdPanelRunnable(this, pluginView));
    }

    /**
     * A null or empty name does nothing, not even the toast. Otherwise it requests the plugin list
     * for exactly one PluginInfo built from the name, and PluginListResponseHandler, built with
     * this activity, receives the reply.
     */
    final void fetchNetworkData(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Toast.makeText(this, "开始获取网络数据", Toast.LENGTH_LONG).show();
            PluginListActionTask request = new PluginListActionTask(-1, true);
            List<PluginInfo> packages = new ArrayList<PluginInfo>();
            packages.add(new PluginInfo(this, packageName, null, null));

            PluginListResponseHandler callBack = new PluginListResponseHandler(this);

            request.setPluginList(packages);
            request.setResponseListener(callBack);
            request.execute();
        }
    }

    /**
     * Initialized during construction, before onCreate registers it and buildViews wires the click
     * listeners, so none of them is null there.
     */
    private DebugPluginViews.DebugPluginItem pluginStateListener = new PluginActivityCallback(this);

    private View.OnClickListener checkInstalledListener = new LocalPluginListClickListener(this);

    private View.OnClickListener checkUninstalledListener = new TestPluginListClickListener(this);

    private View.OnClickListener fetchNetworkListener = new FetchPluginListClickListener(this);

    private View.OnClickListener installListener = new DebugModeRequiredClickListener(this);
    private View.OnClickListener clearListener = new DebugModeRequiredNoopClickListener(this);
    private View.OnClickListener openListener = new LaunchPluginClickListener(this);
    private View.OnClickListener checkDbListener = new PluginActionClickListener(this);
}
