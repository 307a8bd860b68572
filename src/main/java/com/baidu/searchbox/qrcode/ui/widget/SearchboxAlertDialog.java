/*
 * Builds and shows an alert dialog with a day or night look. The Builder creates the dialog
 * through onCreateDialog, wraps its decor view in a DialogViewHolder, and its setters write text,
 * visibility, click listeners and cancel settings into that holder. show picks a color scheme and
 * restyles the layout, text, buttons and dividers, then createAndShow applies the holder's
 * settings through create and shows the dialog. Dialog and builder point at each other through
 * setBuilder, so the dialog's setMessage reaches the builder's views, and setters are meant to run
 * before show because styling reads which buttons are visible.
 */
package com.baidu.searchbox.qrcode.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.ResUtils;

public class SearchboxAlertDialog extends Dialog {

    /**
     * Set by the Builder constructor and again by create; it stays null for a dialog made without
     * a Builder, which is why setMessage checks it.
     */
    private Builder builder;

    /**
     * Only decides whether createAndShow prints the stack trace of a swallowed BadTokenException.
     */
    static final boolean debug = BarcodeView.GLOBAL_DEBUG;

    protected SearchboxAlertDialog(Context context) {
        super(context);
        initWindow();
    }

    protected SearchboxAlertDialog(Context context, int theme) {
        super(context, theme);
        initWindow();
    }

