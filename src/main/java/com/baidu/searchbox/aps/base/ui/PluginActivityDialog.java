/*
 * Shows an alert-style dialog as a transparent, full-window Activity. A DialogBuilder collects
 * text, buttons and listeners. show() stores the builder in a static map under a key made from the
 * launch Intent's hash code and then starts the activity. onCreate takes the builder back out of
 * the map by that key, finds the views, applies the builder and then day or night colors. Buttons,
 * back, cancel and dismiss call the builder's listeners and then finish, and onDestroy clears
 * those listeners. All views and resources are looked up by name through ResourceUtils.
 */
package com.baidu.searchbox.aps.base.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

import java.util.HashMap;

/**
 * Implementing DialogInterface lets the activity pass itself as the dialog to the standard click,
 * cancel and dismiss listeners.
 */
public class PluginActivityDialog extends Activity implements DialogInterface {

    private static final String KEY_EXTRA_FOR_NIGHT_MODE = "APS_ACTIVITY_DIALOG_NIGHT_MODE";
    private static final String KEY_EXTRA_BUILDER = "APS_ACTIVITY_DIALOG_FOR_BUILDER";
    private static final String TAG = "PluginActivityDialog";
    private TextView titleView;
    private TextView messageView;
    private LinearLayout messageContent;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView neutralButton;
    private View divider2;
    private View divider3;
    private View divider4;
    private FrameLayout customContent;
    private ImageView iconView;
    private RelativeLayout dialogRoot;
    private int buttonsHeight;
    private LinearLayout buttonPanel;
    private PluginScrollView messageScrollView;

    /**
     * Set only in onCreate from the static map; it is null before that and after onDestroy, so
     * every handler checks it before use.
     */
    DialogBuilder builder;

    /**
     * Clears the builder's listener, view and icon references before dropping it. Anything those
     * listeners point to is then released even if another holder still keeps the builder. Also
     * empties the custom content frame.
     */
    private void clearBuilder() {
        if (builder != null) {
            builder.resetListeners();
            builder = null;
        }
        setCustomContent((View) null);
    }

    /**
     * Shared by dismiss and onBackPressed; does nothing when there is no builder or no dismiss
     * listener.
     */
    protected void dispatchDismiss() {
        if (builder != null) {
            OnDismissListener listener = builder.dismissListener;
            if (listener != null) {
                listener.onDismiss(PluginActivityDialog.this);
            }
        }
    }

    /**
     * Runs before the builder's listener, with which set to BUTTON_POSITIVE or BUTTON_NEGATIVE. It
     * is empty here so that a subclass launched through activityClass can react to clicks.
     */
    protected void onButtonClick(int which) {
    }

    protected void setDialogIcon(final Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
    }

