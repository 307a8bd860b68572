package com.baidu.searchbox.plugins.hostcallback;

import android.util.Log;

import com.baidu.ResultCallback;
import com.baidu.SilentUpgradeManager;
import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.browser.menu.ToolbarMenuDataProvider;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONObject;

/**
 * The browser frame of the host's tool bar and menu when they are shown in a plugin's process:
 * the night mode, picture mode, login state, user name and portrait are asked of the host through
 * PluginInvoker.invokeHost (manager 6 for the modes, 2 for the account); sizes and favourites are
 * answered here as in the host.
 */
public class PluginLoginAndNightImpl extends ToolbarMenuDataProvider {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "PluginLoginAndNightImpl";
    private static final String FROM = "searchbox";

    @Override
    public void queryNightMode(ResultCallback callback) {
        invokeHost(6, "isNightMode", new NightModeCallback(this, wrap(callback)), callback);
    }

    @Override
    public void queryNoImageMode(ResultCallback callback) {
        invokeHost(6, "isPictureMode", new PictureModeCallback(this, wrap(callback)), callback);
    }

    @Override
    public void queryLoginState(ResultCallback callback) {
        invokeHost(2, "isLogin", new LoginStateCallback(this, wrap(callback)), callback);
    }

    @Override
    public void queryLoginName(ResultCallback callback) {
        invokeHost(2, "getDisplayName", new UserNameCallback(this, wrap(callback)), callback);
    }

    /** The portrait comes with the box account, which the host hands to a listener as JSON. */
    @Override
    public void queryPortrait(ResultCallback callback) {
        final PortraitUrlCallback portraitCallback = new PortraitUrlCallback(this, wrap(callback));
        AccountPluginManager.OnPluginGetBoxAccountListener listener =
                new AccountPluginManager.OnPluginGetBoxAccountListener() {
                    @Override
                    public void onSuccess(JSONObject account) {
                        portraitCallback.onResult(0, account);
                    }

                    @Override
                    public void onFailed(int code) {
                        portraitCallback.onResult(code, null);
                    }
                };
        try {
            PluginInvoker.invokeHost(2, "getBoxAccount",
                    new Class<?>[]{int.class, AccountPluginManager.OnPluginGetBoxAccountListener.class},
                    new Object[]{0, listener}, FROM, null);
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, "getBoxAccount", e);
            }
            callback.onResult(-1, null);
        }
    }

    /** Asks the host; a call the host refuses answers the caller with -1 and nothing. */
    private void invokeHost(int managerId, String method, HostInvokeCallback hostCallback, ResultCallback callback) {
        try {
            PluginInvoker.invokeHost(managerId, method, null, null, FROM, hostCallback);
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, method, e);
            }
            callback.onResult(-1, null);
        }
    }

    private static SilentUpgradeManager wrap(final ResultCallback callback) {
        if (callback instanceof SilentUpgradeManager) {
            return (SilentUpgradeManager) callback;
        }
        return new SilentUpgradeManager() {
            @Override
            public void onResult(int code, Object result) {
                callback.onResult(code, result);
            }
        };
    }
}
