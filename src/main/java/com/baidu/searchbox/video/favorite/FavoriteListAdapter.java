/*
 * ListView adapter that shows favorites in the reverse of the order given, one
 * VideoFavoriteItemView per row. The edit mode flag, the delete list and the manager interface are
 * pushed into the row on every getView call, so after they change, a notify call carries them to
 * rows already on screen. setData copies the caller's list, so later changes to that list are not
 * shown until setData is called again.
 */
package com.baidu.searchbox.video.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.searchbox.R;
import com.baidu.searchbox.VideoFavoriteListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteListAdapter extends BaseAdapter {

    private List<VideoFavoriteItem> dataList = new ArrayList<VideoFavoriteItem>();

    /**
     * Handed by reference to each row view and null until setDeleteList is called.
     */
    private List<VideoFavoriteItem> deleteList;

    private Context mContext;

    private boolean editMode = false;

    VideoFavoriteListActivity.VideoManagerInterface videoManagerInterface;

    public FavoriteListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
        // Invalidating makes the list rebuild its rows, which picks up the new mode in getView.
        notifyDataSetInvalidated();
    }

    public void setDeleteList(List<VideoFavoriteItem> deleteList) {
        this.deleteList = deleteList;
    }

    public void setData(List<VideoFavoriteItem> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        // For input [a, b, c] the rows show c, b, a, so position 0 is the last element given.
        Collections.reverse(this.dataList);

        notifyDataSetChanged();
    }

    public List<VideoFavoriteItem> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData reorders or resizes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View videoItem = view;
        // Only new rows get layout params: full width and a fixed height from the dimension
        // resource. Recycled rows keep the params set when they were created.
        if (videoItem == null) {
            videoItem = new VideoFavoriteItemView(mContext);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.video_favorite_item_height));
            videoItem.setLayoutParams(params);
        }

        VideoFavoriteItemView videoFavoriteItemView = (VideoFavoriteItemView) videoItem;
        videoFavoriteItemView.setVideoManagerInterface(videoManagerInterface);
        videoFavoriteItemView.setEditMode(editMode);
        videoFavoriteItemView.setDeleteList(deleteList);
        videoFavoriteItemView.setData(dataList.get(position));
        videoItem.invalidate();
        return videoItem;
    }

    public void setVideoManagerInterface(VideoFavoriteListActivity.VideoManagerInterface videoManagerInterface) {
        this.videoManagerInterface = videoManagerInterface;
    }
}
