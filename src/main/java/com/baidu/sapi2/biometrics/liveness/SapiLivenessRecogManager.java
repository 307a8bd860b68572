/*
 * Runs a face liveness recognition flow from one shared instance. Call config first, because the
 * recognition path reads configuration fields directly. Each accepted execute call works in order:
 * it closes any loading screen, stamps the call time, makes a new process id, checks the DTO and
 * builds a Bundle of extras. It then requests a portrait while a loading activity shows, and opens
 * either the guide activity or the recognition activity. On failure the callback and a statistics
 * event get the result code. The instance keeps the configuration, call time, process id and
 * current callback across calls.
 */
package com.baidu.sapi2.biometrics.liveness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.sapi2.biometrics.base.SapiBiometric;
import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;
import com.baidu.sapi2.biometrics.base.SapiBiometricOperation;
import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.base.dto.SapiBiometricDto;
import com.baidu.sapi2.biometrics.base.dynamicupdate.SoManager;
import com.baidu.sapi2.biometrics.base.utils.SapiBioNetworkUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiBiometricUtil;
import com.baidu.sapi2.biometrics.liveness.activity.LivenessLoadingActivity;
import com.baidu.sapi2.biometrics.liveness.activity.LivenessRecogActivity;
import com.baidu.sapi2.biometrics.liveness.activity.LivenessRecogGuidActivity;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.dto.LivenessRecogDTO;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.utils.SapiStatService;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

import java.util.HashMap;

public class SapiLivenessRecogManager implements SapiBiometric {

    public static final String TAG                  = "SapiLivenessRecog";

    /**
     * 函数调用最小间隔为300毫秒
     */
    public static final long   MAX_CALL_INTERNAL_TIME = 300;

    /**
     * 最近一次接口调用的时间
     */
    private long               lastCallTime;

    /**
     * Null until config succeeds; getConfiguration and statService read it.
     */
    private SapiBiometricConfiguration configuration;
    /**
     * Created lazily by getInstance.
     */
    private static SapiLivenessRecogManager instance;
    /**
     * Callback of the latest run that passed DTO checks; each such run replaces it.
     */
    private LivenessRecogCallback   livenessRecogCallback;
    /**
     * Process id, regenerated on every accepted execute call. It is passed as extra_uuid, sent
     * with both HTTP requests and recorded as bio_processid.
     */
    String                          uuid;

    private SapiLivenessRecogManager() {
    }

    /**
     * Synchronized on the class, so two threads making the first call still create only one
     * instance.
     */
    public static synchronized SapiLivenessRecogManager getInstance() {
        if (instance == null) {
            instance = new SapiLivenessRecogManager();
        }
        return instance;
    }

    /**
     * Throws IllegalStateException if config has not been called yet.
     */
    public SapiBiometricConfiguration getConfiguration() {
        checkInitialization();

        return configuration;
    }

    /**
     * Check whether the operation has been initialization
     */
    void checkInitialization() {
        if (configuration == null) {
            throw new IllegalStateException(getClass().getSimpleName() +
                    " have not been initialized");
        }
    }

    /**
     * 开始活体验证
     *
     * @param context Context to start the Activity of liveness recognition
     */
    private void startLivenessRecogize(LivenessRecogCallback livenessRecogCallback, final LivenessRecogDTO dto, final Context context) {
        // A non-empty configured passProductId overrides the DTO's. For example, config "" with
        // DTO "p1" keeps "p1", while config "p2" with DTO "p1" uses "p2". When both are empty it
        // throws.
        if (!TextUtils.isEmpty(configuration.passProductId)){
            dto.passProductId = configuration.passProductId;
        } else if (TextUtils.isEmpty(dto.passProductId)) {
            throw new IllegalArgumentException("passProductId can't be empty");
        }

        // Each type needs its own credentials. A type other than these three passes without any
        // credential check.
        if (dto.livenessType == LivenessRecogType.RECOG_TYPE_BDUSS) {
            if (TextUtils.isEmpty(dto.bduss) || TextUtils.isEmpty(dto.stoken)) {
                throw new IllegalArgumentException("bduss or stoken can't be empty");
            }
        } else if (dto.livenessType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN) {
            if (TextUtils.isEmpty(dto.authToken)) {
                throw new IllegalArgumentException("authToken can't be empty");
            }
        } else if (dto.livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO) {
            if (TextUtils.isEmpty(dto.realName) || TextUtils.isEmpty(dto.idCardNum)) {
                throw new IllegalArgumentException("realName or idcardNum can't be empty");
            }
        }

        // Stored only after every check passes, so a rejected DTO leaves the previous callback in
        // place.
        this.livenessRecogCallback = livenessRecogCallback;

        // Later branches in asyncGetPortrait add to this same bundle before building their
        // intents.
        final Bundle bundle = new Bundle();
        bundle.putBoolean("extra_from_voice_verification", false);
        bundle.putString("extra_uuid", uuid);
        bundle.putString("extra_bduss", dto.bduss);
        bundle.putString("extra_uid", dto.uid);
        bundle.putString("extra_stoken", dto.stoken);
        bundle.putString("extra_authstoken", dto.authToken);
        bundle.putString("extra_pass_product_id", dto.passProductId);
        bundle.putBoolean("extra_show_guide_page", dto.showGuidePage);
        bundle.putString("action_type", dto.actionType);
        bundle.putBoolean("extra_video_flag", dto.recordVideo);
        // livenessType must be non-null here, because its number is read.
        bundle.putInt("extra_liveness_type", dto.livenessType.getRecogTypeNum());
        bundle.putString("extra_realname", dto.realName);
        bundle.putString("extra_idcard_num", dto.idCardNum);

        // No recognition activity starts until the portrait request resolves.
        asyncGetPortrait(livenessRecogCallback, bundle, dto, context);
    }

