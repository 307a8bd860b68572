/*
 * Shows the guide page for liveness recognition and hands off to LivenessRecogActivity. onCreate
 * reads the session values and real name from the intent extras, then takes the template and
 * result callback from the SapiLivenessRecogManager singleton. The start button passes the same
 * extras to the recognition screen with request code 1001. An OK result closes this page, while
 * any other result keeps the returned stats map. The back button or back key reports a cancel to
 * the callback and sends a guide-cancel stat event before finishing.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sapi2.biometrics.base.utils.SapiBioDisplayUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiBioNetworkUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiBiometricUtil;
import com.baidu.sapi2.biometrics.liveness.R;
import com.baidu.sapi2.biometrics.liveness.SapiLivenessRecogManager;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.utils.SapiStatService;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessSerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户引导页
 */

public class LivenessRecogGuidActivity extends Activity {

    /**BDUSS参数**/
    public static final String EXTRA_PARAM_BDUSS = "extra_bduss";

    /**STOKEN参数**/
    public static final String EXTRA_PARAM_STOKEN = "extra_stoken";

    /**UID参数**/
    public static final String EXTRA_PARAM_UID = "extra_uid";

    /**UUID参数**/
    public static final String EXTRA_PARAM_UUID = "extra_uuid";

    /**productID**/
    public static final String EXTRA_PARAM_PRODUCT_ID = "extra_pass_product_id";

    /**真实姓名**/
    public static final String EXTRA_PARAM_REALNAME = "extra_realname";

    /**身份证号**/
    public static final String EXTRA_PARAM_IDCARD_NUM = "extra_idcard_num";

    /**活体动作**/
    public static final String EXTRA_PARAM_LIVENESS_TYPE = "extra_liveness_type";

    public static final String EXTRA_UPLOAD_ACTION_TYPE = "action_type";

    /**是否展示引导页**/
    public static final String EXTRA_PARAM_SHOW_GUIDE_PAGE = "extra_show_guide_page";

    /**启动授权**/
    public static final String EXTRA_PARAM_AUTHTOKEN = "extra_authstoken";

    /**是否开启录制**/
    public static final String EXTRA_PARAM_VIDEO_FLAG = "extra_video_flag";

    /**从语音验证跳过来的**/
    public static final String EXTRA_PARAM_FROM_VOICE_VERIFICATION = "extra_from_voice_verification";

    /** 主界面的点开始按钮**/
    private Button btnStartPhoto;

    /** 标题栏返回按钮**/
    private ImageView btnBack;

    /** 上面的BDUSS STOKEN UID UUID参数**/
    private String bduss;
    private String stoken;
    private String uid;
    private String uuid;
    private String productID;

    /**调用sdk时传入的参数**/
    private Bundle bundle;

    /** 统计参数 **/
    private Map<String, String> statMap = new HashMap<String, String>();
    /**
     * Template from the manager configuration, sent as the "tpl" field of the fallback stat event.
     */
    private String tpl;

    /** sdk回调 **/
    private LivenessRecogCallback callback;

