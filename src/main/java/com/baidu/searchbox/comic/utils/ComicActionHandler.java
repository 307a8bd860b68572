/*
 * Supplies the default reader-action hooks that ComicSchemeHandler forwards to once one is set
 * through setComicHandler. Every method here returns false, which the dispatcher passes on as not
 * consumed. A subclass can override any of them to handle that action.
 */
package com.baidu.searchbox.comic.utils;

import android.content.Context;

import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;

/**
 * 漫画action回调统一实现类
 */

public class ComicActionHandler {

    /**
     * Called from ProgressTask on the scheduler thread, so its return value is ignored.
     */
    public boolean progress(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }

    public boolean initReader(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }

    public boolean toggleMenu(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }

    public boolean closeReader(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }

    public boolean updateCatalogue(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }

    public boolean getChapterIndex(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }

    public boolean detailRefresh(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        return false;
    }

}
