/*
 * Looks up the alert dialog's views once from the inflated root and keeps them in final fields, so
 * the builder and the dialog work on one shared set of references. Each id is resolved by its
 * resource name at run time through ResUtils; a view that root does not contain leaves its field
 * null, since findViewById returns null then. The non-final fields hold the cancel flag and the
 * three listeners that the builder collects before the dialog exists.
 */
package com.baidu.searchbox.qrcode.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * The views of the scanner's alert dialog (layout barcode_alert_dialog) and the settings that
 * the builder collects before it creates the dialog.
 */
class DialogViewHolder {

    final View dialogLayout;
    final TextView title;
    final TextView message;
    final View messageContent;
    final ImageView icon;
    final TextView positiveButton;
    final TextView negativeButton;
    final TextView neutralButton;
    /** Between the message and the buttons. */
    final View divider;
    /** Between the negative and positive buttons. */
    final View buttonDivider;
    /** Between the positive and neutral buttons. */
    final View neutralDivider;
    final FrameLayout customPanel;

    /**
     * Starts true, so a dialog can be cancelled unless the builder turns this off.
     */
    boolean cancelable = true;
    DialogInterface.OnCancelListener onCancelListener;
    DialogInterface.OnDismissListener onDismissListener;
    DialogInterface.OnKeyListener onKeyListener;

    /**
     * root must already hold the inflated layout; a cast throws ClassCastException if an id names
     * a view of another type.
     */
    DialogViewHolder(ViewGroup root) {
        Context context = root.getContext();
        dialogLayout = root.findViewById(ResUtils.getIdResId(context, "searchbox_alert_dialog"));
        title = (TextView) root.findViewById(ResUtils.getIdResId(context, "dialog_title"));
        message = (TextView) root.findViewById(ResUtils.getIdResId(context, "dialog_message"));
        messageContent = root.findViewById(ResUtils.getIdResId(context, "dialog_message_content"));
        icon = (ImageView) root.findViewById(ResUtils.getIdResId(context, "dialog_icon"));
        positiveButton = (TextView) root.findViewById(ResUtils.getIdResId(context, "positive_button"));
        negativeButton = (TextView) root.findViewById(ResUtils.getIdResId(context, "negative_button"));
        neutralButton = (TextView) root.findViewById(ResUtils.getIdResId(context, "neutral_button"));
        divider = root.findViewById(ResUtils.getIdResId(context, "divider2"));
        buttonDivider = root.findViewById(ResUtils.getIdResId(context, "divider3"));
        neutralDivider = root.findViewById(ResUtils.getIdResId(context, "divider4"));
        customPanel = (FrameLayout) root.findViewById(ResUtils.getIdResId(context, "dialog_custom_content"));
    }
}
