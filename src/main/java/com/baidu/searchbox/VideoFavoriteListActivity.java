/*
 * Shows the list of favourite videos, built and driven by VideoFavoriteViewStub, and passes the
 * base activity's edit-mode callbacks on to it. The activity listens to VideoHistoryNotifier from
 * onCreate until onDestroy, and starts a statistics flow on each resume that it ends on pause.
 * Opening the context action bar asks, through a dialog showing the number of items to delete,
 * before VideoFavoriteDeleteListener acts.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.video.favorite.VideoFavoriteViewStub;
import com.baidu.searchbox.video.history.VideoHistoryNotifier;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.List;

public class VideoFavoriteListActivity extends EditableBaseActivity implements VideoHistoryNotifier.ChangeListener {
    private List<View> viewList = new ArrayList<View>();
    VideoFavoriteViewStub videoManager;
    /**
     * Field initialisers run before onCreate, so this listener exists when onCreate hands it to
     * the stub.
     */
    private VideoManagerInterface videoManagerInterface = new VideoFavoriteListener(VideoFavoriteListActivity.this);
    private Flow mFlow;

    public interface VideoManagerInterface {
        public void onEditModeChanged(boolean isEdit);
        public void onAllSelectedChanged(boolean checked);
        public void onSelectionStateChanged(boolean hasSelected);
        public void onItemCountChanged(int itemCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoHistoryNotifier.getInstance(this).addListener(this);
        videoManager = new VideoFavoriteViewStub();
        videoManager.setVideoManagerInterface(videoManagerInterface);
        final LayoutInflater inflater = getLayoutInflater();

        View contentView = videoManager.createView(inflater, null);
        setContentView(contentView);

        setActionBarTitle(getResources().getString(R.string.video_collection));
        setActionBarBackgroundColor(getResources().getColor(R.color.button_text_color));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Builds and starts a new task chain only when there is no task manager yet or the
        // previous one has finished, so a running chain is not restarted.
        if (videoManager != null) {
            if (videoManager.getTaskManager() != null) {
                if (videoManager.getTaskManager().isFinished()) {
                    videoManager.buildTaskChain();
                    videoManager.startTasks();
                }
            } else {
                videoManager.buildTaskChain();
                videoManager.startTasks();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new flow starts on every resume and is ended in onPause, so each visible period is
        // recorded separately.
        mFlow = UbcStatistics.beginFlow("7");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against a null flow before it is given an empty value and ended.
        if(mFlow != null) {
            mFlow.setValue("");
            mFlow.end();
        }
    }

    @Override
    protected void onContextActionBarCreated(View actionbar){
        super.onContextActionBarCreated(actionbar);

        // The count is read when the bar is created and shown in the message. The positive button
        // hands the delete to VideoFavoriteDeleteListener, and the negative button only closes the
        // dialog.
        final int deleteCount = videoManager.getDeleteCount();
        new AlertDialogView.AlertDialogBuilder(VideoFavoriteListActivity.this)
                                .setTitle(R.string.dialog_delete_tips)
                                .setMessage(getString(R.string.video_delete_message, deleteCount))
                                .setPositiveButton(R.string.download_confirm, new VideoFavoriteDeleteListener(VideoFavoriteListActivity.this))
                                .setNegativeButton(R.string.dialog_nagtive_button_text, null)
                                .show(true);

    }

    @Override
    protected void onEditableChanged(boolean isEdit) {
        super.onEditableChanged(isEdit);
        // Editable state maps to selecting or clearing all items.
        videoManager.selectAll(isEdit);
    }

    @Override
    protected void onEditModeChanged(boolean isEdit) {
        super.onEditModeChanged(isEdit);
        if (isEdit) {
            videoManager.enterEdit();
        } else {
            // Leaving edit mode cancels the stub's edit state first, then exits the activity's
            // edit mode.
            videoManager.cancelEdit();
            exitEditMode();
        }
    }

    @Override
    protected int getToolBarStyle() {
        return -1;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return -1;
    }

    @Override
    public void onChanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addListener in onCreate, so the notifier keeps no reference to a destroyed
        // activity.
        VideoHistoryNotifier.getInstance(this).removeListener(this);
    }
}
