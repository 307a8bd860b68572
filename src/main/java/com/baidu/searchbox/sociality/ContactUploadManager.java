package com.baidu.searchbox.sociality;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.sociality.data.FriendItem;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Singleton that reads phone contacts on its own HandlerThread, decides whether they must be
 * uploaded, and reports each stage to the registered listeners. startUpload resets the loaded
 * state, and destroy clears it.
 */
public class ContactUploadManager {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes its publication thread-safe.
     */
    private static class InstanceHolder {
        public static ContactUploadManager instance = new ContactUploadManager();
    }

    public static ContactUploadManager getInstance() {
        return InstanceHolder.instance;
    }
    
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    static final String TAG = ContactUploadManager.class.getSimpleName();

    private HandlerThread contactsThread;
    Handler mHandler;
    private Runnable mRunnable;

    /**
     * volatile so a check on another thread sees the latest start or destroy.
     */
    private volatile boolean mRunning = false;
    int uploadState;

    private String accountUid;
    private static final String[] CONTACT_PROJECTION = new String[] { Phone.NUMBER,
            Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY };

    ArrayList<String> sectionKeys = new ArrayList<String>();
    LinkedHashMap<String, LinkedList<ContactEntry>> contactsByKey = new LinkedHashMap<String, LinkedList<ContactEntry>>();
    LinkedList<FriendItem> pendingUsers = new LinkedList<FriendItem>();
    LinkedList<ContactMatch> sortedContacts = new LinkedList<ContactMatch>();

    /**
     * Index into sectionKeys of the next key to send. uploadNextBatch reads it but does not
     * advance it.
     */
    int uploadOffset = 0;

    /**
     * A set, so adding the same listener twice still notifies it once. Copy-on-write, so a loop
     * over it sees a snapshot and listeners may be added or removed meanwhile. Notification order
     * is unspecified.
     */
    CopyOnWriteArraySet<ContactUploadListener<?>> listeners = new CopyOnWriteArraySet<ContactUploadListener<?>>();

