/*
 * Help screen that builds its introduction view with a back listener and sends the hardware back
 * key to that same listener, so both exits behave the same.
 */
package com.baidu.searchbox;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class HelpActivity extends BaseActivity {
    protected static final String TAG = HelpActivity.class.getSimpleName();
    protected static final boolean DEBUG =  AppRuntime.GLOBAL_DEBUG;
    
    private View.OnClickListener backClickListener = new HelpBackClickListener(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildIntroductionView(backClickListener);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is handled by the shared listener with a null view and reported as consumed,
            // since result stays true.
            backClickListener.onClick(null);
            break;

        default:
            // Any other key gets the default handling and its return value.
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
}
