package com.baidu.searchbox.video.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 视频下载集合适配器，同时用于视频下载列表和视频下载集列表
 * 视频下载集列表的每个Item总是对应具体的下载项——VideoEpisodeDownload
 */
public class VideoDownloadAdapter extends BaseAdapter {

    /**
     * Selection is tracked by the string from getItemKey, so subclasses change what one selected
     * row means by overriding it.
     */
    private List<VideoDownloadItem> items;
    private Context mContext;

    public VideoDownloadAdapter(Context context) {
        mContext = context;
        selectedKeys = new HashSet<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null
                : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item across setData.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.downloaded_video_set_item, parent, false);
        }

        // The holder is cached in the view tag, so recycled rows skip the findViewById calls.
        ViewHolder holder = getViewHolder(convertView);

        VideoDownloadItem item = (VideoDownloadItem) getItem(position);
        if (item != null) {
            //当前标题设置
            holder.title.setText(item.title);

            //编辑状态
            if (selectionMode) {
                //左边布局（检查框，圆点）
                holder.leftArea.setVisibility(View.VISIBLE);
                //小红点
                holder.newBadge.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.thumbnail.setPadding(0, 0, 0, 0);
                // The checkbox state is read from selectedKeys on every bind, because a recycled
                // row may still show the previous row's state.
                holder.checkBox.setChecked(selectedKeys.contains(getItemKey(position)));
            } else {
                holder.checkBox.setVisibility(View.GONE);
                //如果有新视频下载未读，则把左边布局和小红点设置为可见，圆点设置为隐藏
                if (item.unreadCount > 0) {
                    holder.leftArea.setVisibility(View.VISIBLE);
                    //圆点
                    holder.placeholder.setVisibility(View.GONE);
                    holder.newBadge.setVisibility(View.VISIBLE);
                    //如果该视频下载item都是已读状态
                } else {
                    //如果有item是未读的，则左边布局按钮设置为可见
                    if (hasUnread) {
                        // When another row is unread, the left area stays visible with an empty
                        // slot so the titles line up with the rows showing a badge.
                        holder.leftArea.setVisibility(View.VISIBLE);
                        //圆点设置为隐藏
                        holder.placeholder.setVisibility(View.GONE);
                        //如果全部为已读，则左边布局（检查框，圆点）设置为隐藏
                    } else {
                        // If no row is unread, the left area is hidden and the placeholder is
                        // shown instead.
                        holder.leftArea.setVisibility(View.GONE);
                        //圆点设置为可见
                        holder.placeholder.setVisibility(View.VISIBLE);
                    }
                    //小红点设置为隐藏
                    holder.newBadge.setVisibility(View.GONE);
                }
            }

            // Playable rows show the file size from their own record. The text is empty when no
            // record matches. Other rows show totalCount.
            if (item.isPlayable()) {
                holder.playText.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
                String countText = "";
                VideoDownloadItem.DownloadRecord record = item.downloadRecords.get(
                        item.getDownloadId()
                );
                if (record != null) {
                    countText = record.sizeText;
                }
                holder.countText.setText(countText);

            } else {
                holder.playText.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.countText.setText(mContext.getString(R.string.video_download_count,
                        item.totalCount));
            }


            //如果当前视频下载item有海报
            if (!TextUtils.isEmpty(item.poster)) {
                // The poster URL is used first. Otherwise the thumbnail falls back to the
                // downloaded file's local uri.
                holder.thumbnail.setImageURI(Uri.parse(item.poster));
                //如果当前视频下载item没有海报，则以下载记录中本地uri为当前视频下载item的海报
            } else {
                VideoDownloadItem.DownloadRecord record = item.downloadRecords.get(item.getDownloadId());

                String uri = record.localUri;
                if (!TextUtils.isEmpty(uri)) {
                    holder.thumbnail.setImageURI(VideoPlayerStateHelper.parseUri(uri));
                }

            }
        }
        return convertView;
    }


    static class ViewHolder {

        SimpleDraweeView thumbnail;

        TextView title;

        TextView countText;

        TextView playText;

        DownloadCheckBox checkBox;

        View newBadge;

        View arrow;

        View leftArea;

        View placeholder;
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();

            holder.title = (TextView) view.findViewById(R.id.video_download_title);
            holder.thumbnail = (SimpleDraweeView) view.findViewById(R.id.video_download_img);
            holder.countText = (TextView) view.findViewById(R.id.video_download_count);
            holder.checkBox = (DownloadCheckBox) view.findViewById(R.id.checkbox);
            holder.newBadge = view.findViewById(R.id.video_download_new);
            holder.playText = (TextView) view.findViewById(R.id.video_download_play);
            holder.arrow = view.findViewById(R.id.arrow);
            holder.leftArea = view.findViewById(R.id.video_download_left);
            holder.placeholder = view.findViewById(R.id.video_download_placeholder);

            view.setTag(holder);
        }
        return holder;
    }

    //每次设置的时候都要先清空当前列表的视频下载item，然后再添加数据，（记得调用notifyDataSetChanged方法）
    public void setData(List<VideoDownloadItem> items) {
        // The given list is copied into the adapter's own list, so later changes to the caller's
        // list are not seen. A null list leaves the adapter empty.
        if (this.items == null) {
            this.items = new LinkedList<VideoDownloadItem>();
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        // hasUnread is recomputed for each data set, and it controls the left-area layout in
        // getView.
        hasUnread = false;
        //是否全部已读
        for (VideoDownloadItem item : this.items) {
            if (item.unreadCount > 0) {
                hasUnread = true;
                break;
            }
        }
        notifyDataSetChanged();
    }

    private Set<String> selectedKeys;
    private boolean selectionMode;
    private boolean allSelected;
    private boolean hasUnread = false;

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection mode drops every selected key and the all-selected flag. Entering it
        // keeps any existing selection.
        if (!this.selectionMode) {
            selectedKeys.clear();
            //解除全部选定
            allSelected = false;
        }
        notifyDataSetChanged();
    }
    //将全选按钮置为选中/未选中
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;

        // Unselecting all clears every key, including ones picked one by one.
        if (!this.allSelected) {
            selectedKeys.clear();

        } else {
            selectAll();
        }

        notifyDataSetChanged();
    }
    //全选，遍历下载list，当选定视频下载列表中没有，则加入
    private void selectAll() {

        if (items != null) {
            String key;
            for (int i = 0; i < items.size(); ++i) {
                // The Set ignores repeated keys, so selecting all twice adds nothing.
                key = getItemKey(i);
                if (!selectedKeys.contains(key)) {
                    selectedKeys.add(key);
                }
            }
        }
    }
    //子类获得对应position的项的key实现
    protected String getItemKey(int position) {
        VideoDownloadItem item = (VideoDownloadItem) getItem(position);
        return item != null ? item.videoId : null;
    }
    //切换该位置视频下载item的选中状态，已选中则取消选中，否则选中；返回是否变为选中
    public boolean toggleSelection(int position) {

        // This returns true only when the key was added. A null or empty key changes nothing,
        // returns false and skips the refresh.
        boolean selected = false;

        String key = getItemKey(position);

        if (!TextUtils.isEmpty(key)) {

            if (selectedKeys.contains(key)) {

                selectedKeys.remove(key);

                //去掉全选状态
                allSelected = false;
                selected = false;

            } else {

                selectedKeys.add(key);

                // allSelected is set once the last missing key is added.
                if (isAllSelected()) {
                    //点击当前项目时，判断是否全选
                    allSelected = true;

                }
                selected = true;

            }

            this.notifyDataSetChanged();
        }
        return selected;
    }

    //选定的和应该选定的视频下载列表数相等判断
    public boolean isAllSelected() {
        // Only sizes are compared. Rows with the same key count once, so two rows sharing one key
        // give 1 against a count of 2.
        return selectedKeys.size() == getCount();
    }

    public int getSelectedCount() {
        return selectedKeys.size();
    }

    //获得所选Id
    public Set<String> getSelectedKeys() {
        // This returns the live set, so changes made by the caller change the adapter's selection.
        return selectedKeys;
    }
}
