/*
 * Parses a member-list server reply. errno and timestamp go into the inherited primaryValue and
 * secondaryValue. Each data entry becomes an ImBaseMember whose time is that timestamp.
 */
package com.baidu.searchbox.account.im;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListResponse extends StringDataHolder<List<ImBaseMember>> {
    @Override
    public List<ImBaseMember> parseData(String jsonData) {
                       return parseList(jsonData);
    }

    public MemberListResponse(String jsonData) {
        super(jsonData);
    }

    public List<ImBaseMember> parseList(String jsonData) {
        List<ImBaseMember> names = null;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable JSON leaves every field unchanged and returns null.
        if(jsonObj != null) {
                primaryValue = jsonObj.optString("errno");
                secondaryValue = jsonObj.optString("timestamp");

                JSONArray jsonData1 = jsonObj.optJSONArray("data");
                // A missing or empty data array returns null and leaves data unassigned.
                if (jsonData1 != null && jsonData1.length() > 0) {
                    names = new ArrayList<ImBaseMember>();
                    for (int i = 0; i < jsonData1.length(); i++) {
                        // Each element is read as text and parsed separately by fromJsonString.
                        ImBaseMember member = ImBaseMember.fromJsonString(jsonData1.optString(i));
                        member.setTime(secondaryValue);
                        names.add(member);
                    }
                    data = names;
                }
        }
        return names;
    }
}
