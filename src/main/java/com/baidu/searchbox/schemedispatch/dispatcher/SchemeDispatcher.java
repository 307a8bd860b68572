package com.baidu.searchbox.schemedispatch.dispatcher;

import android.content.Context;

import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.scheme.util.SchemeUris;
import com.baidu.searchbox.schemedispatch.dispatchers.ActivityDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.BrowserDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.NotifyDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.NovelDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.SaveImageDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.VoiceSchemeHandler;

import java.util.HashMap;

/**
 * The root of the united scheme baiduboxapp://v&lt;version&gt;/&lt;module&gt;/&lt;action&gt;?...: it
 * takes the module segment and hands the request to the module's handler. The app's modules are
 * fixed; a page may register its own (for example the light browser's "ubc" and "feed"), which
 * win over the fixed ones.
 */
public class SchemeDispatcher extends BaseSchemeHandler {

    private static final HashMap<String, Class<? extends SchemeHandler>> ROUTES =
            new HashMap<String, Class<? extends SchemeHandler>>();

    static {
        ROUTES.put("easybrowse", ActivityDispatcher.class);
        ROUTES.put("novel", NovelDispatcher.class);
        ROUTES.put("voice", VoiceSchemeHandler.class);
        ROUTES.put("notify", NotifyDispatcher.class);
        ROUTES.put("image", SaveImageDispatcher.class);
        ROUTES.put("browser", BrowserDispatcher.class);
    }

    private final HashMap<String, SchemeHandler> mHandlers = new HashMap<String, SchemeHandler>();

    /**
     * Registers a page's own handler for a module.
     */
    public void registerHandler(String module, SchemeHandler handler) {
        if (module != null && handler != null) {
            mHandlers.put(module, handler);
        }
    }

    /** Same as {@link #registerHandler}. */
    public void register(String module, SchemeHandler handler) {
        registerHandler(module, handler);
    }

    /**
     * Runs the request; the callback gets results for the page that sent it, and may be null.
     */
    public boolean dispatch(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return handle(context, request, callback);
    }

    @Override
    public boolean canHandle(Context context, SchemeRequest request) {
        return super.canHandle(context, request) && SchemeUris.isSchemeUri(request.getUri());
    }

    @Override
    public boolean handle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        if (!canHandle(context, request)) {
            return false;
        }
        // Peeks at the module; the class route below consumes it the way BaseSchemeHandler does.
        String[] segments = SchemeUris.getPathSegmentArray(request.getUri());
        SchemeHandler handler = segments == null ? null : mHandlers.get(segments[0]);
        if (handler != null) {
            request.nextPathSegment(true);
            return handler.handle(context, request, callback);
        }
        return super.handle(context, request, callback);
    }

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String module) {
        return ROUTES.get(module);
    }

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }
}
