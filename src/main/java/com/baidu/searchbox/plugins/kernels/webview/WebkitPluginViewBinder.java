/*
 * Fills the webkit kernel entry of a plugin view and drives its download panel. invalidate resets
 * the widgets to defaults, stores the panel widgets in fields, then branches on the plugin state.
 * While a download is in progress it also checks the download manager's own record. Depending on
 * that record it finishes the install, re-attaches listeners, resumes, or requests fresh kernel
 * info through PluginUpdateResponseHandler. The stored widgets are shared with the progress
 * listener, the click listeners and the response handler, so invalidate must run before any of
 * them touches the panel. Pause, cancel and the keep choice all go through toggleDownloading.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginDownloadCallback;
import com.baidu.searchbox.plugins.PluginView;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.util.ByteUnitConverter;

import java.io.File;
import java.io.UnsupportedEncodingException;

class WebkitPluginViewBinder implements PluginView.DownloadListenerProvider, PluginView.StateInvalidater {
    /**
     * One listener instance serves every registration; it is handed out through
     * getDownloadListener and read directly by the response handler.
     */
    DownloadStateListener downloadStateListener = new DownloadStateListener();
    private ImageButton pauseButton;
    private View cancelButton;
    private ProgressBar mProgressBar;
    private View downloadingLayout;
    private TextView progressText;
    private TextView featureText;
    private TextView speedText;

    WebkitPluginViewBinder() {}
    @Override
    public DownloadListener getDownloadListener() {
        return getStateListener();
    }

    public DownloadStateListener getStateListener() {
        return downloadStateListener;
    }

    @Override
    public void invalidate(PluginView pluginView) {
        Context context = pluginView.getContext().getApplicationContext();
        WebkitKernelPlugin zeus = WebkitKernelPlugin.getInstance(context);

        ((ImageView) pluginView.findViewById(R.id.plugin_icon)).setImageDrawable(zeus.getIcon());
        ((TextView) pluginView.findViewById(R.id.plugin_name)).setText(zeus.getName());

        TextView stateText = (TextView) pluginView.findViewById(R.id.plugin_state);
        // The state label is always reset to uninstalled here, whatever the plugin state.
        stateText.setText(R.string.plugin_uninstalled);
        stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plugin_state_uninstalled, 0, 0, 0);
        ((TextView) pluginView.findViewById(R.id.plugin_discription)).setText(Html.fromHtml(zeus.getDescription()));
        View lineView = pluginView.findViewById(R.id.line2);
        lineView.setVisibility(View.GONE);
        View tipView = pluginView.findViewById(R.id.plugin_tip);
        tipView.setVisibility(View.GONE);

        // Panel widgets are looked up again on each invalidate and kept in fields, so the
        // listeners and the handler act on the most recently bound view.
        featureText = (TextView) pluginView.findViewById(R.id.plugin_feature_txt);
        featureText.setVisibility(View.GONE);
        featureText.setText(R.string.plugin_state_downloading_webkit);
        downloadingLayout = pluginView.findViewById(R.id.plugin_downloading);
        downloadingLayout.setVisibility(View.GONE);

        cancelButton = downloadingLayout.findViewById(R.id.plugin_downloading_cancel);
        pauseButton = ((ImageButton) downloadingLayout.findViewById(R.id.plugin_downloading_pause));
        pauseButton.setImageResource(R.drawable.plugin_option_pause);
        mProgressBar = ((ProgressBar) downloadingLayout.findViewById(R.id.plugin_downloading_progressbar));
        mProgressBar.setProgress(0);
        progressText = (TextView) downloadingLayout.findViewById(R.id.plugin_downloading_progress);
        String defaultProgress = context.getString(R.string.plugin_default_size);
        // The default size string fills both halves until real progress arrives.
        setProgressText(progressText, defaultProgress, defaultProgress);
        speedText = (TextView) downloadingLayout.findViewById(R.id.plugin_downloading_speed);
        speedText.setText(R.string.plugin_default_speed);

        View settings =  pluginView.findViewById(R.id.plugin_feature_settings);
        settings.setVisibility(View.GONE);
        View installUpdate = pluginView.findViewById(R.id.install_update_layout);
        installUpdate.setVisibility(View.GONE);

        DownloadTaskManager downloadManager = zeus.getDownloadManager();
        // An existing download record fills in the progress before the state switch, so a resumed
        // or paused panel shows its last numbers.
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(zeus.getUri());
        if(downloadInfo != null){
        	updateProgress(downloadInfo.getDownloadedBytes(), downloadInfo.getTotalBytes(), downloadInfo.getSpeed());
        }
        // Plugin states without a case leave the download panel hidden.
        switch (zeus.getState()) {
            case DOWNLOADED:
                // The kernel is already downloaded, so handleAction is called with the plugin type
                // and no panel is shown.
                zeus.handleAction(null, zeus.getPluginType());
                break;
            case DOWNLOADING:
                // The plugin thinks a download is running; the download manager's record decides
                // what happens.
                boolean startDownloading = false;
                if (downloadInfo != null) {
                	switch (downloadInfo.getState()) {
						case DOWNLOADED:
						    // The manager reports the download finished, so the kernel is
						    // installed only if the local file size matches; otherwise kernel info
						    // is fetched again.
						    startDownloading = needsDownload(zeus, downloadInfo.getTotalBytes());
							break;
						case DOWNLOADING:
                            // Still running, so the progress listener is attached again for the
                            // new panel.
                            downloadManager.registerListener(context, zeus.getUri(), downloadStateListener);
                            showDownloadingPanel();
							break;
						case DOWNLOAD_PAUSED:
                            // Paused in the manager while the plugin says downloading: the task is
                            // resumed and the same two listeners the response handler uses are
                            // registered.
                            pauseButton.setImageResource(R.drawable.plugin_option_start);
                            Uri uri = zeus.getUri();
                            downloadManager.resumeDownload(uri);
                            downloadManager.registerListener(context, uri, new PluginDownloadCallback(context, zeus));
                            downloadManager.registerListener(context, uri, downloadStateListener);
                            showDownloadingPanel();
							break;
						default:
                            // Any other manager state, or no record at all, starts over with a new
                            // kernel info request.
                            startDownloading = true;
							break;
					}
				} else {
                    startDownloading = true;
				}
                if (startDownloading) {
                    PluginUpdateResponseHandler handler = new PluginUpdateResponseHandler(this, context, zeus);
                    try {
                        // When the reply carries a link, the handler starts the download and shows
                        // the panel.
                        zeus.fetchKernelInfo(context, false, handler);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.http_error, Toast.LENGTH_SHORT).show();
                        // No request went out, so the state drops to NOT_DOWNLOAD at once instead
                        // of waiting for the delayed refresh.
                        zeus.setState(PluginState.NOT_DOWNLOAD);
                    }
                }
                break;
            case DOWNLOAD_PAUSED:
                // Paused by the plugin's own state: the start icon is shown and progress is
                // listened to, but the task is not resumed.
                pauseButton.setImageResource(R.drawable.plugin_option_start);
                downloadManager.registerListener(context, zeus.getUri(), downloadStateListener);
                showDownloadingPanel();
                break;
        }
    }

    // Returns true when the local kernel file is missing or its size differs from the download
    private boolean needsDownload(WebkitKernelPlugin zeus, long totalBytes) {
        boolean needsDownload = false;
        // The plugin type string serves as the file path for the size check.
        File kernelFile = new File(zeus.getPluginType());
        // For example, a record of 20,000,000 total bytes and a file of 20,000,000 bytes counts as
        // complete, so the kernel is marked DOWNLOADED, handled, and false is returned. A missing
        // file or any size difference returns true.
        if (kernelFile.exists() && kernelFile.length() == totalBytes) {
            zeus.setState(PluginState.DOWNLOADED);
            zeus.handleAction(null, zeus.getPluginType());
        } else {
            needsDownload = true;
        }
        return needsDownload;
    }

    final void scheduleStateRefresh(WebkitKernelPlugin plugin) {
        // Posting on the panel view relies on invalidate having set downloadingLayout;
        // PluginStateRefresher runs two seconds later on that view's thread.
        downloadingLayout.postDelayed(new PluginStateRefresher(this, plugin), 2000);
    }

    final void showDownloadingPanel() {
        downloadingLayout.setVisibility(View.VISIBLE);
        featureText.setVisibility(View.VISIBLE);
        // New click listeners are attached each time the panel is shown.
        cancelButton.setOnClickListener(new CancelDownloadClickListener());
        pauseButton.setOnClickListener(new PauseToggleClickListener());
    }

    /**
     * percent holds downloaded bytes, not a percentage.
     */
    private void updateProgress(long percent, long totalSize, long speed) {
        if (totalSize > 0) {
            // Multiplying before dividing keeps precision in long arithmetic. With a max of 100,
            // 5,000,000 of 20,000,000 bytes gives 100 * 5,000,000 / 20,000,000 = 25. A zero or
            // negative total shows 0 instead of dividing by zero.
            mProgressBar.setProgress((int) (mProgressBar.getMax() * percent / totalSize));
        } else {
            mProgressBar.setProgress(0);
        }

        String current = new ByteUnitConverter(percent).toString();
        String total = new ByteUnitConverter(totalSize).toString();
        setProgressText(progressText, current, total);
        // Speed uses the same byte formatting with a per-second suffix.
        speedText.setText(new ByteUnitConverter(speed).toString() + "/S");
    }

    private void setProgressText(TextView progressText, String current, String total) {
        // Only the current part, from index 0 to its length, is coloured; the slash and the total
        // keep the default colour.
        SpannableStringBuilder builder = new SpannableStringBuilder(current + "/" + total);
        int color = progressText.getContext().getResources().getColor(R.color.plugin_download_progress);
        builder.setSpan(new ForegroundColorSpan(color), 0, current.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressText.setText(builder, TextView.BufferType.SPANNABLE);
    }

    // Pauses a running download; otherwise resumes it unless cancel is set
    final void toggleDownloading(Context context, boolean cancel) {
        WebkitKernelPlugin zeus = WebkitKernelPlugin.getInstance(context);
        DownloadTaskManager downloadManager = zeus.getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(zeus.getUri());
        // A download record must exist for the stored Uri, since its state is read without a null
        // check. With cancel true, any non-running state is left as it is.
        if (DownloadState.DOWNLOADING == downloadInfo.getState()) {
            downloadManager.pauseDownload(zeus.getUri());
            // kernel_webkit_state is true after a pause here and false after a resume.
            QuickConfig.getInstance().putBoolean("kernel_webkit_state", true);
            if (BasePlugin.DEBUG) {
                Log.e("Plugin", "DownloadingStateInvalidater.toggleDownloading.putBoolean(KERNEL_WEBKIT_STATE, true)");
            }
        } else if (!cancel){
            downloadManager.resumeDownload(zeus.getUri());
            QuickConfig.getInstance().putBoolean("kernel_webkit_state", false);
            if (BasePlugin.DEBUG) {
                Log.e("Plugin", "DownloadingStateInvalidater.toggleDownloading.putBoolean(KERNEL_WEBKIT_STATE, false)");
            }
        }
    }

    class PauseToggleClickListener implements View.OnClickListener {
        PauseToggleClickListener() {}

        @Override
        public void onClick(View v) {
            Context context = v.getContext().getApplicationContext();
            toggleDownloading(context, false);
        }
    }

    class CancelDownloadClickListener implements View.OnClickListener {
        // Lets the dialog listeners reach the enclosing binder
        final WebkitPluginViewBinder binder = WebkitPluginViewBinder.this;

        @Override
        public void onClick(View v) {
            // The root view's context is cast to FragmentActivity for the dialog, so the panel
            // must be hosted in a FragmentActivity.
            Context rootContext = v.getRootView().getContext();
            // The download is paused first so it stays stopped while the dialog is open; the keep
            // button resumes it.
            toggleDownloading(rootContext, true);

            FragmentActivity activity = (FragmentActivity) rootContext;
            AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(activity);
            builder.setTitle(R.string.plugin_cancel_title);
            builder.setMessage(R.string.plugin_cancel_content_webkit);
            // The positive button goes to DownloadingStateInvalidater and the negative one to
            // KeepDownloadDialogListener; each receives this listener so it can reach the binder.
            builder.setPositiveButton(R.string.plugin_cancel_cancel, new DownloadingStateInvalidater(this, activity));
            builder.setNegativeButton(R.string.plugin_cancel_keep, new KeepDownloadDialogListener(this, activity));
            builder.show();
        }
    }

    class DownloadStateListener implements DownloadListener {
        DownloadStateListener() {}

        @Override
        public void onDownloadUpdate(DownloadInfo downloadInfo) {
            // Null updates are ignored.
            if (downloadInfo != null) {
                long percent = downloadInfo.getDownloadedBytes();
                long totalSize = downloadInfo.getTotalBytes();
                // Once downloaded bytes reach a known total, both buttons stop taking clicks, so
                // the finished task cannot be paused or cancelled from the panel.
                if (totalSize > 0 && percent == totalSize) {
                    cancelButton.setClickable(false);
                    pauseButton.setClickable(false);
                }
                // Every state refreshes the numbers; NOT_START and DOWNLOADING show the pause
                // icon, and every other state shows the start icon.
                switch (downloadInfo.getState()) {
                    case DOWNLOAD_PAUSED:
                        pauseButton.setImageResource(R.drawable.plugin_option_start);
                        updateProgress(percent, totalSize, downloadInfo.getSpeed());
                        break;
                    case NOT_START:
                    case DOWNLOADING:
                        pauseButton.setImageResource(R.drawable.plugin_option_pause);
                        updateProgress(percent, totalSize, downloadInfo.getSpeed());
                        break;
                    case DOWNLOADED:
                        pauseButton.setImageResource(R.drawable.plugin_option_start);
                        updateProgress(percent, totalSize, downloadInfo.getSpeed());
                        break;
                    default:
                        pauseButton.setImageResource(R.drawable.plugin_option_start);
                        updateProgress(percent, totalSize, downloadInfo.getSpeed());
                        break;
                }
            }
        }
    }
}
