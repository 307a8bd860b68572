/*
 * Debug screen for choosing the resource-sync and suggestion URLs. onCreate builds the views and
 * loads the fixed candidate URLs. It then checks the radio button whose source matches the URL
 * currently held in VoiceUrls, keeping initialized false while it does so. The resource-sync group
 * offers an online URL, a fallback URL, a typed URL and a URL read from a chosen file, while the
 * suggestion group offers the first three. Listener objects built with this activity are attached
 * to the radio groups, text fields, confirm button and file button, and the typed URLs and chosen
 * file path are restored from PrefsStore.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.FileUtils;
import com.baidu.voicesearch.middleware.utils.PrefsStore;
import com.baidu.mms.voicesearch.voice.util.FileUtil;
import com.baidu.mms.voicesearch.voice.util.VoiceUrls;

public class DebugSettingActivity extends Activity {
    private RadioGroup resModeGroup;
    private RadioButton resOnlineRadio;
    private RadioButton resOfflineRadio;
    private RadioButton resManualRadio;
    private RadioButton resFileRadio;
    private Button resConfirmButton;
    private EditText resUrlInput;
    private Button fileSelectButton;
    private String savedResFilePath;
    private TextView resFilePathView;
    private RadioGroup sugModeGroup;
    private RadioButton sugOnlineRadio;
    private RadioButton sugOfflineRadio;
    private RadioButton sugManualRadio;
    private EditText sugUrlInput;
    TextView resUrlView;
    TextView sugUrlView;
    String resSyncPath;
    String onlineResUrl;
    String fallbackResUrl;
    String savedResUrl;
    String onlineSugUrl;
    String fallbackSugUrl;
    String savedSugUrl;
    Boolean initialized;
    static String[] storagePermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private final String guidesKey = "guides";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.mms_voice_activity_debug_setting);
        initViews();
        // initViews must run first because the manual comparisons below read resUrlInput and
        // sugUrlInput, which it fills from preferences; initDefaultUrls supplies the online and
        // fallback candidates.
        initDefaultUrls();
        // Stays false while the radios are checked programmatically below and becomes true only
        // after both groups are set, so anything reading it during these checks sees false.
        initialized = false;
        // Candidates are tried in order and the first equal one is checked; if none equals
        // VoiceUrls.RESYNC_URL, no radio is checked. For example, a current URL equal to the typed
        // text but to neither fixed URL selects the manual radio.
        if (VoiceUrls.RESYNC_URL.equals(onlineResUrl)) {
            resOnlineRadio.setChecked(true);
        } else if (VoiceUrls.RESYNC_URL.equals(fallbackResUrl)) {
            resOfflineRadio.setChecked(true);
        } else if (VoiceUrls.RESYNC_URL.equals(resUrlInput.getText().toString())) {
            resManualRadio.setChecked(true);
        } else if (VoiceUrls.RESYNC_URL.equals(FileUtil.readFileLines(savedResFilePath))) {
            resFileRadio.setChecked(true);
        }

        // The suggestion group has no file option, so only three sources are compared.
        if (VoiceUrls.SUGGEST_URL.equals(onlineSugUrl)) {
            sugOnlineRadio.setChecked(true);
        } else if (VoiceUrls.SUGGEST_URL.equals(fallbackSugUrl)) {
            sugOfflineRadio.setChecked(true);
        } else if (VoiceUrls.SUGGEST_URL.equals(sugUrlInput.getText().toString())) {
            sugManualRadio.setChecked(true);
        }
        initialized = true;
    }

    private void initViews() {
        resUrlView = (TextView) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_tv_res_url);
        resFilePathView = (TextView) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_tv_file_path);
        resModeGroup = (RadioGroup) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_res_radioGroup);
        resUrlInput = (EditText) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_et_res_url);
        fileSelectButton = (Button) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_btn_file_selector);
        resUrlView.setText(VoiceUrls.RESYNC_URL);
        resOnlineRadio = (RadioButton) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_res_radioOnline);
        resOfflineRadio = (RadioButton) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_res_radioOffline);
        resManualRadio = (RadioButton) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_res_radioManualInput);
        resFileRadio = (RadioButton) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_res_radioFileInput);
        resConfirmButton = (Button) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_btn_res_confirm);
        resConfirmButton.setOnClickListener(new DebugActionClickListener(this));
        resModeGroup.setOnCheckedChangeListener(new ResUrlCheckedListener(this));
        fileSelectButton.setOnClickListener(new FileChooserClickListener(this));
        resUrlInput.addTextChangedListener(new ResUrlTextWatcher(this));

        // The watcher is attached before this text is set, so it also sees the restored value.
        resUrlInput.setText(PrefsStore.getString(getApplicationContext(), "KEY_INPUT_RESSY_URL", ""));
        // An empty path means no file has been stored under this key.
        savedResFilePath = PrefsStore.getString(getApplicationContext(), "KEY_RESSY_FILE_PATH", "");
        resFilePathView.setText(savedResFilePath);

        sugUrlView = (TextView) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_tv_sug_url);
        sugModeGroup = (RadioGroup) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_sug_radioGroup);
        sugOnlineRadio = (RadioButton) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_sug_radioOnline);
        sugOfflineRadio = (RadioButton) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_sug_radioOffline);
        sugManualRadio = (RadioButton) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_sug_radioManualInput);
        sugUrlInput = (EditText) findViewById(ResourceIds.ViewIds.mms_voice_id_debug_et_sug_url);
        sugUrlInput.setText(PrefsStore.getString(getApplicationContext(), "KEY_INPUT_SUG_URL", ""));
        sugUrlView.setText(VoiceUrls.SUGGEST_URL);
        sugModeGroup.setOnCheckedChangeListener(new SugUrlCheckedListener(this));
        sugUrlInput.addTextChangedListener(new SugUrlTextWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The returned Uri is converted to a file
        // path, the path is shown, the file's contents become resSyncPath and the path is saved
        // for the next launch. An empty path leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String filePath = FileUtils.getFilePathFromUri(this, data.getData());
                    if (!TextUtils.isEmpty(filePath)) {
                        resFilePathView.setText(filePath);
                        resSyncPath = FileUtil.readFileLines(filePath);
                        PrefsStore.putValue(getApplicationContext(), "KEY_RESSY_FILE_PATH", filePath);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Sets the fixed online and fallback candidates and loads previously typed URLs. The saved
     * values default to the string "null" when nothing is stored, while initViews uses an empty
     * string for the same keys.
     */
    private void initDefaultUrls() {
        onlineResUrl = "https://speech-service.example/openapi/ressync/ressyncv1/voice?token=YOUR_TOKEN";
        fallbackResUrl = "http://res-test.example:8800/voice/api/ResSync?version=1";
        savedResUrl = PrefsStore.getString(this, "KEY_INPUT_RESSY_URL", "null");
        resSyncPath = "null";
        onlineSugUrl = "https://speech-service.example/api/sug";
        fallbackSugUrl = "http://sug-test.example:8282/api/sug";
        savedSugUrl = PrefsStore.getString(this, "KEY_INPUT_SUG_URL", "null");
    }
}
