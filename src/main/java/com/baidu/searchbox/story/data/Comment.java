/*
 * One user comment (user name, content, up count, id and creation time). It can be built directly,
 * created empty and filled by setters, or parsed from a JSON object, and it is Serializable so it
 * can be passed whole.
 */
package com.baidu.searchbox.story.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Serializable{
    
    private String commentId;
    private String mUserName;
    private String mContent;
    private String createTime;
    public String getCommentId() {
		return commentId;
	}


	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}


	private int upCount;
    
    
    public String getUserName() {
        return mUserName;
    }


    public void setUserName(String userName) {
        this.mUserName = userName;
    }


    public String getCreateTime() {
        return createTime;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public String getContent() {
        return mContent;
    }


    public void setContent(String content) {
        this.mContent = content;
    }


    public int getUpCount() {
        return upCount;
    }


    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }


    /**
     * The argument order differs from the field order: commentId comes fourth, and timeStamp is
     * stored as createTime.
     */
    public Comment(String userName, String content, int upCount, String commentId, String timeStamp) {
        this.mUserName = userName;
        this.mContent = content;
        this.upCount = upCount;
        this.createTime = timeStamp;
        this.commentId = commentId;
    }
    
    /**
     * Leaves every text field null and upCount at 0; CommentList.parseSingleComment uses it and
     * then sets only the id.
     */
    public Comment() {
    	
    }
    
    public static Comment parseComment(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        
        Comment comment = null;
        // All five keys are read with strict getters, so a missing key or a non-numeric up_count
        // throws. The trace is then printed and null is returned, never a partly filled comment.
        try {
            String userName = jsonObject.getString("uname");
            String content = jsonObject.getString("content");
            int upCount = jsonObject.getInt("up_count");
            String commentId = jsonObject.getString("commentid");
            String timeStamp = jsonObject.getString("create_time");
            comment = new Comment(userName, content, upCount, commentId, timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return comment;
    }
}
