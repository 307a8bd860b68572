/*
 * Settings page for traffic-saving mode with two checkboxes: one turns on no-image mode and one
 * turns on image compression in the WebKit kernel plugin. The fragment loads its preference layout
 * in onCreate, then in onActivityCreated reads each setting's current value from the plugin into
 * its checkbox and registers itself as the click listener. Each click writes the checkbox's
 * checked state back to the plugin and records a statistics event naming the setting with 1 or 0.
 * The activity supplies the action bar title, the fragment and the transition animations.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;

/**
 * 省流量模式设置子页面
 */
public class SaveTrafficModeSettingsActivity extends BasePreferenceActivity {

    public static class SaveTrafficModeSettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceClickListener {

        private CheckBoxPreference noImagePreference;
        private CheckBoxPreference imageCompressPreference;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.save_traffic_mode_settings);
        }

        @Override
        public void onActivityCreated(final android.os.Bundle savedInstanceState) {
            Context context = SearchBoxApp.getAppContext();

            // findPreference returns null when the key is missing from the XML; the matching block
            // is then skipped and that setting gets no listener.
            noImagePreference = (CheckBoxPreference) findPreference("prefs_no_image_setting");
            if (noImagePreference != null) {
                noImagePreference.setChecked(WebkitKernelPlugin.isNoImageMode(context));
                noImagePreference.setOnPreferenceClickListener(this);
                noImagePreference.setSummary(R.string.no_image_mode_switch_tip);
            }

            imageCompressPreference = (CheckBoxPreference) findPreference("prefs_image_compress_setting");
            if (imageCompressPreference != null) {
                imageCompressPreference.setChecked(WebkitKernelPlugin.isImageCompressEnabled(context));
                imageCompressPreference.setOnPreferenceClickListener(this);
                imageCompressPreference.setSummary(R.string.image_compress_switch_tip);
            }

            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            Context context = SearchBoxApp.getAppContext();
            String key = preference.getKey();
            // The cast assumes every preference wired to this listener is a checkbox, as both
            // registered above are.
            boolean isEnable = ((CheckBoxPreference) preference).isChecked();
            // The key picks which plugin setting to write; any other key writes nothing and
            // records nothing.
            if ("prefs_no_image_setting".equals(key)) {
                WebkitKernelPlugin.setNoImageMode(context, isEnable);

                ArrayList<String> ext = new ArrayList<String>();
                // The event extension is settings, the setting name, then 1 if checked or 0 if
                // not; for example, turning no-image mode on logs settings, no_img, 1 under event
                // 017301.
                String noImage = (isEnable) ? "1" : "0";
                ext.add("settings");
                ext.add("no_img");
                ext.add(noImage);
                StatisticsHelper.recordEvent(context, "017301", ext);
            } else if ("prefs_image_compress_setting".equals(key)) {
                WebkitKernelPlugin.setImageCompressEnabled(context, isEnable);
                ArrayList<String> ext = new ArrayList<String>();
                // Same format as the no-image branch, with img_compress as the setting name.
                String imgComp = (isEnable) ? "1" : "0";
                ext.add("settings");
                ext.add("img_compress");
                ext.add(imgComp);
                StatisticsHelper.recordEvent(context, "017301", ext);
            }
            // Returning false reports the click as not handled by this listener.
            return false;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInst) {
        setPendingTransition(0, 0, R.anim.hold, R.anim.slide_out_to_bottom);
        super.onCreate(savedInst);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.save_stream_mode);
    }

    @Override
    protected PreferenceFragment createSettingsFragment() {
        return new SaveTrafficModeSettingsFragment();
    }

}
