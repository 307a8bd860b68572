/*
 * Shows finished video downloads in a list fed by a support loader: onCreate builds the views and
 * the edit bar, then starts the loader, whose data reaches the adapter through onVideoListLoaded.
 * The action bar's right text toggles edit mode. In edit mode, row taps toggle selection, and the
 * select-all box and delete button act on the adapter's selected keys. Outside edit mode, a
 * playable row either installs or loads the player plugin through listeners that carry the row's
 * item, and any other row opens DownloadedEpisodeActivity with its video id. Protected hooks such
 * as initViews, getHeaderView, createAdapter and onEditStateChanged let a subclass change parts of
 * this flow.
 */
package com.baidu.searchbox.video.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The list of finished video downloads, one row per video, with an edit mode (select, select
 * all, delete). A tap plays a single video through the player plugin or opens the episodes of a
 * series. DownloadVideoTabActivity and DownloadedEpisodeActivity build on this screen.
 */
public class DownloadedVideoActivity extends ActionBarBaseActivity implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "DownloadedVideoActivity";
    /**
     * The one id used by both initLoader and restartLoader, so reloadData replaces the existing
     * loader instead of adding a second one.
     */
    private static final int LOADER_ID = 0;

    /**
     * Null until initDownloadedView runs, which is why resetSelection and onEditStateChanged check
     * it before use.
     */
    protected VideoDownloadAdapter downloadedAdapter;
    private ListView mDownloadedList;
    private View mEditBar;
    private CheckBox mSelectAll;
    private Button mDeleteButton;
    private boolean mEditMode;
    /**
     * Created on the first tap of a playable row and kept so that onDestroy can dismiss its
     * dialog.
     */
    private PluginInstallHelper mPluginInstallHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initEditBar looks up its views in the content view and
        // its setEditMode call needs the adapter. The loader starts last, so onVideoListLoaded
        // finds the adapter already set.
        initViews();
        initEditBar();
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null unless a playable row was tapped outside edit mode.
        if (mPluginInstallHelper != null) {
            mPluginInstallHelper.dismissDialog();
        }
    }

    /** Builds the screen; the tab screen replaces it with its own tabs. */
    protected void initViews() {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_downloaded_video, null);
        setContentView(root);
        setActionBarTitle(R.string.video_download_title);
        initDownloadedView(root);
    }

    /** Binds the finished-downloads list inside view. */
    protected void initDownloadedView(View view) {
        mDownloadedList = (ListView) view.findViewById(R.id.downloaded_video_list);
        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        View header = getHeaderView();
        if (header != null) {
            mDownloadedList.addHeaderView(header);
        }
        downloadedAdapter = createAdapter();
        mDownloadedList.setAdapter(downloadedAdapter);
        mDownloadedList.setOnItemClickListener(this);
    }

    private void initEditBar() {
        mEditBar = findViewById(R.id.downloaded_video_edit_bar);
        mSelectAll = (CheckBox) findViewById(R.id.downloaded_video_select_all);
        mDeleteButton = (Button) findViewById(R.id.downloaded_video_delete);
        // A CheckBox toggles itself before its click listener runs, so isChecked gives the new
        // state to apply to every row.
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAll(mSelectAll.isChecked());
            }
        });
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(v);
            }
        });
        BdActionBar actionBar = getBdActionBar();
        if (actionBar != null) {
            actionBar.setRightTxtZone1Visibility(View.VISIBLE);
            actionBar.setRightTxtZone1Text(R.string.download_top_bar_edit);
            actionBar.setRightTxtZone1OnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(!mEditMode);
                }
            });
        }
        // Starting outside edit mode hides the edit bar, sets the edit label and clears any
        // selection.
        setEditMode(false);
    }

    /** A view above the list, or null for none. */
    protected View getHeaderView() {
        return null;
    }

    protected VideoDownloadAdapter createAdapter() {
        return new VideoDownloadAdapter(this);
    }

    @Override
    public Loader<List<EpisodeSourceHolder>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored because this screen has a single loader.
        return new DownloadedVideoCursorLoader(this);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The casts are needed because the class implements LoaderCallbacks without a type
        // argument.
        onVideoListLoaded(loader, (List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /** Shows the finished downloads of infos. */
    public void onVideoListLoaded(Loader<List<EpisodeSourceHolder>> loader, List<EpisodeSourceHolder> infos) {
        // The adapter gets the collected rows, not the raw holders, so the edit button follows the
        // row count. An empty list while in edit mode, for example after every row was deleted,
        // leaves edit mode.
        downloadedAdapter.setData(EpisodeSourceHolder.collectEpisodes(infos));
        setEditButtonEnabled(downloadedAdapter.getCount() > 0);
        if (downloadedAdapter.getCount() == 0 && mEditMode) {
            exitEditMode();
        }
    }

    /** Loads the list again, after a change in the download tables. */
    final void reloadData() {
        // Restarting with the same id drops the old results and runs a fresh
        // DownloadedVideoCursorLoader.
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count maps list positions to adapter indexes. With one header,
        // position 0 is the header and gives -1, which the range check drops.
        int index = position - mDownloadedList.getHeaderViewsCount();
        if (index < 0 || index >= downloadedAdapter.getCount()) {
            return;
        }
        VideoDownloadItem item = (VideoDownloadItem) downloadedAdapter.getItem(index);
        // In edit mode a tap only changes selection. Selecting the last unselected row checks the
        // select-all box, and three selected rows put a count of 3 on the delete button.
        if (mEditMode) {
            downloadedAdapter.toggleSelection(index);
            int selected = downloadedAdapter.getSelectedCount();
            setSelectAllChecked(downloadedAdapter.isAllSelected());
            setDeleteButtonEnabled(selected > 0);
            updateSelectedCount(selected);
        } else if (item.isPlayable()) {
            if (mPluginInstallHelper == null) {
                mPluginInstallHelper = new PluginInstallHelper();
            }
            // Both paths hand the same item to a listener, which gets it once the plugin is
            // installed or loaded.
            if (mPluginInstallHelper.isPluginMissing(this)) {
                mPluginInstallHelper.install(this, new PluginInstallListener(this, item));
            } else {
                VideoPlayUtil.loadPluginAsync(this, new PluginReadyListener(this, item));
            }
        } else {
            // Rows that are not playable open their episodes by video id.
            Intent intent = new Intent(this, DownloadedEpisodeActivity.class);
            intent.putExtra("vid", item.videoId);
            startActivity(intent);
        }
    }

    /**
     * Plays the local file of the item's first download and marks it read; a missing file
     * offers to delete the entry.
     */
    final void playVideo(VideoDownloadItem item) {
        // Only the first id the iterator yields is played. An item with no ids, or whose record
        // has no local uri, does nothing.
        Iterator<Long> iterator = item.downloadIds.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        long downloadId = iterator.next();
        VideoDownloadItem.DownloadRecord record = item.downloadRecords.get(downloadId);
        if (record == null || TextUtils.isEmpty(record.localUri)) {
            return;
        }
        String path = record.localPath();
        if (DEBUG) {
            Log.d(TAG, "play " + path);
        }
        // localPath may give null, which is handled the same way as a file that is gone.
        if (path != null && new File(path).exists()) {
            Utility.playLocalVideoDirectly(this, path, null, record.mimeType, item.title, null, false);
            // The download is marked played first, then the episode is marked read in the
            // background with a listener bound to this screen.
            VideoDownloadDBControl.getInstance(getApplicationContext()).markPlayed(downloadId);
            if (item.videoId != null) {
                VideoDownloadDBControl.getInstance(getApplicationContext())
                        .setEpisodeReadAsync(item.videoId, true, new DownloadFinishedListener(this));
            }
        } else {
            // The positive button hands the item to DeleteDownloadListener, and the negative
            // button hands this screen to CancelDialogListener.
            new AlertDialogView.AlertDialogBuilder(this)
                    .setTitle(R.string.video_download_file_non_exist_title)
                    .setMessage(R.string.video_download_file_non_exist_desc)
                    .setPositiveButton(R.string.ok, new DeleteDownloadListener(this, item))
                    .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
                    .show();
        }
    }

    /** Turns edit mode on or off: the select bar shows and rows get check boxes. */
    protected void setEditMode(boolean editMode) {
        // The flag is set before the views change, so the edit button's next click reads the new
        // state.
        mEditMode = editMode;
        if (mEditBar != null) {
            mEditBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        BdActionBar actionBar = getBdActionBar();
        if (actionBar != null) {
            actionBar.setRightTxtZone1Text(editMode ? R.string.video_download_edit_done : R.string.download_top_bar_edit);
        }
        // Leaving edit mode always drops the selection, so coming back into it starts with no rows
        // selected.
        if (!editMode) {
            resetSelection();
        }
        onEditStateChanged(editMode);
    }

    protected void exitEditMode() {
        setEditMode(false);
    }

    /** Clears every selection and the select-all box. */
    protected void resetSelection() {
        // Only views that already exist are reset. The adapter may still be null here.
        if (downloadedAdapter != null) {
            downloadedAdapter.setAllSelected(false);
        }
        setSelectAllChecked(false);
        setDeleteButtonEnabled(false);
        updateSelectedCount(0);
    }

    protected void onEditStateChanged(boolean isEditState) {
        if (downloadedAdapter != null) {
            downloadedAdapter.setSelectionMode(isEditState);
            downloadedAdapter.notifyDataSetChanged();
        }
    }

    protected void onSelectAll(boolean isSelected) {
        downloadedAdapter.setAllSelected(isSelected);
        int selected = downloadedAdapter.getSelectedCount();
        setDeleteButtonEnabled(selected > 0);
        updateSelectedCount(selected);
    }

    /** Deletes the downloads of every selected video, with their files. */
    protected void onDeleteClick(View view) {
        // Read before the selection is cleared below, because setAllSelected(false) would change
        // the answer.
        boolean isAllSelected = downloadedAdapter.isAllSelected();
        Set<String> vids = downloadedAdapter.getSelectedKeys();
        // Gathers the download ids of each row whose video id is selected. For example, two
        // selected series with 3 and 2 downloads give 5 ids.
        java.util.ArrayList<Long> ids = new java.util.ArrayList<Long>();
        for (int i = 0; i < downloadedAdapter.getCount(); i++) {
            VideoDownloadItem item = (VideoDownloadItem) downloadedAdapter.getItem(i);
            if (item != null && vids.contains(item.videoId)) {
                ids.addAll(item.downloadIds);
            }
        }
        long[] idArray = new long[ids.size()];
        for (int i = 0; i < idArray.length; i++) {
            idArray[i] = ids.get(i);
        }
        // Passes both the download ids and the selected video ids. The rows stay in the adapter
        // here; only the selection is cleared.
        VideoDownloadDBControl.getInstance(this).deleteDownloads(true, idArray,
                vids.toArray(new String[vids.size()]));
        downloadedAdapter.setAllSelected(false);
        updateSelectedCount(0);
        setDeleteButtonEnabled(false);
        // Only deleting every row leaves edit mode. A partial delete stays in edit mode with
        // nothing selected.
        if (isAllSelected) {
            exitEditMode();
        }
    }

    protected void setEditButtonEnabled(boolean enabled) {
        BdActionBar actionBar = getBdActionBar();
        if (actionBar != null) {
            actionBar.setRightTxtZone1Enable(enabled);
        }
    }

    protected void setSelectAllChecked(boolean checked) {
        if (mSelectAll != null) {
            mSelectAll.setChecked(checked);
        }
    }

    protected void setDeleteButtonEnabled(boolean enabled) {
        if (mDeleteButton != null) {
            mDeleteButton.setEnabled(enabled);
        }
    }

    /** Shows the number of selected rows on the delete button, as "Delete (2)". */
    protected void updateSelectedCount(int count) {
        if (mDeleteButton != null) {
            String text = getString(R.string.delete);
            // A count of 0 shows the bare label, and a count of 2 appends " (2)" to it.
            mDeleteButton.setText(count > 0 ? text + " (" + count + ")" : text);
        }
    }
}
