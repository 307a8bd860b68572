/*
 * Shows an alert dialog as an activity of its own. Builder.showDialog parks the builder in a
 * static map under a fresh id and starts the activity with that id in its intent. onCreate then
 * takes the builder back out of the map, fills the title, message and buttons, and applies the
 * colors. A button tap runs that button's listener and finishes the activity. Back runs the cancel
 * listener and finishes. Both the put and the remove lock on the map itself.
 */
package com.baidu.android.ext.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * An alert dialog shown in its own activity, so that code without an activity at hand (players,
 * services, plugins) can ask the user something. {@link Builder#show()} parks the builder under an
 * id and starts the activity, which lays out the title, message and buttons and finishes when a
 * button is tapped or the dialog is cancelled with back.
 */
public class BoxActivityDialog extends Activity implements DialogInterface {

    private static final boolean DEBUG = false;

    private static final String TAG = "BoxActivityDialog";

    /** The intent extra that names the parked builder. */
    static final String EXTRA_BUILDER_ID = "BOX_ACTIVITY_DIALOG_BUILDER_ID";

    /**
     * Builders waiting for their activity, keyed by the id carried in the intent; an entry leaves
     * the map when onCreate removes it.
     */
    private static final Map<Integer, Builder> BUILDERS = new HashMap<Integer, Builder>();

    /**
     * Next id to hand out, read and bumped only under the BUILDERS lock; ids count up from 0.
     */
    private static int sNextId = 0;

    private Builder mBuilder;

    private AlertDialogView.ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Falls back to -1 when the extra is missing, and no builder is parked there because ids
        // start at 0.
        int id = getIntent().getIntExtra(EXTRA_BUILDER_ID, -1);
        synchronized (BUILDERS) {
            // Removing rather than reading means a builder serves one onCreate; a second onCreate
            // with the same intent finds nothing and finishes.
            mBuilder = BUILDERS.remove(id);
        }
        if (mBuilder == null) {
            if (DEBUG) {
                Log.d(TAG, "no builder for id " + id);
            }
            finish();
            return;
        }
        mViewHolder = new AlertDialogView.ViewHolder(this);
        // The title hides its whole panel when empty, while the message hides only its own view.
        setText(mViewHolder.title, mViewHolder.titlePanel, mBuilder.mTitle, mBuilder.mTitleRes);
        setText(mViewHolder.message, mViewHolder.message, mBuilder.mMessage, mBuilder.mMessageRes);
        // The DialogInterface button codes passed here reach the listener as its which argument.
        setButton(mViewHolder.positiveButton, mBuilder.mPositiveText, mBuilder.mPositiveListener, BUTTON_POSITIVE);
        setButton(mViewHolder.negativeButton, mBuilder.mNegativeText, mBuilder.mNegativeListener, BUTTON_NEGATIVE);
        setContentView(mViewHolder.rootView);
        applyDayMode(mBuilder.mDayMode);
    }

    /**
     * A CharSequence value wins over a resource id, whatever order the setters ran in; res 0 means
     * none. When neither is set, the text is null and the panel is GONE.
     */
    private void setText(android.widget.TextView text, View panel, CharSequence value, int res) {
        CharSequence shown = value != null ? value : (res != 0 ? getText(res) : null);
        text.setText(shown);
        panel.setVisibility(shown != null ? View.VISIBLE : View.GONE);
    }

    private void setButton(android.widget.TextView button, Object text, final OnClickListener listener,
            final int which) {
        // The builder holds either an autoboxed resource id or a CharSequence; a null text hides
        // the button, but its click handler is still attached.
        CharSequence shown = text instanceof Integer ? getText((Integer) text) : (CharSequence) text;
        button.setText(shown);
        button.setVisibility(shown != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees a live activity.
                if (listener != null) {
                    listener.onClick(BoxActivityDialog.this, which);
                }
                dismiss();
            }
        });
    }

    private void applyDayMode(boolean dayMode) {
        // One fixed text and background pair per mode; the positive button keeps the same color in
        // both.
        int text = dayMode ? 0xFF000000 : 0xFFCCCCCC;
        mViewHolder.rootView.setBackgroundColor(dayMode ? 0xFFFFFFFF : 0xFF333333);
        mViewHolder.title.setTextColor(text);
        mViewHolder.message.setTextColor(text);
        mViewHolder.negativeButton.setTextColor(text);
        mViewHolder.positiveButton.setTextColor(0xFF3875F6);
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancel, so only this path calls the cancel listener; button taps go
        // straight to dismiss.
        cancel();
    }

    @Override
    public void cancel() {
        // mBuilder is null when onCreate finished early for lack of a builder.
        if (mBuilder != null && mBuilder.mOnCancelListener != null) {
            mBuilder.mOnCancelListener.onCancel(this);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        finish();
    }

    /** Collects the dialog's texts and listeners and shows it in a new activity. */
    public static class Builder {

        /**
         * The activity that showDialog starts; the no-argument constructor uses BoxActivityDialog.
         */
        private final Class<? extends Activity> mActivityClass;

        /**
         * These fields are package-visible so that the activity reads them directly in onCreate.
         */
        CharSequence mTitle;
        int mTitleRes;
        CharSequence mMessage;
        int mMessageRes;
        /**
         * Holds an Integer resource id or a CharSequence; setButton tells the two apart.
         */
        Object mPositiveText;
        OnClickListener mPositiveListener;
        Object mNegativeText;
        OnClickListener mNegativeListener;
        OnCancelListener mOnCancelListener;
        boolean mDayMode = true;

        public Builder() {
            this(BoxActivityDialog.class);
        }

        /** The dialog is shown by the given activity, a subclass of {@link BoxActivityDialog}. */
        public Builder(Class<? extends Activity> activityClass) {
            mActivityClass = activityClass;
        }

        public Builder setTitle(int titleRes) {
            mTitleRes = titleRes;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            return setTitle(titleRes);
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageRes) {
            mMessageRes = messageRes;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            return setMessage(messageRes);
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessageText(CharSequence message) {
            return setMessage(message);
        }

        public Builder setPositiveButton(int textRes, OnClickListener listener) {
            // The int is autoboxed to Integer, which is how setButton knows to resolve it as a
            // resource.
            mPositiveText = textRes;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, OnClickListener listener) {
            mNegativeText = textRes;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        /** Shows the dialog in day colors. */
        public void show() {
            showDialog(true);
        }

        /** Shows the dialog in day (true) or night colors. */
        public void showDialog(boolean dayMode) {
            mDayMode = dayMode;
            Context context = com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext();
            int id;
            synchronized (BUILDERS) {
                // Taking the id and storing the builder under one lock keeps two concurrent calls
                // from sharing an id.
                id = sNextId++;
                BUILDERS.put(id, this);
            }
            Intent intent = new Intent(context, mActivityClass);
            intent.putExtra(EXTRA_BUILDER_ID, id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
