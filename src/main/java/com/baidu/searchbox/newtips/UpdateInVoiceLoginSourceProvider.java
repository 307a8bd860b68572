/*
 * Supplies a fixed text tip from the tips_new string resource, read through the app context on
 * each call, with a count of zero.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

/**
 * 语音页声纹登录入口
 * 目前显示的文案为，新
 */
final class UpdateInVoiceLoginSourceProvider implements NewTipsSourceProvider {

    @Override
    public String getText() {
        return AppRuntime.getAppContext().getResources().getString(R.string.tips_new);
    }

    @Override
    public int getCount() { 
       return 0;
    }

}
