package com.baidu.searchbox.bsearch;

import com.baidu.android.common.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Spells a name in pinyin for the on-device index, so that "weixin" or "wx" finds a Chinese app
 * name: index 0 is the full pinyin, index 1 the initials. Latin runs are kept (lower case, the
 * first letter as initial); other characters are left out.
 */
public final class PinYinConverter {
    private PinYinConverter() {
    }

    public static String[] toPinYins(String text) {
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        if (text != null) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(text);
            for (HanziToPinyin.Token token : tokens) {
                if (token.type == HanziToPinyin.Token.UNKNOWN || token.target == null
                        || token.target.length() == 0) {
                    continue;
                }
                String spelled = token.target.toLowerCase(Locale.US);
                full.append(spelled);
                initials.append(spelled.charAt(0));
            }
        }
        return new String[]{full.toString(), initials.toString()};
    }
}
