/*
 * Makes sure the TTS plugin and its Chinese voice models are present before reading starts, then
 * reports the outcome through PrepareCallback. prepareTtsDataAndRun loads the plugin, and
 * checkLocalModels asks which models are installed. When models are missing, ModelDownloader shows
 * a progress dialog, checks the network, fetches the server model list and downloads the models
 * one after another. Plugin answers arrive on callback classes of this package, which post dialog
 * and result work to the UI thread. One ModelDownloader per helper holds the dialog, queue and
 * counters those callbacks share.
 */
package com.baidu.searchbox.feed.tts.content;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.ProgressBarDialog;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtsDataHelper {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    static final String TTS_PLUGIN_ID = "112";
    static final String TTS_PLUGIN_PACKAGE_NAME = "com.baidu.searchbox.tts.plugin";

    /**
     * Dialog states applied by ModelDownloader.updateDialogForState; each one chooses the message,
     * the progress bar and the two buttons.
     */
    static final int DLG_STATE_DOWNLOAD_STARTED = 1;
    static final int DLG_STATE_NO_NETWORK = 2;
    static final int DLG_STATE_MOBILE_CONFIRM_FOR_UPDATE = 3;

    /**
     * Used for strings, toasts, network checks and the dialog; dismissDialog casts it to Activity,
     * so it must be an Activity.
     */
    private Context mContext;
    /**
     * Created on first need by downloadModels and reused afterwards, so its dialog and counters
     * carry over between prepare attempts.
     */
    private ModelDownloader modelDownloader;

    public TtsDataHelper(Context context) {
        mContext = context;
    }

    public void prepareTtsDataAndRun(final PrepareCallback callback) {
        if (DEBUG) {
            Log.d("FeedTTSDataHelper", "prepareTTSDataAndRun()");
        }
        // While the download dialog is up, a repeat call returns without invoking its callback, so
        // only the earlier request gets a result.
        if (modelDownloader != null && modelDownloader.isDialogShowing()) {
            if (DEBUG) {
                Log.d("FeedTTSDataHelper", "prepareTTSDataAndRun() dialog isShowing");
            }
            return;
        }
        // LocalModelCheckCallback continues with checkLocalModels when the plugin loads, or
        // reports failure when it does not.
        TtsPluginInvoker.getInstance(TTS_PLUGIN_ID).loadPlugin(TTS_PLUGIN_ID, new LocalModelCheckCallback(this, callback));
    }

    final boolean isPluginInstalled() {
        PluginCache pluginCache = PluginCache.getInstance(TTS_PLUGIN_PACKAGE_NAME);
        // Treats an install version of zero or more as installed.
        return pluginCache.getInstallVersion(mContext) >= 0;
    }

    final void checkLocalModels(PrepareCallback callback) {
        if (DEBUG) {
            Log.d("FeedTTSDataHelper", "checkLocalModels()");
        }
        // ModelListCallback decides from the returned list whether a download is needed.
        TtsPluginInvoker.getInstance(TTS_PLUGIN_ID).getLocalModels(TTS_PLUGIN_ID, null, null, new ModelListCallback(this, callback));
    }

    final Map<String, String> parseModelResult(String result) {
        // Returns null for an empty result, an empty map when the content's errorCode is nonzero,
        // and otherwise a gender to model id map in array order. A JSON error partway through
        // keeps the entries parsed before it.
        Map<String, String> modeList = null;
        if (!TextUtils.isEmpty(result)) {
            modeList = new LinkedHashMap<>();
            try {
                JSONObject json = new JSONObject(result);
                JSONObject content = json.getJSONObject("content");
                int errorCode = content.getInt("errorCode");
                if (errorCode != 0) {
                    if (DEBUG) {
                        Log.d("FeedTTSDataHelper", "parseModelResult result : "
                                + result + " with errorCode : " + errorCode);
                    }
                    return modeList;
                }
                JSONArray models = content.getJSONArray("data");
                for (int i = 0; i < models.length(); i++) {
                    JSONObject model = models.getJSONObject(i);
                    // Only Chinese-language entries are kept; a later entry with the same gender
                    // replaces the earlier one in the map.
                    if (TextUtils.equals(model.optString("language"), "chn")) {
                        String gender = model.optString("gender");
                        String modelName = model.optString("id");
                        // As a side effect, the male and female model ids are recorded on
                        // TtsPluginInvoker. Entries with any other gender are stored in the map but
                        // not recorded.
                        if (TextUtils.equals(gender, "male") && !TextUtils.isEmpty(modelName)) {
                            TtsPluginInvoker.setMaleModelId(modelName);
                        } else if (TextUtils.equals(gender, "female") && !TextUtils.isEmpty(modelName)) {
                            TtsPluginInvoker.setFemaleModelId(modelName);
                        }
                        modeList.put(gender, modelName);
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            if (DEBUG) {
                Log.d("FeedTTSDataHelper", "parseModelResult: " + modeList);
            }
        }


        return modeList;
    }

    final void downloadModels(PrepareCallback callback) {
        // Reusing the downloader keeps one progress dialog per helper.
        if (modelDownloader == null) {
            modelDownloader = new ModelDownloader();
        }
        modelDownloader.tryDownloadModels(callback);
    }

    final void showToast(final int resourceId) {
        Toast.makeText(mContext, mContext.getString(resourceId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Drives the model download and its dialog. tryDownloadModels stores the callback and shows
     * the dialog before anything else, so every later step finds progressDialog set.
     * pendingModels, totalModels and completedModels are read and changed by the plugin listeners
     * as downloads proceed.
     */
    class ModelDownloader {

        // Enclosing helper, reachable from the listener classes of this package.
        final TtsDataHelper helper = TtsDataHelper.this;

        /**
         * Model ids still to fetch, head first; filled by ServerModelsCallback and shortened by
         * DownloadProgressListener.onFinish.
         */
        ArrayList<String> pendingModels;
        int totalModels = 0;
        /**
         * Number of models finished so far, each added as a full 100 in the overall progress.
         */
        int completedModels = 0;
        /**
         * Replaced on each tryDownloadModels, so only the latest caller is notified.
         */
        PrepareCallback callback;

        ProgressBarDialog progressDialog;
        /**
         * One listener instance serves every model download, since all the state it needs lives on
         * this downloader.
         */
        private TtsInvokeListener progressListener = new DownloadProgressListener(this);

        public ModelDownloader() {
        }

        public void tryDownloadModels(PrepareCallback callback) {
            if (DEBUG) {
                Log.d("FeedTTSDataHelper", "tryToDownloadModels()");
            }
            this.callback = callback;
            // The dialog must exist before downloadByNetwork, because the network branches only
            // change its state and the click listeners dismiss it.
            showProgressDialog();
            downloadByNetwork();
        }

        final void downloadByNetwork() {
            // On Wi-Fi the download starts at once. On mobile data the user is asked first, and
            // choosing continue calls downloadServerModels. With neither connection, the retry
            // state is shown.
            if (Utility.isWifiNetworkConnected(mContext)) {
                downloadServerModels();
            } else if (Utility.isMobileNetworkConnected(mContext)) {
                showDialogState(DLG_STATE_MOBILE_CONFIRM_FOR_UPDATE);
            } else {
                showDialogState(DLG_STATE_NO_NETWORK);
            }
        }


        final void downloadServerModels(){
            // The dialog switches to the progress state before the model list is requested.
            showDialogState(DLG_STATE_DOWNLOAD_STARTED);
            if (DEBUG) {
                Log.d("FeedTTSDataHelper", "startDownloadModels()");
            }
            // The answer to this request arrives on ServerModelsCallback, which fills the queue.
            TaskScheduler.execute(new ServerModelsRequest(this), "getServerDefaultModels");
        }

        final void downloadNextModel(){
            // Downloads only the head of the queue; DownloadProgressListener.onFinish removes it
            // and calls back here, so models download one at a time in order. A null or empty
            // queue does nothing.
            if (pendingModels != null && pendingModels.size() > 0) {
                TtsPluginInvoker.getInstance(TTS_PLUGIN_ID).downloadModel(TTS_PLUGIN_ID, pendingModels.get(0), null,
                        new InvokeListener[]{progressListener});
            }
        }

        private void showProgressDialog() {
            // Built once and reused; back cancels it but outside touches do not, and progress runs
            // 0 to 100 to match the percentage from DownloadProgressListener.
            if (progressDialog == null) {
                progressDialog = (ProgressBarDialog) new ProgressBarDialog.ProgressBarDialogBuilder(mContext)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .create();
                progressDialog.setMaxProgress(100);
                progressDialog.setProgress(0);
                progressDialog.setProgressTextSize(mContext.getResources().getDimensionPixelSize(
                        R.dimen.progress_bar_dialog_content_progress_text_size));
                progressDialog.setCircleProgressColor(
                        ContextCompat.getColor(mContext,
                                R.color.progress_bar_dialog_progress_color));
                progressDialog.setProgressTextColor(
                        ContextCompat.getColor(mContext,
                                R.color.progress_bar_dialog_progress_color));
                progressDialog.setCircleColor(
                        ContextCompat.getColor(mContext,
                                R.color.progress_bar_dialog_progress_circle_color));
            }
            progressDialog.show();
        }

        public void showDialogState(final int dialogState) {
            // Posts through Utility.runOnUiThread so the dialog is only changed on the UI thread,
            // whichever thread the plugin callbacks use.
            Utility.runOnUiThread(new DialogStateRunnable(this, dialogState));
        }

        final void updateDialogForState(final int state) {
            // Does nothing before the dialog exists or for an unknown state.
            if (progressDialog != null) {
                switch (state) {
                    case DLG_STATE_DOWNLOAD_STARTED:
                        progressDialog.showProgressBar(true);
                        progressDialog.setMessage(mContext.getString(R.string.feed_tts_download_model_text));
                        // Replaces any positive button left from an earlier state with empty text
                        // and no listener.
                        progressDialog.setPositiveButton("", null);
                        progressDialog.setNegativeButton(mContext.getString(R.string.feed_tts_close_button_text), new CloseClickListener(this));
                        break;
                    case DLG_STATE_NO_NETWORK:
                        progressDialog.showProgressBar(false);
                        progressDialog.setMessage(mContext.getString(R.string.feed_tts_retry_content_text));
                        progressDialog.setPositiveButton(mContext.getString(R.string.feed_tts_retry_button_text), new RetryClickListener(this));
                        progressDialog.setNegativeButton(mContext.getString(R.string.feed_tts_cancel_button_text), new RetryCancelClickListener(this));
                        break;
                    case DLG_STATE_MOBILE_CONFIRM_FOR_UPDATE:
                        progressDialog.showProgressBar(false);
                        progressDialog.setMessage(mContext.getString(R.string.feed_tts_use_mobile_data_text));
                        progressDialog.setPositiveButton(mContext.getString(R.string.feed_tts_continue_button_text), new RedownloadClickListener(this));
                        progressDialog.setNegativeButton(mContext.getString(R.string.feed_tts_cancel_button_text), new MobileCancelClickListener(this));
                        break;
                    default:
                        break;
                }
            }
        }

        public boolean isDialogShowing() {
            return progressDialog!= null && progressDialog.isShowing();
        }

        final void dismissDialog(){
            // Skips dismissing when the context is null or its activity is finishing.
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            if (isDialogShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    abstract class TtsInvokeListener implements InvokeListener {

        private String methodName;
        private JSONObject response;
        private JSONObject content;

        /**
         * Decodes each plugin event by its methodName and forwards OnStart, OnProgress and
         * OnFinish to the abstract hooks; other names are ignored. Every path returns null to the
         * plugin.
         */
        @Override
        public String onExecute(String invokeJson) {
            try {
                response = new JSONObject(invokeJson);
                content = response.optJSONObject("content");
                methodName = response.optString("methodName");
                if (DEBUG) {
                    Log.d("FeedTTSDataHelper", "onExecute() " + invokeJson);
                }

                if (TextUtils.equals(methodName, "OnStart")) {
                    onStart();
                } else if (TextUtils.equals(methodName, "OnProgress")) {
                    int downLoadBytes = content.optInt("downloadBytes");
                    int totalBytes = content.optInt("totalBytes");
                    if (downLoadBytes > 0 && totalBytes > 0) {
                        // Multiplying as float avoids int overflow of bytes times 100; for
                        // example, 512 of 2048 bytes gives 25, and missing or zero counts report
                        // 0.
                        onProgress((int) (downLoadBytes * 1.0f * 100 / totalBytes));
                    } else {
                        onProgress(0);
                    }

                } else if (TextUtils.equals(methodName, "OnFinish")) {
                    // A missing code reads as -1 and goes to onError; codes 0 and -1005 both count
                    // as a finished download.
                    int errorCode = content.optInt("code", -1);
                    if (errorCode == 0 || errorCode == -1005) {
                        onFinish();
                    } else {
                        onError(errorCode);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparsable event JSON is reported as error -1, which DownloadProgressListener
                // turns into the retry state.
                onError(-1);
            }

            return null;
        }

        public abstract void onStart();

        public abstract void onProgress(int progress);

        public abstract void onFinish();

        public abstract void onError(int errorCode);
    }

    /**
     * Outcome of prepareTtsDataAndRun: onReady when the models are available, and onFailure after
     * a failed plugin call or when the user closes or cancels the dialog.
     */
    public interface PrepareCallback {
        void onReady();

        void onFailure();
    }


}
