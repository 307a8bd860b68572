package com.baidu.searchbox.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

/**
 * Facts about installed packages: their package info and the digest of their signing
 * certificate, by package name or by a permission that a package defines.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The package's info, or null when it isn't installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The lower-case MD5 hex digest of the package's first signing certificate, or null when
     * the package isn't installed.
     */
    @SuppressWarnings("deprecation")
    public static String getSign(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return Md5Utils.toMd5(signatures[0].toByteArray(), false);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** {@link #getSign} of the package that defines the permission, or null. */
    public static String getSignByPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return null;
        }
        try {
            PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
            return getSign(context, info.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
