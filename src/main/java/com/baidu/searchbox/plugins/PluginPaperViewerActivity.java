/*
 * Handles a view request for a local file or content URI by reporting an open event and routing
 * PDF or Office files to a document plugin, then finishing at once. handleIntent filters on
 * action, scheme and exact MIME type, and openWithPlugin picks the route. An installed plugin is
 * invoked with the file path. On Wi‑Fi the plugin center opens and the install starts. On mobile
 * data a confirmation dialog is shown, and with no network a toast appears. openWithOtherApps and
 * startOtherAppChooser send the file to other viewers through a chooser that leaves this app out.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.ui.center.PluginCenterActivity;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.baidu.voicesearch.middleware.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no layout of its own: all work happens inside onCreate, and the activity is gone once it
 * returns.
 */
public class PluginPaperViewerActivity extends BaseActivity {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "PluginPaperViewer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
        // Finishes whatever handleIntent did, including when it only showed a dialog, opened the
        // plugin center or started an install. Anything after that runs through the listener and
        // callback objects built with this activity, not through its window.
        finish();
    }

    private void handleIntent(Intent intent) {

        if (intent == null) {
            if (DEBUG) {
                Log.d(TAG, "intent is null.");
            }
            return;
        }

        String mimeType = intent.getType();
        Uri uri = intent.getData();
        String action = intent.getAction();
        // The source tag is only defaulted to "others" for the statistics report.
        // invokePluginWithFile reads the extra again without this default.
        String from = intent.getStringExtra("app_recommend_from");
        if (TextUtils.isEmpty(from)) {
            from = APPFROM_OTHERS;
        }

        if (DEBUG) {
            Log.d(TAG, intent.toUri(0));
        }

        //并非所有打开Intent都是DocViewer感兴趣的
        if (TextUtils.equals(action, Intent.ACTION_VIEW)
                && uri != null) {

            //目前仅支持打开本地
            if ("file".equals(intent.getScheme()) || "content".equals(intent.getScheme())) {
                // The event is reported before the MIME check, so a local file of any type is
                // counted. A type that is neither PDF nor Office then falls through with nothing
                // opened and no message.
                reportOpenEvent(from);
                // TextUtils.equals is an exact, null-safe comparison. A type with parameters or
                // different letter case, such as "application/PDF", matches no branch.
                if (TextUtils.equals(DOCVIEWER_MIME_PDF, mimeType)) {
                    //交由PDF插件打开
                    if (DEBUG) {
                        Log.d(TAG, "handle in pdf plugin.");
                    }
                    openWithPlugin(this,
                            DOCVIEWER_PLUGIN_PDF, "open", intent);

                } else if (TextUtils.equals(DOCVIEWER_MIME_DOCX, mimeType)
                        || TextUtils.equals(DOCVIEWER_MIME_XLSX, mimeType)
                        || TextUtils.equals(DOCVIEWER_MIME_PPTX, mimeType)
                        || TextUtils.equals(DOCVIEWER_MIME_DOC, mimeType)
                        || TextUtils.equals(DOCVIEWER_MIME_XLS, mimeType)
                        || TextUtils.equals(DOCVIEWER_MIME_PPT, mimeType)) {
                    //交个DOC插件打开
                    if (DEBUG) {
                        Log.d(TAG, "handle in office plugin..");
                    }
                    openWithPlugin(this,
                            DOCVIEWER_PLUGIN_OFFICE, "open", intent);
                }
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "action is not match ACTION_VIEW or uri is null.");
            }
        }

    }

    /**
     * The branches are checked in order, so an installed plugin is opened even when offline. Wi‑Fi
     * is tested before mobile data, so on Wi‑Fi the install starts without asking.
     */
    private void openWithPlugin(Context context, String pluginId,
                                String invokeId, Intent intent) {

        if (isPluginInstalled(context, pluginId)) {
            invokePluginWithFile(context, pluginId, invokeId, intent);
        } else if (NetworkUtils.isWifiNetworkConnected(context)) {
            installPluginAndOpen(context, pluginId, invokeId, intent);
        } else if (NetworkUtils.isMobileNetworkConnected(context)) {
            showInstallPluginDialog(context, pluginId, invokeId, intent);
        } else if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.pageviewer_net_not_connect_tip, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Opens the plugin center first, then starts the install. The callback receives the invoke id
     * and the original intent, so it has what it needs to open the file once the install finishes.
     */
    final void installPluginAndOpen(Context context, String pluginId, String invokeId, Intent intent) {

        Intent it = new Intent(context, PluginCenterActivity.class);
        Utility.startActivitySafely(context, it);

        PluginInstallManager pm = PluginInstallManager.getInstance(context);
        PaperViewerInstallCallback callback = new PaperViewerInstallCallback(PluginPaperViewerActivity.this,
                context, invokeId, intent);
        pm.startInstall(pluginId, callback);
    }

    private void reportOpenEvent(String from) {
        JSONObject content = new JSONObject();
        try {
            // putOpt with non-null values only adds keys, so the JSONException branch is reached
            // only if org.json rejects a value.
            content.putOpt("from", "openbox");
            content.putOpt("page", from);
            content.putOpt("source", "1020024o");
            content.putOpt("type", "docviewer");
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        UbcStatistics.onEvent("138", content.toString());
    }

    /**
     * The positive button gets a PaperViewerOpenListener holding the original intent. The negative
     * button is given no listener.
     */
    final void showLoadFailDialog(Intent intent) {
        new BoxActivityDialog.Builder()
                .setTitle(R.string.pageviewer_load_plugin_fail_title)
                .setMessage(R.string.pageviewer_load_plugin_fail_message)
                .setPositiveButton(R.string.pageviewer_load_plugin_fail_positive_button,
                        new PaperViewerOpenListener(PluginPaperViewerActivity.this, intent))
                .setNegativeButton(R.string.pageviewer_load_plugin_fail_negative_button,
                        null).show();
    }

    /**
     * Only the data URI and MIME type are copied into the new view intent. The original extras,
     * such as the source tag, are not carried over.
     */
    final void openWithOtherApps(Intent intent) {
        Uri uri = intent.getData();
        String mimeType = intent.getType();

        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(uri, mimeType);

        startOtherAppChooser(it);
        if (DEBUG) {
            Log.d(TAG, "intent other apps is " + it.toUri(0));
        }
    }

    /**
     * Shows the same "no app" toast in three cases: no PackageManager, no matching activity, or
     * matches from this app only.
     */
    private void startOtherAppChooser(final Intent intent) {
        PackageManager pm = getPackageManager();
        if (pm == null) {
            Toast.makeText(PluginPaperViewerActivity.this,
                    R.string.pageviewer_net_no_app_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            // Results from this app's own package are skipped so the chooser cannot route the file
            // back here. For example, three matches with one of them this app's viewer leave two
            // intents.
            final String mPackageName = this.getPackageName();
            final List<Intent> intentList = new ArrayList<Intent>();
            for (ResolveInfo info : list) {
                if (info == null) {
                    continue;
                }
                String packageName = info.activityInfo.packageName;
                if (mPackageName.equals(packageName)) {
                    continue;
                }
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(intent.getData(), intent.getType());
                it.setPackage(packageName);
                intentList.add(it);
            }

            if (intentList.size() > 0) {
                String title = null;
                // The first remaining intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS. With two intents, one is the target and one is the extra
                // entry. A null title leaves the chooser's default title in place.
                Intent it = intentList.remove(0);
                Intent chooser = Intent.createChooser(it, title);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentList.toArray(new Parcelable[]{}));
                Utility.startActivitySafely(PluginPaperViewerActivity.this, chooser);
            } else {
                Toast.makeText(PluginPaperViewerActivity.this,
                        R.string.pageviewer_net_no_app_tip, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PluginPaperViewerActivity.this,
                    R.string.pageviewer_net_no_app_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void showInstallPluginDialog(Context context, String pluginId,
                                         String invokeId, Intent intent) {

        new BoxActivityDialog.Builder()
                .setTitle(R.string.pageviewer_install_plugin_title)
                .setMessage(R.string.pageviewer_install_plugin_message)
                .setPositiveButton(R.string.pageviewer_install_plugin_positive_button, new PaperViewerInstallListener(
                        PluginPaperViewerActivity.this, context, pluginId, invokeId, intent))
                .setNegativeButton(R.string.pageviewer_install_plugin_negative_button, null).show();

    }

    final void invokePluginWithFile(Context context, String pluginId,
                                    String invokeId, Intent intent) {

        // The file goes to the plugin as "filepath": a file URI's path, or the data column of a
        // content URI. Unlike the reported source, "from" here is not defaulted and may be null.
        String path = FileUtils.getFilePathFromUri(context, intent.getData());
        String from = intent.getStringExtra("app_recommend_from");
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key. If the URI yields no path, the
            // plugin receives "{}" with no filepath.
            params.put("filepath", path);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        // The invoke callback gets this activity and the original intent, not the resolved path.
        PluginInvoker.invokePlugin(context, pluginId, invokeId, from, params.toString(),
                new PaperViewerInvokeCallback(PluginPaperViewerActivity.this, intent), null);

    }

    /**
     * Any negative install version from PluginCache counts as not installed. Zero or above counts
     * as installed.
     */
    private boolean isPluginInstalled(Context context, String pluginId) {
        return getPluginInstallVersion(context, pluginId) >= 0;
    }

    private long getPluginInstallVersion(Context context, String pluginId) {
        PluginCache cache = PluginCache.getInstance(pluginId);
        return cache.getInstallVersion(context);
    }

    /**
     * Sent in the statistics report as "page" when the intent carries no app_recommend_from extra.
     */
    private static final String APPFROM_OTHERS = "others";

    private static final String DOCVIEWER_PLUGIN_PDF = "com.baidu.browser.pdfviewer";
    private static final String DOCVIEWER_PLUGIN_OFFICE = "com.baidu.browser.officereader";

    /**
     * These strings are matched exactly against Intent.getType(): PDF goes to the PDF plugin, and
     * the six Office types go to the office plugin.
     */
    private static final String DOCVIEWER_MIME_PDF = "application/pdf";
    private static final String DOCVIEWER_MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String DOCVIEWER_MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String DOCVIEWER_MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String DOCVIEWER_MIME_DOC = "application/msword";
    private static final String DOCVIEWER_MIME_XLS = "application/vnd.ms-excel";
    private static final String DOCVIEWER_MIME_PPT = "application/vnd.ms-powerpoint";
}
