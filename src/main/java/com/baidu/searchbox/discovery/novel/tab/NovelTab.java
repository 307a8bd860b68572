/*
 * Base for the novel home's sub-tabs, giving them fragment-like lifecycle hooks. Subclasses supply
 * onCreateView and extend the empty or logging hooks. The base keeps the context and an attached
 * flag, which onAttach and onTabSelected set and onDetach clears. openLink is the shared routing
 * for links clicked inside a tab's page.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;

/**
 * 子Tab基类
 */
public abstract class NovelTab {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private Context mContext;
    /**
     * onTabUnselected leaves this set; isAdded reports it.
     */
    private boolean mAttached = false;

    public NovelTab(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onResume() {
    }

    public void onStop() {
    }

    public boolean isAdded() {
        return mAttached;
    }

    public void onAttach(Activity activity) {
        // The activity replaces the context given to the constructor.
        mContext = activity;
        mAttached = true;
    }

    public void onDetach() {
        mAttached = false;
    }

    public void onPause() {
    }

    public void onTabSelected() {
        if (DEBUG) {
            Log.d("NovelTab", this.getClass().getSimpleName() + " onTabSelected ");
        }
        mAttached = true;
    }

    public void onTabUnselected() {
        if (DEBUG) {
            Log.d("NovelTab", this.getClass().getSimpleName() + " onTabUnSelected ");
        }
    }

    public void onDestroy() {
        if (DEBUG) {
            Log.d("NovelTab", this.getClass().getSimpleName() + " onDestroy ");
        }
    }

    /**
     * Loads a link of the tab page's own host in the tab's web view, which holds the native
     * bridge; any other link goes to a viewer outside it.
     */
    static void openLink(Context context, BdSailorWebView bdSailorWebView, String s, String url) {
        String host = s == null ? null : Uri.parse(s).getHost();
        String pageHost = url == null ? null : Uri.parse(url).getHost();
        // Hosts are compared ignoring case, so a link to host A from a page on host a loads in
        // place. A null page host never matches, so such links are sent outside.
        if (host != null && host.equalsIgnoreCase(pageHost)) {
            bdSailorWebView.loadUrl(s);
        } else if (s != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                // The new-task flag lets the viewer start even when the context is not an
                // activity. If no app can view the link, the error is only logged in debug builds.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (DEBUG) {
                    Log.w("NovelTab", "no activity for url", e);
                }
            }
        }
    }
}
