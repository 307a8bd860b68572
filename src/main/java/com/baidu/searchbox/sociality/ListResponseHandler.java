/*
 * Handles one page of the GET_DIRECT friend list for a ContactUploadManager and drives the paging
 * loop. Each returned friend goes into pendingUsers and is matched by phone number against
 * contactsByKey. Each matching contact entry not yet invited is marked and paired with that
 * friend. New pairs are merged into sortedContacts through insertSorted, and listeners get
 * onChanged. While hasMore is "1", the next page is posted through PageRunnable. The last page
 * gives onItemUpdated. Any failure reports error code 4 and destroys the manager.
 */
package com.baidu.searchbox.sociality;

import com.baidu.android.common.logging.Log;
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

class ListResponseHandler
        extends ResponseCallback.ResponseHandler2<FriendListResponse> {

    /**
     * The shared manager whose lists, map, handler and listeners this handler reads and changes.
     */
    final ContactUploadManager task;

    ListResponseHandler(ContactUploadManager cm) {
        task = cm;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, FriendListResponse obj) {
        handleListResponse(statusCode, params, (FriendListResponse) obj);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        for (ContactUploadListener listener : task.listeners) {
            listener.onError(4, AppRuntime.getAppContext().getString(
                    R.string.update_toast_bad_net));
        }
        task.destroy();
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        super.handleNoResponse(statusCode, params);
        for (ContactUploadListener listener : task.listeners) {
            listener
                    .onError(4, AppRuntime.getAppContext().getString(
                            R.string.account_voice_record_other_error));
        }
        task.destroy();
        // This statistics event is also recorded for server errors below, but not for network
        // exceptions.
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018818");
    }

    public void handleListResponse(int statusCode, List<RequestParam<String>> params,
                                   FriendListResponse response) {
        super.handleResponse(statusCode, params, response);
        // errno is compared as the string "0". A null response counts as failure.
        if (response != null && response.errno.equals("0")) {
            if (response.friends != null && response.friends.size() > 0) {
                List<ContactMatch> contactMatches = new LinkedList<ContactMatch>();
                // Every returned friend is added to pendingUsers, whether or not it matches a
                // local contact.
                task.pendingUsers.addAll(response.friends);
                for (FriendItem item : response.friends) {
                    if (ContactUploadManager.DEBUG) {
                        Log.d(ContactUploadManager.TAG, item.tel);
                    }
                    // Contacts are grouped by phone number. A number with no local contact gives
                    // null and is skipped.
                    LinkedList<ContactEntry> value = task.contactsByKey.get(item.tel);
                    if (value != null) {
                        for (int i = 0; i < value.size(); i++) {
                            ContactEntry entry = value.get(i);
                            // The invited flag makes each entry pair with at most one friend,
                            // across all pages. For example, if two friends return the same tel,
                            // only the first one gets pairs.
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
                // New pairs are merged through insertSorted before listeners see the list.
                task.insertSorted(contactMatches);
                for (ContactUploadListener listener : task.listeners) {
                    // Each listener gets its own ArrayList copy, so later changes to
                    // sortedContacts do not change the list it holds.
                    listener.onChanged(new ArrayList<ContactMatch>(task.sortedContacts));
                }
            }

            // Any hasMore value other than "1" ends paging.
            if (response.hasMore.equals("1")) {

                try {
                    // The server's offset and limit strings are parsed here. A non-numeric or null
                    // value lands in the catch and ends the run with error 4.
                    Integer offset = Integer.valueOf(response.offset);
                    Integer limit = Integer.valueOf(response.limit);
                    // The next request is posted to the manager's handler instead of being issued
                    // from inside this callback. PageRunnable passes limit and offset unchanged to
                    // uploadContactsBatch.
                    task.mHandler.post(new PageRunnable(this, limit, offset));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    for (ContactUploadListener listener : task.listeners) {
                        listener.onError(4, AppRuntime.getAppContext()
                                .getString(R.string.account_voice_record_other_error));
                    }

                    task.destroy();
                }
            }
            else{
                for (ContactUploadListener listener : task.listeners) {
                    // Last page: listeners get the final list, then the manager is destroyed.
                    listener.onItemUpdated(new ArrayList<ContactMatch>(task.sortedContacts));
                }

                task.destroy();
            }
        } else {
            for (ContactUploadListener listener : task.listeners) {
                listener
                        .onError(4, AppRuntime.getAppContext().getString(
                                R.string.account_voice_record_other_error));
            }
            task.destroy();
            StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018818");
        }
    }
}
