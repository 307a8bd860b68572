/*
 * Loads the user's phone contacts as selectable share targets and delivers them to a
 * SelectionCallback as FriendItem lists. loadContacts checks READ_CONTACTS and, when it is
 * granted, starts ContactUploadManager with the shared ContactsCallback; otherwise it reports code
 * 20001. onPermissionResult starts the same upload once the permission is granted.
 * ContactsCallback forwards each completed phase to the callback, and on an upload error it falls
 * back to readPhoneContacts, which queries the device's phone table directly and builds the list
 * locally. setCallback and setActivity must be called before loadContacts, because the callback
 * and the activity are used without null checks.
 */
package com.baidu.searchbox.account.friendselect;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.sociality.ContactUploadManager;
import com.baidu.searchbox.sociality.ContactUploadManager.ContactEntry;
import com.baidu.searchbox.sociality.ContactUploadManager.ContactMatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ContactsPresenterImpl implements ContactSelectPresenter {
    /**
     * Column order matters: readPhoneContacts reads the number at index 0, the display name at 1
     * and the sort key at 2.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
    };
    private SelectionCallback callback = null;
    private Activity mActivity;
    /**
     * Contacts grouped by ContactEntry.groupKey, kept in the order each group was first seen;
     * readPhoneContacts fills it.
     */
    private LinkedHashMap<String, LinkedList<ContactEntry>> groupedContacts =
            new LinkedHashMap<String, LinkedList<ContactEntry>>();
    /**
     * Holds one key per kept contact, in cursor order, so a group with three contacts appears
     * three times; readPhoneContacts relies on this to take every group member in turn.
     */
    private ArrayList<String> sectionKeys = new ArrayList<String>();

    /**
     * A single listener, reused for every upload this presenter starts.
     */
    ContactsCallback contactsCallback = new ContactsCallback();

    @Override
    public void loadContacts() {
        if (AppRuntime.DEBUG) {
            Log.i("social_share", "getNewData");
        }
        // When the permission is missing, no upload is started and code 20001 with an empty
        // message tells the callback that contacts could not be read.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ContactUploadManager.getInstance().startUpload(contactsCallback);
        } else {
            callback.onFriendsLoaded(null, 20001, "");
        }
    }

    @Override
    public void setCallback(SelectionCallback callback) {
        // A null argument is ignored, so an earlier callback stays in place.
        if (callback != null) {
            this.callback = callback;
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (AppRuntime.DEBUG) {
            Log.i("social_share", "onRequestPermissionResult");
        }
        // Only request code 1 is handled, which is the code used when READ_CONTACTS is requested
        // from the contacts tab and from the permission dialog; mismatched or missing arrays are
        // ignored.
        if (requestCode != 1
                || permissions == null
                || grantResults == null
                || permissions.length != grantResults.length) {
            return;
        }
        // The upload starts at most once, on the first granted READ_CONTACTS entry; a denial sends
        // no callback at all.
        for (int i = 0; i < permissions.length; i ++) {
            if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ContactUploadManager.getInstance().startUpload(contactsCallback);
                    break;
                }
            }
        }
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResume() {
    }

    public int checkSelfPermission(String permission) {
        // Before Marshmallow, permissions are granted at install time, so the runtime check is
        // skipped and the result is always granted.
        return APIUtils.hasMarshMallow() ? mActivity.checkSelfPermission(permission) : PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fallback path that reads phone rows straight from the contacts provider, groups them and
     * reports them with code 0, or reports null with code 20001 if any step throws.
     */
    private void readPhoneContacts() {
        ContentResolver cr = AppRuntime.getAppContext().getContentResolver();
        Cursor phoneCursor = null;
        try {
            // Only rows with a non-empty display name in a visible group are returned, sorted by
            // the primary sort key.
            phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PROJECTION,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                            + "<>''"
                            + " AND " + ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP
                            + "=1",
                    null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

            // An empty result or a null cursor is not treated as an error: the callback gets a
            // null list with code 0.
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
                int order = 0;
                do {
                    String name = phoneCursor.getString(1);
                    String phone = phoneCursor.getString(0);
                    String sortKey = phoneCursor.getString(2);

                    name = normalizeName(name);
                    phone = normalizePhone(phone);
                    // A continue inside a do-while jumps to the moveToNext condition, so rejected
                    // rows are skipped without stalling the loop; order counts only the contacts
                    // that are kept.
                    if (phone == null || name == null) {
                        continue;
                    }
                    char[] pinyinChars = ImageUtils.getPinyinInitials(name, '#');
                    ContactEntry contact = new ContactEntry(phone, name, pinyinChars);
                    contact.sortIndex = order ++;
                    String groupKey = contact.groupKey;
                    if (groupedContacts.containsKey(groupKey)) {
                        groupedContacts.get(groupKey).add(contact);
                    } else {
                        LinkedList<ContactEntry> contacts = new LinkedList<ContactEntry>();
                        contacts.add(contact);
                        groupedContacts.put(groupKey, contacts);
                    }
                    sectionKeys.add(groupKey);
                } while (phoneCursor.moveToNext());

                // add invited status to contacts.
                // get a contact from each group and set invited status
                List<FriendItem> items;
                List<ContactMatch> matches = new LinkedList<ContactMatch>();
                // Each occurrence of a key takes the first contact in that group not yet flagged
                // invited, and flags it. For example, keys A, A, B take A's first contact, then
                // A's second, then B's first, so matches follows sectionKeys order.
                for (String key : sectionKeys) {
                    LinkedList<ContactEntry> contacts = groupedContacts.get(key);
                    if (contacts == null) {
                        continue;
                    }

                    for (int i = 0; i < contacts.size(); i++) {
                        ContactEntry contact = contacts.get(i);
                        if (contact.invited) {
                            continue;
                        }
                        contact.invited = true;
                        ContactMatch match = new ContactMatch();
                        match.contact = contact;
                        matches.add(match);
                        break;
                    }
                }

                // The cursor is closed here before conversion; the finally block closes it only
                // when this point was not reached.
                phoneCursor.close();
                items = SelectionManager.fromSociality(matches);
                callback.onFriendsLoaded(items, 0, "");
            } else {
                if (AppRuntime.DEBUG) {
                    Log.d("social_share", "phoneCursor = null");
                }
                callback.onFriendsLoaded(null, 0, "");
            }
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                e.printStackTrace();
            }
            callback.onFriendsLoaded(null, 20001, "NoPromissForLinkMan");
        } finally {
            if (phoneCursor != null && !phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        }
    }

    /**
     * Trims the name; null, empty or blank-only names come back as null so that the row is
     * skipped.
     */
    private String normalizeName(String name) {
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return null;
    }

    /**
     * Strips whitespace and hyphens, then keeps the last 11 characters if they form a number that
     * starts with 1. For example, "+86 139 1234-5678" becomes "+8613912345678" (14 chars), whose
     * last 11 characters are "13912345678", and that matches. Anything shorter than 11 characters
     * or not matching gives null.
     */
    private String normalizePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        //Remove all whitespace
        phone = phone.replaceAll("\\s", "");
        //"-" is not need
        phone = phone.replace("-", "");
        //Normally phone number format is 11 digit numbers
        int length = phone.length();
        if (length >= 11) {
            String result = phone.substring(length - 11, length);
            //Phone number with format +86
            if (result.matches("1[0-9]{10}")) {
                return result;
            }
        }

        return null;
    }

    /**
     * Receives ContactUploadManager progress. The start and end events only log. Each of the four
     * completion events casts its payload to a ContactMatch list, converts it and reports it with
     * code 0, so the callback may get several successive lists for one upload.
     */
    public class ContactsCallback implements ContactUploadManager.ContactUploadListener {

        @Override
        public void onLoadStart() {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "read contacts start...");
            }
        }

        @Override
        public void onRequestStart() {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "get relations start...");
            }
        }

        @Override
        public void onBatchStart() {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "upload contacts start...");
            }
        }

        @Override
        public void onLoadEnd() {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "read contacts completed");
            }
        }

        @Override
        public void onRelationLoaded(Object data) {
            handleUploadPhase((List<ContactMatch>)data);
        }

        public void handleUploadPhase(List<ContactUploadManager.ContactMatch> data) {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "upload contacts phase completed");
            }
            List<FriendItem> items;
            items = SelectionManager.fromSociality(data);
            callback.onFriendsLoaded(items, 0, "");
        }

        @Override
        public void onUploaded(Object data) {
            handleUploadAll((List<ContactMatch>)data);
        }

        public void handleUploadAll(List<ContactUploadManager.ContactMatch> data) {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "upload contacts all completed");
            }
            List<FriendItem> items;
            items = SelectionManager.fromSociality(data);

            callback.onFriendsLoaded(items, 0, "");
        }

        @Override
        public void onChanged(Object data) {
            handleRelationsPhase((List<ContactMatch>)data);
        }

        public void handleRelationsPhase(List<ContactUploadManager.ContactMatch> data) {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "get relations phase completed...");
            }
            List<FriendItem> items;
            items = SelectionManager.fromSociality(data);
            callback.onFriendsLoaded(items, 0, "");
        }

        @Override
        public void onItemUpdated(Object data) {
            handleRelationsAll((List<ContactMatch>)data);
        }

        public void handleRelationsAll(List<ContactUploadManager.ContactMatch> data) {
            if (AppRuntime.DEBUG) {
                android.util.Log.d("social_share", "get relations all completed...");
            }
            List<FriendItem> items;
            items = SelectionManager.fromSociality(data);
            callback.onFriendsLoaded(items, 0, "");
        }

        /**
         * On failure, the device contacts are read locally on the calling thread, and then the
         * error code is posted to the UI thread.
         */
        @Override
        public void onError(int err, String errmsg) {
            readPhoneContacts();
            mActivity.runOnUiThread(new PhaseCompleteRunnable(this, err));
        }

    }
}
