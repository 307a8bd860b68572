/*
 * Renders one row of the in-progress video download list and turns taps on it into download
 * commands or selection changes. onFinishInflate looks up the child views and makes this layout
 * their click listener, so onClick routes by view id. The status label runs a network check and
 * then pauses, resumes or retries the download, or hands it to another screen. The checkbox area,
 * and in edit mode the middle area, flip the row's selection. setDownloadingVideoItem must be
 * called before those taps, because the handlers read the bound item's status and download id, and
 * selection changes go out through DownloadCheckListener keyed by that id.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.ui.DownloadCheckBox;
import com.baidu.searchbox.util.UrlProcessor;

public class DownloadVideoItemLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private TextView statusText;
    private TextView speedText;
    private RelativeLayout checkBoxContainer;
    private DownloadCheckBox checkBox;
    private DownloadCheckListener checkListener;
    private boolean editState;
    private DownloadingVideoItem downloadingItem;
    private LinearLayout midLayout;
    private DownloadManager mDownloadManager;

    public DownloadVideoItemLayout(Context context) {
        super(context);
        initDownloadManager();
    }

    public DownloadVideoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDownloadManager();
    }

    public DownloadVideoItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDownloadManager();
    }

    /**
     * Every constructor calls this, using the application context's content resolver and this
     * package name, so the manager exists before any click handler can run.
     */
    private void initDownloadManager() {
        mDownloadManager = new DownloadManager(getContext().getApplicationContext().getContentResolver(),
                getContext().getPackageName());
    }

    /**
     * Runs once the XML children exist; the layout must contain views of these types under these
     * ids. The status label, the checkbox container and the middle area all share this object as
     * click listener, and the middle area also gets the long-click listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        statusText = (TextView) findViewById(R.id.status_text);
        statusText.setOnClickListener(this);
        speedText = (TextView) findViewById(R.id.downloading_speed);

        checkBoxContainer = (RelativeLayout) findViewById(R.id.downloading_checkbox);
        checkBox = (DownloadCheckBox) findViewById(R.id.downloading_checkbox_select);
        checkBoxContainer.setOnClickListener(this);

        midLayout = (LinearLayout) findViewById(R.id.mid);
        midLayout.setOnClickListener(this);
        midLayout.setOnLongClickListener(this);
    }

    /**
     * Reports the long press as not handled, so this listener consumes no long press on the middle
     * area.
     */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.downloading_checkbox:
                toggleCheck();
                break;
            case R.id.status_text:
                // Network gate for the status label: a missing connectivity service only warns and
                // falls through to the action, and no active or available network warns and does
                // nothing. On a non-Wi-Fi network, statuses 16 and 4 go to the continue screen
                // instead of being acted on here.
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    // No connectivity service: warn, but still carry out the action below
                    showNetworkDisconnectToast();
                } else {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info == null || !info.isAvailable()) {
                        showNetworkDisconnectToast();
                        break;
                    }
                    if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                        if ((downloadingItem.status == 16)
                                || (downloadingItem.status == 4)) {
                            // In this path the row's status label is left as it is.
                            SearchBoxDownloadManager.getInstance(getContext()).jumpVideoContinueActivity(downloadingItem.downloadId, true);
                            break;
                        }
                    }
                }
                // Reached on Wi-Fi, on other networks for statuses other than 16 and 4, or when
                // the connectivity service is missing.
                updateDownloadAction(view);
                break;
            case R.id.mid:
                // Outside edit mode a tap on the middle area does nothing.
                if (editState) {
                    toggleCheck();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the command that matches the bound item's status and relabels the button with the next
     * action it offers. Status 1 or 2 pauses and shows the resume label, 4 resumes and shows the
     * pause label plus a waiting text in the speed field, and 16 restarts or retries and shows the
     * pause label. Other statuses are ignored, and the item's status field is not changed here.
     */
    private void updateDownloadAction(View view) {
        switch (downloadingItem.status) {
            case 1:
            case 2:
                mDownloadManager.pauseDownload(downloadingItem.downloadId);
                statusText.setTextColor(view.getContext().getResources()
                        .getColor(R.color.downloading_resume_btn_color));
                statusText.setText(getContext().getString(
                        R.string.download_resume));
                break;
            case 4:
                mDownloadManager.resumeDownload(downloadingItem.downloadId);
                statusText.setTextColor(view.getContext().getResources()
                        .getColor(R.color.downloading_pause_btn_color));
                statusText.setText(getContext().getString(
                        R.string.download_pause));
                speedText.setText(
                        getContext().getString(
                                R.string.download_waitingfor));
                break;
            case 16:
                // An item marked as not resumable is restarted through SearchBoxDownloadManager,
                // and the flag on the bound item is then cleared.
                if (downloadingItem.cannotResume) {
                    SearchBoxDownloadManager.getInstance(view.getContext()).restartDownload(downloadingItem.downloadId);
                    downloadingItem.cannotResume = false;
                } else {
                    boolean errorResponse = false;
                    // For a retryable error code the URL processor is reset and
                    // VideoDownloadManager tries a retry. A plain resume follows only if that
                    // retry returned false or the code is not retryable.
                    if (DownloadManager.isRetryableError(downloadingItem.errorCode)) {
                        UrlProcessor.getInstance(getContext()).reset();
                        errorResponse = VideoDownloadManager.getInstance().retryDownload(getContext(), downloadingItem.downloadId, mDownloadManager);
                    }
                    if (!errorResponse) {
                        mDownloadManager.resumeDownload(downloadingItem.downloadId);
                    }
                }
                statusText.setTextColor(view.getContext().getResources()
                        .getColor(R.color.downloading_pause_btn_color));
                statusText
                        .setText(getContext().getString(R.string.download_pause));
                break;

            default:
                break;
        }
    }

    /**
     * Binds the data this row acts on: status and downloadId are read on each status tap, and
     * downloadId on each selection toggle that reaches a listener.
     */
    public void setDownloadingVideoItem(DownloadingVideoItem item) {
        this.downloadingItem = item;
    }

    public void setDownloadingVideoItemCheckListener(DownloadCheckListener listener) {
        this.checkListener = listener;
    }

    public boolean getEditState() {
        return editState;
    }

    /**
     * Only stored here; it decides whether taps on the middle area toggle selection.
     */
    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    /**
     * Flips the checkbox, then reports the new state for the bound download id; with no listener
     * set, the change stays local to the checkbox.
     */
    private void toggleCheck() {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        if (checkListener != null) {
            checkListener.setChecked(downloadingItem.downloadId, checkBox.isChecked());
        }
    }

    private void showNetworkDisconnectToast() {
        Toast.makeText(getContext(), getContext().getString(R.string.download_network_disconnect), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Implemented by the screen that owns the selection set, with every call keyed by download id.
     */
    public interface DownloadCheckListener {
        boolean isChecked(long id);

        void uncheck(long id);

        void setChecked(long id, boolean isChecked);
    }
}
