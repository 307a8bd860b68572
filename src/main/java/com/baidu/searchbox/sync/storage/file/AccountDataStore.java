package com.baidu.searchbox.sync.storage.file;

import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of one account, kept in the app's files directory under "account_data/<uid>". Like
 * UserPrefs, every accessor takes the caller's uid and works only while that account is signed in.
 */
public class AccountDataStore {
    private static final Object sLock = new Object();
    private static AccountDataStore sInstance;
    private static String sUid;

    private final File mDir;

    private AccountDataStore(String uid) {
        mDir = new File(new File(AppContextHolder.getAppContext().getFilesDir(), "account_data"), uid);
    }

    public static AccountDataStore getInstance() {
        return switchUser(null);
    }

    /** Binds the store to the account; an empty uid means the signed-in one. */
    public static AccountDataStore switchUser(String uid) {
        synchronized (sLock) {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(AppContextHolder.getAppContext()) : uid;
            if (sInstance == null || !TextUtils.equals(sUid, uid)) {
                sInstance = new AccountDataStore(uid);
                sUid = uid;
            }
            return sInstance;
        }
    }

    /** Whether the account holds a file of that name. */
    public boolean hasFile(String uid, String name) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        if (!TextUtils.equals(currentUid, uid)) {
            throw new AccountChangeException(currentUid, uid);
        }
        return new File(switchUser(currentUid).mDir, name).exists();
    }

    /** The account's file of that name as text, or null when it doesn't exist or can't be read. */
    public String readFile(String uid, String name) throws AccountChangeException {
        File file = fileOf(uid, name);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(readAll(file), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the account's file of that name with the text; false when it can't be written. */
    public boolean writeFile(String uid, String name, String content) throws AccountChangeException {
        File file = fileOf(uid, name);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /** Deletes the account's file of that name; true when it is gone afterwards. */
    public boolean deleteFile(String uid, String name) throws AccountChangeException {
        File file = fileOf(uid, name);
        return !file.exists() || file.delete();
    }

    private File fileOf(String uid, String name) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        if (!TextUtils.equals(currentUid, uid)) {
            throw new AccountChangeException(currentUid, uid);
        }
        return new File(switchUser(currentUid).mDir, name);
    }

    private static byte[] readAll(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
