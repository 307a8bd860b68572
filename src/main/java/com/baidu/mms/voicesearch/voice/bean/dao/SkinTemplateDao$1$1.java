package com.baidu.mms.voicesearch.voice.bean.dao;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task2;

import java.io.File;

//在工作线程下载图片
class SkinTemplateDao$1$1 extends Task2{
	/**  Owner. */
	final SkinTemplateDao$1 owner;

	/**
	 * Instantiates a new skinTemplate dao$1$1.
	 *
	 * @param owner the owner
	 */
	SkinTemplateDao$1$1( final SkinTemplateDao$1 owner ) {
		this.owner = owner;
	}

    @Override
	public boolean doTask() {
    	// 下载图片
		SkinTemplateDao.dealDownloadImage( owner.url, owner.filePath + File.separator + owner.fileName );
    	// Counted once the download call returns, whatever its outcome, and before the completion
    	// check, so that check sees the new count.
    	SkinTemplateDao.mHasDownloadImageCounts ++;
		SkinTemplateDao.doAfterDownloadAndTemplateCreated(owner.context);
		return super.doTask();
	}
}
