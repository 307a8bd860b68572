/*
 * Supplies a fixed text tip from the login_with_voice string resource, read through the app
 * context on each call, with a count of zero.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

/**
 * 帐号处理页面
 * 目前显示的文案为，语音登录
 */
final class UpdateInAccountHandleSourceProvider implements NewTipsSourceProvider {

    @Override
    public String getText() {
        return AppRuntime.getAppContext().getResources().getString(R.string.login_with_voice);
    }

    @Override
    public int getCount() {
       return 0;
    }

}
