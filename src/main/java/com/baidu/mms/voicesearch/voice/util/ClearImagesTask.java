/*
 * Background task that SkinManager queues on the work thread after an inner template update;
 * running it calls SkinTemplateDao.clearRedundantImages with the context it was given.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.voice.bean.dao.SkinTemplateDao;

class ClearImagesTask extends BaseTask {
   final SkinManager manager;
   final Context context;

   ClearImagesTask(SkinManager skinManager,Context context) {
       this.manager = skinManager;
       this.context = context;
   }
    @Override
   public boolean doTask() {
       SkinTemplateDao.clearRedundantImages(context);
       return false;
   }
}
