/*
 * Fills a PluginView for a kernel that is not installed. It shows the uninstalled status text and
 * icon, the name, icon and description, and an install button. The second line, tip, feature text,
 * download progress and settings areas are hidden. The install listener is built before any view
 * field is set. A click can then start the download and redraw this same view.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.PluginView;

class UninstalledBinder implements PluginView.StateInvalidater {
    
    @Override
    public void invalidate(PluginView view) {
        Context fAppContext = view.getContext().getApplicationContext();
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(fAppContext);
        // This view itself is passed in, so InstallClickListener can redraw it directly for states
        // whose stored value it keeps.
        View.OnClickListener installer = new InstallClickListener(this, fAppContext,
                plugin, view);
        {
            ((ImageView) view.findViewById(R.id.plugin_icon)).setImageDrawable(plugin.getIcon());
            ((TextView) view.findViewById(R.id.plugin_name)).setText(plugin.getName());
            TextView state = (TextView) view.findViewById(R.id.plugin_state);
            state.setText(R.string.plugin_uninstalled);
            state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plugin_state_uninstalled, 0, 0, 0);
            ((TextView) view.findViewById(R.id.plugin_discription)).setText(Html.fromHtml(plugin.getDescription()));
            view.findViewById(R.id.line2).setVisibility(View.GONE);
            view.findViewById(R.id.plugin_tip).setVisibility(View.GONE);
            
            TextView tipTxt = (TextView) view.findViewById(R.id.plugin_feature_txt);
            tipTxt.setVisibility(View.GONE);
            view.findViewById(R.id.plugin_downloading).setVisibility(View.GONE);
            
            tipTxt.setVisibility(View.GONE);
            view.findViewById(R.id.plugin_feature_settings).setVisibility(View.GONE);
            
            Button button = (Button) view.findViewById(R.id.plugin_feature_btn);
            button.setVisibility(View.VISIBLE);
            view.findViewById(R.id.install_update_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.plugin_update_new).setVisibility(View.GONE);
            button.setText(R.string.plugin_install);
            // The install button uses the common install background, while the other binders'
            // buttons use the uninstall background.
            button.setBackgroundResource(R.drawable.plugin_common_install);
            button.setOnClickListener(installer);
        }
    }

}
