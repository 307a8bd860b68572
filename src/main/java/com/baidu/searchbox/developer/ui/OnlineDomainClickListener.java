/*
 * Points the sapi2 runtime environment at the online domain. It turns the environment switch flag
 * on, stores the name of DOMAIN_ONLINE as the config value, commits both, and restarts through
 * RuntimeEnvUtils.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.searchbox.util.RuntimeEnvUtils;

class OnlineDomainClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    OnlineDomainClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor e =
            PreferenceManager.getDefaultSharedPreferences(v.getContext().getApplicationContext())
                .edit();
        e.putBoolean("spai_runtime_enviroment_switch", true);
        e.putString("sapi_runtime_enviroment_config", Domain.DOMAIN_ONLINE.name());
        // commit is synchronous, so both keys are saved before the restart begins.
        e.commit();
        RuntimeEnvUtils.setEnvAndRestart(v.getContext(), true);
    }
}
