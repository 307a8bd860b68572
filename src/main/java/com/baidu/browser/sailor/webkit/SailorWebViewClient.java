/*
 * Connects the web engine's navigation and page-load callbacks to the browser platform. When the
 * engine asks whether to override a URL load, the preload and error-page features are consulted
 * first. If the preload feature does not claim the URL, an ordered list of scheme handlers built
 * in the constructor is tried until one returns true; most of them launch Android intents for
 * dial, SMS, app-store, mail, stream, FTP, deep-link and custom open-url schemes. Page lifecycle
 * callbacks notify the web view and send numbered events on the platform event center.
 * onPageStarted stores the page URL and ad-block state that shouldBlockRequest later reads to swap
 * sub-resource responses for an empty body, so a page start must come before those checks.
 */
package com.baidu.browser.sailor.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.core.util.BdLog;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.feature.adblock.AdblockFilter;
import com.baidu.browser.sailor.feature.adblock.DomainPatternException;
import com.baidu.browser.sailor.feature.errorpage.ErrorPageSearchFeature;
import com.baidu.browser.sailor.feature.preload.PreloadCallback;
import com.baidu.browser.sailor.feature.preload.PreloadNextFeature;
import com.baidu.browser.sailor.feature.ssl.SslFeature;
import com.baidu.browser.sailor.feature.toolbar.ToolBarItemFactory;
import com.baidu.browser.sailor.feature.upgrade.SilentUpgradeManager;
import com.baidu.browser.sailor.platform.BdSailorPlatform;
import com.baidu.browser.sailor.platform.eventcenter.args.BdPageFinishedEventArgs;
import com.baidu.browser.sailor.platform.eventcenter.args.BdPageStartedEventArgs;
import com.baidu.browser.sailor.platform.eventcenter.args.BdReceivedErrorEventArgs;
import com.baidu.browser.sailor.platform.eventcenter.args.BdUpdateVisitedHistoryEventArgs;
import com.baidu.browser.sailor.platform.eventcenter.args.BdWebPageEventArgs;
import com.baidu.browser.sailor.platform.featurecenter.BdSailorFeature;
import com.baidu.browser.sailor.util.BannerDataManager;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.webkit.sdk.BClientCertRequestHandler;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 可重写WebViewClient具体方法   
 *
 */
