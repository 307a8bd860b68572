/*
 * Two-tab download screen. The first page lists visible downloads from a DownloadManager cursor
 * through DownloadingAdapter, with a checkbox edit mode and a delete confirmation dialog. The
 * second page shows downloaded categories in a grid above a storage bar. Checked ids live in
 * selectedIds, which the adapter reads and updates through the DownloadSelectListener callbacks,
 * and count changes prune that set against the cursor while the dialog is showing. onCreate must
 * parse the intent before building views, and it registers three broadcast receivers that
 * onDestroy unregisters; the new-tips observers follow onResume and onPause.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.EditableBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.newtips.NewTipsUiHandler;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.StorageProgressLayout;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.searchbox.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadActivity extends EditableBaseActivity implements
        DownloadingItem.DownloadSelectListener {
    /**
     * Package-visible so classes in this package can share the flag.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Opened in initDownloadingTab, reassigned by requery and closed in onDestroy. A null cursor
     * is treated as an empty list everywhere.
     */
    Cursor mCursor;
    private DownloadManager mDownloadManager;
    BdActionBar mTitleBar;
    private View mEmptyView;

    private ListView downloadingListView;
    /**
     * Index 0 is the downloading page and index 1 the downloaded page, matching the order the tabs
     * are added in.
     */
    List<View> pageViews;
    public static class NewTipsHandler extends NewTipsUiHandler {

        @Override
        protected boolean isNodeAvailable(NewTipsNodeID id) {
            // Handles only the DownloadActivity node.
            return NewTipsNodeID.DownloadActivity == id;
        }

    }

    private DownloadNewTips newTipsObserver;

    private BdPagerTabHost tabHost;
    DownloadingAdapter downloadingAdapter;
    DownloadedCategoryAdapter downloadedAdapter;

    private TabItem downloadingTab;
    private TabItem downloadedTab;
    /**
     * Set from the intent; when true, the screen opens on the downloaded tab.
     */
    private boolean enterCompletedTab;


    private StorageProgressLayout storageProgressLayout;
    private AlertDialogView deleteDialog;
    private Handler mHandler;

    /**
     * Holds the _id values of checked downloading rows. It is emptied whenever edit mode is left.
     */
    Set<Long> selectedIds;

    private AdapterView.OnItemClickListener itemClickListener;
    private BroadcastReceiver mAppCompleteReceiver;
    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver mVideoContinueReceiver;
    private NewTipsUiHandler mNewTipsUiHandler;

    public DownloadActivity() {
        enterCompletedTab = false;
        // The Handler binds to the constructing thread's looper, and it is later passed to
        // DownloadedCategoryAdapter.
        mHandler = new Handler();
        selectedIds = new HashSet<Long>();
        newTipsObserver = new DownloadNewTips();
        // Listeners and receivers are created here with a reference to this activity, so they
        // exist before onCreate registers them.
        itemClickListener = new CategoryItemClickListener(this);
        mAppCompleteReceiver = new AppCompleteReceiver(this);
        connectivityReceiver = new ConnectivityReceiver(this);
        mVideoContinueReceiver = new VideoContinueReceiver(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNextPendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        // Runs before initView because initTabs uses enterCompletedTab to pick the first tab.
        parseIntent(getIntent());
        initView();
        registerAppDownloadReceiver();
        registerConnectivityReceiver();
        registerVideoDownloadReceiver();
        mNewTipsUiHandler = new NewTipsHandler();
        // The node is added once here; the handler is registered and unregistered in onResume and
        // onPause.
        mNewTipsUiHandler.addNode(NewTipsNodeID.DownloadActivity);
    }

    private void parseIntent(Intent intent) {
        if (DEBUG) {
            Log.v("DownloadActivity", "parse intent");
        }
        if (intent != null) {
            // An absent extra yields false.
            enterCompletedTab = intent.getBooleanExtra(
                    "EXTRA_ENTER_COMPLETED_TAB", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registerObservers ends by calling refreshNewTipsState, so tip state is refreshed on
        // every resume.
        newTipsObserver.registerObservers();
        mNewTipsUiHandler.register();
        refreshStorageProgress();
    }

    private void refreshStorageProgress() {
        if (storageProgressLayout != null) {
            storageProgressLayout.refreshStorage();
        }
    }

    final void refreshNewTipsState() {
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new DownloadLoadRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        newTipsObserver.unregisterObservers();
        mNewTipsUiHandler.unregister();
    }

    private void initView() {
        initTitleBar();
        initTabs();
    }

    private void initTitleBar() {
        setActionBarTitle(R.string.download_top_title);
        // mTitleBar has to be set here, before initTabs, because showYunEntry dereferences it.
        mTitleBar = getBdActionBar();
        int leftPadding = getResources().getDimensionPixelOffset(
                R.dimen.bookmark_actionbar_txt_width);
        int downloadHeight = getResources().getDimensionPixelOffset(
                R.dimen.bookmark_actionbar_txt_height);
        mTitleBar
                .setTxtZoneBackgroundMinimumWidth(leftPadding);
        mTitleBar
                .setTxtZoneBackgroundMinimumHeight(downloadHeight);
    }

    @Override
    protected void onEditableChanged(boolean isEditable) {
        super.onEditableChanged(isEditable);
        // Turning on selects every cursor row, while turning off clears the set. In both cases the
        // delete count shown is the resulting set size.
        if (isEditable) {
            downloadingAdapter.setAllSelected(true);
            selectAllIds();
            downloadingAdapter.notifyDataSetChanged();
        } else {
            selectedIds.clear();
            downloadingAdapter.setAllSelected(false);
            downloadingAdapter.notifyDataSetChanged();
        }
        updateDeleteCount(selectedIds.size());

    }

    @Override
    protected void onEditModeChanged(boolean isEditMode) {
        super.onEditModeChanged(isEditMode);
        // Leaving edit mode also clears the selection and the adapter's all-selected flag.
        if (isEditMode) {
            downloadingAdapter.setShowCheckBox(true);
            downloadingAdapter.notifyDataSetChanged();
        } else {
            selectedIds.clear();
            downloadingAdapter.setShowCheckBox(false);
            downloadingAdapter.setAllSelected(false);
            downloadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onContextActionBarCreated(View view) {
        super.onContextActionBarCreated(view);
        // The delete dialog opens only when at least one row is checked.
        if (selectedIds.size() > 0) {
            showDeleteDialog();
        }
    }

    @Override
    protected void onActionBarBackPressed() {
        setResult(RESULT_OK);
        super.onActionBarBackPressed();
    }

    final void showYunEntry() {
        // Without the DeviceUtils check passing, the title bar is left unchanged.
        if (DeviceUtils.isYunEntryEnabled(getApplicationContext())) {
            mTitleBar
                    .setRightTxtZone1Text(R.string.mymsg_actionbar_yun);
            mTitleBar.setRightTxtZone1OnClickListener(new DownloadHelpClickListener(
                    this));
        }
    }

    private void initTabs() {
        LayoutInflater inflater = getLayoutInflater();
        // The downloading page is wired up first; this creates mCursor, which the tab choice below
        // reads.
        View downloadingGroup = inflater.inflate(R.layout.downloading_tab,
                null);
        initDownloadingTab(downloadingGroup);

        pageViews = new ArrayList<View>();
        pageViews.add(downloadingGroup);

        View CompletedGroup = inflater.inflate(R.layout.downloaded_tab,
                null);
        pageViews.add(CompletedGroup);
        initDownloadedTab(CompletedGroup);
        downloadingTab = new TabItem().setTitle(getString(R.string.downloading));
        downloadedTab = new TabItem().setTitle(getString(R.string.download_done));

        tabHost = (BdPagerTabHost) findViewById(R.id.download_tabhost);
        tabHost.addTab(downloadingTab);
        tabHost.addTab(downloadedTab);
        tabHost.setTabTextSize(getResources()
                .getDimensionPixelSize(R.dimen.download_sub_title));
        tabHost.setPageIndicatorDrawable(R.drawable.download_tab_indi);
        tabHost.setTabTextColor(getResources().getColorStateList(
                R.color.msg_tab_item_textcolor));
        tabHost.setTabBarBackground(
                R.drawable.bookmark_history_head);
        tabHost.setTabBarEnabled(true);

        // With the extra set, the tab index is 1. Otherwise a cursor with rows, say 3, keeps tab 0
        // and shows the right text, while an empty or null cursor also falls to tab 1.
        int currentIndex = 0;
        if (enterCompletedTab) {
            currentIndex = 1;
            showYunEntry();
        } else {
            if (mCursor != null && mCursor.getCount() > 0) {
                int leftPadding = getResources().getDimensionPixelOffset(
                        R.dimen.bookmark_actionbar_txt_width);
                mTitleBar
                        .setTxtZoneBackgroundMinimumWidth(leftPadding);
                setRightTextVisible(true);
            } else {
                currentIndex = 1;
                showYunEntry();
            }
        }

        tabHost.setTabChangeListener(new DownloadPageSelectedListener(this));

        // The chosen index goes in with the pager adapter so paging starts on that tab.
        tabHost.setPagerAdapter(new DownloadPagerAdapter(this), currentIndex);
    }

    private void initDownloadingTab(View downloadingGroup) {
        mEmptyView = downloadingGroup.findViewById(R.id.empty);
        mDownloadManager = new DownloadManager(this.getContentResolver(),
                this.getPackageName());
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        // The first query asks only for visible downloads, ordered by _id; requery additionally
        // sets setIncludeRunning.
        mCursor = mDownloadManager.query(query.setOnlyVisible(true)
                .orderBy("_id", 2));
        downloadingListView = (ListView) downloadingGroup
                .findViewById(R.id.downloading);

        // The adapter gets this activity as its DownloadSelectListener.
        downloadingAdapter = new DownloadingAdapter(getApplicationContext(),
                mCursor, this);
        downloadingListView.setAdapter(downloadingAdapter);

        // Has to follow the mCursor and mEmptyView assignments above.
        updateEmptyView();

    }

    private void initDownloadedTab(View completedGroup) {
        final GridView gridView = (GridView) completedGroup
                .findViewById(R.id.downloaded_gridview);
        downloadedAdapter = new DownloadedCategoryAdapter(this, getLayoutInflater(),
                mHandler);

        gridView.setAdapter(downloadedAdapter);
        // Grid clicks go to the CategoryItemClickListener created in the constructor.
        gridView.setOnItemClickListener(itemClickListener);

        storageProgressLayout = (StorageProgressLayout) completedGroup
                .findViewById(R.id.storage_progress_layout);
    }

    final void updateEmptyView() {
        // An empty or null cursor shows the empty view, leaves edit mode and dismisses any delete
        // dialog.
        if (mCursor != null && mCursor.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            setEditMode(false);
            dismissDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // Header text, the count, then tail text; with 3 rows checked the count part is "3".
        String msg = getString(R.string.download_delete_downloading_header)
                + selectedIds.size()
                + getString(R.string.download_delete_downloading_tail);
        // Kept in a field so refreshDeleteDialogMessage can rewrite its text and
        // dismissDeleteDialog can close it.
        deleteDialog = new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.download_delete_title)
                .setMessage(msg)
                .setPositiveButton(R.string.delete,
                        new DownloadDeleteConfirmListener(this))
                .setNegativeButton(AlertDialogView.AlertDialogBuilder.NEGATIVE_BUTTON_TEXT,
                        null).show(true);
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            // Cleared so later refreshes and prunes treat the dialog as gone.
            deleteDialog = null;
        }
    }

    /**
     * Copies the ids into an array sized to the set, in HashSet iteration order, and removes each
     * through the iterator, so the set is empty afterwards. An empty set gives a zero-length
     * array.
     */
    public long[] getAndClearSelectedIds() {
        long[] selectedArray = new long[selectedIds.size()];
        int index = 0;
        Iterator<Long> it1 = selectedIds.iterator();
        while (it1.hasNext()) {
            selectedArray[index++] = it1.next();
            it1.remove();
        }
        return selectedArray;
    }

    public void refreshDeleteDialogMessage() {
        // Does nothing when no dialog has been shown.
        if (deleteDialog != null) {
            String msg = getString(R.string.download_delete_downloading_header)
                    + selectedIds.size()
                    + getString(R.string.download_delete_downloading_tail);
            deleteDialog.setMessage(msg);
        }
    }

    @Override
    public void onItemCheckChanged(long itemId, boolean selected) {
        if (DEBUG) {
            Log.v("DownloadActivity", "on download selection changed");
        }
        // Checking any row enters edit mode, and unchecking one clears the adapter's all-selected
        // flag.
        if (selected) {
            selectedIds.add(itemId);
            setEditMode(true);
        } else {
            selectedIds.remove(itemId);
            downloadingAdapter.setAllSelected(false);
        }
        // All rows count as selected only when the set size equals the row count, for example 5 of
        // 5.
        boolean isAllSelected = mCursor != null
                && selectedIds.size() == mCursor.getCount();
        setAllSelected(isAllSelected);

        updateDeleteCount(selectedIds.size());
    }

    @Override
    public boolean isItemChecked(long id) {
        // Called by the adapter for each row to draw its checkbox state.
        return selectedIds.contains(id);
    }

    final void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            // Entering edit mode is skipped when already editable, while leaving it always hides
            // the checkboxes and clears the selection.
            if (!isEditable()) {
                enterEditMode();
                downloadingAdapter.setShowCheckBox(true);
                downloadingAdapter.notifyDataSetChanged();
            }
        } else {
            exitEditMode();
            downloadingAdapter.setShowCheckBox(false);
            selectedIds.clear();
            downloadingAdapter.notifyDataSetChanged();
        }
    }

    public void onDownloadingCountChanged(int count) {
        if (DEBUG) {
            Log.v("DownloadActivity", "UPDATE downloading title:" + count);
        }
        if (count != 0) {
            // A count of 3 gives the tab title followed by two spaces and "(3)".
            String title = getString(R.string.downloading) + "  ("
                    + String.valueOf(count) + ")";
            downloadingTab.setTitle(title);
            tabHost.layoutTabs();
        } else {
            String title = getString(R.string.downloading);
            downloadingTab.setTitle(title);
            tabHost.layoutTabs();
            // With no downloads left, edit mode is left and the delete dialog is closed.
            setEditMode(false);
            dismissDeleteDialog();
        }
        // Pruning runs before updateEmptyView, and only while the delete dialog is showing.
        pruneSelection();
        updateEmptyView();
    }

    public void onDownloadedCountChanged(int count) {
        // Same title format as the downloading tab, but a zero count has no effect on edit mode.
        if (count != 0) {
            String title = getString(R.string.download_done) + "  ("
                    + String.valueOf(count) + ")";
            downloadedTab.setTitle(title);
            tabHost.layoutTabs();
        } else {
            String title = getString(R.string.download_done);
            downloadedTab.setTitle(title);
            tabHost.layoutTabs();
        }

    }

    @Override
    public void onItemStart(long id) {
        if (DEBUG) {
            Log.v("DownloadActivity", "DELETE DONE TASK:" + id);
        }
        // The started id is dropped from the selection, and the dialog count is then refreshed.
        if (selectedIds.contains(id)) {
            if (DEBUG) {
                Log.v("DownloadActivity", "DELETE ID：" + id);
            }
            selectedIds.remove(id);
        }
        refreshDeleteDialogMessage();
    }

    final void requery() {
        DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
        // Replaces mCursor with a query that also includes running downloads. The adapter is not
        // handed the new cursor here.
        mCursor = mDownloadManager
                .query(query.setOnlyVisible(true).orderBy(
                        "_id", 2).setIncludeRunning(true));
    }

    private void selectAllIds() {
        if (mCursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no _id
            // column.
            int idindex = mCursor.getColumnIndexOrThrow("_id");
            mCursor.moveToFirst();
            while (true) {
                if (mCursor.isAfterLast()) {
                    break;
                }
                long id = mCursor.getLong(idindex);
                // Every row's id is added. The cursor is then moved back to its first row for
                // later readers.
                if (!selectedIds.contains(id)) {
                    selectedIds.add(id);
                }
                mCursor.moveToNext();
            }
            mCursor.moveToFirst();
        }
    }

    private void pruneSelection() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            long beginTime = System.currentTimeMillis();
            // An empty or null cursor returns early and leaves the selection unchanged.
            if (mCursor == null || mCursor.getCount() == 0) {
                return;
            }
            int idindex = mCursor.getColumnIndexOrThrow("_id");
            // Collects every id still in the cursor, so that a selection of {4, 7} against rows
            // {4, 5} is reduced to {4}.
            Map<Long, Long> map = new HashMap<Long, Long>();
            mCursor.moveToFirst();
            while (true) {
                if (mCursor.isAfterLast()) {
                    break;
                }
                Long id = mCursor.getLong(idindex);
                map.put(id, id);
                mCursor.moveToNext();
            }

            for (Iterator<Long> it = selectedIds.iterator(); it.hasNext();) {
                if (!map.containsKey(it.next())) {
                    it.remove();
                }
            }
            if (DEBUG) {
                Log.v("DownloadActivity", "cache selected size:"
                        + selectedIds.size());
            }
            refreshDeleteDialogMessage();
            long endTime = System.currentTimeMillis();
            if (DEBUG) {
                Log.v("DownloadActivity", "update dialog time cost:"
                        + (endTime - beginTime));
            }
            // Moves the cursor back to its first row after the scan.
            mCursor.moveToFirst();
        }
    }

    private void registerAppDownloadReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.baidu.searchbox.download.APP_COMPLETE");
        // Because the filter lists a data scheme, only intents whose data URI uses the
        // "downloadid" scheme are delivered.
        filters.addDataScheme("downloadid");
        registerReceiver(mAppCompleteReceiver, filters);
    }

    private void unregisterAppDownloadReceiver() {
        unregisterReceiver(mAppCompleteReceiver);
    }

    private void registerConnectivityReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filters);
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    private void registerVideoDownloadReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.baidu.searchbox.download.VIDEO_CONTINUE");
        registerReceiver(mVideoContinueReceiver, filters);
    }

    private void unregisterVideoDownloadReceiver() {
        unregisterReceiver(mVideoContinueReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver unregistered below was registered in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two sets must
        // stay paired.
        if (mCursor != null) {
            mCursor.close();
        }
        unregisterAppDownloadReceiver();
        unregisterConnectivityReceiver();
        unregisterVideoDownloadReceiver();
        dismissDeleteDialog();
    }

    @Override
    protected int getToolBarStyle() {
        return -1;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return -1;
    }

    final int getDownloadedCount() {
        // The timing is used only for the debug log.
        long start = System.currentTimeMillis();
        int totalDownload = SearchBoxDownloadManager.getInstance(
                getApplicationContext()).getTotalDownloadedCount();
        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.i("DownloadActivity", "DownloadingObserverale.queryDownloadedTotalCount() cost "
                            + (end - start) + " ms, count="
                            + totalDownload);
        }
        return totalDownload;
    }

    /**
     * Holds the two data observers. They are created and attached in registerObservers, then
     * detached and nulled in unregisterObservers, so every resume attaches fresh instances.
     */
    class DownloadNewTips {

        /**
         * Shadows the activity's DEBUG with the ObservableProvider flag.
         */
        public final boolean DEBUG = ObservableProvider.DEBUG;

        public final String TAG = "News";

        /**
         * Outer activity reference, kept alongside the observers, which are built with this
         * object.
         */
        final DownloadActivity downloadActivity = DownloadActivity.this;

        private DataObserver downloadingObserver;

        private DataObserver downloadedObserver;

        private void registerObservers() {
            if (DEBUG) {
                Log.i(TAG, "DownloadActivity.NewTip.registerObservers()");
            }
            SearchBoxDownloadControl dc = SearchBoxDownloadControl
                    .getInstance(getApplicationContext());
            if (downloadingObserver == null) {
                // downloadingObserver is an UnreadObserver and is attached to the queue manager's
                // observable.
                downloadingObserver = new UnreadObserver(this);
            }
            dc.getQueueManager().getObservable()
                    .addObserver(downloadingObserver);

            if (downloadedObserver == null) {
                // downloadedObserver is a DownloadingObserver and is attached to the task
                // manager's observable.
                downloadedObserver = new DownloadingObserver(this);
            }
            dc.getTaskManager().getObservable()
                    .addObserver(downloadedObserver);
            refreshNewTipsState();
        }

        private void unregisterObservers() {
            if (DEBUG) {
                Log.i(TAG, "DownloadActivity.NewTip.unregisterObservers()");
            }
            SearchBoxDownloadControl dc = SearchBoxDownloadControl
                    .getInstance(getApplicationContext());
            if (downloadingObserver != null) {
                dc.getQueueManager()
                        .getObservable()
                        .deleteObserver(downloadingObserver);
                // Nulled so the next registerObservers builds a new instance instead of re-adding
                // this one.
                downloadingObserver = null;
            }

            if (downloadedObserver != null) {
                dc.getTaskManager().getObservable()
                        .deleteObserver(downloadedObserver);
                downloadedObserver = null;
            }
        }
    }
}
