package com.baidu.searchbox;

import android.app.Activity;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;

/**
 * Base of the app's support-library fragments; keeps the activity it is attached to.
 */
public class BaseFragment extends Fragment {

    /** The activity this fragment is attached to, null before attach and after detach. */
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /** A key pressed while the fragment shows; the base handles none (false), subclasses may. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** A key released while the fragment shows; the base handles none (false), subclasses may. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
