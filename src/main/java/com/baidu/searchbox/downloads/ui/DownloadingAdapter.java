/*
 * Renders each row of a downloads cursor as a DownloadingItem. newView inflates the item, and
 * bindView fills in its title, icon, progress text and bar, status button and speed from the row.
 * Column indexes are looked up once in the constructor, so every cursor bound later must have the
 * same columns. Speed is derived between successive binds of a running row, using three static
 * maps keyed by download id that every adapter instance shares. Edit mode and the select-all flag
 * are set from outside and control each row's check box; the per-item checked state comes from the
 * select listener.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.util.ByteUnitConverter;

import java.util.HashMap;

/**
 * Adapter for Downloading ListView
 */
public class DownloadingAdapter extends CursorAdapter {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    //help count the download speed
    private static HashMap<Long, Long> downloadStartTimes = new HashMap<Long, Long>();
    /**
     * Byte count seen at the previous running bind of each id; the current count minus this value
     * is the numerator of the speed.
     */
    private static HashMap<Long, Long> downloadedBytesCache = new HashMap<Long, Long>();

    /**
     * Last speed text shown for each id whose text did not contain "0.00". It is reused when a
     * fresh sample formats to zero.
     */
    private static HashMap<Long, String> speedTextCache = new HashMap<Long, String>();

    private DownloadingItem.DownloadSelectListener selectListener;

    /**
     * In edit mode this overrides the listener's per-item state and checks every row.
     */
    private boolean allSelected;
    /**
     * Shows or hides the check box on each row, and is also passed to every item through
     * setEditState.
     */
    private boolean editMode;

    private Context mContext;

    private int idColumn;
    private int titleColumn;
    private int statusColumn;
    private int bytesSoFarColumn;
    private int totalSizeColumn;
    private int mediaTypeColumn;
    private int reasonColumn;
    private Resources mResources;

    public DownloadingAdapter(Context context, Cursor cursor,
            DownloadingItem.DownloadSelectListener listener) {
        super(context, cursor);

        mContext = context;
        mResources = mContext.getResources();
        selectListener = listener;

        // getColumnIndexOrThrow throws if a column is absent, so a cursor missing any of these
        // seven columns fails here rather than during binding.
        idColumn = cursor.getColumnIndexOrThrow("_id");
        titleColumn = cursor.getColumnIndexOrThrow("title");
        statusColumn = cursor.getColumnIndexOrThrow("status");
        bytesSoFarColumn = cursor
                .getColumnIndexOrThrow("bytes_so_far");
        totalSizeColumn = cursor
                .getColumnIndexOrThrow("total_size");
        mediaTypeColumn = cursor
                .getColumnIndexOrThrow("media_type");
        reasonColumn = cursor
                .getColumnIndexOrThrow("reason");
    }

    public void setAllSelected(boolean selected) {
        allSelected = selected;
    }

    public void setShowCheckBox(boolean b) {
        editMode = b;
    }

