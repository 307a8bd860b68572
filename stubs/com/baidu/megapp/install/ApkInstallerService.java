package com.baidu.megapp.install;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.baidu.megapp.pm.MAPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the plugin host's install service: installs the APK that the intent names
 * ("package_name", and "install_src_file" as assets://name or file://path) through
 * MAPackageManager, then clears the package's pending mark in ApkInstaller.
 */
public class ApkInstallerService extends IntentService {
    private static final String TAG = "ApkInstallerService";

    public ApkInstallerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String packageName = intent.getStringExtra("package_name");
        String src = intent.getStringExtra("install_src_file");
        try {
            String path = toFile(packageName, src);
            if (path != null) {
                MAPackageManager.getInstance(this).installApkFile(packageName, path, new IInstallCallBack() {
                    @Override
                    public void onPacakgeInstalled(String name) {
                        Log.i(TAG, "installed " + name);
                    }

                    @Override
                    public void onPackageInstallFail(String name, String errorInfo, String statisticInfo) {
                        Log.i(TAG, "install failed " + name + ": " + errorInfo);
                    }
                });
            }
        } finally {
            ApkInstaller.removePending(packageName);
        }
    }

    private String toFile(String packageName, String src) {
        if (src == null) {
            return null;
        }
        if (src.startsWith("file://")) {
            return src.substring("file://".length());
        }
        if (!src.startsWith("assets://")) {
            return null;
        }
        File out = new File(getCacheDir(), packageName + ".apk");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getAssets().open(src.substring("assets://".length()));
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
