/*
 * Handler that answers message code 100 by calling resetLanguages on the LanguageSetting it was
 * built with, and ignores every other code after base handling.
 */
package com.baidu.mms.voicesearch.voice;

import android.os.Handler;
import android.os.Message;

class LanguageSettingHandler extends Handler {

    final LanguageSetting languageSetting;

    LanguageSettingHandler(LanguageSetting languageSetting2) {
        languageSetting = languageSetting2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 100:
            languageSetting.resetLanguages();
            break;
        }
    }
}
