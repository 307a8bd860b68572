/*
 * Shows a dialog that asks for a comment user name and then sends the user on to a novel comment
 * screen. The activity only hosts a tagged UserNameDialogFragment and keeps the book id and
 * send-comment flag from its launch intent. On each resume the fragment reads the stored user
 * name: if there is one it opens the next page and finishes, otherwise it hides the dialog, shows
 * a loading overlay and starts a UserNameTask whose callback handler reports back. The positive
 * button moves between enabled, disabled and sending states through updateButtonState, and
 * dismissing or cancelling the dialog finishes the host activity.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.task.UserNameTask;
import com.baidu.searchbox.util.Utility;

import java.lang.reflect.Field;

public class NovelInputUserNameActivity extends BaseActivity {
    static final boolean DEBUG = (true & SearchBoxApp.DEBUG);
    public long novelGid;
    boolean sendComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean success = false;
        super.onCreate(savedInstanceState);
        // Any fragment already under the tag is dismissed and removed before a new one is added,
        // so a recreated activity ends up with one dialog; commitAllowingStateLoss avoids the
        // exception a plain commit throws once state has been saved. The fragment is added before
        // the extras are checked, and the activity finishes when there is no fragment manager, no
        // transaction or no extras bundle.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (ft != null) {
                Fragment fragmentByTag = fragmentManager.findFragmentByTag("NovelInputUserNameActivity");
                if (fragmentByTag != null) {
                    ((UserNameDialogFragment) fragmentByTag).dismissAllowingStateLoss();
                    ft.remove(fragmentByTag);
                }
                ft.add(new UserNameDialogFragment(), "NovelInputUserNameActivity");
                ft.commitAllowingStateLoss();
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        this.novelGid = bundle.getLong("gid");
                        this.sendComment = intent.getBooleanExtra("key_send_comment", false);
                        success = true;
                    }
                }
            }
        }
        if (!success) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A fragment-managed dialog whose state (text, status icon, loading overlay) is driven by the
     * text watcher, the button listeners and the task's response handler, all of which are given
     * this fragment.
     */
    public static class UserNameDialogFragment extends DialogFragment {
        /** The activity that shows this dialog (set in onCreate); its handler reads texts and finishes it. */
        NovelInputUserNameActivity activity;
        private Drawable errorIcon;
        Context mContext;
        Handler mHandler;
        EditText mEditText;
        TextView mTipTextView;

        /**
         * Defaults to true, so any dismiss also finishes the host activity; while it is false a
         * dismiss leaves the activity running.
         */
        boolean finishOnDismiss;
        String username;

        private View mLoadingView;

        final void postMainTask() {
            // Posted so the soft-keyboard toggle runs after the current message; flag 2 is
            // InputMethodManager.HIDE_NOT_ALWAYS.
            new Handler().post(new Runnable() {
                public void run() {
                    ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(0, 2);
                }
            });
        }

        private void init() {
            this.errorIcon = getResources().getDrawable(R.drawable.novel_input_error);
        }

        {
            // Instance initializers run before onCreate, so the handler and defaults already exist
            // when callbacks first touch them.
            this.finishOnDismiss = true;
            this.username = "";
            this.mHandler = new UserNameStatusHandler(this);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(0, R.style.phone_numbers_selector_dialog);
            setCancelable(true);
            this.mContext = getActivity();
            // The cast requires that this fragment is only hosted by NovelInputUserNameActivity.
            this.activity = (NovelInputUserNameActivity) getActivity();
            init();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View v = LayoutInflater.from(this.mContext).inflate(R.layout.novel_input_name, null);
            EditText tipTextView = (EditText) v.findViewById(R.id.input_text);
            this.mTipTextView = (TextView) v.findViewById(R.id.tip_text);
            this.mEditText = (EditText) v.findViewById(R.id.input_text);
            this.mEditText.addTextChangedListener(new NovelUserNameTextWatcher(this));
            // getDialog is still null the first time this runs, so the alert dialog is built then.
            // The confirm listener receives the input field (held here as tipTextView), and the
            // negative button gets the clear listener.
            Dialog dialog = getDialog();
            if (dialog == null) {
                return new AlertDialogBuilder(this.mContext).setTitle(R.string.novel_input_name).setPositiveButton(R.string.novel_positive_button_text, new UserNameConfirmListener(this, tipTextView)).setNegativeButton(R.string.dialog_nagtive_button_text, new UserNameClearListener(this)).setView(v).create();
            }
            return dialog;
        }

        /**
         * Status 0 enables the confirm button and clears the error icon, 1 disables it with the
         * tip colour and clears the icon, 2 shows the sending text and disables it but leaves any
         * icon. Other values do nothing, and nothing happens unless the dialog is an
         * AlertDialogView.
         */
        final void updateButtonState(int nStatus) {
            AlertDialogBuilder builder;
        	Dialog dialog = getDialog();
        	if (dialog == null || (dialog instanceof AlertDialogView) == false) {
                return;
            }

        	builder = ((AlertDialogView) dialog).getBuilder();
        	
            switch (nStatus) {
                case 0:
                    builder.setPositiveBtnText(getString(R.string.dialog_positive_button_text));
                    builder.setPositiveEnable(true);
                    this.mEditText.setCompoundDrawables(null, null, null, null);
                    builder.setPositiveTextColor(R.color.novel_input_username_positive_normal);
                    return;
                case 1:
                    builder.setPositiveBtnText(getString(R.string.dialog_positive_button_text));
                    builder.setPositiveEnable(false);
                    builder.setPositiveTextColor(R.color.novel_input_tip_normal_color);
                    this.mEditText.setCompoundDrawables(null, null, null, null);
                    return;
                case 2:
                    builder.setPositiveBtnText(getString(R.string.novel_comment_pushing));
                    builder.setPositiveEnable(false);
                    builder.setPositiveTextColor(R.color.novel_input_username_positive_normal);
                    return;
                default:
                    return;
            }
        }

        final void showErrorIcon() {
            // setCompoundDrawables draws a drawable at its own bounds, so without explicit bounds
            // the icon would have zero size and stay invisible. A null icon just clears the
            // right-hand drawable.
            if (this.errorIcon != null) {
                this.errorIcon.setBounds(0, 0, this.errorIcon.getIntrinsicWidth(), this.errorIcon.getIntrinsicHeight());
            }
            this.mEditText.setCompoundDrawables(null, null, this.errorIcon, null);
        }

        @Override
        public void onResume() {
            super.onResume();
            String userName = NovelUtility.getUserName(this.mContext);
            // With no stored name the dialog is hidden behind the loading overlay while the task
            // runs; the button starts disabled when the field is still empty.
            if (TextUtils.isEmpty(userName)) {
                getDialog().hide();
                showLoadingView();
                checkUsername(userName);
                if (this.mEditText != null && TextUtils.isEmpty(this.mEditText.getText())) {
                    updateButtonState(1);
                    return;
                }
                return;
            }
            // dismiss also reaches onDismiss, which finishes the activity while finishOnDismiss is
            // true, so finish can be requested twice here.
            openNextPage(userName);
            getDialog().dismiss();
            activity.finish();
        }

        final void checkUsername(String userName) {
            UserNameTask task = new UserNameTask();
            task.setUsername(userName);
            task.setCallback(new UserNameResponseHandler(this));
            task.execute();
        }

        final void openNextPage(String userName) {
        	Intent intent = null;
        	// A missing key_from extra reads as -1 and, like any value other than 1, opens the
        	// write-comment screen.
        	if (activity.getIntent().getIntExtra("key_from", -1) == 1) {
                intent = new Intent(activity, DiscoveryNovelCommentActivity.class);
            } else {
                intent = new Intent(activity, DiscoveryNovelWriteCommentActivity.class);
            }
            intent.putExtra("username", userName);
            intent.putExtra("gid", activity.novelGid);
            Utility.startActivitySafely(activity, intent);
        }

        final boolean isValidUsername(String userName) {
            if (userName != null) {
                // Accepts 1 to 8 characters drawn from CJK ideographs, ASCII letters, digits and
                // underscore; null returns false.
                return userName.matches("[\u4e00-\u9fa5_a-zA-Z0-9_]{1,8}");
            }
            return false;
        }

        private void showLoadingView() {
            // The loading view is created once and reused; it is detached from any previous parent
            // because a view with a parent cannot be added again.
            if (this.mLoadingView == null) {
                this.mLoadingView = new LoadingView(getActivity());
            }
            // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the spinner is centred over the
            // whole decor view.
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(-2, -2);
            l.gravity = 17;
            ViewGroup parent = (ViewGroup) this.mLoadingView.getParent();
            if (parent != null) {
                parent.removeView(this.mLoadingView);
            }
            ((ViewGroup) getActivity().getWindow().getDecorView()).addView(this.mLoadingView, l);
            if (this.mLoadingView instanceof LoadingView) {
                ((LoadingView) this.mLoadingView).show();
            }
        }

        final void hideLoadingView() {
            // Only dismisses the spinner; the view stays attached to the decor view.
            if (this.mLoadingView != null && (this.mLoadingView instanceof LoadingView)) {
                ((LoadingView) this.mLoadingView).dismiss();
            }
        }

        // Sets the private "mShowing" flag of the dialog's superclass via reflection.
        final void setDialogShowing(boolean showing) {
            try {
                // The field is looked up on the superclass of the dialog's runtime class, so this
                // depends on that class hierarchy; any failure is printed and ignored.
                Field mShowingField = getDialog().getClass().getSuperclass().getDeclaredField("mShowing");
                mShowingField.setAccessible(true);
                mShowingField.set(getDialog(), Boolean.valueOf(showing));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (NovelInputUserNameActivity.DEBUG) {
                Log.d("NovelInputUserNameActivity", "onCancel");
            }
            super.onCancel(dialog);
            // A cancel (back key or outside touch) dismisses the dialog and finishes the activity
            // without passing the name on.
            getDialog().dismiss();
            getActivity().finish();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (NovelInputUserNameActivity.DEBUG) {
                Log.d("NovelInputUserNameActivity", "onDismiss");
            }
            super.onDismiss(dialog);
            if (this.finishOnDismiss) {
                activity.finish();
            }
        }
    }
}
