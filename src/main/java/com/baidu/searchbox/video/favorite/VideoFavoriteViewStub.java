/*
 * Builds and drives the video favorites list screen. createView inflates the layout, wires a list
 * adapter to the shared dataList and deleteList, then starts a task chain that loads stored
 * favorites, refreshes, syncs with the server and refreshes again. The task and listener classes
 * read and write this class's package-visible fields directly. Edit mode, selection and deletion
 * act on deleteList, and these methods return early until createView has set mIsInit.
 */
package com.baidu.searchbox.video.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.VideoFavoriteListActivity;
import com.baidu.searchbox.card.config.SharedPrefsCache;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

public class VideoFavoriteViewStub {
    private ListView listView;
    FavoriteListAdapter adapter;
    /**
     * Items marked for deletion; passed to the adapter in initViews and emptied by cancelEdit and
     * selectAll(false).
     */
    private List<VideoFavoriteItem> deleteList = new ArrayList<VideoFavoriteItem>();
    /**
     * Shared by the adapter setup, the four tasks and the sync listener, which clear and refill it
     * in place rather than replacing it.
     */
    List<VideoFavoriteItem> dataList = new ArrayList<VideoFavoriteItem>();
    boolean isEditMode = false;
    boolean isAllSelected = false;
    private View mParent;
    private View mEmptyView;
    boolean mIsInit = false;
    private TaskManager taskManager = null;
    VideoFavoriteListActivity.VideoManagerInterface videoManagerInterface;
    /**
     * Handed to each sync request; it rewrites dataList from the server reply.
     */
    FavoriteSyncRequest.FavoriteSyncCallback syncListener = new SyncResultListener(this);

    public VideoFavoriteViewStub() {
        mIsInit = false;
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        mParent = inflater.inflate(R.layout.video_favorite, null, false);
        initViews();
        // Set only after initViews, so the mIsInit guards let calls through once the adapter
        // exists.
        mIsInit = true;
        return mParent;
    }

    public boolean isAllSelected() {
        // Derived from list sizes, not from the isAllSelected field: with 3 items and 3 marked it
        // is true, and with 0 of 0 it is false because of the size check.
        return deleteList.size() == dataList.size() && deleteList.size() > 0;
    }

    public void selectAll(boolean flag) {
        if (!mIsInit) {
            return;
        }
        if (flag) {
            isAllSelected = true;
            deleteList.clear();
            // Copies the adapter's current list, then reports the new count to the manager before
            // redrawing.
            deleteList.addAll(adapter.getDataList());
        } else {
            isAllSelected = false;
            deleteList.clear();
        }
        if (videoManagerInterface != null) {
            videoManagerInterface.onItemCountChanged(deleteList.size());
        }
        adapter.notifyDataSetChanged();
    }

    final void updateMenuState() {
        // An empty list tells the manager that selection is off; any other case turns it on.
        if (dataList.size() == 0 && videoManagerInterface != null) {
            videoManagerInterface.onSelectionStateChanged(false);
        } else {
            videoManagerInterface.onSelectionStateChanged(true);
        }
    }

    private void initViews() {
        if (null == mParent) {
            return;
        }
        listView = (ListView) mParent.findViewById(R.id.video_favorite_listview);
        adapter = new FavoriteListAdapter(SearchBoxApp.getAppContext());
        adapter.setDeleteList(deleteList);
        adapter.setData(dataList);
        adapter.setVideoManagerInterface(videoManagerInterface);
        listView.setAdapter(adapter);
        mEmptyView = mParent.findViewById(R.id.empty);
        listView.setEmptyView(mEmptyView);
        // The chain is built and started here, so the first load begins as soon as the view is
        // created.
        buildTaskChain();
        startTasks();
    }

    public void buildTaskChain() {
        taskManager = new TaskManager("VideoFavoriteViewStub")
            .addTask(new LoadFavoriteTask(this, Task.RunningStatus.WORK_THREAD))
            .addTask(new RefreshUiTask(this, Task.RunningStatus.UI_THREAD))
            .addTask(new SyncFavoriteTask(this, Task.RunningStatus.WORK_THREAD))
            .addTask(new RefreshListTask(this, Task.RunningStatus.UI_THREAD));
    }

