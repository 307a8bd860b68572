/*
 * Turns a URL or a Bundle of extras into a browser Intent and delivers it. The Intent either goes
 * to a host activity that is already running, or it starts a new activity. openBrowser,
 * openBrowserFromSearch, openLightSearch and createIntent all build their Intent through
 * createBrowserIntent. openUrl, openUrlWithInput and createIntent first put the URL into a Bundle
 * under "key_url". openBrowser tries Browser.openUrl first and uses the Intent path only when the
 * URL is empty or that call returns false. startDownload chooses between showing a URL in another
 * app's viewer and queueing it with the download manager through doDownload2.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.Browser;
import com.baidu.browser.search.LightSearchActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.schemedispatch.SchemeUtility;

/**
 * Launcher to start browser activity
 */
public final class BrowserLauncher {
    /**
     * Read once from AppRuntime.GLOBAL_DEBUG when the class loads. It turns on logging and the
     * debug-only LightSearchActivity route in the open methods.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Appends the text after the last slash of sc to a fixed search URL as the query word. For
     * "a/b/cat" the word is "cat". A string with no slash is used whole, because lastIndexOf
     * returns -1 and substring then starts at 0. The word is not URL-encoded, and a null sc throws
     * NullPointerException.
     */
    public static String buildSearchUrl(String sc) {
        String url = "http://m.baidu.com/s?tn=zbios&pu=sz%401320_480&bd_page_type=1&word="
                + sc.substring(sc.lastIndexOf("/") + 1);
        return url;
    }

