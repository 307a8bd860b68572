/*
 * Activity listing local video files. onCreate loads saved VideoItem records from LocalVideoDao on
 * a worker thread, and startScanAll runs one FileTypeScanner per external volume to find supported
 * video files that are not already saved and not under the app's download folders. Scan outcomes
 * arrive as ActivityHandler messages; a completed scan saves on a worker thread and then runs
 * StartLoadingTask on the UI thread. The EditableBaseActivity hooks forward edit and select-all
 * state to VideoLocalListAdapter, and deleteSelected removes the chosen items from videoList and
 * the database. playVideo installs or loads the video plugin, handing the path on to its
 * callbacks.
 */
package com.baidu.searchbox.video.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.EditableBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.ProgressButton;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.searchbox.video.local.database.LocalVideoDao;
import com.baidu.searchbox.video.local.database.VideoItem;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoLocalListActivity extends EditableBaseActivity {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "VideoLocalListActivity";

    /**
     * Relative folders that buildIgnorePaths joins onto each volume root; the scanner skips them
     * as ignored prefixes.
     */
    private static final String[] DOWNLOAD_DIRS = {"baidu/searchbox/downloads", "BaiduBox/downloads"};

    private ListView listView;
    private View emptyView;
    private LinearLayout bottomArea;
    ProgressButton scanButton;

    VideoLocalListAdapter adapter = null;

    List<String> scannedPaths = null;
    /**
     * Backs the adapter; refreshScanResult hands it to the adapter again, and deleteSelected
     * removes entries from it.
     */
    List<VideoItem> videoList = new ArrayList<VideoItem>();
    /**
     * refreshScanResult resets the scan button and shows the result toast only when this list is
     * empty.
     */
    List<FileTypeScanner> scanners = new ArrayList<FileTypeScanner>();
    /**
     * Holds the activity weakly; what 0 goes to onScanComplete and what 1 to handleScanFailed.
     */
    ActivityHandler handler = new ActivityHandler(this);

    private AlertDialogView deleteDialog;

    LocalVideoDao dataManager;

    private PluginInstallHelper mVideoPluginInstallHelper;
    private Flow mFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        initActionBar();
        // initViews builds the adapter over videoList before loadData starts the database load.
        initViews();

        loadData();
    }

    @Override
    protected void onDestroy() {
        // Cancels every running scan before the activity goes away; the lock excludes only other
        // code that locks VideoLocalListActivity.class.
        synchronized (VideoLocalListActivity.class) {
            for (int i = 0; i < scanners.size(); i++) {
                scanners.get(i).cancelScan();
            }
            scanners.clear();
        }

        // Drops pending scan messages so none is handled after destruction.
        handler.removeCallbacksAndMessages(null);

        // Open dialogs are dismissed so they do not outlive the activity's window.
        dismissDeleteDialog();

        if (mVideoPluginInstallHelper != null) {
            mVideoPluginInstallHelper.dismissDialog();
        }
        super.onDestroy();
    }

    private void initActionBar() {
        BdActionBar actionBar = getBdActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.activity_local_video_title);
        }
        setActionBarBackgroundColor(getResources().getColor(R.color.button_text_color));
        // Hidden until a scan result with at least one video shows it.
        setRightTextVisible(false);
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.local_video_list);
        emptyView = findViewById(R.id.empty);
        adapter = new VideoLocalListAdapter(this, videoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VideoItemClickListener(this));
        listView.setEmptyView(emptyView);

        bottomArea = (LinearLayout)findViewById(R.id.video_local_bottom_area);
        scanButton = (ProgressButton)findViewById(R.id.video_local_scan_progress_button);
        scanButton.setDefaultText(getString(R.string.video_local_start_scan_text));
        scanButton.setProgressText(getString(R.string.video_local_scan_ongoing_text));
        scanButton.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public void enterEditMode() {
        super.enterEditMode();

        // The bottom area is hidden while editing and shown again in exitEditMode.
        bottomArea.setVisibility(View.GONE);
    }

    @Override
    public void exitEditMode() {
        bottomArea.setVisibility(View.VISIBLE);

        super.exitEditMode();
    }

    /**
     * Creates the plugin helper on first use; if the video plugin is missing it installs it,
     * otherwise it loads it asynchronously, and in both cases the path travels with the callback,
     * so playback happens later.
     */
    final void playVideo(String videoPath) {
        if (mVideoPluginInstallHelper == null) {
            mVideoPluginInstallHelper = new PluginInstallHelper();
        }

        if (mVideoPluginInstallHelper.isPluginMissing(this)) {
            mVideoPluginInstallHelper.install(this, new LocalPlayInstallCallback(this, videoPath));
        } else {
            VideoPlayUtil.loadPluginAsync(this, new PluginReadyListener(this, videoPath));
        }
    }

    /**
     * A listed path may no longer exist on disk; then a toast replaces playback, and the
     * statistics event is recorded only when playback starts.
     */
    final void doPlayVideo(String videoPath) {
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            Utility.playLocalVideoDirectly(this, videoPath, null, null, videoFile.getName(), null, false);
            StatisticsHelper.recordEvent(getApplicationContext(), "017911", "0");
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.video_local_note_invalid_file_path),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new flow starts on every resume and is ended in onPause; the null check there covers a
        // pause with no flow started.
        mFlow = UbcStatistics.beginFlow("9");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFlow != null) {
            mFlow.setValue("");
            mFlow.end();
        }
    }

    /**
     * Queues LoadVideoListTask on a worker thread, then StopLoadingTask on the UI thread, and
     * executes them through TaskManager.
     */
    private void loadData() {
        if (dataManager == null) {
            dataManager = new LocalVideoDao(this);
        }

        new TaskManager("loadDataFromDatabase")
        .addTask(new LoadVideoListTask(this, Task.RunningStatus.WORK_THREAD))
        .addTask(new StopLoadingTask(this, Task.RunningStatus.UI_THREAD))
        .execute();
    }

    /**
     * Starts one scanner per mounted external volume, each with its own VideoFileFilter and that
     * volume's download folders ignored; with no volumes the list stays empty, which
     * refreshScanResult treats as finished.
     */
    final void startScanAll() {
        scanners.clear();
        String path;

        for (StorageUtils.MountInfo mount : StorageUtils.getExternalVolumes()) {
            path = mount.mPath;
            FileTypeScanner scanner = new FileTypeScanner();
            scanner.startScan(path, new VideoFileFilter(), buildIgnorePaths(path), new ScanResultListener(this, scanner));

            scanners.add(scanner);
        }
    }

    /**
     * E.g. root /storage/x gives /storage/x/baidu/searchbox/downloads and
     * /storage/x/BaiduBox/downloads, joined with File.separator.
     */
    private String[] buildIgnorePaths(String root) {
        String[] paths = new String[DOWNLOAD_DIRS.length];
        for (int i = 0; i < DOWNLOAD_DIRS.length; i++) {
            paths[i] = root + File.separator + DOWNLOAD_DIRS[i];
        }
        return paths;
    }

    public void onScanComplete() {
        saveData();
    }

    /**
     * A failed scan is only logged, and only in debug builds.
     */
    public void handleScanFailed(FileTypeScanner.ScanResultType resultType) {
        if (DEBUG) {
            Log.w(TAG, "handleScanFailed resultType: " + resultType);
        }
    }

    /**
     * dataManager is created in loadData; when it is null nothing is saved.
     */
    private void saveData() {
        if (dataManager != null) {
            new TaskManager("saveDataToDatabase")
            .addTask(new SaveVideoListTask(this, Task.RunningStatus.WORK_THREAD))
            .addTask(new StartLoadingTask(this, Task.RunningStatus.UI_THREAD))
            .execute();
        }
    }

    /**
     * The toast and button reset happen only once no scanner remains; e.g. with 5 videos and
     * notify true it shows prefix, 5 and suffix and shows the right text, while with none it shows
     * the no-result toast and hides the right text. The adapter receives videoList in every case.
     */
    final void refreshScanResult(boolean notify) {
        if (scanners.isEmpty()) {
            if (videoList != null && videoList.size() > 0) {
                if (notify) {
                    String prefix = getString(R.string.video_local_scan_result_prefix);
                    String suffix = getString(R.string.video_local_scan_result_suffix);
                    Toast.makeText(this, prefix + videoList.size() + suffix, Toast.LENGTH_SHORT).show();
                }
                setRightTextVisible(true);
            } else {
                if (notify) {
                    Toast.makeText(this, getString(R.string.video_local_scan_no_result), Toast.LENGTH_SHORT).show();
                }
                setRightTextVisible(false);
            }

            scanButton.resetProgress();
        }

        adapter.setVideoList(videoList);
    }

    @Override
    protected void onContextActionBarCreated(View contextActionBar) {
        super.onContextActionBarCreated(contextActionBar);
        showDeleteDialog();
    }

    @Override
    protected void onEditableChanged(boolean editable) {
        // The editable flag becomes the adapter's select-all state, and delete is enabled only
        // when it is true and the list has at least one item.
        super.onEditableChanged(editable);

        adapter.setAllSelected(editable);
        setDeleteEnabled(adapter.getCount() > 0 && editable);
    }

    @Override
    protected void onEditModeChanged(boolean editMode) {
        super.onEditModeChanged(editMode);
        adapter.setEditMode(editMode);
    }

    private void showDeleteDialog() {
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
        // Kept in deleteDialog so onDestroy can dismiss it; the negative button has no listener.
        deleteDialog = builder
                .setTitle(R.string.video_local_delete_note)
                .setMessage(getString(R.string.video_local_delete_descrption))
                .setPositiveButton(R.string.delete, new DialogClickListener(this))
                .setNegativeButton(AlertDialogView.AlertDialogBuilder.NEGATIVE_BUTTON_TEXT, null)
                .show(true);
    }

    /**
     * The select-all state is read before setAllSelected(false) clears it, so edit mode is left
     * only when every item was deleted; items leave videoList first, then the same list goes to
     * both dataManager delete calls.
     */
    final void deleteSelected() {
        boolean allSelected = adapter.isAllSelected();
        List<VideoItem> deleteList = adapter.getSelectedItems();
        for (int i = 0; i < deleteList.size(); i++) {
            videoList.remove(deleteList.get(i));
        }
        dataManager.deleteItems(deleteList);
        dataManager.deleteRecords(deleteList);

        adapter.setAllSelected(false);
        if (allSelected) {
            exitEditMode();
        }
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // VideoPlayUtil.handleKeyBack gets the first chance at the key; the base activity handles
        // it only when that returns false.
        return VideoPlayUtil.handleKeyBack(keyCode) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getToolBarStyle() {
        return -1;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return -1;
    }

    /**
     * Accepts a path when its suffix is a format the video kernel supports and the path is not
     * already saved; accept runs from the scanner's doInBackground, so the database read happens
     * off the main thread.
     */
    private class VideoFileFilter implements FileTypeScanner.PathFilter {

        /**
         * Each scanner gets its own filter from startScanAll, so these fields are touched only by
         * that scanner's background thread.
         */
        private String suffix;
        private Set<String> savedPaths;

        @Override
        public boolean accept(String pathName) {
            suffix = DownloadFileUtils.getFileSuffix(pathName);
            return DownloadFileUtils.isVideoKernelSupport(suffix) && !isInDatabase(pathName);
        }

        private boolean isInDatabase(String pathName) {
            // The saved paths are read into a set once, on the first call, so records saved later
            // are not seen by this filter; with no dataManager every path counts as new.
            if (dataManager == null) {
                return false;
            }
            if (savedPaths == null) {
                savedPaths = new HashSet<String>();

                List<VideoItem> videos = dataManager.getAllVideos();
                for (int i = 0; videos != null && i < videos.size(); i++) {
                    savedPaths.add(videos.get(i).getPath());
                }
            }
            return savedPaths.contains(pathName);
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed activity alive; a
     * message arriving after the activity is gone is dropped.
     */
    static class ActivityHandler extends Handler {
        private final WeakReference<VideoLocalListActivity> mActivity;

        public ActivityHandler(VideoLocalListActivity activity) {
            mActivity = new WeakReference<VideoLocalListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoLocalListActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                case 0:
                    activity.onScanComplete();
                    break;
                case 1:
                    // msg.obj must be a ScanResultType here, or the cast fails.
                    activity.handleScanFailed((FileTypeScanner.ScanResultType)msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }
}
