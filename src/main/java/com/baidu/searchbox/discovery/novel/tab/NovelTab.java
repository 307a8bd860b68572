package com.baidu.searchbox.discovery.novel.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;

/**
 * 子Tab基类
 */
public abstract class NovelTab {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private Context mContext;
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
}
