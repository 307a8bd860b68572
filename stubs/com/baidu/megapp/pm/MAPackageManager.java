package com.baidu.megapp.pm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.baidu.megapp.install.IInstallCallBack;
import com.baidu.megapp.ma.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Stand-in for the plugin host's package manager. It keeps the plugin packages installed from the
 * APK files it is given: the APK is read for its package name and version (it must be the named
 * package), its signatures are checked by the host app's ISignatureVerify (with none set, nothing
 * installs), and it is copied into the app's "megapp" directory and recorded in preferences.
 */
public class MAPackageManager {
    private static final String PREFS_NAME = "megapp_packages";

    private static MAPackageManager instance;

    private static ISignatureVerify signatureVerify;

    private final Context context;

    private MAPackageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MAPackageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MAPackageManager(context);
        }
        return instance;
    }

    /** Sets the host app's check, asked before a package is installed or replaced. */
    public static void setSignatureVerify(ISignatureVerify verify) {
        signatureVerify = verify;
    }

    public boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /** The installed package, or null when it is not installed or its APK is gone. */
    public MAPackageInfo getPackageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String text = getPrefs().getString(packageName, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            MAPackageInfo info = new MAPackageInfo();
            info.packageName = packageName;
            info.versionCode = json.optInt("version_code");
            info.versionName = json.optString("version_name", null);
            info.srcApkPath = json.optString("path", null);
            return info.srcApkPath != null && new File(info.srcApkPath).isFile() ? info : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Installs the APK file as the package; the result goes to the callback before this returns. */
    public void installApkFile(String packageName, String filePath, IInstallCallBack callback) {
        File src = filePath != null ? new File(filePath) : null;
        PackageInfo archive = src != null && src.isFile()
                ? context.getPackageManager().getPackageArchiveInfo(filePath, 0) : null;
        if (archive == null) {
            fail(callback, packageName, "unreadable apk", "parse");
            return;
        }
        if (!TextUtils.equals(packageName, archive.packageName)) {
            fail(callback, packageName, "package name " + archive.packageName, "name");
            return;
        }
        MAPackageInfo old = getPackageInfo(packageName);
        if (signatureVerify == null || !signatureVerify.checkSignature(packageName, old != null,
                old != null ? signaturesOf(old.srcApkPath) : null, signaturesOf(filePath))) {
            fail(callback, packageName, "signature mismatch", "signature");
            return;
        }
        File dest = new File(Util.getInstalledApkPath(context, packageName));
        File temp = new File(dest.getPath() + ".tmp");
        try {
            copy(src, temp);
        } catch (IOException e) {
            temp.delete();
            fail(callback, packageName, e.toString(), "copy");
            return;
        }
        if (!temp.renameTo(dest)) {
            temp.delete();
            fail(callback, packageName, "rename failed", "copy");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("path", dest.getAbsolutePath());
            json.put("version_code", archive.versionCode);
            json.put("version_name", archive.versionName);
        } catch (JSONException e) {
            // plain values always fit
        }
        getPrefs().edit().putString(packageName, json.toString()).commit();
        if (callback != null) {
            callback.onPacakgeInstalled(packageName);
        }
    }

    /** Deletes the package; the observer hears 1 when it was installed, -1 when it was not. */
    public void deletePackage(String packageName, IPackageDeleteObserver observer) {
        MAPackageInfo info = getPackageInfo(packageName);
        if (info != null) {
            new File(info.srcApkPath).delete();
        }
        getPrefs().edit().remove(packageName).commit();
        if (observer != null) {
            observer.packageDeleted(packageName, info != null ? 1 : -1);
        }
    }

    /** Removes what an install of the package left half done. */
    public void cleanupUncompletedInstall(String packageName) {
        new File(Util.getInstalledApkPath(context, packageName) + ".tmp").delete();
    }

    /** Forgets packages whose APK is gone and removes what unfinished installs left. */
    public void clearInvalidInstallAction() {
        Map<String, ?> all = getPrefs().getAll();
        for (String packageName : all.keySet()) {
            cleanupUncompletedInstall(packageName);
            if (getPackageInfo(packageName) == null) {
                getPrefs().edit().remove(packageName).apply();
            }
        }
    }

    /** The APK's signatures, or null when it has none that Android can read. */
    private Signature[] signaturesOf(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        return info != null ? info.signatures : null;
    }

    private static void fail(IInstallCallBack callback, String packageName, String error, String statistic) {
        if (callback != null) {
            callback.onPackageInstallFail(packageName, error, statistic);
        }
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
