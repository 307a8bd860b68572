/*
 * A list row for one download: its status button pauses, resumes or retries the download, and its
 * checkbox reports toggles to a DownloadSelectListener. The owner sets the id, status, file type,
 * error code, edit state and listener through the setters, and onClick reads those values, so they
 * must be current before a tap. onFinishInflate wires the child views, so the row must be inflated
 * from a layout that holds their ids. A status of 1 or 2 pauses, 4 resumes, and 16 restarts or
 * retries.
 */
package com.baidu.searchbox.downloads.ui;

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
import com.baidu.searchbox.video.download.VideoDownloadManager;

public class DownloadingItem extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private TextView statusText;
    private TextView speedText;
    /**
     * -1 means no status has been set, and onClick then skips the status switch.
     */
    private int mStatus = -1;
    private DownloadManager mDownloadManager;
    private RelativeLayout checkBoxContainer;
    private DownloadCheckBox checkBox;
    private DownloadSelectListener selectListener;
    private long downloadId;
    private boolean editState = false;
    /**
     * Consumed by a status-16 tap, which restarts the download instead of resuming it and then
     * clears the flag.
     */
    private boolean cannotResume = false;
    private LinearLayout midLayout;
    /**
     * Checked with DownloadManager.isRetryableError to decide whether a video takes the video
     * retry path.
     */
    private int errorMsg;
    /**
     * A value of 0 selects the video-specific paths in onClick.
     */
    private int fileType;

    interface DownloadSelectListener {
        boolean isItemChecked(long downloadId);
        void onItemCheckChanged(long downloadId, boolean isChecked);
        void onItemStart(long downloadId);
    }

    public void setEditState (boolean editState) {
        this.editState = editState;
    }

    public void setCannotResumeFlag(boolean flag ){
        this.cannotResume = flag;
    }


    public DownloadingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public DownloadingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DownloadingItem(Context context) {
        super(context);
        initialize();
    }

    /**
     * Each row builds its own DownloadManager from the application context's resolver and this
     * package name.
     */
    private void initialize() {
        mDownloadManager = new DownloadManager(getContext().getApplicationContext().getContentResolver(),
                getContext().getPackageName());
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setStatus(int downloadStatus) {
        this.mStatus = downloadStatus;
    }

    public void setFileType(int fileType){
        this.fileType = fileType;
    }

    public void setSelectListener(DownloadSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        statusText = (TextView) findViewById(R.id.status_text);
        statusText.setOnClickListener(this);
        speedText = (TextView) findViewById(R.id.downloading_speed);
        checkBoxContainer = (RelativeLayout) findViewById(R.id.downloading_checkbox);
        checkBox = (DownloadCheckBox) findViewById(R.id.downloading_checkbox_select);
        checkBoxContainer.setOnClickListener(this);
        midLayout = (LinearLayout)findViewById(R.id.mid);
        midLayout.setOnClickListener(this);
        // Long-pressing the middle area toggles the checkbox even outside edit state; a plain
        // click toggles it only in edit state.
        midLayout.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
            case R.id.status_text:
                // With no ConnectivityManager the toast is shown and the status action below still
                // runs. With no available active network, the click stops after the toast.
                ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    showNetworkError();
                } else {
                	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                	if (networkInfo == null || !networkInfo.isAvailable()) {
                	    showNetworkError();
                	    break;
                	} else {
                		// On a non-Wi-Fi network, a video row (fileType 0) with status 4 or 16
                		// opens the continue screen instead. For example, status 16 on mobile data
                		// does not reach the retry below.
                		if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI &&
                				fileType == 0 &&(
                						mStatus == 16 || mStatus == 4)){
                			SearchBoxDownloadManager.getInstance(this.getContext()).jumpVideoContinueActivity(downloadId, true);
                			break;
                		}
                	}
                }
                if (mStatus != -1) {
                    switch (mStatus) {
                        case 1:
                        case 2:
                            // Only the label changes here; mStatus stays as it was set, so another
                            // tap before the owner calls setStatus repeats the same action.
                            mDownloadManager.pauseDownload(downloadId);
                            statusText.setTextColor(v.getContext().getResources()
                                    .getColor(R.color.downloading_resume_btn_color));
                            statusText.setText(getContext().getString(R.string.download_resume));
                            break;
                        case 4:
                            mDownloadManager.resumeDownload(downloadId);
                            statusText.setTextColor(v.getContext().getResources()
                                    .getColor(R.color.downloading_pause_btn_color));
                            statusText.setText(getContext().getString(R.string.download_pause));
                            speedText.setText(getContext().getString(R.string.download_waitingfor));
                            break;
                        case 16:
                            boolean useVideoRetry = false;
                            // A row flagged cannotResume restarts. Otherwise a video with a
                            // retryable error tries the video retry, and a plain resume follows
                            // when that retry is skipped or returns false. All three paths show
                            // the pause label.
                            if (cannotResume) {
                                SearchBoxDownloadManager.getInstance(v.getContext()).restartDownload(downloadId);
                                cannotResume = false;
                            } else {
                                if (this.fileType == 0 && DownloadManager.isRetryableError(this.errorMsg)) {
                                    UrlProcessor.getInstance(this.getContext()).init();
                                    useVideoRetry = VideoDownloadManager.getInstance().retryDownload(getContext(),
                                            downloadId, mDownloadManager);
                                }
                                if (!useVideoRetry){
                                    mDownloadManager.resumeDownload(downloadId);
                                }
                            }
                            statusText.setTextColor(v.getContext().getResources()
                                    .getColor(R.color.downloading_pause_btn_color));
                            statusText.setText(getContext().getString(R.string.download_pause));
                            break;
                    }
                }
            	break;
            case R.id.downloading_checkbox:
                toggleCheckState();
                break;
            case R.id.mid:
                if (editState) {
                    toggleCheckState();
                }
                break;
        }
    }

    private void toggleCheckState() {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        // The new state is reported after the flip. selectListener is called without a null check,
        // so it must be set first.
        selectListener.onItemCheckChanged(downloadId, checkBox.isChecked());
    }

    @Override
    public boolean onLongClick(View v) {
        toggleCheckState();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
    
    private void showNetworkError() {
        Toast.makeText(this.getContext(), getContext().getString(R.string.download_network_disconnect),Toast.LENGTH_SHORT).show();
    }
    
    public void setErrorMsg(int errorMsg) {
        this.errorMsg = errorMsg;
    }
}
