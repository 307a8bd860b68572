/*
 * Keeps the friends picked for sharing, capped at 10. After each add or remove it tells
 * LinkmanListActivity to update its confirm button and redraw its lists. Items are matched with
 * FriendItem.isSameFriend rather than equals, and a refused add shows a toast posted to the UI
 * thread. The static helpers wrap friend records or matched contacts into FriendItem lists.
 */
package com.baidu.searchbox.account.friendselect;

import android.app.Activity;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.sociality.ContactUploadManager;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SelectionManager {

    private final Activity mActivity;

    /**
     * Holds the selected items in pick order; getSelectedItems returns this same list object.
     */
    private final List<FriendItem> mSelectData;


    public SelectionManager(Activity activity) {
        mActivity = activity;
        mSelectData = new ArrayList<>();
    }

    public boolean isSelected(FriendItem item) {
        boolean selected = false;
        if (item != null) {
            for (FriendItem selectData : mSelectData) {
                if (FriendItem.isSameFriend(selectData, item)) {
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }

    public boolean select(FriendItem item) {
        boolean canSelect = false;
        // Once 10 items are chosen, the add is refused. For example, an eleventh pick leaves the
        // list at 10, shows the too-many toast and returns false.
        if (mSelectData.size() >= 10) {
            canSelect = false;
            toast(R.string.share_too_more);
        } else if (isAboveGroupNumLimit()) {
            canSelect = false;
            aboveToast();
        } else {
            mSelectData.add(item);
            notifySelectionChanged();
            canSelect = true;
        }
        return canSelect;
    }

    private void notifySelectionChanged() {
        // Any other activity gets no notice of the change.
        if (mActivity != null && (mActivity instanceof LinkmanListActivity)) {
            ((LinkmanListActivity) mActivity).updateConfirmButton(mSelectData.size());
            ((LinkmanListActivity) mActivity).refreshAdapters();
        }
    }

    public void deselect(FriendItem item) {
        if (item != null) {
            // Only the first matching entry is removed. The loop breaks right after the remove so
            // it never goes on iterating over the changed list, which would throw
            // ConcurrentModificationException.
            for (FriendItem selectData : mSelectData) {
                if (FriendItem.isSameFriend(item, selectData)) {
                    mSelectData.remove(selectData);
                    notifySelectionChanged();
                    break;
                }
            }
        }
    }

    private boolean isAboveGroupNumLimit() {
        return mSelectData.size() > 10;
    }

    public List<FriendItem> getSelectedItems() {
        return mSelectData;
    }

    private void aboveToast() {
        // The limit 10 is formatted into the string resource.
        String toast = String.format(AppRuntime.getAppContext()
                .getString(R.string.above_share_limit), 10);
        toast(toast);
    }

    /**
     * A null or empty input gives an empty list, never null.
     */
    public static List<FriendItem> fromFriends(List<FriendInfo> friends) {
        List<FriendItem> result = new ArrayList<>();
        if (friends != null && friends.size() > 0) {
            for (FriendInfo info : friends) {
                FriendItem item = new FriendItem(info);
                result.add(item);
            }
        }
        return result;
    }

    public static List<FriendItem> fromSociality(List<ContactUploadManager.ContactMatch> contacts) {
        List<FriendItem> result = new ArrayList<>();
        if (contacts != null && contacts.size() > 0) {
            for (ContactUploadManager.ContactMatch match : contacts) {
                FriendItem item = new FriendItem(match);
                result.add(item);
            }
        }
        return result;
    }

    private void toast(int ResId) {
        Utility.runOnUiThread(new ToastResIdRunnable(this, ResId));
    }

    private void toast(String msg) {
        Utility.runOnUiThread(new ToastTextRunnable(this, msg));
    }
}
