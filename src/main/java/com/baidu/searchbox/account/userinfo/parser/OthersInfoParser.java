/*
 * Parses another user's profile. After parseResult accepts the stream, it walks data, userx and
 * others, copies the fields into a FriendProfile, and stamps the profile with the envelope
 * timestamp. uk, display_name, im and relation are read with getString, so a missing one throws
 * JSONException and the method returns null. It also returns null for a rejected envelope or
 * absent data. Optional fields use opt getters and fall back to empty strings, 0 or -1.
 */
package com.baidu.searchbox.account.userinfo.parser;

import android.text.TextUtils;

import com.baidu.searchbox.account.userinfo.profile.FriendProfile;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.Relation;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersInfoParser extends BaseUserInfoParser implements StreamParser {
    
    @Override
    public Object parse2(final Object obj) {
        return parseOthers((InputStream)obj);
    }

    public FriendProfile parseOthers(InputStream result) {

        FriendProfile profile = null;
        ResponseEnvelope responseInfo = parseResult(result);
        if (responseInfo == null) {
            profile = null;
        } else {
            JSONObject json = responseInfo.getData();
            if (json == null) {
                profile = null;
            } else {
                try {
                    JSONObject base = json.getJSONObject(KEY_USERX);
                    if(base!=null){
                        JSONObject obj= base.getJSONObject(KEY_OTHERS);
                        if(obj!=null){
                            profile=new FriendProfile();
                            profile.setUid(obj.getString(KEY_UK));
                            profile.setAvatar(obj.optString(KEY_AVATAR));
                            // Age and gender default to -1 when absent, the same unset marker
                            // parseUserData uses.
                            profile.setAge(obj.optInt(KEY_AGE, -1));
                            profile.setBirthday(obj.optString(KEY_BIRTHDAY));
                            String prov=obj.optString(KEY_PNAME);
                            String city=obj.optString(KEY_CNAME);
                            // This city rule differs from parseUserData. With no cname the
                            // province alone is used, and with both names the result is
                            // "prov-city". With a cname but no pname, setCity is not called and
                            // the profile keeps its default city.
                            if (TextUtils.isEmpty(city)) {
                                profile.setCity(prov);
                            } else {
                                if (!TextUtils.isEmpty(prov)) {
                                    profile.setCity(prov + "-" + city);
                                }
                            }
                            profile.setDisplayName(obj.getString(KEY_DISPLAY_NAME));
                            profile.setGender(obj.optInt(KEY_GENDER, -1));
                            profile.setHometown(obj.optString(KEY_HOME_TOWN));
                            profile.setNickname(obj.getString(KEY_IM));
                            // The relation string is converted into a Relation value by
                            // Relation.genRelation.
                            profile.setRelation(Relation.genRelation(obj.getString(KEY_RELATION)));
                            profile.setRemarkName(obj.optString(KEY_REMARK_NAME));
                            profile.setSignature(obj.optString(KEY_SIGNATURE));
                            // fans_num and follow_num go into fan state and follow state; optInt
                            // gives 0 when either is absent.
                            profile.setFanState(obj.optInt(KEY_FANS_NUM));
                            profile.setFollowState(obj.optInt(KEY_FOLLOW_NUM));
                            profile.mTime = responseInfo.getTimestamp();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON error discards the partly filled profile.
                    profile=null;
                }
            }
        }
        return profile;
    }

}
