package com.baidu.android.ext.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's own alert dialog: a title row, a message, an optional custom view and up to three
 * buttons, drawn in day or night colors. It is built by {@link AlertDialogBuilder}, which holds the
 * views so that callers can change texts and buttons after the dialog exists.
 */
public class AlertDialogView extends Dialog {

    /** Day mode colors: background, text and button text. */
    private static final int DAY_BG = Color.WHITE;
    private static final int DAY_TEXT = Color.BLACK;
    private static final int NIGHT_BG = Color.rgb(0x33, 0x33, 0x33);
    private static final int NIGHT_TEXT = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int BUTTON_TEXT = Color.rgb(0x1A, 0x4F, 0xC4);

    private AlertDialogBuilder mBuilder;

    public AlertDialogView(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    public AlertDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlertDialogView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    void setBuilder(AlertDialogBuilder builder) {
        mBuilder = builder;
    }

    /** The builder that made this dialog; subclasses put their content view through it. */
    public AlertDialogBuilder getBuilder() {
        return mBuilder;
    }

    /** This dialog; kept for callers that reach the dialog through the view. */
    public AlertDialogView getDialog() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called with the button code (-1 positive, -2 negative, -3 neutral) before the dialog is
     * dismissed; subclasses react to their buttons here.
     */
    protected void onButtonClick(int which) {
    }

    /** Sets the day or night colors and shows the dialog. */
    public void show(boolean lightTheme) {
        if (mBuilder != null) {
            mBuilder.setDayMode(lightTheme);
        }
        show();
    }

    /** Replaces the message text, also while the dialog is shown. */
    public void setMessage(String message) {
        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }
    }

    /** The views of the dialog's frame; the builder and its subclasses fill them in. */
    public static class ViewHolder {
        public LinearLayout rootView;
        public LinearLayout titlePanel;
        public ImageView icon;
        public TextView title;
        public TextView message;
        public View messageContent;
        public FrameLayout customPanel;
        public LinearLayout btnPanel;
        public TextView positiveButton;
        public TextView negativeButton;
        public TextView neutralButton;

        ViewHolder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setMinimumWidth((int) (280 * density));

            titlePanel = new LinearLayout(context);
            titlePanel.setOrientation(LinearLayout.HORIZONTAL);
            titlePanel.setGravity(Gravity.CENTER_VERTICAL);
            titlePanel.setPadding(pad, pad, pad, 0);
            icon = new ImageView(context);
            icon.setVisibility(View.GONE);
            titlePanel.addView(icon);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titlePanel.addView(title);
            titlePanel.setVisibility(View.GONE);
            rootView.addView(titlePanel);

            message = new TextView(context);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setPadding(pad, pad, pad, pad);
            messageContent = message;
            message.setVisibility(View.GONE);
            rootView.addView(message, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            customPanel = new FrameLayout(context);
            customPanel.setVisibility(View.GONE);
            rootView.addView(customPanel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            btnPanel = new LinearLayout(context);
            btnPanel.setOrientation(LinearLayout.HORIZONTAL);
            negativeButton = newButton(context, btnPanel, pad);
            neutralButton = newButton(context, btnPanel, pad);
            positiveButton = newButton(context, btnPanel, pad);
            rootView.addView(btnPanel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private static TextView newButton(Context context, LinearLayout panel, int pad) {
            Button button = new Button(context);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad / 2, pad, pad / 2);
            button.setVisibility(View.GONE);
            panel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return button;
        }
    }

    /**
     * Builds an {@link AlertDialogView}. Setters change the views at once, so they also work on a
     * dialog that is already shown. Each button dismisses the dialog after calling its listener.
     */
    public static class AlertDialogBuilder {

        /** Text of a plain cancel button, for setNegativeButton. */
        public static final int NEGATIVE_BUTTON_TEXT = com.baidu.searchbox.R.string.cancel;

        protected final Context mContext;

        protected final ViewHolder viewHolder;

        /** The dialog, made by {@link #createDialog} when the builder is made. */
        protected final AlertDialogView dialog;

        private boolean mCancelable = true;

        private boolean mCanceledOnTouchOutside = true;

        private DialogInterface.OnCancelListener mOnCancelListener;

        private DialogInterface.OnDismissListener mOnDismissListener;

        private DialogInterface.OnKeyListener mOnKeyListener;

        private boolean mDayMode = true;

        private int mPositiveTextColor = -1;

        private boolean mHasPositiveTextColor;

        public AlertDialogBuilder(Context context) {
            mContext = context;
            viewHolder = new ViewHolder(context);
            dialog = createDialog(context);
            dialog.setBuilder(this);
        }

        /** Makes the dialog that this builder fills; subclasses return their own kind. */
        protected AlertDialogView createDialog(Context context) {
            return new AlertDialogView(context);
        }

        public Context getContext() {
            return mContext;
        }

        /** The frame that holds the custom view; used as the parent when inflating one. */
        public ViewGroup getContentParent() {
            return viewHolder.customPanel;
        }

        public AlertDialogBuilder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public AlertDialogBuilder setTitleRes(int titleId) {
            return setTitle(titleId);
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            viewHolder.title.setText(title);
            viewHolder.titlePanel.setVisibility(title != null ? View.VISIBLE : View.GONE);
            return this;
        }

        /** Hides the title row, or shows it again. */
        public AlertDialogBuilder hideTitle(boolean hide) {
            viewHolder.titlePanel.setVisibility(hide ? View.GONE : View.VISIBLE);
            return this;
        }

        public AlertDialogBuilder setIcon(int iconId) {
            viewHolder.icon.setImageResource(iconId);
            viewHolder.icon.setVisibility(iconId != 0 ? View.VISIBLE : View.GONE);
            return this;
        }

        public AlertDialogBuilder setIcon(Drawable icon) {
            viewHolder.icon.setImageDrawable(icon);
            viewHolder.icon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public AlertDialogBuilder setMessage(String message) {
            return setMessageText(message);
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            return setMessageText(message);
        }

        public AlertDialogBuilder setMessageText(CharSequence message) {
            viewHolder.message.setText(message);
            viewHolder.message.setVisibility(message != null ? View.VISIBLE : View.GONE);
            return this;
        }

        /** Fixes the message area's height to a dimension resource, scrolling longer text. */
        public AlertDialogBuilder setMessageHeight(int heightRes) {
            int height = mContext.getResources().getDimensionPixelSize(heightRes);
            viewHolder.message.setMaxHeight(height);
            viewHolder.message.setVerticalScrollBarEnabled(true);
            viewHolder.message.setMovementMethod(android.text.method.ScrollingMovementMethod.getInstance());
            return this;
        }

        /** Shows the view under the message; a null view empties the frame. */
        public AlertDialogBuilder setView(View view) {
            viewHolder.customPanel.removeAllViews();
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                viewHolder.customPanel.addView(view);
                viewHolder.customPanel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.customPanel.setVisibility(View.GONE);
            }
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(viewHolder.positiveButton, text, DialogInterface.BUTTON_POSITIVE, listener);
        }

        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(viewHolder.negativeButton, text, DialogInterface.BUTTON_NEGATIVE, listener);
        }

        public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(mContext.getText(textId), listener);
        }

