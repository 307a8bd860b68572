package com.baidu.android.ext.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.ui.NetworkErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a {@link LoadingView} over the content of a container while it loads, one per container,
 * and takes it away again. The hide calls keep the view for the next show; the remove and release
 * calls take it out of the container.
 */
public final class LoadingHelper {

    /** Containers that got a loading view, so that all of them can be cleared at once. */
    private static final List<ViewGroup> sContainers = new ArrayList<ViewGroup>();

    private LoadingHelper() {
    }

    private static LoadingView findLoadingView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof LoadingView) {
                return (LoadingView) child;
            }
        }
        return null;
    }

    /** Shows the loading view on top of the container, adding it the first time. */
    public static LoadingView showLoadingView(Context context, ViewGroup parent) {
        if (context == null || parent == null) {
            return null;
        }
        LoadingView view = findLoadingView(parent);
        if (view == null) {
            view = new LoadingView(context);
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            synchronized (sContainers) {
                if (!sContainers.contains(parent)) {
                    sContainers.add(parent);
                }
            }
        }
        view.bringToFront();
        view.show();
        return view;
    }

    /** Shows the loading view with a message. */
    public static LoadingView showLoadingView(Context context, ViewGroup parent, String message) {
        LoadingView view = showLoadingView(context, parent);
        if (view != null) {
            view.setMsg(message);
        }
        return view;
    }

    public static void showLoading(Context context, ViewGroup parent) {
        showLoadingView(context, parent);
    }

    /** Hides the container's loading view, keeping it for the next show. */
    public static void hideLoadingView(ViewGroup parent) {
        LoadingView view = findLoadingView(parent);
        if (view != null) {
            view.dismiss();
        }
    }

    public static void hideLoading(ViewGroup parent) {
        hideLoadingView(parent);
    }

    /** Takes the loading view out of the container. */
    public static void removeLoadingView(ViewGroup parent) {
        LoadingView view = findLoadingView(parent);
        if (view != null) {
            parent.removeView(view);
        }
        synchronized (sContainers) {
            sContainers.remove(parent);
        }
    }

    /** Takes the loading view out when the container's screen goes away. */
    public static void releaseLoadingView(ViewGroup parent) {
        removeLoadingView(parent);
    }

    /** Takes the network error views out of the container, before loading again. */
    public static void removeErrorView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i) instanceof NetworkErrorView) {
                parent.removeViewAt(i);
            }
        }
    }

    /** Takes every loading view out of its container. */
    public static void dismissAll() {
        List<ViewGroup> containers;
        synchronized (sContainers) {
            containers = new ArrayList<ViewGroup>(sContainers);
        }
        for (ViewGroup parent : containers) {
            removeLoadingView(parent);
        }
    }
}