    protected SearchboxAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    /**
     * Every constructor calls this, so the content view exists before the Builder wraps the decor
     * view; the layout is looked up by name and the window is stretched to match its parent in
     * both directions.
     */
    private void initWindow() {
        setContentView(ResUtils.getLayoutResId(getContext(), "barcode_alert_dialog"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    protected void onButtonClick(int which) {
    }

    /**
     * Without an attached builder the call has no effect; otherwise it also makes the message area
     * visible, as Builder.setMessage(String) does.
     */
    public void setMessage(String text) {
        if (null != builder) {
            builder.setMessage(text);
        }
    }

    /**
     * 替代系统的AlertDialog，支持白天/黑夜的界面风格。
     */
    public static class Builder {

        /**
         * Created once per builder, so create and every show call return this same instance.
         */
        final SearchboxAlertDialog dialog;
        private final DialogViewHolder views;
        private Context context;

        /**
         * 标识是否为系统级对话框
         */
        private boolean systemDialog = false;

        /**
         * onCreateDialog gets the context as a parameter because the context field is still null
         * at that point; the holder can be built right after because initWindow already set the
         * content view.
         */
        public Builder(Context context) {
            dialog = onCreateDialog(context);
            dialog.setBuilder(this);
            views = new DialogViewHolder((ViewGroup) dialog.getWindow().getDecorView());
            this.context = context;
        }

        /**
         * 以白天风格显示对话框
         */
        private SearchboxAlertDialog showLightDialog() {
            // Colors and drawables are resolved by resource name. The positive, negative and
            // neutral buttons get right, left and full-width selectors; if exactly one button is
            // visible it is then given the full-width selector instead, e.g. a lone positive
            // button loses its right-side shape.
            int title_color_id = ResUtils.getColorResId(context, "dialog_title_text_color");
            int title_color = context.getResources().getColor(title_color_id);

            int text_color_id = ResUtils.getColorResId(context, "dialog_message_text_color");
            int text_color = context.getResources().getColor(text_color_id);

            int line_color_id = ResUtils.getColorResId(context, "dialog_gray");
            int line_color = context.getResources().getColor(line_color_id);

            int bg_id = ResUtils.getDrawableResId(context, "dialog_bg_white");
            views.dialogLayout.setBackgroundResource(bg_id);
            views.title.setTextColor(title_color);
            views.message.setTextColor(text_color);
            views.positiveButton.setTextColor(title_color);
            views.negativeButton.setTextColor(title_color);
            views.neutralButton.setTextColor(title_color);
            views.divider.setBackgroundColor(line_color);
            views.buttonDivider.setBackgroundColor(line_color);
            views.neutralDivider.setBackgroundColor(line_color);

            int btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_day_bg_right_selector");
            views.positiveButton.setBackgroundResource(btn_bg_id);
            btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_day_bg_left_selector");
            views.negativeButton.setBackgroundResource(btn_bg_id);
            btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_day_bg_all_selector");
            views.neutralButton.setBackgroundResource(btn_bg_id);
            TextView view = ifOnlyOneBtnGetIt();
            if (view != null) {
                btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_day_bg_all_selector");
                view.setBackgroundResource(btn_bg_id);
            }
            return createAndShow();
        }

        /**
         * Night scheme: a single text color serves title, message and all three buttons, and the
         * same one-visible-button override is applied before showing.
         */
        private SearchboxAlertDialog showDarkDialog() {
            int title_text_night_id = ResUtils.getColorResId(context, "dialog_night_text");
            int title_text_night = context.getResources().getColor(title_text_night_id);
            int line_color_id = ResUtils.getColorResId(context, "dialog_gray_line");
            int line_color = context.getResources().getColor(line_color_id);

            int bg_id = ResUtils.getDrawableResId(context, "barcode_dialog_bg_black");
            views.dialogLayout.setBackgroundResource(bg_id);
            views.title.setTextColor(title_text_night);
            views.message.setTextColor(title_text_night);
            views.positiveButton.setTextColor(title_text_night);
            views.negativeButton.setTextColor(title_text_night);
            views.neutralButton.setTextColor(title_text_night);
            views.divider.setBackgroundColor(line_color);
            views.buttonDivider.setBackgroundColor(line_color);
            views.neutralDivider.setBackgroundColor(line_color);

            int btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_night_bg_right_selector");
            views.positiveButton.setBackgroundResource(btn_bg_id);
            btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_night_bg_left_selector");
            views.negativeButton.setBackgroundResource(btn_bg_id);
            btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_night_bg_selector");
            views.neutralButton.setBackgroundResource(btn_bg_id);
            TextView view = ifOnlyOneBtnGetIt();
            if (view != null) {
                btn_bg_id = ResUtils.getDrawableResId(context, "barcode_alertdialog_button_night_bg_all_selector");
                view.setBackgroundResource(btn_bg_id);
            }
            return createAndShow();
        }

        /**
         * The window type must be changed before show for a system dialog. A BadTokenException
         * from show is swallowed, so the caller gets the dialog back even when it never appeared.
         */
        private SearchboxAlertDialog createAndShow() {
            final SearchboxAlertDialog dialog = create();
            if (systemDialog) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // ignore this exception
                if (SearchboxAlertDialog.debug) {
                    e.printStackTrace();
                }
            }
            return dialog;
        }

        public SearchboxAlertDialog create() {
            // A cancelable dialog can still be cancelled with the back key but not by touching
            // outside it.
            dialog.setCancelable(views.cancelable);
            if (views.cancelable) {
                dialog.setCanceledOnTouchOutside(false);
            }
            // Cancel and dismiss listeners are copied even when null, replacing earlier ones; the
            // key listener is only set when one was given.
            dialog.setOnCancelListener(views.onCancelListener);
            dialog.setOnDismissListener(views.onDismissListener);
            if (views.onKeyListener != null) {
                dialog.setOnKeyListener(views.onKeyListener);
            }
            dialog.setBuilder(this);
            return dialog;
        }

        public boolean hasNegativeButton() {
            return (views.negativeButton != null && views.negativeButton.getVisibility() == View.VISIBLE);
        }

        public boolean hasNeutralButton() {
            return (views.neutralButton != null && views.neutralButton.getVisibility() == View.VISIBLE);
        }

        public boolean hasPositiveButton() {
            return (views.positiveButton != null && views.positiveButton.getVisibility() == View.VISIBLE);
        }

        /**
         * Counts visible buttons and keeps the last one seen; it returns that button only when the
         * count is exactly one. Example: positive and neutral visible gives a count of 2 and a
         * null result.
         */
        public TextView ifOnlyOneBtnGetIt() {
            int buttonCount = 0;

            TextView singlebtn = null;

            if (views.positiveButton != null && views.positiveButton.getVisibility() == View.VISIBLE) {
                buttonCount++;
                singlebtn = views.positiveButton;
            }

            if (views.negativeButton != null && views.negativeButton.getVisibility() == View.VISIBLE) {
                buttonCount++;
                singlebtn = views.negativeButton;
            }

            if (views.neutralButton != null && views.neutralButton.getVisibility() == View.VISIBLE) {
                buttonCount++;
                singlebtn = views.neutralButton;
            }

            if (buttonCount == 1) {
                return singlebtn;
            } else {
                return null;
            }
        }

        /**
         * The theme is resolved by name; a subclass can override this to supply its own dialog
         * subclass.
         */
        protected SearchboxAlertDialog onCreateDialog(Context context) {
            int theme_id = ResUtils.getStyleResId(context, "NoTitleDialog");
            return new SearchboxAlertDialog(context, theme_id);
        }

        public Builder setCancelable(boolean cancelable) {
            views.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(int drawableResId) {
            views.icon.setImageResource(drawableResId);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            views.icon.setImageDrawable(icon);
            return this;
        }

        /**
         * Reveals the message area; unlike the other overloads the text is always replaced.
         */
        public Builder setMessage(int messageId) {
            if (views.messageContent.getVisibility() != View.VISIBLE) {
                views.messageContent.setVisibility(View.VISIBLE);
            }
            views.message.setText(context.getText(messageId));
            return this;
        }

        /**
         * A null message still reveals the area but leaves its previous text in place.
         */
        public Builder setMessage(CharSequence message) {
            if (views.messageContent.getVisibility() != View.VISIBLE) {
                views.messageContent.setVisibility(View.VISIBLE);
            }
            if (null != message) {
                views.message.setText(message);
            }
            return this;
        }

        public Builder setMessage(String message) {
            if (views.messageContent.getVisibility() != View.VISIBLE) {
                views.messageContent.setVisibility(View.VISIBLE);
            }
            if (null != message) {
                views.message.setText(message);
            }
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        /**
         * Empty or null text hides the button. The divider between positive and negative is
         * touched only when the positive button is visible: with positive shown and text "",
         * negative and divider both become GONE; with text "No", both become VISIBLE.
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                views.negativeButton.setVisibility(View.GONE);
                if (views.positiveButton.getVisibility() == View.VISIBLE) {
                    views.buttonDivider.setVisibility(View.GONE);
                }
            } else {
                views.negativeButton.setVisibility(View.VISIBLE);
                if (views.positiveButton.getVisibility() == View.VISIBLE) {
                    views.buttonDivider.setVisibility(View.VISIBLE);
                }
                views.negativeButton.setText(text);
                // The click listener is given both this builder and the caller's listener.
                views.negativeButton.setOnClickListener(new NegativeButtonClickListener(this, listener));
            }
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getText(textId), listener);
        }

        /**
         * The neutral button is shown even for empty text, and nothing here hides it again; its
         * divider appears only if the positive button is already visible at this moment.
         */
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            views.neutralButton.setVisibility(View.VISIBLE);
            if (views.positiveButton.getVisibility() == View.VISIBLE) {
                views.neutralDivider.setVisibility(View.VISIBLE);
            }
            views.neutralButton.setText(text);
            views.neutralButton.setOnClickListener(new NeutralButtonClickListener(this, listener));
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            views.onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            views.onDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            views.onKeyListener = listener;
            return this;
        }

        /**
         * Changes only the label; visibility and the click listener stay as they were.
         */
        public void setPositiveBtnText(String text){
            views.positiveButton.setText(text);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        /**
         * Mirror of setNegativeButton: empty text hides the positive button, and the shared
         * divider follows only when the negative button is visible.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                views.positiveButton.setVisibility(View.GONE);
                if (views.negativeButton.getVisibility() == View.VISIBLE) {
                    views.buttonDivider.setVisibility(View.GONE);
                }
            } else {
                views.positiveButton.setVisibility(View.VISIBLE);
                if (views.negativeButton.getVisibility() == View.VISIBLE) {
                    views.buttonDivider.setVisibility(View.VISIBLE);
                }
                views.positiveButton.setText(text);
                views.positiveButton.setOnClickListener(new PositiveButtonClickListener(this, listener));
            }
            return this;
        }

        /**
         * 是否可用
         * @param is
         */
        public void setPositiveEnable(boolean is){
            views.positiveButton.setEnabled(is);
        }

        /**
         * 设置确认按钮字体颜色
         * @param colorId 颜色id 
         */
        public void setPositiveTextColor(int colorId){
            // colorId is a color resource id, resolved through the context's resources before use.
            views.positiveButton.setTextColor(context.getResources().getColor(colorId));
        }

        /**
         * Read only by createAndShow, so it must be set before show.
         */
        public Builder setSystemDialog(boolean systemDialog) {
            this.systemDialog = systemDialog;
            return this;
        }

        public Builder setTitle(int titleId) {
            views.title.setText(context.getText(titleId));
            return this;
        }

        /**
         * A null title keeps the current text, while the resource-id overload always replaces it.
         */
        public Builder setTitle(CharSequence title) {
            if (null != title) {
                views.title.setText(title);
            }
            return this;
        }

        /**
         * Any earlier custom view is removed first, so the panel holds only the latest one.
         */
        public Builder setView(View v) {
            views.customPanel.removeAllViews();
            views.customPanel.addView(v);
            return this;
        }

        public Builder setView(View v, int left, int top, int right, int bottom) {
            views.customPanel.removeAllViews();
            views.customPanel.addView(v);
            views.customPanel.setPadding(left, top, right, bottom);
            return this;
        }

        /**
         * Styling and showing happen together; call the setters first, since both styling paths
         * read button visibility.
         */
        public SearchboxAlertDialog show(boolean isDayMode) {
            return isDayMode ? showLightDialog() : showDarkDialog();
        }

    }
}
