/*
 * Exposes NetTypeUtils under this package's name, built from a Context.
 */
package com.baidu.searchbox.net;

import android.content.Context;

import com.baidu.searchbox.http.NetTypeUtils;

public class ContextHttpClient extends NetTypeUtils {

    public ContextHttpClient(Context context) {
        super(context);
    }

}
