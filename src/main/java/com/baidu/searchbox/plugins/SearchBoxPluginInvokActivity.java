/*
 * Abstract host activity for plugin invocation. It turns off transition animations when attached,
 * on a new intent and on finish, and hands creation to a PluginInvokeActivityHelper built around
 * an InvokeActivityDelegate for this activity. Subclasses supply the three host hooks and can set
 * skipInit to keep the helper from being created.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;
import com.baidu.searchbox.common.util.IntentUtils;

public abstract class SearchBoxPluginInvokActivity extends BaseActivity {
    private static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private PluginInvokeActivityHelper mHelper;

    /**
     * Read in onCreate after super.onCreate, so a subclass must set it before calling
     * super.onCreate, for example in a field initializer.
     */
    protected boolean skipInit = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // overridePendingTransition(0, 0) removes the window animation for this transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, which is where overridePendingTransition must be called
        // to suppress the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when IntentUtils judges the intent invalid, skipping both the debug log
        // and the helper setup.
        if (IntentUtils.isIntentInvalid(this)) {
            return;
        }
        if (DEBUG) {
            if(getIntent() != null) {
                Log.d("PluginInvokActivity", getIntent().toString());                
            }
        }
        if (skipInit) {
            return;
        }
        init();
    }

    /**
     * Creates the helper fresh on each call and passes it this activity twice: once through the
     * delegate and once to onCreate.
     */
    protected void init() {
        InvokeActivityDelegate delegate = new InvokeActivityDelegate(this);
        mHelper = new PluginInvokeActivityHelper(this, delegate);
        mHelper.onCreate(this);
    }

    /**
     * Takes the intent, the parsed base extra and the array returned by parseExtraInHost(Intent),
     * and returns a boolean result.
     */
    protected abstract boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] extra2);

    /**
     * Two parseExtraInHost overloads exist. This one receives a BaseExtra to fill in, and the
     * other returns a raw Object array.
     */
    protected abstract void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra);

    protected abstract Object[] parseExtraInHost(Intent intent);
}
