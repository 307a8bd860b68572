/*
 * Routes a scheme request down a tree of handlers, one path segment per level. handle checks the
 * request, consumes the next segment and asks the subclass for a handler class for it. It creates
 * that class with its no-argument constructor and passes it the same request. A missing child, a
 * failed instantiation or a false result hands the request to fallbackHandle.
 */
package com.baidu.searchbox.scheme;

import android.content.Context;
import android.text.TextUtils;

public abstract class BaseSchemeHandler implements SchemeHandler {
    private static final String TAG = BaseSchemeHandler.class.getSimpleName();

    public boolean dispatch(Context context, SchemeRequest request) {
        return handle(context, request, null);
    }

    @Override
    public boolean handle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        boolean result = false;
        if (canHandle(context, request)) {
            // Consuming moves the request's shared cursor, so for a path /a/b this level reads "a"
            // and a child calling nextPathSegment(true) gets "b".
            String segment = request.nextPathSegment(true);
            if (!TextUtils.isEmpty(segment)) {
                Class<? extends SchemeHandler> handlerCls = findHandlerClass(segment);
                if (handlerCls != null) {
                    try {
                        SchemeHandler handler = handlerCls.newInstance();
                        result = handler.handle(context, request, callback);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!result) {
                result = fallbackHandle(context, request, callback);
            }
        }
        return result;
    }

    public abstract Class<? extends SchemeHandler> findHandlerClass(String first);

    public abstract boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback);

    /**
     * A request without a URI, or whose source is neither "inside" nor "entrance", makes handle
     * return false without reaching fallbackHandle.
     */
    public boolean canHandle(Context context, SchemeRequest request) {
        return request != null && request.getUri() != null
                && (TextUtils.equals(
                request.getSource(),
                "inside"
        ) || TextUtils.equals(
                request.getSource(),
                "entrance"
        ));
    }
}
