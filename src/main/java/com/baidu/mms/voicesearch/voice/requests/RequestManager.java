/*
 * Builds the voice plugin's HTTP POST requests and queues them on one lazily created Volley queue,
 * then writes the server's replies into preferences and settings. Request identity (user agent,
 * referer, source app, cookie, device id) is first gathered into static VoiceRequestState fields
 * by init's bundle path or by initInputDialogRequest, and is later read when bodies, URLs and log
 * lines are built. The three resource-sync entry points share checkNeedRequest, whose static flag
 * blocks further requests once set, with a ClearFlagTask scheduled ten seconds later. Replies flow
 * into ResSyncListener or GuideSyncListener, which save results under preference keys that the
 * next request body reads back. init should run first, because those preference calls use the
 * context it stores.
 */
package com.baidu.mms.voicesearch.voice.requests;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.android.common.util.DeviceId;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.SmallUpScreenFragment;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.ErrorCodeMapper;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.ErrorDisplayConfig;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.UploadLogListener;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.mms.voicesearch.voice.util.UpdateInterfaceUtils;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.mms.voicesearch.voice.util.VoiceUrls;
import com.baidu.mms.voicesearch.voice.bean.ResBean;
import com.baidu.mms.voicesearch.voice.bean.dao.InputMethodDialogDao;
import com.baidu.mms.voicesearch.voice.bean.dao.SkinTemplateDao;
import com.baidu.mms.voicesearch.voice.requests.responseData.LayoutResponseData;
import com.google.gson.Gson;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Process-wide singleton: getInstance returns one shared object, and the request methods,
 * listeners and preference writes all run against the context and queue it holds.
 */
public class RequestManager {
    static final String TAG = RequestManager.class.getSimpleName();
    /**
     * Preference key shared by saveSids, which writes it, and both body builders, which read it
     * back.
     */
    private final String sidsKey = "sids";
    private final String guidesKey = "guides";
    private final String referKey = "refer";
    private final String cuidKey = "cuid";
    private final String sourceAppKey = "source_app";
    private final String cookieKey = "COOKIE";
    private final String userAgentKey = "User-Agent";

    private final int initialRetryCount = 0;
    private final int maxRetries = 2;
    private final int timeoutMillis = 10 * 1000;

    private static RequestManager sInstance;
    /**
     * Created by whichever of init or getRequestQueue runs first; init uses the given context,
     * while getRequestQueue falls back to the application context.
     */
    private RequestQueue requestQueue;
    /**
     * Static gate that checkNeedRequest reads and sets; while it is true, every resource request
     * method returns without queueing anything.
     */
    static boolean hasAddResSyncRequest = false;

    /**
     * Set only by init. The listeners and body builders pass this field to PrefsStore and settings
     * calls, so it is null until init has run.
     */
    private Context context;

    /**
     * Creates the instance lazily and checks again under the class lock, so a thread that waited
     * for the lock returns the object the first thread created.
     */
    public static RequestManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the context that the listeners write preferences with. It creates the queue only if
     * none exists, so a second init keeps the old queue. Given a bundle, it also fills the shared
     * request state.
     */
    public void init(Context context, Bundle bundle) {
        this.context = context;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        if (null != bundle) {
            applyRequestBundle(context, bundle);
        }
    }

    /**
     * Lazy fallback that lets requests be queued even if init never ran; in that case the queue
     * lives on the application context.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(VoiceSearchManager.getApplicationContext());
        }
        return requestQueue;
    }


    public void release() {

    }

    /**
     * Copies request identity from the bundle into static VoiceRequestState fields and fills
     * defaults for anything missing. The mapping used is: bundle key source_app goes to cookie,
     * User-Agent to sessionId, COOKIE to token and CUID to userId.
     */
    private void applyRequestBundle(Context context, Bundle bundle) {
        String referer = bundle.getString("referer");
        VoiceRequestState.lastRequestUrl = TextUtils.isEmpty(referer) ? "" : referer;
        VoiceRequestState.cookie = bundle.getString("source_app");
        VoiceRequestState.sessionId = bundle.getString("User-Agent");
        VoiceRequestState.token = bundle.getString("COOKIE");
        VoiceRequestState.userId = bundle.getString("CUID");
        // lastSyncTime later becomes the ftime query parameter of each resource request.
        VoiceRequestState.lastSyncTime = VoiceSettings.getInstance(context).getFirstTimeInVoice();
        // A non-empty user agent gets the OS release, device model and build increment appended in
        // parentheses. An empty one stays empty so the default below can replace it. Example:
        // "App/1.0" becomes "App/1.0 (Android <release>; <model> <incremental>)", and the plugin
        // suffix is added after that.
        VoiceRequestState.sessionId = TextUtils.isEmpty(VoiceRequestState.sessionId)
                ? VoiceRequestState.sessionId : VoiceRequestState.sessionId + " (Android "
                + android.os.Build.VERSION.RELEASE + "; "
                + android.os.Build.MODEL + " "
                + android.os.Build.VERSION.INCREMENTAL + ")";

        // The lowercase referer key is tried first. The capitalised Referer key is used only when
        // that one was empty or absent, and an absent value ends as an empty string rather than
        // null.
        if (TextUtils.isEmpty(VoiceRequestState.lastRequestUrl)) {
            VoiceRequestState.lastRequestUrl = TextUtils.isEmpty(bundle.getString("Referer")) ? ""
                    : bundle.getString("Referer");
        }
        AppLogger.e(TAG, TAG + " RequestUtil.referer = " + VoiceRequestState.lastRequestUrl);
        // Each identity field ends non-null: missing values take the fixed fallbacks below, and a
        // missing device id is computed from the context.
        if (TextUtils.isEmpty(VoiceRequestState.cookie)) {
            VoiceRequestState.cookie = "demohost";
        }
        // Both branches end with the plugin suffix, so the stored agent names the plugin whether
        // or not the host supplied its own.
        if (TextUtils.isEmpty(VoiceRequestState.sessionId)) {
            VoiceRequestState.sessionId = "demohost/8.5 voiceplugin/2.0.0.8";
        } else {
            VoiceRequestState.sessionId = VoiceRequestState.sessionId + " voiceplugin/2.0.0.8";
        }
        if (TextUtils.isEmpty(VoiceRequestState.token)) {
            VoiceRequestState.token = "";
        }
        if (TextUtils.isEmpty(VoiceRequestState.userId)) {
            VoiceRequestState.userId = DeviceId.getCUID(context);
        }

        AppLogger.i(TAG, "Voice onCreate->NetConfig.HOST_RES_SYNC.... : " + VoiceUrls.RESYNC_URL);
        AppLogger.i(TAG, "Voice onCreate->sourceApp....      : " + VoiceRequestState.cookie);
        AppLogger.i(TAG, "Voice onCreate->userAagent....     : " + VoiceRequestState.sessionId);
        AppLogger.i(TAG, "Voice onCreate->referer....        : " + VoiceRequestState.lastRequestUrl);
        // Only whether a cookie is set reaches the log, shown as three asterisks; its value is
        // never printed.
        AppLogger.i(TAG, "Voice onCreate->cookies....        : "
                + (TextUtils.isEmpty(VoiceRequestState.token) ? "" : "***"));
        AppLogger.i(TAG, "Voice onCreate->cuid....           : " + VoiceRequestState.userId);
        AppLogger.i(TAG, "Voice onCreate->DeviceId.getCUID(mContext)....    : " + DeviceId
                .getCUID(context));
    }

