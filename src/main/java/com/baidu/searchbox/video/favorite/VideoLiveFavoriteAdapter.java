/*
 * Shows favorite items as list rows in reverse order of the data given, with an edit mode that
 * adds a checkbox to each row. Selection is kept as a set of item ids rather than positions.
 * toggleSelection, setAllSelected and setEditMode change that set and the isAllSelected flag. Each
 * change triggers a redraw that rechecks boxes from the set.
 */
package com.baidu.searchbox.video.favorite;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoLiveFavoriteAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter's own copy; setData never keeps the caller's list.
     */
    private List<VideoFavoriteItem> dataList;

    private boolean isEditMode;
    private boolean isAllSelected;

    // 记录选中的id集合
    private Set<String> selectedIds;


    public VideoLiveFavoriteAdapter(Context context) {
        mContext = context;
        selectedIds = new HashSet<String>();
    }

    /**
     * Copies and reverses: given [A, B, C], the rows show C, B, A. Null or empty input leaves zero
     * rows.
     */
    public void setData(List<VideoFavoriteItem> data) {
        if (dataList == null) {
            dataList = new ArrayList<VideoFavoriteItem>();
        }
        dataList.clear();
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
            Collections.reverse(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; selection relies on item ids from getIdAt instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; a reused view keeps its ViewHolder in its tag, so getHolder looks its
        // child views up only once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.video_live_favorite_item, parent, false);
        }

        ViewHolder holder = getHolder(convertView);
        VideoFavoriteItem item = (VideoFavoriteItem) getItem(position);

        holder.titleView.setText(item.getTitle());
        // Each bind sets the visibility of both the left layout and the placeholder, so a recycled
        // row does not carry over the last row's edit state.
        if (isEditMode) {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectedIds.contains(item.getId()));
            holder.placeholderView.setVisibility(View.GONE);
        } else {
            holder.leftLayout.setVisibility(View.GONE);
            holder.placeholderView.setVisibility(View.VISIBLE);
        }
        
        if(!TextUtils.isEmpty(item.getIconUrl())){
            holder.imageView.setImageURI(Uri.parse(item.getIconUrl()));
        } else {
            // Clearing the image for an empty URL stops a recycled row from showing the previous
            // row's icon.
            holder.imageView.setImageURI((Uri) null);
        }
        return convertView;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Leaving edit mode drops the whole selection; entering it keeps whatever was selected.
        if (!isEditMode) {
            selectedIds.clear(); 
            isAllSelected = false;
        }
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
        if (!this.isAllSelected) {
            selectedIds.clear();
        } else {
            // selectAllIds adds every current item id; the contains check only skips ids already
            // in the set.
            selectAllIds();
        }
        notifyDataSetChanged();
    }

    private void selectAllIds() {
        if (dataList != null && dataList.size() > 0) {
            for (VideoFavoriteItem data : dataList) {
                if (!selectedIds.contains(data.getId())) {
                    selectedIds.add(data.getId());
                }
            }
        }
    }

    public boolean toggleSelection(int position) {
        boolean selectStatus = false;
        String id = getIdAt(position);
        // Rows with no id are ignored and report false. The result is true only when the row
        // became selected. Deselecting any row clears isAllSelected.
        if (!TextUtils.isEmpty(id)) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
                isAllSelected = false;
            } else {
                selectedIds.add(id);
                selectStatus = true;
                //判断是否全部选中，控制全选状态
                if (isAllItemsSelected()) {
                    isAllSelected = true;
                }

            }
            notifyDataSetChanged();
        }
        return selectStatus;
    }

    protected String getIdAt(int position) {
        VideoFavoriteItem item = (VideoFavoriteItem) getItem(position);
        return item != null ? item.getId() : null;
    }

    public boolean isAllItemsSelected() {
        // Compares counts only: with 4 rows and 4 ids selected it is true, and with 0 rows and
        // none selected it is also true.
        return selectedIds.size() == getCount();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public Set<String> getSelectedIds() {
        // Returns the live set, so changes made by callers alter the adapter's selection.
        return selectedIds;
    }

    private ViewHolder getHolder(View item) {
        ViewHolder holder = (ViewHolder) item.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.leftLayout = (RelativeLayout) item.findViewById(R.id.video_live_favorite_left);
            holder.checkBox = (DownloadCheckBox) item.findViewById(R.id.checkbox);
            holder.placeholderView = item.findViewById(R.id.video_live_favorite_placeholder);
            holder.imageView = (SimpleDraweeView) item.findViewById(R.id.video_live_favorite_img);
            holder.titleView = (TextView) item.findViewById(R.id.video_live_favorite_title);
            holder.playView = (TextView) item.findViewById(R.id.video_live_favorite_play);
            item.setTag(holder);
        }
        return holder;
    }

    /**
     * Child views of one row, cached in the row view's tag by getHolder.
     */
    static class ViewHolder {
        RelativeLayout leftLayout;
        DownloadCheckBox checkBox;
        View placeholderView;
        SimpleDraweeView imageView;
        TextView titleView;
        TextView playView;
    }
}
