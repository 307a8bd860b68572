/*
 * Supplies the guide phrases by parsing a JSON array of strings cached in preferences under the
 * key "guides". When that gives no entries, it falls back to a string-array resource picked by
 * mode.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.guide;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.voicesearch.ResourceIds.TipStringIds;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * 引导语提供类
 */
public class GuideWordsProvider {

    /**
     * 获取引导语
     * @return 缓存的引导语，为空时返回默认引导语
     */
    public static ArrayList<String> getGuideWords(Context context, int mode) {
        // A null context returns null rather than a list, here and in getDefaultTips, so callers
        // must check.
        if (context == null) {
            return null;
        }
        ArrayList<String> res = new ArrayList<String>();

        // Preferences are read through VoiceSearchManager's application context; the passed
        // context serves only the resource fallback.
        String jsonStr = PrefsStore.getString(VoiceSearchManager.getApplicationContext(), "guides", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray arr = new JSONArray(jsonStr);
                for (int i = 0; i < arr.length(); i++) {
                    res.add(arr.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (res == null || res.size() == 0) {
            res = getDefaultTips(context, mode);
        }
        return res;
    }


    /**
     * 获取默认引导语
     */
    private static ArrayList<String> getDefaultTips(Context context, int mode) {
        if (context == null) {
            return null;
        }
        ArrayList<String> tips = null;
        int tipsId = 0;
        // Mode 1 picks the inner and mode 2 the outer sound-channel tips array; mode 0 and every
        // other value use the default voice UI tips.
        switch (mode) {
            case 0:
                tipsId = TipStringIds.mms_voice_voice_ui_default_tips;
                break;
            case 1:
                tipsId = TipStringIds.mms_voice_sound_channel_inner_tips;
                break;
            case 2:
                tipsId = TipStringIds.mms_voice_sound_channel_outer_tips;
                break;
            default:
                tipsId = TipStringIds.mms_voice_voice_ui_default_tips;
                break;
        }
        tips = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(tipsId)));

        if (tips == null) {
            return null;
        } else {
            return tips;
        }
    }
}
