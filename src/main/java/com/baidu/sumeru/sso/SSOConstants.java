/*
 * Holds the endpoint URLs and the query parameter names used by the SSO requests. The URLs are
 * mutable statics computed from OPENAPI_HOST when the class loads. Assigning a new host does not
 * change them until initParams runs, which recomputes each derived URL from the current host.
 * Parameter names and fixed values are final.
 */
package com.baidu.sumeru.sso;

/**
 * 此类中封装百度授权登录的步骤
 *
 */
public final class SSOConstants {
    
    /**
     * Base for every URL below. It ends with '/', so the oauth paths are appended without a
     * leading slash. To point all URLs at another host, change this field and then call
     * initParams.
     */
    public static String OPENAPI_HOST = "https://openapi.baidu.com/";
    /**
     * 获取Authorization Code的URL
     */
    public static String OPENAPI_AUTHORIZE_URL = OPENAPI_HOST+ "oauth/2.0/authorize";
    
    /**
     * 获取Authorization Code的URL
     */
    public static String OPENAPI_AUTHORIZE_NATIVE_URL = OPENAPI_AUTHORIZE_URL+ "/native";
    
    /**
     * 认证成功重定向URL
     */
    public static String OPENAPI_SUCCESS_URL = OPENAPI_HOST + "oauth/2.0/login_success";
    
    /**
     * 认证失败重定向URL
     */
    public static String OPENAPI_ERROR_URL = OPENAPI_HOST + "oauth/2.0/error";
    
    /**
     * 获取Token的URL
     */
    public static String OPENAPI_TOKEN_URL = OPENAPI_HOST + "oauth/2.0/token";

    /**
     * 获取用户信息
     */
    public static String OPENAPI_GETINFO_URL = OPENAPI_HOST + "autologin/info";

    /**
     * 获取Access Token的URL
     */
    public static String TOKEN_URL = OPENAPI_HOST + "/social/oauth/2.0/token";

    /**
     * 获取code的URL
     */
    public static String RECEIVER_URL = OPENAPI_HOST + "/social/oauth/2.0/receiver";

    /**
     * 认证成功重定向URL
     */
    public static String SUCCESS_URL = OPENAPI_HOST + "/social/oauth/2.0/login_success";
    
    /**
     * 认证失败重定向URL
     */
    public static String ERROR_URL = OPENAPI_HOST + "/social/oauth/2.0/error";
    
    /**
     * 请求的OAuth参数
     */
    public static final String PARAM_RESPONSE_TYPE = "response_type";
    
    /**
     * Value paired with PARAM_RESPONSE_TYPE when the token response type is requested.
     */
    public static final String TOKEN_RESPONSE_TYPE = "token";
    
    /**
     * Query names that NativeAuthUrlListener and TokenUrlListener use when building their request
     * URLs.
     */
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_SCOPE = "scope";
    
    public static final String PARAM_CLIENT_TYPE = "client_type";
    
    /**
     * 默认客户端类型
     */
    public static final String ANDROID_CLIENT_TYPE = "android";

    public static final String PARAM_DISPLAY = "display";
    
    public static final String MOBILE_DISPLAY = "mobile";
    
    public static final String PARAM_PID = "pid";
    
    
    public static final String PARAM_ACTIVITY_STATE_FLAG = "activity_state_flag";
    
    /**
     * MediaToken参数
     */
    public static final String PARAM_MEDIA_TOKEN = "media_token";
    
    /**
     * OOB_REDIRECT_URI is one value for this parameter.
     */
    public static final String PARAM_REDIRECT_URI = "redirect_uri";

    public static final String PARAM_SECURE = "secure";

    public static final String PARAM_URL = "url";


    /**
     * 请求success、error、accessToken参数
     */
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    
    public static final String PARAM_ACCESS_TOKENS = "access_tokens";
    
    public static final String PARAM_EXPIRES_IN = "expires_in";
    
    public static final String PARAM_STATE = "state";
    
