/*
 * List row view for one video history record. init inflates the row layout into this view, finds
 * its parts and wires the click handlers; bindRecord then fills the title and progress text from
 * the record. In edit mode the checkbox area replaces the continue button. A tap then flips the
 * checkbox and reports the record's id and new state to the ItemActionListener, and a long press
 * is reported to that same listener.
 */
package com.baidu.searchbox.video.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.DownloadCheckBox;

public class VideoPlayHistoryItem extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private TextView titleView;
    private TextView progressView;
    private TextView continueButton;

    private DownloadCheckBox checkBox;
    private View checkboxLayout;

    /**
     * Set by bindRecord; its id is the value toggleChecked reports.
     */
    VideoPlayHistoryItemInfo info;

    public interface ItemActionListener {
        void onItemLongPressed();

        void onItemChecked(String id, boolean isChecked);
    }

    // delete mode action listener
    private ItemActionListener listener;

    public VideoPlayHistoryItem(Context context) {
        super(context);
        init();
    }

    public VideoPlayHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayHistoryItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated layout to this view, so group is this
        // view itself and the handlers below are set on it.
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.video_history_item_layout, this);
        titleView = (TextView) group.findViewById(R.id.title);
        progressView = (TextView) group.findViewById(R.id.play_progress);
        continueButton = (TextView) group.findViewById(R.id.continue_btn);

        checkboxLayout = group.findViewById(R.id.checkbox_layout);
        checkBox = (DownloadCheckBox) group.findViewById(R.id.checkbox);

        group.setOnClickListener(this);
        group.setOnLongClickListener(this);

        setBackgroundResource(R.drawable.novel_item_button_selector);

        // The continue button has its own listener, so taps on it are handled there and do not
        // reach onClick.
        continueButton.setOnClickListener(new VideoPlayHistoryItemClickListener(this));
    }

    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            checkboxLayout.setVisibility(VISIBLE);
            continueButton.setVisibility(GONE);
        } else {
            checkboxLayout.setVisibility(GONE);
            continueButton.setVisibility(VISIBLE);
        }
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    /**
     * Flips the box, then reports the new state with the bound record's id, so bindRecord and
     * setSelectListener must both have been called first.
     */
    private void toggleChecked(){
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        listener.onItemChecked(info.getId(), checkBox.isChecked());
    }

    public void setSelectListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void bindRecord(VideoPlayHistoryItemInfo info) {
        this.info = info;

        // A finished record shows the finish string; otherwise the progress label is joined
        // directly to the record's progress text.
        if (info.isPlayFinished()) {
            progressView.setText(getResources().getString(R.string.video_play_finish));
        } else {
            progressView.setText(getResources().getString(R.string.video_play_progress) + info
                    .getPlayProgress());
        }
        titleView.setText(info.getTitle());
    }

    @Override
    public void onClick(View v) {
        // isShown is true only while the checkbox and all its ancestors are visible, so taps
        // outside edit mode do nothing here.
        if (checkBox.isShown()) {
            toggleChecked();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongPressed();
        }
        // Returning false leaves the long press unconsumed, so the view still runs onClick when
        // the finger lifts.
        return false;
    }
}
