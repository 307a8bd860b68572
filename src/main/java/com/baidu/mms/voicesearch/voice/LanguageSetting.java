/*
 * Lets the user pick the recognition language as type 0 to 3. Rows for types 1 to 3 appear only
 * when their settings flag is "1", and each can show a "new" badge. Tapping a row checks only its
 * box, saves the type, clears that row's badge for good and logs the choice. The back button logs
 * and finishes. Each resume posts a delayed handler message that onStop removes, and onStop also
 * clears all three badges.
 */
package com.baidu.mms.voicesearch.voice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.voicesearch.ResourceIds;

import java.util.HashMap;

public class LanguageSetting extends Activity implements View.OnClickListener {

    private RelativeLayout mandarinLayout;
    private RelativeLayout cantonesLayout;
    private RelativeLayout sichuanLayout;
    private RelativeLayout shanghaiLayout;

    private ImageView cantonesNewIcon;
    private ImageView sichuanNewIcon;
    private ImageView shanghaiNewIcon;
    private CheckBox mandarinCheckBox;
    private CheckBox cantonesCheckBox;
    private CheckBox sichuanCheckBox;
    private CheckBox shanghaiCheckBox;
    /**
     * Shared VoiceSettings instance used to read the visibility flags and to store the badge
     * flags.
     */
    VoiceSettings settingsStore;

    /**
     * Statistics parameters unpacked from the launching intent and attached to every log entry on
     * this screen.
     */
    private HashMap<String, String> extras;

    /**
     * What code of the message posted 30,000 ms after each resume; onStop removes it so it cannot
     * arrive after the screen is hidden.
     */
    private final int resumeMessageWhat = 100;
    private final long resumeDelayMillis = 30000L;

