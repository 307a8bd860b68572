/*
 * Receives friend and fans list responses and decides what each one triggers. For the friend list
 * (type 2) the response cursor chooses one of three paths: a restart of the full download, a delta
 * write to the database, or page-by-page collection into the view's friendItems, which is saved
 * when the last page arrives. Database writes report back through DeltaSaveCallback or
 * FullSaveCallback, and both reload local data on success. Fans responses (type 3) and all errors
 * are handed to the UI thread through ResultUiUpdater and HttpFailureUiUpdater. The static
 * requestPage counter caps how many friend responses are handled before one is dropped.
 */
package com.baidu.searchbox.account.friend;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListData;
import com.baidu.searchbox.account.friend.data.FriendListRequest;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.util.Utility;

class FriendSyncCallback implements FriendListCallback {

    /**
     * The list view whose state, requests and refresh indicators this callback drives.
     */
    final MyFriendFansListBaseView owner;

    FriendSyncCallback(MyFriendFansListBaseView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(FriendListData data, boolean pullDown) {
        if (MyFriendFansListBaseView.DEBUG) {
            Log.d("Socila", "rec request thread:" + Thread.currentThread().getName() + "successtime:"
                    + MyFriendFansListBaseView.requestPage);
        }

        // The counter is checked before it is incremented. Counting from 0, the first 101 friend
        // responses pass; the 102nd is dropped and resets the counter to 0, and the refresh
        // indicator is not closed for it.
        if (MyFriendFansListBaseView.requestPage > 100) {
            if (MyFriendFansListBaseView.DEBUG) {
                Log.e("Socila", "warring! max request time: " + MyFriendFansListBaseView.requestPage);
            }
            MyFriendFansListBaseView.requestPage = 0;
            return;
        }

        // The indicator for the direction that triggered the request is closed before the data is
        // handled, whatever branch follows.
        if (pullDown) {
            owner.setPullDownRefreshComplete(owner.pullToRefreshListView);
        } else {
            owner.setPullUpRefreshComplete(owner.pullToRefreshListView);
        }

        // list type 2: friend list, 3: fans list
        if (owner.getListType() == 2) {
            // Only friend-list responses count toward the cap; fans responses never change it.
            MyFriendFansListBaseView.requestPage += 1;

            // A cursor of "all" restarts the full download from cursor "0", and the replies go to
            // the view's dataListener.
            if (TextUtils.equals(data.cursor, "all")) {
                if (MyFriendFansListBaseView.DEBUG) {
                    Log.d("Socila", "get sync method : all");
                }
                FriendListRequest ob = new FriendListRequest(4);
                ob.requestFriendList(owner.dataListener, "0", false,
                        true);
            } else if (TextUtils.equals(data.cursor, "delta")) {
                // Delta path: a non-empty change list is written with the response timestamp, and
                // the view reloads only after DeltaSaveCallback sees the write succeed.
                if (data.newFansList != null && data.newFansList.size() > 0) {
                    if (MyFriendFansListBaseView.DEBUG) {
                        Log.d("Socila", "get sync method : delta, data size:" + data.newFansList.size());
                    }
                    DeltaSaveCallback callback = new DeltaSaveCallback(this);
                    MyFriendListDBControl control =
                            MyFriendListDBControl.getInstance(owner.getContext());
                    if (control != null) {
                        control.syncFriendList(data.newFansList, false, callback,
                                data.getTimestamp());
                    }
                } else if (data.newFansList != null && data.newFansList.size() == 0) {
                    // An empty change list needs no write, so local data is reloaded at once. A
                    // null list triggers nothing.
                    owner.loadLocalData();
                    if (MyFriendFansListBaseView.DEBUG) {
                        Log.d("Socila", "get sync method : delta, no data.");
                    }
                }
            } else {
                // Any other cursor marks a page of the full list, and hasMore says whether more
                // pages follow.
                if (data.hasMore) {
                    if (MyFriendFansListBaseView.DEBUG) {
                        Log.d("Socila", "all update , follow list has data" + data.friendList.size());
                    }
                    // A page that is empty but still has hasMore set stops paging here, and
                    // nothing is saved.
                    if (!data.isFriendListEmpty()) {
                        // Pages collect in friendItems until the last one arrives, then all of
                        // them are saved in a single write.
                        owner.friendItems.addAll(data.friendList);
                        FriendListRequest ob = new FriendListRequest(4);
                        // The cursor falls back to "0" if reading the last item's time throws.
                        String timstamp = "0";
                        try {
                            // The mTime of the last item received becomes the cursor for the next
                            // page request.
                            timstamp = data.friendList.get(data.friendList.size() - 1).mTime;
                        } catch (Exception e) {
                            if (MyFriendFansListBaseView.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                        ob.requestFriendList(owner.dataListener, timstamp, false, true);
                    }
                } else {
                    // not have more data,but have add to database before
                    if (!data.isFriendListEmpty() || !owner.friendItems.isEmpty()) {
                        // On the last page its items join any collected earlier, so a single-page
                        // list is saved the same way as a multi-page one.
                        if (!data.isFriendListEmpty()) {
                            if (MyFriendFansListBaseView.DEBUG) {
                                Log.d("Socila", "all update follow list:" + data.friendList.size()
                                        + "last bo!!");
                            }
                            owner.friendItems.addAll(data.friendList);
                        }
                        if (MyFriendFansListBaseView.DEBUG) {
                            Log.d("Socila", "now list has :" + owner.friendItems.size());
                        }
                        // FullSaveCallback receives this response so that, after the write, it can
                        // prune rows by the same timestamp, reload, and clear friendItems.
                        FullSaveCallback callback = new FullSaveCallback(this, data);
                        MyFriendListDBControl control =
                                MyFriendListDBControl.getInstance(owner.getContext());
                        if (control != null) {
                            control.syncFriendList(owner.friendItems, false, callback,
                                    data.getTimestamp());
                        }
                    } else if (data.isFriendListEmpty()) {
                        // Empty final page with no earlier pages: the list is updated with null.
                        owner.updateFriendList(null, pullDown);
                    }
                }
            }
        } else if (owner.getListType() == 3) {
            // Fans responses skip the database and go straight to the UI thread.
            Utility.runOnUiThread(new ResultUiUpdater(this, data, pullDown));
        }
    }

    @Override
    public void onError(int error) {
        if (MyFriendFansListBaseView.DEBUG) {
            Log.d("Socila", owner.getTypeName() + " recevie http request thread:"
                    + Thread.currentThread().getName() + " failed");
        }

        // Errors for either list type are shown on the UI thread.
        Utility.runOnUiThread(new HttpFailureUiUpdater(this, error));
    }

}
