package com.baidu.mms.voicesearch.voice.requests;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

/**
 * 设置 hasAddResSyncRequest 为 false.
 */
class ClearFlagTask extends BaseTask {
	/**  Owner. */
	final RequestManager owner;

	/**
	 * 构造函数.
	 *
	 * @param owner 属主
	 */
	ClearFlagTask(final RequestManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean doTask() {
		// The flag is static, so this resets it for all RequestManager instances, not just owner.
		RequestManager.hasAddResSyncRequest = false;
		return super.doTask();
	}

}
