/*
 * Builds and drives the video play-history list for VideoPlayHistoryActivity. createView inflates
 * the list, attaches HistoryAdapter and the empty view, and schedules the first load, which ends
 * on the main thread in reloadHistory copying the manager's items into historyList and then into
 * the adapter's own list. editMode, allSelected and selectedIds are shared with
 * HistoryItemSelectHandler and read again by getView on each bind. setActivity must be called
 * before any reload, selection change or row binding, since those call the activity without a null
 * check.
 */
package com.baidu.searchbox.video.history;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.VideoPlayHistoryActivity;
import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.ArrayList;

public class VideoPlayHistoryView {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    HistoryAdapter adapter;
    ArrayList<VideoPlayHistoryItemInfo> historyList;
    Context mContext;
    Handler mHandler;

    ListView listView;
    FrameLayout emptyView;

    boolean editMode;
    /**
     * While true every bound row shows as checked whatever selectedIds holds, and deleteSelected
     * also clears the whole table.
     */
    private boolean allSelected;
    ArrayList<String> selectedIds;
    VideoPlayHistoryActivity activity;
    private VideoPlayHistoryItem.ItemActionListener itemSelectListener;

    public View createView(LayoutInflater inflater, ViewGroup frame) {
        // Inflated without a parent, so the caller must add the returned root to a container.
        View root = inflater.inflate(R.layout.webapp_video_play_history, null);
        mContext = inflater.getContext();
        initData();
        mHandler = new Handler(mContext.getMainLooper());
        listView = (ListView) root.findViewById(R.id.video_history_listview);
        adapter = new HistoryAdapter();
        historyList = new ArrayList<VideoPlayHistoryItemInfo>();
        // Gives the adapter an empty copy, so getCount is 0 until the first reload.
        adapter.setData(historyList);
        listView.setAdapter(adapter);
        emptyView = (FrameLayout) root.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        editMode = false;
        allSelected = false;

        selectedIds = new ArrayList<String>();

        return root;
    }

    public void initData() {
        TaskScheduler.postTask(new InitDataTask(this),  "video_play_history_init_thread");
    }

    /**
     * Must run on the main thread because it notifies the adapter and updates the activity; items
     * are copied into historyList and again into the adapter, so changes in the manager appear
     * only after the next reload.
     */
    public final void reloadHistory() {
        ArrayList<VideoPlayHistoryItemInfo> oldItemIds = VideoPlayHistoryManager.getInstance(this.mContext).getHistoryItems(false);
        historyList.clear();
        historyList.addAll(oldItemIds);
        adapter.setData(historyList);

        adapter.notifyDataSetChanged();

        if (historyList.size() > 0) {
            activity.setRightTextVisible(true);
        } else {
            activity.setRightTextVisible(false);
        }
    }

    public void refreshUi() {
        TaskScheduler.postTask(new UpdateUiTask(this), "video_history_update_ui");
    }

    public void setActivity(VideoPlayHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Both the flag and the id list are cleared so that no row stays checked on the redraw below.
     */
    public void exitEditMode() {
        this.editMode = false;
        this.allSelected = false;
        if (selectedIds != null) {
            selectedIds.clear();
        }
        adapter.notifyDataSetChanged();
    }

    public void enterEditMode() {
        editMode = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds selectedIds from the adapter's current rows; e.g. with 4 rows it ends with 4 ids
     * and a delete count of 4, while clearing gives 0.
     */
    public void setSelectAll(boolean selectAll) {
        if (selectAll) {
            allSelected = true;
            selectedIds.clear();
            for (VideoPlayHistoryItemInfo item : adapter.getItems()) {
                selectedIds.add(item.getId());
            }
        } else {
            allSelected = false;
            selectedIds.clear();
        }
        activity.updateDeleteCount(selectedIds.size());

        adapter.notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds != null ? selectedIds.size() : 0;
    }

    /**
     * Deletes each selected id from the database and, when an adapter row with that id exists,
     * also deletes by that row's vid; matched rows are collected and removed after the loop, since
     * removing them inside the loop over getItems would throw ConcurrentModificationException.
     */
    public void deleteSelected() {
        if (selectedIds != null) {
            ArrayList<VideoPlayHistoryItemInfo> itemsToDelete = new ArrayList<VideoPlayHistoryItemInfo>();
            for (String itemId : selectedIds) {
                VideoPlayHistoryDBControl.getInstance(mContext).deleteById(itemId);
                for (VideoPlayHistoryItemInfo item : adapter.getItems()) {
                    if (TextUtils.equals(item.getId(), itemId)) {
                        itemsToDelete.add(item);
                        VideoPlayHistoryDBControl.getInstance(mContext).deleteByVid(item.getVid());
                        break;
                    }
                }
            }
            adapter.getItems().removeAll(itemsToDelete);
        }

        // With select-all on, the table is cleared as well and both the id list and the adapter's
        // rows are emptied.
        if (allSelected) {
            VideoPlayHistoryDBControl.getInstance(mContext).clearAll();
            selectedIds.clear();
            adapter.getItems().clear();
        }

        // Only editMode is reset here; allSelected keeps its value.
        editMode = false;

        adapter.notifyDataSetChanged();
    }

    /**
     * Non-static so getView can read the view's editMode, allSelected, selectedIds and activity
     * directly.
     */
    public class HistoryAdapter extends BaseAdapter {
        // Lets the item select handler reach the owning view
        final VideoPlayHistoryView owner = VideoPlayHistoryView.this;

        /**
         * getItems returns this same list, which setSelectAll reads and deleteSelected edits in
         * place.
         */
        private ArrayList<VideoPlayHistoryItemInfo> items = new ArrayList<VideoPlayHistoryItemInfo>();

        /**
         * Copies the list's elements, so later edits to historyList reach the adapter only through
         * another setData; a null list empties it without notifying the ListView.
         */
        public void setData(ArrayList<VideoPlayHistoryItemInfo> list) {
            if (list != null) {
                items.clear();
                items.addAll(list);
                notifyDataSetChanged();
            } else {
                items.clear();
            }
        }

        public ArrayList<VideoPlayHistoryItemInfo> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Rows are reachable only through getItems; getItem always returns null and getItemId
         * always returns 0.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View rt = view;
            // A new row is built only when the ListView offers none to recycle; recycled rows
            // already carry the listener and the row height.
            if (view == null) {
                rt = new VideoPlayHistoryItem(mContext);
                if (itemSelectListener == null) {
                    itemSelectListener = new HistoryItemSelectHandler(this);
                }
                ((VideoPlayHistoryItem) rt).setSelectListener(itemSelectListener);
                rt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        activity.getResources().getDimensionPixelSize(R.dimen.video_play_history_item_height)));
            }

            VideoPlayHistoryItem item = (VideoPlayHistoryItem) rt;
            // Binding, edit mode and checked state are applied to new and recycled rows alike,
            // since a recycled row still shows the item it last held.
            item.bindRecord(items.get(i));

            item.setEditMode(editMode);
            // On every bind, the checked state comes from allSelected or the selected item ids.
            if (allSelected || selectedIds.contains(items.get(i).getId())) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }

            return rt;
        }
    }
}
