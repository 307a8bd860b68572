/*
 * Fills a PluginView for an installed kernel. It shows the installed status text and icon, the
 * description, and a tip built from two strings around the amount returned by getSavingBytes, with
 * only that amount colored. The feature text and download progress are hidden. The feature button
 * gets an UninstallClickListener, but by the end of invalidate the button is hidden and the
 * settings area is shown.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.PluginView;
import com.baidu.searchbox.util.ByteUnitConverter;

class PluginInstalledBinder implements PluginView.StateInvalidater {
    
    @Override
    public void invalidate(PluginView view) {
        Context fAppContext = view.getContext().getApplicationContext();
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(fAppContext);
        {
            ((ImageView) view.findViewById(R.id.plugin_icon)).setImageDrawable(plugin.getIcon());
            ((TextView) view.findViewById(R.id.plugin_name)).setText(plugin.getName());
            TextView state = (TextView) view.findViewById(R.id.plugin_state);
            state.setText(R.string.plugin_installed);
            state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plugin_state_installed, 0, 0, 0);
            ((TextView) view.findViewById(R.id.plugin_discription)).setText(Html.fromHtml(plugin.getDescription()));
            view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
            TextView tip1 = (TextView) view.findViewById(R.id.plugin_tip);
            tip1.setVisibility(View.VISIBLE); 
            String pre = fAppContext.getString(R.string.plugin_tip1_webkit);
            // The saved amount is read again on every invalidate, so the tip shows the figure at
            // the time of the redraw.
            long bytes = WebkitKernelPlugin.getSavingBytes(fAppContext);
            ByteUnitConverter bc = new ByteUnitConverter(bytes);
            String bs = bc.toString(); 
            String post = fAppContext.getString(R.string.plugin_tip2_webkit);
            // The tip text is pre + size + post, and the span covers only the size. For example,
            // with a pre of length 5 and a 5-character size string, the span runs from index 5 to
            // 10. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge does not take the
            // color.
            SpannableStringBuilder ssb = new SpannableStringBuilder(pre + bs + post);
            int color = fAppContext.getResources().getColor(R.color.plugin_tip_frugal);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            ssb.setSpan(fcs, pre.length(), pre.length() + bs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // BufferType.SPANNABLE keeps the text as a Spannable inside the TextView, so the color
            // span is kept.
            tip1.setText(ssb, BufferType.SPANNABLE);
            
            TextView tipFeature = (TextView) view.findViewById(R.id.plugin_feature_txt);
            tipFeature.setVisibility(View.GONE);
            view.findViewById(R.id.plugin_downloading).setVisibility(View.GONE);
            
            Button button = (Button) view.findViewById(R.id.plugin_feature_btn);
            button.setVisibility(View.VISIBLE);
            view.findViewById(R.id.install_update_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.plugin_update_new).setVisibility(View.GONE);
            button.setText(R.string.plugin_uninstall);
            button.setBackgroundResource(R.drawable.plugin_option_uninstall);
            // The listener gets this binder and the plugin. The dialog it opens takes its context
            // from the clicked button's root view.
            View.OnClickListener uninstall = new UninstallClickListener(this, plugin);
            button.setOnClickListener(uninstall);
            
            view.findViewById(R.id.plugin_update_new);
            
            // The button set up above ends hidden, and the settings area is shown in its place.
            button.setVisibility(View.GONE);
            view.findViewById(R.id.plugin_feature_settings).setVisibility(View.VISIBLE);
        }
    }

}
