/*
 * Turns one LivenessParams into two objects for the face-check module: a configuration taken from
 * the sign-in SDK's own configuration, and a request built from the SDK's current session plus the
 * page's values. startLivenessRecognize configures the shared face-check manager with the first
 * and then executes one operation with the second, so each call sets that manager up again before
 * running.
 */
package com.baidu.android.app.account;

import android.content.Context;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;
import com.baidu.sapi2.biometrics.liveness.SapiLivenessOperation;
import com.baidu.sapi2.biometrics.liveness.SapiLivenessRecogManager;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.dto.LivenessRecogDTO;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

/**
 * Starts the face check that account pages ask for (real-name check, security check): configures
 * the face-check module with the sign-in product line and runs one recognition.
 */
public final class LivenessRecogManager {
    /** Key of the face SDK; a placeholder like the sign-in keys of {@link PassSapiHelper}. */
    static final String FACE_SDK_API_KEY = "YOUR_FACE_SDK_API_KEY";

    private static LivenessRecogManager sInstance;

    /** What to check and how. */
    public static class LivenessParams {
        public LivenessRecogType recogType;
        /** The kind of check the page asked for. */
        public int biometricsType;
        public String authToken;
        public String realName;
        public String idCardNum;
        public String stoken;
        public String tpl;
        public String subProduct;
        public boolean showGuidePage;
    }

    private LivenessRecogManager() {
    }

    /**
     * Created on first use; synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized LivenessRecogManager getInstance() {
        if (sInstance == null) {
            sInstance = new LivenessRecogManager();
        }
        return sInstance;
    }

    static SapiBiometricConfiguration buildConfiguration(LivenessParams params) {
        SapiBiometricConfiguration config = new SapiBiometricConfiguration();
        SapiConfiguration sapi = SapiAccountManager.getInstance().getSapiConfiguration();
        // Without a sign-in configuration, appId, sign key, pass domain and tpl keep their
        // defaults, though a tpl from params still applies below.
        if (sapi != null) {
            config.appId = sapi.appId;
            config.appSignKey = sapi.appSignKey;
            config.passDomain = sapi.environment != null ? sapi.environment.getURL() : null;
            config.tpl = sapi.tpl;
        }
        // params.tpl overrides the configuration's tpl only when it is not null; for example, a
        // null params.tpl keeps sapi.tpl.
        if (params.tpl != null) {
            config.tpl = params.tpl;
        }
        config.passProductId = params.subProduct;
        config.faceSDKApiKey = FACE_SDK_API_KEY;
        return config;
    }

    static LivenessRecogDTO buildDto(LivenessParams params) {
        LivenessRecogDTO dto = new LivenessRecogDTO();
        dto.livenessType = params.recogType;
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        // With nobody signed in to the SDK, bduss and uid stay unset and only the page's values go
        // into the request.
        if (session != null) {
            dto.bduss = session.bduss;
            dto.uid = session.uid;
        }
        dto.stoken = params.stoken;
        dto.authToken = params.authToken;
        dto.realName = params.realName;
        dto.idCardNum = params.idCardNum;
        // subProduct feeds both passProductId fields, in the configuration and in the request, so
        // both sides name the same product.
        dto.passProductId = params.subProduct;
        dto.showGuidePage = params.showGuidePage;
        return dto;
    }

    /**
     * Runs one face check; callback hears its result.
     */
    public void startLivenessRecognize(Context context, LivenessParams params, LivenessRecogCallback callback) {
        SapiLivenessRecogManager manager = SapiLivenessRecogManager.getInstance();
        // The shared manager is configured again on every call, before execute, with values from
        // this call's params.
        manager.config(buildConfiguration(params));
        manager.execute(new SapiLivenessOperation(), callback, buildDto(params), context);
    }
}
