/*
 * Binds in-progress downloads to list rows. setData copies the list, and each getView call fills
 * the edit checkbox, title, thumbnail, size text, a status label with a colored progress bar, and
 * a speed line. Speed comes from three static maps keyed by download id and shared by every
 * adapter instance. They hold the time and byte count of the previous bind for that download, plus
 * the last nonzero speed text. The DownloadCheckListener supplies each row's checked state in edit
 * mode and is told to uncheck downloads whose byte count equals the total.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.util.ByteUnitConverter;
import com.baidu.searchbox.video.download.DownloadVideoItemLayout.DownloadCheckListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadVideoAdapter extends BaseAdapter{
    private List<DownloadingVideoItem> mItems;
    private Context mContext;
    private DownloadCheckListener mCheckListener;
    private boolean mEditState;
    /**
     * Wall-clock time of the last running-state bind for each download id; the gap to the next
     * bind is the interval used for speed.
     */
    private static HashMap<Long, Long> lastTimeMap = new HashMap<>();
    /**
     * Bytes downloaded at the last running-state bind for each download id, read together with
     * lastTimeMap.
     */
    private static HashMap<Long, Long> lastBytesMap = new HashMap<>();
    /**
     * Last speed text shown for each download id, reused when a fresh sample formats as zero.
     */
    private static HashMap<Long, String> speedMap = new HashMap<>();

    public DownloadVideoAdapter(Context context, DownloadCheckListener checkListener) {
        this.mContext = context;
        this.mCheckListener = checkListener;
    }

    public List<DownloadingVideoItem> getItems() {
        return mItems;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * don't show. Null empties the list, and either way the view is told to refresh.
     */
    public void setData(List<DownloadingVideoItem> items) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The row root is cast to DownloadVideoItemLayout, so the inflated layout must have that class
     * at its root. The item, check listener and edit state are handed to it before the child views
     * are filled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so layout params declared on the XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.downloading_video_item, null);
        }

        DownloadVideoItemLayout itemLayout = (DownloadVideoItemLayout) convertView;
        final ViewHolder vh = getViewHolder(convertView);
        final DownloadingVideoItem item = (DownloadingVideoItem) getItem(position);

        itemLayout.setDownloadingVideoItem(item);
        itemLayout.setDownloadingVideoItemCheckListener(mCheckListener);
        itemLayout.setEditState(mEditState);

        // In edit mode the checkbox replaces the left spacer and shows the listener's state.
        // Outside edit mode the box is reset to unchecked, so a recycled row doesn't carry a stale
        // tick.
        if (mEditState) {
            vh.checkBoxContainer.setVisibility(View.VISIBLE);
            vh.checkBox.setChecked(mCheckListener.isChecked(item.downloadId));
            vh.leftSpace.setVisibility(View.GONE);
        } else {
            vh.checkBoxContainer.setVisibility(View.GONE);
            vh.leftSpace.setVisibility(View.VISIBLE);
            vh.checkBox.setChecked(false);
        }

        vh.titleText.setText(item.title);
        // A remote thumbnail wins over the local file. If neither is set, the image is cleared.
        if (!TextUtils.isEmpty(item.thumbnailUrl)) {
            vh.thumbnailView.setImageURI(Uri.parse(item.thumbnailUrl));
        } else if (!TextUtils.isEmpty(item.localPath)) {
            vh.thumbnailView.setImageURI(Uri.fromFile(new File(item.localPath)));
        } else {
            vh.thumbnailView.setImageURI((Uri) null);
        }

        // Downloaded and total sizes are formatted separately. When downloaded exceeds the total
        // (for example 5 MB against a total of 0), only the downloaded size is shown; otherwise
        // the text is "downloaded/total".
        ByteUnitConverter currentConverter = new ByteUnitConverter(item.downloadedBytes);
        ByteUnitConverter totalConverter    = new ByteUnitConverter(item.totalSize);
        String progress = currentConverter.toString();
        String tototal    = totalConverter.toString();

        if (item.downloadedBytes <= item.totalSize) {
            progress = progress + "/" + tototal;
        }
        vh.progressText.setText(progress);

        // 下载完成需移除下载状态
        if (item.downloadedBytes == item.totalSize) {
            // This test also holds when both counts are zero. The download's speed history is
            // dropped, so a later run with the same id starts from scratch, and the listener
            // unchecks the id.
            lastTimeMap.remove(item.downloadId);
            lastBytesMap.remove(item.downloadId);
            speedMap.remove(item.downloadId);
            mCheckListener.uncheck(item.downloadId);
        }

        // Status 1 shows the waiting label, 2 computes speed, 4 shows paused and 16 shows the
        // failure. Status 8 changes no status views, so a recycled row keeps what they showed
        // before. Any other value only puts the waiting text in the speed line.
        switch(item.status) {
            case 1:
                showWaitingState(vh.statusText, vh.speedText, vh.pauseButton, vh.progressBar);
                break;
            case 2:
                showRunningState(vh.statusText, vh.speedText, vh.pauseButton, vh.progressBar, item.downloadId, item.downloadedBytes, item.status);
                break;
            case 4:
                showPausedState(vh.statusText, vh.speedText, vh.pauseButton, vh.progressBar);
                break;
            case 8:
                break;
            case 16:
                showFailedState(item, vh.statusText, vh.speedText, vh.pauseButton, vh.progressBar);
                break;
            default:
                vh.speedText.setText(mContext.getString(R.string.download_waitingfor));
                break;
        }

        // Runs for every status, after the state branch may have swapped the progress drawable.
        updateProgress(vh.progressBar, item.downloadedBytes, item.totalSize);

        return convertView;
    }

    /**
     * Installs the failed-style progress drawable (tagged "downloadpause") if it isn't already
     * there, turns the action label into resume, and sets the speed line to the paused text.
     */
    private void showPausedState(final TextView statusText, final TextView speedText, final ImageButton pauseButton, ProgressBar progressBar) {
        // The view tag records which drawable is installed, so rebinding in the same state skips
        // reloading it. The old bounds are copied because a freshly loaded drawable has empty
        // bounds until the next layout.
        if (progressBar.getTag() == null || !progressBar.getTag().equals("downloadpause")) {
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.downloading_failed_progress));
            progressBar.setTag("downloadpause");
            progressBar.getProgressDrawable().setBounds(bounds);
        }
        statusText.setText(mContext.getString(R.string.download_resume));
        statusText.setTextColor(mContext.getResources().getColor(R.color.downloading_resume_btn_color));
        statusText.setBackgroundResource(R.drawable.downloading_item_action_resume_selector);
        speedText.setText(mContext.getString(R.string.download_has_pause));
    }

    /**
     * Sets the pause action and the running drawable, then derives speed from the previous bind of
     * the same download. The first bind for an id only records time and bytes and shows 0.00B/S.
     */
    private void showRunningState(final TextView statusText, final TextView speedText, final ImageButton pauseButton, ProgressBar progressBar, long downloadId, long currentBytes, int status) {
        statusText.setText(mContext.getString(R.string.download_pause));
        statusText.setTextColor(mContext.getResources().getColor(R.color.downloading_pause_btn_color));
        statusText.setBackgroundResource(R.drawable.downloading_item_action_pause_selector);
        if (progressBar.getTag() == null || !progressBar.getTag().equals("downloading")) {
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.downloading_run_progress));
            progressBar.setTag("downloading");
            progressBar.getProgressDrawable().setBounds(bounds);
        }

        long currentTime = 0; long lastUpdateTime = 0; long timeDiff = 0;
        if (lastTimeMap.containsKey(downloadId)) {
            currentTime = System.currentTimeMillis();
            lastUpdateTime = lastTimeMap.get(downloadId);
            timeDiff = currentTime - lastUpdateTime;
            lastTimeMap.put(downloadId, currentTime);
        } else {
            lastTimeMap.put(downloadId, System.currentTimeMillis());
        }

        long currentBytesDownloaded = 0;
        long lastBytes = 0;
        long bytesDiff = -1;
        if (lastBytesMap.containsKey(downloadId)) {
            currentBytesDownloaded = currentBytes;
            lastBytes = lastBytesMap.get(downloadId);
            bytesDiff = currentBytesDownloaded - lastBytes;
            lastBytesMap.put(downloadId, currentBytes);
        } else {
            lastBytesMap.put(downloadId, currentBytes);
        }

        // Example: 2000 ms after the last bind, with 1,048,576 more bytes, speed is 1000 ×
        // 1,048,576 / 2000 = 524,288 bytes per second, formatted by ByteUnitConverter with "/S"
        // appended.
        long mSpeedInBytes = 0;
        if (timeDiff != 0) {
            mSpeedInBytes = (1000 * bytesDiff / timeDiff);
            String mSpeed = new ByteUnitConverter(mSpeedInBytes)
                    .toString();
            // A sample that formats as zero, or a status of 4, falls back to the last cached
            // nonzero speed for this id. A bind with no new bytes therefore keeps showing the
            // previous speed; with no cached speed, 0.00B/S is shown.
            if (!mSpeed.contains("0.00")
                    && status != 4) {
                speedText.setText(mSpeed + "/S");
                speedMap.put(downloadId, mSpeed + "/S");
            } else if (speedMap.get(downloadId) != null
                    && !speedMap.get(downloadId).contains("0.00")) {
                    speedText.setText(speedMap.get(downloadId));
            } else {
                speedText.setText("0.00B/S");
            }
        } else {
            speedText.setText("0.00B/S");
        }
    }

    /**
     * Uses the same drawable and pause label as the running state, but the speed line shows the
     * waiting text and no speed history is touched.
     */
    private void showWaitingState(final TextView statusText, TextView speedText, final ImageButton pauseButton, ProgressBar progressBar) {
        if (progressBar.getTag() == null || !progressBar.getTag().equals("downloading")) {
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.downloading_run_progress));
            progressBar.setTag("downloading");
            progressBar.getProgressDrawable().setBounds(bounds);
        }
        statusText.setText(mContext.getString(R.string.download_pause));
        statusText.setTextColor(mContext.getResources().getColor(R.color.downloading_pause_btn_color));
        statusText.setBackgroundResource(R.drawable.downloading_item_action_pause_selector);
        speedText.setText(mContext.getString(R.string.download_waitingfor));
    }

    /**
     * Error 1008 marks the item as not resumable and offers retry with its own message. Any other
     * code offers resume with the generic failure text.
     */
    private void showFailedState(DownloadingVideoItem item, final TextView statusText, TextView speedText, final ImageButton pauseButton, final ProgressBar progressBar) {
        int errorCode = item.errorCode;
        if(errorCode == 1008){
            item.cannotResume = true;
            speedText.setText(mContext.getString(R.string.download_err_cannotresume));
            statusText.setText(mContext.getString(R.string.download_retry));
            statusText.setTextColor(mContext.getResources().getColor(R.color.downloading_retry_btn_color));
            statusText.setBackgroundResource(R.drawable.downloading_item_action_retry_selector);
        } else {
            speedText.setText(mContext.getString(R.string.notification_download_failed));
            statusText.setText(mContext.getString(R.string.download_resume));
            statusText.setTextColor(mContext.getResources().getColor(R.color.downloading_resume_btn_color));
            statusText.setBackgroundResource(R.drawable.downloading_item_action_resume_selector);
        }

        // An untagged bar always gets the failed drawable. Otherwise it is swapped only when it
        // isn't already tagged failed and the error code isn't 1006, so under 1006 a bar already
        // tagged by another state keeps its drawable.
        if (progressBar.getTag() == null || (!progressBar.getTag().equals("failed") && errorCode != 1006)) {
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.downloading_failed_progress));
            progressBar.getProgressDrawable().setBounds(bounds);
            progressBar.setTag("failed");
        }
    }

    /**
     * The percentage is computed in long arithmetic before the int cast; for example, 250 of 1000
     * bytes gives 100 × 250 / 1000 = 25. A zero total leaves the bar at 0 instead of dividing by
     * zero.
     */
    private void updateProgress(ProgressBar progressBar, long currentBytes, long totalSize) {
        // Zeroing max and progress first resets a recycled bar before the 0 to 100 range is set.
        progressBar.setMax(0);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        if (totalSize != 0) {
            int progress = (int) (100L * currentBytes / totalSize);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Only stores the flag; rows change at the next notifyDataSetChanged or rebind.
     */
    public void setEditState(boolean editable) {
        this.mEditState = editable;
    }

    /**
     * Child views are looked up once per inflated row and cached in the row's tag, so later binds
     * of a recycled view skip findViewById.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder vh = (ViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new ViewHolder();
            vh.checkBoxContainer = (RelativeLayout) convertView.findViewById(R.id.downloading_checkbox);
            vh.checkBox = (DownloadCheckBox) convertView.findViewById(R.id.downloading_checkbox_select);
            vh.leftSpace = convertView.findViewById(R.id.video_download_img_left_space);
            vh.thumbnailView = (SimpleDraweeView) convertView.findViewById(R.id.video_download_img);
            vh.titleText = (TextView) convertView.findViewById(R.id.downloading_title);
            vh.progressBar = (ProgressBar) convertView.findViewById(R.id.downloading_progressbar);
            vh.progressText = (TextView) convertView.findViewById(R.id.downloading_progress);
            vh.speedText = (TextView) convertView.findViewById(R.id.downloading_speed);
            vh.statusText = (TextView) convertView.findViewById(R.id.status_text);
            vh.pauseButton = (ImageButton) convertView.findViewById(R.id.downloading_pause);

            convertView.setTag(vh);
        }
        return vh;
    }

    static class ViewHolder {
        RelativeLayout checkBoxContainer;
        DownloadCheckBox checkBox;
        View leftSpace;
        SimpleDraweeView thumbnailView;
        TextView titleText;
        ProgressBar progressBar;
        TextView progressText;
        TextView speedText;
        TextView statusText;
        ImageButton pauseButton;
    }
}
