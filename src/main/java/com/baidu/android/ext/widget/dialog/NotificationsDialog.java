/*
 * A non-cancelable alert dialog with a fixed title and no standard buttons, whose body is a layout
 * holding a single settings button. Clicking that button goes through
 * NotificationsSetClickListener, which runs the listener stored by setOnSetClickListener and then
 * dismisses the dialog.
 */
package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.baidu.searchbox.R;

public class NotificationsDialog extends CommonAlertDialog {

    protected NotificationsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is built after the parent's onCreate and handed to the builder with
        // setView.
        super.onCreate(savedInstanceState);
        View contentView = createNotificationsView();
        getBuilder().setView(contentView);
    }

    /**
     * Package-visible so NotificationsSetClickListener can read it. When it is null, the button
     * only dismisses the dialog.
     */
    View.OnClickListener clickListener;

    public NotificationsDialog setOnSetClickListener(final View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    private View createNotificationsView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_notifications_dialog, null);
        Button setBtn = (Button) view.findViewById(R.id.notifications_set_button);
        setBtn.setOnClickListener(new NotificationsSetClickListener(this));
        return view;
    }

    public static class NotificationsDialogBuilder extends CommonAlertDialog.Builder {

        public NotificationsDialogBuilder(Context context) {
            super(context);
        }

        {
            // This instance initializer runs during construction, right after super(context).
            // Every builder therefore starts with these defaults, and callers can still change
            // them afterwards.
            setTitle(R.string.message_notifications_title);
            setCancelable(false);
            setButtonsVisible(false);
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new NotificationsDialog(context, R.style.OpenNotificationsDialogTransparentDialog);
        }
    }
}
