/*
 * Handles the comment requests for a book, one kind per sub type passed to the constructor.
 * Optional setters fill the JSON body sent as the "data" parameter of a "comment" request.
 * parseComments uses the same sub type to choose how to read the reply. Fields must be set before
 * the task runs, because the body is built during run.
 */
package com.baidu.searchbox.story.task;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.CommentList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentTask extends BaseTask<CommentList> implements ResponseParser {

    private final long mGid;
    private final int mSubType;
    private String mUserName;
    /**
     * Boxed so that null can mean "not set"; any value that was set is sent, including 0.
     */
    private Integer mCount;
    private Integer mPageNum;
    private String mContent;
    private String mCommentId;
    private String mSort;
    private String mFromAction;

    public CommentTask(long gid, int subType) {
        super("comment");
        mGid = gid;
        mSubType = subType;
    }

    public void setUsername(String username) {
        mUserName = username;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCommentId(String commentId) {
        mCommentId = commentId;
    }

    public void setFromAction(String action) {
        mFromAction = action;
    }

    @Override
    protected ResponseParser<CommentList> getParser() {
        return this;
    }

    public CommentList parseComments(ResponseEnvelope response2, NetResponse response) {
        CommentList result = null;
        if (response2 != null && response != null) {
            // For sub type 4 the reply data is ignored, and a new CommentList is returned whenever
            // both responses are present. Sub type 1 parses a single comment, and every other sub
            // type parses a list; all of these return null when the data list is missing or empty.
            if (mSubType == 4) {
                result = new CommentList();
            } else {
                List<JSONObject> comments = response.getDataList();
                if (comments != null && comments.size() > 0) {
                    if (mSubType == 1) {
                        result = CommentList.parseSingleComment(comments.get(0));
                    } else {
                        result = CommentList.parseCommentList(comments.get(0));
                    }
                }
            }
        }
        return result;
    }

    private String buildPostData() {
        JSONObject object = new JSONObject();
        try {
            object.put("gid", mGid);
            object.put("subType", mSubType);
            // User name, comment id and sort are skipped when null or empty, but content is
            // skipped only when null, so empty content is still sent.
            if (!TextUtils.isEmpty(mUserName))
                object.put("uname", mUserName);
            if (mCount != null)
                object.put("count", mCount);
            if (mPageNum != null)
                object.put("pagenum", mPageNum);
            if (mContent != null)
                object.put("content", mContent);
            if (!TextUtils.isEmpty(mCommentId))
                object.put("commentid", mCommentId);
            if (!TextUtils.isEmpty(mSort))
                object.put("sort", mSort);
            // The source action is sent only with sub type 0, even if it was set for another sub
            // type.
            if (mSubType == 0 && mFromAction != null) {
                object.put("fromaction", mFromAction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d("NovelCommentTask", "post data: " + object.toString());
        return object.toString();
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", buildPostData()));
        return params;
    }

    @Override
    public Object parse(ResponseEnvelope responseV2, NetResponse response) {
        return parseComments(responseV2, response);
    }
}
