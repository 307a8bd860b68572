/*
 * Shows a dialog saying that the scheme needs a newer app version, with update and cancel buttons.
 * onCreate replaces any dialog fragment tagged scheme_not_support with a new one. Both steps
 * happen in a single transaction, committed with state loss allowed, so one copy is shown under
 * that tag.
 */
package com.baidu.searchbox.schemedispatch;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.baidu.android.ext.widget.dialog.CommonAlertDialog;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;

public class SchemeNotSupportDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        FragmentTransaction tc = getSupportFragmentManager().beginTransaction();

        Fragment f = getSupportFragmentManager().findFragmentByTag("scheme_not_support");

        // An existing fragment under the tag is dismissed and removed first so that two dialogs do
        // not stack.
        if (f != null) {

            ((SchemeNotSupportDialogFragment) f).dismissAllowingStateLoss();

            tc.remove(f);

        }

        SchemeNotSupportDialogFragment dialogFragment = new SchemeNotSupportDialogFragment();

        tc.add(dialogFragment, "scheme_not_support");

        tc.commitAllowingStateLoss();

    }

    /**
     * Builds the dialog from the hosting activity; both click listeners receive the fragment and
     * the activity.
     */
    public static class SchemeNotSupportDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            FragmentActivity activity = getActivity();

            if (activity != null) {

                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity);

                builder
                        .setMessage(R.string.bdbox_scheme_version_not_match)
                        .setPositiveButton(R.string.bdbox_scheme_version_not_match_update,
                                new UpdateClickListener(this, activity))
                        .setNegativeButton(R.string.bdbox_scheme_version_not_match_cancel,
                                new CancelClickListener(this, activity));

                return builder.create();

            } else {
                // With no attached activity there is no context to build the dialog from, so null
                // is returned.
                return null;
            }

        }

    }

}
