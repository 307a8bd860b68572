package com.baidu.searchbox.liveshow.userinfo;

import android.text.TextUtils;

/**
 * What the share button of a live room shares: title, text, link and icon. The room's notice
 * fills it in; update completes the text from the title.
 */
public class ShareInfo {

    private final Info info = new Info();

    public Info getInfo() {
        return info;
    }

    /** Uses the title as the share text while the room gives none. */
    public void update() {
        if (TextUtils.isEmpty(info.mContent)) {
            info.mContent = info.mTitle;
        }
    }

    /** The shared fields. */
    public static class Info {
        public String mTitle;
        public String mContent;
        public String mLinkUrl;
        public String mIconUrl;
    }
}
