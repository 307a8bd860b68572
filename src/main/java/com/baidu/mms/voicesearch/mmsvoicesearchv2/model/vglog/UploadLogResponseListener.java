/*
 * Volley callbacks for a VgLogManager upload that hand the outcome back to the manager as tasks on
 * the work thread. Success posts a ResponseSuccessTask, which deletes the sent rows, and failure
 * posts a ResponseErrorTask. Either task clears the manager's uploading flag, which doUpload sets
 * after starting the request and checks to block overlapping uploads.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import com.android.volley.VolleyError;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.List;

import org.json.JSONObject;

class UploadLogResponseListener extends UploadLogListener {
    final VgLogManager manager;
    /**
     * Ids of the uploaded rows. doUpload passes its id list here, so deleteLogs receives Integer
     * ids.
     */
    final List logs;

    UploadLogResponseListener(VgLogManager manager, List ids, List logs) {
        super(ids);
        this.manager = manager;
        this.logs = logs;
    }

    @Override
    public void onResponse(Object response) {
        onSuccess((JSONObject) response);
    }

    @Override
    public void onSuccess(JSONObject response) {
        AppLogger.verbose(VgLogManager.TAG, "UploadLogResponseListener finish");
        // The database delete and the flag reset run through the dispatcher rather than on the
        // callback thread, the same route doUpload itself takes.
        TaskDispatcher.getInstance().sendOnWorkThread(new ResponseSuccessTask(this));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogger.verbose(VgLogManager.TAG, "UploadLogResponseListener onErrorResponse : " + error);
        TaskDispatcher.getInstance().sendOnWorkThread(new ResponseErrorTask(this));
    }
}
