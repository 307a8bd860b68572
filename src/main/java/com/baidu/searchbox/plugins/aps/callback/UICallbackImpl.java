/*
 * Host UI hooks for the plugin center pages. Command lists come from parsing the current string
 * into components. Only "command" components with a non-null intent are kept, each wrapped with a
 * listener that starts that intent. The installed and uninstalled lists wrap PluginRegistry's
 * available and unavailable plugins as list items. Lifecycle hooks forward to BaseActivity and, by
 * page type, record statistics or suspend and resume PluginRegistry notifications. Page
 * transitions slide in from the right on start and reverse on end.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginRegistry;
import com.baidu.searchbox.plugins.kernels.info.IntentComponent;
import com.baidu.searchbox.plugins.kernels.info.PluginComponent;
import com.baidu.searchbox.plugins.utils.PluginComponentParser;
import com.baidu.searchbox.plugins.utils.PluginFilterManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UICallbackImpl extends UICallback implements NoProGuard {

    private static final String TAG = "UICallbackImpl";
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    @Override
    public List<CommonCmd> parseCmdList(Context context, String appName, String current) {
        // An empty app name or current string yields null rather than an empty list; components
        // that are not commands are skipped, so the list can still come back empty.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(current)) {
            return null;
        }
        final List<PluginComponent> components =
                PluginComponentParser.parseComponents(context, current);
        if (components == null) {
            return null;
        }
        final List<CommonCmd> cmds = new ArrayList<CommonCmd>();
        for (PluginComponent component : components) {
            CommonCmd cmd = parseCommonCmd(appName, component);
            if (cmd != null) {
                cmds.add(cmd);
            }
        }
        return cmds;
    }

    @Override
    public CommonCmd parseDefaultCmd(Context context, String appName, String current) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(current)) {
            return null;
        }
        final List<PluginComponent> components =
                PluginComponentParser.parseComponents(context, current);
        if (components == null) {
            return null;
        }
        // Returns the first persistent command with a usable intent, or null when none qualifies,
        // for example when the only persistent command has no intent.
        for (PluginComponent component : components) {
            if (component != null && TextUtils.equals(component.getType(), "command")) {
                // The cast relies on every "command" component being an IntentComponent.
                IntentComponent comp = (IntentComponent) component;
                if (comp.isPersistent()) {
                    CommonCmd cmd = parseCommonCmd(appName, component);
                    if (cmd != null) {
                        return cmd;
                    }
                }
            }
        }
        return null;
    }

    private CommonCmd parseCommonCmd(String appName, PluginComponent component) {
        // Only "command" components that carry an intent become commands
        if (component != null && TextUtils.equals(component.getType(), "command")) {
            IntentComponent comp = (IntentComponent) component;
            Intent intent = comp.getIntent();
            if (intent == null) {
                return null;
            }
            CommonCmd cmd = new CommonCmd(appName);
            cmd.name = component.getName();
            // Each command gets its own listener that holds the parsed intent and this callback.
            cmd.listener = new StartActivityClickListener(this, intent);
            return cmd;
        }
        return null;
    }

    @Override
    public List<ListItem> getExtraInstalledListItems(Context context) {
        // A null registry list gives null; null plugins in it are skipped.
        List<BasePlugin> list = PluginRegistry.getInstance(context).getAvailablePlugins();
        if (list == null) {
            return null;
        }
        List<ListItem> items = new ArrayList<ListItem>();

        for (BasePlugin plugin : list) {
            if (plugin == null) {
                continue;
            }
            ListItem item = parseListItem(plugin);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private ListItem parseListItem(BasePlugin plugin) {
        if (plugin == null) {
            return null;
        }
        // The item is keyed by plugin id; enter and install taps get separate listeners bound to
        // the same plugin and this callback.
        ListItem item = new ListItem(plugin.getId());
        item.name = plugin.getName();
        item.icon = plugin.getIcon();
        item.enterListener = new PluginOpenClickListener(this, plugin);
        item.installListener = new PluginKernelClickListener(this, plugin);
        return item;
    }

    @Override
    public List<ListItem> getExtraUninstalledListItems(Context context) {
        // Built the same way as the installed list but from unavailable plugins, and through the
        // same parseListItem, so both lists carry enter and install listeners.
        List<BasePlugin> list = PluginRegistry.getInstance(context).getUnavailablePlugins();
        if (list == null) {
            return null;
        }
        List<ListItem> items = new ArrayList<ListItem>();
        for (BasePlugin plugin : list) {
            if (plugin == null) {
                continue;
            }
            ListItem item = parseListItem(plugin);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, UICallback.PageType type) {
        BaseActivity.onBaseCreate(activity);
        if (type != null) {
            // Type 2 records event 014114 with the package and its installed version from
            // PluginCache; any other non-null type clears new flags and suspends registry
            // notifications.
            if (type.getType() == 2) {
                List<String> hostValue = new ArrayList<String>();
                hostValue.add(type.getPackageName());
                long version = PluginCache.getInstance(type.getPackageName()).getInstallVersion(AppRuntime.getAppContext());
                hostValue.add(String.valueOf(version));
                StatisticsHelper.addEventValues(AppRuntime.getAppContext(), "014114", hostValue);
            } else {
                PluginRegistry.getInstance(AppRuntime.getAppContext()).clearNewFlags();
                PluginRegistry.getInstance(AppRuntime.getAppContext()).suspendNotify();
            }
            // The synchronous BWebkit init runs for every non-null page type after the branch
            // above; a null type skips everything except onBaseCreate.
            SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).initBWebkitSync();
        }
    }

    @Override
    public void onActivityResumed(Activity activity, UICallback.PageType type) {
        BaseActivity.onBaseResume(activity, null);
        // Event 014118 is recorded on every resume of a type-1 page, not only the first.
        if (type != null && type.getType() == 1) {
            StatisticsHelper.addEvent(AppRuntime.getAppContext(), "014118");
        }
    }

    @Override
    public void onActivityPaused(Activity activity, UICallback.PageType type) {
        BaseActivity.onBasePause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity, UICallback.PageType type) {
        BaseActivity.onBaseStop(activity, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity, UICallback.PageType type) {
        BaseActivity.onBaseDestory(activity);
        // Only a type-1 page resumes registry notifications here, undoing the suspend done in
        // onActivityCreated.
        if (type != null && type.getType() == 1) {
            PluginRegistry.getInstance(AppRuntime.getAppContext()).resumeNotify();
        }
    }

    @Override
    public int getStartEnterAnim(Activity activity) {
        // Start enters from the right and pushes the old page left; the end animations below
        // reverse this.
        return R.anim.slide_in_from_right;
    }

    @Override
    public int getStartExitAnim(Activity activity) {
        return R.anim.slide_out_to_left;
    }

    @Override
    public int getEndEnterAnim(Activity activity) {
        return R.anim.slide_in_from_left;
    }

    @Override
    public int getEndExitAnim(Activity activity) {
        return R.anim.slide_out_to_right;
    }

    @Override
    public Set<String> getFilterList() {
        // The filter set comes straight from the PluginFilterManager singleton.
        return PluginFilterManager.getInstance().getFilterList();
    }
}
