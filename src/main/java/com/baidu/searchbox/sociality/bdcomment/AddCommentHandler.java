package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;

import java.util.List;

/**
 * Maps add-comment outcomes onto LoadCallback. Success gives 0 with the parsed info; a network
 * failure, no response or nonzero errno gives -1 with the bad-network string.
 */
final class AddCommentHandler extends ResponseCallback.ResponseHandler2 {
    final SocialityHttpMethodUtils.ResultCallback callback;

    AddCommentHandler(SocialityHttpMethodUtils.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(int paramInt, List paramList, Object paramObject) {
        onCommentResult(paramInt, paramList, (CommentInfo) paramObject);
    }

    @Override
    public void handleNetException(int i) {
        super.handleNetException(i);
        if(callback != null){
            callback.onLoaded(-1, null, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List paramList) {
        super.handleNoResponse(statusCode, paramList);
        if(callback != null){
            callback.onLoaded(-1, null, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
        }
    }

    /**
     * The base handler runs first. Only errno 0, stored in type, counts as success; any other
     * errno drops the parsed info and reports -1.
     */
    public void onCommentResult(int paramInt,
                                List<RequestParam<String>> paramList, CommentInfo paramCommentInfo) {
        super.handleResponse(paramInt, paramList, paramCommentInfo);

        if(callback != null){
            if(paramCommentInfo != null && paramCommentInfo.type == 0) {
                callback.onLoaded(0, paramCommentInfo, null);
            }else{
                callback.onLoaded(-1, null, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
            }
        }
    }

}
