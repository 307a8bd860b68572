package com.baidu.searchbox.schemedispatch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.scheme.util.SchemeUris;

/**
 * Opens the app's own scheme URLs met in pages, searches and scans: the older scheme
 * baiduboxapp://&lt;host&gt;?... goes to {@link BdBoxSchemeDispatchActivity}; the united scheme
 * (baiduboxapp://v1/...) is left to the caller, which runs it through SchemeInvoker.
 */
public final class SchemeUtility {

    static final String SCHEME = "baiduboxapp";

    /** The extra that tells the scheme activity where the URL came from. */
    static final String EXTRA_SOURCE = "source";

    private SchemeUtility() {
    }

    /**
     * Starts the scheme activity for an older-scheme URL whose host it knows; true when started.
     */
    public static boolean handleUrlForScheme(Context context, String url, String source) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.equals(SCHEME, uri.getScheme()) || SchemeUris.isSchemeUri(uri)
                || !BdBoxSchemeDispatchActivity.hasDispatcher(uri.getHost())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setComponent(new ComponentName(context, BdBoxSchemeDispatchActivity.class));
        intent.putExtra(EXTRA_SOURCE, source);
        return start(context, intent);
    }

    /**
     * Hands a local-services URL (bainuo:// or bnsdk://) to the local-services plugin.
     */
    public static boolean handleUrlForBainuoScheme(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)
                || !(url.startsWith("bainuo://") || url.startsWith("bnsdk://"))) {
            return false;
        }
        com.baidu.bainuosdk.local.app.PluginInvoker.invoke(activity, url, null, "searchbox");
        return true;
    }

    /**
     * Opens the page in the "url" parameter of a baiduboxapp://url?url=... URL in the app's
     * browser.
     */
    public static boolean invokeSchemeForUrlType(Context context, String schemeUrl, String source) {
        if (context == null || TextUtils.isEmpty(schemeUrl)) {
            return false;
        }
        String url = Uri.parse(schemeUrl).getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent("com.baidu.searchbox.action.VIEW", Uri.parse(url));
        intent.setComponent(new ComponentName(context.getPackageName(), "com.baidu.searchbox.MainActivity"));
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
