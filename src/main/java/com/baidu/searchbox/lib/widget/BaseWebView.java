package com.baidu.searchbox.lib.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;

import java.util.Locale;

/**
 * The app's plain web view for its own pages (update dialog, settings pages, cached landing
 * pages), and the handling of the schemes that a web page can't open itself: phone calls,
 * messages, mail and maps go to the apps that handle them.
 */
public class BaseWebView extends BdSailorWebView {

    private static final String SCHEME_TEL = "tel:";
    private static final String SCHEME_SMS = "sms:";
    private static final String SCHEME_SMSTO = "smsto:";
    private static final String SCHEME_MAILTO = "mailto:";
    private static final String SCHEME_GEO = "geo:";
    private static final String SCHEME_WTAI_MC = "wtai://wp/mc;";

    /** Thrown when a special scheme has no app to open it. */
    public static class ActivityNotStartedException extends Exception {
        public ActivityNotStartedException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The client that the app's own pages use; a page's links stay in the view. */
    public static class BaseWebViewClient extends BdSailorWebViewClient {
    }

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** A web view whose pages may run JavaScript only when asked. */
    public BaseWebView(Context context, boolean javaScriptEnabled) {
        super(context, null);
        getSettings().setJavaScriptEnabled(javaScriptEnabled);
    }

    /**
     * Opens a tel:, sms:, smsto:, mailto:, geo: or wtai call URL in the app that handles it.
     *
     * @return true if the URL has one of those schemes and was handed on, false for any other URL
     * @throws ActivityNotStartedException if no app handles it
     */
    public static boolean handleSpecialScheme(Context context, String url) throws ActivityNotStartedException {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        Intent intent;
        if (lower.startsWith(SCHEME_TEL) || lower.startsWith(SCHEME_WTAI_MC)) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(SCHEME_TEL + extractTelFromUri(url)));
        } else if (lower.startsWith(SCHEME_SMS) || lower.startsWith(SCHEME_SMSTO)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        } else if (lower.startsWith(SCHEME_MAILTO)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        } else if (lower.startsWith(SCHEME_GEO)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            throw new ActivityNotStartedException("no app opens " + url, e);
        }
        return true;
    }

    /**
     * The phone number of a tel:, sms:, smsto: or wtai call URL (up to a "?" or ";"), or ""
     * for any other URL.
     */
    public static String extractTelFromUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String lower = url.toLowerCase(Locale.US);
        String rest;
        if (lower.startsWith(SCHEME_WTAI_MC)) {
            rest = url.substring(SCHEME_WTAI_MC.length());
        } else if (lower.startsWith(SCHEME_SMSTO)) {
            rest = url.substring(SCHEME_SMSTO.length());
        } else if (lower.startsWith(SCHEME_SMS)) {
            rest = url.substring(SCHEME_SMS.length());
        } else if (lower.startsWith(SCHEME_TEL)) {
            rest = url.substring(SCHEME_TEL.length());
        } else {
            return "";
        }
        int end = rest.length();
        for (char c : new char[]{'?', ';'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return Uri.decode(rest.substring(0, end)).trim();
    }
}