    public static final String PARAM_ERROR = "error";
    
    public static final String PARAM_ERROR_DESCRIPTION = "error_description";
    
    public static final String ERROR_ACCESS_DENIED = "access_denied";
    
    public static final String PARAM_ERROR_CODE = "error_code";
    
    public static final String PARAM_ERROR_MSG = "error_msg";
    
    /**
     * Same text as PARAM_ERROR.
     */
    public static final String PARAM_ERROR_STRING = "error";

    /**
     * 请求MediaToken的参数
     */
    public static final String PARAM_GRANT_TYPE = "grant_type";
    
    /**
     * Grant type value for media token requests; it is the same text as PARAM_MEDIA_TOKEN.
     */
    public static final String MEDIA_TOKEN_GRANT_TYPE = "media_token";
    
    /**
     * Form field that BaiduAutoLogin.getInfo sends together with the bduss.
     */
    public static final String PARAM_APPID = "app_id";
    
    /**
     * Serves both as the sso_hash parameter name and, in TokenUrlListener, as the grant_type
     * value.
     */
    public static final String PARAM_SSOHASH = "sso_hash";
    
    /**
     * Form field name for the session value in BaiduAutoLogin.getInfo; the other requests send
     * that value as a cookie instead.
     */
    public static final String PARAM_BDUSS = "bduss";

    public static final String PARAM_CUA = "cua";
    
    public static final String PARAM_CRD = "crd";
    
    public static final String PARAM_CUT = "cut";
    
    public static final String PARAM_CUID = "cuid";
    
    public static final String PARAM_PG_NAME = "pg_name";
    
    public static final String PARAM_PG_SIGN = "pg_sign";

    /**
     * 请求M接口Query 参数
     */
    public static final String PARAM_MEDIA_TYPE = "media_type";
    
    public static final String PARAM_SOCIAL_UID = "social_uid";
    
    public static final String PARAM_MEDIA_UID = "media_uid";
    
    public static final String PARAM_MEDIA_UNAME = "name";
    
    public static final String PARAM_REQUEST_CODE = "request_code";
    
    public static final String PARAM_SESSION_KEY = "session_key";
    
    public static final String PARAM_SESSION_SECRET = "session_secret";
    
    
    /**
     * URL参数固定值
     * true
     */
    public static final String TRUE = "1";
    
    /**
     * Pairs with TRUE: flags in URLs are sent as "1" and "0" rather than as words.
     */
    public static final String FALSE = "0";
    
    /**
     * 指示授权页面ok到native应用
     */
    public static final String OOB_REDIRECT_URI = "oob";

    /**
     * Recomputes every derived URL from the current OPENAPI_HOST. The order matters, because the
     * native authorize URL is built from the OPENAPI_AUTHORIZE_URL just set. Call it after
     * changing the host and before starting requests, since the listeners read these fields at the
     * moment they build each request.
     */
    public static void initParams(){
        OPENAPI_AUTHORIZE_URL = OPENAPI_HOST + "oauth/2.0/authorize";
        OPENAPI_AUTHORIZE_NATIVE_URL = OPENAPI_AUTHORIZE_URL + "/native";
        OPENAPI_SUCCESS_URL = OPENAPI_HOST + "oauth/2.0/login_success";
        OPENAPI_ERROR_URL = OPENAPI_HOST + "oauth/2.0/error";

        OPENAPI_TOKEN_URL = OPENAPI_HOST + "oauth/2.0/token";

        OPENAPI_GETINFO_URL = OPENAPI_HOST + "autologin/info";

        TOKEN_URL = OPENAPI_HOST + "/social/oauth/2.0/token";

        RECEIVER_URL = OPENAPI_HOST + "/social/oauth/2.0/receiver";

        SUCCESS_URL = OPENAPI_HOST + "/social/oauth/2.0/login_success";

        ERROR_URL = OPENAPI_HOST + "/social/oauth/2.0/error";
    }
}
