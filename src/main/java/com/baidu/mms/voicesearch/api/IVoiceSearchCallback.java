package com.baidu.mms.voicesearch.api;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location.LocationCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * 相关回调
 */

public interface IVoiceSearchCallback {
    /**
     * 输入法动作回调
     * @param action
     */
    void onInputMethodExecute(String action);
    /**
     * 第三方业务的回调
     */
    interface IThirdPartSearchCallBack {
        //不支持这个业务
        int STATUS_CODE_NOT_SUPPORT = -1;
        //可以正常执行
        int STATUS_CODE_SUCCESS = 0;
        //尚未安装
        int STATUS_CODE_NOT_INSTALL = -2;
        /**
         * startThirdEntryVoiceSearch stores this callback in the voice search session, and does
         * nothing at all when it is null. The boolean result is separate from the STATUS_CODE
         * values above.
         */
        boolean executeThirdSearch(Context context, List<String> sids, String jsonStr);
    }

    /**
     * 执行直达搜索
     * @param context
     * @param jsonObject
     */
    boolean executeDirectSearch(Context context, JSONObject jsonObject);

    /**
     * 跳转wise搜索页
     * @param context
     * @param sids
     * @param searchBean
     * @param extraBundle
     */
    boolean executeWiseSearch(Context context,List<String> sids, JSONObject searchBean,Bundle extraBundle);

    /**
     * 皮肤适配
     * @param context
     * @return
     */
    int getSkinId(Context context);

    /**
     * 关闭TTS
     */
    void closeTTS();

    /**
     * 返回公用参数
     */
    String getCommonParams();


    /**
     * 添加统计日志
     * @param eventPrefix
     * @param params
     */
    void addUserEventLog(Context context, String eventPrefix, List<String> params);

    /**
     * 设置Cookie
     * @param domin
     */
    void setWebviewCookies(Context context, String domin, String url);

    /**
     * 加载html文本
     * @param baseUrl 地址
     * @param html html文本
     * @param mimeType
     */
    public void loadDataWithBaseUrl(Context context, String baseUrl, String html, String mimeType);

    /**
     * 生成对应的wise url
     * @param word
     */
    String getWiseUrl(Context context, String word);

    /**
     * The method returns void, so the location reaches the caller only through callback.
     */
    void requestLocationInfo(boolean readCache, String from, LocationCallback callback);

    /**
     * 本地打标dumi
     * @param id
     */
    void openDumi(Context context, String id);

    /**
     * 申请创建快捷方式
     * @param context
     */
    void createShortcut(Context context);
}
