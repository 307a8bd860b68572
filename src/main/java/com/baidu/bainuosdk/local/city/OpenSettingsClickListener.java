/*
 * Confirm button of the no-network dialog shown by initListView; it opens the system settings
 * screen in a new task. Failures, including a detached fragment whose getActivity returns null,
 * are caught and logged.
 */
package com.baidu.bainuosdk.local.city;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.bainuosdk.local.util.Logger;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final CitySelectFragment fragment;

    OpenSettingsClickListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(
                    Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }
}
