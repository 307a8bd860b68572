/*
 * Shows a scrolling text of package, version, SDK level, model, IP address, compile time, build
 * number and a proguard flag. Tapping the text opens a dialog whose positive button passes that
 * same text to ClipboardCopyClickListener. The text is built once, in the constructor, so it does
 * not change while the view lives. The public static helpers report read failures as a null, false
 * or empty result, printing a stack trace when DEBUG is on.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

import org.apache.http.conn.util.InetAddressUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Properties;

/**
 * The developer screen's first page: the app's basic build and device facts, which a tap offers to
 * copy. Its static helpers also serve the about screen and the one-key log upload.
 */
public class DeveloperInfo extends FrameLayout {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    Context mContext;

    public DeveloperInfo(Context context) {
        super(context);
        this.mContext = context;
        // text is final so that the click listener's dialog shows, and offers to copy, exactly the
        // string on screen.
        final String text = buildInfoText(context);
        ScrollView scrollView = new ScrollView(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialogView.AlertDialogBuilder(mContext)
                        .setTitle(R.string.developer_info_copy_title)
                        .setMessage(text)
                        .setPositiveButton(R.string.developer_info_copy, new ClipboardCopyClickListener(DeveloperInfo.this, text))
                        .setNegativeButton(R.string.dialog_nagtive_button_text, null)
                        .show();
            }
        });
        scrollView.addView(textView);
        addView(scrollView);
    }

    private static String buildInfoText(Context context) {
        StringBuilder text = new StringBuilder();
        // If the package lookup fails, the package and version lines are skipped and the rest of
        // the text is still built.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            text.append(context.getString(R.string.package_name)).append(context.getPackageName()).append("\r\n");
            text.append(context.getString(R.string.version_name)).append(info.versionName).append("\r\n");
            text.append(context.getString(R.string.version_code)).append(info.versionCode).append("\r\n");
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        text.append("sdk version: ").append(Build.VERSION.SDK_INT).append("\r\n");
        text.append("model: ").append(Build.MODEL).append("\r\n");
        // A null address is appended as the text "null".
        text.append("ip: ").append(getLocalIpAddress()).append("\r\n");
        // readRawResource returns null for an empty or unreadable resource, and that null is also
        // appended as "null".
        text.append(context.getString(R.string.compile_time)).append(readRawResource(R.raw.release_date)).append("\r\n");
        text.append(context.getString(R.string.ci_build_number)).append(readRawResource(R.raw.hudson_build_version)).append("\r\n");
        text.append(context.getString(R.string.is_proguard)).append(getProguardInfo()).append("\r\n");
        return text.toString();
    }

    /**
     * True when the build is not obfuscated: this class still holds a method named isProguard,
     * which obfuscation would rename.
     */
    public static boolean getProguardInfo() {
        // Only methods declared on this class are scanned, which is why the private isProguard
        // below can be found. The result is true exactly when a method with that name is present.
        for (Method method : DeveloperInfo.class.getDeclaredMethods()) {
            if (TextUtils.equals(method.getName(), "isProguard")) {
                return true;
            }
        }
        return false;
    }

    /** Looked up by name in getProguardInfo. */
    private static boolean isProguard() {
        return false;
    }

    /** The text of a raw resource of the app, or null. */
    public static String readRawResource(int resId) {
        InputStream is = null;
        try {
            is = AppRuntime.getAppContext().getResources().openRawResource(resId);
            // The array is sized by available(), and one read fills it. A read that returns no
            // bytes gives null. The bytes are decoded with the platform default charset.
            byte[] bytes = new byte[is.available()];
            if (is.read(bytes) > 0) {
                return new String(bytes);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        return null;
    }

    /** The key-value pairs of an asset file; empty when it cannot be read. */
    public static Properties readAssetFile(String assetPath) {
        Properties props = new Properties();
        try {
            // On an IOException, props keeps whatever pairs were loaded before the failure, and is
            // empty if open itself failed.
            InputStream is = AppRuntime.getAppContext().getAssets().open(assetPath);
            props.load(is);
            is.close();
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return props;
    }

    /** The first IPv4 address of this device that is not the loopback, or null. */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first match is returned. With several active interfaces, the result therefore
            // depends on that order. Loopback and IPv6 addresses are skipped.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    String address = addr.getHostAddress();
                    if (!addr.isLoopbackAddress() && InetAddressUtils.isIPv4Address(address)) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        // Also reached when no interface has a matching address.
        return null;
    }
}
