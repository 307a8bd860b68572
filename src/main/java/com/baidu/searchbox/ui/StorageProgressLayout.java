/*
 * A relative layout that inflates a storage progress bar and a clear button into itself. The clear
 * button's clicks go to a StorageClearClickListener bound to this layout. showClearDialog shows a
 * confirmation dialog whose positive and negative buttons get listeners bound to this layout.
 * refreshStorage forwards to the bar.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;

/**
 * 存储空间占用
 */
public class StorageProgressLayout extends RelativeLayout {

    private StorageProgressBar progressBar;
    private Button clearButton;

    public StorageProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the views and returns this layout, so the lookups
        // below search this layout.
        View progressView = inflater.inflate(R.layout.layout_storage_progress, this);
        // The layout must declare this id as a StorageProgressBar, or the cast throws
        // ClassCastException.
        progressBar = (StorageProgressBar) progressView.findViewById(R.id.storage_capcity_progress_horizontal);
        clearButton = (Button) progressView.findViewById(R.id.storage_capcity_clear);
        clearButton.setOnClickListener(new StorageClearClickListener(this));
    }

    /**
     * GONE also removes the button's space from the layout, not just its drawing.
     */
    public void setManageButtonShown(boolean shown) {
        if (shown) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    final void showClearDialog() {
        // Each call builds and shows a new dialog.
        new AlertDialogView.AlertDialogBuilder(getContext())
                .setTitle(R.string.download_safe_guard_dialog_title)
                .setMessage(R.string.download_safe_guard_dialog_message)
                .setPositiveButton(R.string.download_safe_guard_dialog_positive_button_text, new StorageConfirmDialogListener(this))
                .setNegativeButton(R.string.cancel, new StorageCancelDialogListener(this))
                .show();
    }

    public void refreshStorage() {
        if (progressBar != null) {
            progressBar.refreshStorage();
        }
    }
}
