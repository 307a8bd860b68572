/*
 * Task that passes a JSON response to a ResSyncListener when it runs, so the listener's handling
 * happens on whatever thread executes the task.
 */
package com.baidu.mms.voicesearch.voice.requests;

import org.json.JSONObject;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

/**
 * 回调 listener.
 */
class CallbackTask extends BaseTask {
	/**  Listener. */
	final RequestManager.ResSyncListener listener;
	
	/**  Response. */
	final JSONObject response;

	/**
	 * 构造函数.
	 *
	 * @param listener listener
	 * @param response json结果
	 */
	CallbackTask(final RequestManager.ResSyncListener listener, final JSONObject response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public boolean doTask() {
		listener.handleResponse(this.response);
		// This returns false directly instead of calling BaseTask.doTask as the sibling tasks do.
		return false;
	}

}
