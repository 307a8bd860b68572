/*
 * Lists live-video favorites loaded through a loader, with an edit mode from EditableBaseActivity
 * for selecting several items and deleting them. Each resume starts or restarts loader 0 so the
 * list is loaded again, and opens a UBC statistics flow that the following pause ends. Outside
 * edit mode a row tap opens the item's URL in a video search frame; in edit mode it toggles that
 * row's selection and syncs the all-selected and delete-enabled states. Deletion runs in
 * onContextActionBarCreated, which passes the selected ids to the database control.
 */
package com.baidu.searchbox.video.favorite;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.EditableBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.video.VideoFrameLoadUrlHelper;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.List;
import java.util.Set;

public class VideoLiveFavoriteActivity extends EditableBaseActivity implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    private ListView listView;
    private VideoLiveFavoriteAdapter adapter;
    private View emptyView;

    private Flow mFlow;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw callback types force a cast; the data is the list produced by the
        // FavoriteCursorLoader created below.
        updateList(loader, (List)data);
    }


    @Override
    public Loader<List<VideoFavoriteItem>> onCreateLoader(int id, Bundle args) {
        return new FavoriteCursorLoader(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_favorite);
        initViews();
        initActionBar();
    }

    private void initViews() {
        listView = ((ListView) findViewById(R.id.video_live_favorite_listview));
        adapter = new VideoLiveFavoriteAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyView = findViewById(R.id.empty);
        ((TextView)emptyView.findViewById(R.id.empty_view_description)).setText(R.string.video_live_favorite_empty_desc);
    }

    private void initActionBar() {
        setActionBarTitle(R.string.live_favorite_title);
        setActionBarBackgroundColor(getResources().getColor(R.color.video_download_detail_titlebar_bg));
        // The dark bar keeps the white back arrow that the white editable bar swaps out, and a white title.
        getBdActionBar().setLeftZoneImageSrc(R.drawable.back_white);
        setBdActionBarTitleColorResource(R.color.white);
    }

    final void startLoader() {
        LoaderManager loaderManager = getSupportLoaderManager();
        // getLoader(0) is null on the first resume. Later resumes call restartLoader, which drops
        // the old result and queries again.
        Loader loader = (Loader)loaderManager.getLoader(0);

        if (loader == null) {
            getSupportLoaderManager().initLoader(0, null, this);
        } else{
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoader();
        // A new flow starts on each resume; onPause closes it with an empty value.
        mFlow = UbcStatistics.beginFlow("8");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFlow != null) {
            mFlow.setValue("");
            mFlow.end();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In edit mode the delete action stays enabled only while at least one row is selected.
        if (isEditable()) {
            adapter.toggleSelection(position);
            setAllSelected(adapter.isAllItemsSelected());
            setDeleteEnabled(adapter.getSelectedCount() > 0);
        } else {
            VideoFavoriteItem item = (VideoFavoriteItem) adapter.getItem(position);
            // Items with an empty URL are ignored.
            if (!TextUtils.isEmpty(item.getUrl())) {
                VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_SEARCH, this, item.getUrl());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public void updateList(Loader<List<VideoFavoriteItem>> loader, List<VideoFavoriteItem> favoriteItemList) {
        adapter.setData(favoriteItemList);

        // The empty view is set after the data, so the ListView shows it when the adapter is
        // empty; the right action text is hidden for a null or empty list.
        listView.setEmptyView(emptyView);
        if (favoriteItemList == null || favoriteItemList.size() ==0)
            setRightTextVisible(false);
        else
            setRightTextVisible(true);
    }

    @Override
    protected void onEditableChanged(boolean editable) {
        super.onEditableChanged(editable);
        // Entering edit mode selects every row and leaving it clears the selection. Delete is
        // enabled only when there are rows and editing is on.
        adapter.setAllSelected(editable);
        setDeleteEnabled((adapter.getCount() > 0) && editable);

    }

    @Override
    protected void onContextActionBarCreated(View actionModeView) {
        super.onContextActionBarCreated(actionModeView);
        boolean allItemsSelected = adapter.isAllItemsSelected();
        Set<String> selectedIds = adapter.getSelectedIds();
        // The selected ids are copied into an array for the varargs delete call.
        String[] ids = new String[selectedIds.size()];

        int i = 0;
        for (String id : selectedIds) {
            ids[i++] = id;
        }

        VideoFavoriteDBControl.getInstance(this).delete(new ActivityFinishCallback(this), ids);
        // The selection is cleared as soon as the delete is issued; edit mode is exited only when
        // every row had been selected.
        adapter.setAllSelected(false);
        if (allItemsSelected == true)
            exitEditMode();
    }

    @Override
    protected void onEditModeChanged(boolean editMode) {
        super.onEditModeChanged(editMode);
        adapter.setEditMode(editMode);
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
