/*
 * Adapter that shows local video files as list rows and tracks which rows are selected for
 * editing. getView fills a cached ViewHolder with the file name, the file size and a Fresco
 * thumbnail request scaled to the screenshot size. Checkboxes appear only in edit mode.
 * setEditMode, setAllSelected and toggleSelection change the selection, then call
 * notifyDataSetChanged so the visible rows redraw.
 */
package com.baidu.searchbox.video.local;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.searchbox.video.local.database.VideoItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoLocalListAdapter extends BaseAdapter {

    static class ViewHolder {
        SimpleDraweeView screenshot;
        TextView title;
        TextView fileSize;

        RelativeLayout leftLayout;
        DownloadCheckBox checkBox;
        TextView playButton;

        View placeholder;
    }

    private Context mContext;
    /**
     * The backing list is held by reference, so changes the owner makes appear after
     * notifyDataSetChanged; when it is null the adapter reports no rows.
     */
    private List<VideoItem> videoList;
    private int screenshotWidth;
    private int screenshotHeight;

    private boolean editMode;

    private boolean allSelected;
    /**
     * Selected rows are matched by equals in contains and remove. VideoItem does not override
     * equals, so rows are matched by object identity.
     */
    private List<VideoItem> selectedItems;

    public VideoLocalListAdapter(Context context, List<VideoItem> list) {
        mContext = context;
        videoList = list;
        selectedItems = new ArrayList<VideoItem>();
        screenshotWidth = context.getResources().
                getDimensionPixelSize(R.dimen.video_local_screenshot_width);
        screenshotHeight = context.getResources().
                getDimensionPixelSize(R.dimen.video_local_screenshot_height);
    }

    /**
     * Replaces the backing list and redraws; selectedItems is left as it is.
     */
    public void setVideoList(List<VideoItem> videoList) {
        this.videoList = videoList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (videoList != null) {
            return videoList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (videoList != null) {
            return videoList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; only new rows are inflated, and the holder
        // lookup below caches child views on first use.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_local_list_item,
                    parent, false);
        }

        ViewHolder holder = getViewHolder(convertView);
        VideoItem videoItem = (VideoItem)getItem(position);
        File videoFile = new File(videoItem.getPath());
        holder.title.setText(videoFile.getName());

        // Edit mode shows the checkbox area and hides the placeholder, and normal mode does the
        // reverse, so exactly one of the two is visible.
        if (editMode) {
            holder.leftLayout.setVisibility(View.VISIBLE);
            boolean isSelected = selectedItems.contains(videoItem);
            holder.checkBox.setChecked(isSelected);

            holder.placeholder.setVisibility(View.GONE);
        } else {
            holder.leftLayout.setVisibility(View.GONE);
            holder.placeholder.setVisibility(View.VISIBLE);
        }

        File imageFile = new File(videoItem.getPath());

        Uri uri = Uri.fromFile(imageFile);
        if (uri != null) {
            // Load a thumbnail of the video file, scaled down to the screenshot size
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(screenshotWidth,
                            screenshotHeight)).build();

            PipelineDraweeControllerBuilder builder =
                    (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request);

            // A new controller is built on every bind, which replaces the one from the row's
            // previous position.
            holder.screenshot.setController(builder.build());
        }

        holder.playButton.setVisibility(View.VISIBLE);

        holder.fileSize.setText(formatFileSize(videoFile.length()));

        return convertView;
    }

    private String formatFileSize(long length) {
        return StorageUtils.formatSize(length);
    }

    /**
     * Leaving edit mode drops every selection and the select-all flag; entering it keeps the
     * current selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (this.editMode == false) {
            selectedItems.clear();
            allSelected = false;
        }

        notifyDataSetChanged();
    }

    /**
     * true copies every row of the backing list into the selection and false empties it; the list
     * is cleared first in both cases, so no item appears twice.
     */
    public void setAllSelected(boolean status) {
        allSelected = status;

        if (allSelected == false) {
            selectedItems.clear();
        } else {
            selectedItems.clear();
            for (int i = 0; i < videoList.size(); i++) {
                selectedItems.add(videoList.get(i));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Flips one row's selection and returns the new state: true if the row is now selected, false
     * if it was removed. Removing always clears the select-all flag. Adding sets it when the count
     * matches, for example the third selection out of 3 rows.
     */
    public boolean toggleSelection(int position) {
        VideoItem item = (VideoItem)getItem(position);

        boolean isSelected = true;
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            isSelected = false;
            allSelected = false;
        } else {
            selectedItems.add(item);
            if (isAllSelected()) {
                allSelected = true;
            }
        }

        notifyDataSetChanged();

        return isSelected;
    }

    /**
     * Compares counts only, so with zero rows and zero selections it returns true.
     */
    public boolean isAllSelected() {
        return selectedItems.size() == getCount();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live selection list rather than a copy, so callers see the adapter's state and
     * can change it.
     */
    public List<VideoItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Looks up the child views once per row view and caches them in the view's tag; later binds of
     * the same view reuse the cached holder.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder)view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.screenshot =
                    (SimpleDraweeView)view.findViewById(R.id.video_local_screenshot);
            holder.title = (TextView)view.findViewById(R.id.video_local_title);
            holder.fileSize = (TextView)view.findViewById(R.id.video_local_file_size);

            holder.leftLayout = (RelativeLayout)view.findViewById(R.id.video_local_left);
            holder.checkBox = (DownloadCheckBox)view.findViewById(R.id.checkbox);
            holder.playButton = (TextView)view.findViewById(R.id.video_local_play);

            holder.placeholder = view.findViewById(R.id.video_local_placeholder);

            view.setTag(holder);
        }

        return holder;
    }
}
