/*
 * Shows an alert dialog whose body is a message line above a round progress bar, with optional
 * positive and negative buttons. The body is inflated in onCreate, so every setter that touches
 * messageText or progressBar does nothing until then. ProgressBarDialogBuilder replaces the click
 * handlers of the standard buttons with ProgressPositiveButtonListener and
 * ProgressNegativeButtonListener.
 */
package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.ui.RoundProgressBar;

public class ProgressBarDialog extends AlertDialogView{

    private TextView messageText;

    private View contentView;

    private RoundProgressBar progressBar;

    protected ProgressBarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first; the progress view is then created and installed as the
        // builder's content view.
        super.onCreate(savedInstanceState);
        contentView = createProgressView();
        getBuilder().setView(contentView);
    }


    /**
     * A call made before onCreate is dropped, not deferred, and the same holds for the other
     * progress setters. Values set early have to be set again after the dialog is created.
     */
    public void setMaxProgress(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void showProgressBar(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressTextColor(int color) {
        if (progressBar != null) {
            progressBar.setTextColor(color);
        }
    }

    public void setCircleColor(int color) {
        if (progressBar != null) {
            progressBar.setCircleColor(color);
        }
    }

    public void setCircleProgressColor(int color) {
        if (progressBar != null) {
            progressBar.setCircleProgressColor(color);
        }
    }

    public void setProgressTextSize(float size) {
        if (progressBar != null) {
            progressBar.setTextSize(size);
        }
    }

    public void setMessage(String message){
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    /**
     * Delegates to the builder. When the builder is a ProgressBarDialogBuilder, its override
     * installs the progress-specific click handler.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        getBuilder().setPositiveButton(text, listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        getBuilder().setNegativeButton(text, listener);
    }

    private View createProgressView() {
        // Inflated without a parent; setView in onCreate attaches it to the dialog.
        contentView = LayoutInflater.from(getContext()).inflate(CommonResources.LayoutResources.progress_bar_dialog_content_layout, null);
        messageText = (TextView)contentView.findViewById(CommonResources.IdResources.content_text);
        progressBar = (RoundProgressBar)contentView.findViewById(CommonResources.IdResources.content_progress_bar);
        return contentView;
    }

    public static class ProgressBarDialogBuilder extends AlertDialogBuilder {

        public ProgressBarDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new ProgressBarDialog(context, CommonResources.StyleResources.NoTitleDialog);
        }

        @Override
        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // The parent's setter runs first, and the listener set here then replaces whatever
            // click listener viewHolder.negativeButton had.
            super.setNegativeButton(text, listener);
            viewHolder.negativeButton.setOnClickListener(new ProgressNegativeButtonListener(this, listener));
            return this;
        }

        @Override
        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            // As with the negative button, this overwrites the click listener that the parent's
            // setter left on the positive button.
            viewHolder.positiveButton.setOnClickListener(new ProgressPositiveButtonListener(this, listener));
            return this;
        }

    }

}
