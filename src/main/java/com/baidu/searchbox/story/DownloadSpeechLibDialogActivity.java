/*
 * Shows one of two non-cancelable speech-library dialogs on top of this activity, picked by the
 * intent's "download_action" extra: "pause" gives a stop-or-continue prompt, and any other value
 * gives an install-or-later prompt. onCreate reads the "models" list from the intent.
 * sendDownloadRequest later uses the first entry of that list to start a download through the TTS
 * plugin invoker. Each dialog's buttons are handled by listener objects that are built with the
 * fragment.
 */
package com.baidu.searchbox.story;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

public class DownloadSpeechLibDialogActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the intent's "models" list; sendDownloadRequest reads only element
     * 0.
     */
    ArrayList<String> models = new ArrayList<>();

    final void sendDownloadRequest() {
        SpeechLibInvokeListener marketInvokeListener = new SpeechLibInvokeListener(this);
        // An empty list skips both the download request and the start toast.
        if (models.size() != 0) {
            TtsPluginInvoker.getInstance("12").download("12", models.get(0), null,
                    new InvokeListener[]{marketInvokeListener});
            Utility.runOnUiThread(new SpeechLibStartToastTask(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A fixed tag lets a dialog left by an earlier instance be found and swapped out, so a
        // relaunch replaces the dialog instead of stacking a second one.
        String tag = "com.baidu.searchbox.story.DownloadSpeechLibDialogActivity.DownloadSpeechLibDialog";
        Fragment fragment = fm.findFragmentByTag(tag);
        // The old dialog is dismissed and removed in the same transaction that adds the new one,
        // so the swap commits as a single step.
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
            ft.remove(fragment);
        }

        String action = getIntent().getStringExtra("download_action");
        // Read before either dialog is attached, so the list is in place by the time a button
        // triggers sendDownloadRequest.
        models = getIntent().getStringArrayListExtra("models");
        if (TextUtils.equals(action, "pause")) {
            ft.add(new PauseDownloadDialogFragment(), tag);
        } else {
            ft.add(new DownloadSpeechLibDialogFragment(), tag);
        }

        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, at the cost of losing it on restore.
        ft.commitAllowingStateLoss();

    }

    /**
     * Install-or-later prompt: the positive button goes to the retry listener and the negative
     * button goes to the finish listener.
     */
    public static class DownloadSpeechLibDialogFragment extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Style and cancelability are set here, before onCreateDialog runs; with
            // setCancelable(false), only a button can close the dialog.
            setStyle(STYLE_NORMAL, R.style.phone_numbers_selector_dialog);
            setCancelable(false);
        }


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(getActivity());
            builder.setTitle(R.string.download_speech_lib_dialog_title)
                    .setMessage(R.string.download_speech_lib_dialog_message)
                    .setPositiveButton(R.string.download_speech_lib_dialog_install, new SpeechLibRetryListenerA(this))
                    .setNegativeButton(R.string.download_speech_lib_dialog_later, new SpeechLibFinishListenerA(this));

            return builder.create();
        }
    }

    /**
     * Pause prompt, with the listener order mirrored: the positive "stop" button goes to the
     * finish listener and the negative "continue" button goes to the retry listener.
     */
    public static class PauseDownloadDialogFragment extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.phone_numbers_selector_dialog);
            setCancelable(false);
        }


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(getActivity());
            builder.setTitle(R.string.download_speech_lib_dialog_title)
                    .setMessage(R.string.download_speech_lib_pause_download_msg)
                    .setPositiveButton(R.string.download_speech_lib_pause_download_stop, new SpeechLibFinishListenerB(this))
                    .setNegativeButton(R.string.download_speech_lib_pause_download_continue, new SpeechLibRetryListenerB(this));

            return builder.create();
        }
    }
}
