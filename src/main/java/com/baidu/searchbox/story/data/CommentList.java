/*
 * Parses a page of comments from a JSON object into a list plus the server's total count. It can
 * also build a one-entry list that holds only a new comment id.
 */
package com.baidu.searchbox.story.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentList {
    
    private List<Comment> commentList;
    private int totalCount;
    
    
    public int getTotalCount() {
        return totalCount;
    }


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public List<Comment> getCommentList() {
        return commentList;
    }


    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }


    public static CommentList parseCommentList(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CommentList comments = new CommentList();
        JSONArray jsonArray = jsonObject.optJSONArray("rec");
        // A missing rec or totalnum is tolerated: the list is empty and the total is 0, so any
        // non-null input gives a non-null result.
        int total = jsonObject.optInt("totalnum", 0);
        List<Comment> commentList = new ArrayList<Comment>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int commentLen = jsonArray.length();
            for (int index = 0; index < commentLen; index++) {
            	JSONObject comObject = jsonArray.optJSONObject(index);
                // Entries that are not objects give null, and parseComment returns null for them
                // and for incomplete ones. These are dropped, so the list can be shorter than rec
                // and than totalCount.
                Comment comment = Comment.parseComment(comObject);
                if (comment != null) {
                	commentList.add(comment);
                }
            }
        }
        comments.setCommentList(commentList);
        comments.setTotalCount(total);
        return comments;
    }
    
    //解析只包含评论id的返回结果
    public static CommentList parseSingleComment(JSONObject jsonObject) {
    	String commentId = null; 
    	try {
			if (jsonObject != null) {
				// This read is strict: without commentid it throws and the method returns null,
				// and totalCount is left at 0 in every case.
				commentId = jsonObject.getString("commentid");
				CommentList comments = new CommentList();
				List<Comment> commentList = new ArrayList<Comment>();
				Comment comment = new Comment();
				comment.setCommentId(commentId);
				commentList.add(comment);
				comments.setCommentList(commentList);
				return comments;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return null;
    }

}
