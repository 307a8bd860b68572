package com.baidu.searchbox.account.userinfo.parser;

import com.baidu.searchbox.account.userinfo.profile.SessionInfo;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Parses the group QR code answer (userbox action=group, model=qrcode): the "data" object holds
 * the code's content ("token", the URL that a scan opens) and its expiry ("expire_time", in
 * seconds). A failed envelope or a missing token gives null.
 */
public class GroupQrcodeResponseParser extends BaseUserInfoParser implements StreamParser {
    static final String KEY_TOKEN = "token";
    static final String KEY_EXPIRE_TIME = "expire_time";

    @Override
    public Object parse2(final Object obj) {
        return parseSessionInfo((InputStream) obj);
    }

    public SessionInfo parseSessionInfo(InputStream stream) {
        ResponseEnvelope response = parseResult(stream);
        if (response == null) {
            return null;
        }
        JSONObject data = response.getData();
        if (data == null || data.optString(KEY_TOKEN).length() == 0) {
            return null;
        }
        SessionInfo info = new SessionInfo();
        info.setToken(data.optString(KEY_TOKEN));
        info.setExpireTime(data.optLong(KEY_EXPIRE_TIME));
        return info;
    }
}