public class SailorWebViewClient extends BWebViewClient implements
        PreloadCallback, 
        SilentUpgradeManager, ToolBarItemFactory {
    private static final String TAG = SailorWebViewClient.class.getSimpleName();
    /**
     * URL of the page most recently started, set in onPageStarted; shouldBlockRequest treats it as
     * the top-level URL and never blocks while it is empty or when the request equals it.
     */
    private String currentUrl ;
    /**
     * Reset to false on each HTTP auth request and set to true only when that request is
     * cancelled; it is protected, so subclasses can read it.
     */
    protected boolean httpAuthCancelled = false;
    /**
     * Result of the ad-block filter's domain check for the current page, refreshed in
     * onPageStarted; a domain that cannot be parsed also sets it true. It is passed to shouldBlock
     * and gates ordinary BLOCK decisions.
     */
    private boolean adBlocked = false;
    /**
     * Per-view ad-block setting captured at page start; an ordinary BLOCK decision takes effect
     * only while this is true, whereas FORCE_BLOCK ignores it.
     */
    private boolean adBlockEnabled = false;

    /**
     * Registers the scheme handlers in the order shouldOverrideUrlLoading tries them, and the
     * first one returning true ends the search. The intent handler claims almost any URL that is
     * not http(s) or file, so it is added last; placed earlier, it would shadow the handlers after
     * it.
     */
    public SailorWebViewClient() {
        addHandler(new TelSmsHandler());
        addHandler(new MarketUrlHandler());
        addHandler(new BdsOpenUrlHandler());
        addHandler(new MailRtspHandler());
        addHandler(new AboutUrlHandler());
        addHandler(new IntentUrlHandler());
    }
    
    /**
     * Only the error-page view type gets a class; every other native view type yields null.
     */
    @Override
    public Class<? extends View> getNativeViewClass(BdWebView bdWebView, BdSailorWebViewClientExt.ENativeViewType nativeViewType) {
        if (nativeViewType == BdSailorWebViewClientExt.ENativeViewType.ERROR_PAGE_VEIEW) {
            return BdDefaultErrorPage.class;
        }
        return null;
    }
    
    /**
     * Returns an empty string for every error code and URL.
     */
    @Override
    public String getDefaultContent(int errorCode, String failingUrl) {
        
        return "";
    }
    
    /**
     * Ordered handler list, filled by the constructor and addHandler and walked on each override
     * check.
     */
    private List<UrlHandler> handlers = new ArrayList<UrlHandler>();

    /**
     * Base for a scheme handler. shouldHandleUrl returns true when it has consumed the URL, which
     * makes shouldOverrideUrlLoading report the load as overridden.
     */
    abstract class UrlHandler {
        abstract boolean shouldHandleUrl(Context context, String url);

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK and starts the intent only when the context is an Activity;
         * any other context returns false without starting anything. Security and not-found
         * failures show a short toast whose string resource is looked up by name at runtime, other
         * exceptions are printed, and each failure returns false.
         */
        protected boolean startIntentSafely(Context context, Intent intent) {
            boolean started;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (context instanceof Activity) {
                    ((Activity)context).startActivity(intent);
                    started = true;
                } else {
                    started = false;
                }
            } catch (SecurityException ex) {
                Toast.makeText(
                        context,
                        context.getResources().getIdentifier(
                                "sailor_msg_activity_not_found", "string",
                                context.getPackageName()),
                        Toast.LENGTH_SHORT).show();
                started = false;
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(
                        context,
                        context.getResources().getIdentifier(
                                "sailor_msg_activity_not_found", "string",
                                context.getPackageName()),
                        Toast.LENGTH_SHORT).show();
                started = false;
            } catch (Exception e) {
                e.printStackTrace();
                started = false;
            }
            return started;
        }
    }

    class TelSmsHandler extends UrlHandler {
        /**
         * Builds an sms: URI from the number and passes the body as the sms_body extra; nothing
         * happens when the context is null.
         */
        private void sendSms(Context context,
                String mobileNumber, String smsText) {
            if (context != null) {
                Uri uri = Uri.parse("sms:" + mobileNumber);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.putExtra("sms_body", smsText);
                startIntentSafely(context, it);
            }
        }

        /**
         * Opens the dialer with ACTION_DIAL, which shows the number rather than placing a call.
         */
        private void dial(Context context, String number) {
            if (context != null) {
                String dial = "tel:" + number;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(dial));
                startIntentSafely(context, intent);
            }
        }

        public boolean shouldHandleUrl(Context context, String url) {
            boolean handled = false;
            if (url.startsWith("wtai://")) {
                String cmd = "wtai://wp/wc;";
                int size = cmd.length();
                if (url.length() > size) {
                    String s = url.substring(size);
                    dial(context, s);
                    handled = true;
                }
            } else if (url.startsWith("tel:")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("sms:")) {
                String phoneNumber = null;
                String smsBody = null;
                // The number is the text after "sms:" up to '?', so "sms:555?body=hi" gives number
                // "555" and body "hi". The body is read only when the whole query starts with
                // "body=", so any parameter placed before it leaves the body null.
                try {
                    int index = url.indexOf("?");
                    if (index == -1) {
                        phoneNumber = url.substring(4);
                    } else {
                        phoneNumber = url.substring(4, index);
                        Uri uri = Uri.parse(url);
                        String query = uri.getQuery();
                        if (query != null && query.startsWith("body=")) {
                            smsBody = query.substring(5);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing threw, with whatever number was parsed so far, and the
                // URL is always reported handled.
                sendSms(context, phoneNumber, smsBody);
                return true;
            }
            return handled;
        }
    }

    class MarketUrlHandler extends UrlHandler {
        /**
         * Recognised app-store link prefixes, matched with startsWith only.
         */
        private final String[] marketPrefixes = {
                "market://", "http://market.android.com/search?q=",
                "https://market.android.com/search?q=",
                "http://market.android.com/details?id=",
                "https://market.android.com/details?id=",
                "http://play.google.com/store/search?q=",
                "https://play.google.com/store/search?q=",
                "http://play.google.com/store/apps/details?id=",
                "https://play.google.com/store/apps/details?id=" };

        private boolean isMarketUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                for (int i = 0; i < marketPrefixes.length; i++) {
                    if (url.startsWith(marketPrefixes[i])) {
                        return true;
                    }
                }
            }
            return false;
        }

        @SuppressLint("NewApi")
        private boolean handleMarketIntent(Context context, String url) {
            boolean marketIntent = false;
            if (!TextUtils.isEmpty(url) && isMarketUrl(url)) {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException ex) {
                    BdLog.d(BdSailor.LOG_TAG, "Bad URI " + url + ": "
                            + ex.getMessage());
                    return false;
                }
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    // Intent.setSelector exists only from API level 15, hence the version guard.
                    if (Build.VERSION.SDK_INT >= 15) {
                        intent.setSelector(null);
                    }
                    List<PackageInfo> apps = context.getPackageManager()
                            .getInstalledPackages(0);
                    for (PackageInfo info : apps) {
                        if (info.packageName.equals("com.baidu.appsearch")
                                || info.packageName.equals(context
                                        .getPackageName())) {
                            intent.setPackage(info.packageName);
                            break;
                        }
                    }
                    intent.setComponent(null);
                    try {
                        if (context instanceof Activity
                                && ((Activity) context).startActivityIfNeeded(
                                        intent, -1)) {
                            return true;
                        }
                    } catch (Exception ex) {
                        BdLog.e(BdSailor.LOG_TAG, ex);
                    }
                    return false;
                }
                String packagename = intent.getPackage();
                if (packagename != null) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pname:" + packagename));
                    intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                    startIntentSafely(context, intent2);
                } else {
                    showNoAppDialog(context,
                            url.substring(0, url.indexOf(":")));
                }
                marketIntent = true;
            }
            return marketIntent;
        }

        @Override
        public boolean shouldHandleUrl(Context context, String url) {
            boolean marketHandled = false;
            marketHandled = handleMarketIntent(context, url);
            if (marketHandled) {
                return marketHandled;
            }
            if (isMarketUrl(url)) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                marketHandled |= startIntentSafely(context, it);
            }
            return marketHandled;
        }

        /**
         * Inflates the warning layout and finds its views through resource names resolved at
         * runtime, then sets the title and a message embedding the given scheme. The dialog is
         * shown cancellable by an outside touch, and a task built from this handler and the dialog
         * is posted to the main looper to run 4000 ms later.
         */
        public void showNoAppDialog(final Context context, String url) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogContent = inflater.inflate(context.getResources().getIdentifier(
                    "sailor_noapp_support_warnings", "layout",
                    context.getPackageName()), null);
            final TextView title = (TextView) dialogContent.findViewById(context.getResources()
                    .getIdentifier("sailor_noapp_support_warnings_header", "id", context.getPackageName()));
            title.setText(context.getResources()
                    .getIdentifier("sailor_noapp_support_warning", "string", context.getPackageName()));
            final TextView tip = (TextView) dialogContent.findViewById(context.getResources()
                    .getIdentifier("sailor_noapp_support_warnings_text", "id", context.getPackageName()));
            String txt = "浏览器不支持该协议，请安装应用程序:" + url + "后再试。";
            tip.setText(txt);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(dialogContent)
                    .setPositiveButton(
                            context.getResources().getIdentifier("sailor_common_ok",
                                    "string", context.getPackageName()),
                            new MicDialogContract(this))
                    .setOnCancelListener(new DismissListener(this)).show();
            dialog.setCanceledOnTouchOutside(true);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new UserNameSpan(this, dialog), 4000);
        }
    }

    class MailRtspHandler extends UrlHandler {
        public boolean shouldHandleUrl(Context context, String url) {
            boolean rtv = false;
            if (url.startsWith("mailto:")) {
                // MailTo splits the link; To and the optional Cc are each wrapped in a one-element
                // array because EXTRA_EMAIL and EXTRA_CC take arrays. The plain-text ACTION_SEND
                // starts directly on the context, and the link counts as handled even if that
                // fails.
                MailTo mailTo = MailTo.parse(url);
                Intent emailer = new Intent(Intent.ACTION_SEND);
                emailer.setType("text/plain");
                emailer.putExtra(Intent.EXTRA_EMAIL,
                        new String[] { mailTo.getTo() });
                emailer.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                if (mailTo.getCc() != null) {
                    emailer.putExtra(Intent.EXTRA_CC,
                            new String[] { mailTo.getCc() });
                }
                emailer.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                try {
                    context.startActivity(emailer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rtv = true;
            } else if (url.startsWith("rtsp:")) {
                Intent it2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(it2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rtv = true;
            } else if (url.startsWith("ftp://")) {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                rtv = startIntentSafely(context, it);
            }
            return rtv;
        }
    }

    /**
     * Reports every about: URL as handled without starting anything.
     */
    class AboutUrlHandler extends UrlHandler {
        @Override
        boolean shouldHandleUrl(Context context, String url) {
            return url.startsWith("about:");
        }
    }

    @SuppressLint("NewApi")
    class IntentUrlHandler extends UrlHandler {
        public boolean shouldHandleUrl(Context context, String url) {
            boolean started = true;
            if (!url.startsWith("http://") && !url.startsWith("https://")
                    && !url.startsWith("file://")) {
                // This one custom scheme is reported handled without launching anything.
                if (url.startsWith("sohuvideo://")) {
                    return started;
                }
                // When the schema-intercept feature exists, is enabled and accepts the URL, it
                // takes over and the URL counts as handled. Either branch records a statistic
                // carrying the URL.
                BdSailorFeature manager = BdSailorPlatform.getInstance()
                        .findSailorFeature("SCHEMAINTERCEPT");
                if (manager != null && manager.isEnable()
                        && manager.shouldOverrideUrlLoading(null, null, url)) {
                    BdSailorPlatform.getStatic().record("010803", url);
                } else {
                    BdSailorPlatform.getStatic().record("010804", url);

                    Intent intent = null;
                    try {
                        // A URI syntax error returns false, so the web view gets the load.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException ex) {
                        BdLog.d(BdSailor.LOG_TAG, "Bad URI " + url + ": "
                                + ex.getMessage());
                        return false;
                    }
                    // If nothing resolves and the intent names a package, a store search for that
                    // package opens and its start result is returned. With no package, the URL is
                    // still reported handled.
                    if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                        String packagename = intent.getPackage();
                        if (packagename != null) {
                            Intent intent2 = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://search?q=pname:"
                                            + packagename));
                            intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                            started = startIntentSafely(context, intent2);
                        }
                    } else {
                        // Browsable category and cleared component and selector send the intent
                        // through normal resolution. setFlags replaces any flags carried in the
                        // URI with just NEW_TASK. The start happens only from an Activity and its
                        // result is ignored, so this branch returns true even when nothing starts.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector(null);
                        }
                        try {
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityIfNeeded(
                                        intent, -1);
                            }
                        } catch (ActivityNotFoundException ex) {
                            BdLog.printStackTrace(ex);
                        } catch (Exception ex) {
                            BdLog.printStackTrace(ex);
                        }
                    }
                }
            } else {
                started = false;
            }
            return started;
        };
    }

    class BdsOpenUrlHandler extends UrlHandler {
        @SuppressLint("NewApi")
        private String resolveOpenUrl(Context context, String url) {
            String weburl = BannerDataManager.getUrlParam(url, "weburl");
            if (!TextUtils.isEmpty(weburl)) {
                weburl = URLDecoder.decode(weburl);
            }

            String nativeurl = BannerDataManager.getUrlParam(url, "nativeurl");
            if (!TextUtils.isEmpty(nativeurl)) {
                nativeurl = URLDecoder.decode(nativeurl);
            }

            boolean canOpen = false;
            Intent intent = null;
            if (!TextUtils.isEmpty(nativeurl)) {

                try {
                    intent = Intent.parseUri(nativeurl, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= 15) {
                        intent.setSelector(null);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            // The native intent must resolve to an activity. A positive minversion extra adds a
            // version check, which applies only when the intent also names a package.
            if (intent != null) {
                String packagename = intent.getPackage();
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    int minVersionCode = intent.getIntExtra("minversion", -1);
                    if (packagename != null && minVersionCode > 0) {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Rejects an installed app older than minversion: minversion 300 against
                        // versionCode 250 gives false. If the package lookup failed, packageInfo
                        // stays null and the intent counts as openable.
                        if (packageInfo != null && packageInfo.versionCode < minVersionCode) {
                            canOpen = false;
                        } else {
                            canOpen = true;
                        }
                    } else {
                        canOpen = true;
                    }

                } else {
                    canOpen = false;
                }
            }

            if (canOpen) {
                try {
                    context.startActivity(intent);
                    // Clearing weburl after a successful start makes shouldHandleUrl treat the
                    // link as finished.
                    weburl = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    canOpen = false;
                }
            }
            if (!canOpen && (weburl == null || weburl.length() == 0)) {
                weburl = url;
            }
            return weburl;
        }

        @Override
        public boolean shouldHandleUrl(Context context, String url) {
            boolean should = false;
            if (!TextUtils.isEmpty(url) && url.startsWith("bds://")) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if ("openurl".equals(host)) {
                    String newurl;
                    newurl = resolveOpenUrl(context, url);
                    if (!TextUtils.isEmpty(newurl)) {
                        should = new IntentUrlHandler().shouldHandleUrl(
                                context, newurl);
                    } else {
                        should = true;
                    }
                }
            }
            return should;
        }
    }

    /**
     * Appends to the end of the search order; null handlers are ignored.
     */
    public void addHandler(UrlHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /**
     * Only BdWebView instances produce the event, which is sent with the URL and reload flag as
     * event 8.
     */
    @Override
    public void doUpdateVisitedHistory(BWebView view, String url,
            boolean isReload) {
        if (view instanceof BdWebView) {
            BdUpdateVisitedHistoryEventArgs e = new BdUpdateVisitedHistoryEventArgs(
                    (BdWebView) view, url, isReload);
            BdSailorPlatform.getEventCenter().sendEvent(
                    8, e);
        }
    }

    /**
     * Publishes event 19 before the base class handles the callback; the next two callbacks follow
     * the same pattern with events 20 and 21.
     */
    @Override
    public void onFirstLayoutDid(BWebView view, String url) {
        if (view instanceof BdWebView) {
            BdWebPageEventArgs e = new BdWebPageEventArgs<BdWebView>((BdWebView) view, url);
            BdSailorPlatform.getEventCenter()
                    .sendEvent(19, e);
        }
        super.onFirstLayoutDid(view, url);
    }

    @Override
    public void onFirstPaintDid(BWebView view, String url) {
        if (view instanceof BdWebView) {
            BdWebPageEventArgs e = new BdWebPageEventArgs<BdWebView>((BdWebView) view, url) ;
            BdSailorPlatform.getEventCenter()
                    .sendEvent(20, e);
        }
        super.onFirstPaintDid(view, url);
    }

    @Override
    public void onFirstScreenPaintFinished(BWebView view, String url) {
        if (view instanceof BdWebView) {
            BdWebPageEventArgs e = new BdWebPageEventArgs<BdWebView>((BdWebView) view, url);
            BdSailorPlatform.getEventCenter().sendEvent(
                    21, e);
        }
        super.onFirstScreenPaintFinished(view, url);
    }

    /**
     * The error-page search feature's HTML is returned whenever the feature exists and gives a
     * non-null result, even an empty one. Otherwise error-page info from the sailor client is
     * recorded as a statistic and the platform's default error HTML is returned.
     */
    @Override
    public String onGetErrorContent(BWebView webView,
            int errorCode, String description, String url) {
        BdLog.d("linhua01", Thread.currentThread().toString());
        BdLog.d("linhua01", "onGetErrorContent");
        BdSailorClient client = BdSailor.getInstance().getSailorClient();
        String errorPageHtml = "";
        BdSailorFeature manager = BdSailorPlatform.getFeatureCenter().getFeatureByName("ERRORPAGESEARCH");
        if (manager != null) {
            ErrorPageSearchFeature epsFeature = (ErrorPageSearchFeature)manager;
            if (epsFeature != null) {
                errorPageHtml = epsFeature.getErrorPageHtml(url, errorCode, description);
                if (errorPageHtml != null) {
                    return errorPageHtml;
                }
            }
        }

        BdSailorPlatform.getStatic().record("010506", client.getErrorPageInfo(webView.getContext(), errorCode, description, url,
                null));
        
        errorPageHtml = BdSailorPlatform.getDefaultErrorPageHtml(webView.getContext());
        return errorPageHtml;
    }

    @Override
    public void onPageFinished(BWebView view, String url) {
        Log.d("helloworld", "onPageFinished");
        // The base class runs first. For BdWebView, a secure-processor sync (limited to one host
        // package name), a handler message and the page-finished notification follow.
        super.onPageFinished(view, url);
        if (view instanceof BdWebView) {
            BdWebView webview = (BdWebView) view;
            if (view.getContext().getPackageName().contains("com.baidu.searchbox")) {
                webview.getSecureProcessor().syncState();
            }
            if (webview != null) {
                webview.getHandler().sendMessage(webview.getHandler().obtainMessage(1048832));
                webview.notifyPageFinished();
            }
            
            // Success is reported only when the web engine is loaded and the view's error code is
            // 0; onReceivedError stores a code on the view.
            if (BdZeusUtil.isWebkitLoaded() && webview.getErrorCode() == 0) {
                webview.notifyPageLoadSuccess();
            }
            // 页面被标记时，2s后再检测页面
            PageSession pageSession = webview.getPageSession();
            if (pageSession != null) {
                BWebView page = pageSession.getWebView();
                if (page != null) {
                    Boolean bData = (Boolean) page.getUserData(9441296);
                    if (bData != null && bData) {
                        webview.getHandler().sendMessageDelayed(webview.getHandler().obtainMessage(1048833), 2000);
                    }
                }
            }
            // The same event 10 is passed to both sendEvent and postEvent.
            BdPageFinishedEventArgs e = new BdPageFinishedEventArgs(webview, url);
            BdSailorPlatform.getEventCenter().sendEvent(
                    10, e);
            BdSailorPlatform.getEventCenter().postEvent(
                    10, e);
        }
    }

    @Override
    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
        // Stamps the start time and clears the search id before any other work for the new page.
        Log.d("helloworld", "onPageStarted, aurl = " + url);
        BWebKitFactory.setPageStartTimeStamp(System.currentTimeMillis());

        BWebKitFactory.setSearchId(null);
        // currentUrl, adBlockEnabled and adBlocked must be refreshed here, before
        // shouldBlockRequest checks the new page's sub-resources against them.
        currentUrl = url ;
        
        if (view instanceof BdWebView) {
            // Views that are not BdWebView keep the previous page's adBlockEnabled value.
            adBlockEnabled = ((BdWebView)view).getWebSettings().getADblockEnabledExt();
        }
        AdblockFilter adBlockFilter = (AdblockFilter) BdSailorPlatform
                .getFeatureCenter().getFeatureByName("ADBLOCK2");
        // Without the ADBLOCK2 feature, adBlocked keeps its value from the previous page.
        if (adBlockFilter != null) {
            try {
                adBlocked = adBlockFilter.isDomainBlocked(url);
            } catch (DomainPatternException e) {
                // domain can not be parsed, treat the page as blockable
                adBlocked = true;
            }
        }
        
        super.onPageStarted(view, url, favicon);
        // Same secure-processor sync as in onPageFinished, limited to a host package name, done
        // after the base class.
        if (view.getContext().getPackageName().contains("com.baidu.searchbox")
                && view instanceof BdWebView) {
            ((BdWebView)view).getSecureProcessor().syncState();
        }

        if (view instanceof BdWebView) {
            BdWebView webview = (BdWebView) view;
            // Event 5 is sent before the view is told the page started.
            BdPageStartedEventArgs e = new BdPageStartedEventArgs(webview, url,
                    favicon);
            BdSailorPlatform.getEventCenter().sendEvent(
                    5, e);
            webview.notifyPageStarted(url);
        }
    }

    @Override
    public void onPreloadUrlFound(BWebView view, String url) {
        // Preloads only when the feature exists and is enabled; the view is cast to BdWebView.
        BdSailorFeature manager = BdSailorPlatform.getFeatureCenter().getFeatureByName("PRELOADNEXT");
        if (manager != null && manager.isEnable()) {
            PreloadNextFeature preload = (PreloadNextFeature)manager;
            if (preload != null) {
                preload.preload((BdWebView)view, url);
            }
        }
    }

    @Override
    public void onReceivedClientCertRequest(BWebView view,
            BClientCertRequestHandler handler, String host) {
        // Every client certificate request is cancelled, so no certificate is ever offered.
        handler.cancel();
    }

    @Override
    public void onReceivedError(BWebView view, int errorCode,
            String description, String failingUrl) {
        BdLog.d("helloworld", "onReceivedError");
        Log.d(TAG, "ErrorCode:" + errorCode + " Des:" + description
                + " Url = " + failingUrl);

        // The stored code is what onPageFinished checks before reporting success.
        if (view instanceof BdWebView) {
            ((BdWebView) view).setErrorCode(errorCode) ;
        }

        BdWebView webView = (BdWebView) view;
        webView.notifyReceivedError(failingUrl);
        // Event 6 carries no request or response objects, only the code, description and failing
        // URL.
        BdReceivedErrorEventArgs e = new BdReceivedErrorEventArgs(
                (BdWebView) view, null, null, errorCode, description,
                failingUrl);
        BdSailorPlatform.getEventCenter().sendEvent(
                6, e);
    }

    @Override
    public void onReceivedHttpAuthRequest(BWebView view,
            BHttpAuthHandler handler, String host, String realm) {
        httpAuthCancelled = false;
        // Cancels when there is no view or when the auth host differs from the host of the view's
        // current URL. When the hosts match, the handler is neither used nor cancelled here.
        if (view == null || !BannerDataManager.isSameHost(view.getUrl(), host)) {
            handler.cancel();
            httpAuthCancelled = true;
        }
    }

    @Override
    public void onReceivedSslError(BWebView view, BSslErrorHandler handler,
            BSslError error) {
        SslFeature feature = (SslFeature) BdSailorPlatform.getInstance()
                .findSailorFeature("SSL");
        BdWebView bWebView = (BdWebView) view;
        // The SSL feature handles the error only when it exists, is enabled and says it can;
        // otherwise the connection is cancelled.
        if (feature != null && feature.isEnable()
                && feature.canHandle(bWebView, handler, error)) {
            feature.handle(bWebView, handler, error);
        } else {
            handler.cancel();
        }
    }

    @Override
    public void onRestoreFromPageCacheDid(BWebView view, String url) {
    }

    @Override
    public void onSecurityCheckResult(BWebView view, String url,
            BSecurityInfo info) {
    }

    @Override
    public BWebResourceResponse shouldBlockRequest(BWebView view,
            String url) {
        // Returns null, meaning the request loads normally, when no page has started, the URL is
        // empty, or the request is the page URL itself.
        if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(url)
                || TextUtils.equals(currentUrl, url)) {
            return null;
        }

        AdblockFilter adBlockFilter = (AdblockFilter) BdSailorPlatform
                .getFeatureCenter().getFeatureByName("ADBLOCK2");
        if (adBlockFilter != null) {
            AdblockFilter.Decision decision = adBlockFilter.shouldBlock(url, currentUrl, adBlocked);
            // && binds tighter than ||, so this reads FORCE_BLOCK || (adBlocked && BLOCK &&
            // adBlockEnabled). With adBlocked true and adBlockEnabled false, a BLOCK decision
            // returns null, while FORCE_BLOCK still swaps the response.
            if (decision == AdblockFilter.Decision.FORCE_BLOCK || 
                  (adBlocked) && (decision == AdblockFilter.Decision.BLOCK) && this.adBlockEnabled) {
                // 返回空页面
                ByteArrayInputStream in = new ByteArrayInputStream(
                        "<div/>".getBytes());
                // The replacement is an HTML body of "<div/>" with a null encoding.
                return new BWebResourceResponse("text/html", null, in);
            }
        }
        return null;
    }

    @Override
    public BWebResourceResponse shouldInterceptRequest(BWebView view,
            String url) {
        // The view's secure processor gets the first chance, and the base class is asked only when
        // it returns null; the view is assumed to be a BdWebView.
        BWebResourceResponse resourceResponse = ((BdWebView) view)
                .getSecureProcessor().interceptRequest((BdWebView) view, url);
        if (resourceResponse == null) {
            resourceResponse = super.shouldInterceptRequest(view, url);
        }
        return resourceResponse;
    }

    @Override
    public boolean shouldKeywordExtension(BWebView view, String url) {
        // Always false for every view and URL.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        boolean handled = false;
        BdWebView bWebView = (BdWebView) view;
        
        if (bWebView != null) {
            // The preload feature is consulted even when not enabled, and its answer decides. The
            // error-page feature runs only when enabled, and its return value is ignored.
            BdSailorFeature manager = BdSailorPlatform.getInstance().findSailorFeature("PRELOADNEXT");
            if (manager != null) {
                handled = manager.shouldOverrideUrlLoading(bWebView.getViewDelegate().getSailorWebView(), bWebView, url);
            }
            BdSailorFeature errorPageManager =  BdSailorPlatform.getInstance().findSailorFeature("ERRORPAGESEARCH");
            if (errorPageManager != null && errorPageManager.isEnable()) {
                errorPageManager.shouldOverrideUrlLoading(bWebView.getViewDelegate().getSailorWebView(), bWebView, url);
            }
        }
        if (handled) {
            return handled;
        }
        // If preload did not claim the URL, handlers run in registration order with the view's
        // context, and the first true stops the loop. False means no handler claimed it and the
        // web view loads the URL itself.
        Iterator<UrlHandler> iter = handlers.iterator();
        while (iter.hasNext()) {
            if (iter.next().shouldHandleUrl(view.getContext(), url)) {
                handled = true;
                break;
            }
        }
        return handled;
    }

    @Override
    public boolean shouldShowSubject(BWebView view, String url, String subject,
            String text) {
        // Always false for every subject and text.
        return false;
    }

}
