/*
 * Holds the state of a voice search in one shared instance: recognized text, query, extra
 * parameters, a third-party callback, a session id, status, progress, a cancelled flag and a
 * location result. Callers reach it through getInstance and use its plain getters and setters.
 * Values persist across searches until a setter replaces them.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.text.TextUtils;

import com.baidu.mms.voicesearch.api.IVoiceSearchCallback;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location.LocationInfo;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;

import java.util.HashMap;

/**
 * 语音模块数据的交互的动态类
 */
public class VoiceSearchSession {
    /**
     * Created lazily by getInstance; no code here clears it.
     */
    private static VoiceSearchSession instance = null;
    private String text = "";
    private String query = "";
    private HashMap<String, String> params = new HashMap<>();
    private IVoiceSearchCallback.IThirdPartSearchCallBack thirdPartCallback;
    private String sessionId = "";
    private int status = 0;
    private LocationInfo resultModel;

    private int progress = 0;
    private boolean cancelled = false;

    private VoiceSearchSession() {

    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, under the lock,
     * stops two threads that both saw null from each creating a session.
     */
    public static VoiceSearchSession getInstance() {
        if (instance == null) {
            synchronized (VoiceSearchSession.class) {
                if (instance == null) {
                    instance = new VoiceSearchSession();
                }
            }
        }
        return instance;
    }

    /**
     * csrc is not stored here. It is read from VoiceRequestState.cookie on every call, and a null
     * or empty cookie is returned as "".
     */
    public String getCsrc() {
        return TextUtils.isEmpty(VoiceRequestState.cookie) ? "" : VoiceRequestState.cookie;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public IVoiceSearchCallback.IThirdPartSearchCallBack getThirdPartCallback() {
        return thirdPartCallback;
    }

    public void setThirdPartCallback(IVoiceSearchCallback.IThirdPartSearchCallBack thirdPartCallback) {
        this.thirdPartCallback = thirdPartCallback;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns the live map, so a caller's changes alter the session's parameters. setParams
     * replaces the map and accepts null, after which this returns null.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LocationInfo getResultModel() {
        return resultModel;
    }

    public void setResultModel(LocationInfo resultModel) {
        this.resultModel = resultModel;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
