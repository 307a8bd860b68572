package com.baidu.searchbox.schemedispatch;

import android.app.Activity;
import android.net.Uri;

/**
 * Handles one host of the app's older scheme, baiduboxapp://&lt;host&gt;?..., for
 * {@link BdBoxSchemeDispatchActivity}.
 */
public interface SchemeDispatcher {

    void dispatch(Activity activity, Uri uri);
}
