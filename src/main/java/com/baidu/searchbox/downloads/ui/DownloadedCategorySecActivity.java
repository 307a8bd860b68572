/*
 * Lists the finished downloads of one category, with an edit mode whose selected ids feed a delete
 * confirmation dialog. The category comes from the intent, falls back to 5 when unmapped, and
 * picks a row of the three resource tables through categoryIndexMap for the title and empty-state
 * text. requestDataRefresh posts message 1, carrying the category, to a handler bound to a
 * background HandlerThread. notifyDownloadedDataChange and notifyVideoTimeDataChange push
 * downloadItems and videoItems into the adapter. The edit callbacks keep selectedIds, each item's
 * selected flag and the adapter's select mode in step.
 */
package com.baidu.searchbox.downloads.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.EditableBaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.newtips.NewTipsUiHandler;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdActionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves as the adapter's selection and item-action listener. Subclasses can override
 * addAppSearchHeader, which runs before the adapter is attached, and setEmptyView, which handles
 * an empty item list.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DownloadedCategorySecActivity extends EditableBaseActivity implements View.OnTouchListener,
        DownloadedListAdapter.SelectionListener, DownloadedListAdapter.ItemActionListener {

    static final boolean DEBUG = AppRuntime.DEBUG & true;

    private HandlerThread updateThread;
    protected ListView listView;
    protected View mEmptyView;
    private BdActionBar mTitleBar;
    private BroadcastReceiver downloadReceiver;
    private DataObserver downloadObserver;
    protected DownloadedListAdapter listAdapter;
    private boolean enterFromLauncher = false;
    private boolean enterFromNotification = false;
    boolean editMode = false;
    private boolean pendingEditFlag = false;
    /**
     * Bound to the looper of the current update thread. startUpdateThread replaces it, so it stays
     * null until onCreate has started the first thread.
     */
    Handler updateHandler;
    /**
     * After readIntentExtras or onNewIntent this holds a key of categoryIndexMap, because unmapped
     * values become 5. The table lookups rely on that: get on a missing key returns null, and
     * unboxing that null throws.
     */
    long mCategory;
    /**
     * Holds the ids picked in edit mode. As a set it ignores duplicates, and refreshSelectionState
     * compares its size with downloadItems.size() to decide all-selected.
     */
    Set<Long> selectedIds = new HashSet<Long>();
    protected ArrayList<DownloadItemInfo> downloadItems = new ArrayList<DownloadItemInfo>();
    ArrayList<VideoInfo> videoItems = new ArrayList<VideoInfo>();
    private String titleText;
    private long[][] titleResTable = null;
    private long[][] emptyTextResTable = null;
    private long[][] emptyDescResTable = null;
    /**
     * Maps a category to its row in the three resource tables. It is filled in onCreate, which
     * also points category 8 at the row of 5.
     */
    private HashMap<Long, Integer> categoryIndexMap = null;
    private NewTipsUiHandler mNewTipsUiHandler;
    /**
     * Set by prepareOpen and cleared in onResume; while it is true, onPause skips
     * deleteCheckedItems.
     */
    private boolean skipSaveFlag = false;

    /**
     * Created with the instance, before onCreate runs. notifyDeleteSelectionChanged sends it
     * message 7.
     */
    Handler uiHandler = new DownloadedCategorySecHandler(this);

    /**
     * Per-item video timing: duration in whole seconds and a playback position, with -1 meaning
     * not known.
     */
    class VideoInfo {
        long mId;
        int duration = -1;
        int playbackPosition = -1;

        public VideoInfo() {
        }

        void copyFrom(VideoInfo info) {
            mId = info.mId;
            duration = info.duration;
            playbackPosition = info.playbackPosition;
        }
    }
    
    /**
     * The three tables must keep the same row order, because all of them are indexed by the row
     * position that onCreate derives from titleResTable. Its keys are the download categories (0
     * video, 1 music, 2 picture, 3 app, 4 document, 5 other, 6 novel), as the category grid uses;
     * the other two are read by row only, so their first column is not read.
     */
    private void initResourceTables() {
        titleResTable = new long[][] {
                {
                        5, R.string.localdownloadpage_title_all
                }, {
                        3, R.string.localdownloadpage_title_apk
                }, {
                        1, R.string.localdownloadpage_title_music
                }, {
                        0, R.string.localdownloadpage_title_video
                }, {
                        2, R.string.localdownloadpage_title_pic
                }, {
                        6, R.string.localdownloadpage_title_novel
                }, {
                        4, R.string.localdownloadpage_title_doc
                }
        };

        // Row positions line up with titleResTable, e.g. row 5 pairs the novel title with
        // empty_novel and empty_novel_desc.
        emptyTextResTable = new long[][] {
                {
                        0, R.string.local_download_empty_all
                }, {
                        1, R.string.local_download_empty_apk
                }, {
                        2, R.string.local_download_empty_music
                }, {
                        3, R.string.local_download_empty_video
                }, {
                        4, R.string.local_download_empty_image
                }, {
                        6, R.string.local_download_empty_novel
                }, {
                        5, R.string.local_download_empty_doc
                }
        };

        emptyDescResTable = new long[][] {
                {
                        0, R.string.local_download_empty_all_desc
                }, {
                        1, R.string.local_download_empty_apk_desc
                }, {
                        2, R.string.local_download_empty_music_desc
                }, {
                        3, R.string.local_download_empty_video_desc
                }, {
                        4, R.string.local_download_empty_image_desc
                }, {
                        6, R.string.local_download_empty_novel_desc
                }, {
                        5, R.string.local_download_empty_doc_desc
                }
        };
        
    }

    @Override
    // CHECKSTYLE IGNORE 1 LINES
    protected void onCreate(Bundle savedInstanceState) {
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        super.onCreate(savedInstanceState);
        // A blocked intent returns before the tables, the map, the receiver and the update thread
        // are set up.
        if (IntentUtils.isIntentBlocked(this)) {
            return;
        }
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        setContentView(R.layout.downloaded_category_sec_activity);
        // The tables must exist before the loop below reads titleResTable.
        initResourceTables();
        categoryIndexMap = new HashMap<Long, Integer>();
        // Maps each category to its row position, for example 5→0, 3→1 and 4→6.
        for (int i = 0; i < titleResTable.length; i++) {
            categoryIndexMap.put(titleResTable[i][0], i);
        }

        // category 8 shares the table entry of category 5
        int index = categoryIndexMap.get(5L);
        categoryIndexMap.put(8L, index);

        // Order matters: readIntentExtras checks mCategory against categoryIndexMap, and initView
        // looks up the title and empty texts by mCategory.
        readIntentExtras();
        initView();
        // The receiver lives from here until onDestroy, while the download observer is attached
        // only between onResume and onPause.
        registerDownloadReceiver();
        startUpdateThread();
        // The tips handler is registered in onResume and unregistered in onPause.
        mNewTipsUiHandler = new DownloadActivity.NewTipsHandler();
        mNewTipsUiHandler.addNode(NewTipsNodeID.DownloadActivity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (IntentUtils.isNewIntentBlocked(intent)) {
            return;
        }
        super.onNewIntent(intent);
        // Clearing the cached title makes setupTitleBar look up the title of the new category.
        titleText = null;
        mCategory = intent.getLongExtra("category_type", 0);
        // A category without a table row is listed as other files (5), like category 8.
        if (!categoryIndexMap.containsKey(mCategory)) {
            mCategory = 5;
        }
        enterFromLauncher = intent.getBooleanExtra("enter_from_launcher", false);
        enterFromNotification = intent.getBooleanExtra("extra_enter_from_notification_key", false);
        // The statistics event fires only when a launcher entry opens category 6.
        if(enterFromLauncher && mCategory == 6){
            StatisticsHelper.onEvent(this, "014601");
        }
        // initView builds a fresh list and adapter for the new category; then a new update thread
        // replaces the old one.
        initView();
        // The old thread ends once the work already queued on it is done.
        updateThread.quitSafely();
        startUpdateThread();
    }

    private void startUpdateThread() {
        // Each call creates a new thread and rebinds updateHandler to its looper. onNewIntent quits
        // the previous thread first, and onDestroy quits whichever thread is current.
        updateThread = new HandlerThread("UpdateDownloadedDataThread");
        updateThread.start();
        updateHandler = new CategoryMessageHandler(this, updateThread.getLooper());
    }
    
    final void requestDataRefresh() {
        // Removing any pending message 1 first collapses repeated requests into one. The category
        // travels in arg1, e.g. category 6 posts what=1, arg1=6.
        updateHandler.removeMessages(1);
        Message msg = updateHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = (int) mCategory;
        updateHandler.sendMessage(msg);
    }

    final ArrayList<DownloadItemInfo> queryDownloadsByCategory(int category) {
        return SearchBoxDownloadManager.getInstance(this).queryByCategory(category);
    }

    /**
     * Returns one VideoInfo per input item, in the same order, so entries match downloadList by
     * index. Only .mp4 and .3gp names are probed; other items, and any item that fails to load,
     * keep duration -1. One MediaPlayer is reused for all items and released after the loop, and
     * prepare blocks while each file is read.
     */
    final ArrayList<VideoInfo> loadVideoDurations(ArrayList<DownloadItemInfo> downloadList) {
        ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
        MediaPlayer mediaPlayer = new MediaPlayer();
        for (DownloadItemInfo item : downloadList) {
            VideoInfo info = new VideoInfo();
            info.mId = item.mId;
            try {
                if (isVideoFile(item.mFileName)) {
                    // Returns the player to the idle state so this item can call setDataSource on
                    // the same instance, even when the previous item failed to load or prepare.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(item.url);
                    mediaPlayer.prepare();
                    // getDuration reports milliseconds and integer division truncates, e.g. 95500
                    // becomes 95 seconds.
                    info.duration = (int) (mediaPlayer.getDuration() / 1000);
                }
            } catch (IllegalArgumentException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (IllegalStateException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            // The entry is added even when probing failed, so a returned list has the same length
            // as downloadList.
            videoList.add(info);
        }
        mediaPlayer.release();
        return videoList;
    }

    /**
     * Matching ignores case, e.g. "Clip.MP4" counts as a video, while "clip.mkv" and a null name
     * do not.
     */
    private boolean isVideoFile(String filename) {
        if (filename != null) {
            filename = filename.toLowerCase();
            if (filename.endsWith(".mp4") || filename.endsWith(".3gp")) {
                return true;
            }
        }
        return false;
    }

    final void notifyDownloadedDataChange() {
        if (DEBUG) {
            Log.d("DownloadedCategorySecActivity", "notifyDownloadedDataChange");
        }
        // A null or empty list goes to setEmptyView, which subclasses may override, and hides the
        // right action text. Otherwise the list is shown with the current edit mode and items.
        if(downloadItems!=null&&downloadItems.size()!=0) {
            listView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            setRightTextVisible(true);
            listAdapter.setSelectMode(editMode);
            listAdapter.setItems(downloadItems);
            listAdapter.notifyDataSetChanged();
        }else {
            setEmptyView();
            setRightTextVisible(false);
        }

        // Runs in both branches so that, in edit mode, the all-selected state and the delete count
        // follow the new data.
        refreshSelectionState();
    }

    protected void setEmptyView(){
        mEmptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Pushes the current videoItems into the adapter and redraws the rows.
     */
    final void notifyVideoTimeDataChange() {
        if (DEBUG) {
            Log.d("DownloadedCategorySecActivity", "notifyVideoTimeDataChange");
        }

        listAdapter.setVideoTimes(videoItems);
        listAdapter.notifyDataSetChanged();
    }

    private void initView() {
        setupTitleBar();
        initContentView();
    }

    private void setupTitleBar() {
        mTitleBar = getBdActionBar();
        if (TextUtils.isEmpty(titleText)) {
            // The row comes from categoryIndexMap, e.g. category 6 reads row 5, the novel title,
            // and category 8 reads row 0, the "all" title.
            titleText = getString((int) titleResTable[categoryIndexMap.get(mCategory)][1]);
        }
        mTitleBar.setTitle(titleText);
        mTitleBar.setTitleAlignment(1);

        int actionbarTxtWidth = getResources().getDimensionPixelOffset(
                R.dimen.bookmark_actionbar_txt_width);
        int actionbarTxtHeight = getResources().getDimensionPixelOffset(
                R.dimen.bookmark_actionbar_txt_height);


        mTitleBar.setTxtZoneBackgroundMinimumWidth(actionbarTxtWidth);
        mTitleBar.setTxtZoneBackgroundMinimumHeight(actionbarTxtHeight);

        // The right action text starts hidden; notifyDownloadedDataChange shows it once items
        // exist.
        setRightTextVisible(false);
    }

    @Override
    protected void onActionBarBackPressed(){
        // Runs the same updateTypeByIds pass as onPause before leaving. When the screen was opened
        // from the launcher or a notification, MainActivity is started with the HOME action before
        // the normal back handling.
        deleteCheckedItems();
        if (enterFromLauncher || enterFromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction("com.baidu.searchbox.action.HOME");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }
        super.onActionBarBackPressed();
    }

    final void refreshSelectionMode() {
        if (editMode) {
           enterEditMode();
        } else {
            exitEditMode();
        }
    }

    /**
     * Acts only in edit mode and compares counts only: 3 selected of 3 items sets all-selected, 2
     * of 3 clears it, and 0 of 0 also counts as all-selected.
     */
    private void refreshSelectionState() {
        if (editMode) {
            if (selectedIds.size() == downloadItems.size()) {
                setAllSelected(true);
            } else {
                setAllSelected(false);
            }
            updateDeleteCount(selectedIds.size());
        }

    }

    private void initContentView() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = null;
        // For category 2 nothing is inflated here: the container keeps its current children, and
        // the list, empty view and adapter fields keep their previous values.
        if (mCategory != 2) {
            layout = inflater.inflate(R.layout.downloaded_list_content, null, false);
            mEmptyView = layout.findViewById(R.id.empty);
            TextView textView = (TextView) layout.findViewById(R.id.empty_escription);
            TextView DescTextView = (TextView) layout.findViewById(R.id.empty_view_description);

            String emptyText = getString((int) emptyTextResTable[categoryIndexMap.get(mCategory)][1]);
            String emptyDesc = getString((int) emptyDescResTable[categoryIndexMap.get(mCategory)][1]);

            textView.setText(emptyText);
            DescTextView.setText(emptyDesc);

            // A new adapter is made on each call, so after onNewIntent it is bound to the new
            // category.
            listAdapter = new DownloadedListAdapter(this, mCategory);
            listAdapter.setSelectionListener(this);
            listAdapter.setActionListener(this);

            listView = (ListView) layout.findViewById(R.id.downloaded_category_listview);
            // The header hook runs before setAdapter because ListView on older platform versions
            // accepts header views only before an adapter is set.
            addAppSearchHeader();
            listView.setAdapter(listAdapter);
        }
        LinearLayout listContainer = (LinearLayout) findViewById(R.id.layout_for_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        if (layout != null) {
            // Clearing the container first keeps repeated initView calls from stacking layouts.
            listContainer.removeAllViews();
            listContainer.addView(layout, params);
        }

        }

    protected void addAppSearchHeader(){}

    final void notifyDeleteSelectionChanged() {
        // onDelete calls this after it adds the id to selectedIds.
        uiHandler.sendEmptyMessage(7);
    }

    protected void showDeleteConfirmDialog(){
        String dialogMessage;
        // Both branches fill in the count by a literal replace of "%s", e.g. 3 selected ids turn
        // "%s" into "3". Only the string used differs for category 6.
        if (mCategory == 6) {
            dialogMessage = getString(R.string.dialog_delete_selected_novel_items);
            dialogMessage = dialogMessage.replace("%s", String.valueOf(selectedIds.size()));
        } else {
            dialogMessage = getString(R.string.dialog_delete_selected_items);
            dialogMessage = dialogMessage.replace("%s", String.valueOf(selectedIds.size()));
        }
        // The positive button gets a DialogClickListener built on this activity; the negative
        // button has no listener.
        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle((R.string.dialog_delete_tips))
                .setMessage(dialogMessage)
                .setPositiveButton(
                        R.string.delete,
                        new DialogClickListener(this))
                .setNegativeButton(
                        AlertDialogView.AlertDialogBuilder.NEGATIVE_BUTTON_TEXT,
                        null).show(true);
    }
    
    private void readIntentExtras() {
        Intent intent = getIntent();

        // finish() only schedules the close and the method goes on. An intent that lacks the extra
        // reads the default category 0.
        if (intent == null || !intent.hasExtra("category_type")) {
            finish();
        }

        if (intent != null) {
            mCategory = intent.getLongExtra(
                    "category_type", 0);
            if (!categoryIndexMap.containsKey(mCategory)) {
                mCategory = 5;
            }
            enterFromLauncher = intent.getBooleanExtra("enter_from_launcher", false);
            enterFromNotification = intent.getBooleanExtra("extra_enter_from_notification_key", false);
            if(enterFromLauncher && mCategory == 6){
                StatisticsHelper.onEvent(this, "014601");
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterDownloadReceiver();
        // quit() drops messages still queued on the update thread instead of running them.
        updateThread.quit();
        super.onDestroy();
    }

    private void deleteCheckedItems() {
        // Collects the ids of items whose paused flag is set and applies updateTypeByIds with type
        // 0, the same update markRead makes for one id. With no such items, an empty array is
        // passed.
        ArrayList<Long> ids = new ArrayList<Long>();
        for (DownloadItemInfo item : downloadItems) {
            if (item.paused) {
                ids.add(item.mId);
            }
        }

        long[] idArray = new long[ids.size()];
        for (int i = 0; i < idArray.length; i++) {
            idArray[i] = ids.get(i);
        }

        SearchBoxDownloadControl.getInstance(this).updateTypeByIds(0, idArray);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests a reload of the current category.
        requestDataRefresh();
        skipSaveFlag = false;
        SearchBoxDownloadControl control = SearchBoxDownloadControl.getInstance(getApplicationContext());
        // onPause nulls the observer, so it is created again here and added once per resume.
        if (downloadObserver == null) {
            downloadObserver = new DownloadObserver(this);
        }
        control.getTaskManager().getObservable().addObserver(downloadObserver);

        mNewTipsUiHandler.register();
    }

    final void dispatchUiIntent(Object args) {
        // Only Intent arguments are forwarded. runOnUiThread runs the task at once when already on
        // the main thread and posts it otherwise.
        if (args != null && (args instanceof Intent)) {
            runOnUiThread(new DownloadCompleteRunnable(this, args));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Skipped when prepareOpen has run since the last resume.
        if (!skipSaveFlag) {
            deleteCheckedItems();
        }
        SearchBoxDownloadControl control = SearchBoxDownloadControl.getInstance(getApplicationContext());
        if (downloadObserver != null) {
            control.getTaskManager().getObservable().deleteObserver(downloadObserver);
            // Nulling the observer makes the next onResume create and add a fresh one.
            downloadObserver = null;
        }

        mNewTipsUiHandler.unregister();
    }

    private void registerDownloadReceiver() {
        downloadReceiver = new StoryProgressReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.story.progress.UPDATE");
        registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's own handling.
        return false;
    }

    @Override
    public void onSelectModeChanged(boolean selectMode) {
        // Whatever selectMode is passed, this enters edit mode with an empty selection.
        editMode = true;
        selectedIds.clear();
        refreshSelectionMode();
    }

    @Override
    public void onItemSelected(DownloadItemInfo item) {
        // Keeps selectedIds in step with the item's flag. Adding an id twice, or removing one that
        // is absent, has no effect.
        if (item.isSelected()) {
            selectedIds.add(item.mId);
        } else {
            selectedIds.remove(item.mId);
        }
        refreshSelectionState();
    }

    @Override
    public void onDelete(long downloadId) {
        // The id joins any ids already selected before message 7 is sent.
        selectedIds.add(downloadId);
        notifyDeleteSelectionChanged();
    }

    @Override
    public void onRestart(long downloadId) {
        // Restarts the download through the download manager, then requests a reload.
        SearchBoxDownloadManager.getInstance(this).restartDownload(downloadId);
        requestDataRefresh();
    }

    @Override
    public void markRead(long downloadId) {
        SearchBoxDownloadControl.getInstance(this).updateTypeByIds(0, new long[]{downloadId});
    }

    @Override
    public void prepareOpen() {
        // Keeps the next onPause from running deleteCheckedItems; onResume clears the flag again.
        skipSaveFlag = true;
    }

    @Override
    protected void onContextActionBarCreated(View contextMenu) {
        super.onContextActionBarCreated(contextMenu);
            // The confirmation dialog appears only when at least one id is selected.
            if (!selectedIds.isEmpty()) {
                showDeleteConfirmDialog();
            }
    }

    @Override
    protected void onEditableChanged(boolean editable) {
        super.onEditableChanged(editable);
        // Turning on adds every item id without clearing the set first, while turning off clears
        // it. In both cases each item's flag is set to match before the adapter redraws.
        if (!editable) {
            selectedIds.clear();
        }
        for (DownloadItemInfo item : downloadItems){
            item.setSelected(editable);
            if (editable) {
                selectedIds.add(item.mId);
            }
        }
        refreshSelectionState();
        listAdapter.setSelectMode(editMode);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onEditModeChanged(boolean editMode) {
        super.onEditModeChanged(editMode);
        // Leaving edit mode clears selectedIds and every item's flag, so entering it again starts
        // with nothing selected.
        if (editMode) {
            this.editMode = true;
            refreshSelectionMode();
            listAdapter.setSelectMode(this.editMode);
            listAdapter.notifyDataSetChanged();
            refreshSelectionState();
        } else {
            this.editMode = false;
            refreshSelectionMode();
            selectedIds.clear();
            for (DownloadItemInfo item : downloadItems) {
                item.setSelected(false);
            }
            refreshSelectionState();
            listAdapter.setSelectMode(this.editMode);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getToolBarStyle() {
        return -1;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return -1;
    }
}
