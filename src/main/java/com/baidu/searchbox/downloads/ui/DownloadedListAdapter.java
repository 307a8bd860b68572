/*
 * Binds one category's downloaded files to list rows and handles taps and long presses on them.
 * setItems replaces the rows and counts the paused items, which are shown as new with a dot.
 * setVideoTimes supplies duration and playback data that bindView reads by row position. A tap
 * toggles selection in select mode. Otherwise it marks a new item read through ItemActionListener,
 * then opens the file by category, or offers delete or restart when the file is gone. A long press
 * turns on select mode. Neither setter calls notifyDataSetChanged, so callers must do it.
 */
package com.baidu.searchbox.downloads.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.DebugConfig;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.story.ReaderLauncher;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadedListAdapter extends BaseAdapter {
    private static final boolean DEBUG = DebugConfig.DEBUG & true;
    private static final String TAG = DownloadedListAdapter.class.getSimpleName();
    private List<DownloadItemInfo> items = new ArrayList<DownloadItemInfo>();
    /**
     * hasNewItems is true while any row is paused. newItemCount counts those rows and goes down as
     * they are tapped.
     */
    private boolean hasNewItems = false;
    private int newItemCount = 0;
    private boolean selectMode = false;
    private SelectionListener selectionListener;
    /**
     * Parallel to items by position. setItems clears it, so durations from an older list never
     * attach to new rows.
     */
    private List<DownloadedCategorySecActivity.VideoInfo> videoTimes = new ArrayList<DownloadedCategorySecActivity.VideoInfo>();

    private Context mContext;
    private long mCategory;
    private LayoutInflater mInflater;
    /**
     * Package-visible so that the delete and restart dialog listeners can reach it.
     */
    ItemActionListener actionListener;

    /**
     * One shared listener of each kind serves every row. They find the row through the position
     * stored in the view's keyed tag.
     */
    private final ItemClickListener clickListener = new ItemClickListener();
    private final LongClickListener longClickListener = new LongClickListener();

    public DownloadedListAdapter(Context context, long category) {
        mContext = context;
        mCategory = category;
        mInflater = ((Activity) mContext).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The holder is built only when a row is inflated and is stored as the untagged view tag
        // for reuse.
        if (view == null) {
            view = mInflater.inflate(R.layout.downloaded_category_list_item, parent, false);
            ItemViewHolder vh = new ItemViewHolder();
            vh.icon = (ImageView) view.findViewById(R.id.downloaded_item_left_img);
            vh.title = (TextView) view.findViewById(R.id.downloaded_item_title);
            vh.detail = (TextView) view.findViewById(R.id.downloaded_item_detail);
            vh.button = (TextView) view.findViewById(R.id.downloaded_item_btn_text);
            vh.emptyView = view.findViewById(R.id.downloaded_item_empty_view);
            vh.readStatus = (TextView) view.findViewById(R.id.downloaded_item_read_status);
            view.setTag(vh);
        }
        bindView(position, view);
        return view;
    }

    private void bindView(int position, View view) {
        DownloadItemInfo info = items.get(position);
        ItemViewHolder vh = (ItemViewHolder) view.getTag();
        // The icon column shows when any row is new or selection is on. Otherwise the empty
        // placeholder takes its space.
        if (hasNewItems || selectMode) {
            vh.emptyView.setVisibility(View.GONE);
            vh.icon.setVisibility(View.VISIBLE);
        } else {
            vh.emptyView.setVisibility(View.VISIBLE);
            vh.icon.setVisibility(View.GONE);
        }
        if (selectMode) {
            if (info.isSelected()) {
                vh.icon.setImageResource(R.drawable.download_item_checkbox_selected);
            } else {
                vh.icon.setImageResource(R.drawable.download_item_checkbox_unselected);
            }
            vh.button.setVisibility(View.GONE);
        } else {
            vh.button.setVisibility(View.VISIBLE);
            if (info.paused) {
                vh.icon.setImageResource(R.drawable.new_dot);
            } else {
                vh.icon.setImageResource(0);
            }
        }
        vh.title.setText(items.get(position).mFileName);
        String fileSize = Utility.generateFileSizeText(items.get(position).totalSize);

        String videoTimeAll = "";

        // The button label depends on the category: 0 and 1 play, 3 installs, 6 reads a story, and
        // any other category uses the look-at text.
        int categoryRID = R.string.download_lookat_string;
        if ((mCategory == 0L || mCategory == 1L))
		categoryRID = R.string.download_play_string;
        else {
            if (mCategory == 3L)
		categoryRID = R.string.donwload_install_string;
            else if (mCategory == 6L)
		categoryRID = R.string.download_story_string;
        }

        // Only category 0 shows times, and only after durations are loaded. Once non-empty,
        // videoTimes needs an entry for every position. Example: a duration of 3725 appends the
        // all-time label and "01:02:05".
        if (mCategory == 0L && videoTimes.size() != 0) {
            if (videoTimes.get(position).duration > 0) {
                videoTimeAll = "  " + mContext.getString(R.string.download_video_all_time)
                        + formatDuration(videoTimes.get(position).duration);
            }
            // A playback position of 0 still shows, as "00:00".
            if (videoTimes.get(position).playbackPosition >= 0) {
                videoTimeAll = videoTimeAll + "  "
                        + mContext.getString(R.string.download_video_current_time)
                        + formatDuration(videoTimes.get(position).playbackPosition);
            }
            fileSize = fileSize + videoTimeAll;
        }
        if (mCategory == 6L) {
            vh.readStatus.setVisibility(View.VISIBLE);
            // A negative progress means unread and gets the unread colour.
            if (info.progress < 0) {
                vh.readStatus.setTextColor(mContext.getResources().getColor(R.color.story_unread));
            } else {
                vh.readStatus.setTextColor(mContext.getResources().getColor(R.color.story_read));
            }
            vh.readStatus.setText(formatProgress(info.progress));
        }
        vh.detail.setText(fileSize);
        vh.button.setText(categoryRID);
        view.setBackgroundResource(R.drawable.downloaded_list_item_selector);
        // The keyed tag leaves the holder tag set in getView in place.
        view.setTag(R.id.tag_key_position, position);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
    }

    /**
     * Negative progress gives the unread string. Otherwise the fraction becomes a percentage with
     * one decimal, capped at 100. Example: 0.4567 becomes 45.67, formatted as "45.7".
     */
    private String formatProgress(float progress) {
        String progressText = mContext.getString(R.string.story_unread);
        if (progress >= 0.0f) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumIntegerDigits(1);
            numberFormat.setMaximumIntegerDigits(3);
            numberFormat.setMinimumFractionDigits(1);
            numberFormat.setMaximumFractionDigits(1);

            float percentage = progress * 100;

            if (percentage > 100) {
                percentage = 100;
            }

	    progressText = mContext.getString(R.string.story_read_progress, numberFormat.format(percentage));
        }
        return progressText;
    }

    public synchronized void setItems(List<DownloadItemInfo> itemList) {
        // A null list is ignored and the current rows are kept.
        if (itemList == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "setDownloadedData");
        }
        items.clear();
        videoTimes.clear();
        newItemCount = 0;
        this.hasNewItems = false;
        for (DownloadItemInfo info : itemList) {
            if (info.paused) {
                hasNewItems = true;
                newItemCount++;
            }
            items.add(info);
        }
    }

    /**
     * Entries are copied into the adapter's own list. A null list leaves the current times
     * unchanged.
     */
    public synchronized void setVideoTimes(List<DownloadedCategorySecActivity.VideoInfo> videoList) {
        if (videoList == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "setVideoTimeData");
        }
        videoTimes.clear();
        for (DownloadedCategorySecActivity.VideoInfo info : videoList) {
            videoTimes.add(info);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * value is in seconds. 3725 gives hour 1, minute 2, second 5, shown as "01:02:05". 125 gives
     * "02:05" because the hour part is dropped when it is zero.
     */
    private String formatDuration(int value) {
        int second = value % 60;
        int minute = value % 3600 / 60;
        int hour = value / 3600;
        String mianString = null;
        if (hour != 0) {
            mianString = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            mianString = String.format("%02d:%02d", minute, second);
        }

        return mianString;
    }

    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag(R.id.tag_key_position);
            DownloadItemInfo info = items.get(pos);
            ItemViewHolder vh = (ItemViewHolder) v.getTag();
            // In select mode only this row's checkbox image changes, so no full rebind is needed.
            if (selectMode) {
                info.setSelected(!info.isSelected());
                if (selectionListener != null) {
                    selectionListener.onItemSelected(info);
                }
                if (info.isSelected()) {
                    vh.icon.setImageResource(R.drawable.download_item_checkbox_selected);
                } else {
                    vh.icon.setImageResource(R.drawable.download_item_checkbox_unselected);
                }
            } else {
                // The first tap on a new item hides its dot and clears paused. The item is then
                // reported through markRead. A full rebind happens only when the last new item is
                // read, which collapses the icon column.
                if (info.paused) {
                    vh.icon.setVisibility(View.INVISIBLE);
                    info.paused = false;
                    newItemCount--;
                    if (actionListener != null) {
                        actionListener.markRead(info.mId);
                    }
                    if (newItemCount <= 0) {
                        hasNewItems = false;
                        notifyDataSetChanged();
                    }
                }

                // A missing file opens a dialog offering delete or restart instead of opening the
                // file.
                if (!fileExists(info.url)) {
                    //文件被删除或存储块故障
                    showUnavailableDialog(info.mId);
                } else {
                    String suffixString = DownloadFileUtils.getFileSuffix(info.mFileName);
                    // Category 0 files with a suffix the video kernel supports play in the
                    // built-in player. Other category 0 files go to openFile.
                    if (mCategory == 0L
                            && DownloadFileUtils.isVideoKernelSupport(suffixString)) {
                        playVideo(info);
                    } else if (mCategory == 6L) {
                        openStory(info);
                    } else {
                        openFile(info);
                    }
                }

            }
        }
    }

    private void openStory(DownloadItemInfo info) {
        actionListener.prepareOpen();
        ReaderLauncher.openInReader((Activity)mContext, info);
    }

    /**
     * Any exception from building or checking the File gives false. For example, a null url makes
     * the File constructor throw NullPointerException.
     */
    private boolean fileExists(String url) {
        boolean result = false;
        try {
            File file = new File(url);
            if (file != null && file.exists()) {
                result = true;
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void showUnavailableDialog(long id) {
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(mContext);
        // The positive button deletes and the negative button restarts, both through
        // actionListener with this id.
        builder.setTitle(R.string.download_video_continue_title)
                .setPositiveButton(R.string.delete_download, new DeleteClickListener(this, id))
                .setNegativeButton(R.string.download_restart, new RestartClickListener(this, id))
                .setMessage(R.string.download_file_unavailable).show(true);
    }

    private void playVideo(DownloadItemInfo info) {
        String url = info.url;
        if (!TextUtils.isEmpty(url)) {
            url = "file://" + url;
            Intent intent = new Intent();
            intent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.src_url_name", url);
            intent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.dest_url_name", url);
            intent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.video_type", 101);
            intent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.webpage_title", info.mFileName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VideoPlayUtil.playFromIntent(mContext, intent, 0);
        }
    }

    public void openFile(DownloadItemInfo info) {
        String url = info.url;
        if (!TextUtils.isEmpty(url)) {
            url = "file://" + url;
            // filePath is passed as the MIME type for the viewing intent.
            String realType = info.filePath;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), realType);
            // NO_HISTORY keeps the viewer out of the back stack, and NEW_TASK allows starting from
            // a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.DEFAULT");
            File inputFile = new File(info.url);
            Utility.processFileUriIntent(mContext, inputFile, intent);
            Utility.startActivitySafely(mContext, intent);
        }
    }

    private class LongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Returning false while already selecting leaves the press unhandled. Otherwise select
            // mode starts with the pressed item selected. The listener hears of the mode change
            // before the item, and every row rebinds to show checkboxes.
            if (selectMode) {
                return false;
            }
            selectMode = true;
            int pos = (Integer) v.getTag(R.id.tag_key_position);
            DownloadItemInfo info = items.get(pos);
            info.setSelected(true);
            if (selectionListener != null) {
                selectionListener.onSelectModeChanged(selectMode);
                selectionListener.onItemSelected(info);
            }
            notifyDataSetChanged();
            return true;
        }
    }

    static class ItemViewHolder {
        ImageView icon;
        TextView title;
        TextView detail;
        TextView button;
        View emptyView;
        TextView readStatus;
    }

    /**
     * Host callbacks for one download id, plus prepareOpen, which is called just before a story
     * opens in the reader.
     */
    interface ItemActionListener {
        void markRead(long id);
        void onRestart(long id);
        void onDelete(long id);
        void prepareOpen();
    }

    /**
     * Host callbacks for entering or leaving select mode and for each item whose selection
     * changes.
     */
    interface SelectionListener {
        void onSelectModeChanged(boolean mode);
        void onItemSelected(DownloadItemInfo info);
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

}
