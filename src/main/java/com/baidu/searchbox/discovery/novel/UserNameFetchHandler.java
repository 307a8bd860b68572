/*
 * Network callback for the comment screen's user-name request. On status 0 it stores a non-empty
 * returned name and gives it to the comment adapter, and for every response it then loads the
 * comments. No response or a network failure instead posts code 2 to the activity's uiHandler.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.ResponseStatus;

import java.util.List;

class UserNameFetchHandler extends ResponseCallback.ResponseHandler2 {
    final DiscoveryNovelCommentActivity activity;
    UserNameFetchHandler(DiscoveryNovelCommentActivity activity) {
	this.activity = activity;
    }
    @Override
    public void handleResponse(int requestId,
	    List requestParams, Object data) {
	ResponseStatus status = (ResponseStatus) data;
	handleUserNameResult(requestId, requestParams, status);
    }

     public void handleUserNameResult(int requestId,
	    List<RequestParam<String>> requestParams, ResponseStatus status) {
	// Only status 0 counts as success; any other status skips the name but still loads the
	// comments.
	int s = status.getStatus();
	if (s == 0) {
	    activity.mUserName = status.getName();
	    if (!TextUtils.isEmpty(activity.mUserName)) {  
		NovelUtility.saveUserName(activity, activity.mUserName);
		activity.commentAdapter.setUserName(activity.mUserName);
	    }
	}
	activity.loadComments();
    }

    @Override
    public void handleNoResponse(int requestId,
	    List requestParams) {
	    Message message = Message.obtain(); 
	    message.what = 2;
	    // Code 2 is the code CommentStateHandler maps to its error view.
	    activity.uiHandler.sendMessage(message);
    }
    @Override
    public void handleNetException(int requestId) {
	    Message message = Message.obtain(); 
	    message.what = 2;
	    activity.uiHandler.sendMessage(message);
    }
}
