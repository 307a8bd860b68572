/*
 * Hosts a SmallUpScreenFragment in its own container and acts as that fragment's callback. On a
 * fresh start it adds the fragment under a named back stack entry. After a restore it either
 * re-binds the callback to the surviving fragment or, for entry types 8 and 7, pops the entry and
 * finishes. Back presses go to the fragment while its entry is on top, and onFinished pops that
 * entry and finishes. Outside multi-window mode it also toggles the system-bar background flag in
 * onPause and onResume.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.ResourceIds.ViewIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.lang.ref.WeakReference;

public class VoiceSearchShellActivity extends Activity implements SmallUpScreenFragmentCallback {
    private static final String TAG = "VoiceSearchShellActivity";

    private static final String TAGNAME_SMALLUPSCREEN_FRAGMENT = "SmallUpScreenFragmentTagName";
    private static final String STACKNAME_SMALLUPSCREEN_FRAGMENT_ACTIVITY = "ShellActivitySmallUpScreenFragmentInStackName";


    /**
     * Held weakly; getFragment yields null when this is unset or the fragment has been collected.
     */
    private WeakReference<SmallUpScreenFragment> fragmentRef;

    private SmallUpScreenFragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.i(TAG, "onConfigurationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.i(TAG, "onCreate:" + hashCode());

        setContentView(ResourceIds.LayoutIds.mms_voice_activity_voice_search);

        // A null state means a fresh launch. Otherwise the fragment manager has already restored
        // the fragment and its back stack entry, so only the callback and the reference need
        // restoring.
        if (savedInstanceState == null) {
            showSmallUpScreenFragment();
        } else {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                Fragment fragment = getFragmentManager().findFragmentByTag(TAGNAME_SMALLUPSCREEN_FRAGMENT);
                if (fragment != null && fragment instanceof SmallUpScreenFragment) {
                    // Missing launch extras read as type 0. Types 8 and 7 take the
                    // forced-close path.
                    int type = getIntent().getIntExtra("voiceSearchFrom", 0);
                    //如果是百科或者畅听站内搜索，也强制关闭
                    if (8 == type || 7 == type) {
                        AppLogger.e(TAG, "百科或畅听站内搜索入口重启,强制关闭");
                        getFragmentManager().popBackStack(STACKNAME_SMALLUPSCREEN_FRAGMENT_ACTIVITY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        finish();
                    } else {
                        AppLogger.e(TAG, "系统重启,弱入口重新设置fragment的callback");
                        ((SmallUpScreenFragment) fragment).setCallback(this);
                        // Without this the reference stays null after a restore, and back presses
                        // would fall through to the default handling.
                        fragmentRef = new WeakReference<SmallUpScreenFragment>((SmallUpScreenFragment) fragment);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        AppLogger.i(TAG, "onDestroy:" + hashCode());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AppLogger.i(TAG, "onPause:" + hashCode());
        super.onPause();
        // Adds the system-bar background flag and sets the status bar transparent while paused;
        // onResume clears the flag again. isInMultiWindowMode exists only from API 24, hence the
        // version check, and any exception leaves the mode false.
        boolean multiWindowMode = false;
        // 分屏下不切换状态栏
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                multiWindowMode = this.isInMultiWindowMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (android.os.Build.VERSION.SDK_INT >= 21 && !multiWindowMode) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void onResume() {
        AppLogger.i(TAG, "onResume:" + hashCode());
        super.onResume();
        boolean multiWindowMode = false;
        // 分屏下不切换状态栏
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                multiWindowMode = this.isInMultiWindowMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mirrors onPause: the flag is cleared while this activity is in front, with the same
        // multi-window exemption.
        if (android.os.Build.VERSION.SDK_INT >= 21 && !multiWindowMode) {
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void onStart() {
        AppLogger.i(TAG, "onStart:" + hashCode());
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppLogger.i(TAG, "onStop:" + hashCode());
        super.onStop();
    }

    private void showSmallUpScreenFragment() {
        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            // 弱入口的栈里已经有activity
            AppLogger.e(TAG, "弱入口的栈里已经有activity, 新的fragment不入栈 ");
            return;
        }

        SmallUpScreenFragment smallUpFragment = new SmallUpScreenFragment();
        smallUpFragment.setCallback(this);

        // Launch extras reach the fragment only when present; otherwise it keeps its own empty
        // Bundle.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            smallUpFragment.setExtras(extras);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(ViewIds.fragment_container, smallUpFragment, TAGNAME_SMALLUPSCREEN_FRAGMENT);
        transaction.addToBackStack(STACKNAME_SMALLUPSCREEN_FRAGMENT_ACTIVITY);
        // Lets the add run even after state has been saved, at the cost of losing the transaction
        // if that saved state is later restored.
        transaction.commitAllowingStateLoss();
        fragmentRef = new WeakReference<SmallUpScreenFragment>(smallUpFragment);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment only when its named entry is on top of the back stack and the
        // weak reference still holds it. Otherwise the default handling pops the stack or
        // finishes.
        if (isShellFragmentOnTop() && getFragment() != null) {
            getFragment().handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onShowAnimationStart() {
        AppLogger.d(TAG, "小上屏页面启动动画开始了");
    }

    @Override
    public void onShowAnimationEnd() {
        AppLogger.d(TAG, "小上屏页面启动动画结束了");
    }

    public void onSmallUpScreenAnimationCancel() {
    }

    /** A fragment canceled before it showed leaves nothing to host. */
    @Override
    public void onCanceled() {
        finish();
    }

    /** Short presses are reported by the mic controllers, not by the shell. */
    @Override
    public void onMicShortPress() {
    }

    @Override
    public void onFinished(Fragment fragment) {
        // Sets the same flag and transparent status bar as onPause before closing, but without the
        // multi-window check.
        if (android.os.Build.VERSION.SDK_INT >= 21 && fragment != null && fragment.getActivity() != null) {
            Window window = fragment.getActivity().getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // The inclusive pop removes the named entry and everything above it. If this manager
        // throws, the pop is retried on the fragment's activity's manager, and a second failure is
        // only printed.
        try {
            getFragmentManager().popBackStack(STACKNAME_SMALLUPSCREEN_FRAGMENT_ACTIVITY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            if (fragment != null && fragment.getActivity() != null) {
                //activity被销毁的异常
                try {
                    AppLogger.e(TAG, "activity已经被销毁,取fragment的activity退出栈");
                    fragment.getActivity().getFragmentManager().popBackStack(STACKNAME_SMALLUPSCREEN_FRAGMENT_ACTIVITY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        // Finishes whichever activity the fragment is attached to; with a null or detached
        // fragment, this activity finishes.
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        } else {
            finish();
        }
    }

    /**
     * True only when the last back stack entry carries the shell fragment's stack name; an empty
     * stack gives false.
     */
    private boolean isShellFragmentOnTop() {
        boolean itIsShellFragmentOnTop = false;
        FragmentManager fragmentManager = getFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        if (entryCount > 0) {
            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(entryCount - 1);
            if (entry != null && STACKNAME_SMALLUPSCREEN_FRAGMENT_ACTIVITY.equals(entry.getName())) {
                itIsShellFragmentOnTop = true;
            }
        }
        return itIsShellFragmentOnTop;
    }


    /**
     * Rebuilds a new, empty shell activity as the callback; writeToParcel writes nothing, so the
     * rebuilt instance carries no state.
     */
    public static final Parcelable.Creator<SmallUpScreenFragmentCallback> CREATOR = new ShellActivityCreator();

    /**
     * Called by ShellActivityCreator; reads nothing from the parcel.
     */
    VoiceSearchShellActivity(Parcel in) {
    }

    /**
     * Public no-argument constructor the system uses to create the activity.
     */
    public VoiceSearchShellActivity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
