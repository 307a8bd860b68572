/*
 * Full play-history screen built around a VideoPlayHistoryView controller, which creates the
 * content view and handles refresh, selection and edit mode. The activity registers with
 * VideoHistoryNotifier in onCreate and unregisters in onDestroy. It refreshes the controller on
 * each notifier change and on every resume. Select-all and edit-mode events from
 * EditableBaseActivity are forwarded to the controller. Creating the context action bar prompts to
 * delete the selected entries.
 */
package com.baidu.searchbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.video.history.VideoPlayHistoryView;
import com.baidu.searchbox.video.history.VideoHistoryNotifier;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayHistoryActivity extends EditableBaseActivity implements VideoHistoryNotifier.ChangeListener {

    private HistoryChangeListener historyListener;
    VideoPlayHistoryView historyController;
    private Flow mFlow;
    private List<View> itemViews;

    public interface HistoryChangeListener {
    }

    public enum VideoManagerTabs {
        HISTORY,
        FAVORITE
    }

    public VideoPlayHistoryActivity() {
        this.itemViews = new ArrayList<>();
        this.historyListener = new PlayHistoryCallback(this);
    }

    @Override
    protected int getToolBarStyle() {
        return -1;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return -1;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the controller exists, so a change reported during creation would
        // reach onChanged with a null controller.
        VideoHistoryNotifier.getInstance(this).addListener(this);
        this.historyController = new VideoPlayHistoryView();
        // The controller needs the activity before createView builds the content.
        this.historyController.setActivity(this);
        LayoutInflater inflater = getLayoutInflater();
        setContentView(this.historyController.createView(inflater, null));
        setActionBarTitle(getResources().getString(R.string.video_history));
        setActionBarBackgroundColor(getResources().getColor(R.color.button_text_color));
    }

    protected void onResume() {
        super.onResume();
        this.historyController.refreshUi();
        // UBC flow "5", ended in onPause.
        this.mFlow = UbcStatistics.beginFlow("5");
    }

    protected void onPause() {
        super.onPause();
        if (this.mFlow != null) {
            this.mFlow.setValue("");
            this.mFlow.end();
        }
    }

    public void showAddCardHint() {
        // Shows the add-card dialog at most three times (stored counts 0, 1 and 2) and never once
        // "save_add_video_card" is true. The count is bumped after each showing, so a count of 3
        // stops it.
        if (!PreferenceUtils.getBoolean("save_add_video_card", false)) {
            int shownCount = PreferenceUtils.getInt("add_video_card_show", 0);
            if (shownCount <= 2) {
                View checkViewContainer = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.video_addcard_dialog_view, null);
                View checkContainer = checkViewContainer.findViewById(R.id.video_checkbox);
                // The checkbox area's toggle is handled by AddVideoCardToggleListener, which
                // receives the container view.
                checkContainer.setOnClickListener(new AddVideoCardToggleListener(this, checkContainer));
                new AlertDialogView.AlertDialogBuilder(this).setView(checkViewContainer).show();
                PreferenceUtils.setInt("add_video_card_show", shownCount + 1);
            }
        }
    }

    @Override
    protected void onContextActionBarCreated(View view) {
        super.onContextActionBarCreated(view);
        int selected = this.historyController.getSelectedCount();
        // The message includes the current selection count. The confirm button runs
        // PlayHistoryClearDialogListener, and the cancel button has no listener.
        new AlertDialogView.AlertDialogBuilder(this).setTitle(R.string.dialog_delete_tips).setMessage(getString(R.string.video_delete_message, new Object[]{Integer.valueOf(selected)})).setPositiveButton(R.string.download_confirm, new PlayHistoryClearDialogListener(this)).setNegativeButton(R.string.dialog_nagtive_button_text, null).show(true);
    }

    @Override
    protected void onEditableChanged(boolean checked) {
        super.onEditableChanged(checked);
        // The select-all checkbox state is applied to every history entry through the controller.
        this.historyController.setSelectAll(checked);
    }

    @Override
    protected void onEditModeChanged(boolean editable) {
        super.onEditModeChanged(editable);
        // Entering edit mode only tells the controller; leaving it also calls the activity's
        // exitEditMode after the controller exits.
        if (editable) {
            this.historyController.enterEditMode();
            return;
        }
        this.historyController.exitEditMode();
        exitEditMode();
    }

    @Override
    public void onChanged() {
        this.historyController.refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate, so the notifier stops calling this activity once it
        // is destroyed.
        VideoHistoryNotifier.getInstance(this).removeListener(this);
    }
}
