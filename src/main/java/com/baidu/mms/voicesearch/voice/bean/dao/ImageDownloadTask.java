/*
 * Runs on a worker thread after a download response arrives. It saves the image from the
 * listener's URL to filePath/fileName, then adds one to SkinTemplateDao's download count, then
 * runs the shared post-download step.
 */
package com.baidu.mms.voicesearch.voice.bean.dao;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

import java.io.File;

//在工作线程下载图片
class ImageDownloadTask extends BaseTask{
	/**  Owner. */
	final ImageDownloadResponseListener owner;

	/**
	 * Instantiates a new image download task.
	 *
	 * @param owner the owner
	 */
	ImageDownloadTask( final ImageDownloadResponseListener owner ) {
		this.owner = owner;
	}

    @Override
	public boolean doTask() {
    	// 下载图片
		SkinTemplateDao.dealDownloadImage( owner.url, owner.filePath + File.separator + owner.fileName );
    	// The count is raised only after the save, so the follow-up call below sees this image as
    	// already counted.
    	SkinTemplateDao.mHasDownloadImageCounts ++;
		SkinTemplateDao.doAfterDownloadAndTemplateCreated(owner.context);
		return super.doTask();
	}
}