    /**
     * Returns null until some run has passed validation.
     */
    public LivenessRecogCallback getLivenessRecogCallback () {
        return livenessRecogCallback;
    }

    private void asyncGetPortrait(final LivenessRecogCallback livenessRecogCallback, final Bundle bundle,
                                  final LivenessRecogDTO dto, final Context context) {
        // A fresh HTTP service is made for each run; the inner callbacks are bound to it.
        final SapiLivenessHttpService httpService = new SapiLivenessHttpService(context);
        httpService.asyncGetPortrait(httpService.new AsyncGetPortraitCallback() {

            @Override
            public void onStart() {
                // The loading activity opens when the request starts. Each branch below that
                // resolves the request closes it by broadcast.
                showLoading(context);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(final SapiLivenessHttpService.AsyncGetPortraitResult result) {
                // With a guide page the flow goes through LivenessRecogGuidActivity; without one
                // it opens LivenessRecogActivity directly.
                if (dto.showGuidePage) {
                    if (dto.livenessType == LivenessRecogType.RECOG_TYPE_BDUSS) {

                        // For the BDUSS type, user info is fetched first. Success, failure and
                        // expired BDUSS all close loading and open the guide page.
                        httpService.getUserInfo(httpService.new GetUserInfoCallback() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSuccess(SapiLivenessHttpService.GetUserInfoResult getUserInfoResult) {
                                closeLoading(context);

                                Intent intent = new Intent(context, LivenessRecogGuidActivity.class);
                                // Replaces the extra_realname taken from the DTO with the server's
                                // value; only this success path does so.
                                bundle.putString("extra_realname", getUserInfoResult.realName);
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onFailure(SapiLivenessHttpService.GetUserInfoResult getUserInfoResult) {
                                closeLoading(context);

                                Intent intent = new Intent(context, LivenessRecogGuidActivity.class);
                                // On failure the bundle keeps the DTO's realName, which may be
                                // null.
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onBdussExpired(SapiLivenessHttpService.GetUserInfoResult getUserInfoResult) {
                                closeLoading(context);

                                Intent intent = new Intent(context, LivenessRecogGuidActivity.class);
                                intent.putExtras(bundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }, dto.bduss, dto.stoken, dto.passProductId, uuid);
                    } else if (dto.livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO) {
                        closeLoading(context);

                        Intent intent = new Intent(context, LivenessRecogGuidActivity.class);
                        intent.putExtras(bundle);
                        // These keys already hold the same values from when the bundle was built,
                        // so the intent carries them either way.
                        bundle.putString("extra_realname", dto.realName);
                        bundle.putString("extra_idcard_num", dto.idCardNum);
                        bundle.putInt("extra_liveness_type", dto.livenessType.getRecogTypeNum());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (dto.livenessType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN) {
                        closeLoading(context);

                        Intent intent = new Intent(context, LivenessRecogGuidActivity.class);
                        intent.putExtras(bundle);
                        // extra_uid and the type number were already set from the same DTO when
                        // the bundle was built.
                        bundle.putString("extra_uid", dto.uid);
                        bundle.putInt("extra_liveness_type", dto.livenessType.getRecogTypeNum());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    closeLoading(context);

                    // FLAG_ACTIVITY_NEW_TASK is set on every launch here because context is not
                    // required to be an Activity.
                    Intent intent = new Intent(context, LivenessRecogActivity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(SapiLivenessHttpService.AsyncGetPortraitResult result) {
                // Portrait failure maps the server code and message into a LivenessRecogResult and
                // reports it with asyncResult false.
                closeLoading(context);

                if (livenessRecogCallback != null) {
                    LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
                    livenessRecogResult.setResultCode(result.getResultCode());
                    livenessRecogResult.setResultMsg(result.getResultMsg());
                    livenessRecogCallback.onFailure(livenessRecogResult);
                }

                statService(context, dto.uid, dto.passProductId, false, result.getResultCode());
            }
        }, dto, uuid);
    }

    /**
     * Builds one camera_liveness_face event. It reads configuration.tpl, so it needs config first.
     * The boolean becomes "1" or "0", and an error code of -1 becomes "-1".
     */
    final void statService(Context context, String uid, String subProductId, boolean asyncResult, int erroCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("bio_processid", uuid);
        map.put("liveness_subpro", subProductId);
        map.put("tpl", configuration.tpl);
        map.put("liveness_async_result", asyncResult ? "1" : "0");
        map.put("liveness_error_code", "" + erroCode);
        map.put("bio_cuid", SapiBiometricUtil.getClientId(context));
        map.put("device_model", SapiBiometricUtil.getOSModel());
        map.put("phone_sys", SapiBiometricUtil.getOSVersion());
        map.put("network", SapiBioNetworkUtil.getNetworkClass(context));
        SapiStatService.onEvent("camera_liveness_face", map, context);
    }

    /**
     * Starts the loading screen as its own activity, not as a view inside the caller.
     */
    final void showLoading(Context context) {
        Intent intent = new Intent(context, LivenessLoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes loading by broadcasting an action rather than holding the loading activity. It takes
     * effect only if a receiver is registered for this action.
     */
    final void closeLoading(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.sapi2.biometrics.liveness.close.loading");
        context.sendBroadcast(intent);
    }

    /**
     * 处理函数调用过于频繁的情况
     *
     * @return boolean
     */
    private boolean meetFrequencyControl() {
        // True means the call is too soon. For example, with lastCallTime 1000, a call at 1250
        // gives 250 < 300 and is ignored, while a call at 1300 proceeds. Only accepted calls
        // update lastCallTime, so ignored calls do not extend the window. Since it starts at 0,
        // the first call passes.
        return System.currentTimeMillis() - lastCallTime < MAX_CALL_INTERNAL_TIME;
    }

    private void resetViews(Context context) {
        // Clears a loading screen that an earlier run may have left open.
        closeLoading(context);
    }

    private void initData(Context context) {
        // Sets the timestamp that the frequency check reads and gives the run a fresh process id.
        lastCallTime = System.currentTimeMillis();
        uuid = SapiBiometricUtil.getUUID();
    }

    @Override
    public void config(SapiBiometricConfiguration configuration) {
        // Rejects a null configuration or an empty faceSDKApiKey before storing anything.
        if (configuration == null) {
            throw new IllegalArgumentException("SapiBiometricConfiguration can't be null");
        }

        if (TextUtils.isEmpty(configuration.faceSDKApiKey)) {
            throw new IllegalArgumentException("faceSDKApiKey can't be null");
        }

        this.configuration = configuration;

        // The configuration is already stored, so it stays in place even if this check throws.
        SoManager.checkVersion(4, configuration);
    }

    @Override
    public void execute(SapiBiometricOperation operation, SapiBiometricCallback callback, SapiBiometricDto dto, Context context) {
        if (callback == null) {
            throw new IllegalArgumentException(SapiBiometricCallback.class.getSimpleName() + " can't be null");
        }
        if (operation == null) {
            throw new IllegalArgumentException(SapiBiometricOperation.class.getSimpleName() + " can't be null");
        }
        if (dto == null) {
            throw new IllegalArgumentException(SapiBiometricDto.class.getSimpleName() + " can't be null");
        }
        // A too-frequent call returns silently and never invokes the callback.
        if (meetFrequencyControl()) {
            // just ignore, due to frequency call control
        } else {
            resetViews(context);
            initData(context);

            // operation must be a SapiLivenessOperation or this cast throws. Other operation types
            // still reset the views and regenerate the id, then start nothing.
            SapiLivenessOperation livenessOperation = (SapiLivenessOperation)operation;
            if (livenessOperation.operationType == SapiLivenessOperation.OperationType.RECOGNIZE) {
                // dto must be a LivenessRecogDTO and callback a LivenessRecogCallback, or these
                // casts throw ClassCastException.
                LivenessRecogDTO livenessRecogDTO = (LivenessRecogDTO)dto;
                startLivenessRecogize((LivenessRecogCallback)callback, livenessRecogDTO, context);
            }
        }


    }

}
