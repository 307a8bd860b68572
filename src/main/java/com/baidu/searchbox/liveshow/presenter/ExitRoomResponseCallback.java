/*
 * Handles the reply to an exit-room request. A response runs the base handler and then posts a
 * fixed toast, while network failures and empty replies are dropped with no user feedback.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.ImageUtils;

import java.util.List;

class ExitRoomResponseCallback extends ResponseCallback.ResponseHandler2 {
    final LivePresenter presenter;

    ExitRoomResponseCallback(LivePresenter presenter) {
        this.presenter = presenter;
    }

	@Override
	public void handleResponse(int status, List params, Object json) {
		onExitSuccess(status, params, (String)json);
	}
	
	@Override
    public void handleNetException(int status) {
    }

	@Override
    public void handleNoResponse(int status, List params) {
    }

	/**
	 * Called only from handleResponse. The base handler sees the response before the toast is
	 * posted.
	 */
	public void onExitSuccess(int status, List<RequestParam<String>> params, String response) {
		super.handleResponse(status, params, response);
		ImageUtils.postToast("成功退出直播间", true);
	}
}