    /**
     * With a view, this replaces the frame's content, hides the message area and re-anchors the
     * button panel below the custom panel at the fixed buttonsHeight. With null it only empties
     * the frame and leaves the layout as it was.
     */
    protected void setCustomContent(View view) {
        if (customContent != null) {
            customContent.removeAllViews();
            if (view != null) {
                customContent.addView(view);
                messageContent.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, buttonsHeight);
                lp.addRule(RelativeLayout.BELOW, ResourceUtils.getHostIdId("aps_base_dialog_custom_panel"));
                buttonPanel.setLayoutParams(lp);
            }
        }
    }

    protected void setDialogTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Must run after the buttons are set up, because the single-button background depends on which
     * buttons are visible. With two or three buttons, each keeps its left, right or middle
     * selector. With exactly one button, it gets the all-round selector instead.
     */
    protected void applyNightMode(boolean nightMode) {
        Resources res = getResources();
        if (nightMode) {
            int textColor = res.getColor(ResourceUtils.getHostColorId("aps_base_dialog_night_text"));
            int lineColor = res.getColor(ResourceUtils.getHostColorId("aps_base_dialog_gray_line"));
            dialogRoot.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_dialog__bg_black"));
            titleView.setTextColor(textColor);
            this.messageView.setTextColor(textColor);
            this.positiveButton.setTextColor(textColor);
            this.negativeButton.setTextColor(textColor);
            this.neutralButton.setTextColor(textColor);
            this.divider2.setBackgroundColor(lineColor);
            this.divider3.setBackgroundColor(lineColor);
            this.divider4.setBackgroundColor(lineColor);
            this.positiveButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_night_bg_right_selector"));
            this.negativeButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_night_bg_left_selector"));
            this.neutralButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_night_bg_selector"));
            TextView btn = getVisibleButton();
            if (btn != null) {
                btn.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_night_bg_all_selector"));
            }
        } else {
            int textColor = res.getColor(ResourceUtils.getHostColorId("aps_base_dialog_title_text_color"));
            int textColor2 = res.getColor(ResourceUtils.getHostColorId("aps_base_dialog_message_text_color"));
            int lineColor = res.getColor(ResourceUtils.getHostColorId("aps_base_dialog_gray"));
            dialogRoot.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_dialog_bg_white"));
            titleView.setTextColor(textColor);
            this.messageView.setTextColor(textColor2);
            this.positiveButton.setTextColor(textColor);
            this.negativeButton.setTextColor(textColor);
            this.neutralButton.setTextColor(textColor);
            this.divider2.setBackgroundColor(lineColor);
            this.divider3.setBackgroundColor(lineColor);
            this.divider4.setBackgroundColor(lineColor);
            this.positiveButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_day_bg_right_selector"));
            this.negativeButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_day_bg_left_selector"));
            this.neutralButton.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_day_bg_selector"));
            TextView btn = getVisibleButton();
            if (btn != null) {
                btn.setBackgroundResource(ResourceUtils.getHostDrawableId("aps_base_alertdialog_button_day_bg_all_selector"));
            }
        }
    }

    /**
     * Reads builder.maxScrollHeight, so it needs a non-null builder; onCreate finishes before
     * reaching this when none is found. buttonsHeight is cached here for the layout params built
     * in setDialogMessage and setCustomContent.
     */
    protected void findViews() {
        titleView = (TextView) findViewById(ResourceUtils.getHostIdId("aps_base_dialog_title"));
        messageView = (TextView) findViewById(ResourceUtils.getHostIdId("aps_base_dialog_message"));
        messageContent = (LinearLayout) findViewById(ResourceUtils.getHostIdId("aps_base_dialog_message_content"));
        positiveButton = (TextView) findViewById(ResourceUtils.getHostIdId("aps_base_positive_button"));
        negativeButton = (TextView) findViewById(ResourceUtils.getHostIdId("aps_base_negative_button"));
        neutralButton = (TextView) findViewById(ResourceUtils.getHostIdId("aps_base_neutral_button"));
        divider3 = findViewById(ResourceUtils.getHostIdId("aps_base_divider3"));
        divider4 = findViewById(ResourceUtils.getHostIdId("aps_base_divider4"));
        customContent = (FrameLayout) findViewById(ResourceUtils.getHostIdId("aps_base_dialog_custom_content"));
        iconView = (ImageView) findViewById(ResourceUtils.getHostIdId("aps_base_dialog_icon"));
        dialogRoot = (RelativeLayout) findViewById(ResourceUtils.getHostIdId("aps_base_searchbox_alert_dialog"));
        divider2 = findViewById(ResourceUtils.getHostIdId("aps_base_divider2"));
        messageScrollView = (PluginScrollView) findViewById(ResourceUtils.getHostIdId("aps_base_message_scrollview"));
        buttonPanel = (LinearLayout) findViewById(ResourceUtils.getHostIdId("aps_base_btn_panel"));
        buttonsHeight = getResources().getDimensionPixelSize(ResourceUtils.getHostDimenId("aps_base_dialog_btns_height"));
        // The default of -1 keeps the scroll view at its inflated height; only a positive value
        // caps it.
        if (this.builder.maxScrollHeight > 0) {
            messageScrollView.getLayoutParams().height = builder.maxScrollHeight;
        }
    }

    protected void setPositiveTextColor(int txtColor) {
        positiveButton.setTextColor(txtColor);
    }

    /**
     * A null or empty message hides the message area, yet the button panel is still anchored below
     * it at buttonsHeight.
     */
    protected void setDialogMessage(String message) {
        messageView.setText(message);
        messageContent.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                buttonsHeight);
        lp.addRule(RelativeLayout.BELOW, ResourceUtils.getHostIdId("aps_base_dialog_message_content"));
        buttonPanel.setLayoutParams(lp);
    }

    protected void setPositiveEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
    }

    /**
     * Order matters: the message is set before the custom content, so a custom view's button-panel
     * anchor replaces the message anchor. The negative button is set after the positive one, so
     * that call decides divider3 from the positive button's final visibility.
     */
    protected void applyBuilder() {
        if (this.builder == null) {
            return;
        }
        DialogBuilder b = builder;
        setDialogTitle(b.title);
        setDialogIcon(b.icon);
        setDialogMessage(b.message);
        setCustomContent(b.customView);
        setPositiveEnabled(b.cancelable);
        setPositiveTextColor(b.iconResId);
        setPositiveButton(b.positiveText);
        setNegativeButton(b.negativeText);
    }

    /**
     * A click runs, in order: the onButtonClick hook, the positive listener, and then dismiss.
     * dismiss calls the dismiss listener and finishes the activity.
     */
    protected void setPositiveButton(String text) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonClick(DialogInterface.BUTTON_POSITIVE);
                if (builder != null && builder.positiveListener != null) {
                    builder.positiveListener.onClick(PluginActivityDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        // divider3 separates the two buttons. It is changed only when the other button is visible,
        // so it shows only when both buttons have text.
        if (TextUtils.isEmpty(text)) {
            positiveButton.setVisibility(View.GONE);
            if (negativeButton.getVisibility() == View.VISIBLE) {
                divider3.setVisibility(View.GONE);
            }
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            if (negativeButton.getVisibility() == View.VISIBLE) {
                divider3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls only the cancel listener before finishing; finish itself does not call
     * dispatchDismiss, so the dismiss listener is not notified on cancel.
     */
    @Override
    public void cancel() {
        if (builder != null) {
            OnCancelListener listener = builder.cancelListener;
            if (listener != null) {
                listener.onCancel(this);
            }
        }
        finish();
    }

    /**
     * Returns the one visible button when exactly one of the three is visible, and null for zero,
     * two or three. The field null checks let it run before findViews.
     */
    public TextView getVisibleButton() {
        int visbileCount = 0;
        TextView visbileBtn = null;
        if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
            visbileBtn = positiveButton;
            visbileCount += 1;
        }
        if (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
            visbileBtn = negativeButton;
            visbileCount += 1;
        }
        if (neutralButton != null && neutralButton.getVisibility() == View.VISIBLE) {
            visbileBtn = neutralButton;
            visbileCount += 1;
        }

        return visbileCount == 1 ? visbileBtn : null;
    }

    /**
     * Works the same way as setPositiveButton, reporting BUTTON_NEGATIVE and toggling divider3
     * against the positive button's visibility.
     */
    protected void setNegativeButton(String negativeText) {
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onButtonClick(DialogInterface.BUTTON_NEGATIVE);
                if (builder != null && builder.negativeListener != null) {
                    builder.negativeListener.onClick(PluginActivityDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            if (positiveButton.getVisibility() == View.VISIBLE) {
                divider3.setVisibility(View.GONE);
            }
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            if (positiveButton.getVisibility() == View.VISIBLE) {
                divider3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Notifies the dismiss listener before finishing; both button clicks end here.
     */
    @Override
    public void dismiss() {
        dispatchDismiss();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // 去掉系统默认的Activity关闭时的转场动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 去掉系统默认的Activity转场动画
        overridePendingTransition(0, 0);
    }

    /**
     * Calls the dismiss listener rather than the cancel listener, then lets the default back
     * handling finish the activity.
     */
    @Override
    public void onBackPressed() {
        dispatchDismiss();
        super.onBackPressed();
    }

    /**
     * The window is made transparent and full-size, and the inflated layout draws the dialog box
     * itself. Because takeBuilder removes the map entry, a later onCreate with the same intent
     * finds no builder and finishes at once.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Android requires window features to be requested before setContentView; requesting them
        // afterwards throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getHostLayoutId("aps_base_alert_dialog"));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Intent intent = getIntent();
        String key = intent.getStringExtra(KEY_EXTRA_BUILDER);
        builder = DialogBuilder.takeBuilder(key);
        if (builder == null) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "The builder for dialog activity can NOT be null.");
            }
            this.finish();
            return;
        }

        // Night colors are applied last because applyNightMode picks the single-button background
        // from the visibilities that applyBuilder has just set.
        boolean nightMode = intent.getBooleanExtra(KEY_EXTRA_FOR_NIGHT_MODE, false);
        findViews();
        applyBuilder();
        applyNightMode(nightMode);
    }

    @Override
    protected void onDestroy() {
        // Releases the builder's listeners and the custom view as the activity is destroyed.
        clearBuilder();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 去掉系统默认的Activity转场动画
        overridePendingTransition(0, 0);
    }

    /**
     * Fluent builder: each setter stores a value and returns this. The int overloads resolve
     * string resources through the application context captured when the builder is created.
     */
    public static class DialogBuilder {

        /**
         * Hands builders from show to onCreate, since the builder object itself is not put in the
         * Intent. Access is synchronized on the map; entries leave it through takeBuilder, either
         * in onCreate or after a failed launch.
         */
        private static HashMap<String, DialogBuilder> builders = new HashMap<String, DialogBuilder>();


        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        private View customView;
        private boolean cancelable = true;
        private Context context = PluginManager.getAppContext();
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private Drawable icon;
        private int iconResId;
        /**
         * Values of zero or below leave the message scroll view's layout height unchanged.
         */
        private int maxScrollHeight = -1;
        Bundle extras;
        /**
         * Activity class to launch; show falls back to PluginActivityDialog when it is null.
         */
        Class<? extends Activity> activityClass;

        public DialogBuilder() {
            this(PluginActivityDialog.class);
        }

        public DialogBuilder(Class<? extends Activity> cls) {
            activityClass = cls;
        }

        /**
         * Ignores an empty key or a null builder, so nothing is stored in those cases.
         */
        static void putBuilder(String key, DialogBuilder builder) {
            if (!TextUtils.isEmpty(key) && builder != null) {
                synchronized (builders) {
                    builders.put(key, builder);
                }
            }
        }

        /**
         * Removes the entry while returning it, so each stored builder is handed out at most once;
         * an empty or unknown key gives null.
         */
        static DialogBuilder takeBuilder(String key) {
            DialogBuilder builder = null;
            if (!TextUtils.isEmpty(key)) {
                synchronized (builders) {
                    builder = builders.remove(key);
                }
            }
            return builder;
        }

        public DialogBuilder setDialogTitle(int titleId) {
            return setDialogTitle(context.getString(titleId));
        }

        public DialogBuilder setPositiveButton(int stringId, OnClickListener listener) {
            return setPositiveButton(context.getString(stringId), listener);
        }

        public DialogBuilder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public DialogBuilder setDialogTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Clears only listeners, the custom view and the icon; text and options stay set.
         */
        void resetListeners() {
            positiveListener = null;
            negativeListener = null;
            cancelListener = null;
            dismissListener = null;
            customView = null;
            icon = null;
        }

        public void show(final Context context) {
            show(context, false);
        }

        /**
         * Work is posted to the UI thread through CommonUtils. The builder is registered before
         * startActivity so onCreate can find it. The key is the intent's hash code as a decimal
         * string; for example, a hash code of 123456 gives the key "123456".
         */
        public void show(final Context context, final boolean nightMode) {
            CommonUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (activityClass == null) {
                        activityClass = PluginActivityDialog.class;
                    }
                    // A null context falls back to the application context when building the
                    // intent.
                    Intent intent = new Intent(context != null ? context : PluginManager.getAppContext(), activityClass);
                    intent.putExtra(KEY_EXTRA_FOR_NIGHT_MODE, nightMode);
                    String key = String.valueOf(intent.hashCode());
                    intent.putExtra(KEY_EXTRA_BUILDER, key);
                    if (DialogBuilder.this.extras != null) {
                        intent.putExtras(extras);
                    }
                    DialogBuilder.putBuilder(key, DialogBuilder.this);
                    Context ctx = context;
                    // Starting an activity from a null or non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, and the launch then goes through the application
                    // context.
                    if (context == null || !(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx = PluginManager.getAppContext();
                    }

                    Log.d(TAG, "BoxActivityDialog context=" + ctx + ", intent=" + intent);

                    // Launch failures are logged only in debug builds. No listener is called and
                    // the builder is removed from the map.
                    try {
                        ctx.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        DialogBuilder.takeBuilder(key);
                        if (BaseConfiger.isDebug()) {
                            Log.e(PluginActivityDialog.TAG, "ActivityNotFoundException " + intent);
                        }
                    } catch (SecurityException e) {
                        DialogBuilder.takeBuilder(key);
                        if (BaseConfiger.isDebug()) {
                            Log.e(PluginActivityDialog.TAG, "Launcher does not have the permission to launch "
                                    + intent
                                    + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                                    + "or use the exported attribute for this activity.", e);
                        }
                    }
                }
            });
        }

        public DialogBuilder setDialogMessage(int messageId) {
            return setDialogMessage(context.getString(messageId));
        }

        public DialogBuilder setNegativeButton(int stringId, OnClickListener listener) {
            return setNegativeButton(context.getString(stringId), listener);
        }

        public DialogBuilder setDialogMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
    }
}