    public void startTasks() {
        if (null != taskManager) {
            taskManager.execute();
        }
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public int getDeleteCount() {
        if (null != deleteList) {
            return deleteList.size();
        }
        return 0;
    }

    public void cancelEdit() {
        if (!mIsInit) {
            return;
        }
        isEditMode = false;
        isAllSelected = false;
        if (null != deleteList) {
            deleteList.clear();
        }
        adapter.setEditMode(isEditMode);
        adapter.notifyDataSetChanged();
    }

    public void enterEdit() {
        if (!mIsInit) {
            return;
        }
        // With nothing to edit, edit mode stays off and only the menu state is refreshed.
        if (dataList.size() == 0) {
            updateMenuState();
        } else {
            isEditMode = true;
            adapter.setEditMode(isEditMode);
            adapter.notifyDataSetChanged();
        }
    }

    /** Redraws the list from the adapter's data; nothing before createView has built it. */
    public void notifyDataChanged() {
        if (mIsInit) {
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteSelected() {
        if (!mIsInit || null == deleteList) {
            return;
        }

        // The network is checked for each item; without it a toast shows and the method returns at
        // once.
        for (VideoFavoriteItem item : deleteList) {
            if (!Utility.isNetworkConnected(SearchBoxApp.getAppContext())) {
                Utility.showToast(SearchBoxApp.getAppContext(), SearchBoxApp.getAppContext().getResources()
                        .getString(R.string.video_favorite_no_network_tip));
                return;
            }
            dataList.remove(item);

            if (item.getIsSubscribe() == 1) {//订阅状态
                // Subscribed items go through the unbind request first, and the local row is left
                // to DeleteResponseHandler.
                FavoriteStatusRequester.requestFavoriteStatus(SearchBoxApp.getAppContext(),
                        SearchBoxConfig.getUnbindUrl(), item.getId(), new DeleteResponseHandler(item));
            } else {
                // Items not subscribed are removed from the favorites table straight away, with no
                // request.
                VideoFavoriteDBControl.getInstance(SearchBoxApp.getAppContext()).deleteFavorite(item.getId());
            }
        }
        // The adapter and menu update once, after the loop, from the trimmed dataList.
        adapter.setData(dataList);
        updateMenuState();
    }

    /**
     * Handles the unbind reply for one item; both failure callbacks only show the no-network toast
     * and leave the local row in place.
     */
    private class DeleteResponseHandler extends ResponseCallback.ResponseHandler2 {
        private VideoFavoriteItem item;

        public DeleteResponseHandler(VideoFavoriteItem item) {
            this.item = item;
        }

        @Override
        public void handleNetException(int index) {
            Utility.showToast(SearchBoxApp.getAppContext(), SearchBoxApp.getAppContext().getResources()
                    .getString(R.string.video_favorite_no_network_tip));
        }

        @Override
        public void handleNoResponse(int index, List objs) {
            Utility.showToast(SearchBoxApp.getAppContext(), SearchBoxApp.getAppContext().getResources()
                    .getString(R.string.video_favorite_no_network_tip));
        }

        @Override
        public void handleResponse(int index, List objs, Object value) {
            onDeleteResult(index, objs, (FavoriteRequestResult) value);
        }

        public void onDeleteResult(int index, List objs, FavoriteRequestResult requestResult) {
            if (requestResult == null || requestResult.getError() == null) {
                return;
            }
            VideoFavoriteDBControl.getInstance(SearchBoxApp.getAppContext()).deleteFavorite(item.getId());
        }
    }

    public void setVideoManagerInterface(VideoFavoriteListActivity.VideoManagerInterface manager) {
        videoManagerInterface = manager;
    }

    final void setRemovedFlag(boolean flag) {
        // Stored through SharedPrefsCache under the VIDEOFAVORITE name. getRemovedFlag reads the
        // same key with default false, which SyncFavoriteTask uses to allow a sync of an empty
        // list.
        SharedPrefsCache.getInstance(SearchBoxApp.getAppContext(), "VIDEOFAVORITE").putBoolean(
                                                                                             "KEY_FAVORITE_REMOVED_PREFRENCE"
                                                                                             , flag);
    }

    final boolean getRemovedFlag() {
        return SharedPrefsCache.getInstance(SearchBoxApp.getAppContext(), "VIDEOFAVORITE").getBoolean(
                                                                                                      "KEY_FAVORITE_REMOVED_PREFRENCE"
                                                                                                      , false);
    }
}
