/*
 * Reports download errors to the statistics service. Callers build an ErrorReport, usually through
 * create, and pass it to reportError. reportError copies each present field into a JSON object and
 * sends it as one event. Empty strings and null codes are dropped at both steps, so an absent
 * value and an empty one look the same in the event.
 */
package com.baidu.searchbox.video.download;

import android.text.TextUtils;

import com.baidu.searchbox.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * video统计
 */

public final class VideoDownloadStats {

    /**
     * Plain holder for one error's details; fields start null, and create fills only the non-empty
     * strings and non-null codes.
     */
    public static class ErrorReport {

        private String requestUrl; //接口api
        private String episodeId;  //后台返回集id
        private String format; //清晰度
        private String errorField; //错误字段
        private String errorValue; //错误字段对应值
        private String jsonStr; //json数据
        /**
         * Codes are boxed Integers so that null can mean no code, which differs from a code of
         * zero.
         */
        private Integer cErrorCode = null; //客户端的错误码
        private Integer sErrorCode = null; //服务端的错误码
        private String errorMsg;

        /**
         * Skips empty strings and null codes and leaves those fields null; for example,
         * create(url, "", null, ...) sets requestUrl but leaves episodeId and format null.
         */
        public static ErrorReport create(String api, String eid, String format, String field, String errorValue,
                String jsonStr, Integer cErrorCode, Integer sErrorCode, String msg) {
            ErrorReport errorReport = new ErrorReport();
            if (!TextUtils.isEmpty(api))
                errorReport.setRequestUrl(api);
            if (!TextUtils.isEmpty(eid))
                errorReport.setEpisodeId(eid);
            if (!TextUtils.isEmpty(format))
                errorReport.setFormat(format);
            if (!TextUtils.isEmpty(field))
                errorReport.setErrorField(field);
            if (!TextUtils.isEmpty(errorValue))
                errorReport.setErrorValue(errorValue);
            if (!TextUtils.isEmpty(jsonStr))
                errorReport.setJsonStr(jsonStr);
            if (cErrorCode != null)
                errorReport.setCErrorCode(cErrorCode);
            if (sErrorCode != null)
                errorReport.setSErrorCode(sErrorCode);
            if (!TextUtils.isEmpty(msg))
                errorReport.setErrorMsg(msg);
            return errorReport;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public void setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getErrorField() {
            return errorField;
        }

        public void setErrorField(String errorField) {
            this.errorField = errorField;
        }

        public String getErrorValue() {
            return errorValue;
        }

        public void setErrorValue(String errorValue) {
            this.errorValue = errorValue;
        }

        public String getJsonStr() {
            return jsonStr;
        }

        public void setJsonStr(String jsonStr) {
            this.jsonStr = jsonStr;
        }

        public Integer getCErrorCode() {
            return cErrorCode;
        }

        public void setCErrorCode(Integer cErrorCode) {
            this.cErrorCode = cErrorCode;
        }

        public Integer getSErrorCode() {
            return sErrorCode;
        }

        public void setSErrorCode(Integer sErrorCode) {
            this.sErrorCode = sErrorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        /**
         * Debug text of every field, with unset fields printed as null; reportError builds its
         * payload from the getters instead.
         */
        @Override
        public String toString() {
            return "VideoDownloadGMV{" +
                    "cErrorCode=" + cErrorCode +
                    ", requestUrl='" + requestUrl + '\'' +
                    ", episodeId='" + episodeId + '\'' +
                    ", format='" + format + '\'' +
                    ", errorField='" + errorField + '\'' +
                    ", errorValue='" + errorValue + '\'' +
                    ", jsonStr='" + jsonStr + '\'' +
                    ", sErrorCode=" + sErrorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }

    /**
     * 阻断上报码
     * @param gmv
     */
    public static void reportError(ErrorReport gmv) {
        // A null report is ignored, and nothing is sent.
        if (gmv != null) {
            JSONObject ext = new JSONObject();
            try {
                // Each field is added only when it is non-empty or non-null; the JSON keys are
                // camelCase except episode_id.
                if (!TextUtils.isEmpty(gmv.getRequestUrl()))
                    ext.put("requestUrl", gmv.getRequestUrl());
                if (!TextUtils.isEmpty(gmv.getErrorField())) {
                    ext.put("errorField", gmv.getErrorField());
                }
                if (!TextUtils.isEmpty(gmv.getErrorValue())) {
                    ext.put("errorValue", gmv.getErrorValue());
                }
                if (gmv.getCErrorCode() != null) {
                    ext.put("cErrorCode", gmv.getCErrorCode());
                }
                if (gmv.getSErrorCode() != null) {
                    ext.put("sErrorCode", gmv.getSErrorCode());
                }
                if (!TextUtils.isEmpty(gmv.getErrorMsg())) {
                    ext.put("errorMsg", gmv.getErrorMsg());
                }
                if (!TextUtils.isEmpty(gmv.getJsonStr()))
                    ext.put("jsonStr", gmv.getJsonStr());
                if (!TextUtils.isEmpty(gmv.getEpisodeId()))
                    ext.put("episode_id", gmv.getEpisodeId());
                if (!TextUtils.isEmpty(gmv.getFormat()))
                    ext.put("format", gmv.getFormat());
                // Every report goes out under one fixed event id with the JSON object as payload;
                // if any put throws, the event is not sent.
                StatisticsManager.getInstance().onEvent("0020100258c", ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