    /**
     * Does the same filling as the bundle path but reads from a map, using the lowercase refer and
     * cuid keys and the application context instead of the stored one. A null map leaves every
     * field untouched. Values are cast to String, so a non-String entry throws ClassCastException.
     */
    public void initInputDialogRequest(Map<String, Object> map) {
        if (map != null) {
            String refer = (String) map.get("refer");
            VoiceRequestState.lastRequestUrl = TextUtils.isEmpty(refer) ? "" : refer;
            VoiceRequestState.cookie = (String) map.get("source_app");
            VoiceRequestState.sessionId = (String) map.get("User-Agent");
            VoiceRequestState.token = (String) map.get("COOKIE");
            VoiceRequestState.userId = (String) map.get("cuid");
            VoiceRequestState.lastSyncTime = VoiceSettings.getInstance(VoiceSearchManager
                    .getApplicationContext()).getFirstTimeInVoice();
            VoiceRequestState.sessionId = TextUtils.isEmpty(VoiceRequestState.sessionId)
                    ? VoiceRequestState.sessionId : VoiceRequestState.sessionId + " (Android "
                    + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + " "
                    + android.os.Build.VERSION.INCREMENTAL + ")";
            // Falls back to the capitalised Referer key only when refer gave an empty string.
            if (TextUtils.isEmpty(VoiceRequestState.lastRequestUrl)) {
                VoiceRequestState.lastRequestUrl = TextUtils.isEmpty((String) map.get("Referer"))
                        ? ""
                        : (String) map.get("Referer");
            }
            AppLogger.e(TAG, TAG + " RequestUtil.referer = " + VoiceRequestState.lastRequestUrl);
            if (TextUtils.isEmpty(VoiceRequestState.cookie)) {
                VoiceRequestState.cookie = "demohost";
            }
            if (TextUtils.isEmpty(VoiceRequestState.sessionId)) {
                VoiceRequestState.sessionId = "demohost/8.5 voiceplugin/2.0.0.8";
            } else {
                VoiceRequestState.sessionId = VoiceRequestState.sessionId + " voiceplugin/2" +
                        ".0.0.8";
            }
            if (TextUtils.isEmpty(VoiceRequestState.token)) {
                VoiceRequestState.token = "";
            }
            if (TextUtils.isEmpty(VoiceRequestState.userId)) {
                VoiceRequestState.userId = DeviceId.getCUID(VoiceSearchManager
                        .getApplicationContext());
            }

            AppLogger.i(TAG, "Voice initInputDialogRequest->NetConfig.HOST_RES_SYNC.... : " + VoiceUrls
                    .RESYNC_URL);
            AppLogger.i(TAG, "Voice initInputDialogRequest->sourceApp....      : " + VoiceRequestState
                    .cookie);
            AppLogger.i(TAG, "Voice initInputDialogRequest->userAagent....     : " + VoiceRequestState
                    .sessionId);
            AppLogger.i(TAG, "Voice initInputDialogRequest->referer....        : " + VoiceRequestState
                    .lastRequestUrl);
            AppLogger.i(TAG, "Voice initInputDialogRequest->cookies....        : "
                    + (TextUtils.isEmpty(VoiceRequestState.token) ? "" : "***"));
            AppLogger.i(TAG, "Voice initInputDialogRequest->cuid....           : " + VoiceRequestState
                    .userId);
            AppLogger.i(TAG, "Voice initInputDialogRequest->DeviceId.getCUID(mContext)....    : " +
                    DeviceId.getCUID(VoiceSearchManager.getApplicationContext()));
        }
    }

    /**
     * Handles the reply to syncGuide. On status 0 the data.sug array is stored as its JSON text
     * under the guides key; any other status clears that key to an empty string.
     */
    private class GuideSyncListener implements Response.Listener {

