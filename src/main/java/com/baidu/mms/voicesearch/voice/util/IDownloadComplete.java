package com.baidu.mms.voicesearch.voice.util;

import com.android.volley.Response;

import java.io.File;

/**
 * Told when a file download has finished, with the directory and the name of the saved file. The
 * download request delivers the saved file's full path, which is split here.
 */
public interface IDownloadComplete extends Response.Listener<String> {

    void complete(String downloadPath, String downloadName);

    @Override
    default void onResponse(String savedFilePath) {
        File file = new File(savedFilePath != null ? savedFilePath : "");
        complete(file.getParent(), file.getName());
    }
}
