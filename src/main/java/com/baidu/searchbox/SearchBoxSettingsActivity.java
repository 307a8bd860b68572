/*
 * Builds the app's settings screen: the activity supplies the title, the entry animations and a
 * SettingsFragment, which inflates R.xml.settings, looks up each row by key and routes every click
 * to onPreferenceClick. On each resume the fragment re-reads switch states, subtitles and "new"
 * tips from their managers and preferences, registers a tips observer that onPause unregisters,
 * and drops the login rows when no one is logged in. Logout runs confirmLogout, then a dialog,
 * then logoutAccount; a password-less account instead goes to a password screen whose OK result
 * brings the activity's onActivityResult back to logout. Most row clicks also record a statistics
 * event.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceCategory;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.android.ext.widget.preference.PreferenceScreen;
import com.baidu.searchbox.feedback.FeedbackMessageManager;
import com.baidu.searchbox.feedback.FeedbackPlugin;
import com.baidu.searchbox.newtips.NewTipsUiHandler;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.plugins.PluginReadState;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;
import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.storage.ThemeStrategyUtils;
import com.baidu.searchbox.util.FastSearchUtils;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.voice.VoiceUtils;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

/**
 * Searchbox Settings
 */
public class SearchBoxSettingsActivity extends BasePreferenceActivity {
    /**
     * Package-visible so AccountCheckListener can gate its logging on the same flag; it copies
     * AppRuntime.DEBUG once, when the class loads.
     */
    static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "SearchBoxSettingsActivity";
    private SettingsFragment settingsFragment;

    /**
     * The slide-in and slide-out animations are handed to BaseActivity before super.onCreate, and
     * the net speed test is started only after the base class has created the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
        super.onCreate(savedInstanceState);
        BaseActivity.activeNetSpeedTest(this);
    }

    @Override
    protected CharSequence getActionBarTitle() {
        return getString(R.string.preference);
    }

    /**
     * Each call makes a new fragment and replaces the stored reference, so settingsFragment points
     * at the latest one created.
     */
    @Override
    protected PreferenceFragment createSettingsFragment() {
        settingsFragment = new SettingsFragment();
        return settingsFragment;
    }

