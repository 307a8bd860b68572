/*
 * Wraps one selectable target, either a friend record (type 0) or a matched phone contact (type
 * 1), behind common accessors for key, phone, display name and section letter. isSameFriend
 * compares key and phone to decide whether two items denote the same person, whichever kind each
 * one is.
 */
package com.baidu.searchbox.account.friendselect;

import android.text.TextUtils;

import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.sociality.ContactUploadManager.ContactMatch;

public class FriendItem {
    public FriendInfo friendData;
    public ContactMatch contact;
    /**
     * Set to 0 when built from FriendInfo and 1 when built from ContactMatch; it is fixed at
     * construction.
     */
    public final int mType;

    public FriendItem(FriendInfo data) {
        friendData = data;
        mType = 0;
    }

    public FriendItem(ContactMatch data) {
        contact = data;
        mType = 1;
    }

    public String getKey() {
        String key = "";
        if (mType == 0) {
            key = friendData.getUk();
        } else if (mType == 1) {
            if (contact != null && contact.user != null && !TextUtils.isEmpty(contact.user.userKey)) {
                key = contact.user.userKey;
            }
        }
        return key;
    }

    /**
     * Only contact-backed items carry a phone; items built from FriendInfo have no contact, so
     * they get an empty string.
     */
    public String getPhoneNum() {
        return (contact != null && contact.contact != null && contact.contact.phone != null) ?
                contact.contact.phone : "";
    }

    public String getUserName() {
        String name = "";
        if (mType == 0) {
            // A non-empty remark takes precedence over the display name.
            name = TextUtils.isEmpty(friendData.getRemark()) ?
                    friendData.getDisplayName() : friendData.getRemark();
        } else if (mType == 1) {
            if (contact != null && contact.contact != null && contact.contact.name != null) {
                name = contact.contact.name;
            }
        }
        return name;
    }

    public char getSectionLetter() {
        char letter = 0;
        if (mType == 0) {
            String status = friendData.status;
            if (!TextUtils.isEmpty(status)) {
                letter = status.charAt(0);
            }
            // Only uppercase A to Z are kept; an empty status gives 0, which, like lowercase
            // letters or any other character, becomes '#'.
            if (letter > 'Z' || letter < 'A') {
                letter = '#';
            }
        } else {
            letter = contact.contact.pinyinChars[0];
        }
        return letter;
    }

    public static boolean isSameFriend(FriendItem o1, FriendItem o2) {
        if (o1 == null || o2 == null) {
            return false;
        }

        String id1 = o1.getKey();
        String phone1 = o1.getPhoneNum();
        String id2 = o2.getKey();
        String phone2 = o2.getPhoneNum();

        // True when both keys are non-empty and equal, or when both phones are non-empty and
        // equal. For example, keys "" and "u1" with equal phones match, while two items whose keys
        // and phones are all empty give false.
        return !((TextUtils.isEmpty(id1) || TextUtils.isEmpty(id2) || !TextUtils.equals(id1, id2)) &&
                (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(phone2) || !TextUtils.equals(phone1, phone2)));
    }
}
