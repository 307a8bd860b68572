/*
 * Fills a given LinearLayout with one row per command. The commands come from the UI callback's
 * parser, and each valid one is inflated from a host layout with its name as the title. Each row's
 * frame forwards clicks to the command's listener. The layout is shown only if at least one row
 * was added and hidden otherwise.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.UICallback;

import java.util.List;

public class CommandListRenderer {

    /**
     * Returns null for a null command, an empty name or a missing listener, so callers must skip
     * null results. The click listener goes on the frame view, not on the inflated root.
     */
    private static View createCommandView(Context context, UICallback.CommonCmd cmd) {
        ViewGroup commandView = null;
        if (cmd != null && !TextUtils.isEmpty(cmd.name) && cmd.listener != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            commandView = (ViewGroup) inflater
                    .inflate(ResourceUtils.getHostLayoutId("aps_center_plugin_detail_cmd"), null);
            View frameView = commandView.findViewById(ResourceUtils.getHostIdId("aps_center_frame"));
            ((TextView) commandView.findViewById(ResourceUtils.getHostIdId("aps_center_title")))
                    .setText(cmd.name);
            frameView.setOnClickListener(new CommandClickListener(cmd));
        }
        return commandView;
    }

    public static void renderCommands(Context context, LinearLayout layout,
            String command, String commandList) {
        UICallback impl = CenterCallbackController.getInstance(context).getUICallback();
        // With no UI callback registered, the layout is left untouched and keeps whatever rows and
        // visibility it already had.
        if (impl != null) {
            List<UICallback.CommonCmd> list = impl.parseCmdList(context, command, commandList);
            // Old rows are cleared before adding, so a repeated call replaces the list instead of
            // appending to it. A null or empty list ends with the layout hidden.
            layout.removeAllViews();
            boolean shown = false;
            if (list != null && list.size() > 0) {
                for (UICallback.CommonCmd cmd : list) {
                    View view = createCommandView(context, cmd);
                    if (view != null) {
                        shown = true;
                        layout.addView(view);
                    }
                }
            }
            if (shown) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }
}
