/*
 * Shows or hides a single blocking progress dialog over an activity. showProcessingDialog runs on
 * the UI thread, looks up any existing dialog by a fixed fragment tag, dismisses and removes it,
 * and when asked to show adds a fresh ProcessingDialog under the same tag. ProcessingDialog is a
 * title-less translucent DialogFragment that the user cannot cancel, and pressing back finishes
 * the host activity instead.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

public class DialogHelper {

    public static class ProcessingDialog extends DialogFragment {

        /**
         * Activity to finish on back. It is null when the framework rebuilds the fragment through
         * the no-argument constructor, so onResume fills it from getActivity().
         */
        Activity activity;

        private String message;

        public ProcessingDialog() {
        }

        public ProcessingDialog(Activity a) {
            activity = a;
        }

        public void setMessage(String s) {
            message = s;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
            // Because the dialog is not cancelable, back and outside touches do not dismiss it;
            // the key listener set in onResume handles back instead.
            setCancelable(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout is looked up by name in the host resources, and its root is centered only
            // when it is a LinearLayout.
            View view = inflater.inflate(ResourceUtils.getHostLayoutId("aps_center_plugin_loading_layout"), container, false);
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(Gravity.CENTER);
            }
            TextView messageTv = (TextView) view.findViewById(ResourceUtils.getHostIdId("aps_center_message"));
            messageTv.setText(message);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (activity == null) {
                activity = getActivity();
            }
            // Set here rather than in onCreate because getDialog() has a dialog only after the
            // view is built. Back is consumed on release and finishes the activity, while other
            // keys pass through.
            getDialog().setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        if (activity != null) {
                            activity.finish();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public static void showProcessingDialog(final Activity activity, final boolean show, final String message) {
        CommonUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                // Any earlier dialog is removed first so at most one stays attached under this
                // tag.
                Fragment prev = activity.getFragmentManager().findFragmentByTag("com.baidu.searchbox.plugins.kernels.KernelPluginView.ProcessingDialog");
                if (prev != null) {
                    ((ProcessingDialog) prev).dismissAllowingStateLoss();
                    ft.remove(prev);
                }
                if (show) {
                    ProcessingDialog processingDialog = new ProcessingDialog(activity);
                    processingDialog.setMessage(message);
                    ft.add(processingDialog, "com.baidu.searchbox.plugins.kernels.KernelPluginView.ProcessingDialog");
                    // Allowing state loss keeps the commit from throwing after
                    // onSaveInstanceState. Executing pending transactions at once lets an
                    // immediate second call find the new dialog by its tag.
                    ft.commitAllowingStateLoss();
                    activity.getFragmentManager().executePendingTransactions();
                } else {
                    ft.commitAllowingStateLoss();
                    activity.getFragmentManager().executePendingTransactions();
                }
            }
        });
    }
}
