/*
 * Binds a plugin list item while the plugin, or a package it depends on, is being downloaded or
 * installed, and turns the pause and cancel buttons into calls on PluginInstallManager. update
 * resets the whole item, reads any stored progress from PluginStateManager, then calls
 * applyInstallState. Afterwards, onDownloadProgress refreshes the progress row and updateState
 * refreshes only the buttons. appContext is assigned only in update, so update must run before the
 * other entry points or any click listener uses it. The paused field, set by applyInstallState,
 * decides whether a pause-button click pauses or restarts the install.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.ui.PluginActivityDialog;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateManager;
import com.baidu.searchbox.aps.center.ui.PluginIconLoader;

/**
 * 插件下载中状态UI更新类
 */
public class DownloadingStateUpdater extends PluginItemBinder {
    /**
     * Set to the plugin's package in update. onDownloadProgress replaces it with the package whose
     * bytes are being reported, which can be a dependency rather than the plugin itself.
     */
    private String packageName;
    /**
     * Application context taken in update. The dialogs, string lookups and PluginInstallManager
     * calls reached from clicks read it, so it is null until update has run once.
     */
    Context appContext;

    /**
     * Fully rebinds the item in order: static fields, hiding the sections this state does not use,
     * default progress values, stored progress, then the install-state controls. Returns early,
     * leaving the views untouched, when the group yields no plugin.
     */
    @Override
    public void update(PluginView itemView, PluginGroupManager.PluginGroup group, int installState) {
        Context context = itemView.getContext();
        appContext = context.getApplicationContext();

        final Plugin plugin = PluginStateController.getPluginFromGroup(group);
        if (plugin == null) {
            return;
        }

        packageName = plugin.getPackageName();

        // icon
        Drawable iconDrawable = PluginIconLoader.loadIcon(context,
                plugin.iconUrl, plugin.getPackageName());
        ((ImageView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_icon")))
                .setImageDrawable(iconDrawable);

        // 名称
        ((TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_name"))).setText(plugin.name);

        // 状态
        TextView pluginState = (TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_state"));
        // Codes 20 to 24 take the update label and codes 10 to 14 the uninstalled label. Any other
        // code leaves the label as the reused view last had it.
        if(isUpdateState(installState)) {
            pluginState.setText(ResourceUtils.getHostStringId("aps_center_plugin_has_update"));
            pluginState.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceUtils.getHostDrawableId("aps_center_plugin_state_update"), 0, 0, 0);
        } else if(isUninstalledState(installState)) {
            pluginState.setText(ResourceUtils.getHostStringId("aps_center_plugin_uninstalled"));
            pluginState.setCompoundDrawablesWithIntrinsicBounds(
                    ResourceUtils.getHostDrawableId("aps_center_plugin_state_uninstalled"), 0, 0, 0);
        }

        // 插件大小
        LinearLayout apkSizeLayout = (LinearLayout) itemView
                .findViewById(ResourceUtils.getHostIdId("aps_center_apk_size_zone"));
        // An empty or null apkSize hides the whole size zone instead of showing a blank value.
        boolean apkSizeEnable = !TextUtils.isEmpty(plugin.apkSize);
        if (apkSizeEnable) {
            apkSizeLayout.setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_apk_size")))
                    .setText(plugin.apkSize);
        } else {
            apkSizeLayout.setVisibility(View.GONE);
        }

        // 描述
        ((TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_discription")))
                .setText(plugin.description);

        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_line2")).setVisibility(View.GONE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_tip")).setVisibility(View.GONE);
        getFeatureText(itemView).setVisibility(View.GONE);

        // Hidden here; showDownloadControls, reached from applyInstallState or onDownloadProgress,
        // makes it visible again when the state calls for it.
        getDownloadingView(itemView).setVisibility(View.GONE);

        // 初始化下载控制状态
        getCancelButton(itemView).setClickable(true);
        // Resets to the pause icon and clickable buttons so a reused view does not carry an
        // earlier state into applyInstallState.
        getPauseButton(itemView).setImageResource(ResourceUtils.getHostDrawableId("aps_center_plugin_option_pause"));
        getPauseButton(itemView).setClickable(true);
        getProgressBar(itemView).setProgress(0);
        // Both sides of the progress text start as the default size string, giving "X/X" for a
        // default X, until real byte counts arrive.
        String defaultSize = context.getString(ResourceUtils.getHostStringId("aps_center_plugin_default_size"));
        setProgressText(getProgressText(itemView), defaultSize, defaultSize);
        getSpeedText(itemView).setText(ResourceUtils.getHostStringId("aps_center_plugin_default_speed"));

        ((LinearLayout) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_capability")))
                .setVisibility(View.GONE);

        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_root")).setVisibility(View.GONE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_install_update_layout")).setVisibility(View.GONE);
        itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_dependence_list")).setVisibility(View.GONE);

        // Passes false, as every branch of applyInstallState does except the one for codes 11 and
        // 21.
        DialogHelper.showProcessingDialog((Activity) itemView.getContext(), false, "");

        PluginStateManager manager = PluginStateManager.getInstance(context);
        // Null when nothing has been reported for this package. In that case the feature text uses
        // the plugin's own package and the row shows 0 of 0 bytes.
        PluginInstallManager.DownloadProgressData progress = manager.getDownloadProgress(plugin.getPackageName());
        if(progress != null) {
            // progress.packageName can name a dependency, and then setDependenceText shows the
            // dependency template instead of the common downloading text.
            setDependenceText(appContext, itemView, plugin.getPackageName(), progress.packageName);
            updateProgress(itemView, progress.currentBytes, progress.totalBytes, progress.speed);
        } else {
            setDependenceText(appContext, itemView, plugin.getPackageName(), plugin.getPackageName());
            updateProgress(itemView, 0, 0, 0);
        }

        // Runs last so the button icons, the row visibility and the processing dialog follow
        // installState rather than the defaults set above.
        applyInstallState(itemView, plugin, installState);
    }

    /**
     * Called for each progress event. It rewrites the feature text, bar and speed, then shows the
     * controls again and replaces their listeners. It uses the appContext left by an earlier
     * update call.
     */
    public void onDownloadProgress(PluginView itemView, PluginGroupManager.PluginGroup group, String packageName,
                  int progress, int totalSize, int speed) {

        final Plugin plugin = PluginStateController.getPluginFromGroup(group);
        if (plugin == null) {
            return;
        }

        this.packageName = packageName;
        setDependenceText(appContext, itemView, plugin.getPackageName(), packageName);
        updateProgress(itemView, progress, totalSize, speed);
        showDownloadControls(itemView, plugin);
    }

    /**
     * Refreshes only the controls for a new install code; the progress row and the static fields
     * stay as they were.
     */
    @Override
    public void updateState(PluginView itemView, PluginGroupManager.PluginGroup group, int installState) {
        final Plugin plugin = PluginStateController.getPluginFromGroup(group);
        if (plugin == null) {
            return;
        }

        if (BaseConfiger.isDebug()) {
            Log.d("DownloadingStateUpdater",
                    "update: packageName=" + plugin.getPackageName() + ", installState=" + installState);
        }
        applyInstallState(itemView, plugin, installState);
    }

    /**
     * Each call installs new listeners that capture this plugin and the item's current install
     * callback, replacing any listeners set before.
     */
    private void showDownloadControls(PluginView itemView, final Plugin plugin) {

        getDownloadingView(itemView).setVisibility(View.VISIBLE);
        getFeatureText(itemView).setVisibility(View.VISIBLE);

        final PluginInstallCallback installCallback = itemView.getInstallCallback();

        getCancelButton(itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(plugin, installCallback);
            }
        });
        getPauseButton(itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDownload(plugin, installCallback);
            }
        });
    }

    /**
     * Clearing the listeners as well as hiding the row means a click that still reaches a hidden
     * button does nothing.
     */
    private void hideDownloadControls(PluginView itemView) {
        getDownloadingView(itemView).setVisibility(View.GONE);
        getFeatureText(itemView).setVisibility(View.GONE);
        getCancelButton(itemView).setOnClickListener(null);
        getPauseButton(itemView).setOnClickListener(null);
    }

    /**
     * Fills the bar as a share of its max and shows current/total and the speed as FileSize
     * strings, with the speed suffixed by "/S".
     */
    private void updateProgress(PluginView itemView, long currentBytes, long totalBytes, long speed) {
        // Guards the division below against a zero total, which is what the no-progress path in
        // update passes; the bar is then shown empty.
        if(totalBytes == 0) {
            getProgressBar(itemView).setProgress(0);
        } else {
            // Multiplies before dividing, in long arithmetic, so small fractions survive. Example:
            // max 100 with 512 of 2048 bytes gives 100*512/2048 = 25, whereas dividing first would
            // give 0.
            getProgressBar(itemView).setProgress((int)(getProgressBar(itemView).getMax() * currentBytes / totalBytes));
        }

        String current = new FileSize(currentBytes).toString();
        String total = new FileSize(totalBytes).toString();
        TextView progressText = getProgressText(itemView);
        setProgressText(progressText, current, total);
        getSpeedText(itemView).setText(new FileSize(speed).toString() + "/S");
    }

    // true while the download runs, so the pause button pauses it
    private boolean paused = false;

    /**
     * Maps the install code to button icon, clickability, row visibility and processing dialog.
     * Codes 10, 13, 20 and 23 show the pause icon and set paused, so a click pauses. Codes 12 and
     * 22 show the start icon and clear paused, so a click resumes. Codes 11 and 21 lock and hide
     * the controls and show the dialog with the installing message. Any other code shows the start
     * icon and leaves the row's visibility as it was.
     */
    private void applyInstallState(PluginView itemView, Plugin plugin, int installState) {
        switch (installState) {
            case 20:
            case 23:
            case 10:
            case 13:
                paused = true;
                getPauseButton(itemView).setImageResource(ResourceUtils.getHostDrawableId("aps_center_plugin_option_pause"));
                getPauseButton(itemView).setClickable(true);
                getCancelButton(itemView).setClickable(true);
                showDownloadControls(itemView, plugin);

                DialogHelper.showProcessingDialog((Activity) itemView.getContext(), false, null);
                break;

            case 12:
            case 22:
                paused = false;
                getPauseButton(itemView).setImageResource(ResourceUtils.getHostDrawableId("aps_center_plugin_option_start"));
                getPauseButton(itemView).setClickable(true);
                getCancelButton(itemView).setClickable(true);
                showDownloadControls(itemView, plugin);

                DialogHelper.showProcessingDialog((Activity) itemView.getContext(), false, null);
                break;

            case 11:
            case 21:
                paused = false;
                getPauseButton(itemView).setClickable(false);
                getCancelButton(itemView).setClickable(false);
                hideDownloadControls(itemView);

                // Reads appContext, so this branch also relies on update having run first.
                String installingMessage = appContext.getString(ResourceUtils.getHostStringId("aps_center_plugin_installing"));
                DialogHelper.showProcessingDialog((Activity) itemView.getContext(), true, installingMessage);
                break;

            default:
                paused = false;
                getPauseButton(itemView).setImageResource(ResourceUtils.getHostDrawableId("aps_center_plugin_option_start"));
                getPauseButton(itemView).setClickable(true);
                getCancelButton(itemView).setClickable(true);

                DialogHelper.showProcessingDialog((Activity) itemView.getContext(), false, null);
                break;
        }
    }

    /**
     * Each control getter looks its view up inside the downloading row on every call, with nothing
     * cached, so it always acts on the itemView passed in.
     */
    private ProgressBar getProgressBar(PluginView itemView) {
        return (ProgressBar) getDownloadingView(itemView)
                .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading_progressbar"));
    }

    private View getCancelButton(PluginView itemView) {
        return getDownloadingView(itemView).findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading_cancel"));
    }

    private TextView getProgressText(PluginView itemView) {
        return (TextView) getDownloadingView(itemView)
                .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading_progress"));
    }

    /**
     * Looked up on the item itself rather than inside the downloading row, so it can be shown or
     * hidden apart from that row.
     */
    private TextView getFeatureText(PluginView itemView) {
        return (TextView) itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_feature_txt"));
    }

    private TextView getSpeedText(PluginView itemView) {
        return (TextView) getDownloadingView(itemView)
                .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading_speed"));
    }

    private ImageButton getPauseButton(PluginView itemView) {
        return (ImageButton) getDownloadingView(itemView)
                .findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading_pause"));
    }

    private View getDownloadingView(PluginView itemView) {
        return itemView.findViewById(ResourceUtils.getHostIdId("aps_center_plugin_downloading"));
    }

    /**
     * Equal packages show the common downloading text. Otherwise the current package's cached name
     * is put into the dependency template, with an empty name becoming "". Example: target "a" and
     * current "b" with cached name "B" fill the template with "B".
     */
    private void setDependenceText(Context context, PluginView itemView, String targetPackageName, String currentPackageName) {
        String featureText;
        if(TextUtils.equals(targetPackageName, currentPackageName)) {
            featureText = context.getString(ResourceUtils.getHostStringId("aps_center_plugin_state_downloading_common"));
        } else {
            String name = PluginCache.getInstance(currentPackageName).getName(context);
            String dependencyFormat = context.getString(ResourceUtils.getHostStringId("aps_center_plugin_dependence_install_feature_text"));
            featureText = String.format(dependencyFormat, TextUtils.isEmpty(name) ? "" : name);
        }
        getFeatureText(itemView).setText(featureText);
    }

    /**
     * Builds "current/total" and colours only the current part. For "12K/40K" the span covers
     * indices 0 to 3, leaving "/40K" in the default colour.
     */
    private void setProgressText(TextView textView, String currentSize, String totalSize) {
        SpannableStringBuilder spb = new SpannableStringBuilder(currentSize + "/" + totalSize);
        int color = textView.getContext().getResources().getColor(ResourceUtils.getHostColorId("aps_center_plugin_download_progress"));
        spb.setSpan(new ForegroundColorSpan(color), 0, currentSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Passes paused as the pause flag: true pauses the install, and false restarts it with the
     * callback.
     */
    void toggleDownload(Plugin plugin, PluginInstallCallback callback) {
        toggleDownloading(plugin.getPackageName(), paused, callback);
    }

    /**
     * Pauses the download before the dialog opens. Confirming cancels the install, reads the state
     * code the manager then reports and applies it through the controller if there is one. Keeping
     * restarts the install with the original callback.
     */
    final void showCancelDialog(final Plugin plugin, final PluginInstallCallback callback) {
        // toggleDownloading ignores the callback when pausing, so null is passed.
        toggleDownloading(plugin.getPackageName(), true, null);

        // show cancel download confirm dialog
        PluginActivityDialog.DialogBuilder builder = new PluginActivityDialog.DialogBuilder();
        builder.setDialogTitle(ResourceUtils.getHostStringId("aps_center_plugin_cancel_title"));
        CharSequence textTemplate = appContext.getText(ResourceUtils.getHostStringId("aps_center_plugin_cancel_content_common"));
        String message = String.format(textTemplate.toString(), TextUtils.isEmpty(plugin.name) ? "" : plugin.name);
        builder.setDialogMessage(message);

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (BaseConfiger.isDebug()) {
                    Log.d("DownloadingStateUpdater", "cancelDownload: packageName=" + plugin.getPackageName());
                }
                PluginInstallManager.getInstance(appContext).cancelInstall(plugin.getPackageName());

                // Read after the cancel so the item is redrawn for whatever state the manager now
                // holds. Without a controller the item keeps its current views.
                int installState = PluginStateManager.getInstance(appContext).getStateCode(plugin.getPackageName());
                PluginStateController controller = getStateController();
                if (controller != null) {
                    controller.applyState(installState);
                }
            }
        };
        builder.setPositiveButton(
                ResourceUtils.getHostStringId("aps_center_plugin_cancel_cancel"), cancelListener);
        DialogInterface.OnClickListener keepListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                toggleDownloading(plugin.getPackageName(), false, callback);
            }
        };
        builder.setNegativeButton(ResourceUtils.getHostStringId("aps_center_plugin_cancel_keep"), keepListener);

        // Shown with the application context rather than the item's activity.
        builder.show(appContext);
    }

    /**
     * The single route to the install manager for the buttons and the dialog. Pausing calls
     * pauseInstall and drops the callback; otherwise startInstall receives it.
     */
    void toggleDownloading(String packageName, boolean pause, PluginInstallCallback callback) {
        if (BaseConfiger.isDebug()) {
            Log.d("DownloadingStateUpdater", "toggleDownloading: packageName=" + packageName + ", pause=" + pause);
        }
        if (pause) {
            PluginInstallManager.getInstance(appContext).pauseInstall(packageName);
        } else {
            PluginInstallManager.getInstance(appContext).startInstall(packageName, callback);
        }
    }

    /**
     * True for codes 10 through 14 inclusive; used only to pick the state label in update.
     */
    private boolean isUninstalledState(int installState) {
        return installState == 10
                || installState == 11
                || installState == 12
                || installState == 13
                || installState == 14;
    }

    /**
     * True for codes 20 through 24 inclusive; likewise used only for the state label.
     */
    private boolean isUpdateState(int installState) {
        return installState == 20
                || installState == 21
                || installState == 22
                || installState == 23
                || installState == 24;
    }

    /**
     * Click listener that resumes the install of the plugin captured at construction, with its
     * callback.
     */
    static class ResumeClickListener implements View.OnClickListener {
        final DownloadingStateUpdater owner;
        final Plugin plugin;
        final PluginInstallCallback callback;

        ResumeClickListener(final DownloadingStateUpdater owner, final Plugin plugin, final PluginInstallCallback callback) {
            super();
            this.owner = owner;
            this.plugin = plugin;
            this.callback = callback;
        }

        @Override
        public void onClick(final View view) {
            // Always resumes, whereas ToggleDownloadClickListener's effect depends on the owner's
            // paused flag.
            this.owner.toggleDownloading(this.plugin.getPackageName(), false, this.callback);
        }
    }

    /**
     * Click listener that hands the owner, plugin and callback captured at construction to the owner's
     * toggleDownload.
     */
    static class ToggleDownloadClickListener implements View.OnClickListener {
        final DownloadingStateUpdater owner;
        final Plugin plugin;
        final PluginInstallCallback callback;

        ToggleDownloadClickListener(final DownloadingStateUpdater owner, final Plugin plugin, final PluginInstallCallback callback) {
            super();
            this.owner = owner;
            this.plugin = plugin;
            this.callback = callback;
        }

        @Override
        public void onClick(final View view) {
            this.owner.toggleDownload(this.plugin, this.callback);
        }
    }

    /**
     * Cancels the captured plugin's install through the owner's appContext when its button is
     * pressed. It does not re-read or apply the state code afterwards.
     */
    static class CancelInstallDialogListener implements DialogInterface.OnClickListener {
        final DownloadingStateUpdater owner;
        final Plugin plugin;

        CancelInstallDialogListener(final DownloadingStateUpdater owner, final Plugin plugin) {
            super();
            this.owner = owner;
            this.plugin = plugin;
        }

        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            PluginInstallManager.getInstance(this.owner.appContext).cancelInstall(this.plugin.getPackageName());
        }
    }

    /**
     * On click, restarts the captured plugin's install with its callback, the same call the keep
     * button in showCancelDialog makes.
     */
    static class ResumeDialogListener implements DialogInterface.OnClickListener {
        final DownloadingStateUpdater owner;
        final Plugin plugin;
        final PluginInstallCallback callback;

        ResumeDialogListener(final DownloadingStateUpdater owner, final Plugin plugin, final PluginInstallCallback callback) {
            super();
            this.owner = owner;
            this.plugin = plugin;
            this.callback = callback;
        }

        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            this.owner.toggleDownloading(this.plugin.getPackageName(), false, this.callback);
        }
    }
}
