/*
 * Worker-thread step of the upload chain: it builds the zip, uploads it, clears the upload
 * directory and stores the feedback number as the only result for ResultCallbackTask.
 */
package com.baidu.searchbox.feedback.onekey.upload;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

/** 
 * 用于一键上传过程中
 * 阻塞式获得 反馈单号
 */
class UploadTask extends Task {
    final UploadManager manager;

    UploadTask(UploadManager uploadManager, RunningStatus runningStatus) {
        super(runningStatus);
        this.manager = uploadManager;
    }

    @Override
    public TaskResult onExecute(TaskResult result) { 
        // 反馈结果
        String feedbackNo = "";
        
        // 1. 生成压缩包
        // 2. 上传压缩包
        try { 
            // If zipping fails, nothing is uploaded or cleaned up and feedbackNo stays "".
            if (manager.generateZipFile()) { 
                feedbackNo = manager.uploadZip();

                // 3. remove all
                manager.cleanUploadDir();
            }
         
        } catch (Exception e) { 
            // The directory is still cleared after an exception, so partial files from this
            // attempt do not remain.
            e.printStackTrace();

            // 3. remove all
            manager.cleanUploadDir();
        } 

        // The result holds a single entry, which is "" when no number was obtained.
        result.setResults(new Object[] {feedbackNo});
        return result;
    }
}
