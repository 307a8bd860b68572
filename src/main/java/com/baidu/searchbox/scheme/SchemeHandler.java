/*
 * Contract for one routing step; returns whether the request was handled.
 */
package com.baidu.searchbox.scheme;

import android.content.Context;

public interface SchemeHandler {
    boolean handle(Context context, SchemeRequest request, SchemeDispatchCallback callback);
}