    /**
     * Built with this activity; onResume posts its delayed message and onStop removes it.
     */
    Handler uiHandler = new LanguageSettingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutIds.mms_voice_language_setting);
        extras = StatisticProcessor.fromBundle(getIntent().getExtras());
        settingsStore = VoiceSettings.getInstance(this);
        findViewById(ResourceIds.ViewIds.action_bar_back).setOnClickListener(this);
        ((TextView) findViewById(ResourceIds.ViewIds.action_bar_title)).setText(ResourceIds.StringIds.mms_voice_robot_identify_language);

        mandarinLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.language_mandrain);
        cantonesLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.language_cantones);
        sichuanLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.language_sichuan);
        shanghaiLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.language_shanghai);

        cantonesNewIcon = (ImageView) findViewById(ResourceIds.ViewIds.cantones_new_icon);
        sichuanNewIcon = (ImageView) findViewById(ResourceIds.ViewIds.sichuan_new_icon);
        shanghaiNewIcon = (ImageView) findViewById(ResourceIds.ViewIds.shanghai_new_icon);
        mandarinCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.mandrain_check_box);
        cantonesCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.cantones_check_box);
        sichuanCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.sichuan_check_box);
        shanghaiCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.shanghai_check_box);
        mandarinLayout.setOnClickListener(this);
        cantonesLayout.setOnClickListener(this);
        sichuanLayout.setOnClickListener(this);
        shanghaiLayout.setOnClickListener(this);

        // The flag must equal the string "1"; any other value, including null, hides the row,
        // because equals is called on the literal.
        if ("1".equals(settingsStore.getEnableOptionLangSichuan()))
            sichuanLayout.setVisibility(View.VISIBLE);
        else
            sichuanLayout.setVisibility(View.GONE);
        if ("1".equals(settingsStore.getEnableOptionLangCanton()))
            cantonesLayout.setVisibility(View.VISIBLE);
        else
            cantonesLayout.setVisibility(View.GONE);
        if ("1".equals(settingsStore.getEnableOptionLangShanghai()))
            shanghaiLayout.setVisibility(View.VISIBLE);
        else
            shanghaiLayout.setVisibility(View.GONE);

        // The "new" badge for each dialect follows its stored flag, which a tap on that row or
        // onStop clears.
        if (settingsStore.isShowNewOnCantonesSelector())
            cantonesNewIcon.setVisibility(View.VISIBLE);
        else
            cantonesNewIcon.setVisibility(View.GONE);
        if (settingsStore.isShowNewOnSichuanSelector())
            sichuanNewIcon.setVisibility(View.VISIBLE);
        else
            sichuanNewIcon.setVisibility(View.GONE);
        if (settingsStore.isShowNewOnShanghaiSelector())
            shanghaiNewIcon.setVisibility(View.VISIBLE);
        else
            shanghaiNewIcon.setVisibility(View.GONE);

        updateCheckedLanguage();
    }

    /**
     * Exactly one box is checked for types 0 to 3; any other stored type leaves the boxes as
     * inflated.
     */
    private void updateCheckedLanguage() {
        int languageType = VoiceSettings.getInstance(this).getLanguageType();
        if (languageType == 0) {
            mandarinCheckBox.setChecked(true);
            cantonesCheckBox.setChecked(false);
            sichuanCheckBox.setChecked(false);
            shanghaiCheckBox.setChecked(false);
        } else if (languageType == 1) {
            mandarinCheckBox.setChecked(false);
            cantonesCheckBox.setChecked(true);
            sichuanCheckBox.setChecked(false);
            shanghaiCheckBox.setChecked(false);
        } else if (languageType == 2) {
            mandarinCheckBox.setChecked(false);
            cantonesCheckBox.setChecked(false);
            sichuanCheckBox.setChecked(true);
            shanghaiCheckBox.setChecked(false);
        } else if (languageType == 3) {
            mandarinCheckBox.setChecked(false);
            cantonesCheckBox.setChecked(false);
            sichuanCheckBox.setChecked(false);
            shanghaiCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Defaults to 0, but clicks on anything other than the four rows return before this value
        // is saved.
        int languageType = 0;
        if (view == mandarinLayout) {
            languageType = 0;
            mandarinCheckBox.setChecked(true);
            cantonesCheckBox.setChecked(false);
            sichuanCheckBox.setChecked(false);
            shanghaiCheckBox.setChecked(false);
        } else if (view == cantonesLayout) {
            languageType = 1;
            mandarinCheckBox.setChecked(false);
            cantonesCheckBox.setChecked(true);
            sichuanCheckBox.setChecked(false);
            shanghaiCheckBox.setChecked(false);

            // Clearing the stored flag as well as the icon keeps the badge hidden the next time
            // the screen opens.
            settingsStore.setShowNewOnCantonesSelector(false);
            cantonesNewIcon.setVisibility(View.GONE);
        } else if (view == sichuanLayout) {
            languageType = 2;
            mandarinCheckBox.setChecked(false);
            cantonesCheckBox.setChecked(false);
            sichuanCheckBox.setChecked(true);
            shanghaiCheckBox.setChecked(false);

            settingsStore.setShowNewOnSichuanSelector(false);
            sichuanNewIcon.setVisibility(View.GONE);
        } else if (view == shanghaiLayout) {
            languageType = 3;
            mandarinCheckBox.setChecked(false);
            cantonesCheckBox.setChecked(false);
            sichuanCheckBox.setChecked(false);
            shanghaiCheckBox.setChecked(true);

            settingsStore.setShowNewOnShanghaiSelector(false);
            shanghaiNewIcon.setVisibility(View.GONE);
        } else {
            // Of the remaining views, only the action-bar back button does anything; it logs
            // before finishing.
            if (view.getId() == ResourceIds.ViewIds.action_bar_back) {
                logBackClick();
                finish();
            }
            return;
        }

        // Saved on every row tap, even when the same language is tapped again, and a log entry is
        // written each time.
        VoiceSettings.getInstance(this).setLanguageType(languageType);
        logLanguageSelected(languageType);
    }

    /**
     * Clears all three badges both in storage and on screen; onStop calls it, so leaving the
     * screen once removes every badge.
     */
    final void resetLanguages() {
        settingsStore.setShowNewOnCantonesSelector(false);
        settingsStore.setShowNewOnSichuanSelector(false);
        settingsStore.setShowNewOnShanghaiSelector(false);
        cantonesNewIcon.setVisibility(View.GONE);
        sichuanNewIcon.setVisibility(View.GONE);
        shanghaiNewIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a new delayed message, and onStop removes any pending one with the
        // same what code.
        uiHandler.sendEmptyMessageDelayed(resumeMessageWhat, resumeDelayMillis);
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiHandler.removeMessages(resumeMessageWhat);
        resetLanguages();
    }

    @Override
    protected void onDestroy() {
        // Drops the handler reference during teardown; onStop has already removed its pending
        // message.
        if (uiHandler != null) {
            uiHandler = null;
        }
        super.onDestroy();
    }

    private void logBackClick() {
        VgLogManager.getInstance().addLog("0031", "setting_language_back", extras);
    }

    private void logLanguageSelected(int type) {
        String log;
        // Maps the type to a log label; any value outside 0 to 3 is logged with the type-0 label.
        switch (type) {
            case 0:
                log = "setting_language=" + "mandrain";
                break;
            case 1:
                log = "setting_language=" + "cantones";
                break;
            case 2:
                log = "setting_language=" + "sichuan";
                break;
            case 3:
                log = "setting_language=" + "shanghai";
                break;
            default:
                log = "setting_language=" + "mandrain";
        }
        VgLogManager.getInstance().addLog("0031", log, extras);
    }
}
