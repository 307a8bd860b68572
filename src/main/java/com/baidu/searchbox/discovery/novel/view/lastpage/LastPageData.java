/*
 * Parses the last page's response into three section models. Parse fails if the response is null,
 * its errno is non-zero, or any of head, rec or comment is missing.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 {
     "errno":"0",
     "head":{...},
     "rec":{...},
     "comment":{...}
 }
 */
class LastPageData extends ParsedModel {
    private PromptUpdateData mHead;
    private RecommendList mRecommend;
    private CommentListData mComment;

    public RecommendList getRecommend() {
        return mRecommend;
    }

    public CommentListData getComment() {
        return mComment;
    }

    public PromptUpdateData getHead() {
        return mHead;
    }

    public boolean parse(JSONObject res) {
        if (res == null) {
            mValid = false;
        } else {
            try {
                // A missing errno defaults to "0", so only an explicit non-zero value such as "1"
                // marks the page invalid.
                if (!TextUtils.equals(res.optString("errno", "0"), "0")) {
                    mValid = false;
                } else {
                    // getJSONObject throws when a section is absent, which makes the whole page
                    // invalid. The return values of the section parses are ignored here; each
                    // section's own validity is checked later through isValid in canBind.
                    JSONObject head = res.getJSONObject("head");
                    mHead = new PromptUpdateData();
                    mHead.parse(head);

                    JSONObject rec = res.getJSONObject("rec");
                    mRecommend = new RecommendList();
                    mRecommend.parse(rec);

                    JSONObject comment = res.getJSONObject("comment");
                    mComment = new CommentListData();
                    mComment.parse(comment);

                    mValid = true;

                    return mValid;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mValid = false;
            }
        }
        return false;
    }
}
