/*
 * Fills a PluginView for the not-activated kernel state. It shows the uninstalled status text and
 * icon with the plugin's name, icon and description. It hides the second line, tip, download
 * progress and settings areas, and shows the not-activated feature note and an activate button.
 * The button's click goes to ActivateClickListener, which sets the state and restarts the app.
 * Each invalidate call sets the visibility of every area it touches, whatever a previous binder
 * left there.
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

class NonActivatedBinder implements PluginView.StateInvalidater {
    
    @Override
    public void invalidate(PluginView view) {
        // The application context is used both for the plugin singleton and for the color lookup
        // below, not the view's own context.
        Context fAppContext = view.getContext().getApplicationContext();
        final WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(fAppContext);
        {
            ((ImageView) view.findViewById(R.id.plugin_icon)).setImageDrawable(plugin.getIcon());
            ((TextView) view.findViewById(R.id.plugin_name)).setText(plugin.getName());
            TextView state = (TextView) view.findViewById(R.id.plugin_state);
            // The status label uses the same text and icon as the uninstalled state. This state
            // differs only through the feature note and the activate button.
            state.setText(R.string.plugin_uninstalled);
            state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plugin_state_uninstalled, 0, 0, 0);
            ((TextView) view.findViewById(R.id.plugin_discription)).setText(Html.fromHtml(plugin.getDescription()));
            view.findViewById(R.id.line2).setVisibility(View.GONE);
            view.findViewById(R.id.plugin_tip).setVisibility(View.GONE);
            
            TextView tipTxt = (TextView) view.findViewById(R.id.plugin_feature_txt);
            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setText(R.string.plugin_state_nonactivate);
            view.findViewById(R.id.plugin_downloading).setVisibility(View.GONE);
          
            view.findViewById(R.id.plugin_feature_settings).setVisibility(View.GONE);
            
            Button button = (Button) view.findViewById(R.id.plugin_feature_btn);
            button.setVisibility(View.VISIBLE);
            view.findViewById(R.id.install_update_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.plugin_update_new).setVisibility(View.GONE);
            button.setText(R.string.plugin_active);
            button.setTextColor(fAppContext.getResources().getColor(R.color.plugin_update_text_color));
            button.setBackgroundResource(R.drawable.plugin_option_uninstall);
            button.setOnClickListener(new ActivateClickListener(this, plugin));
        }
    }

}
