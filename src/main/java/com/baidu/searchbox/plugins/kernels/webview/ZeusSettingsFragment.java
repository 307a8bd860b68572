/*
 * Preference screen for the webkit kernel's options: night mode, image compression, no-image mode,
 * ad blocking and cloud proxy. onActivityCreated reads each current value from WebkitKernelPlugin
 * into its checkbox and makes this fragment the click listener. onPreferenceClick passes the
 * clicked box's checked state to the matching WebkitKernelPlugin setter and logs a statistics
 * event. The ad blocking box is disabled while the plugin reports ad blocking mode "2".
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;

public class ZeusSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated here, before onActivityCreated looks them up by key.
        addPreferencesFromResource(R.xml.zeus_plugin_settings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Each key looked up here must exist in zeus_plugin_settings, since findPreference returns
        // null for an unknown key and the result is used without a check.
        CheckBoxPreference preference = (CheckBoxPreference)findPreference("prefs_night_mode_setting");
        preference.setChecked(WebkitKernelPlugin.isNightMode(activity));
        preference.setOnPreferenceClickListener(this);

        preference = (CheckBoxPreference)findPreference("prefs_image_compress_setting");
        preference.setChecked(WebkitKernelPlugin.isImageCompressEnabled(activity));
        preference.setOnPreferenceClickListener(this);

        preference = (CheckBoxPreference)findPreference("prefs_no_image_setting");
        preference.setChecked(WebkitKernelPlugin.isNoImageMode(activity));
        preference.setOnPreferenceClickListener(this);

        preference = (CheckBoxPreference)findPreference("ad_blocking_user_action");
        preference.setChecked(WebkitKernelPlugin.isNoAdsEnabled(activity));
        preference.setOnPreferenceClickListener(this);
        // The ad blocking box is checked a second time from getContext(). Mode "2" disables the
        // box so the user cannot change it; any other mode, null included, leaves it enabled.
        String adBlockingMode = WebkitKernelPlugin.getNoAdsMode(getContext());
        boolean isAdBlocking = WebkitKernelPlugin.isNoAdsEnabled(getContext());
        if(TextUtils.equals("2", adBlockingMode)){
            preference.setEnabled(false);
        }else{
            preference.setEnabled(true);
        }
        preference.setChecked(isAdBlocking);

        preference = (CheckBoxPreference)findPreference("prefs_cloud_proxy_setting");
        preference.setChecked(WebkitKernelPlugin.isCloudProxyEnabled(activity));
        preference.setOnPreferenceClickListener(this);

        super.onActivityCreated(savedInstanceState);
    }

	@Override
	public boolean onPreferenceClick(final Preference p) {
		// Statistics use the application context, while the setters receive the activity.
		final Context context = AppRuntime.getAppContext();
        final String k = p.getKey();
        // The cast holds for the five boxes registered above, all of which are CheckBoxPreference.
        final boolean isChecked = ((CheckBoxPreference) p).isChecked();
        
        if (k.equals("prefs_night_mode_setting")) {
            WebkitKernelPlugin.setNightMode(getActivity(), isChecked);
            ArrayList<String> entryArray =  new ArrayList<String>();
            // Each branch logs event 017301 with three entries: "plugin", the option name, and "1"
            // when checked or "0" when not. For example, checking night mode logs plugin, night,
            // 1.
            String ext = isChecked ? "1" : "0";
            entryArray.add("plugin");
            entryArray.add("night");
            entryArray.add(ext);
            StatisticsHelper.logEvent(context, "017301", entryArray);
        } else if (k.equals("prefs_image_compress_setting")) {
            WebkitKernelPlugin.setImageCompressEnabled(getActivity(), isChecked);
            ArrayList<String> entryArray =  new ArrayList<String>();
            String ext = isChecked ? "1" : "0";
            entryArray.add("plugin");
            entryArray.add("img_compress");
            entryArray.add(ext);
            StatisticsHelper.logEvent(context, "017301", entryArray);
        } else if (k.equals("prefs_no_image_setting")) {
            WebkitKernelPlugin.setNoImageMode(getActivity(), isChecked);
            ArrayList<String> entryArray =  new ArrayList<String>();
            String ext = isChecked ? "1" : "0";
            entryArray.add("plugin");
            entryArray.add("no_img");
            entryArray.add(ext);
            StatisticsHelper.logEvent(context, "017301", entryArray);
        } else if (k.equals("ad_blocking_user_action")) {
			WebkitKernelPlugin.setAdBlockUserAction(getActivity(), isChecked);
			//广告屏蔽的统计，“e=no_ad”event，“ext”字段中代表是否处于开启状态，不开启为0，开启为1
			ArrayList<String> entryArray =  new ArrayList<String>();
			String ext = isChecked ? "1" : "0";
			entryArray.add("plugin");
			entryArray.add("no_ad");
			entryArray.add(ext);
			StatisticsHelper.logEvent(context, "017301", entryArray);
        } else if (TextUtils.equals(k,"prefs_cloud_proxy_setting")){
			WebkitKernelPlugin.setCloudProxyEnabled(getActivity(), isChecked);
			ArrayList<String> entryArray =  new ArrayList<String>();
			String ext = isChecked ? "1" : "0";
			entryArray.add("plugin");
			entryArray.add("cloud_proxy");
			entryArray.add(ext);
			StatisticsHelper.logEvent(context, "017301", entryArray);
		}
		// false reports the click as not handled by this listener.
		return false;
	}
}
