/*
 * Supplies the settings tip: its count is the personal settings manager's notify type value, and
 * its text is the update_in_settings string only while an account is logged in, otherwise null.
 */
package com.baidu.searchbox.newtips;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.personalcenter.PersonalSettingsManager;

/**
 * 设置菜单更新小红点的count数据源。
 * 
 */
final class UpdateInSettingSourceProvider implements NewTipsSourceProvider {
    @Override
    public int getCount() {
        return  PersonalSettingsManager.getInstance(AppRuntime.getAppContext()).getNotifyType();
    }
    
    @Override
    public String getText() {
        // The login state is checked on every call, so the text changes as soon as the account
        // logs in or out.
        boolean isLogin = AccountManager2.getInstance(AppRuntime.getAppContext()).isLogin();
        return isLogin ? AppRuntime.getAppContext().getResources().getString(R.string.update_in_settings) : null;
    }

}