        @Override
        public void onResponse(Object response) {
            // Volley hands the parsed body over as Object; the cast relies on the request
            // delivering a JSONObject.
            handleGuideResponse((JSONObject) response);
        }

        public void handleGuideResponse(JSONObject response) {
            if (response != null) {
                try {
                    // getInt, getJSONObject and getJSONArray throw JSONException on a missing or
                    // mistyped field. The catch below swallows it, so a malformed reply leaves the
                    // stored guides unchanged.
                    int status = response.getInt("status");
                    if (status == 0) {
                        JSONObject data = response.getJSONObject("data");
                        if (null != data) {
                            String guides = data.getJSONArray("sug").toString();
                            AppLogger.v(TAG, TAG + " 引导语同步请求成功 guides = " + guides);
                            // An empty sug array still serializes to "[]", which is not empty, so
                            // it overwrites the stored guides.
                            if (!TextUtils.isEmpty(guides)) {
                                PrefsStore.putValue(context, guidesKey, guides);
                            }
                        }
                    } else {
                        AppLogger.v(TAG, TAG + " 引导语同步请求返回失败 ");
                        PrefsStore.putValue(context, guidesKey, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queues the full resource-sync POST using the identity headers held by VoiceTools. It returns
     * at once for a null context or while checkNeedRequest's flag is set; otherwise it marks an
     * update as downloading before building the request.
     */
    public void addResSyncRequest(Context context) {
        if (null == context) {
            return;
        }
        if (!checkNeedRequest()) {
            AppLogger.v(TAG, TAG + " addResSyncRequest hasAddResSyncRequest = true ; 直接返回");
            return;
        }
        UpdateInterfaceUtils.setUpdateDownloading(context);
        AppLogger.e(TAG, TAG + " addResSyncRequest  ua = " + VoiceRequestState.sessionId +
                " refer = " + VoiceRequestState.lastRequestUrl + " cookies = "
                + (TextUtils.isEmpty(VoiceRequestState.token) ? "" : "***"));
        // 异步请求网络数据
        String theme = VoiceTools.getScreenSizeType(context);
        // The theme is added as raw, unencoded text after an ampersand, before the builder appends
        // the encoded network and ftime parameters.
        String themeParam = "&theme=" + theme;
        Uri.Builder resSyncBuilder = Uri.parse(VoiceUrls.RESYNC_URL + themeParam).buildUpon();

        String network = VoiceTools.getNetworkTypeName(context);
        // network and ftime are added only while the URL stays under 2048 bytes; see
        // appendParamIfFits.
        appendParamIfFits(resSyncBuilder, "network", network);
        appendParamIfFits(resSyncBuilder, "ftime", String.valueOf(VoiceRequestState.lastSyncTime));

        // The body carries the nine resource keys, each paired with its locally stored sign.
        JSONObject jsonReq = buildResSyncParams(context);
        // Method 1 is Volley's POST. Success goes to a new ResSyncListener in full mode, and
        // errors go to resSyncListener, which the initializer blocks create.
        HeaderJsonObjectRequest jsonRequest = new HeaderJsonObjectRequest(1,
                resSyncBuilder.toString(), jsonReq, new ResSyncListener(), resSyncListener);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        // These header values come from the state VoiceTools keeps, not from VoiceRequestState.
        headerParams.put("COOKIE", VoiceTools.getTrimmedSids().toString());
        headerParams.put("User-Agent", VoiceTools.getTrimmedTags());
        headerParams.put("Referer", VoiceTools.getTrimmedQuery());
        AppLogger.v(TAG, TAG + " addResSyncRequest jsonReq : " + jsonReq + " header = " +
                headerParams.keySet());
        AppLogger.v(TAG, TAG + " addResSyncRequest URL : " + resSyncBuilder.toString());
        jsonRequest.setHeaders(headerParams);
        // First timeout is 2000 ms with one retry; with multiplier 1.0, Volley grows the timeout
        // to 4000 ms for the retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        // The shared tag lets the queue cancel all command requests together through cancelAll.
        jsonRequest.setTag("TAG_GET_SERVER_COMMOND");
        // Caching is off, so each sync reaches the server instead of reusing a stored response.
        jsonRequest.setShouldCache(false);
        // getRequestQueue creates the queue on the application context if init never ran.
        getRequestQueue().add(jsonRequest);

    }

    /**
     * Variant for an update that arrives with explicit headers. It needs both context and bundle,
     * refreshes lastSyncTime from settings before building the URL, and takes COOKIE, User-Agent
     * and Referer from the bundle (empty string when absent) through VoiceTools' trim helpers
     * instead of the stored values.
     */
    public void addResSyncRequestForUpdate(Context context, Bundle bundle) {
        AppLogger.i(TAG, TAG + " addResSyncRequestForUpdate  bundle = " + bundle);
        if (null == context || null == bundle) {
            return;
        }
        if (!checkNeedRequest()) {
            AppLogger.v(TAG, TAG + " addResSyncRequestForUpdate hasAddResSyncRequest = true ; 直接返回");
            return;
        }
        UpdateInterfaceUtils.setUpdateDownloading(context);

        // Refreshed here, unlike in addResSyncRequest, so ftime reflects current settings even
        // when the bundle path of init never ran.
        VoiceRequestState.lastSyncTime = VoiceSettings.getInstance(context).getFirstTimeInVoice();
        // 异步请求网络数据
        String theme = VoiceTools.getScreenSizeType(context);
        String themeParam = "&theme=" + theme;
        Uri.Builder resSyncBuilder = Uri.parse(VoiceUrls.RESYNC_URL + themeParam).buildUpon();

        String network = VoiceTools.getNetworkTypeName(context);
        appendParamIfFits(resSyncBuilder, "network", network);
        appendParamIfFits(resSyncBuilder, "ftime", String.valueOf(VoiceRequestState.lastSyncTime));

        JSONObject jsonReq = buildResSyncParams(context);
        HeaderJsonObjectRequest jsonRequest = new HeaderJsonObjectRequest(1,
                resSyncBuilder.toString(), jsonReq, new ResSyncListener(), resSyncListener);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        // Each bundle value passes through its VoiceTools helper before it becomes a header.
        headerParams.put("COOKIE", VoiceTools.trimSids(bundle.getString("COOKIE", "")));
        headerParams.put("User-Agent", VoiceTools.trimTags(bundle.getString("User-Agent", "")));
        headerParams.put("Referer", VoiceTools.setTrimmedQuery(bundle.getString("Referer", "")));
        AppLogger.v(TAG, TAG + " addResSyncRequest jsonReq : " + jsonReq + " header = " +
                headerParams.keySet());
        AppLogger.v(TAG, TAG + " addResSyncRequest URL : " + resSyncBuilder.toString());
        jsonRequest.setHeaders(headerParams);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        jsonRequest.setTag("TAG_GET_SERVER_COMMOND");
        jsonRequest.setShouldCache(false);
        getRequestQueue().add(jsonRequest);
    }

    /**
     * Input-dialog resource request: it uses the same gate and URL, but a four-key body and a
     * ResSyncListener in input-dialog mode. It sends no Content-Type or Referer header, routes
     * errors to sugListener and, unlike addResSyncRequest, has no null-context check.
     */
    public void addInputDialogResRequest(Context context) {
        if (!checkNeedRequest()) {
            AppLogger.e(TAG, TAG + " addInputDialogResRequest checkNeedRequest = false");
            return;
        }
        UpdateInterfaceUtils.setUpdateDownloading(context);
        AppLogger.e(TAG, TAG + " addInputDialogResRequest  ua = " + VoiceRequestState.sessionId +
                " refer = " + VoiceRequestState.lastRequestUrl + " cookies = "
                + (TextUtils.isEmpty(VoiceRequestState.token) ? "" : "***"));
        // 异步请求网络数据
        String theme = VoiceTools.getScreenSizeType(context);
        String themeParam = "&theme=" + theme;
        Uri.Builder resSyncBuilder = Uri.parse(VoiceUrls.RESYNC_URL + themeParam).buildUpon();

        String network = VoiceTools.getNetworkTypeName(context);
        appendParamIfFits(resSyncBuilder, "network", network);
        appendParamIfFits(resSyncBuilder, "ftime", String.valueOf(VoiceRequestState.lastSyncTime));

        // Only city_sug_new, new_ui, record_guide and short_click_control are requested here.
        JSONObject jsonReq = buildInputDialogParams(context);
        HeaderJsonObjectRequest jsonRequest = new HeaderJsonObjectRequest(1,
                resSyncBuilder.toString(), jsonReq, new ResSyncListener(true), sugListener);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("COOKIE", VoiceTools.getTrimmedSids().toString());
        headerParams.put("User-Agent", VoiceTools.getTrimmedTags());
        AppLogger.v(TAG, TAG + " getSugRequest jsonReq : " + jsonReq + " header = " +
                headerParams.keySet());
        AppLogger.v(TAG, TAG + " getSugRequest URL : " + resSyncBuilder.toString());
        jsonRequest.setHeaders(headerParams);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        jsonRequest.setTag("TAG_GET_SERVER_COMMOND");
        jsonRequest.setShouldCache(false);
        getRequestQueue().add(jsonRequest);
    }

    /**
     * Guide suggestion POST with no body. It skips checkNeedRequest, so every call queues a
     * request, and GuideSyncListener stores the result.
     */
    public void syncGuide(Context context) {
        AppLogger.e(TAG, TAG + " syncGuide  ua = " + VoiceRequestState.sessionId +
                " refer = " + VoiceRequestState.lastRequestUrl + " cookies = "
                + (TextUtils.isEmpty(VoiceRequestState.token) ? "" : "***"));
        // 异步请求网络数据
        HeaderJsonObjectRequest jsonRequest = new HeaderJsonObjectRequest(1,
                VoiceUrls.SUGGEST_URL, null, new GuideSyncListener(), guideListener);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("COOKIE", VoiceTools.getTrimmedSids().toString());
        headerParams.put("User-Agent", VoiceTools.getTrimmedTags());
        headerParams.put("Referer", VoiceTools.getTrimmedQuery());
        AppLogger.v(TAG, TAG + " syncGuideRequest jsonReq : " + null + " header = " +
                headerParams.keySet());
        AppLogger.v(TAG, TAG + " syncGuideRequest URL : " + VoiceUrls.SUGGEST_URL);
        jsonRequest.setHeaders(headerParams);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        jsonRequest.setTag("TAG_GET_SERVER_COMMOND");
        jsonRequest.setShouldCache(false);
        getRequestQueue().add(jsonRequest);
    }

    /**
     * Success handler for the resource requests; inputDialogMode selects which parts of a status 0
     * reply are kept.
     */
    class ResSyncListener implements Response.Listener {
        /**
         * False for the full sync and true for the input-dialog request; the no-argument
         * constructor leaves it false.
         */
        private boolean inputDialogMode = false;

        public ResSyncListener() {

        }

        public ResSyncListener(boolean inputDialogMode) {
            this.inputDialogMode = inputDialogMode;
        }

        @Override
        public void onResponse(Object response) {
            processResponse((JSONObject) response);
        }

        /**
         * Volley delivers replies on the main thread, so the parsing and the many preference
         * writes are handed to the work thread inside a CallbackTask.
         */
        public void processResponse(final JSONObject object) {
            TaskDispatcher.getInstance().sendOnWorkThread(new CallbackTask(this, object));
        }

        /**
         * Parses the reply into ResBean with Gson and saves parts of it by status. Status 0 keeps
         * the new resources. Status 2 keeps sids, chunk hits and expiry, and marks resources as
         * not needing an update. Any exception, such as a malformed expire, is caught and logged,
         * and every step after it is skipped.
         */
        final void handleResponse(final JSONObject response) {
            try {
                String result = response.toString();
                AppLogger.i(TAG, "res response:" + result);
                AppLogger.i(TAG, "ssl 请求成功");
                // Gson maps fields by ResBean's declared names and ignores unknown JSON fields.
                ResBean resBean = new Gson().fromJson(result, ResBean.class);

                if (null != resBean) {
                    int status = resBean.status;
                    // Runs before any status check, so module control is saved from any reply that
                    // parses.
                    saveModuleControl(resBean);
                    if (status == 0 || 2 == status) {
                        // Chunk hits are recorded from the reply's sids for both status 0 and
                        // status 2.
                        TakeSampleUtil.saveChunkHitted(context, resBean.sids);
                    }
                    if (status == 0) {
                        // Skin templates are saved only from a status 0 reply.
                        SkinTemplateDao.saveRootTemplateWithResBean(context, resBean);
                    }
                    if (2 == status) {
                        UpdateInterfaceUtils.setNoNeedUpdateRes(context);
                    }
                    // handleStatus saves expiry for status 0 and 2 and the remaining status 0
                    // settings.
                    handleStatus(context, resBean, status);
                    // Input-dialog mode keeps sids and suggestion info only for status 0. Full
                    // mode also keeps layout flags and timeout-retry settings, and keeps sids on
                    // status 2 as well.
                    if (inputDialogMode) {
                        if (status == 0) {
                            saveSids(resBean);
                            saveSugInfo(resBean.sugInfo);
                        }
                    } else {
                        if (status == 0) {
                            saveSids(resBean);
                            saveLayoutFlag(response);
                            saveSugInfo(resBean.sugInfo);
                            saveTimeoutRetryControl(resBean);
                        } else if (2 == status) {
                            saveSids(resBean);
                        }
                    }

                    if (status == 0) {
                        // The mapping is read from the raw JSON rather than from ResBean, and is
                        // saved only when present.
                        JSONObject jsonObject = response.optJSONObject("error_code_mapping");
                        if (jsonObject != null) {
                            ErrorCodeMapper.saveMapping(context, jsonObject);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.d(TAG, "addResSyncRequest Exception e : " + e.toString());
            }
        }

        /**
         * Expiry is saved for status 0 and 2. The record guide, error-jump control and short-click
         * control are saved only for status 0.
         */
        private void handleStatus(Context context, ResBean resBean, int status) {
            if (null == resBean) {
                return;
            }
            if (status == 0 || 2 == status) {
                saveExpire(resBean, context);
            }
            if (status == 0) {
                saveRecordGuide(resBean.recordGuide, context);
                ErrorDisplayConfig.saveErrorJumpControl(context, resBean.errorJumpControl);
                saveShortClickControl(resBean);
            }
        }

        /**
         * The server's expire is in seconds and is stored in milliseconds, e.g. "3600" becomes
         * 3600000; the pull time is stamped with the current clock. Long.parseLong throws on null
         * or non-numeric text, and that ends handleResponse's remaining steps.
         */
        private void saveExpire(ResBean resBean, Context context) {
            if (resBean == null || context == null) {
                return;
            }
            Long expire = Long.parseLong(resBean.expire) * 1000;
            VoiceSettings voiceSettings = VoiceSettings.getInstance(context);
            voiceSettings.setExpireTime(expire);
            voiceSettings.setPullSuggestionTime(System.currentTimeMillis());
        }

        /**
         * Writes guide titles and sign only when recordGuide is present. Empty titles are stored
         * as empty strings, so later reads do not see null.
         */
        private void saveRecordGuide(ResBean.RecordGuide recordGuide, Context context) {
            if (context == null) {
                return;
            }
            if (recordGuide != null) {
                VoiceSettings voiceSettings = VoiceSettings.getInstance(context);
                if (null != voiceSettings) {
                    String tipsTitle;
                    String tipsTitle_canton;
                    if (recordGuide == null) {
                        tipsTitle = "";
                        tipsTitle_canton = "";
                        voiceSettings.setRecordGuideSign(0L);
                    } else {
                        tipsTitle = (TextUtils.isEmpty(recordGuide.tipsTitle)) ? "" : recordGuide
                                .tipsTitle;
                        tipsTitle_canton = (TextUtils.isEmpty(recordGuide.tipsTitleCanton)) ? "" :
                                recordGuide.tipsTitleCanton;
                        voiceSettings.setRecordGuideSign(recordGuide.sign);
                    }
                    voiceSettings.setTipsTitle(tipsTitle);
                    voiceSettings.setTipsTitleCanton(tipsTitle_canton);
                }
            }
        }

        /**
         * optString returns an empty string for a missing key; Gson parses that to null, and
         * nothing is written. Otherwise the layout sign is stored and the language flags follow a
         * cascade. If enable_option is "0", all four language flags become "0". Else, if
         * enable_option_lang is "0", the three dialect flags become "0". Otherwise each dialect
         * flag is copied from the reply.
         */
        private void saveLayoutFlag(JSONObject jsonObject) {
            String s = jsonObject.optString("layout_flag");
            if (s != null) {
                LayoutResponseData layoutResponseData = new Gson().fromJson(s, LayoutResponseData
                        .class);
                if (layoutResponseData != null) {
                    VoiceSettings voiceSettings = VoiceSettings.getInstance(context);
                    voiceSettings.setLayoutSign(layoutResponseData.getSign());

                    if ("0".equals(layoutResponseData.getEnable_option())) {
                        voiceSettings.setEnableOptionLangCanton("0");
                        voiceSettings.setEnableOptionLangSichuan("0");
                        voiceSettings.setEnableOptionLangShanghai("0");
                        voiceSettings.setEnableOptionLang("0");
                    } else {
                        if ("0".equals(layoutResponseData.getEnable_option_lang())) {
                            voiceSettings.setEnableOptionLangCanton("0");
                            voiceSettings.setEnableOptionLangSichuan("0");
                            voiceSettings.setEnableOptionLangShanghai("0");
                        } else {
                            voiceSettings.setEnableOptionLangCanton(layoutResponseData
                                    .getEnable_option_lang_canton());
                            voiceSettings.setEnableOptionLangSichuan(layoutResponseData
                                    .getEnable_option_lang_sichuan());
                            voiceSettings.setEnableOptionLangShanghai(layoutResponseData
                                    .getEnable_option_lang_shanghai());
                        }
                        // Reached only when enable_option is not "0", so the general language flag
                        // is copied as sent.
                        voiceSettings.setEnableOptionLang(layoutResponseData.getEnable_option_lang
                                ());
                    }
                    // enable_option itself is stored on every path.
                    voiceSettings.setEnableOption(layoutResponseData.getEnable_option());
                }
            }
        }

        /**
         * Saves module control under fixed preference keys. A timing value of zero is skipped, so
         * the previously stored time remains. The sign, pre-search flag, sound, icon and Bluetooth
         * values are written as sent whenever their block exists.
         */
        private void saveModuleControl(ResBean resBean) {
            if (null == resBean || null == resBean.moduleControl) {
                return;
            }
            ResBean.ModuleControl moduleControl = resBean.moduleControl;

            // buildResSyncParams sends this sign back for module_control on the next full request.
            PrefsStore.putValue(context, "module_control_sign", moduleControl.sign);
            PrefsStore.putValue(context, "pre_search_enable", moduleControl.preSearchEnable);

            if (null != moduleControl.loadingTimeControl) {
                if (0 != moduleControl.loadingTimeControl.autoRecord) {
                    PrefsStore.putValue(context, "time_out_auto_record_time", moduleControl
                            .loadingTimeControl.autoRecord);
                }
                if (0 != moduleControl.loadingTimeControl.pressSpeak) {
                    PrefsStore.putValue(context, "time_out_press_speak_time", moduleControl
                            .loadingTimeControl.pressSpeak);
                }
            }

            if (null != moduleControl.vadTimeControl) {
                if (0 != moduleControl.vadTimeControl.startWaitTime) {
                    PrefsStore.putValue(context, "vad_start_wait_time", moduleControl
                            .vadTimeControl.startWaitTime);
                }
                if (0 != moduleControl.vadTimeControl.entWaitTime) {
                    PrefsStore.putValue(context, "vad_end_wait_time", moduleControl
                            .vadTimeControl.entWaitTime);
                }
            }

            if (null != moduleControl.soundControl) {
                // The sound switch is stored under the key that SmallUpScreenFragment defines, so
                // both read the same preference.
                PrefsStore.putValue(context, SmallUpScreenFragment.switchKey,
                        moduleControl.soundControl.successNotify);
            }

            if (null != moduleControl.iconShowControl) {
                PrefsStore.putValue(context, "show_home_icon", moduleControl.iconShowControl
                        .homeIcon);
                PrefsStore.putValue(context, "show_feed_icon", moduleControl.iconShowControl
                        .feedIcon);
                PrefsStore.putValue(context, "show_ime_icon", moduleControl.iconShowControl
                        .imeIcon);
                PrefsStore.putValue(context, "show_result_icon", moduleControl.iconShowControl
                        .resultIcon);
                PrefsStore.putValue(context, "show_landing_icon", moduleControl.iconShowControl
                        .landingIcon);
            }

            if (null != moduleControl.blueToothControl) {
                PrefsStore.putValue(context, "blue_tooth_input_enable", moduleControl
                        .blueToothControl.inputEnable);
                PrefsStore.putValue(context, "blue_tooth_blacklist", moduleControl
                        .blueToothControl.blacklist);
            }
        }

        /**
         * Does nothing without a timeout-retry block; its sign is read back for
         * timeout_retry_control in the next full request body.
         */
        private void saveTimeoutRetryControl(ResBean resBean) {
            if (null == resBean || null == resBean.timeoutRetryControl) {
                return;
            }
            ResBean.TimeoutRetryControl timeoutRetryControl = resBean.timeoutRetryControl;
            PrefsStore.putValue(context, "timeout_retry_control_sign", timeoutRetryControl.sign);
            PrefsStore.putValue(context, "time_out_retry_strong", timeoutRetryControl.strongEnable);
            PrefsStore.putValue(context, "time_out_retry_weak", timeoutRetryControl.weakEnable);
            // The delay is divided by 1000 before storing, e.g. 3000 becomes 3.
            PrefsStore.putValue(context, "time_out_retry_delay_time", timeoutRetryControl
                    .delayTime / 1000);

        }

        /**
         * Stores every short-click flag; both body builders send the sign back under
         * short_click_control.
         */
        private void saveShortClickControl(ResBean resBean) {
            if (null == resBean || null == resBean.shortClickControl) {
                return;
            }
            ResBean.ShortClickControl shortClickControl = resBean.shortClickControl;
            PrefsStore.putValue(context, "short_click_sign", shortClickControl.sign);
            PrefsStore.putValue(context, "short_click_home", shortClickControl.home);
            PrefsStore.putValue(context, "short_click_feed", shortClickControl.feed);
            PrefsStore.putValue(context, "short_click_result", shortClickControl.result);
            PrefsStore.putValue(context, "short_click_landing", shortClickControl.landing);
            PrefsStore.putValue(context, "short_click_ime", shortClickControl.ime);
            PrefsStore.putValue(context, "short_click_home_icon", shortClickControl.homeIcon);
            PrefsStore.putValue(context, "short_click_feed_icon", shortClickControl.feedIcon);
            PrefsStore.putValue(context, "short_click_result_icon", shortClickControl.resultIcon);
            PrefsStore.putValue(context, "short_click_landing_icon", shortClickControl.landingIcon);
            PrefsStore.putValue(context, "short_click_ime_icon", shortClickControl.imeIcon);
            PrefsStore.putValue(context, "short_click_wise_icon", shortClickControl.wiseIcon);
            PrefsStore.putValue(context, "short_click_sound_channel_inner", shortClickControl
                    .soundChannelInner);
            PrefsStore.putValue(context, "short_click_sound_channel_outer", shortClickControl
                    .soundChannelOuter);
            PrefsStore.putValue(context, "short_click_baike", shortClickControl.baike);
            PrefsStore.putValue(context, "short_click_weak", shortClickControl.weak);
        }

        /**
         * Saved with the application context rather than the stored one; a null sugInfo writes
         * nothing.
         */
        private void saveSugInfo(ResBean.SugInfo sugInfo) {
            if (sugInfo != null) {
                InputMethodDialogDao.saveSugInfo(VoiceSearchManager.getApplicationContext(),
                        sugInfo);
            }
        }

        /**
         * Stored as JSON text such as "[3,7]" under the sids key. A null or empty list keeps the
         * previous value, so the next request still sends the old sids.
         */
        private void saveSids(ResBean resBean) {
            ArrayList<Integer> sids = resBean.sids;
            if (null != sids && sids.size() > 0) {
                JSONArray sidsJson = new JSONArray(sids);
                PrefsStore.putValue(context, sidsKey, sidsJson.toString());
            }
        }
    }

    /**
     * Builds the full sync body: CUID, source_app, the stored sids and two parallel arrays, where
     * the sign at each index belongs to the key at the same index, nine pairs in all. Keys and
     * signs must be added in pairs, or every later sign would line up with the wrong key. A
     * JSONException is logged and the partly filled object is still returned.
     */
    private JSONObject buildResSyncParams(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CUID", VoiceRequestState.userId);
            jsonObject.put("source_app", getSourceApp(context));

            JSONArray sidsJson;
            // Double quotes are stripped from the stored sids before parsing, so a stored
            // ["3","7"] is sent as the numbers [3,7]; an empty stored string gives an empty array.
            String sids = PrefsStore.getString(this.context, sidsKey, "[]");
            if (!TextUtils.isEmpty(sids)) {
                sids = sids.replace("\"", "");
                sidsJson = new JSONArray(sids);
            } else {
                sidsJson = new JSONArray();
            }
            jsonObject.put("sids", sidsJson);
            JSONArray resKeys = new JSONArray();
            JSONArray resSigns = new JSONArray();

            VoiceSettings voiceSettings = VoiceSettings.getInstance(context);

            resKeys.put("city_sug_new");
            long sugResSign = InputMethodDialogDao.getInputMethodResourceSign(context);
            if (sugResSign == 0) {
                sugResSign = 0L;
            }
            resSigns.put(sugResSign);

            resKeys.put("new_ui");
            long newUISign = PrefsStore.getLong(this.context, "KEY_SIGN_NEW_UI", 0L);
            AppLogger.i(TAG, "newUISign:" + newUISign);
            resSigns.put(newUISign);

            resKeys.put("record_guide");
            long recordGuideSign = voiceSettings.getRecordGuideSign();
            if (0 == recordGuideSign) {
                recordGuideSign = 0L;
            }
            resSigns.put(recordGuideSign);

            resKeys.put("layout_flag");
            // The layout sign is kept as text: empty becomes 0, and any other value must parse as
            // an int.
            String layoutSign = voiceSettings.getLayoutSign();
            resSigns.put(TextUtils.isEmpty(layoutSign) ? 0 : Integer.valueOf(layoutSign));

            resKeys.put("module_control"); //模块控制字段
            int moudleSign = PrefsStore.getInt(this.context, "module_control_sign", 0);
            resSigns.put(moudleSign);

            resKeys.put("error_jump_control");
            long errorJumpSign = ErrorDisplayConfig.getErrorDisplaySign(this.context);
            resSigns.put(errorJumpSign);


            resKeys.put("timeout_retry_control");
            int tocSign = PrefsStore.getInt(this.context, "timeout_retry_control_sign", 0);
            resSigns.put(tocSign);

            resKeys.put("short_click_control");
            int shortClickSign = PrefsStore.getInt(this.context, "short_click_sign", 0);
            resSigns.put(shortClickSign);

            resKeys.put("error_code_mapping");
            long mapping_sign = ErrorCodeMapper.getMappingSign(this.context);
            resSigns.put(mapping_sign);

            jsonObject.put("res_keys", resKeys);
            jsonObject.put("res_signs", resSigns);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Input-dialog body: same CUID, source_app and sids, but only four key/sign pairs, kept in the
     * same parallel order.
     */
    private JSONObject buildInputDialogParams(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CUID", VoiceRequestState.userId);
            jsonObject.put("source_app", getSourceApp(context));

            JSONArray sidsJson;
            String sids = PrefsStore.getString(this.context, sidsKey, "[]");
            if (!TextUtils.isEmpty(sids)) {
                sids = sids.replace("\"", "");
                sidsJson = new JSONArray(sids);
            } else {
                sidsJson = new JSONArray();
            }
            jsonObject.put("sids", sidsJson);
            JSONArray resKeys = new JSONArray();
            JSONArray resSigns = new JSONArray();
            VoiceSettings voiceSettings = VoiceSettings.getInstance(context);

            resKeys.put("city_sug_new");
            long sugResSign = InputMethodDialogDao.getInputMethodResourceSign(context);
            if (sugResSign == 0) {
                sugResSign = 0L;
            }
            resSigns.put(sugResSign);
            // newUISign和resSigns 添加到请求结构体里面

            resKeys.put("new_ui");
            long newUISign = PrefsStore.getLong(this.context, "KEY_SIGN_NEW_UI", 0L);
            AppLogger.i(TAG, "newUISign:" + newUISign);
            resSigns.put(newUISign);

            resKeys.put("record_guide");
            long recordGuideSign = voiceSettings.getRecordGuideSign();
            if (0 == recordGuideSign) {
                recordGuideSign = 0L;
            }
            resSigns.put(recordGuideSign);

            resKeys.put("short_click_control");
            int shortClickSign = PrefsStore.getInt(this.context, "short_click_sign", 0);
            resSigns.put(shortClickSign);

            jsonObject.put("res_keys", resKeys);
            jsonObject.put("res_signs", resSigns);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @param rsBuilder origin Uri.Builder
     * @param paramName param key String
     * @param pramValue param value String
     */
    private void appendParamIfFits(Uri.Builder rsBuilder, String paramName, String pramValue) {
        // Measures the would-be URL on unencoded text and appends the parameter only if that stays
        // under 2048 bytes; a value that doesn't fit is dropped without notice. Example: a
        // 2040-byte URL plus "&network=wifi" (13 bytes) gives 2053, so network is left out.
        String m = rsBuilder.toString() + "&" + paramName + "=" + pramValue;
        if (m.getBytes().length < 2048) {
            rsBuilder.appendQueryParameter(paramName, pramValue);
        }
    }

    /**
     * Posts a log JSON to the log URL; the same listener receives both success and errors. A
     * 15-second timeout with one retry and multiplier 1 gives the retry 30 seconds.
     */
    public void uploadLog(JSONObject jsonObject, UploadLogListener uploadLogListener) {
        Uri.Builder resSyncBuilder = Uri.parse(VoiceUrls.LOG_URL).buildUpon();
        JsonNoContentRequest jsonRequest = new JsonNoContentRequest(1,
                resSyncBuilder.toString(), jsonObject, uploadLogListener, uploadLogListener);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        headerParams.put("Referer", "http://stats.example");
        AppLogger.v(TAG, TAG + " uploadLogRequest jsonReq : " + jsonObject + " header = " +
                headerParams.toString());
        jsonRequest.setHeaders(headerParams);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 15, 1, 1f));
        jsonRequest.setTag("TAG_GET_SERVER_COMMOND");
        jsonRequest.setShouldCache(false);
        // This second setTag replaces the shared command tag, so the request carries only the log
        // tag.
        jsonRequest.setTag("velloy_log_tag");
        getRequestQueue().add(jsonRequest);
    }

    {
        // Instance initializers run in textual order during construction, so all three error
        // listeners exist before any request method can use them. Java allows this assignment even
        // though it comes before the field's declaration.
        resSyncListener = new AddResSyncErrorListener(this);
    }

    /**
     * Error handler for both full resource-sync requests.
     */
    private Response.ErrorListener resSyncListener;

    /**
     * Error handler for the input-dialog resource request.
     */
    private Response.ErrorListener sugListener;

    {
        sugListener = new GetSugErrorListener(this);
    }

    /**
     * Error handler for the guide sync.
     */
    private Response.ErrorListener guideListener;

    {
        guideListener = new SyncGuideErrorListener(this);
    }

    /**
     * With a null context, the stored cookie value is used. Otherwise the session's csrc is used,
     * with a suffix containing VoiceRequestState.templateVersion added when session params exist.
     */
    private static String getSourceApp(Context context) {
        String source_app;
        if (context == null) {
            source_app = VoiceRequestState.cookie;
        } else {
            source_app = VoiceSearchSession.getInstance().getCsrc();
            if (null != VoiceSearchSession.getInstance().getParams()) {
                source_app += "|8.5 " + VoiceRequestState.templateVersion + "|2.0.0.8";
            }
        }
        return source_app;
    }

    // Lets a resource request through only while the flag is clear; ClearFlagTask runs 10 s later.
    private boolean checkNeedRequest() {
        boolean needRequest = true;
        if (hasAddResSyncRequest) {
            AppLogger.v(TAG, TAG + " addResSyncRequest hasAddResSyncRequest = true ; 直接返回");
            needRequest = false;
        } else {
            // The flag is set before the delayed task is scheduled, so every call until then
            // returns false and queues nothing.
            hasAddResSyncRequest = true;
            // The delay is 10 × 1000 = 10000 ms on the work thread; the task receives this
            // manager.
            TaskDispatcher.getInstance().sendOnWorkThreadDelayed(new ClearFlagTask(this), 10 *
                    1000);
        }
        return needRequest;
    }

}