        public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(viewHolder.neutralButton, text, DialogInterface.BUTTON_NEUTRAL, listener);
        }

        private AlertDialogBuilder setButton(TextView button, CharSequence text, final int which,
                final DialogInterface.OnClickListener listener) {
            button.setText(text);
            button.setVisibility(text != null ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.onButtonClick(which);
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            return this;
        }

        public AlertDialogBuilder setPositiveBtnText(CharSequence text) {
            viewHolder.positiveButton.setText(text);
            return this;
        }

        public AlertDialogBuilder setPositiveEnable(boolean enabled) {
            viewHolder.positiveButton.setEnabled(enabled);
            return this;
        }

        /** Colors the positive button's text with a color resource. */
        public AlertDialogBuilder setPositiveTextColor(int colorRes) {
            mPositiveTextColor = mContext.getResources().getColor(colorRes);
            mHasPositiveTextColor = true;
            viewHolder.positiveButton.setTextColor(mPositiveTextColor);
            return this;
        }

        /** Shows or hides the row of buttons. */
        public AlertDialogBuilder setButtonsVisible(boolean visible) {
            viewHolder.btnPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /** Whether a touch outside a cancelable dialog cancels it (true by default). */
        public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mOnKeyListener = listener;
            return this;
        }

        /** Chooses day (true) or night colors for the dialog's frame. */
        public AlertDialogBuilder setLightTheme(boolean lightTheme) {
            setDayMode(lightTheme);
            return this;
        }

        /** Repaints the frame in day or night colors. */
        public void setDayMode(boolean dayMode) {
            mDayMode = dayMode;
            int text = dayMode ? DAY_TEXT : NIGHT_TEXT;
            viewHolder.rootView.setBackgroundColor(dayMode ? DAY_BG : NIGHT_BG);
            viewHolder.title.setTextColor(text);
            viewHolder.message.setTextColor(text);
            viewHolder.negativeButton.setTextColor(text);
            viewHolder.neutralButton.setTextColor(text);
            viewHolder.positiveButton.setTextColor(mHasPositiveTextColor ? mPositiveTextColor : BUTTON_TEXT);
        }

        public boolean isDayMode() {
            return mDayMode;
        }

        /** Hands the collected settings to the dialog and returns it, not yet shown. */
        public AlertDialogView create() {
            dialog.setCancelable(mCancelable);
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.setOnDismissListener(mOnDismissListener);
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            if (viewHolder.rootView.getParent() == null) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(viewHolder.rootView);
            }
            setDayMode(mDayMode);
            return dialog;
        }

        /** Creates the dialog in the given colors; light means day mode. */
        public AlertDialogView applyLightTheme(boolean lightTheme) {
            mDayMode = lightTheme;
            return create();
        }

        public AlertDialogView show() {
            return show(mDayMode);
        }

        /** Creates and shows the dialog in day (true) or night colors. */
        public AlertDialogView show(boolean lightTheme) {
            AlertDialogView view = applyLightTheme(lightTheme);
            view.show();
            return view;
        }
    }
}
