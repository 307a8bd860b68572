package com.baidu.searchbox.developer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.net.PluginNetData;
import com.baidu.searchbox.plugins.PluginControl;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;
import com.baidu.searchbox.plugins.utils.PluginSignatureUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build the debug plugin screens as lists of label:value lines, plus a
 * registry of DebugPluginItem objects.
 */
public final class DebugPluginViews {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private static List<DebugPluginItem> items;

    public interface DebugPluginItem {
    }

    /**
     * Synchronized with unregister, so lazy creation of the list and edits to it never race. Null
     * items are ignored, and the same item can be added twice.
     */
    public static synchronized void register(DebugPluginItem item) {
        if (items == null) {
            initItems();
        }
        if (item != null) {
            items.add(item);
        }
    }

    public static synchronized void unregister(DebugPluginItem item) {
        if (items == null) {
            initItems();
        }
        if (item != null) {
            // Removes one occurrence only. Unregistering an item that was never added changes
            // nothing.
            items.remove(item);
        }
    }

    private static void initItems() {
        items = new ArrayList<DebugPluginItem>();
    }

    public static LinearLayout createVerticalLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    public static View createItemView(Context context, String str, View.OnClickListener onClickListener) {
        LinearLayout childAt = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_item, null);
        ((TextView) childAt.findViewById(R.id.debug_plugin_list_item_textview)).setText(str);
        childAt.setOnClickListener(onClickListener);
        return childAt;
    }

    public static View createCheckItemView(Context context, String str, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, boolean z) {
        LinearLayout inflate = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_item, null);
        TextView textView = (TextView) inflate.findViewById(R.id.debug_plugin_list_item_textview);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.debug_plugin_list_item_imageview);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.debug_plugin_list_item_checkbox);
        // Text and image are hidden so the checkbox alone carries the label.
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        // The listener is attached before setChecked, so it also sees this initial value if it
        // differs from the layout's state.
        checkBox.setChecked(z);
        checkBox.setText(str);
        return inflate;
    }

    public static View createContainerView(Context context, String str, List<String> strList) {
        RelativeLayout inflate = (RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_container, null);
        ((TextView) inflate.findViewById(R.id.debug_plugin_list_container_title)).setText(str);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.debug_plugin_list_container_content);
        // A null list gives a container with only its title.
        if (strList != null) {
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
            for (String str2 : strList) {
                linearLayout.addView(createTextView(context, str2), layoutParams);
            }
        }
        return inflate;
    }

    public static View createContainerWithItems(Context context, String str, List<String> strList, List<View.OnClickListener> onClickListenerList) {
        RelativeLayout inflate = (RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_container, null);
        ((TextView) inflate.findViewById(R.id.debug_plugin_list_container_title)).setText(str);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.debug_plugin_list_container_content);
        if (strList != null) {
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(dpToPx(context, 4.0f), 0, dpToPx(context, 4.0f), 0);
            int i = 0;
            for (String str2 : strList) {
                // The i-th string gets the i-th listener. When the listener list is null or
                // shorter, the remaining items get no click listener.
                linearLayout.addView(createItemView(context, str2, (onClickListenerList != null && i < onClickListenerList.size()) ? onClickListenerList.get(i) : null), layoutParams);
                i++;
            }
        }
        return inflate;
    }

    public static View createTextView(Context context, String str) {
        TextView textView = new TextView(context);
        textView.setPadding(dpToPx(context, 4.0f), 0, dpToPx(context, 4.0f), 0);
        textView.setText(str);
        // Unit 1 is dp, so the size scales with density. -16777216 is opaque black (0xFF000000).
        textView.setTextSize(1, 12.0f);
        textView.setTextColor(-16777216);
        return textView;
    }

    public static int dpToPx(Context context, float f) {
        // Scales by density/160 and truncates. At 480 dpi, 4 dp gives 3.0 × 4 = 12 px; at 240 dpi,
        // 1 dp gives 1.5, truncated to 1.
        return (int) ((((float) Utility.getDensityDpi(context)) / 160.0f) * f);
    }

    public static File getPluginApkFile(Context context, String str) {
        File dir = context.getDir("megapp", 0);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Only the directory is created if missing, not the apk file. For "foo" the path ends in
        // app_megapp/foo.apk.
        return new File(dir, str + ".apk");
    }

    /**
     * Returns null for an empty path or an archive the package manager cannot parse. Otherwise
     * returns a flat list of label:value lines.
     */
    public static List<String> getApkInfo(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            // 133 = activities, services and meta-data
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(str, 133);
            if (packageArchiveInfo != null) {
                String signature = PluginSignatureUtils.getApkSignature(str);
                // isSignatureTrue is only an equality check of the apk signature against this
                // fixed value.
                boolean equals = "YvigAa51R7YgCp8eDveR1g==".equals(signature);
                String md5 = Utility.toMd5(new File(str), false);
                List<String> arrayList = new ArrayList<>();
                arrayList.add("packageName:" + packageArchiveInfo.packageName);
                arrayList.add("versionCode:" + packageArchiveInfo.versionCode);
                arrayList.add("versionName:" + packageArchiveInfo.versionName);
                arrayList.add("signature:" + signature);
                arrayList.add("isSignatureTrue:" + equals);
                arrayList.add("md5:" + md5);
                ActivityInfo[] activityInfoArr = packageArchiveInfo.activities;
                if (activityInfoArr != null) {
                    int i = 0;
                    for (ActivityInfo activityInfo : activityInfoArr) {
                        // Each activity starts with an "activity[n]:" header, followed by its
                        // fields and meta-data entries, so the lines of different activities can
                        // be told apart.
                        arrayList.add("activity[" + i + "]:");
                        arrayList.add("name:" + activityInfo.name);
                        arrayList.add("launchMode:" + activityInfo.launchMode);
                        arrayList.add("screenOrientation:" + activityInfo.screenOrientation);
                        arrayList.add("theme:" + activityInfo.theme);
                        Bundle bundle = activityInfo.metaData;
                        if (bundle != null) {
                            for (String str2 : bundle.keySet()) {
                                arrayList.add("bundle[" + str2 + "]:" + bundle.get(str2));
                            }
                        }
                        i++;
                    }
                }
                ServiceInfo[] serviceInfoArr = packageArchiveInfo.services;
                if (serviceInfoArr != null) {
                    int i2 = 0;
                    for (ServiceInfo serviceInfo : serviceInfoArr) {
                        arrayList.add("service[" + i2 + "]:");
                        arrayList.add("name:" + serviceInfo.name);
                        i2++;
                    }
                }
                return arrayList;
            }
        }
        return null;
    }

    public static View createPluginView(Context context, String str, Plugin plugin) {
        // Null and needRemove plugins get no view, so callers must handle the null.
        if (plugin == null || plugin.needRemove) {
            return null;
        }
        List<String> arrayList = new ArrayList<>();
        arrayList.add("type:" + plugin.type);
        arrayList.add("packageName:" + plugin.getPackageName());
        arrayList.add("version:" + plugin.version);
        arrayList.add("name:" + plugin.name);
        arrayList.add("description:" + plugin.description);
        arrayList.add("accessable:" + plugin.accessable);
        arrayList.add("removable:" + plugin.removable);
        arrayList.add("visible:" + plugin.visible);
        arrayList.add("enable:" + plugin.enable);
        arrayList.add("iconUrl:" + plugin.iconUrl);
        arrayList.add("downloadUrl:" + plugin.downloadUrl);
        arrayList.add("signature:" + plugin.signature);
        arrayList.add("fullApkMd5:" + plugin.fullApkMd5);
        arrayList.add("installTip:" + plugin.installTip);
        arrayList.add("behavior:" + plugin.behavior);
        arrayList.add("cmdList:" + plugin.cmdList);
        arrayList.add("updateVersion:" + plugin.updateVersion);
        arrayList.add("invokeMethods:" + plugin.invokeMethods);
        arrayList.add("dependence:" + plugin.dependence);
        arrayList.add("maxCache:" + plugin.maxCache);
        arrayList.add("patchUrl:" + plugin.patchUrl);
        arrayList.add("broken:" + plugin.broken);
        arrayList.add("needRemove:" + plugin.needRemove);
        // These three lines appear only for plugins that came from network data.
        if (plugin instanceof PluginNetData) {
            PluginNetData pluginNetData = (PluginNetData) plugin;
            arrayList.add("disable:" + pluginNetData.disable);
            arrayList.add("minVersion:" + pluginNetData.minVersion);
            arrayList.add("force:" + pluginNetData.force);
        }
        arrayList.add("apkSize:" + plugin.apkSize);
        // The lookup uses the application context, not the one passed in. A plugin not found
        // locally gets no extra lines.
        PluginInfo findByPackageName = PluginControl.getInstance(SearchBoxApp.getAppContext()).findByPackageName(plugin.getPackageName());
        if (findByPackageName != null) {
            arrayList.add("cardWhitelist:" + findByPackageName.getDescription2());
            arrayList.add("realtimeUpload:" + findByPackageName.isEnabled());
            arrayList.add("zhidaIds:" + findByPackageName.getChannel());
        }
        return createContainerView(context, str, arrayList);
    }
}
