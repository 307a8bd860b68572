/*
 * Adapts a list of VideoEpisodeItem entries to adapter views, one cell per episode. The list comes
 * from the constructor, setData or setVideoInfo, and each replacement calls notifyDataSetChanged
 * so attached views redraw. getView picks the cell layout and title text from the category and
 * styles each cell by the item's download status. The getters answer from the VideoDetailInfo last
 * passed in.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.List;

public class VideoEpisodeAdapter extends BaseAdapter {

    /**
     * Fixed at construction and must not be null, since getView calls equals on it for every cell.
     */
    private String mCategory;
    private List<VideoEpisodeItem> episodes;
    private Context mContext;

    @Override
    public Object getItem(int position) {
        return getEpisode(position);
    }

    public VideoEpisodeAdapter(Context context, List<VideoEpisodeItem> list, String category) {
        mContext = context;
        mCategory = category;
        setData(list);
    }

    /**
     * Stays null until setVideoInfo runs; until then the getters below fall back to false, null or
     * an empty list.
     */
    private VideoDetailInfo mInfo;

    /** Shows the episodes of info; its site, formats and more flag answer the getters below. */
    public void setVideoInfo(VideoDetailInfo info) {
        mInfo = info;
        setData(info.getEpisodes());
    }

    public List<VideoEpisodeItem> getEpisodes() {
        return episodes;
    }

    public List<VideoEpisodeItem> getItems() {
        return getEpisodes();
    }

    /** Whether the server has more episodes than loaded so far. */
    public boolean hasMoreData() {
        return mInfo != null && mInfo.isHasMore();
    }

    public String getSiteName() {
        return mInfo != null ? mInfo.getSiteName() : null;
    }

    /** Display names of the formats, keys of VideoDownloadConstant.formatMap. */
    public List<String> getFormatNames() {
        // When no info is set, each call returns a new empty list, so adding to it does not change
        // the adapter.
        return mInfo != null ? mInfo.getFormats() : new java.util.ArrayList<String>();
    }

    public void setData(List<VideoEpisodeItem> list) {
        episodes = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return episodes != null ? episodes.size() : 0;
    }

    /**
     * Returns null for a position outside 0 to size-1, such as -1 or size itself, instead of
     * throwing.
     */
    public VideoEpisodeItem getEpisode(int position) {
        return (position >= 0 && position < episodes.size()) ? episodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layout = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // tvplay and comic use the play layout and every other category uses the show layout;
            // a recycled view keeps the right layout because the category never changes.
            int resId = (mCategory.equals("tvplay") || mCategory.equals("comic")) ? R.layout.video_download_sub_item_play
                    : R.layout.video_download_sub_item_show;
            convertView = layout.inflate(resId, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.show_text);
            holder.statusView = (ImageView)convertView.findViewById(R.id.show_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // tvplay and comic show the episode number, so 12 shows as "12"; tvshow shows the title;
        // any other category puts the 电影 label before the title.
        if (mCategory.equals("tvplay") || mCategory.equals("comic")) {
            holder.titleView.setText(String.valueOf(episodes.get(position).getEpisodeNo()));
        } else if (mCategory.equals("tvshow")) {
            holder.titleView.setText(episodes.get(position).getEpisodeTitle());
        } else {
            holder.titleView.setText("电影：" + episodes.get(position).getEpisodeTitle());
        }

        // These are the defaults for an item that is not downloaded; the status branches below
        // replace the background.
        int bgResId = R.drawable.video_episode_item;
        int txtColor = mContext.getResources().getColor(R.color.black);

        int status = episodes.get(position).getStatus();
        if (status == 2) { // 已下载
            bgResId = R.drawable.video_episode_item_loaded;
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.video_download_icon);
        } else if (status == 1 || status == 3) { // 下载 or 等待
            bgResId = R.drawable.video_episode_item_loading;
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.video_downloading_icon);
        } else { // 未下
            // A recycled cell may still show another item's icon, so the icon is hidden here.
            holder.statusView.setVisibility(View.GONE);
        }

        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.video_download_padding_value);

        holder.titleView.setBackgroundResource(bgResId); // 已下载和未下载背景不同
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding.
        holder.titleView.setPadding(padding, 0, padding, 0);
        holder.titleView.setTextColor(txtColor);

        return convertView;
    }

    private static class ViewHolder {

        public ImageView statusView;
        public TextView titleView;
    }

}
