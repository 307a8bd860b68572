/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** Maps between MIME types and file extensions. */
public abstract class BMimeTypeMap {

    public static BMimeTypeMap getSingleton() {
        BMimeTypeMap map = BWebKitFactory.getMimeTypeMapInstance();
        // Without a chosen engine the platform map answers.
        return map != null ? map : com.baidu.webkit.sdk.internal.original.MimeTypeMapOrig.getInstance();
    }

    /** The extension of the last path segment of a URL, without query or fragment; "" if none. */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        int cut = url.indexOf('#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || !name.substring(dot + 1).matches("[a-zA-Z_0-9.\\-()%]+")) {
            return "";
        }
        return name.substring(dot + 1);
    }

    public abstract boolean hasMimeType(String mimeType);

    public abstract String getMimeTypeFromExtension(String extension);

    public abstract boolean hasExtension(String extension);

    public abstract String getExtensionFromMimeType(String mimeType);
}
