/*
 * Supplies the browser frame with app state: night and no-image modes from the WebKit kernel
 * plugin, the account's login state, name and portrait, display sizes and favorite status. Each
 * query method answers synchronously, calling its callback once with code 0 and the value before
 * it returns. The remaining methods return their values directly from app utilities.
 */
package com.baidu.browser.menu;

import android.net.Uri;

import com.baidu.BrowserFrame;
import com.baidu.ResultCallback;
import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;

public class ToolbarMenuDataProvider implements BrowserFrame {

    @Override
    public void queryNightMode(ResultCallback callback) {
        // Night mode is read without checking that the kernel plugin is available.
        boolean isNightModel = WebkitKernelPlugin.isNightMode(AppRuntime.getAppContext());
        callback.onResult(0, isNightModel);
    }

    @Override
    public void queryNoImageMode(ResultCallback callback) {
        // Reports false when the kernel plugin is not available, without reading the stored mode.
        boolean isNoImageModel = false;
        if (WebkitKernelPlugin.getInstance(AppRuntime.getAppContext()).isAvailable()) {
            isNoImageModel = WebkitKernelPlugin.isNoImageMode(AppRuntime.getAppContext());
            isNoImageModel = !isNoImageModel;
        }

        callback.onResult(0, isNoImageModel);
    }

    @Override
    public void queryLoginName(ResultCallback callback) {
        BoxAccountManager accountManager = AccountManager2.getManager(AppRuntime.getAppContext());
        // Gives an empty string, not null, when logged out; the name comes from the session key
        // "BoxAccount_displayname".
        String login_name = accountManager.isLogin() ? accountManager
                .getSession("BoxAccount_displayname") : "";
        callback.onResult(0, login_name);
    }

    @Override
    public void queryPortrait(ResultCallback callback) {
        BoxAccountManager accManager = AccountManager2.getManager(AppRuntime.getAppContext());
        AccountInfo accountInfo = accManager.getAccount();
        // Null when there is no account, so the callback may receive null.
        final String userHead = accountInfo != null ? accountInfo.portrait : null;
        callback.onResult(0, userHead);
    }

    @Override
    public void queryLoginState(ResultCallback callback) {
        BoxAccountManager accountManager = AccountManager2.getManager(AppRuntime.getAppContext());
        callback.onResult(0, accountManager.isLogin());
    }

    @Override
    public Uri getPortraitUri() {
        // Fixed default portrait drawable, the same for every account.
        return ImageUtils.getResourceUri(R.drawable.common_menu_login_portrait);
    }

    @Override
    public int getDisplayHeight() {
        return Utility.getDisplayHeight(AppRuntime.getAppContext());
    }

    @Override
    public int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    @Override
    public int getDisplayWidth() {
        return Utility.getDisplayWidth(AppRuntime.getAppContext());
    }

    @Override
    public boolean isFavored(String url) {
        // Favorite status is looked up by exact URL in FavorDao.
        return FavorDao.isFavored(url);
    }
}
