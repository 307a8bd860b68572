/*
 * Base activity for plugin invocation that hands the work to PluginInvokeActivityHelper. onCreate
 * builds the helper with an adapter that routes its finish and host callbacks back to this
 * activity's abstract and overridable methods. Window transition animations are suppressed with
 * overridePendingTransition(0, 0) after finish, on window attach and on new intents.
 */
package com.baidu.searchbox.aps.invoker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;

public abstract class PluginInvokeActivity extends Activity {

    private PluginInvokeActivityHelper mHelper;

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * The subclass decides whether the host handles the action itself, and the adapter passes that
     * boolean back to the helper.
     */
    protected abstract boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] hostArgs);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginInvokeActivityHelper.InvokeActivityInterface invokeActivityInterface = new InvokeActivityAdapter(this);
        this.mHelper = new PluginInvokeActivityHelper(this, invokeActivityInterface);
        this.mHelper.onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.overridePendingTransition(0, 0);
    }

    protected abstract Object[] parseExtraInHost(Intent intent);

    /**
     * Optional hook with an empty default, letting a subclass fill extra fields of the helper's
     * BaseExtra.
     */
    protected void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra) {
    }

    /**
     * Exposes the activity's protected methods to the helper through its interface, each call
     * delegating unchanged.
     */
    static class InvokeActivityAdapter implements PluginInvokeActivityHelper.InvokeActivityInterface {

        final PluginInvokeActivity activity;

        InvokeActivityAdapter(PluginInvokeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void finish() {
            this.activity.finish();
        }

        @Override
        public boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] hostArgs) {
            return this.activity.handleActionInHost(intent, extra, hostArgs);
        }

        @Override
        public void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra) {
            this.activity.parseExtraInHost(intent, extra);
        }

        @Override
        public Object[] parseExtraInHost(Intent intent) {
            return this.activity.parseExtraInHost(intent);
        }
    }
}