    public boolean addListener(ContactUploadListener<?> listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(ContactUploadListener<?> listener) {
        return listeners.remove(listener);
    }

    /**
     * Chooses between uploading and then fetching, or fetching directly. If more than a day (86400
     * s) has passed since the last upload, it always uploads and stores a fresh MD5. Otherwise it
     * uploads only when the phone-number MD5 differs from the stored one.
     */
    final SocialityHttpMethodUtils.Type getUploadType() {
        SocialityHttpMethodUtils.Type type;
        // Times are in seconds. With no stored time the default 0 makes the interval huge, so the
        // first run for an account always uploads.
        long interval = System.currentTimeMillis() / 1000 - getLastUploadTime();
        if (interval > 24 * 60 * 60) { // 一天没有上传
            if (DEBUG)
                Log.d(TAG, "up then get");
            String md5 = computeContactsMd5();
            saveContactsMd5(md5);
            type = SocialityHttpMethodUtils.Type.UP_AND_GET;
        } else {
            boolean isSame = isContactsMd5Same();
            if (!isSame) {
                type = SocialityHttpMethodUtils.Type.UP_AND_GET;
            } else {
                type = SocialityHttpMethodUtils.Type.GET_DIRECT;
            }
        }
        return type;
    }

    /**
     * Phones are joined in contactsByKey iteration order, which is the order groups were first
     * seen. The same numbers seen in a different first order therefore give a different hash.
     */
    private String computeContactsMd5() {
        StringBuilder sb = new StringBuilder();
        for (LinkedList<ContactEntry> group : contactsByKey.values()) {
            for (ContactEntry entry : group) {
                // MD5只以电话号码计算
                sb.append(entry.phone);
            }
        }
        // After normalizePhone every phone is ASCII digits, so the default charset does not change
        // these bytes.
        String md5 = Md5Utils.toMd5(sb.toString().getBytes(), false);
        if (DEBUG)
            Log.i(TAG, "getContactMd5 curMD5:" + md5);
        return md5;
    }

    /**
     * Compares against the MD5 stored for the current account. On a mismatch, or when none is
     * stored, it saves the current hash at once. A later call then reports "same" until the
     * contacts change again.
     */
    private boolean isContactsMd5Same() {
        if (DEBUG) {
            Log.i(TAG, "isContactMD5Same");
        }
        SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences("contacts_md5_path",
                Context.MODE_PRIVATE);
        String currentMd5 = computeContactsMd5();
        // The key includes the account uid, so each account keeps its own hash.
        String phoneMd5 = sp.getString(getMd5PrefKey(), "");
        if (!TextUtils.isEmpty(phoneMd5) && !TextUtils.isEmpty(currentMd5)
                && TextUtils.equals(phoneMd5, currentMd5)) {
            if (DEBUG)
                Log.d(TAG, "isContactMD5Same true");
            return true;
        } else {
            saveContactsMd5(currentMd5);
            if (DEBUG)
                Log.d(TAG, "isContactMD5Same false");
            return false;
        }
    }

    private void saveContactsMd5(String currentMd5) {
        if (DEBUG)
            Log.i(TAG, "writePhoneMd5:" + currentMd5);
        SharedPreferences sp = SearchBoxApp.getAppContext().getSharedPreferences("contacts_md5_path",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(getMd5PrefKey(), currentMd5);
        // apply writes to disk in the background, but later reads through SharedPreferences see
        // the new value immediately.
        edit.apply();
        if (DEBUG)
            Log.d(TAG, "isContactMD5Same false");
    }

    private String getMd5PrefKey() {
        return "contacts_md5" + Utility.getAccountUid(SearchBoxApp.getAppContext());
    }

    /**
     * Keyed by the accountUid captured in startUpload. The value is in epoch seconds.
     */
    private long getLastUploadTime() {
        return SearchBoxApp
                .getAppContext()
                .getSharedPreferences("upload_user_contact_book", Context.MODE_PRIVATE)
                .getLong(accountUid, 0);
    }

    final boolean saveUploadTime() {
        SharedPreferences.Editor editor = SearchBoxApp.getAppContext()
                .getSharedPreferences("upload_user_contact_book", Context.MODE_PRIVATE).edit();
        editor.putLong(accountUid, System.currentTimeMillis() / 1000);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    private ContactUploadManager() {
    }

    /**
     * Stops the worker thread and drops all listeners and loaded contacts. Expects startUpload to
     * have created contactsThread.
     */
    public synchronized void destroy() {
        mRunning = false;
        contactsThread.quit();
        mHandler = null;
        listeners.clear();

        contactsByKey.clear();
        sectionKeys.clear();
        sortedContacts.clear();
    }

    public static interface ContactUploadListener<T> {

        public void onUploaded(T result);

        public void onChanged(T result);

        public void onRelationLoaded(T result);

        public void onError(int errorType, String errorMsg);

        public void onItemUpdated(T allItems);

        public void onLoadStart();

        public void onLoadEnd();

        public void onBatchStart();

        public void onRequestStart();
    }

    /**
     * The listener is registered even while a run is in progress, so it receives the rest of that
     * run. Without an account uid nothing starts, but the listener stays registered.
     */
    public synchronized void startUpload(ContactUploadListener<?> listener) {
        addListener(listener);
        if (!mRunning) {
            accountUid = Utility.getAccountUid(SearchBoxApp.getAppContext());
            if (TextUtils.isEmpty(accountUid)) {
                return;
            }
            contactsThread = new HandlerThread(ContactUploadManager.class.getSimpleName(),
                    Thread.NORM_PRIORITY);
            contactsThread.start();
            mHandler = new Handler(contactsThread.getLooper());
            mRunning = true;
            contactsByKey.clear();
            sectionKeys.clear();
            sortedContacts.clear();
            uploadOffset = 0;
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            // Contact loading runs on the new thread's looper, off the caller's thread.
            mRunnable = new FetchRunnable(this);
            mHandler.post(mRunnable);
        } else if (DEBUG)
            Log.d(TAG, "running");
    }

    /**
     * Binary insertion by sortIndex. An equal index moves begin to the right, so ties go after
     * existing entries and insertion is stable. Example: indices [2,5,9] plus a new 5 inserts at
     * position 2, giving [2,5,5,9].
     */
    final void insertSorted(List<ContactMatch> matchedUsers) {
        for (ContactMatch new_contact : matchedUsers) {
            int begin = 0;
            int end = sortedContacts.size() - 1;

            while (begin <= end) {
                int middle = (begin + end) / 2;
                ContactEntry midEntry = sortedContacts.get(middle).contact;
                if (new_contact.contact.sortIndex < midEntry.sortIndex)
                    end = middle - 1;
                else
                    begin = middle + 1;
            }
            sortedContacts.add(begin, new_contact);
        }
    }

    /**
     * Queries visible phone rows with a non-empty display name, ordered by SORT_KEY. A row is kept
     * only if its trimmed name is non-empty and its number normalizes. A null or empty cursor, or
     * an exception, sends onError type 0 and returns false. onLoadEnd is sent only on success.
     */
    final boolean loadPhoneContacts() {
        ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
        for (ContactUploadListener<?> listener : listeners) {
            listener.onLoadStart();
        }
        Cursor phoneCursor = null;
        try {
            phoneCursor = resolver.query(Phone.CONTENT_URI, CONTACT_PROJECTION,
                    Phone.DISPLAY_NAME + "<>'' AND " + Phone.IN_VISIBLE_GROUP + "=1", null,
                    Phone.SORT_KEY_PRIMARY);
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
                int index = 0;
                do {
                    String name = phoneCursor.getString(1);
                    String number = phoneCursor.getString(0);
                    phoneCursor.getString(2);
                    name = normalizeName(name);
                    number = normalizePhone(number);
                    if (number != null && name != null) {
                        char[] pinyin = ImageUtils.getPinyinInitials(name, '#');
                        ContactEntry entry = new ContactEntry(number, name, pinyin);
                        // Counts only rows that were kept, so sortIndex is the SORT_KEY position
                        // among accepted contacts. insertSorted orders by it.
                        entry.sortIndex = index++;

                        // Groups by the encoded phone, so one number saved under several names
                        // lands in a single group.
                        if (contactsByKey.containsKey(entry.groupKey)) {
                            LinkedList<ContactEntry> group = contactsByKey.get(entry.groupKey);
                            group.add(entry);
                        } else {
                            LinkedList<ContactEntry> group = new LinkedList<ContactEntry>();
                            group.add(entry);
                            contactsByKey.put(entry.groupKey, group);
                        }
                        // One key is added per accepted row, so a repeated number appears more
                        // than once in sectionKeys.
                        sectionKeys.add(entry.groupKey);
                    }
                } while (phoneCursor.moveToNext());
            } else {
                for (ContactUploadListener<?> listener : listeners) {
                    listener.onError(
                            0,
                            SearchBoxApp.getAppContext().getString(
                                    R.string.sociality_contacts_permission));
                }
                if (DEBUG)
                    Log.d(TAG, "phoneCursor = null");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            for (ContactUploadListener<?> listener : listeners) {
                listener.onError(
                        0,
                        SearchBoxApp.getAppContext().getString(
                                R.string.sociality_contacts_permission));
            }
            return false;
        } finally {
            Utility.closeSafely(phoneCursor);
        }

        for (ContactUploadListener<?> listener : listeners) {
            listener.onLoadEnd();
        }
        return true;
    }

    public void uploadContactsBatch(int offset, int count) {
        ListResponseHandler resultCallback = new ListResponseHandler(this);
        for (ContactUploadListener<?> listener : listeners) {
            listener.onRequestStart();
        }
        SocialityHttpMethodUtils.fetchFriendList(SearchBoxApp.getAppContext(), count, offset, false,
                resultCallback);
    }

    /**
     * Sends up to batchSize keys starting at uploadOffset. Example: 25 keys, offset 20, batch 10
     * sends keys 20 to 24. Once the offset reaches the end, listeners get the result and the
     * manager is destroyed.
     */
    final void uploadNextBatch(int batchSize) {
        if (uploadOffset < sectionKeys.size()) {
            List<String> batch;
            if (uploadOffset + batchSize > sectionKeys.size()) {
                // subList is a view of sectionKeys, not a copy. A structural change to sectionKeys
                // invalidates it.
                batch = sectionKeys.subList(uploadOffset, sectionKeys.size());
            } else {
                batch = sectionKeys.subList(uploadOffset, uploadOffset + batchSize);
            }
            PagedResponseHandler responseHandler = new PagedResponseHandler(this, batchSize);
            for (ContactUploadListener<?> listener : listeners) {
                listener.onBatchStart();
            }
            SocialityHttpMethodUtils.upAndGetRelations(SearchBoxApp.getAppContext(), batch, false,
                    responseHandler);
        } else {
            // A copy is handed out because destroy clears sortedContacts right after. The raw cast
            // lets a list be passed to wildcard-typed listeners.
            for (ContactUploadListener<?> listener : listeners) {
                ((ContactUploadListener) listener).onUploaded(new ArrayList<ContactMatch>(sortedContacts));
            }
            destroy();
        }
    }

    /**
     * Removes whitespace and hyphens, keeps the last 11 characters, and accepts them only as "1"
     * plus 10 digits. Example: "+86 150-1234-5678" becomes "+8615012345678", then "15012345678".
     * Anything shorter or not matching gives null.
     */
    private String normalizePhone(String number) {
        if (!TextUtils.isEmpty(number)) {
            number = number.replaceAll("\\s", "");
            number = number.replace("-", "");
            String result = null;
            int len = number.length();
            if (len >= 11) {
                result = number.substring(len - 11);
                if (result.matches("1[0-9]{10}")) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for null, empty or whitespace-only names. Otherwise returns the trimmed name.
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

    public static class ContactEntry {
        public ContactEntry(String phoneNumber, String name, char[] pinyin) {
            phone = phoneNumber;
            pinyinChars = pinyin;
            this.name = name;
            // groupKey depends only on the phone, so entries with the same number share a key.
            groupKey = UidUtils.encodeUid(phoneNumber, "tel_");
        }

        public String name;
        public String phone;
        public char[] pinyinChars;
        public String groupKey;
        public int sortIndex;
        public boolean invited = false;
    }
    
    /**
     * Pairs a matched user with the local contact it was matched from.
     */
    public static class ContactMatch {
        public FriendItem user;
        public ContactEntry contact;
    }
}