    /**
     * commit() writes synchronously and blocks until the value is stored, so a getPrefBoolean
     * right after returns the new value. The file is the default SharedPreferences one, which is
     * the same file read by getPrefBoolean and by the account-center branch of onPreferenceClick.
     */
    static void setPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = 
            PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The third argument is only the default for a missing key, not a value to store; every caller
     * here passes false, so a flag that was never written shows no tip.
     */
    static boolean getPrefBoolean(Context context, String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, value);
    }


    /**
     * Request code 1 is the one AccountCheckListener uses to open ModifyPwdActivity for an account
     * without a password. Only a RESULT_OK reply logs out, with the same LOGOUT, native, settings
     * action item that logoutAccount builds; unlike logoutAccount it does not refresh the rows,
     * open the home tab or show a toast. Any other code or a cancelled result leaves the session
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DEBUG) {
            Log.i(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AccountManager2.getBoxAccountManager(getApplicationContext()).logout(new LogoutIntent.LogoutIntentBuilder().setAction(
                    new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT, "native",
                            "settings")).build());
        }
    }
    
    /**
     * Fields stay null until onActivityCreated, which runs after onCreate has inflated
     * R.xml.settings. The fragment itself is the click listener of every row it wires, so all row
     * clicks meet in onPreferenceClick.
     */
    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        /**
         * Each key must equal a key attribute in R.xml.settings, since findPreference returns null
         * for a key the XML lacks; the category keys are looked up only to remove rows from them.
         */
        private static final String KEY_HEADER = "pref_key_header";
        private static final String KEY_QRCODE_LOGIN = "pref_key_qrcode_login";
        private static final String KEY_PREF_CATEGORY_MSG_SETTINGS = "pref_key_category_msg_settings";
        private static final String KEY_PREF_CATEGORY_LOGOUT = "pref_key_category_logout";
        private final static String KEY_PUSH_MESSAGE = "pref_key_push_message";
        private final static String KEY_ACCOUNT_CENTER_SETTINGS = "pref_key_account_center";
        private static final String KEY_ACCOUNT_PRIVACY = "pref_key_account_privacy";
        private static final String KEY_CATEGORY_LOGIN_SETTINGS = "pref_key_category_login_settings";

        private static final String KEY_LOGOUT = "pref_key_logout";
        private static final String KEY_FONT_SIZE = "pref_key_font_size";
        private static final String KEY_NOTIFICATION = "pref_key_notification";
        private final static String KEY_CARD = "pref_key_card";
        private static final String KEY_AUTO_TTS = "pref_key_auto_tts";
        private final static String KEY_PLUGIN_CENTER = "pref_key_plugin_center";
        private final static String KEY_AD_BLOCK = "pref_key_ad_block";
        private final static String KEY_SEARCH_ENHANCEMENT_RECOMMEND = "pref_key_search_enhancement_recommend";
        private final static String KEY_ENHANCEMENT_SUBSCRIBE = "pref_key_enhancement_subscribe";

        private static final String KEY_HISTORY_PRIVACY = "pref_key_history_privacy";

        private static final String KEY_COMMON_SETTINGS = "pref_key_category_common_settings";
        private static final String KEY_LOCAL_SEARCH = "pref_key_local_search";
        private static final String KEY_HTTPS_SEARCH = "pref_key_https_search";
        private static final String KEY_SHARE = "pref_key_share";
        private static final String KEY_SAVE_STREAM = "pref_key_save_stream";
        private static final String KEY_ABOUT_BAIDU = "pref_key_about_baidu";
        private static final String KEY_ACCOUNT_SYNC = "pref_key_account_sync";
        private static final String KEY_FEEDBACK = "pref_key_feedback";
        private static final String KEY_HOLIDAY_AUTO_SKIN = "pref_key_holiday_auto_skin";

        /**
         * Looked up in onActivityCreated; onResume sets its tip and the scan-login click clears
         * it.
         */
        private Preference qrcodeLoginPref;
        /**
         * These mirror the "new" tip flags read in onResume and updateAccountCenter. A click on
         * the row resets its flag so the tip is not shown again. The header, scan-login and account
         * rows also write false back to preferences.
         */
        private boolean headerNotified = false;
        private boolean qrcodeNotified = false;
        private boolean accountNotified = false;

        private Handler mHandler = new Handler();

        /** 注册新tips监听 */
        private TipsObserver tipsObserver = null;


        /**
         * Unlike most rows this one gets no click listener in onActivityCreated.
         * updateAccountCenter attaches it only while an account is logged in, and otherwise
         * removeLoginCategories takes the row out of its category while this field keeps the
         * reference.
         */
        private Preference logoutPref;
        private Preference pushMessagePref;
        private Preference accountPrivacyPref;
        private Preference fontSizePref;
        private Preference historyPrivacyPref;
        private CheckBoxPreference httpsSearchPref;
        private CheckBoxPreference cardPref;
        private CheckBoxPreference autoTtsPref;
        private Preference adBlockPref;
        private Preference aboutPref;
        private Preference headerPref;
        private CheckBoxPreference holidaySkinPref;
        private Preference notificationPref;
        private Preference feedbackPref;
        private Preference pluginCenterPref;
        private CheckBoxPreference searchRecommendPref;
        private CheckBoxPreference enhancementSubscribePref;
        private Preference localSearchPref;
        private Preference sharePref;
        private Preference saveStreamPref;
        private Preference accountSyncPref;

        /**
         * addPreferencesFromResource must run before any findPreference call. The observer is only
         * built here; onResume registers it and onPause unregisters it, so it is live only while
         * the screen is in front.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.addPreferencesFromResource(R.xml.settings);
            tipsObserver = new TipsObserver();
        }

        /**
         * 新tips监听
         */
        private class TipsObserver extends NewTipsUiHandler {
            /** 这些方法有默认的实现，按需要重新定义方法实现。 */
            @Override
            protected boolean isNodeAvailable(NewTipsNodeID nodeID) {

                // Returns false for every node ID without looking at it.
                return false;
            }

            /**
             * This and the tip-display overrides after it only forward to NewTipsUiHandler, so how
             * tips are drawn is decided entirely by the base class.
             */
            @Override
            protected void showDot(NewTipsNodeID nodeID) {
                super.showDot(nodeID);
            }

            @Override
            protected void showNum(NewTipsNodeID nodeID, String tipsNum) {
                super.showNum(nodeID, tipsNum);
            }

            @Override
            protected void showTxt(NewTipsNodeID nodeID, String tipsTxt) {
                super.showTxt(nodeID, tipsTxt);

            }

            @Override
            protected void showTxtRedBg(NewTipsNodeID nodeID, String tipsTxtRedbg) {
                super.showTxtRedBg(nodeID, tipsTxtRedbg);

            }

            @Override
            protected void showTime(NewTipsNodeID nodeID) {
                super.showTime(nodeID);

            }

            @Override
            protected void hideTips(NewTipsNodeID nodeID) {
                super.hideTips(nodeID);

            }
        }

        /**
         * Every lookup is null-checked before use, so a row missing from the XML leaves its field
         * null instead of failing here; super.onActivityCreated runs last, after all rows are
         * wired.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            localSearchPref = findPreference(KEY_LOCAL_SEARCH);
            if (localSearchPref != null) {
                localSearchPref.setOnPreferenceClickListener(this);
            }
            sharePref = findPreference(KEY_SHARE);
            if (sharePref != null) {
                sharePref.setOnPreferenceClickListener(this);
            }

            saveStreamPref = findPreference(KEY_SAVE_STREAM);
            if (saveStreamPref != null) {
                saveStreamPref.setOnPreferenceClickListener(this);
            }
            aboutPref = findPreference(KEY_ABOUT_BAIDU);
            if (aboutPref != null) {
                aboutPref.setOnPreferenceClickListener(this);
            }
            
            logoutPref = findPreference(KEY_LOGOUT);
            fontSizePref = findPreference(KEY_FONT_SIZE);
            if (fontSizePref != null) {
                fontSizePref.setOnPreferenceClickListener(this);
            }
            historyPrivacyPref = findPreference(KEY_HISTORY_PRIVACY);
            if (historyPrivacyPref != null) {
                historyPrivacyPref.setOnPreferenceClickListener(this);
            }
            // The cast requires the XML row under this key to be a CheckBoxPreference, or a
            // ClassCastException is thrown; the same holds for the card, TTS, recommend, subscribe
            // and holiday-skin lookups.
            httpsSearchPref = (CheckBoxPreference) findPreference(KEY_HTTPS_SEARCH);
            if (httpsSearchPref != null) {
                httpsSearchPref.setOnPreferenceClickListener(this);
                // The summary set in code replaces any summary given for this row in the XML.
                httpsSearchPref.setSummary(R.string.https_search_setting_content);
            }
            pluginCenterPref = findPreference(KEY_PLUGIN_CENTER);
            if (pluginCenterPref != null) {
                pluginCenterPref.setOnPreferenceClickListener(this);
            }
            notificationPref = findPreference(KEY_NOTIFICATION);
            if (notificationPref != null) {
                notificationPref.setOnPreferenceClickListener(this);
            }
            cardPref = (CheckBoxPreference) findPreference(KEY_CARD);
            if (cardPref != null) {
                cardPref.setOnPreferenceClickListener(this);
                cardPref.setSummary(R.string.auto_update_attention_tip);
            }
            autoTtsPref = (CheckBoxPreference) findPreference(KEY_AUTO_TTS);
            if (autoTtsPref != null) {
                autoTtsPref.setOnPreferenceClickListener(this);
                autoTtsPref.setSummary(R.string.setting_tts_summary);
            }
            adBlockPref = findPreference(KEY_AD_BLOCK);
            if (adBlockPref != null) {
                adBlockPref.setOnPreferenceClickListener(this);
            }
            searchRecommendPref = (CheckBoxPreference) findPreference(KEY_SEARCH_ENHANCEMENT_RECOMMEND);
            if (searchRecommendPref != null) {
                searchRecommendPref.setOnPreferenceClickListener(this);
                searchRecommendPref.setSummary(R.string.search_enhance_recommend_switch_tip);
            }
                        
            enhancementSubscribePref = (CheckBoxPreference) findPreference(KEY_ENHANCEMENT_SUBSCRIBE);
            if (enhancementSubscribePref != null) {
                enhancementSubscribePref.setOnPreferenceClickListener(this);
                enhancementSubscribePref.setSummary(R.string.search_subscribe_switch_tip);
            }

            // The scan-login and header rows keep their fields because onResume and
            // onPreferenceClick both read and clear their tips.
            qrcodeLoginPref = findPreference(KEY_QRCODE_LOGIN);
            if (qrcodeLoginPref != null) {
                qrcodeLoginPref.setOnPreferenceClickListener(this);
            }
            headerPref = findPreference(KEY_HEADER);
            if (headerPref != null) {
                headerPref.setOnPreferenceClickListener(this);
            }
            holidaySkinPref = (CheckBoxPreference) findPreference(KEY_HOLIDAY_AUTO_SKIN);
            if (holidaySkinPref != null) {
                holidaySkinPref.setOnPreferenceClickListener(this);
            }
            pushMessagePref = findPreference(KEY_PUSH_MESSAGE);
            if (pushMessagePref != null) {
                pushMessagePref.setOnPreferenceClickListener(this);
            }
            accountPrivacyPref = findPreference(KEY_ACCOUNT_PRIVACY);
            if (accountPrivacyPref != null) {
                accountPrivacyPref.setOnPreferenceClickListener(this);
            }
            feedbackPref = findPreference(KEY_FEEDBACK);
            if (feedbackPref != null) {
                feedbackPref.setOnPreferenceClickListener(this);
            }
            accountSyncPref = findPreference(KEY_ACCOUNT_SYNC);
            if (accountSyncPref != null) {
                accountSyncPref.setOnPreferenceClickListener(this);
            }

            super.onActivityCreated(savedInstanceState);
        }

        /**
         * Everything shown is re-read on each resume, not cached from onActivityCreated, so a
         * value changed elsewhere while the screen was hidden is picked up when the screen
         * returns.
         */
        @Override
        public void onResume() {
            super.onResume();

            // The flag under new_header_background_notify defaults to false. True shows the
            // tips_new text, and false passes null, which clears any tip left from an earlier
            // resume.
            if (headerPref != null) {
                headerNotified =  SearchBoxSettingsActivity.getPrefBoolean(getActivity()
                        .getApplicationContext(), "new_header_background_notify", false);
                headerPref.setTip(headerNotified ?
                        getString(R.string.tips_new) : null);
            }
            if (qrcodeLoginPref != null) {
                qrcodeNotified = SearchBoxSettingsActivity.getPrefBoolean(getActivity()
                        .getApplicationContext(), "qrcode_login_notify", false);
                qrcodeLoginPref.setTip(qrcodeNotified ?
                        getString(R.string.tips_new) : null);
            }
            // Either wires the logout, account-center and account-privacy rows for a logged-in
            // user or removes them; logoutAccount also calls it right after a logout.
            refreshAccountState();

            // 更新字体设置的状态
            switch (FontSizeHelper.getFontSizeLevel(getActivity())) {
            // Levels 0 to 3 map to small, standard, big and very big, so level 2 shows
            // font_setting_big; any other level leaves the subtitle as it was.
            case 0:
                fontSizePref.setSubTitle(R.string.font_setting_small);
                break;
            case 1:
                fontSizePref.setSubTitle(R.string.font_setting_standard);
                break;
            case 2:
                fontSizePref.setSubTitle(R.string.font_setting_big);
                break;
            case 3:
                fontSizePref.setSubTitle(R.string.font_setting_very_big);
                break;
            default:
                break;
            }
            // The subtitle shows whether notification search is on and is read fresh on each
            // resume; a click on this row only logs noti_search.
            if (FastSearchUtils.isNotificationSearchOn(getActivity())) {
                notificationPref.setSubTitle(R.string.notification_setting_on);
            } else {
                notificationPref.setSubTitle(R.string.notification_setting_off);
            }

            // Like the TTS, holiday-skin, recommend and subscribe rows below, the card checkbox is
            // set from the same manager that its click handler writes to, so the shown state
            // follows the stored one.
            boolean autoRefresh = AutoRefreshSettings.getInstance(getActivity()).isAutoRefreshEnabled();
            cardPref.setChecked(autoRefresh);
            boolean autoTts = VoiceUtils.isAutoTtsEnabled(getActivity().getApplicationContext());
            autoTtsPref.setChecked(autoTts);

            // The holiday-skin state is read only when the row exists in the tree.
            if (null != holidaySkinPref) {
                boolean autoSkin = ThemeStrategyUtils.isHolidayAutoSkinEnabled();
                holidaySkinPref.setChecked(autoSkin);
            }

            boolean enhanceRecommend = SearchEnhancementManager.isRecommendEnabled(getActivity());
            searchRecommendPref.setChecked(enhanceRecommend);

            // The subscribe state is read even when its row is missing; only the setChecked call
            // is skipped.
            boolean enhanceSubscribe = SubscribeManager.isSubscribeEnabled();
            
            if (null != enhancementSubscribePref ) {
                enhancementSubscribePref.setChecked(enhanceSubscribe);
            }

            // 用户帮助反馈,未读数
            FeedbackMessageManager msgManager = FeedbackMessageManager.getInstance(AppRuntime.getAppContext());
            // hasNewMessage returns a number that is compared with zero: 3 gives true and a
            // tips_new tip, while 0 gives false and a null tip that clears any earlier one.
            boolean hasNew = msgManager.hasNewMessage() > 0 ? true : false;
            feedbackPref.setTip(hasNew ? getString(R.string.tips_new) : null);
            // The title is also reset from resources on each resume.
            feedbackPref.setTitle(R.string.feedback_helping);

            // 搜索框插件,新特性提示
            PluginReadState msg = PluginReadState.getInstance(AppRuntime.getAppContext());
            // The plugin center follows the same rule: a node flag above 0 shows the tip and 0
            // clears it. The click branch calls markRead and clears the tip itself.
            boolean hasUpdate = msg.getNodeFlag() > 0 ? true : false;
            pluginCenterPref.setTip(hasUpdate ? getString(R.string.tips_new) : null);
            pluginCenterPref.setTitle(R.string.plugin_center_title);
            
            // The save-traffic row is taken out on every resume in which the WebKit kernel plugin
            // reports that it is not available.
            if (!WebkitKernelPlugin.getInstance(AppRuntime.getAppContext()).isAvailable()) {
                removeSaveStreamPref();
            }
            
            // Registered on every resume and unregistered in onPause, so the pair stays balanced
            // across repeated pause and resume.
            tipsObserver.register();

            // The HTTPS checkbox is set from SearchManager, while its click branch writes through
            // PreferenceUtils under KEY_HTTPS_SEARCH.
            if (getActivity() != null ) {
                httpsSearchPref.setChecked(SearchManager.isHttpsSearchEnabled(getActivity()));
            }
        }

        /**
         * Unregisters before super.onPause, mirroring the registration in onResume; the null check
         * guards the field, which onCreate sets.
         */
        @Override
        public void onPause() {
            if (tipsObserver != null) {
                tipsObserver.unregister();
            }
            super.onPause();
        }
        
        /**
         * Runs for every row click. Only rows that carry an intent get the slide animations, and
         * these are set before super, which handles the click.
         */
        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            if (preference.getIntent() != null) {
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, 
                        R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        /**
         * Compares the clicked row's key with each known key in turn, and keys that are not listed
         * do nothing. ret stays false on every path; only the feedback branch returns true,
         * directly.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            boolean ret = false;
            final String key = preference.getKey();
            // Only starts the confirmation flow; the logout itself happens later, from the
            // dialog's positive button.
            if (KEY_LOGOUT.equals(key)) {
                confirmLogout();
                ret = false;
            } else if (KEY_FEEDBACK.equals(key)) {
                // The unread state is cleared before the feedback page opens and the tip is
                // removed at once, so the row shows no tip on return even before onResume re-reads
                // it.
                FeedbackMessageManager msgManager = FeedbackMessageManager.getInstance(AppRuntime.getAppContext());
                msgManager.clearNewMessage();
                FeedbackPlugin.openFeedback("0", null);
                feedbackPref.setTip(null);

                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010609", "0");
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "feedback");

                return true;
            } else if (KEY_HEADER.equals(key)) {
                preference.getIntent();
                // Only a shown tip is reset: the flag becomes false in memory and in preferences,
                // so the next onResume shows no tip, while the tip now on screen stays until then.
                if (headerNotified) {
                    headerNotified = false;
                    SearchBoxSettingsActivity.setPrefBoolean(getActivity().getApplicationContext(),
                            "new_header_background_notify", false);
                }
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "change_skin");
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010160",
                        "1");

                //featureId: 76
               UbcStatistics.onEvent("76", Utility.generateJsonString("from", "setting"));

            } else if (KEY_HOLIDAY_AUTO_SKIN.equals(key)) {
                // The checkbox's state is stored and also appended to the event, so checked logs
                // holiday_auto_skin|1 and unchecked logs holiday_auto_skin|0.
                boolean autoHolidaySkin = ((CheckBoxPreference)preference).isChecked();
                ThemeStrategyUtils.setHolidayAutoSkinEnabled(autoHolidaySkin);
                StatisticsHelper.addEvent(AppRuntime.getAppContext(),
                        "010610", "holiday_auto_skin|"
                                + (autoHolidaySkin ? "1" : "0"));
            } else if (KEY_CARD.equals(key)) {
                boolean autoRefresh = ((CheckBoxPreference) preference).isChecked();
                AutoRefreshSettings.getInstance(getActivity()).setAutoRefresh(autoRefresh);
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "update_widgets");
            } else if (KEY_FONT_SIZE.equals(key)) {
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "font_size");
            } else if (KEY_PUSH_MESSAGE.equals(key)) {
                if (DEBUG) {
                    Log.d(TAG, "The key = " + key);
                }
                // When the row has its own intent, that intent gets the extra KEY_TYPE set to 0;
                // with no intent the bundle is dropped, while the animations and the event still
                // happen.
                Intent pushSetIntent = preference.getIntent();
                Bundle extras = new Bundle();
                extras.putInt(SettingConstants.ExtraKeys.KEY_TYPE, 0);
                if (pushSetIntent != null) {
                    pushSetIntent.putExtras(extras);
                }
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, 
                        R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);

                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "msg_settings");
            } else if (KEY_QRCODE_LOGIN.equals(key)) {
                // Resets the flag in memory and in preferences, and clears the visible tip.
                if (qrcodeNotified) {
                    SearchBoxSettingsActivity.setPrefBoolean(getActivity().getApplicationContext(),
                            "qrcode_login_notify", false);
                    qrcodeNotified = false;
                    qrcodeLoginPref.setTip(null);
                }
                StatisticsHelper.addEvent(AppRuntime.getAppContext(),
                        "010610", "scan_login");
            } else if (KEY_ACCOUNT_CENTER_SETTINGS.equals(key)) {
                // Clearing needs both a shown tip and the row found again by key. The flag is then
                // cleared in memory, false is committed under account_settings_notify in the
                // default preferences, and the tip is removed.
                if (accountNotified) {
                    Preference center = findPreference(KEY_ACCOUNT_CENTER_SETTINGS);
                    if (center != null) {
                        accountNotified = false;
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()
                                .getApplicationContext());
                        prefs.edit().putBoolean("account_settings_notify", false).commit();
                        center.setTip(null);
                    }
                }
                // 统计数据
                StatisticsHelper.addEvent(getActivity(), "016801", "settings");
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "pass_settings");
            } else if (KEY_AUTO_TTS.equals(key)) {
                // The value is read from the autoTtsPref field, found under the same key, rather
                // than from the click argument.
                boolean autoTts = ((CheckBoxPreference) autoTtsPref).isChecked();
                VoiceUtils.setAutoTtsEnabled(getActivity().getApplicationContext(), autoTts);
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "tts_broadcast");
            } else if (KEY_PLUGIN_CENTER.equals(key)) {
                // The plugin state is marked read and the tip is cleared at once, so the row is
                // plain again without waiting for onResume.
                PluginReadState.getInstance(AppRuntime.getAppContext()).markRead();
                pluginCenterPref.setTip(null);

                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "plugin_center");
            } else if (KEY_SEARCH_ENHANCEMENT_RECOMMEND.equals(key)) {
                // Reads the field bound to this key and stores the new recommend state; the
                // subscribe branch below does the same with SubscribeManager.
                boolean enhanceRecommend = ((CheckBoxPreference) searchRecommendPref).isChecked();
                SearchEnhancementManager.setRecommendEnabled(getActivity(), enhanceRecommend);
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "key_search");
            } else if (KEY_ENHANCEMENT_SUBSCRIBE.equals(key)) {
                boolean enhanceSubscribe = ((CheckBoxPreference) enhancementSubscribePref).isChecked();
                SubscribeManager.setSubscribeEnabled(enhanceSubscribe);
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "sub_recommend");
            } else if (KEY_NOTIFICATION.equals(key)) {
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "noti_search");
            } else if (KEY_LOCAL_SEARCH.equals(key)) {
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "local_search");
            } else if (KEY_HISTORY_PRIVACY.equals(key)) {
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "history_privacy_settings");
            } else if (KEY_SHARE.equals(key)) {
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "share_settings");
            } else if (KEY_SAVE_STREAM.equals(key)) {
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "save_traffic");
            } else if (KEY_ABOUT_BAIDU.equals(key)) {
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "about");
            } else if (KEY_ACCOUNT_SYNC.equals(key)) {
                //点击“账户同步”统计
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610",
                        "account_sync_settings");
            } else if (KEY_HTTPS_SEARCH.equals(key)) {
                // Stores the checkbox state under the row's own key string.
                PreferenceUtils.setBoolean(KEY_HTTPS_SEARCH,
                        httpsSearchPref.isChecked());
                StatisticsHelper.addEvent(AppRuntime.getAppContext(), "010610", "https");
            } else if (KEY_AD_BLOCK.equals(key)) {
                // 广告拦截,点击首次入口统计
                HashMap<String, String> extStr = new HashMap<String, String>();
                // Unlike most branches this logs UBC event 283 with from=tool and
                // type=entrance_clk, and it logs no 010610 event.
                extStr.put("from", "tool");
                extStr.put("type", "entrance_clk");
                UbcStatistics.onEvent("283", extStr);
            }
            return ret;
        }

        /**
         * logout manager and refresh the view
         */
        private void confirmLogout() {
            // When someone is logged in, a dialog asks for confirmation. Its positive button gets
            // a LogoutDialogClickListener holding this fragment and the manager, and its negative
            // button has no listener. When no one is logged in, the account rows are removed
            // instead.
            final BoxAccountManager loginManager = AccountManager2.getBoxAccountManager(getActivity());
            if (loginManager.isLogin()) {
                final int okText = R.string.menu_item_logout;
                new AlertDialogView.AlertDialogBuilder(getActivity())
                        .setTitle(R.string.dialog_title_logout)
                        .setMessage(R.string.logout_remind_info)
                        .setPositiveButton(okText, new LogoutDialogClickListener(this, loginManager))
                        .setNegativeButton(R.string.cancel, null)
                        .show(true);
            }
            else {
                removeLoginCategories();
            }
        }

        /**
         * Reached from AccountCheckListener through parent.mParent. The logout always runs; the
         * row refresh, the home tab and the toast follow only while the fragment still has an
         * activity, so a detached fragment logs out without touching the UI.
         */
        public void logoutAccount(BoxAccountManager loginManager) {
            loginManager.logout(new LogoutIntent.LogoutIntentBuilder().
                    setAction(
                            new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT,
                                    "native", "settings")).build());
            FragmentActivity activity = getActivity();
            if (activity != null) {
                refreshAccountState();
                MainActivity.launchHomeTab(activity, "HomeTab");
                Toast.makeText(activity, R.string.toast_logout_success, Toast.LENGTH_SHORT).show();
            }
        }

        private void refreshAccountState() {
            BoxAccountManager loginManager = AccountManager2.getBoxAccountManager(getActivity());
            // The display name stored under the session key BoxAccount_displayname is passed to
            // updateAccountCenter.
            if (loginManager.isLogin()) {
                updateAccountCenter(loginManager.getSession("BoxAccount_displayname"));
            }
            else {
                removeLoginCategories();
            }
        }
        
        private void updateAccountCenter(String userName) {
            // With its intent cleared, a tap on the logout row skips the transition setup in
            // onPreferenceTreeClick and is handled through the listener, which calls
            // confirmLogout.
            logoutPref.setIntent(null);
            logoutPref.setOnPreferenceClickListener(this);
            // if has account center, show its new tip
            Preference account = findPreference(KEY_ACCOUNT_CENTER_SETTINGS);
            if (account != null) {
                account.setOnPreferenceClickListener(this);
                // The account tip follows account_settings_notify, default false, which is the
                // same flag the account-center click clears.
                accountNotified = SearchBoxSettingsActivity.getPrefBoolean(getActivity()
                        .getApplicationContext(), "account_settings_notify", false);
                account.setTip(accountNotified ? getString(R.string.tips_new) : null);
            }
            // if has account privacy preference set
            Preference accountPrivacy = findPreference(KEY_ACCOUNT_PRIVACY);
            if (accountPrivacy != null) {
                accountPrivacy.setOnPreferenceClickListener(this);
            }
        }

        /**
         * Each row is removed only when both it and its category are found by key, so a tree
         * lacking either is left as it is.
         */
        private void removeLoginCategories() {
            Preference logout,accountCenter,accountPrivacy;
            PreferenceCategory logoutCat = (PreferenceCategory) findPreference(KEY_PREF_CATEGORY_LOGOUT);
            logout = findPreference(KEY_LOGOUT);
            if (logoutCat != null && logout != null) {
                logoutCat.removePreference(logout);
            }
            
            PreferenceCategory accountCat = (PreferenceCategory) findPreference(KEY_CATEGORY_LOGIN_SETTINGS);
            accountCenter = findPreference(KEY_ACCOUNT_CENTER_SETTINGS);
            if (accountCat != null && accountCenter != null) {
                accountCat.removePreference(accountCenter);
            }

            PreferenceCategory msgCat = (PreferenceCategory) findPreference(KEY_PREF_CATEGORY_MSG_SETTINGS);
            accountPrivacy = findPreference(KEY_ACCOUNT_PRIVACY);
            if (accountPrivacy!=null && msgCat != null) {
                msgCat.removePreference(accountPrivacy);
            }
        }
        
        private void removeSaveStreamPref() {
            // Uses the same pattern for the save-traffic row in the common settings category;
            // onResume calls it when the kernel plugin is unavailable.
            PreferenceCategory commCat = (PreferenceCategory) findPreference(KEY_COMMON_SETTINGS);
            Preference pref = findPreference(KEY_SAVE_STREAM);
            if (commCat != null && pref != null) {
                commCat.removePreference(pref);
            }
        }
    }
    
}
