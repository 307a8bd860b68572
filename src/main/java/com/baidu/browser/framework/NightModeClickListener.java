/*
 * Click handler for night mode that first dismisses the night-mode tip. If the webkit kernel
 * plugin is available and night mode is off, it switches night mode on, logs the event with "1"
 * and shows a toast. If the plugin isn't available, it logs the same event with "0" and starts
 * PluginActivity for that plugin's id with slide-from-bottom transitions.
 */
package com.baidu.browser.framework;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class NightModeClickListener implements View.OnClickListener {

    final BdFrameView frameView;

    NightModeClickListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onClick(View v) {
        frameView.dismissNightModePopupTips();
        // The intent is used only in the plugin-unavailable branch.
        Intent intent = new Intent();
        if (WebkitKernelPlugin.getInstance(frameView.mContext).isAvailable()) {
            boolean isNightModeOpen =
                    WebkitKernelPlugin
                            .isNightMode(frameView.mContext);
            // Only switches night mode on; if it is already on, the click does nothing beyond
            // dismissing the tip, with no event and no toast.
            if (!isNightModeOpen) {
                // 夜间模式切换为ON状态
                frameView.nightModeSwitch(!isNightModeOpen);
                StatisticsHelper.onEvent(
                        frameView.mContext,
                        "010335",
                        "1");
                Toast.makeText(frameView.mContext,
                        R.string.browser_menu_toast_night_mode_open, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            intent.setClass(frameView.mContext, PluginActivity.class);
            intent.putExtra("plugin_kernel_name", WebkitKernelPlugin.getInstance(
                    frameView.mContext).getId());
            StatisticsHelper.onEvent(
                    frameView.mContext,
                    "010335",
                    "0");
            frameView.mContext.startActivity(intent);
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom,
                    R.anim.hold,
                    R.anim.hold,
                    R.anim.slide_out_to_bottom);
        }
    }

}
