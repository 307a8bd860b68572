/*
 * Parses the profile reply. After parseResult accepts the stream, it walks data, userx and
 * profile; errcode, errmsg and dataset must all be present there, and they are wrapped in a
 * UserInfoResponse. The UserDetail is parsed only when errcode is 0; for any other code the
 * response carries just the code and message.
 */
package com.baidu.searchbox.account.userinfo.parser;

import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.account.userinfo.profile.UserInfoResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser extends BaseUserInfoParser implements StreamParser {

    public ProfileParser() {
    }

    @Override
    public Object parse2(final Object obj) {
        return parseProfile((InputStream)obj);
    }

    /**
     * A null return means the reply could not be read at all. A server-side rejection comes back
     * as a non-null response with a non-zero code.
     */
    public UserInfoResponse parseProfile(InputStream result) {

        UserInfoResponse response = null;
        ResponseEnvelope responseInfo = parseResult(result);
        if (responseInfo == null) {
            response = null;
        } else {
            JSONObject json = responseInfo.getData();
            if (json == null) {
                response = null;
            } else {
                try {
                    JSONObject base = json.getJSONObject(KEY_USERX);
                    if(base!=null){
                        JSONObject obj= base.getJSONObject(KEY_PROFILE);
                        if(obj!=null){
                            JSONObject data=obj.getJSONObject(KEY_DATASET);
                            int errorCode=obj.getInt(KEY_ERRCODE);
                            String msg = obj.getString(KEY_ERR_MSG);
                            if(data!=null){
                                response=new UserInfoResponse();
                                response.setErrorCode(errorCode);
                                response.setMessage(msg);
                                if(errorCode==0){
                                    // parseUserData returns null when its own reading fails, so a
                                    // response can have error code 0 and a null profile.
                                    UserDetail user=parseUserData(data);
                                    response.setProfile(user);
                                    parseRange(data);
                                    response.setProfile(user);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key anywhere on the path nulls the whole response, error code
                    // included.
                    response=null;
                }
            }
        }
        return response;
    }

}
