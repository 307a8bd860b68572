/*
 * Shows downloaded pictures in a grid grouped by day, with a date strip beside it and an edit mode
 * for selecting and deleting items. Items are loaded from the download database by a background
 * task into allItems. rebuildDisplayList then copies them into displayItems, padding each day to a
 * full row with placeholder entries so every day starts in the first column; the adapter and the
 * date strip read displayItems. The methods that replace or restructure allItems and displayItems
 * are synchronized on the activity. A download observer is registered in onResume and removed in
 * onPause, where items flagged paused are also written back to the database.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.AppConfig;
import com.baidu.searchbox.EditableBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.newtips.NewTipsUiHandler;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureCategoryActivity extends EditableBaseActivity {

    static final String TAG = PictureCategoryActivity.class.getSimpleName();
    static final boolean DEBUG = AppConfig.DEBUG;
    /**
     * Created in onResume and dropped in onPause, so it is registered only while the activity is
     * resumed.
     */
    private DataObserver downloadObserver = null;
    ImagesGridView imagesGrid;
    GridAdapter gridAdapter;
    DateCategoriesStrip dateStrip;
    /**
     * Extra bottom padding under the last row of a day, separating it from the next day.
     */
    private int dayItemSpacing;
    private int itemSpacing;
    /**
     * Top padding applied to the first row of the grid only.
     */
    private int gridTopPadding;
    /**
     * Screen width minus the date strip's width; the room that computeColumnCount divides among
     * columns.
     */
    private int gridWidth;
    private int columnCount;
    private int itemWidth;
    /**
     * Used as the decode height next to itemWidth, so thumbnails are requested at a square size.
     */
    private int itemWidthCopy;
    private NewTipsUiHandler mNewTipsUiHandler;

    boolean selectionMode = false;       // whether the grid is in selection mode
    /**
     * Items loaded from the database, null until the first load. Methods that use it check for
     * null first, except reloadData, which assigns it before use.
     */
    private List<DownloadItemInfo> allItems = null;

    int scrollOffset = 0;
    /** The grid's last scroll state; PictureScrollListener refreshes the images when it turns idle. */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Whether the delete dialog's "also delete the files" box is checked, as the dialog first shows
     * it; DeleteRunnable reads it when deleting.
     */
    boolean allChecked = true;
    /**
     * What the grid shows: allItems in order with placeholder entries inserted between days.
     * Indexes here are adapter positions.
     */
    List<DownloadItemInfo> displayItems = new ArrayList<DownloadItemInfo>();
    private ArrayList<DateCategoriesStrip.DateGroup> dateList = new ArrayList<DateCategoriesStrip.DateGroup>();

    /**
     * Created along with the activity, so it posts to the main thread; deleteSelected uses it to
     * run ReloadRunnable there.
     */
    Handler mHandler = new Handler();

    boolean dataReady = true;

    /**
     * Cached child views of a grid cell, stored as the cell's tag so recycled cells skip
     * findViewById.
     */
    static class GridItemHolder {
        public SimpleDraweeView thumbnail;
        public ImageView checkBox;

        private GridItemHolder() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData so the grid, adapter and columnCount exist before the
        // background load starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_category);
        initView();
        initData();
        mNewTipsUiHandler = new DownloadActivity.NewTipsHandler();
        mNewTipsUiHandler.addNode(NewTipsNodeID.DownloadActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SearchBoxDownloadControl downloadcontrol = SearchBoxDownloadControl.getInstance(getApplicationContext());
        if (downloadObserver == null) {
            downloadObserver = new PictureCategoryObserver(this);
        }
        downloadcontrol.getTaskManager().getObservable()
                .addObserver(downloadObserver);
        mNewTipsUiHandler.register();
    }

    @Override
    protected void onPause() {
        // Paused records are written back on every pause. The observer is then removed and nulled,
        // so the next onResume registers a fresh one.
        super.onPause();
        removeSelectedRecords();
        SearchBoxDownloadControl downloadcontrol = SearchBoxDownloadControl.getInstance(
                                                           getApplicationContext());
        if (downloadObserver != null) {
            downloadcontrol.getTaskManager().getObservable()
                    .deleteObserver(downloadObserver);
            downloadObserver = null;
        }
        mNewTipsUiHandler.unregister();
    }

    @Override
    protected void onContextActionBarCreated(View actionModeView) {
        // Creating the context action bar opens the delete confirmation dialog right away.
        super.onContextActionBarCreated(actionModeView);
        showDeleteDialog();
    }

    @Override
    protected void onEditModeChanged(boolean isEditMode) {
        super.onEditModeChanged(isEditMode);
        if (isEditMode) {
            // enter edit
            selectionMode = true;
            updateEmptyState();
            gridAdapter.notifyDataSetChanged();
        } else {
            // exit edit
            selectionMode = false;
            // Leaving edit mode clears every item's selection, so the next edit session starts
            // with nothing selected.
            for (DownloadItemInfo item : displayItems) {
                item.setSelected(false);
            }
            updateEmptyState();
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onEditableChanged(boolean isEditable) {
        super.onEditableChanged(isEditable);
        // Selects or clears every displayed item at once, placeholders included; updateEmptyState
        // ignores placeholders when counting.
        for (DownloadItemInfo item : displayItems) {
            item.setSelected(isEditable);
        }
        updateEmptyState();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Update records flagged as paused right before exit
     */
    @Override
    protected void onActionBarBackPressed() {
        removeSelectedRecords();
        super.onActionBarBackPressed();
    }

    /**
     * Show a dialog asking the user to confirm deletion of the selected items
     */
    protected void showDeleteDialog() {
        int count = 0;
        for (DownloadItemInfo item : displayItems) {
            // Placeholders are excluded, so the count matches what deleteSelected removes.
            if (!item.isFromStore() && item.isSelected()) {
                count++;
            }
        }
        // The count replaces the literal %s in the string; with 3 selected pictures, %s becomes 3.
        String info = getString(R.string.dialog_delete_selected_items).replace("%s", String.valueOf(count));
        View customView = getLayoutInflater().inflate(R.layout.download_tip_dialog_content_layout, null);
        TextView textView = (TextView) customView.findViewById(R.id.content);
        textView.setText(info);

        // add a check box at the end
        View layout = customView.findViewById(R.id.downloading_checkbox);
        layout.setVisibility(View.VISIBLE);
        TextView checkboxText = (TextView) customView.findViewById(R.id.checkbox_description);
        checkboxText.setText(R.string.download_delete_source_file);
        DownloadCheckBox checkBox = (DownloadCheckBox) customView.findViewById(R.id.downloading_checkbox_select);
        // Clicks on the whole row go to CheckBoxClickListener together with the box.
        layout.setOnClickListener(new CheckBoxClickListener(this, checkBox));
        checkBox.setChecked(true);      // by default, checked
        new AlertDialogView.AlertDialogBuilder(this).setTitle(R.string.dialog_delete_tips)
                .setView(customView).setPositiveButton(R.string.delete, new DeleteConfirmListener(this))
                .setNegativeButton(AlertDialogView.AlertDialogBuilder.NEGATIVE_BUTTON_TEXT, null).show(true);
    }

    /**
     * Before exiting this page, set type 0 on all records flagged as paused
     */
    private synchronized void removeSelectedRecords() {
        // Collects ids of items flagged paused and, when there is at least one, sets their type to
        // 0 in a single call. Nothing is written if none are paused or nothing has loaded yet.
        if (allItems != null) {
            List<Long> ids = new ArrayList<Long>();
            for (DownloadItemInfo item : allItems) {
                if (item.paused) {
                    ids.add(item.mId);
                }
            }
            int count = ids.size();
            if (count > 0) {
                long[] array = new long[count];
                for (int i = 0; i < count; i++) {
                    array[i] = ids.get(i);
                }
                SearchBoxDownloadControl.getInstance(this).updateTypeByIds(0, array);
            }
        }

    }

    /**
     * Async reload data from database
     */
    final void initData() {
        // Returns at once; the load runs on TaskScheduler under the given task name, and nothing
        // here waits for it.
        TaskScheduler.execute(new PictureRefreshRunnable(this), "AsyncLoadDownloadedPic");
    }

    /**
     * Reload data from database
     */
    final synchronized void reloadData() {
        // Replaces allItems with a fresh query, then copies the selection from displayItems onto
        // items with matching ids, so a reload during editing keeps what was ticked. displayItems
        // itself is unchanged until rebuildDisplayList runs.
        allItems = SearchBoxDownloadManager.getInstance(this.getApplicationContext())
                .queryByCategory(2);
        for (DownloadItemInfo item : displayItems) {
            if (item.isSelected() && !item.isFromStore()) {
                for (DownloadItemInfo i : allItems) {
                    if (i.mId == item.mId) {
                        i.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Build display items list, insert placeholders
     */
    final synchronized void rebuildDisplayList() {
        // Whenever the day changes, enough placeholders are added to finish the current row.
        if (allItems != null) {
            displayItems.clear();
            String lastDay = null;
            int j = 0;
            for (DownloadItemInfo item : allItems) {
                if (!TextUtils.equals(item.getDateString(), lastDay)) {
                    // With 4 columns and j = 6 cells placed, end = (4 - 2) % 4 = 2, so two
                    // placeholders move the new day to position 8, the start of a row. When j is
                    // already a multiple of 4, the outer % makes end 0, so the first item never
                    // gets placeholders before it.
                    int end = (columnCount - (j % columnCount)) % columnCount;   // insert so many placeholders
                    for (int i = 0; i < end; i++) {
                        displayItems.add(new DownloadItemInfo(true));
                        j++;
                    }
                }
                displayItems.add(item);
                j++;
                lastDay = item.getDateString();
            }
        }
    }

    /**
     * Removes only the first item with this id. The break ends iteration right after remove(),
     * which keeps the for-each loop from throwing ConcurrentModificationException. displayItems is
     * not touched here.
     */
    final synchronized void removeItemById(long id) {
        if (allItems != null) {
            for (DownloadItemInfo item : allItems) {
                if (item.mId == id) {
                    allItems.remove(item);
                    break;
                }
            }
        }
    }

    private void initView() {
        setupTitle();

        gridTopPadding = getResources().getDimensionPixelOffset(R.dimen.grid_top_padding);
        dayItemSpacing = getResources().getDimensionPixelOffset(R.dimen.grid_day_items_spacing);
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.grid_item_spacing);
        dateStrip = (DateCategoriesStrip)findViewById(R.id.date_strip);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.grid_item_width);
        itemWidthCopy = itemWidth;
        // Uses the width from the date strip's layout params, since the strip has not been
        // measured yet at this point.
        gridWidth = Utility.getDisplayWidth(this) - dateStrip.getLayoutParams().width;
        // Depends on gridWidth and itemWidth, which must be set above.
        columnCount = computeColumnCount();

        imagesGrid = (ImagesGridView)findViewById(R.id.grid_images);
        imagesGrid.setNumColumns(columnCount);
        gridAdapter = new GridAdapter();
        imagesGrid.setAdapter(gridAdapter);
        imagesGrid.setOnScrollListener(new PictureScrollListener(this));
        imagesGrid.setOnItemClickListener(new PictureItemClickListener(this));
        imagesGrid.setOnItemLongClickListener(new PictureItemLongClickListener(this));

        // empty state
        String des1 = getResources().getString(R.string.download_empty_image_des1);
        String des2 = getResources().getString(R.string.download_empty_image_des2);
        TextView emptyDescriptionView = (TextView) findViewById(R.id.empty_escription);
        TextView emptyView = (TextView) findViewById(R.id.empty_view_description);
        emptyDescriptionView.setText(des1);
        emptyView.setText(des2);
    }

    /**
     * Display dialog for user to confirm continue downloading incomplete pictures, or just delete it
     */
    final void showRetryDialog(final long dlId) {
        // The delete-labelled button is bound to ResumeSelectListener and the restart-labelled one
        // to RestartDownloadListener, each given dlId.
        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.download_video_continue_title)
                .setNegativeButton(R.string.delete_download, new ResumeSelectListener(this, dlId))
                .setPositiveButton(R.string.download_restart, new RestartDownloadListener(this, dlId))
                .setMessage(R.string.download_file_unavailable).show(true);
    }

    /**
     * Splits displayItems into selected items to delete and the rest, which become the new
     * allItems in screen order; placeholders go into neither list. Database rows are deleted first
     * and a reload is posted to the main thread. Files are removed last, on the calling thread,
     * and only when deleteFiles is true.
     */
    final synchronized void deleteSelected(boolean deleteFiles) {
        if (allItems != null) {
            SearchBoxDownloadManager dMgr = SearchBoxDownloadManager.getInstance(this.getApplicationContext());
            allItems.clear();
            List<DownloadItemInfo> list = new ArrayList<DownloadItemInfo>();
            for (DownloadItemInfo item : displayItems) {
                if (item.isSelected() && !item.isFromStore()) {
                    list.add(item);
                } else if (!item.isFromStore()) {
                    allItems.add(item);
                }
            }
            int count = list.size();
            // With nothing selected the array is empty and deleteDownload is still called.
            long array[] = new long[count];
            for (int i = 0; i < count; i++) {
                array[i] = list.get(i).mId;
            }
            // [1] delete from database
            dMgr.deleteDownload(false, array);
            mHandler.post(new ReloadRunnable(this));
            if (deleteFiles) {
                // [2] delete files from storage
                for (DownloadItemInfo item : list) {
                    deleteLocalFile(item.url);
                }
            }
        }
    }

    /**
     * Any exception while checking, such as the one the File constructor throws for a null path,
     * counts as a missing file.
     */
    final boolean fileExists(String path) {
        boolean exists = false;
        try {
            File file = new File(path);
            if ((file != null) && file.exists()) {
                exists = true;
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return exists;
    }

    private void deleteLocalFile(String path) {
        // Exceptions are caught and printed only in debug builds, and delete()'s boolean result is
        // ignored.
        try {
            File file = new File(path);
            if ((file != null) && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private void setupTitle() {
        setActionBarTitle(R.string.type_image);
        setRightTextVisible(false);
    }

    /**
     * When list is empty, show a text; else show date categories
     */
    final void updateEmptyState() {
        // In selection mode, recomputes the select-all state and the delete count. Placeholders
        // neither count as selected nor stop allSelected from being true.
        if (selectionMode) {
            // test if all other items except placeholder are selected
            boolean allSelected = true;
            int selected = 0;
            for (DownloadItemInfo item : displayItems) {
                if (item.isSelected() || item.isFromStore()) {
                    if (item.isSelected() && !item.isFromStore()) {
                        selected++;
                    }
                } else {
                    allSelected = false;
                }
            }
            // An empty list never reports all selected.
            setAllSelected(allSelected && !displayItems.isEmpty());
            updateDeleteCount(selected);
        }
        setRightTextVisible(!displayItems.isEmpty());   // right button visible when not empty
        findViewById(R.id.empty).setVisibility(displayItems.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_date_view).setVisibility(displayItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Re-calculate date list positions
     */
    final synchronized void updateDateStrip(int start, int end) {
        // Builds one DateGroup for each day that starts within the given range, at that cell's y
        // offset in the grid. getChildAt(i - start) treats start as the adapter position of the
        // grid's first child view. A position with no child view is skipped without updating
        // lastDay, so a later cell of the same day can take its place.
        dateList.clear();
        String lastDay = null;
        // Clamping end to the list size keeps a range taken before a deletion from indexing past
        // the end.
        if (end > displayItems.size()) {
            end = displayItems.size();
        }
        for (int i = start; i < end; i++) {
            DownloadItemInfo item = displayItems.get(i);
            if (!item.isFromStore() && !TextUtils.equals(item.getDateString(), lastDay)) {
                View view = imagesGrid.getChildAt(i - start);
                if (view == null) {
                    continue;
                }
                int top = view.getTop();
                int y = top + view.getPaddingTop();
                long time = item.createTime;
                DateCategoriesStrip.DateGroup date = new DateCategoriesStrip.DateGroup(y, time);
                dateList.add(date);
                lastDay = item.getDateString();
            }
        }
        dateStrip.setDateList(dateList);
        dateStrip.layoutItems();
    }

    final void handleIntentResult(Object arg) {
        // Only Intent arguments are handled, on the UI thread; instanceof alone already rejects
        // null.
        if ((arg != null) && (arg instanceof Intent)) {
            runOnUiThread(new PictureDownloadCompleteRunnable(this, arg));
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

    /**
     * Fill view with information from DownloadItemInfo
     */
    final void bindItemView(DownloadItemInfo item, GridItemHolder holder) {
        // Every branch sets the filter and the check box, since a recycled cell may still carry
        // the previous item's state.
        SimpleDraweeView image = holder.thumbnail;
        ImageView checkBox = holder.checkBox;
        if (selectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                // Selected cells get the select color painted over the image with SRC_ATOP.
                image.setColorFilter(getResources().getColor(R.color.downloaded_pic_select_color), PorterDuff.Mode.SRC_ATOP);
                checkBox.setImageResource(R.drawable.downloaded_pic_selected);
            } else {
                image.setColorFilter(null);
                checkBox.setImageResource(R.drawable.downloaded_pic_normal);
            }
        } else {
            checkBox.setVisibility(View.GONE);
            image.setColorFilter(null);
        }

    }

    /**
     * Calculate how many columns in the grid
     */
    private int computeColumnCount() {
        // Each column takes itemWidth plus one spacing, except the last column, which needs no
        // trailing gap; adding one space to the width covers that. With gridWidth 1000, spacing 10
        // and itemWidth 230, (1000 + 10) / 240 = 4 columns, which use 4 * 230 + 3 * 10 = 950
        // pixels.
        int marginH = 0;
        int paddingH = 0;
        int space = getResources().getDimensionPixelOffset(R.dimen.grid_item_spacing);
        int columCount = (((gridWidth - paddingH - marginH) + space) / (space + itemWidth));
        return columCount;
    }

    /**
     * Adapter of images grid to view images in category
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts placeholders too, since they occupy grid cells.
            return displayItems.size();
        }

        @Override
        public Object getItem(int position) {
            return displayItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id changes whenever displayItems is rebuilt.
            return position;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            GridItemHolder holder;
            // A recycled view already carries its holder as its tag.
            if (view == null) {
                // new holder and view
                view = getLayoutInflater().inflate(R.layout.picture_list_grid_item, null);
                holder = new GridItemHolder();
                holder.thumbnail = (SimpleDraweeView)view.findViewById(R.id.img_image_thumbnail);
                holder.thumbnail.getHierarchy().setPlaceholderImage(R.drawable.download_default_pic);
                holder.checkBox = (ImageView) view.findViewById(R.id.img_selected_checkbox);
                view.setTag(holder);
            }
            holder = (GridItemHolder)view.getTag();
            bindItemView(displayItems.get(pos), holder); // fill holder with item info
            applyItemPadding(view, pos);                 // padding view differently according to its position

            // Placeholders are INVISIBLE rather than GONE, so they still fill their cell and keep
            // the next day starting on a new row. The controller is cleared so no earlier image
            // stays visible.
            if (displayItems.get(pos).isFromStore()) { // it's a dummy holder, simply display empty
                holder.thumbnail.setController(null);
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                // A missing file, or a url that gives no Uri, clears the controller and leaves the
                // placeholder image set when the holder was created.
                if (!fileExists(displayItems.get(pos).url)) {
                    holder.thumbnail.setController(null);
                } else {
                    // use facebook API show image in thumbnail
                    Uri uri = ImageUtils.toUri(displayItems.get(pos).url);
                    if (uri != null) {
                        // Decodes at itemWidth by itemWidthCopy instead of full size, and passes
                        // the old controller so Fresco can reuse it for this view.
                        ImageRequest requests = ImageRequestBuilder.newBuilderWithSource(uri)
                                .setResizeOptions(new ResizeOptions(itemWidth, itemWidthCopy)).build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(
                                holder.thumbnail.getController()).setImageRequest(requests).build();
                        holder.thumbnail.setController(controller);
                    } else {
                        holder.thumbnail.setController(null);
                    }
                }
            }
            return view;
        }

        /**
         * Set padding for the grid item view
         */
        private void applyItemPadding(View view, int pos) {
            // bpos is the first position of the next row and epos the last position of the
            // previous row. With 4 columns and pos 6, bpos = 6 + (4 - 2) = 8 and epos = 6 - 2 - 1
            // = 3.
            int bpos = pos + (columnCount - (pos % columnCount));
            int epos = pos - (pos % columnCount) - 1;
            boolean needTopPadding = false;     // if linebreak
            boolean needBottomPadding = false;
            DownloadItemInfo item = displayItems.get(pos);
            // A different date in the previous row means this row starts a day, so the image loses
            // its top margin. A different date in the next row means this row ends a day, so it
            // gets dayItemSpacing below it.
            if ((epos >= 0) && (!TextUtils.equals(item.getDateString(),
                                 displayItems.get(epos).getDateString()))) {
                needTopPadding = true;
            }
            if ((bpos < displayItems.size()) && (!TextUtils.equals(item.getDateString(),
                                                  displayItems.get(bpos).getDateString()))) {
                needBottomPadding = true;
            }
            int marginTop = itemSpacing;
            View iv = view.findViewById(R.id.img_image_thumbnail);
            int paddings = 0;
            if (needBottomPadding) {
                paddings = dayItemSpacing;
            }
            if (needTopPadding) {
                marginTop = 0;
            }
            // The first row gets gridTopPadding on the cell and no image margin. Padding and
            // margin are set on every bind, because recycled views keep the values from their
            // previous position.
            if (pos < columnCount) {
                view.setPadding(0, gridTopPadding, 0, paddings);
                marginTop = 0;
            } else {
                view.setPadding(0, 0, 0, paddings);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            lp.topMargin = marginTop;
            iv.setLayoutParams(lp);
        }
    }

}
