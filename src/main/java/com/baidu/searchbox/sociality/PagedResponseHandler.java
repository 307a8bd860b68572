/*
 * Handles one UP_AND_GET batch reply for a ContactUploadManager and moves the upload forward over
 * sectionKeys. Returned friends go into pendingUsers and are matched by phone number to uninvited
 * contact entries. Those entries are marked invited and appended to sortedContacts, and listeners
 * get onRelationLoaded. uploadOffset then grows by step. While it stays below the section key
 * count, the next batch is posted through NextPageRunnable. Otherwise listeners get onUploaded,
 * the upload time is saved and the manager is destroyed. Failures report error code 3.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.ContactUploadManager.ContactEntry;
import com.baidu.searchbox.sociality.ContactUploadManager.ContactMatch;
import com.baidu.searchbox.sociality.ContactUploadManager.ContactUploadListener;
import com.baidu.searchbox.sociality.data.FriendItem;
import com.baidu.searchbox.sociality.data.FriendListResponse;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class PagedResponseHandler extends
        ResponseCallback.ResponseHandler2<FriendListResponse> {

    /**
     * How far uploadOffset advances after each successful batch.
     */
    final int step;
    final ContactUploadManager task;

    /**
     * The constructor argument named offset is stored as step, the per-batch advance, not as a
     * starting position.
     */
    PagedResponseHandler(ContactUploadManager cm, int offset) {
        task = cm;
        step = offset;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, FriendListResponse obj) {
        handlePagedResponse(statusCode, params, (FriendListResponse) obj);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        for (ContactUploadListener listener : task.listeners) {
            listener
                    .onError(3, AppRuntime.getAppContext().getString(R.string.update_toast_bad_net));
        }
        task.destroy();
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        super.handleNoResponse(statusCode, params);
        for (ContactUploadListener listener : task.listeners) {
            listener
                    .onError(3, AppRuntime.getAppContext().getString(R.string.update_toast_bad_net));
        }
        task.destroy();
        // A statistics event is recorded for missing responses and server errors, but not for
        // network exceptions.
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018818");
    }

    public void handlePagedResponse(int statusCode, List<RequestParam<String>> params,
                                    FriendListResponse response) {
        super.handleResponse(statusCode, params, response);
        // errno is compared as the string "0". A null response counts as failure.
        if (response != null && response.errno.equals("0")) {
            if (response.friends != null && response.friends.size() > 0) {
                List<ContactMatch> contactMatches = new LinkedList<ContactMatch>();
                task.pendingUsers.addAll(response.friends);
                for (FriendItem item : response.friends) {
                    LinkedList<ContactEntry> value = task.contactsByKey.get(item.tel);
                    if (value != null) {
                        for (int i = 0; i < value.size(); i++) {
                            ContactEntry entry = value.get(i);
                            // Already invited entries are skipped, so each entry pairs with at
                            // most one friend across all batches.
                            if (!entry.invited) {
                                entry.invited = true;
                                ContactMatch contactMatch = new ContactMatch();
                                contactMatch.user = item;
                                contactMatch.contact = entry;
                                contactMatches.add(contactMatch);
                            }
                        }
                    }
                }
                // Pairs are appended in arrival order. Unlike ListResponseHandler, insertSorted is
                // not used.
                task.sortedContacts.addAll(contactMatches);
            }
            // onRelationLoaded fires after every successful batch, even when nothing matched.
            for (ContactUploadListener listener : task.listeners) {
                listener.onRelationLoaded(new ArrayList<ContactMatch>(task.sortedContacts));
            }
            // For example, with 250 section keys and a step of 100, uploadOffset goes 100, 200,
            // 300. The third reply ends the run because 300 is not below 250.
            task.uploadOffset = task.uploadOffset + step;
            if (task.uploadOffset < task.sectionKeys.size()) {
                task.mHandler.post(new NextPageRunnable(this));
            } else {
                for (ContactUploadListener listener : task.listeners) {
                    listener.onUploaded(new ArrayList<ContactMatch>(task.sortedContacts));
                }
                // The upload time is saved only when every batch finishes, never on a failure
                // path.
                task.saveUploadTime();
                task.destroy();
            }
        } else {
            for (ContactUploadListener listener : task.listeners) {
                listener
                        .onError(3, AppRuntime.getAppContext().getString(
                                R.string.account_voice_record_other_error));
            }
            task.destroy();
            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018818");
        }
    }
}
