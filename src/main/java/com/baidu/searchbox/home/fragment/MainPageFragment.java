package com.baidu.searchbox.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.baidu.searchbox.MainPageHost;

/**
 * Base of the main screen's fragments. It keeps the intent that started the fragment and the main
 * page host of its activity, and lets MainFragmentController forward key and focus events.
 */
public class MainPageFragment extends Fragment {

    /** The host of the activity this fragment is attached to; null while detached. */
    protected MainPageHost mMainContext;

    private Intent mIntent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainContextHolder) {
            mMainContext = ((MainContextHolder) context).getMainContext();
        }
    }

    /** The intent given by setIntent, or an empty one, so callers may add extras to it. */
    public Intent getIntent() {
        if (mIntent == null) {
            mIntent = new Intent();
        }
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /** Returns true when the key was consumed; the base consumes none. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Returns true when the key was consumed; the base consumes none. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** Called when the activity's window gains or loses focus while this fragment is visible. */
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
