/*
 * Starts a contact upload run for a ContactUploadManager. It loads the phone contacts and destroys
 * the manager if loading fails or finds no section keys. Otherwise it issues the first request for
 * the manager's upload type. For UP_AND_GET it first sets the batch size in uploadState from a
 * stored preference.
 */
package com.baidu.searchbox.sociality;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.ContactUploadManager.ContactUploadListener;
import com.baidu.searchbox.util.PreferenceUtils;

class FetchRunnable implements Runnable {

    final ContactUploadManager task;

    FetchRunnable(ContactUploadManager cm) {
        task = cm;
    }

    @Override
    public void run() {
        if (ContactUploadManager.DEBUG) {
            Log.d(ContactUploadManager.TAG, "id" + Thread.currentThread().getId());
        }
        // A false result from loadPhoneContacts ends the run through destroy without notifying any
        // listener.
        if (!task.loadPhoneContacts()) {
            task.destroy();
        } else if (task.sectionKeys.size() == 0) {
            for (ContactUploadListener listener : task.listeners) {
                listener.onError(
                        1,
                        AppRuntime.getAppContext().getString(R.string.sociality_contacts_null));
            }
            task.destroy();
        } else {
            SocialityHttpMethodUtils.Type type = task.getUploadType();
            if (type == SocialityHttpMethodUtils.Type.GET_DIRECT) {
                // GET_DIRECT asks for the first page with limit -1 and offset 0. Later pages are
                // driven by ListResponseHandler.
                task.uploadContactsBatch(-1, 0);
            } else if (type == SocialityHttpMethodUtils.Type.UP_AND_GET) {
                String limiteStr = PreferenceUtils.getString("pref_sociality_limit", "");
                if (!TextUtils.isEmpty(limiteStr)) {
                    try {
                        // For example, a stored "50" gives 50, while "abc" throws and falls back
                        // to 100. An empty string also gives 100.
                        task.uploadState = Integer.valueOf(limiteStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        task.uploadState = 100;
                    }
                } else {
                    task.uploadState = 100;
                }
                task.uploadNextBatch(task.uploadState);
            }

        }
    }
}
