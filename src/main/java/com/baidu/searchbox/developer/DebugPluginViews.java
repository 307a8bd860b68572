/*
 * Static helpers that build the debug plugin screens. Some inflate list-item and container
 * layouts, and others make simple text rows sized by dpToPx. Other helpers turn data into text
 * lines: fields read from an APK archive, or fields of a Plugin record. createContainerView then
 * shows those lines as one titled box. A separate synchronized registry keeps a lazily created
 * list of DebugPluginItem objects.
 */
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

public final class DebugPluginViews {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    /**
     * Created on first register or unregister and changed only inside those class-locked methods.
     */
    private static List<DebugPluginItem> items;

    /**
     * Marker type with no members; it only types the entries of the registry.
     */
    public interface DebugPluginItem {
    }

    /**
     * Null items are ignored. Duplicates are kept, because the list is an ArrayList and add does
     * not check for existing entries.
     */
    public static synchronized void register(DebugPluginItem item) {
        if (items == null) {
            initItems();
        }
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Removes only the first equal occurrence. An item that is not present, or a null item, leaves
     * the list unchanged.
     */
    public static synchronized void unregister(DebugPluginItem item) {
        if (items == null) {
            initItems();
        }
        if (item != null) {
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

    /**
     * Inflates with a null parent, so the row carries no layout params from its parent; the caller
     * supplies them on addView. A null listener leaves the row with no click handler.
     */
    public static View createItemView(Context context, String text, View.OnClickListener onClickListener) {
        LinearLayout itemView = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_item, null);
        ((TextView) itemView.findViewById(R.id.debug_plugin_list_item_textview)).setText(text);
        itemView.setOnClickListener(onClickListener);
        return itemView;
    }

    /**
     * Reuses the list-item layout but hides its text and image and shows the checkbox, with the
     * label on the checkbox itself.
     */
    public static View createCheckItemView(Context context, String text, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, boolean checked) {
        LinearLayout itemView = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_item, null);
        TextView textView = (TextView) itemView.findViewById(R.id.debug_plugin_list_item_textview);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.debug_plugin_list_item_imageview);
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.debug_plugin_list_item_checkbox);
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
        // The listener is attached before setChecked. So if the requested state differs from the
        // layout's default, the listener fires once during construction.
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox.setChecked(checked);
        checkBox.setText(text);
        return itemView;
    }

    /**
     * Each string in lines becomes one full-width text row under the title, in order. A null list
     * yields a titled box with no rows.
     */
    public static View createContainerView(Context context, String title, List<String> lines) {
        RelativeLayout containerView = (RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_container, null);
        ((TextView) containerView.findViewById(R.id.debug_plugin_list_container_title)).setText(title);
        LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.debug_plugin_list_container_content);
        if (lines != null) {
            // -1 and -2 are the platform values for match-parent width and wrap-content height.
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
            for (String line : lines) {
                linearLayout.addView(createTextView(context, line), layoutParams);
            }
        }
        return containerView;
    }

    /**
     * Labels and listeners are paired by position. For example, with 3 labels and 2 listeners, the
     * third row gets no listener. A null listener list leaves every row without one.
     */
    public static View createContainerWithItems(Context context, String title, List<String> labels, List<View.OnClickListener> onClickListenerList) {
        RelativeLayout containerView = (RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.debug_plugin_list_container, null);
        ((TextView) containerView.findViewById(R.id.debug_plugin_list_container_title)).setText(title);
        LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.debug_plugin_list_container_content);
        if (labels != null) {
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
            // Adds a 4 dp horizontal margin to each row; the text rows from createTextView use
            // padding instead.
            layoutParams.setMargins(dpToPx(context, 4.0f), 0, dpToPx(context, 4.0f), 0);
            int i = 0;
            for (String item : labels) {
                linearLayout.addView(createItemView(context, item, (onClickListenerList != null && i < onClickListenerList.size()) ? onClickListenerList.get(i) : null), layoutParams);
                i++;
            }
        }
        return containerView;
    }

    public static View createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setPadding(dpToPx(context, 4.0f), 0, dpToPx(context, 4.0f), 0);
        textView.setText(text);
        // Unit 1 is the platform's density-independent pixel unit, so the size is 12 dp.
        textView.setTextSize(1, 12.0f);
        textView.setTextColor(-16777216);
        return textView;
    }

    /**
     * Scales dp by densityDpi / 160 and truncates toward zero. Example: at 480 dpi, 4 dp gives 3.0
     * * 4 = 12 px; at 240 dpi, 3 dp gives 1.5 * 3 = 4.5, which becomes 4.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((((float) Utility.getDensityDpi(context)) / 160.0f) * dp);
    }

    /**
     * Returns "<packageName>.apk" inside the private "megapp" directory. The returned path may
     * point to a file that does not exist, and the result of mkdir is not checked.
     */
    public static File getPluginApkFile(Context context, String packageName) {
        File dir = context.getDir("megapp", 0);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, packageName + ".apk");
    }

    /**
     * Returns null for an empty path, or when the package manager cannot parse the archive.
     * Otherwise the list starts with six summary lines, followed by one group per activity and one
     * per service.
     */
    public static List<String> getApkInfo(Context context, String apkPath) {
        if (!TextUtils.isEmpty(apkPath)) {
            // 133 = activities, services and meta-data
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 133);
            if (packageArchiveInfo != null) {
                String signature = PluginSignatureUtils.getApkSignature(apkPath);
                // Compares the computed signature with a fixed expected value. The result is only
                // written out as the "isSignatureTrue" line; it does not stop the method from
                // returning.
                boolean equals = "YvigAa51R7YgCp8eDveR1g==".equals(signature);
                String md5 = Utility.toMd5(new File(apkPath), false);
                List<String> lines = new ArrayList<>();
                lines.add("packageName:" + packageArchiveInfo.packageName);
                lines.add("versionCode:" + packageArchiveInfo.versionCode);
                lines.add("versionName:" + packageArchiveInfo.versionName);
                lines.add("signature:" + signature);
                lines.add("isSignatureTrue:" + equals);
                lines.add("md5:" + md5);
                // Activities are numbered from 0 in array order. Each one adds five lines plus one
                // line per meta-data key, written as "bundle[key]:value".
                ActivityInfo[] activityInfoArr = packageArchiveInfo.activities;
                if (activityInfoArr != null) {
                    int activityIndex = 0;
                    for (ActivityInfo activityInfo : activityInfoArr) {
                        lines.add("activity[" + activityIndex + "]:");
                        lines.add("name:" + activityInfo.name);
                        lines.add("launchMode:" + activityInfo.launchMode);
                        lines.add("screenOrientation:" + activityInfo.screenOrientation);
                        lines.add("theme:" + activityInfo.theme);
                        Bundle bundle = activityInfo.metaData;
                        if (bundle != null) {
                            for (String key : bundle.keySet()) {
                                lines.add("bundle[" + key + "]:" + bundle.get(key));
                            }
                        }
                        activityIndex++;
                    }
                }
                // Services add only a header and a name line each.
                ServiceInfo[] serviceInfoArr = packageArchiveInfo.services;
                if (serviceInfoArr != null) {
                    int serviceIndex = 0;
                    for (ServiceInfo serviceInfo : serviceInfoArr) {
                        lines.add("service[" + serviceIndex + "]:");
                        lines.add("name:" + serviceInfo.name);
                        serviceIndex++;
                    }
                }
                return lines;
            }
        }
        return null;
    }

    /**
     * Returns null for a null plugin or one marked needRemove. Because of that early return, the
     * "needRemove" line printed below always reads false.
     */
    public static View createPluginView(Context context, String title, Plugin plugin) {
        if (plugin == null || plugin.needRemove) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add("type:" + plugin.type);
        lines.add("packageName:" + plugin.getPackageName());
        lines.add("version:" + plugin.version);
        lines.add("name:" + plugin.name);
        lines.add("description:" + plugin.description);
        lines.add("accessable:" + plugin.accessable);
        lines.add("removable:" + plugin.removable);
        lines.add("visible:" + plugin.visible);
        lines.add("enable:" + plugin.enable);
        lines.add("iconUrl:" + plugin.iconUrl);
        lines.add("downloadUrl:" + plugin.downloadUrl);
        lines.add("signature:" + plugin.signature);
        lines.add("fullApkMd5:" + plugin.fullApkMd5);
        lines.add("installTip:" + plugin.installTip);
        lines.add("behavior:" + plugin.behavior);
        lines.add("cmdList:" + plugin.cmdList);
        lines.add("updateVersion:" + plugin.updateVersion);
        lines.add("invokeMethods:" + plugin.invokeMethods);
        lines.add("dependence:" + plugin.dependence);
        lines.add("maxCache:" + plugin.maxCache);
        lines.add("patchUrl:" + plugin.patchUrl);
        lines.add("broken:" + plugin.broken);
        lines.add("needRemove:" + plugin.needRemove);
        // The three extra fields appear only when the record is PluginNetData, as it is for
        // server-side list entries.
        if (plugin instanceof PluginNetData) {
            PluginNetData pluginNetData = (PluginNetData) plugin;
            lines.add("disable:" + pluginNetData.disable);
            lines.add("minVersion:" + pluginNetData.minVersion);
            lines.add("force:" + pluginNetData.force);
        }
        lines.add("apkSize:" + plugin.apkSize);
        // Looks up the local plugin record by package name. The three extra lines are added only
        // when PluginControl finds one.
        PluginInfo pluginInfo = PluginControl.getInstance(SearchBoxApp.getAppContext()).findByPackageName(plugin.getPackageName());
        if (pluginInfo != null) {
            lines.add("cardWhitelist:" + pluginInfo.getDescription2());
            lines.add("realtimeUpload:" + pluginInfo.isEnabled());
            lines.add("zhidaIds:" + pluginInfo.getChannel());
        }
        return createContainerView(context, title, lines);
    }
}
