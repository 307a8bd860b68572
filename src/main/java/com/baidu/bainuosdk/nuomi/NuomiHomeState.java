/*
 * Hosts the SDK home page fragment inside a host ActivityState and forwards lifecycle, key and
 * back events to it by hand. onCreate starts SDK application init on a background thread and
 * builds the fragment. onCreateView takes the fragment's view and posts its view-created callbacks
 * 200 ms later on the handler. onDestroy tears the fragment down. Back key-ups and back presses go
 * to the fragment first and reach the base state only when the fragment does not handle them.
 */
package com.baidu.bainuosdk.nuomi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.home.HomePageFragment;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.searchbox.ui.state.ActivityState;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class NuomiHomeState extends ActivityState {

    HomePageFragment mHomePageFragment;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this state.
     */
    Handler mHandler = new Handler();

    public NuomiHomeState(){

    }

    public NuomiHomeState(Context context) {
        super();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Key-downs are always reported as unhandled, whatever the base state returns.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // A back key-up first closes an open popup window; other keys, and back with no popup,
        // fall through to the base state.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (mHomePageFragment != null && mHomePageFragment.isShowingPopWindow()){
                mHomePageFragment.closePopUpWindow();
                handled = true;
            }
        }
        if(!handled){
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        NuomiApplication nuomiApplication = new NuomiApplication(getContext().getApplicationContext());
        // Init runs on a fresh thread, so it can still be running while the fragment below is
        // built and its view is made.
        new Thread(new AppInitRunnable(this, nuomiApplication)).start();
        mHomePageFragment = new HomePageFragment(getActivityContext().getAndroidContext());
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = mHomePageFragment.onCreateView(layoutInflater, viewGroup, bundle);
        // The delayed post means onViewCreated and onActivityCreated run after this method has
        // already returned the view.
        mHandler.postDelayed(new HomeViewCreatedRunnable(this, view, bundle), 200);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image pipeline memory caches are cleared on every pause.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onStateCreated(Bundle bundle) {
    }

    @Override
    public void finish() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomePageFragment != null) {
            mHomePageFragment.onDestroyView();
            mHomePageFragment.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        Logger.debug("back", "onBackPressed");
        // A null fragment, or one returning false, lets the base state handle back.
        if(mHomePageFragment == null || !mHomePageFragment.onBackPressed()){
            super.onBackPressed();
        }
    }
}
