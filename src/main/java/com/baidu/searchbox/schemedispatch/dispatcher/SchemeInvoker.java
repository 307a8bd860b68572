package com.baidu.searchbox.schemedispatch.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.scheme.SchemeRequest;

/**
 * Runs a united scheme URI from anywhere in the app. The source says who sent it: "inside" for
 * the app itself, "entrance" for other apps and web pages.
 */
public class SchemeInvoker {

    /** The extra under which a page gets the scheme to run once it opens. */
    static final String EXTRA_NEXT_SCHEME = "nextscheme";

    protected SchemeInvoker() {
    }

    /**
     * Runs the scheme; true when a handler took it.
     */
    public static boolean invokeScheme(Context context, Uri uri, String source) {
        if (context == null || uri == null) {
            return false;
        }
        return new SchemeDispatcher().dispatch(context, new SchemeRequest(uri, source), null);
    }

    /** Same as {@link #invokeScheme}. */
    public static boolean dispatch(Context context, Uri uri, String source) {
        return invokeScheme(context, uri, source);
    }

    /** Same as {@link #invokeScheme}. */
    public static boolean dispatchScheme(Context context, Uri uri, String source) {
        return invokeScheme(context, uri, source);
    }

    /** Same as {@link #invokeScheme}. */
    public static boolean invoke(Context context, Uri uri, String source) {
        return invokeScheme(context, uri, source);
    }

    /**
     * True when a handler would take the scheme. The request is marked consumed, so the handlers
     * check it and return without acting.
     */
    public static boolean isSchemeAvailable(Context context, Uri uri, String source) {
        if (context == null || uri == null) {
            return false;
        }
        SchemeRequest request = new SchemeRequest(uri, source);
        request.setConsumed(true);
        return new SchemeDispatcher().dispatch(context, request, null);
    }

    /**
     * Runs the scheme that the intent carries for after its page opened, once.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        String next = intent.getStringExtra(EXTRA_NEXT_SCHEME);
        if (!TextUtils.isEmpty(next)) {
            intent.removeExtra(EXTRA_NEXT_SCHEME);
            invokeScheme(activity, Uri.parse(next), "inside");
        }
    }
}
