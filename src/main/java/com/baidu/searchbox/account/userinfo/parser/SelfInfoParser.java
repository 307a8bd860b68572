/*
 * Parses the attribute section of a user info reply. After parseResult accepts the stream, it
 * walks data, userx and attribute, requires errcode 0 there, and fills a UserInfoHolder from the
 * dataset with a UserDetail, a RangeInfo and two counters. Unlike ProfileParser, a non-zero
 * errcode gives null rather than a response carrying the code. Every missing step or JSON error
 * also gives null.
 */
package com.baidu.searchbox.account.userinfo.parser;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.userinfo.profile.RangeInfo;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.account.userinfo.profile.UserInfoHolder;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfInfoParser extends BaseUserInfoParser implements StreamParser {
    private static final boolean DEBUG = AppRuntime.DEBUG & true;

    public SelfInfoParser() {
    }

    @Override
    public Object parse2(final Object obj) {
        return parseSelfInfo((InputStream)obj);
    }

    public UserInfoHolder parseSelfInfo(InputStream result) {
        if (DEBUG) {
            Log.i("AccountUserInfoDataParser", "parseResponse");
        }
        // The holder is created up front and set to null on each failure branch, so any returned
        // holder has been through all four setters. Its profile or range can still be null when
        // their own parsing failed.
        UserInfoHolder response = new UserInfoHolder();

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
                        JSONObject obj = base.getJSONObject(KEY_ATTRIBUTE);
                        if(obj!=null){
                            int status_code= obj.getInt(KEY_ERRCODE);
                            if(status_code==0){
                                JSONObject data = obj.getJSONObject(KEY_DATASET);
                                if(data!=null){
                                    // im is read from the attribute object, not the dataset, while
                                    // baiduhao comes from the dataset; both default to 0 when
                                    // absent.
                                    int im = obj.optInt(KEY_IM);
                                    int total = data.optInt(KEY_BAIDUHAO);
                                    UserDetail user = parseUserData(data);
                                    RangeInfo range = parseRange(data);
                                    response.setProfile(user);
                                    response.setRange(range);
                                    response.setStatus(im);
                                    response.setTotal(total);
                                }else{
                                    response=null;
                                }
                            }else{
                                response=null;
                            }
                        }else{
                            response=null;
                        }
                    }else{
                        response=null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    response=null;
                }
            }
        }
        return response;
    }

}
