/*
 * Click handler for the user-level badge. It reads the personal_level_key command from net config,
 * with a built-in JSON command as the default, and passes that command to Utility.invokeCommand.
 */
package com.baidu.searchbox.personalcenter;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.util.Utility;

class UserLevelClickListener implements View.OnClickListener {
    final UserLoginView view;

    UserLevelClickListener(UserLoginView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String intent = NetConfigStore.getConfig(this.view.getContext(), "personal_level_key", "{\"mode\":\"0\",\"intent\":\"intent:#Intent;B.bdsb_append_param=true;S.bdsb_light_start_url=https://portal.example/honor/grade.html?_f=na_profile;S.showtitlebar=1;S.showtoolbar=0;end\",\"class\":\"com.baidu.searchbox.lightbrowser.LightBrowserActivity\",\"min_v\":\"16787968\"}");
        // An empty config value skips the call, so the click then does nothing.
        if (!TextUtils.isEmpty(intent)) {
            Utility.invokeCommand(this.view.getContext(), intent);
        }
    }
}
