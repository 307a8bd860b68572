/*
 * Reads a friend response stream, wraps it in a ResponseEnvelope and builds a FriendResponse from
 * it, optionally saving the parsed friend to the local friend table. parse2 is the StreamParser
 * entry point; it casts its argument to InputStream and delegates to parseFriends. saveToDb is set
 * at construction but is a public field, so it can be changed before later parses.
 */
package com.baidu.searchbox.sociality.data;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.FriendResponse;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONObject;

public class FriendListParser implements StreamParser {
    public static final boolean DEBUG;
    public boolean saveToDb = false;

    @Override
    public Object parse2(Object chain) {
        return parseFriends((InputStream) chain);
    }

    public FriendListParser(boolean saveToDb) {
        this.saveToDb = saveToDb;
    }

    static {
        // Uses GLOBAL_DEBUG, whereas BaseResponseParser keys off DEBUG.
        DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    }

    public FriendResponse parseFriends(InputStream inputStream) {
        String response = "";
        FriendResponse resp = new FriendResponse();
        try {
            response = Utility.getStringFromInput(inputStream);
        } catch (Exception exception) {
            if (DEBUG) {
                exception.printStackTrace();
            }
        }
        if (DEBUG) {
            Log.d("Socila", "response: " + response);
        }
        // Returns null when ResponseEnvelope.parse yields null. Otherwise a response is returned even
        // without data, carrying the error code, message and timestamp.
        ResponseEnvelope netResp = ResponseEnvelope.parse(response);
        if (netResp == null) {
            return null;
        }
        JSONObject data = netResp.getData();
        if (data != null) {
            FriendInfo friend = FriendInfo.fromJson(data);
            resp.friend = friend;
            // The database write happens inside parsing, on whatever thread runs it, before the
            // response is returned.
            if (this.saveToDb) {
                MyFriendListDBControl.getInstance(SearchBoxApp.getAppContext()).updateFriend(friend, null);
            }
        }
        resp.setErrorCode(netResp.getErrorCode());
        resp.setErrorMessage(netResp.getErrorMessage());
        resp.setTimestamp(netResp.getTimestamp());
        return resp;
    }
}
