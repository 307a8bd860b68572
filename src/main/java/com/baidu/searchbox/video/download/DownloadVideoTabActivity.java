/*
 * Hosts a two-page tab screen of video downloads. Page 0 lists downloads still in progress through
 * its own adapter, and page 1 shows finished episodes through the downloaded view and adapter
 * inherited from DownloadedVideoActivity. The loader returns one list of EpisodeSourceHolder,
 * which onVideoListLoaded splits between the two adapters before refreshing the tab titles, the
 * edit button and the empty view. Select all, delete and edit-state changes check the current tab:
 * on page 0 they work on the selectedIds set kept here, which row layouts fill through the
 * DownloadCheckListener callbacks, and on page 1 they defer to the superclass.
 */
package com.baidu.searchbox.video.download;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.searchbox.ui.viewpager.TabItem;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadVideoTabActivity extends DownloadedVideoActivity implements LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener, DownloadVideoItemLayout.DownloadCheckListener {

    private DownloadVideoAdapter downloadingAdapter;
    private ListView downloadingListView;
    private TextView emptyDescription;
    /**
     * Pages in tab order, index 0 downloading and 1 done, matching the tab indexes that every
     * getCurrentItem check in this class relies on.
     */
    List<View> views;
    private TabItem downloadingTab;
    private TabItem doneTab;

    BdActionBar mTitleBar;
    private BdPagerTabHost tabHost;

    private View mEmptyView;
    private TextView emptyViewDescription;

    /**
     * Download ids picked on the downloading page; emptied when edit mode ends, after a delete,
     * and by getSelectedIds itself.
     */
    private Set<Long> selectedIds = new HashSet<Long>();
    /**
     * Started in onResume and ended in onPause, so each flow covers one visible period.
     */
    private Flow mFlow;

    // Raw loader callback; delegates to the typed handler.
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onVideoListLoaded(loader, (List) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The content view must be set first, because initTabs looks up the tab host inside it.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_download_video_tab);
        initActionBar();
        initTabs();
    }

    private void initActionBar() {
        setActionBarTitle(R.string.download_top_title);
        mTitleBar = getBdActionBar();
        int width = getResources().getDimensionPixelOffset(R.dimen.bookmark_actionbar_txt_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.bookmark_actionbar_txt_height);
        mTitleBar.setTxtZoneBackgroundMinimumWidth(width);
        mTitleBar.setTxtZoneBackgroundMinimumHeight(height);
    }

    /**
     * Inflates both pages before touching the tab host. initEmptyView must run on the downloading
     * page so that downloadingAdapter exists before onVideoListLoaded, updateEmptyView or the edit
     * callbacks use it.
     */
    private void initTabs() {
        LayoutInflater inflater = this.getLayoutInflater();
        View downloadingTabView = inflater.inflate(R.layout.downloading_tab, null);
        initEmptyView(downloadingTabView);
        views = new ArrayList<View>();
        views.add(downloadingTabView);
        View downloadAdapterView = inflater.inflate(R.layout.activity_downloaded_video, null);
        views.add(downloadAdapterView);
        initDownloadedView(downloadAdapterView);

        downloadingTab = new TabItem().setTitle(getString(R.string.downloading));
        doneTab = new TabItem().setTitle(getString(R.string.download_done));

        tabHost = (BdPagerTabHost) findViewById(R.id.download_video_tabhost);
        tabHost.addTab(downloadingTab);
        tabHost.addTab(doneTab);
        tabHost.setTabBarHeight(getResources().getDimensionPixelSize(
                R.dimen.video_download_tab_height));

        tabHost.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.download_sub_title));
        tabHost.setPageIndicatorDrawable(R.drawable.video_download_tab_indi);
        tabHost.setTabTextColor(getResources().getColorStateList(R.color.video_download_tab_item_textcolor));
        tabHost.setTabBarBackground(R.drawable.bookmark_history_head);
        tabHost.setTabBarEnabled(true);
        // Computed before the pager adapter is attached, so the pager opens straight on the chosen
        // page.
        int tabIndex = defaultTabIndex();
        tabHost.setTabChangeListener(new TabPageChangeListener(this));


        tabHost.setPagerAdapter(new TabPagerAdapter(this), tabIndex);
    }

    /**
     * Opens on the downloading page when any video download is found, else on the done page; a
     * query that finds no video downloads gives 1.
     */
    private int defaultTabIndex() {
        return hasVideoDownloads() ? 0 : 1;
    }

    @Override
    public Loader<List<EpisodeSourceHolder>> onCreateLoader(int id, Bundle arg1) {
        return new DownloadedVideoCursorLoader(DownloadVideoTabActivity.this);
    }

    @Override
    public void onVideoListLoaded(Loader<List<EpisodeSourceHolder>> arg0, List<EpisodeSourceHolder> infos) {
        downloadingAdapter.setData(EpisodeSourceHolder.collectSources(infos));
        downloadedAdapter.setData(EpisodeSourceHolder.collectEpisodes(infos));

        updateDownloadingTabTitle(downloadingAdapter.getCount());
        updateDoneTabTitle(countVideoItems(downloadedAdapter));
        updateActionButtonState();
        updateEmptyView();
    }

    /**
     * Counts only the records of the adapter's first item, so a first item holding 3 records
     * yields 3 whatever the row count. A missing adapter, an empty adapter or a first item without
     * records all give 0.
     */
    private int countVideoItems(VideoDownloadAdapter adapter) {
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        VideoDownloadItem firstItem = (VideoDownloadItem) adapter.getItem(0);
        if (firstItem != null && firstItem.downloadRecords != null) {
            return firstItem.downloadRecords.size();
        }
        return 0;
    }

    /**
     * Enables the edit button only when the visible page has rows; any tab index other than 0 or 1
     * leaves the button as it is.
     */
    final void updateActionButtonState() {
        if (tabHost.getCurrentItem() == 0) {
            if (downloadingAdapter.getCount() > 0) {
                setEditButtonEnabled(true);
            } else {
                setEditButtonEnabled(false);
            }
        } else if (tabHost.getCurrentItem() == 1) {
            if (downloadedAdapter.getCount() > 0) {
                setEditButtonEnabled(true);
            } else {
                setEditButtonEnabled(false);
            }
        }
    }

    /**
     * Created lazily by hasVideoDownloads and used only for that query.
     */
    private DownloadManager mDownloadManager;

    /**
     * Also creates the downloading adapter, passing this activity as both context and second
     * argument, and attaches it to the page's list.
     */
    private void initEmptyView(View emptyView) {
        mEmptyView = emptyView.findViewById(R.id.empty);
        emptyDescription = (TextView) mEmptyView.findViewById(R.id.empty_escription);
        emptyDescription.setText(R.string.downloading_empty_video_des1);
        emptyViewDescription = (TextView)mEmptyView.findViewById(R.id.empty_view_description);
        emptyViewDescription.setText(R.string.download_empty_video_des2);
        downloadingAdapter = new DownloadVideoAdapter(DownloadVideoTabActivity.this, this);
        downloadingListView = (ListView) emptyView.findViewById(R.id.downloading);
        downloadingListView.setAdapter(downloadingAdapter);
    }

    /**
     * Whether any visible download with a video mime type exists.
     */
    private boolean hasVideoDownloads() {
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
        }
        Cursor cursor = null;
        int count = 0;
        try {
            // Keeps only visible downloads whose mimetype contains video/ and returns just whether
            // any row matched. The cursor is closed in finally even if getCount throws.
            DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
            cursor = mDownloadManager.query(query.setOnlyVisible(true).appendSelection(
                    " AND mimetype LIKE '%video/%'").orderBy("_id", 2));
            count = cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * Shows the empty placeholder whenever the downloading list has no rows, whatever the done
     * page holds.
     */
    private void updateEmptyView() {
        if (downloadingAdapter != null
                && downloadingAdapter.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlow = UbcStatistics.beginFlow("6");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to a running instance re-checks the default page: if video downloads now
        // exist while page 1 is showing, page 0 is selected.
        int currentTabIndex = tabHost.getCurrentItem();
        int defaultTabIndex = defaultTabIndex();
        if (currentTabIndex != defaultTabIndex) {
            tabHost.selectTab(defaultTabIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFlow != null) {
            // The flow is tagged with this class's simple name before it ends.
            mFlow.setValue(DownloadVideoTabActivity.this.getClass().getSimpleName());
            mFlow.end();
        }
    }

    @Override
    protected void onDeleteClick(View view) {
        // Page 0 deletes from the local selection; page 1 leaves deletion to the superclass.
        if (tabHost.getCurrentItem() == 0) {
            deleteSelected();
        } else if (tabHost.getCurrentItem() == 1) {
            super.onDeleteClick(view);
        }
    }

    /**
     * For 2 rows the title becomes the downloading label, two spaces and (2), while 0 shows the
     * bare label. layoutTabs re-measures the bar for the new text.
     */
    private void updateDownloadingTabTitle(int size) {
        if (size == 0) {
            downloadingTab.setTitle(getString(R.string.downloading));
        } else {
            downloadingTab.setTitle(getString(R.string.downloading) + "  (" + size + ")");
        }
        tabHost.layoutTabs();
    }

    private void updateDoneTabTitle(int size) {
        if (size == 0) {
            doneTab.setTitle(getString(R.string.download_done));
        } else {
            doneTab.setTitle(getString(R.string.download_done) + "  (" + size + ")");
        }
        tabHost.layoutTabs();
    }


    private void deleteSelected() {
        if (selectedIds.size() == 0) {
            return;
        }
        // Must be computed before getSelectedIds, which empties selectedIds. With 3 rows and all 3
        // picked this is true, and edit mode ends after the delete.
        boolean isAllSelected = selectedIds.size() == downloadingAdapter.getCount();

        long[] ids = getSelectedIds();
        // Removes the downloads and then their episode records; the cast on null selects the
        // deleteEpisodes overload that takes a string array.
        SearchBoxDownloadManager.getInstance(DownloadVideoTabActivity.this).deleteDownload(true, ids);
        VideoDownloadDBControl.getInstance(this).deleteEpisodes(ids, (String[]) null);
        // Resets the select-all box and shows a count of 0, so the edit bar matches the empty
        // selection.
        selectedIds.clear();
        setSelectAllChecked(false);
        updateSelectedCount(selectedIds.size());
        if (isAllSelected) {
            exitEditMode();
        }
    }

    /**
     * Drains the set while copying. A selection of 5 and 9 comes back in HashSet iteration order,
     * which is not fixed, and leaves selectedIds empty, so a second call returns an empty array.
     */
    public long[] getSelectedIds() {
        long[] ids = new long[selectedIds.size()];
        int index = 0;
        Iterator<Long> iterator = selectedIds.iterator();
        while (iterator.hasNext()) {
            ids[index] = iterator.next();
            iterator.remove();
            index++;
        }
        return ids;
    }

    @Override
    protected void onSelectAll(boolean isSelected) {
        if (tabHost.getCurrentItem() == 0) {
            if (isSelected) {
                selectAllItems();
            } else {
                selectedIds.clear();
            }
            // The delete button follows the new set, and the list is rebound so rows can redraw
            // their checkboxes.
            setDeleteButtonEnabled(selectedIds.size() > 0);
            downloadingAdapter.notifyDataSetChanged();
        } else if (tabHost.getCurrentItem() == 1) {
            super.onSelectAll(isSelected);
        }
    }

    /**
     * A null item list empties the selection; otherwise each row's download id is added, and ids
     * already present stay as they are.
     */
    private void selectAllItems() {
        List<DownloadingVideoItem> items = downloadingAdapter.getItems();
        if (items == null) {
            selectedIds.clear();
            return;
        }
        for (DownloadingVideoItem item : items) {
            if (!selectedIds.contains(item.downloadId)) {
                selectedIds.add(item.downloadId);
            }
        }
    }

    @Override
    protected void onEditStateChanged(boolean isEditState) {
        // The downloading adapter gets the new edit state whichever page is shown, and leaving
        // edit mode drops the selection. Only the visible page is then refreshed, or handed to the
        // superclass.
        downloadingAdapter.setEditState(isEditState);
        if (!isEditState) {
            selectedIds.clear();
        }
        if (tabHost.getCurrentItem() == 0) {
            downloadingAdapter.notifyDataSetChanged();
        } else if (tabHost.getCurrentItem() == 1) {
            super.onEditStateChanged(isEditState);
        }
    }

    @Override
    public void setChecked(long id, boolean isChecked) {
        // Called by row layouts when a checkbox flips. Select all is checked only when the
        // selection size equals the row count, so 3 of 3 checks it and 2 of 3 does not. The delete
        // button is enabled for any non-empty selection.
        if (isChecked) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
        setSelectAllChecked(selectedIds.size() == downloadingAdapter.getCount());
        setDeleteButtonEnabled(selectedIds.size() > 0);
        downloadingAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isChecked(long downloadId) {
        return selectedIds.contains(downloadId);
    }

    @Override
    public void uncheck(long downloadId) {
        if (selectedIds.contains(downloadId)) {
            selectedIds.remove(downloadId);
        }
    }
}
