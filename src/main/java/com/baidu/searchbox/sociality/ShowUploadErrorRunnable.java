package com.baidu.searchbox.sociality;

import android.view.View;

import com.baidu.searchbox.util.ImageUtils;

/**
 * Types 0 to 2 put the message in the note and hide reload. Types 3 and 4 show reload only when
 * the list is empty. Otherwise they toast, so loaded rows stay visible. Any other type just stops
 * progress.
 */
class ShowUploadErrorRunnable implements Runnable {
    final ImportAdressBookActivity.ContactsCallback activityRef;
    final String message;
    final int errorType;

    ShowUploadErrorRunnable(ImportAdressBookActivity.ContactsCallback ref, int type, String msg) {
        activityRef = ref;
        errorType = type;
        message = msg;
    }

    @Override
    public void run() {
        ImportAdressBookActivity activity = this.activityRef.activity;
        activity.showProgressBar(false);
        switch (this.errorType) {
        case 0:
            activity.emptyContactNote.setVisibility(View.VISIBLE);
            activity.emptyContactNote.setText(this.message);
            activity.mReloadLayout.setVisibility(View.GONE);
            break;
        case 1:
            activity.emptyContactNote.setVisibility(View.VISIBLE);
            activity.emptyContactNote.setText(this.message);
            activity.mReloadLayout.setVisibility(View.GONE);
            break;
        case 2:
            activity.emptyContactNote.setVisibility(View.VISIBLE);
            activity.emptyContactNote.setText(this.message);
            activity.mReloadLayout.setVisibility(View.GONE);
            break;
        case 3:
            if (activity.adapter.getCount() <= 0) { // 列表为空时显示重新加载
                activity.emptyContactNote.setVisibility(View.GONE);
                activity.mReloadLayout.setVisibility(View.VISIBLE);
            } else {
                ImageUtils.postToast(this.message, false);
            }
            break;
        case 4:
            if (activity.adapter.getCount() <= 0) { // 列表为空时显示重新加载
                activity.emptyContactNote.setVisibility(View.GONE);
                activity.mReloadLayout.setVisibility(View.VISIBLE);
            } else {
                ImageUtils.postToast(this.message, false);
            }
            break;
        }

        // Runs for every type, so the list never stays in its loading state.
        this.activityRef.activity.contactList.onLoadFinished(this.activityRef.activity.footerView);
    }
}