    /** 真实姓名**/
    private String realName = null;
    /**
     * Shows the photo tip, filled with the real name when one was passed.
     */
    private TextView nameTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews looks up the buttons and text view.
        setContentView(R.layout.layout_sapi_liveness_guide_page);
        setupViews();
        // tpl and callback are read here but used only on the cancel path.
        initData();
    }

    /**
     * 界面初始化,及控件事件响应
     */
    private void setupViews() {
        // Extras may be null, in which case every session field stays null and recognition starts
        // with no extras.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            bduss = bundle.getString(EXTRA_PARAM_BDUSS);
            stoken = bundle.getString(EXTRA_PARAM_STOKEN);
            uid = bundle.getString(EXTRA_PARAM_UID);
            uuid = bundle.getString(EXTRA_PARAM_UUID);
            productID = bundle.getString(EXTRA_PARAM_PRODUCT_ID);
        }

        btnStartPhoto = (Button) findViewById(R.id.btn_start_photo);
        btnStartPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLivenessRecog();
            }
        });

        btnBack = (ImageView) findViewById(R.id.sapi_bio_title_btn_left);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCancel();
                activityFinish();
            }
        });

        nameTv = (TextView) findViewById(R.id.tv_name);
        realName = bundle != null ? bundle.getString(EXTRA_PARAM_REALNAME) : null;
        if (!TextUtils.isEmpty(realName)) {
            // The tip resource is a format string with one slot, filled by the name.
            String tipString = String.format(getString(R.string.sapi_liveness_guide_photo_tip), realName);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tipString);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.sapi_liveness_recog_guide_tip_color));
            // If the formatted tip has a '*' after its first character, the color span starts at
            // that '*' and covers realName.length() characters. Otherwise it covers the first
            // occurrence of the name itself.
            if (!(tipString.indexOf("*") > 0)) {
                spanBuilder.setSpan(colorSpan, tipString.indexOf(realName), tipString.indexOf(realName) + realName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameTv.setText(spanBuilder);
            } else {
                spanBuilder.setSpan(colorSpan, tipString.indexOf("*"), tipString.indexOf("*") + realName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameTv.setText(spanBuilder);
            }
        } else{
            // With no name the slot is filled with an empty string and the tip stays uncolored.
            String tipString = String.format(getString(R.string.sapi_liveness_guide_photo_tip),"");
            nameTv.setText(tipString);
        }
        SapiBioDisplayUtil.enableStatusBarTint(this, getResources().getColor(R.color.sapi_liveness_guide_bg_color));
    }

    //从SapiLivenessRecogManager.getInstance()拿到需要的参数
    private void initData() {
        // Assumes the manager has been configured before this page opens, since getConfiguration()
        // is dereferenced directly.
        SapiLivenessRecogManager mInstance = SapiLivenessRecogManager.getInstance();
        tpl = mInstance.getConfiguration().tpl;
        callback = mInstance.getLivenessRecogCallback();
    }

    /** 用户取消 **/
    final void userCancel() {
        // Without a registered callback, only the stat event is sent.
        if (callback != null) {
            LivenessRecogResult result = new LivenessRecogResult();
            result.setResultMsg("用户取消操作");
            // Cancel uses code -204, the same error code the stat events carry.
            result.setResultCode(-204);
            callback.onFailure(result);
        }

        // The stat event is sent in every case, after the callback.
        statService(this);

    }

    /**
     * 启动活体检测
     */
    final void startLivenessRecog() {
        // The recognition screen gets the same extras this page received, so it sees the same
        // session values, name and flags.
        Intent intent = new Intent(this, LivenessRecogActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 1001 is the one onActivityResult matches.
        startActivityForResult(intent, 1001);
        System.gc();
    }

    /**
     * 接收活体检测的结果，未成功时保存返回的统计信息
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1001: {    // 接收活体的返回数据
                // On RESULT_OK this page closes as well. Any other result leaves it open so the
                // user can start again.
                if (resultCode == Activity.RESULT_OK) {
                    activityFinish();    // finish
                } else {
                    if (intent != null) {
                        // The returned stats replace statMap, so a later cancel here reports the
                        // recognition screen's stats. This assumes the extras hold a
                        // LivenessSerializableMap under "serializable_map".
                        statMap = ((LivenessSerializableMap) intent.getExtras().getSerializable("serializable_map")).getMap();
                    }
                }

                break;
            }
        }
    }

    /**
     * Shared exit used by the back button, the back key and an OK result.
     */
    final void activityFinish() {
        finish();
    }

    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        switch (i) {
            // Key code 4 is KeyEvent.KEYCODE_BACK, handled the same as the title bar back button.
            case 4:
                userCancel();
                activityFinish();
                break;

            default:
                break;
        }
        // The event still reaches the superclass after the activity finishes.
        return super.onKeyUp(i, keyEvent);
    }

    /**
     * 上报引导页取消的统计
     */
    private void statService(Context context, String uid, String subProductId) {
        // Builds a fresh guide-cancel event when no stats came back from the recognition screen.
        // It carries cancel step 0, enter 0 and error code -204, plus session ids and device
        // details.
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveness_async_result", "1");
        params.put("liveness_guide_cancel", "1");
        params.put("liveness_error_code", "-204");
        params.put("uid", uid);
        // uid and subProductId come from the arguments, while bio_processid reads the uuid field
        // directly.
        params.put("bio_processid", uuid);
        params.put("liveness_subpro", subProductId);
        params.put("liveness_cancel_step", "0");
        params.put("liveness_enter", "0");
        params.put("tpl", tpl);
        params.put("bio_cuid", SapiBiometricUtil.getClientId(context));
        params.put("device_model", SapiBiometricUtil.getOSModel());
        params.put("phone_sys", SapiBiometricUtil.getOSVersion());
        params.put("network", SapiBioNetworkUtil.getNetworkClass(context));
        SapiStatService.onEvent("camera_liveness_face", params, context);
    }

    private void statService(Context context) {
        // statMap starts empty, so until a non-OK result arrives the fallback event is built. A
        // returned non-empty map is reused with the guide-cancel flag added.
        if (statMap != null && statMap.size() > 0) {
            statMap.put("liveness_guide_cancel", "1");
            SapiStatService.onEvent("camera_liveness_face", statMap, context);
        } else {
            statService(context, uid, productID);
        }
    }

}
