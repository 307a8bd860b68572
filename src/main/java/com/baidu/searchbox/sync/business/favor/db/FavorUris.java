/*
 * Builds and parses the content URIs used to address the favor provider. Each builder uses
 * FavorProvider.AUTHORITY plus a path for one target: all favors, directories, one directory's
 * items, one data item, or closing the database. The uid, uid-check flag, excluded status and
 * conflict strategy travel as query parameters, and the static getters read them back from an
 * incoming URI. Values are passed through Uri.encode before being appended, and the getters decode
 * them again after getQueryParameter.
 */
package com.baidu.searchbox.sync.business.favor.db;

import android.net.Uri;

public class FavorUris {

    public static Uri favorsUri(String uid, boolean uidCheck, String exceptStatus, int conflictStrategy) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(FavorProvider.AUTHORITY);
        builder.path("favors");
        // 防止uid中有特殊字符,故转码
        builder.appendQueryParameter("uid", Uri.encode(uid));
        builder.appendQueryParameter("uidcheck", Uri.encode(String.valueOf(uidCheck)));
        builder.appendQueryParameter("exceptstatus", Uri.encode(exceptStatus));
        builder.appendQueryParameter("conflict", Uri.encode(String.valueOf(conflictStrategy)));
        return builder.build();
    }

    public static Uri favorsDirUri(String uid, boolean uidCheck, String exceptStatus, int conflictStrategy) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(FavorProvider.AUTHORITY);
        builder.path("favors/dir");
        // 防止uid中有特殊字符,故转码
        builder.appendQueryParameter("uid", Uri.encode(uid));
        builder.appendQueryParameter("uidcheck", Uri.encode(String.valueOf(uidCheck)));
        builder.appendQueryParameter("exceptstatus", Uri.encode(exceptStatus));
        builder.appendQueryParameter("conflict", Uri.encode(String.valueOf(conflictStrategy)));
        return builder.build();
    }

    /**
     * Builds exactly the same path and parameters as favorsDirUri.
     */
    public static Uri favorsDirectoryUri(String uid, boolean uidCheck, String exceptStatus, int conflictStrategy) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(FavorProvider.AUTHORITY);
        builder.path("favors/dir");
        // 防止uid中有特殊字符,故转码
        builder.appendQueryParameter("uid", Uri.encode(uid));
        builder.appendQueryParameter("uidcheck", Uri.encode(String.valueOf(uidCheck)));
        builder.appendQueryParameter("exceptstatus", Uri.encode(exceptStatus));
        builder.appendQueryParameter("conflict", Uri.encode(String.valueOf(conflictStrategy)));
        return builder.build();
    }

    public static Uri dirItemUri(String uid, boolean uidCheck, String dirKey, String exceptStatus,
                                 int conflictStrategy) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(FavorProvider.AUTHORITY);
        // Encoding the key first turns any "/" into "%2F", so a key such as "x/y" stays a single
        // path segment, which getLastSegment decodes back to "x/y".
        builder.path("favors/dir/item/" + Uri.encode(dirKey));
        // 防止uid中有特殊字符,故转码
        builder.appendQueryParameter("uid", Uri.encode(uid));
        builder.appendQueryParameter("uidcheck", Uri.encode(String.valueOf(uidCheck)));
        builder.appendQueryParameter("exceptstatus", Uri.encode(exceptStatus));
        builder.appendQueryParameter("conflict", Uri.encode(String.valueOf(conflictStrategy)));
        return builder.build();
    }

    public static Uri dataItemUri(String uid, boolean uidCheck, String itemKey, String exceptStatus,
                                  int conflictStrategy) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(FavorProvider.AUTHORITY);
        builder.path("favors/data/item/" + Uri.encode(itemKey));
        // 防止uid中有特殊字符,故转码
        builder.appendQueryParameter("uid", Uri.encode(uid));
        builder.appendQueryParameter("uidcheck", Uri.encode(String.valueOf(uidCheck)));
        builder.appendQueryParameter("exceptstatus", Uri.encode(exceptStatus));
        builder.appendQueryParameter("conflict", Uri.encode(String.valueOf(conflictStrategy)));
        return builder.build();
    }

    /**
     * Carries only the uid and uidcheck parameters; there is no exceptstatus or conflict value on
     * this URI.
     */
    public static Uri closeDbUri(String uid, boolean uidCheck) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(FavorProvider.AUTHORITY);
        builder.path("favors/db/close");
        // 防止uid中有特殊字符,故转码
        builder.appendQueryParameter("uid", Uri.encode(uid));
        builder.appendQueryParameter("uidcheck", Uri.encode(String.valueOf(uidCheck)));
        return builder.build();
    }

    public static String getUid(Uri uri) {
        return uri == null ? null : Uri.decode(uri.getQueryParameter("uid"));
    }

    public static boolean getUidCheck(Uri uri) {
        // With no URI the check defaults to on; otherwise only the text "true", in any letter
        // case, gives true.
        return uri == null ? true : Boolean.parseBoolean(Uri.decode(uri.getQueryParameter("uidcheck")));
    }

    public static String getExceptStatus(Uri uri) {
        return uri == null ? null : Uri.decode(uri.getQueryParameter("exceptstatus"));
    }

    public static int getConflict(Uri uri) {
        // A missing URI gives strategy 0; a URI that is present must carry a numeric conflict
        // value, because parseInt throws on anything else.
        return uri == null ? 0 : Integer.parseInt(Uri.decode(uri.getQueryParameter("conflict")));
    }

    public static String getLastSegment(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Expects at least one path segment; for URIs from dirItemUri and dataItemUri, the last
        // segment is the directory or item key.
        final int size = uri.getPathSegments().size();
        return Uri.decode(uri.getPathSegments().get(size - 1));
    }

}
