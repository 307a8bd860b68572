/*
 * Obtains temporary upload credentials for a thumbnail and a video from a server. requestSts
 * checks that both files exist, builds a signed JSON body whose object names come from the files'
 * MD5 digests, posts it as a form field and parses the returned credentials. Building the body
 * stores both object names in fields, and requestSts copies them into the parsed credentials, so
 * the body must be built before the response is read. getCredentials hands the last parsed
 * credentials to the uploader, and the int result tells each failure apart.
 */
package com.baidu.searchbox.videoupload;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.HashUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.File;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadHttpModule {
    private static final boolean DEBUG = AppRuntime.DEBUG & true;

    /**
     * Last credentials parsed with status 0. It is set before the validity check, so it can hold
     * an incomplete set after a -6 result.
     */
    private StsCredentials credentials = null;
    private String imageObjectName = null;
    private String videoObjectName = null;

    public static class StsCredentials {
        public String accessKey;
        public String secretKey;
        public String token;
        public String host;
        public String endpoint;
        public String bucket;
        public String imgUrl;
        public String mediaUrl;
        public String imageObjectName;
        public String videoObjectName;
    }

    /**
     * Returns 0 on valid credentials, -1 or -2 when the thumbnail or video file is missing, and -3
     * when the body cannot be built, the request throws or is not 200, or the body is empty.
     * Returns -4 or -5 for server status -2 or -1, -7 for a nonzero errno, and -6 for unparsable
     * JSON, missing data, any other status, or credentials that fail isCredentialsValid.
     */
    public int requestSts(String thumbPath, String videoPath) {
        if (!UriPathResolver.isFileExist(thumbPath)) {
            return -1;
        }

        if (!UriPathResolver.isFileExist(videoPath)) {
            return -2;
        }

        String requestBodyStr = buildUploadRequestBody(thumbPath, videoPath);
        if (TextUtils.isEmpty(requestBodyStr)) {
            return -3;
        }

        if (DEBUG) {
            Log.d("VideoUploadHttpModule", "request STS requestBodyStr: " + requestBodyStr);
        }
        String url = UrlProcessor.getInstance(AppContextHolder.getAppContext()).processUrl(SearchBoxConfig.getSprVideoUrl());
        try {
            Response response = DefaultHttpManager.getInstance(AppContextHolder.getAppContext()).newFormBuilder()
                    .url(url).addParam("data", requestBodyStr).cookieCallback(new SearchCookieCallback(false, false))
                    .build().executeSync();
            // A non-200 response is closed here and falls through to -3; a 200 body is read fully
            // by string().
            if (response != null && response.code() == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    String bodyStr = body.string();
                    if (DEBUG) {
                        Log.d("VideoUploadHttpModule", "request STS response: " + bodyStr);
                    }
                    if (!TextUtils.isEmpty(bodyStr)) {
                        try {
                            JSONObject json = new JSONObject(bodyStr);
                            if (json != null && json.optInt("errno") == 0) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    // Only the entry under this key carries the credentials and
                                    // its own status.
                                    JSONObject sts = data.optJSONObject("162");
                                    if (sts != null) {
                                        int status = sts.optInt("status");
                                        if (status == 0) {
                                            StsCredentials credentials = new StsCredentials();
                                            credentials.accessKey = sts.optString("ak");
                                            credentials.secretKey = sts.optString("sk");
                                            credentials.token = sts.optString("token");
                                            credentials.host = sts.optString("host");
                                            credentials.endpoint = sts.optString("endpoint");
                                            credentials.bucket = sts.optString("bucket");
                                            credentials.imgUrl = sts.optString("img_url");
                                            credentials.mediaUrl = sts.optString("media_url");
                                            // The object names come from buildUploadRequestBody,
                                            // so they match the names signed in this same request.
                                            this.credentials = credentials;
                                            this.credentials.imageObjectName = imageObjectName;
                                            this.credentials.videoObjectName = videoObjectName;
                                            if (isCredentialsValid(this.credentials)) {
                                                return 0;
                                            }
                                        } else if (status == -1) {
                                            return -5;
                                        } else if (status == -2) {
                                            return -4;
                                        }
                                    }
                                }
                            } else {
                                return -7;
                            }
                        } catch (JSONException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        }
                        return -6;
                    }
                }
            } else if (response != null && response.body() != null) {
                response.close();
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return -3;
    }

    public StsCredentials getCredentials() {
        return credentials;
    }

    /**
     * Each object name is the encoded user id, then the MD5 of the UrlProcessor uid joined with
     * the file's MD5, then the file's extension. A logged-out user contributes an empty id. The
     * sign is the MD5 of both names followed by a fixed string. Returns null when either file
     * digest is missing or JSON fails, and stores the names in fields for requestSts.
     */
    private String buildUploadRequestBody(String thumbPath, String videoPath) {
        BoxAccountManager accountManager = AccountManager2.getInstance(AppContextHolder.getAppContext());
        String userId = accountManager.isLogin() ? accountManager.getSession("BoxAccount_uid") : "";
        String oid = UidUtils.encodeUid(userId, "baiduuid_");
        String bduid = UrlProcessor.getInstance(AppContextHolder.getAppContext()).getUid();
        String maskPath = "SIGN_SALT_PLACEHOLDER";

        String thumbMd5 = computeFileMd5(thumbPath);
        String videoMd5 = computeFileMd5(videoPath);

        String requestBodyStr = null;
        if (!TextUtils.isEmpty(thumbMd5) && !TextUtils.isEmpty(videoMd5)) {
            String thumbObName = oid + HashUtils.hashBytes("MD5", (bduid + thumbMd5).getBytes(), false) + getSuffix(thumbPath);
            String videoObName = oid + HashUtils.hashBytes("MD5", (bduid + videoMd5).getBytes(), false) + getSuffix(videoPath);

            imageObjectName = thumbObName;
            videoObjectName = videoObName;

            String sign = HashUtils.hashBytes("MD5", (thumbObName + videoObName + maskPath).getBytes(), false);
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("sign", sign);
                requestBody.put("img_obname", thumbObName);
                requestBody.put("media_obname", videoObName);
                requestBodyStr = requestBody.toString();
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return requestBodyStr;
    }

    /**
     * Null for an empty path or a missing file, which makes buildUploadRequestBody return null and
     * requestSts return -3.
     */
    private String computeFileMd5(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.exists()) {
            return HashUtils.hashFile("MD5", file, false);
        }
        return null;
    }

    /**
     * Valid only when the key pair, token, bucket, both URLs and both object names are all
     * non-empty; host and endpoint are not checked.
     */
    private boolean isCredentialsValid(StsCredentials credentials) {
        return credentials != null
                && !TextUtils.isEmpty(credentials.accessKey)
                && !TextUtils.isEmpty(credentials.secretKey)
                && !TextUtils.isEmpty(credentials.bucket)
                && !TextUtils.isEmpty(credentials.token)
                && !TextUtils.isEmpty(credentials.mediaUrl)
                && !TextUtils.isEmpty(credentials.imgUrl)
                && !TextUtils.isEmpty(credentials.imageObjectName)
                && !TextUtils.isEmpty(credentials.videoObjectName);
    }

    /**
     * Returns the path from its last dot, for example ".mp4" for "/sdcard/clip.mp4". A path with
     * no dot, or whose only dot is its first character, gives an empty suffix.
     */
    private String getSuffix(String path) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(".");
            if (index > 0) {
                return path.substring(index);
            }
        }
        return "";
    }
}
