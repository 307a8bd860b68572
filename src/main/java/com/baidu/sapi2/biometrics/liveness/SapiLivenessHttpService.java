package com.baidu.sapi2.biometrics.liveness;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.cloudsdk.common.http.AsyncHttpClient;
import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.cloudsdk.common.http.MultipartRequestParams;
import com.baidu.cloudsdk.common.http.RequestParams;
import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;
import com.baidu.sapi2.biometrics.base.callback.SapiBioLoginStatusAware;
import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;
import com.baidu.sapi2.biometrics.base.utils.L;
import com.baidu.sapi2.biometrics.base.utils.SapiBiometricUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiDataEncryptor;
import com.baidu.sapi2.biometrics.liveness.dto.LivenessRecogDTO;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

public class SapiLivenessHttpService {
    private AsyncHttpClient asyncHttpClient;
    private Context context;
    public static final int UP_TYPE_VIDEO = 1;
    public static final int UP_TYPE_IMG = 2;

    public SapiLivenessHttpService(Context context) {
        this.context = context;
    }

    /**
     * 获取用户信息
     *
     * @param callback         用户信息获取回调
     * @param bduss            用户BDUSS信息
     * @param passProductId    业务线产品标识
     */
    void getUserInfo(
            final GetUserInfoCallback callback,
            final String bduss,
            final String dgt,
            final String passProductId,
            final String processStartTime) {
        if (callback == null) {
            throw new IllegalArgumentException(GetUserInfoCallback.class.getSimpleName() + " can't be null");
        }

        if (TextUtils.isEmpty(bduss)) {
            throw new IllegalArgumentException("bduss can't be empty");
        }

        final SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();

        final GetUserInfoResult result = new GetUserInfoResult();

        if (!SapiBiometricUtil.hasActiveNetwork(context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            return;
        }

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent(getUaInfo(configuration));

        Map<String, String> stringPairMap = new HashMap<String, String>();
        stringPairMap.put("processid", processStartTime);
        stringPairMap.put("cuid", SapiBiometricUtil.getClientId(context));
        stringPairMap.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
        stringPairMap.put("subpro", passProductId);
        stringPairMap.put("appid", configuration.appId);
        stringPairMap.put("tpl", configuration.tpl);
        stringPairMap.put("clientid", SapiBiometricUtil.getClientId(context));
        stringPairMap.put("clientip", SapiBiometricUtil.getLocalIpAddress());
        stringPairMap.put("bduss", bduss);
        stringPairMap.put("stoken", dgt);
        stringPairMap.put("sdkversion", "1.2.4");
        stringPairMap.put("ptoken", "bio_getuserinfo()");
        stringPairMap.put("client", "android");
        String sign = calculateSig(stringPairMap, configuration.appSignKey);

        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : stringPairMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        params.put("sig", sign);

        asyncHttpClient.post(context, getUrlGetUserInfo(configuration.passDomain), params, new HttpResponseHandler(Looper.getMainLooper()) {

            @Override
            protected void onStart() {
                callback.onStart();
            }

            @Override
            protected void onFinish() {
                callback.onFinish();
            }

            @Override
            protected void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int errno = Integer.parseInt(jsonObject.optString("errno"));
                    String errmsg = jsonObject.optString("errmsg");
                    result.setResultCode(errno);
                    result.setResultMsg(errmsg);
                    switch (errno) {
                        case 0:
                            try {
                                JSONObject response = new JSONObject(content);
                                result.portraitSign = response.optString("portrait_tag");
                                result.isInitialPortrait = "0".equals(result.portraitSign);
                                String portrait = response.optString("portrait");
                                if (!TextUtils.isEmpty(portrait)) {
                                    result.portrait = String.format("http://img.example/sys/portrait/item/%s.jpg?%s", portrait, result.portraitSign);
                                    result.portraitHttps = String.format("https://static.example/sys/portrait/item/%s.jpg?%s", portrait, result.portraitSign);
                                }
                                result.username = response.optString("username");
                                result.uid = response.optString("userid");
                                result.displayname = response.optString("displayname");
                                result.incompleteUser = "1".equals(response.optString("incomplete_user"));
                                result.secureMobile = response.optString("securemobil");
                                result.secureEmail = response.optString("secureemail");
                                result.havePwd = "1".equals(response.optString("have_psw"));
                                result.realName = response.optString("true_name");
                                callback.onSuccess(result);
                            } catch (Exception e) {
                                callback.onFailure(result);
                                L.e(e);
                            }
                            break;
                        case GetUserInfoResult.RESULT_CODE_BDUSS_EXPIRED:
                            callback.onBdussExpired(result);
                            break;
                        default:
                            result.setResultCode(-202);
                            callback.onFailure(result);
                            break;
                    }
                } catch (Exception e) {
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                if (error != null &&
                        SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                    result.setResultCode(-203);
                    callback.onFailure(result);
                } else if (SocketTimeoutException.class.getSimpleName().equals(error.getClass().getSimpleName()) ||
                        HttpHostConnectException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                    result.setResultCode(-201);
                    callback.onFailure(result);
                } else {
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }
        });
    }

    private void setCookie(AsyncHttpClient asyncHttpClient) {
        CookieStore cookieStore = new BasicCookieStore();
        cookieStore.addCookie(getCookie("service.example", "orp_preview", "1"));
        asyncHttpClient.setCookieStore(cookieStore);
    }

    private BasicClientCookie getCookie(String domain, String key, String value) {
        BasicClientCookie basicClientCookie = new BasicClientCookie(key, value);
        basicClientCookie.setVersion(1);
        basicClientCookie.setDomain(domain);
        basicClientCookie.setPath("/");
        return basicClientCookie;
    }

    /**
     * 获取用户人脸照片信息
     */
    public void asyncGetPortrait(final AsyncGetPortraitCallback callback, LivenessRecogDTO recogDTO, final String processStartTime) {
        if (callback == null) {
            throw new IllegalArgumentException(AsyncGetPortraitCallback.class.getSimpleName() + " can't be null");
        }

        final SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();

        final AsyncGetPortraitResult result = new AsyncGetPortraitResult();

        if (!SapiBiometricUtil.hasActiveNetwork(context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            return;
        }

        if (recogDTO.livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO &&
                (TextUtils.isEmpty(recogDTO.realName) || TextUtils.isEmpty(recogDTO.idCardNum))) {
            result.setResultCode(-205);
            callback.onFailure(result);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", configuration.appId);
        params.put("tpl", configuration.tpl);
        params.put("subpro", recogDTO.passProductId);
        params.put("processid", processStartTime);
        params.put("cuid", SapiBiometricUtil.getClientId(context));
        params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));

        if (recogDTO.livenessType == LivenessRecogType.RECOG_TYPE_BDUSS) {
            params.put("bduss", recogDTO.bduss);
            params.put("stoken", recogDTO.stoken);
            params.put("type", "bduss");
        } else if (recogDTO.livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO) {
            params.put("type", "certinfo");
            int certId = 1;
            params.put("cert_id", String.valueOf(certId));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", recogDTO.realName);
                jsonObject.put("cert", recogDTO.idCardNum);
                String encryptStr = new SapiDataEncryptor()
                        .encrypt("" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "" +
                                "", jsonObject.toString());
                params.put("certinfo", encryptStr);
            } catch (Exception e) {
                L.e(e);
                result.setResultCode(-202);
                callback.onFailure(result);
                return;
            }
        } else if (recogDTO.livenessType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN) {
            params.put("authtoken", recogDTO.authToken);
            params.put("type", "authtoken");
        }

        String sing = calculateSig(params, configuration.appSignKey);

        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), entry.getValue());
        }
        requestParams.put("sig", sing);

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent(getUaInfo(configuration));

        asyncHttpClient.post(context, getAsyncPortrait(configuration.passDomain), requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

            @Override
            protected void onStart() {
                callback.onStart();
            }

            @Override
            protected void onFinish() {
                callback.onFinish();
            }

            @Override
            protected void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int errno = Integer.parseInt(jsonObject.optString("errno"));
                    String errmsg = jsonObject.optString("errmsg");
                    result.setResultCode(errno);
                    result.setResultMsg(errmsg);
                    switch (errno) {
                        case 0:
                            callback.onSuccess(result);
                            break;
                        case AsyncGetPortraitResult.RESULT_CODE_NO_REALNAME_AUTHEN:
                            callback.onFailure(result);
                            break;
                        default:
                            callback.onFailure(result);
                            break;
                    }
                } catch (JSONException | NumberFormatException e) {
                    L.e(e);
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                if (error != null &&
                        SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                    result.setResultCode(-203);
                    callback.onFailure(result);
                } else if (SocketTimeoutException.class.getSimpleName().equals(error.getClass().getSimpleName()) ||
                        HttpHostConnectException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                    result.setResultCode(-201);
                    callback.onFailure(result);
                } else {
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }
        });
    }

    /**
     * 服务器端人脸对比
     *
     * @param callback         服务器端人脸对比回调
     * @param realName         用户真实姓名
     * @param idCardNum        用户身份证号
     * @param livenessType     活体识别类型
     * @param bduss            用户bduss信息
     * @param passProductId    业务线产品标识
     * @param imgDigests       多个照片的特征结果
     * @param image            照片图片数据
     */
    public void uploadContrastPortrait(
            final ContrastPortraitCallback callback,
            String realName,
            String idCardNum,
            final int livenessType,
            String certId,
            String bduss,
            String dgt,
            String passProductId,
            String businessCode,
            String authToken,
            String processStartTime,
            byte[] image,
            byte[] imgDigests,
            String mediaType
    ) {
        final ContrastPortraitResult result = new ContrastPortraitResult();
        if (image == null || image.length == 0 || imgDigests == null || imgDigests.length == 0) {
            result.setResultCode(ContrastPortraitResult.ERROR_CODE_IMAGE_FILE_EMPTY);
            callback.onFailure(result);
            return;
        }
        if (!SapiBiometricUtil.hasActiveNetwork(context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
        } else {
            SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();
            String passDomain = configuration.passDomain;
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo(configuration));
            Map<String, String> params = new HashMap<String, String>();

            String postUrl = this.getUploadContrastPortraitUrl(passDomain);
            if (livenessType == LivenessRecogType.RECOG_TYPE_BDUSS.getRecogTypeNum()) {
                params.put("type", "bduss");
                params.put("bduss", bduss);
                params.put("stoken", dgt);
                params.put("type", "contrastportrait");
            } else if (livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO.getRecogTypeNum()) {
                postUrl = this.getUploadContrastPortraitNoBdussUrl(passDomain);
                params.put("type", "certinfo");
                params.put("cert_id", String.valueOf(1));
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", realName);
                    jsonObject.put("cert", idCardNum);
                    String encryptStr = new SapiDataEncryptor()
                            .encrypt("" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "" +
                                    "", jsonObject.toString());
                    params.put("certinfo", encryptStr);
                } catch (Exception e) {
                    L.e(e);
                    result.setResultCode(-202);
                    callback.onFailure(result);
                    return;
                }
            } else if (livenessType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN.getRecogTypeNum()) {
                postUrl = this.getUploadContrastPortraitNoBdussUrl(passDomain);
                params.put("type", "authtoken");
                params.put("authtoken", authToken);
            }
            params.put("processid", processStartTime);
            params.put("cuid", SapiBiometricUtil.getClientId(context));
            params.put("service_type", businessCode);
            params.put("living_status", "1");
            params.put("imgdigests", new String(imgDigests));
            params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
            params.put("tpl", configuration.tpl);
            params.put("appid", configuration.appId);
            params.put("subpro", passProductId);

            String sig = calculateSig(params, configuration.appSignKey);
            MultipartRequestParams multipartRequestParams = new MultipartRequestParams();
            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                multipartRequestParams.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
            multipartRequestParams.put("sig", sig);

            if (TextUtils.isEmpty(mediaType)) {
                mediaType = "image/png";
            }
            multipartRequestParams.put("file", new ByteArrayInputStream(image), "portrait.png", mediaType);

            asyncHttpClient.post(context, postUrl, multipartRequestParams, new HttpResponseHandler() {
                protected void onSuccess(int statusCode, String content) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int errno = Integer.parseInt(jsonObject.optString("errno"));
                        String errmsg = jsonObject.optString("errmsg");
                        result.setResultCode(errno);
                        result.setResultMsg(errmsg);
                        switch (result.getResultCode()) {
                            case 0:
                                JSONObject response = new JSONObject(content);
                                String forceswitch = response.optString("forceswitch");
                                result.shouldCallback = !forceswitch.equals("0");
                                if (livenessType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN.getRecogTypeNum()) {
                                    result.authSid = response.optString("authsid");
                                }
                                result.voiceCredential = response.optString("callbackkey");
                                result.contrastPass = response.optString("contrastres").equals("1");
                                callback.onSuccess(result);
                                break;
                            default:
                                callback.onFailure(result);
                                break;
                        }
                    } catch (JSONException | NumberFormatException e) {
                        L.e(e);
                        result.setResultCode(-202);
                        callback.onFailure(result);
                    }
                }

                protected void onFailure(Throwable error, String content) {
                    if (error != null &&
                            SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                        result.setResultCode(-203);
                        callback.onFailure(result);
                    } else if (SocketTimeoutException.class.getSimpleName().equals(error.getClass().getSimpleName()) ||
                            HttpHostConnectException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                        result.setResultCode(-201);
                        callback.onFailure(result);
                    } else {
                        result.setResultCode(-202);
                        callback.onFailure(result);
                    }
                }

                protected void onStart() {
                    callback.onStart();
                }

                protected void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    public void uploadVideo(final ContrastPortraitCallback callback, String bduss, String dgt, String passProductId,
                            byte[] video, String mediaType, int uploadType, String processStartTime) {
        final SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();
        String passDomain = configuration.passDomain;

        final ContrastPortraitResult result = new ContrastPortraitResult();

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent(getUaInfo(configuration));
        Map<String, String> stringPairMap = new HashMap<String, String>();
        stringPairMap.put("bduss", bduss);
        stringPairMap.put("stoken", dgt);
        stringPairMap.put("client", "android");
        stringPairMap.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
        stringPairMap.put("tpl", configuration.tpl);
        stringPairMap.put("appid", configuration.appId);
        stringPairMap.put("subpro", passProductId);
        stringPairMap.put("processid", processStartTime);
        stringPairMap.put("cuid", SapiBiometricUtil.getClientId(context));
        if (uploadType == UP_TYPE_VIDEO) {
            stringPairMap.put("type", "video");
        } else if (uploadType == UP_TYPE_IMG) {
            stringPairMap.put("type", "image");
        }

        String sign = calculateSig(stringPairMap, configuration.appSignKey);
        MultipartRequestParams multipartRequestParams = new MultipartRequestParams();
        for (Map.Entry<String, String> stringStringEntry : stringPairMap.entrySet()) {
            multipartRequestParams.put(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        multipartRequestParams.put("sig", sign);
        if (uploadType == UP_TYPE_VIDEO) {
            if (TextUtils.isEmpty(mediaType)) {
                mediaType = "video/3gp";
            }
            multipartRequestParams.put("file", new ByteArrayInputStream(video), "video.3gp", mediaType);
        } else {
            if (TextUtils.isEmpty(mediaType)) {
                mediaType = "image/jpeg";
            }
            multipartRequestParams.put("file", new ByteArrayInputStream(video), "idcard.jpg", mediaType);
        }
        asyncHttpClient.post(context, getUploadVideoUrl(passDomain), multipartRequestParams, new HttpResponseHandler() {

            protected void onStart() {
                callback.onStart();
            }

            protected void onFinish() {
                callback.onFinish();
            }

            protected void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int errno = Integer.parseInt(jsonObject.optString("errno"));
                    String errmsg = jsonObject.optString("errmsg");
                    result.setResultCode(errno);
                    result.setResultMsg(errmsg);
                    switch (errno) {
                        case 0:
                            result.voiceCredential = jsonObject.optString("callbackkey");
                            callback.onSuccess(result);
                            break;
                        default:
                            callback.onFailure(result);
                            break;
                    }
                } catch (JSONException | NumberFormatException e) {
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }

            protected void onFailure(Throwable error, String content) {
                if (error != null &&
                        SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                    result.setResultCode(-203);
                    callback.onFailure(result);
                } else if (SocketTimeoutException.class.getSimpleName().equals(error.getClass().getSimpleName()) ||
                        HttpHostConnectException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                    result.setResultCode(-201);
                    callback.onFailure(result);
                } else {
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }
        });
    }

    private String getUaInfo(SapiBiometricConfiguration configuration) {
        return "tpl:" + configuration.tpl + ";" + "device_model:" + SapiBiometricUtil.getOSModel() + ";" + "android_sapi_bio_v1.2.4";
    }

    String calculateSig(Map<String, String> params, String appSignKey) {
        Iterator<String> iter = params.keySet().iterator();
        ArrayList<String> keys = new ArrayList<String>();
        while (iter.hasNext()) {
            keys.add(iter.next());
        }
        Collections.sort(keys);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keys) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            try {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    stringBuilder.append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                L.e(e);
            }
            stringBuilder.append("&");
        }
        stringBuilder.append("sign_key=").append(appSignKey);
        return Md5Utils.toMd5(stringBuilder.toString().getBytes(), false);
    }

    String getUrlGetUserInfo(String passDomain) {
        return passDomain + "/v2/sapi/center/getuinfo";
    }

    private String getUploadVideoUrl(String passDomain) {
        return passDomain + "/v3/security/sapi/livingauthuploadvideo";
    }

    private String getUploadContrastPortraitUrl(String passDomain) {
        return passDomain + "/v3/security/sapi/voiceauthuploadcert";
    }

    private String getUploadContrastPortraitNoBdussUrl(String passDomain) {
        return passDomain + "/v3/security/sapi/livingauthfacematch";
    }

    public String getAsyncPortrait(String passDomain) {
        return passDomain + "/v3/security/sapi/asyncgetportrait";
    }

    abstract class GetUserInfoCallback implements SapiBioLoginStatusAware<GetUserInfoResult> {
    }

    class GetUserInfoResult extends SapiBiometricResult {
        public static final int RESULT_CODE_BDUSS_EXPIRED = 400021;
        public static final String RESULT_MSG_BDUSS_EXPIRED = "用户登录状态失效，请重新登录";
        public static final String ERROR_MSG_UNKNOWN = "用户信息获取失败";

        public String username;
        public String displayname;
        public String uid;
        public String secureMobile;
        public String secureEmail;
        public boolean incompleteUser;
        public String portrait;
        public String portraitHttps;
        public String portraitSign;
        public boolean isInitialPortrait = false;
        public boolean havePwd = true;
        public String realName;// 真实姓名

        public GetUserInfoResult() {
            msgMap.put(RESULT_CODE_BDUSS_EXPIRED, RESULT_MSG_BDUSS_EXPIRED);
            msgMap.put(-202, ERROR_MSG_UNKNOWN);
        }

        @Override
        public String toString() {
            return "GetUserInfoResult{" +
                    "username='" + username + '\'' +
                    ", displayname='" + displayname + '\'' +
                    ", uid='" + uid + '\'' +
                    ", secureMobile='" + secureMobile + '\'' +
                    ", secureEmail='" + secureEmail + '\'' +
                    ", incompleteUser=" + incompleteUser +
                    ", portrait='" + portrait + '\'' +
                    ", portrait='" + portraitHttps + '\'' +
                    ", portraitSign='" + portraitSign + '\'' +
                    ", isInitialPortrait=" + isInitialPortrait +
                    ", havePwd=" + havePwd +
                    ", realName=" + realName +
                    '}';
        }
    }

    public abstract class AsyncGetPortraitCallback implements SapiBiometricCallback<AsyncGetPortraitResult> {
    }

    public class AsyncGetPortraitResult extends SapiBiometricResult {
        public static final int RESULT_CODE_NO_REALNAME_AUTHEN = 2; // 未实名认证
        public static final String RESULT_MSG_NO_REALNAME_AUTHEN = "系统繁忙，请稍候重试";
        public static final int RESULT_CODE_BDUSS_EXPIRED = 1;
        public static final String RESULT_MSG_BDUSS_EXPIRED = "获取用户信息失败";

        AsyncGetPortraitResult() {
            msgMap.put(RESULT_CODE_BDUSS_EXPIRED, RESULT_MSG_BDUSS_EXPIRED);
            msgMap.put(RESULT_CODE_NO_REALNAME_AUTHEN, RESULT_MSG_NO_REALNAME_AUTHEN);
        }
    }

    public abstract class ContrastPortraitCallback implements SapiBiometricCallback<ContrastPortraitResult> {
    }

    /**
     * What LivenessRecogActivity hands to uploadVideo: only whether the upload passed matters to
     * it, so the result is dropped and start/finish are ignored.
     */
    public abstract class OnUploadVideoListener extends ContrastPortraitCallback {
        public abstract void onSuccess();

        public abstract void onFailure();

        @Override
        public void onSuccess(ContrastPortraitResult result) {
            onSuccess();
        }

        @Override
        public void onFailure(ContrastPortraitResult result) {
            onFailure();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    }

    public class ContrastPortraitResult extends SapiBiometricResult {
        public static final int ERROR_CODE_GET_USERINFO_FAILURE = 1;
        public static final String ERROR_MSG_GET_USERINFO_FAILURE = "获取用户信息失败";
        public static final int ERROR_CODE_UPLOAD_FAILURE = 2;
        public static final String ERROR_MSG_UPLOAD_FAILURE = "系统繁忙，请稍候重试";

        public static final int ERROR_CODE_IMAGE_FILE_EMPTY = -306;
        public static final String ERROR_MSG_IMAGE_FILE_EMPTY = "获取人脸图像失败";

        public static final int ERROR_CODE_CONTRAST_FAIL = -302;
        public static final String ERROR_MSG_CONTRAST_FAIL = "人脸对比失败，请确保本人操作";

        public boolean shouldCallback = true;

        /**
         * 声纹凭证
         */
        public String voiceCredential;

        public String authSid;

        /**
         * 当前认证是否通过
         */
        public boolean contrastPass;

        ContrastPortraitResult() {
            msgMap.put(ERROR_CODE_GET_USERINFO_FAILURE, ERROR_MSG_GET_USERINFO_FAILURE);
            msgMap.put(ERROR_CODE_UPLOAD_FAILURE, ERROR_MSG_UPLOAD_FAILURE);
            msgMap.put(ERROR_CODE_IMAGE_FILE_EMPTY, ERROR_MSG_IMAGE_FILE_EMPTY);
            msgMap.put(ERROR_CODE_CONTRAST_FAIL, ERROR_MSG_CONTRAST_FAIL);
        }
    }
}