    /**
     * Open a new browser in the context's activity.
     *
     * @param context The context to use.  Usually your
     *                {@link android.app.Activity} object.
     */
    public static void openBrowser(Context context, Bundle bundle) {
        // bundle must not be null here, because getString is called on it directly, although
        // createBrowserIntent accepts null.
        String key_url = bundle.getString("key_url");
        if (!TextUtils.isEmpty(key_url)) {
            // A true result means Browser.openUrl already handled the URL, so no Intent is built
            // or sent.
            boolean result = Browser.openUrl(context, key_url);
            if (result) {
                return;
            }
        }

        // Dispatch order: the debug light-search override first, then the handler of a known host
        // activity, then a plain activity start.
        Intent intent = createBrowserIntent(bundle);
        if (DEBUG && DebugFeaturesLayout.isLightSearchBrowserEnabled()) {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target on the
            // back stack instead of stacking a new one. NEW_TASK lets a non-activity context start
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The explicit class takes precedence over the action and package set by
            // createBrowserIntent when the activity is resolved.
            intent.setClass(context, LightSearchActivity.class);
            context.startActivity(intent);
        } else if (context instanceof MainActivity) {
            ((MainActivity) context).handleIntentForBrowser(intent);
        } else if (context instanceof LightSearchActivity) {
            // Inside LightSearchActivity the URL always loads in the current window. This replaces
            // any EXTRA_URL_NEW_WINDOW value already copied from the bundle, such as the true that
            // openUrlWithInput can pass.
            intent.putExtra("EXTRA_URL_NEW_WINDOW", false);
            ((LightSearchActivity) context).handleIntentForSearch(intent);
        } else {
            // The context is neither known host, so a new activity is started, resolved by the
            // browser action within this app's package.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same dispatch as openBrowser but skips the Browser.openUrl shortcut, so the Intent
     * path always runs. bundle may be null here, because only createBrowserIntent reads it.
     */
    public static void openBrowserFromSearch(Context context, Bundle bundle) {
        Intent intent = createBrowserIntent(bundle);
        if (DEBUG && DebugFeaturesLayout.isLightSearchBrowserEnabled()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(context, LightSearchActivity.class);
            context.startActivity(intent);
        } else if (context instanceof MainActivity) {
            ((MainActivity) context).handleIntentForBrowser(intent);
        } else if (context instanceof LightSearchActivity) {
            intent.putExtra("EXTRA_URL_NEW_WINDOW", false);
            ((LightSearchActivity) context).handleIntentForSearch(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Always targets LightSearchActivity. It reuses the caller when the caller is one; otherwise
     * it starts the activity explicitly with the same task flags. Any EXTRA_URL_NEW_WINDOW extra
     * is left as supplied.
     */
    public static void openLightSearch(Context context, Bundle bundle) {
        Intent intent = createBrowserIntent(bundle);
        if (context instanceof LightSearchActivity) {
            ((LightSearchActivity) context).handleIntentForSearch(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(context, LightSearchActivity.class);
            context.startActivity(intent);
        }

    }

    /** The name XSearchUtils uses for {@link #openBrowser(Context, Bundle)}. */
    public static void startBrowser(Context context, Bundle bundle) {
        openBrowser(context, bundle);
    }

    /**
     * Builds the Intent without sending it, with the URL under the same "key_url" extra the open
     * methods read.
     */
    public static Intent createIntent(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        return createBrowserIntent(bundle);
    }

    public static Intent createBrowserIntent(Bundle bundle) {
        // The custom action plus setPackage means only components in this app's own package that
        // declare the action can receive the Intent.
        Intent intent = new Intent("com.baidu.searchbox.action.BROWSER");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setPackage(AppRuntime.getPkgName());
        return intent;
    }

    /**
     * Open a new browser in the context's activity
     */
    public static void openUrl(Context context, String url) {
        // Goes through openBrowser, so the Browser.openUrl shortcut is tried first.
        Bundle args = new Bundle();
        args.putString("key_url", url);
        BrowserLauncher.openBrowser(context, args);
    }

    /**
     * Open a new browser in the context's activity
     */
    public static void openUrlWithInput(Context context, String url, String userInput,
                                        boolean newWindow) {
        // When SchemeUtility handles the URL as a scheme, nothing further happens here.
        if (!SchemeUtility.handleUrlForScheme(context, url,
                "user_input")) {
            // Foreign URLs are rewritten to a redirect URL only while the redirect feature is
            // enabled; all other URLs pass through unchanged.
            if (com.baidu.browser.BrowserUtils.isHfRedirectUrlEnabled()) {
                if (com.baidu.searchbox.util.Utility.isForeignUrl(url)) {
                    url = com.baidu.searchbox.util.Utility.getRedirectUrl(url);
                }
            }

            Bundle args = new Bundle();
            args.putString("key_url", url);
            args.putString("key_user_input", userInput);
            // newWindow reaches the Intent through the bundle, but openBrowser resets it to false
            // when the context is a LightSearchActivity.
            args.putBoolean("EXTRA_URL_NEW_WINDOW", newWindow);
            BrowserLauncher.openBrowser(context, args);
        }
    }

    public static void startDownload(Context context, String url, String referer,
                                     String useragent, String contentDisposition,
                                     String mimetype, long contentLength) {
        // Every path through startDownload ends in doDownload2 unless an outside viewer activity
        // is started successfully.
        if (DEBUG) {
            Log.i("SearchBrowser", "onDownloadStart: url=" + url);
        }
        // The viewer lookup runs only when shouldOpenExternally is false and contentDisposition is
        // null or does not begin with "attachment" in any letter case. For example, "Attachment;
        // filename=x" goes straight to the download.
        if (!shouldOpenExternally(url) && (contentDisposition == null
                || !contentDisposition.regionMatches(true, 0,
                "attachment", 0, "attachment".length()))) {
            // query the package manager to see if there's a registered handler
            // for this mimetype.
            // if so, send an intent to start an activity with this mimetype and uri
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // MATCH_DEFAULT_ONLY limits the match to activities in the default category, which are
            // the ones startActivity can launch from this implicit Intent.
            ResolveInfo resolved = context.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // Without an Activity context there is no component to compare against, so the URL is
            // downloaded.
            if (resolved != null && context instanceof Activity) {
                ComponentName thisActivity = ((Activity) context).getComponentName();
                // If the best match is the calling activity itself, launching would only reopen
                // the caller, so the file is downloaded instead.
                if (!thisActivity.getPackageName().equals(resolved.activityInfo.packageName)
                        || !thisActivity.getClassName().equals(
                        resolved.activityInfo.name)) {
                    // someone (other than us) knows how to handle this mime
                    // type with this scheme, don't download.
                    try {
                        context.startActivity(intent);
                        // Returning here skips the download below once an outside viewer has taken
                        // the URL.
                        return;
                    } catch (ActivityNotFoundException ex) {
                        if (DEBUG) {
                            Log.d("SearchBrowser", "activity not found for " + mimetype + " over " +
                                    Uri.parse(url).getScheme(), ex);
                        }
                        // Best behavior is to fall back to a download in this
                        // case
                    }
                }
            }
            // Reached when nothing resolves, when the match is the caller, or when the launch
            // throws.
            doDownload2(context, url, referer, useragent, contentDisposition, mimetype, contentLength);
        }else{
            doDownload2(context, url, referer, useragent, contentDisposition, mimetype, contentLength);
        }
    }

    private static boolean shouldOpenExternally(String url) {
        return true;
    }

    /** Callers pass the page's URL as referer; the file goes to the default download folder. */
    public static void doDownload2(Context context, String url, String referer,
                                   String userAgent, String contentDisposition,
                                   String mimetype, long contentLength) {
        // Passes straight to the download manager singleton, so this path runs no viewer lookup
        // and no content-disposition check.
        SearchBoxDownloadManager.getInstance(context).doDownload(url, userAgent,
                null, contentDisposition,
                mimetype, contentLength);
    }
}
