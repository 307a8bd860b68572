package com.baidu.searchbox.feedback.onekey;

/**
 * str is the upload result. OnekeyUploadActivity treats null, empty or "0" as failure.
 */
public interface UploadCallback {
    void onResult(String str);
}
