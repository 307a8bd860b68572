/*
 * Main voice-search settings screen. The input-language row, shown only when its settings flag is
 * "1", opens LanguageSetting and passes on the log parameters. The voice-hint row and checkbox
 * store 1 or 0. A result-play row, hidden at creation, toggles its stored switch, and the feedback
 * row only logs. onResume and onNewIntent refresh the language label, which falls back to the
 * type-0 language and saves type 0 when the chosen dialect's flag is not "1".
 */
package com.baidu.mms.voicesearch.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.HashMap;

public class SettingActivity extends Activity implements View.OnClickListener {
    private RelativeLayout inputLanguageLayout;
    private RelativeLayout voiceInputHintLayout;
    private RelativeLayout voiceResultPlayLayout;
    private RelativeLayout goFeedbackLayout;
    private TextView selectedLanguageText;
    private ImageView selectedLanguageArrow;
    private CheckBox voiceInputHintCheckBox;
    private ImageView voiceResultPlaySwitchIcon;
    private ImageView inputLanguageRedPoint;

    /**
     * Statistics parameters unpacked from the launching intent; they go into every log entry and
     * are forwarded to LanguageSetting.
     */
    private HashMap<String, String> logExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceIds.LayoutIds.mms_voice_setting_layout);
        logExtras = StatisticProcessor.fromBundle(getIntent().getExtras());
        findViewById(ResourceIds.ViewIds.action_bar_back).setOnClickListener(this);
        ((TextView) findViewById(ResourceIds.ViewIds.action_bar_title)).setText(
                ResourceIds.StringIds.mms_voice_baidu_voice_search);

        inputLanguageLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.setting_input_language);
        inputLanguageLayout.setOnClickListener(this);
        inputLanguageRedPoint = (ImageView) findViewById(ResourceIds.ViewIds.input_language_red_point);
        selectedLanguageArrow = (ImageView) findViewById(ResourceIds.ViewIds.selected_language_arrow);
        selectedLanguageText = (TextView) findViewById(ResourceIds.ViewIds.selected_language_text);

        voiceInputHintLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.setting_voice_input_hint);
        voiceInputHintLayout.setOnClickListener(this);
        voiceInputHintCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.voice_input_hint_icon);
        voiceInputHintCheckBox.setOnClickListener(this);

        voiceResultPlayLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.setting_voice_result_play);
        voiceResultPlayLayout.setOnClickListener(this);
        // The row is hidden at creation; its click branch in onClick still flips the stored switch
        // if the row is shown.
        voiceResultPlayLayout.setVisibility(View.GONE);
        voiceResultPlaySwitchIcon = (ImageView) findViewById(ResourceIds.ViewIds.voice_result_play_switch_icon);

        goFeedbackLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.setting_go_feedback);
        goFeedbackLayout.setOnClickListener(this);

        // Only the exact string "1" shows the language row; null or any other value hides it.
        String voiceOptionLang = VoiceSettings.getInstance(this).getEnableOptionLang();
        if ("1".equals(voiceOptionLang)) {
            inputLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            inputLanguageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateLanguageText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume shows a language chosen in LanguageSetting as soon as this screen
        // returns.
        updateLanguageText();
        updateRedPointVisibility();
    }

    private void updateRedPointVisibility() {
        if (VoiceSettings.getInstance(this).hasNewTipsForSelectedLanguage()) {
            inputLanguageRedPoint.setVisibility(View.VISIBLE);
            // Logged on every resume that finds new tips, not only on the first.
            VgLogManager.getInstance().addLog("0033", "recog_lang_reddot_show", logExtras);
        } else {
            inputLanguageRedPoint.setVisibility(View.GONE);
        }
    }

    private void updateLanguageText() {
        int languageType = VoiceSettings.getInstance(this).getLanguageType();
        // A dialect whose enable flag is not "1" is replaced: for example, stored type 2 with the
        // Sichuan flag "0" saves type 0 and shows the type-0 label. A type outside 0 to 3 leaves
        // the label unchanged.
        if (languageType == 0) {
            selectedLanguageText.setText(getResources().getString(ResourceIds.StringIds.mms_voice_robot_mandarin));
        } else if (languageType == 1) {
            String cantonLanguageSetting = VoiceSettings.getInstance(this).getEnableOptionLangCanton();
            if ("1".equals(cantonLanguageSetting)) {
                selectedLanguageText.setText(getResources().getString(ResourceIds.StringIds.mms_voice_robot_cantonese));
            } else {
                VoiceSettings.getInstance(this).setLanguageType(0);
                selectedLanguageText.setText(getResources().getString(ResourceIds.StringIds.mms_voice_robot_mandarin));
            }
        } else if (languageType == 2) {
            String sichuanLanguageSetting = VoiceSettings.getInstance(this).getEnableOptionLangSichuan();
            if ("1".equals(sichuanLanguageSetting)) {
                selectedLanguageText.setText(getResources().getString(ResourceIds.StringIds.mms_voice_robot_sichuan));
            } else {
                VoiceSettings.getInstance(this).setLanguageType(0);
                selectedLanguageText.setText(getResources().getString(ResourceIds.StringIds.mms_voice_robot_mandarin));
            }
        } else if (languageType == 3) {
            String shanghaiLanguageSetting = VoiceSettings.getInstance(this).getEnableOptionLangShanghai();
            if ("1".equals(shanghaiLanguageSetting)) {
                selectedLanguageText.setText(getResources().getString(ResourceIds.StringIds.mms_voice_robot_shanghai));
            } else {
                VoiceSettings.getInstance(this).setLanguageType(0);
                selectedLanguageText.setText(getResources().getString(ResourceIds.StringIds.mms_voice_robot_mandarin));
            }
        }

        // Checked only when the stored switch is exactly 1.
        voiceInputHintCheckBox.setChecked((VoiceSettings.getInstance(this).getVoiceHintSwitch() == 1));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ResourceIds.ViewIds.action_bar_back == id) {
            logBackClick();
            finish();
            return;
        } else if (ResourceIds.ViewIds.setting_input_language == id) {
            VgLogManager.getInstance().addLog("0031", "setting_recognizable_language", logExtras);
            Intent intent = new Intent(this, LanguageSetting.class);
            // Forwarding the same log parameters lets LanguageSetting log under the same session
            // values.
            intent.putExtras(StatisticProcessor.toBundle(logExtras));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (ResourceIds.ViewIds.setting_voice_input_hint == id) {
            // A tap on the row does not toggle the checkbox, so it is flipped here before its new
            // state is saved.
            voiceInputHintCheckBox.setChecked(!voiceInputHintCheckBox.isChecked());
            int voiceHintValue = voiceInputHintCheckBox.isChecked() ? 1 : 0;
            VoiceSettings.getInstance(this).setVoiceHintSwitch(voiceHintValue);
            logVoiceHintSwitch(voiceHintValue);
        } else if (ResourceIds.ViewIds.voice_input_hint_icon == id) {
            // A tap on the checkbox itself has already toggled it before this listener runs, so
            // the new state is simply read and saved.
            int voiceHintValue = voiceInputHintCheckBox.isChecked() ? 1 : 0;
            VoiceSettings.getInstance(this).setVoiceHintSwitch(voiceHintValue);
            logVoiceHintSwitch(voiceHintValue);
        } else if (ResourceIds.ViewIds.setting_voice_result_play == id) {
            // Toggles the stored switch between 0 and 1 based on the saved value, then swaps the
            // icon to match.
            if (VoiceSettings.getInstance(this).getVoiceResultPlaySwitch() == 0) {
                voiceResultPlaySwitchIcon.setImageResource(ResourceIds.DrawableIds.mms_voice_icon_switch_on);
                VoiceSettings.getInstance(this).setVoiceResultPlaySwitch(1);
            } else {
                VoiceSettings.getInstance(this).setVoiceResultPlaySwitch(0);
                voiceResultPlaySwitchIcon.setImageResource(ResourceIds.DrawableIds.mms_voice_icon_switch_off);
            }
        } else if (ResourceIds.ViewIds.setting_go_feedback == id) {
            AppLogger.info("SettingActivity", "SettingActivitysetting_go_feedback");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void logVoiceHintSwitch(int voiceHintValue) {
        if (1 == voiceHintValue) {
            VgLogManager.getInstance().addLog("0031", "setting_voice_hint_switch_status=1", logExtras);
        } else {
            VgLogManager.getInstance().addLog("0031", "setting_voice_hint_switch_status=0", logExtras);
        }
    }

    private void logBackClick() {
        VgLogManager.getInstance().addLog("0031", "setting_back", logExtras);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the two image views' drawables when the activity is destroyed.
        if (inputLanguageRedPoint != null) {
            inputLanguageRedPoint.setImageDrawable(null);
        }

        if (selectedLanguageArrow != null) {
            selectedLanguageArrow.setBackground(null);
        }
    }
}
