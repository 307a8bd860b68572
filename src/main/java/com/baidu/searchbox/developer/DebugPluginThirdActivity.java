/*
 * Fills debug_plugin_container, the layout that DebugPluginCenterActivity also uses, with one row
 * for each plugin tool, top to bottom in the order of the addView calls. Each row's listener is
 * given this activity, and clicking the row hands the work to that listener. The last row is a
 * check item instead of a plain clickable item.
 */
package com.baidu.searchbox.developer;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

/**
 * 开发者选项-插件调试: entry page for the plugin tools (plugin center, plugin invoke, config web
 * page and file, service init phases, React Native debug page and its speed-log URL switch).
 */
public class DebugPluginThirdActivity extends ActionBarBaseActivity {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_plugin_layout);
        setActionBarTitle("插件调试");
        LinearLayout root = (LinearLayout) findViewById(R.id.debug_plugin_container);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the width and takes its
        // own height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // The plugin center row comes first; its listener receives this activity as its context.
        root.addView(DebugPluginViews.createItemView(this, "插件中心",
                new OpenPluginCenterClickListener(this)), params);
        root.addView(DebugPluginViews.createItemView(this, "调起插件方法(plugin_infor.json)",
                new InvokePluginClickListener(this)), params);
        root.addView(DebugPluginViews.createItemView(this, "配置网页",
                new ConfigWebClickListener(this)), params);
        root.addView(DebugPluginViews.createItemView(this, "删除配置文件",
                new DeleteConfigFileClickListener(this)), params);
        root.addView(DebugPluginViews.createItemView(this, "初始化阶段一",
                new DebugActionOneClickListener(this)), params);
        root.addView(DebugPluginViews.createItemView(this, "初始化阶段二",
                new DebugActionTwoClickListener(this)), params);
        root.addView(DebugPluginViews.createItemView(this, "RN调试",
                new OpenRNDebugClickListener(this)), params);
        // A check row: ISpeedOnLineUrlCheckListener receives the toggles, and
        // DebugPluginViews.createCheckItemView takes false as its last argument.
        root.addView(DebugPluginViews.createCheckItemView(this, "RN测速使用线上地址",
                new ISpeedOnLineUrlCheckListener(this), false), params);
    }
}
