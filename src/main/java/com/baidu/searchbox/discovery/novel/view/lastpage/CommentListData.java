/*
 * Parses the comment block of the last-page JSON into a title, a comment type, two count strings,
 * two command strings and a list of CommentData. CommentsLayoutManager and the click listeners
 * then read these through the getters. parse must run before the getters are useful; until then
 * every field except the empty list is null.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListData extends ParsedModel {
    private String mTitle;
    private String mCommentType;
    private String totalNum;
    private String followNum;
    private String listCommand;
    private String infoCommand;
    private List<CommentData> comments = new ArrayList<CommentData>();
    
    @Override
    public boolean parse(JSONObject json) {
        boolean result = false;
        if(null == json) {
            mValid = false;
        } else {
            try {
                mTitle = json.optString("name");
                // A missing "type" becomes "0". Consumers treat any value other than "1" or "2" as
                // the plain comment style.
                mCommentType = json.optString("type", "0");
                totalNum = json.optString("totalnum");
                followNum = json.optString("follownum");
                listCommand = json.optString("listcommand");
                infoCommand = json.optString("infocommand");
                // A count that is present but not all digits becomes "0", so "12k" turns into "0"
                // while an empty string stays empty.
                if(!TextUtils.isEmpty(totalNum) && !TextUtils.isDigitsOnly(totalNum)) totalNum = "0";
                if(!TextUtils.isEmpty(followNum) && !TextUtils.isDigitsOnly(followNum)) followNum = "0";
                // getJSONArray throws when "list" is missing or is not an array. The whole parse
                // then fails, although the scalar fields above are already set.
                JSONArray array = json.getJSONArray("list");
                JSONObject single;
                CommentData data;
                for(int i = 0; i < array.length(); i++) {
                    single = array.getJSONObject(i);
                    data = new CommentData();
                    if(data.parse(single)) {
                        data.setCommentType(mCommentType);
                        // Inserting at index 0 reverses the JSON order, so [a, b, c, d] is stored
                        // as [d, c, b, a]. Entries whose own parse returns false are dropped.
                        comments.add(0, data);
                    }
                }
                mValid = true;
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
                mValid = false;
            }
        }
        return result;
    }
    
    public int length() {
        return comments.size();
    }
    
    public CommentData getComment(int index) {
        CommentData result = null;
        // An index past the end returns null instead of throwing, which lets callers skip missing
        // rows.
        if(index < comments.size()) result = comments.get(index);
        return result;
    }
    
    public String getCommentType() {
        return mCommentType;
    }
    
    public String getTotalNum() {
        return totalNum;
    }
    
    public String getFollowNum() {
        return followNum;
    }
    
    public String getListCommand() {
        return listCommand;
    }
    
    public String getInfoCommand() {
        return infoCommand;
    }
    
    public String getTitle() {
        return mTitle;
    }
}