    /**
     * Create a new view for a download item.
     */
    public View createItemView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        DownloadingItem downloadItemView = (DownloadingItem) inflater.inflate(
                R.layout.downloading_list_item, null);
        // Every inflated item shares the adapter's select listener, which also answers
        // isItemChecked during binding.
        downloadItemView.setSelectListener(selectListener);
        return downloadItemView;
    }


    /**
     * Binds the cursor's current row to a download item view.
     */
    public void bindItemView(View view, Cursor cursor) {

        // Views of any other type are left unchanged.
        if (!(view instanceof DownloadingItem)) {
            return;
        }

        // Get the download ID and related information
        long id = cursor.getLong(idColumn);

        DownloadingItem item = (DownloadingItem) view;
        item.setDownloadId(id);

        item.setErrorMsg(getReason(cursor));

        long bytesSoFar = cursor.getLong(bytesSoFarColumn);
        long totalSize = cursor.getLong(totalSizeColumn);

        // When the bytes so far equal the total size, the three speed caches for this id are
        // dropped and onItemStart is called. This includes a row with 0 of 0 bytes. The next
        // running bind then starts a fresh speed sample.
        if (totalSize == bytesSoFar) {

            downloadStartTimes.remove(id);
            downloadedBytesCache.remove(id);
            speedTextCache.remove(id);
            if (DEBUG) {
                Log.v("DownloadingAdapter", "remove:" + id);
            }
            selectListener.onItemStart(id);
        }

        TextView statusView = (TextView) item.findViewById(R.id.status_text);
        TextView speedView = (TextView) item.findViewById(R.id.downloading_speed);
        ProgressBar progressView = (ProgressBar) view.findViewById(R.id.downloading_progressbar);
        ImageButton statusButton = (ImageButton) item.findViewById(R.id.downloading_pause);

        DownloadCheckBox mSelect = (DownloadCheckBox) view.findViewById(R.id.downloading_checkbox_select);
        RelativeLayout mCheckBox = (RelativeLayout) view.findViewById(R.id.downloading_checkbox);

        ByteUnitConverter downloadedConverter = new ByteUnitConverter(bytesSoFar);
        String downloadedStr = downloadedConverter.toString();
        ByteUnitConverter totalConverter = new ByteUnitConverter(totalSize);
        String totalStr = totalConverter.toString();

        String mediaType = cursor.getString(mediaTypeColumn);//update file icon
        updateFileIcon(view, cursor, mediaType);

        // Set the title
        String fileTitle = cursor.getString(titleColumn);
        // The fallback title is also what the file type is classified from on the next line.
        if (TextUtils.isEmpty(fileTitle)) {
            fileTitle = mResources.getString(R.string.missing_title);
        }
        item.setFileType(DownloadFileUtils.getCategory(
                DownloadFileUtils.getFileSuffix(fileTitle), mediaType));
        setTextById(view, R.id.downloading_title, fileTitle);

        // Set the progress
        String progressText = bytesSoFar > totalSize ? downloadedStr : (downloadedStr + "/" + totalStr);
        setTextById(view, R.id.downloading_progress, progressText);

        // Set status and speed
        int status = cursor.getInt(statusColumn);
        item.setStatus(status);
        switch (status) {
            case 1: // waiting
                showWaitingState(statusView, speedView,
                        statusButton, progressView);
                break;
            case 2: { // running: show the speed
                showRunningState(statusView, speedView, statusButton,
                        progressView, id, bytesSoFar, status);
                break;
            }
            case 4: // paused
                showPausedState(cursor, statusView,
                        speedView, statusButton, progressView);
                break;
            // Status 8 leaves the status and speed views as they were; only the progress bar and
            // the check box below are updated.
            case 8: {
                break;
            }
            case 16: { // failed
                showFailedState(item, cursor,
                        statusView, speedView, statusButton, progressView);
                break;
            }
            // Unlisted status codes show the waiting text in the speed view and leave the button
            // and bar drawable untouched.
            default: {
                speedView.setText(mResources.getString(R.string.download_waitingfor));
                break;
            }
        }
        // The bar is refilled after the state methods above have chosen its drawable, so the new
        // drawable shows the current percentage.
        updateProgressBar(progressView, bytesSoFar, totalSize);
        item.setEditState(editMode);
        if (editMode) {
            // Visibility is only changed when it differs, which avoids a needless layout pass on
            // every rebind.
            if (mCheckBox.getVisibility() == View.GONE) {
                mCheckBox.setVisibility(View.VISIBLE);
            }
            if (allSelected) {
                mSelect.setChecked(true);
            } else {
                // Without select-all, a recycled view gets the checked state the listener holds
                // for this id, not the state left by the row it last showed.
                mSelect.setChecked(selectListener.isItemChecked(id));
            }
        } else {
            // The box is unchecked only when it is being hidden, so it does not stay checked when
            // edit mode is entered again.
            if (mCheckBox.getVisibility() != View.GONE) {
                mCheckBox.setVisibility(View.GONE);
                mSelect.setChecked(false);
            }
        }
    }

    private void showPausedState(Cursor cursor, TextView statusView,
            TextView speedView, ImageButton statusButton, ProgressBar progressView) {

        if (DEBUG) {
            Log.v("DownloadingAdapter", "paused reason" + getReason(cursor));
        }
        // The tag records which drawable is installed, so the drawable is only replaced when the
        // state changes and not on every rebind.
        if (progressView.getTag() == null ||
                !(progressView.getTag().equals("downloadpause"))) {

            // The new drawable starts with no bounds, so the old bounds are copied onto it to keep
            // the bar drawn at the same size.
            Rect bounds = progressView.getProgressDrawable().getBounds();

            progressView.setProgressDrawable(mContext.getResources().getDrawable(
                    R.drawable.downloading_failed_progress));

            progressView.setTag("downloadpause");
            progressView.getProgressDrawable().setBounds(bounds);
        }

        // A paused row's button offers resume.
        statusView.setText(mContext
                .getString(R.string.download_resume));
        statusView.setTextColor(mContext.getResources()
                .getColor(R.color.downloading_resume_btn_color));
        statusView.setBackgroundResource(R.drawable.downloading_item_action_resume_selector);
        speedView.setText(mResources
                .getString(R.string.download_has_pause));
    }

    private void showRunningState(TextView statusView,
            TextView speedView, ImageButton statusButton, ProgressBar progressBar,
            long id, long downloadedInBytes, int status) {
        statusView.setText(mContext
                .getString(R.string.download_pause));
        statusView.setTextColor(mContext.getResources()
                .getColor(R.color.downloading_pause_btn_color));
        statusView.setBackgroundResource(R.drawable.downloading_item_action_pause_selector);

        if (progressBar.getTag() == null ||
                !progressBar.getTag().equals("downloading")) {

            Rect bounds = progressBar.getProgressDrawable().getBounds();

            progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                    R.drawable.downloading_run_progress));
            progressBar.setTag("downloading");
            progressBar.getProgressDrawable().setBounds(bounds);
        }
        // On the first running bind the elapsed time stays 0 and only the current time is stored.
        // Later binds measure from the previous bind and then move the stored time forward.
        long previousTime = -1;
        if (downloadStartTimes.containsKey(id)) {
            long currentTime = System.currentTimeMillis();
            previousTime = currentTime
                    - downloadStartTimes.get(id);
            downloadStartTimes.put(id, currentTime);
        } else {
            previousTime = 0;
            downloadStartTimes.put(id, System.currentTimeMillis());
        }

        // The byte delta is kept up to date together with the time map. Both are removed together
        // in bindItemView, so a bind that finds a stored time also finds stored bytes.
        long previousBytes = -1;
        if (downloadedBytesCache.containsKey(id)) {
            previousBytes = downloadedInBytes
                    - downloadedBytesCache.get(id);
            downloadedBytesCache.put(id, downloadedInBytes);
        } else {
            downloadedBytesCache.put(id, downloadedInBytes);
        }

        if (previousTime != 0) {
            // Integer math: 500000 bytes over 2000 ms gives 500000000 / 2000 = 250000 B/s;
            // multiplying first keeps rates under 1 byte per ms (1500 bytes over 2000 ms gives 750).
            long speedInBytes = previousBytes * 1000 / previousTime;
            ByteUnitConverter speedConverter = new ByteUnitConverter(
                    speedInBytes);
            String speedIndex = speedConverter.toString();

            // A sample whose text contains "0.00" does not replace the shown speed. Instead the
            // last non-zero text for this id is shown, so a short stall keeps the previous
            // reading.
            if (!speedIndex.contains("0.00") && status != 4) {
                speedView.setText(speedIndex + "/S");
                speedTextCache.put(id, speedIndex + "/S");
            } else {
                if (speedTextCache.get(id) != null && !speedTextCache.get(id).contains("0.00")) {
                    speedView.setText(speedTextCache.get(id));
                } else {
                    speedView.setText("0.00B/S");
                }
            }
        } else {
            // With no earlier sample there is no interval to divide by, so zero is shown.
            speedView.setText("0.00B/S");
        }
    }

    private void showWaitingState(TextView statusView,
            TextView speedView, ImageButton statusButton, ProgressBar progressBar) {
        if (progressBar.getTag() == null ||
                !progressBar.getTag().equals("downloading")) {
            Rect bounds = progressBar.getProgressDrawable().getBounds();

            progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                    R.drawable.downloading_run_progress));
            progressBar.setTag("downloading");
            progressBar.getProgressDrawable().setBounds(bounds);

        }
        statusView.setText(mContext.getString(R.string.download_pause));
        statusView.setTextColor(mContext.getResources()
                .getColor(R.color.downloading_pause_btn_color));
        statusView.setBackgroundResource(R.drawable.downloading_item_action_pause_selector);
        speedView.setText(mContext
                .getString(R.string.download_waitingfor));
    }

    private void showFailedState(DownloadingItem item, Cursor cursor,
            TextView statusView, TextView speedView,
            ImageButton statusButton, ProgressBar progressBar) {
        int finalStatus = getReason(cursor);

        // 1008: the download cannot be resumed
        if (finalStatus == 1008) {
            // The item is flagged so that its action is a retry instead of a resume.
            item.setCannotResumeFlag(true);
            speedView.setText(mContext.getString(R.string.download_err_cannotresume));
            statusView.setText(mContext.getString(R.string.download_retry));
            statusView.setTextColor(mContext.getResources()
                    .getColor(R.color.downloading_retry_btn_color));
            statusView.setBackgroundResource(R.drawable.downloading_item_action_retry_selector);
        } else {
            speedView.setText(mContext.getString(R.string.notification_download_failed));
            statusView.setText(mContext
                    .getString(R.string.download_resume));
            statusView.setTextColor(mContext.getResources()
                    .getColor(R.color.downloading_resume_btn_color));
            statusView.setBackgroundResource(R.drawable.downloading_item_action_resume_selector);
        }

        // By Java precedence this reads: no tag yet, or (tag not "failed" and reason not 1006). So
        // a row whose reason is 1006 keeps whatever drawable is already tagged.
        if (progressBar.getTag() == null ||
                !progressBar.getTag().equals("failed") &&
                finalStatus != 1006) {
            Rect bounds = progressBar.getProgressDrawable().getBounds();

            progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                    R.drawable.downloading_failed_progress));
            progressBar.getProgressDrawable().setBounds(bounds);
            progressBar.setTag("failed");
        }
    }

    private void updateProgressBar(ProgressBar progressView,
            long downloadedInBytes, long totalSizeInBytes) {
        // Setting the max to 0 first resets the progress to 0, so every bind starts from an empty
        // bar before the new percentage is applied.
        progressView.setMax(0);
        progressView.setProgress(0);
        progressView.setMax(100);

        if (totalSizeInBytes != 0) {
            // The percentage is computed in long before the cast. For example, 300 of 1200 bytes
            // gives 30000 / 1200 = 25. A total of 0 leaves the bar empty.
            progressView.setProgress((int) (100 * downloadedInBytes / totalSizeInBytes));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    private void updateFileIcon(View view, Cursor cursor, String mimeType) {

        ImageView iconView = (ImageView) view.findViewById(R.id.download_icon);
        String fileTitle = cursor.getString(titleColumn);
        String suffix = DownloadFileUtils.getFileSuffix(fileTitle);
        int category = DownloadFileUtils.getCategory(suffix, mimeType);

        // Any category outside 0 to 6 leaves the icon as it was, which on a recycled view is the
        // previous row's icon.
        switch (category) {
            case 0:
                iconView.setImageResource(R.drawable.download_type_video);
                break;
            case 1:
                iconView.setImageResource(R.drawable.download_type_music);
                break;
            case 2:
                iconView.setImageResource(R.drawable.download_type_img);
                break;
            case 3:
                iconView.setImageResource(R.drawable.download_type_app);
                break;
            case 4:
                iconView.setImageResource(R.drawable.download_type_doc);
                break;
            case 5:
                iconView.setImageResource(R.drawable.download_type_others);
                break;
            case 6:
                iconView.setImageResource(R.drawable.download_type_story);
                break;
        }

    }

    /**
     * Assumes the id names a TextView inside the view.
     */
    private void setTextById(View view, int id, String text) {
        TextView textview = (TextView) view.findViewById(id);
        textview.setText(text);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return createItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindItemView(view, cursor);
    }

    /**
     * The reason column drives the error message, the 1008 cannot-resume case and the 1006 check
     * on the failed drawable.
     */
    private int getReason(Cursor cursor) {
        return cursor.getInt(reasonColumn);
    }

    /**
     * Only the shown speed texts are dropped; the stored times and byte counts stay until a row
     * reaches its total size.
     */
    public void clearSpeedCache() {
        speedTextCache.clear();
    }
}
