/*
 * Entry point for calls into the wallet plugin. Most operations build a JSON extra-data object,
 * serialize it, and pass it with a method name and the "searchbox:" source tag to
 * PluginInvoker.invokePlugin. Where a reply is expected, a callback object wrapping this manager
 * and the caller's listener goes along. Expose-entry replies return through ExposeDataCallback
 * into parseWalletExposeData, which yields exactly three WalletExposeItem entries or null.
 * addPostData and getWalletVersionCode work locally, and a single instance holding the application
 * context is created by getInstance and dropped by releaseInstance.
 */
package com.baidu.searchbox.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.wallet.data.WalletTipsPrefs;
import com.baidu.wallet.api.BaiduWalletPluginManagerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包管理接口类，统一调用钱包相关接口
 */
public final class WalletManager implements NoProGuard {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
    private static final String ACCESS_WALLET_SERVICE = "accessWalletService";
    private static final String START_WALLET = "startWallet";
    private static final String PACKAGE_NAME = "com.baidu.wallet";
    private static final String GET_WALLET_OUTER_INTERFACE ="getWalletOuterInterface";
    private static final String DO_POLYMER_PAY = "doPolymerPay";
    private static final String GET_WALLET_UA = "getUA";
    private static final String DO_RN_AUTH = "doRNAuth";
    private static final String DO_DIRECT_CALL_THIRD_PARTY = "doDirectCallThirdPay";
    private static final String DO_BIND = "doBind";

    private static final String TAG = "WalletManager";
    private static final String FROM_SEARCHBOX = "searchbox:";
    private static final String KEY_EXPOSE_RESPONSE_DATA = "response_data";
    private static final String KEY_EXPOSE_SERVICE_ID = "service_id";
    private static final String KEY_EXPOSE_WALLET_INTERFACE = "wallet_interface";
    private static final String KEY_EXPOSE_DISPLAY_TYPE = "display_type";
    private static final String KEY_EXPOSE_LOGO = "logo";
    private static final String KEY_EXPOSE_VALUE = "value";
    private static final String KEY_EXPOSE_NAME = "name";
    private static final String DO_PAY = "dopay";
    private static final String USER_TYPE_KEY = "userType";
    private static final String TOKEN_VALUE_KEY = "tokenValue";
    private static final String USER_TYPE_BDUSS = "0";

    /**
     * Shared instance. It is read and written only under the class lock in getInstance and
     * releaseInstance.
     */
    private static WalletManager walletManager;

    private Context mContext;
    private WalletQrHandler mQrWalletPayManager;

    // 支持下发3个搜索框下暴露数据
    private static final int NUM_EXPOSE_DATA = 3;

    //扫码付款服务ID
    public static final long SERVICE_ID_WALLET_SCANCODE = 512L;

    /**
     * Created from the application context of the first caller. Later context arguments are
     * ignored until releaseInstance clears the instance.
     */
    public static synchronized WalletManager getInstance(Context context){
        if (walletManager == null) {
            walletManager = new WalletManager(context.getApplicationContext());
        }
        return walletManager;
    }

    private WalletManager(Context context) {
        mContext = context;
    }

    /**
     * The plugin call uses the stored application context, not the context argument, and passes no
     * extra data or callback.
     */
    public void startWallet(Context context){
        if (DEBUG) {
            Log.d(TAG, "startWallet");
        }
        PluginInvoker.invokePlugin(
                mContext, PACKAGE_NAME, START_WALLET, FROM_SEARCHBOX, null, null, null);
    }

    public static synchronized void releaseInstance() {
        // 销毁钱包插件的代理实例
        BaiduWalletPluginManagerProxy.releaseProxyInstance();
        // After this, the next getInstance builds a fresh manager, whose QR handler starts out
        // null.
        walletManager = null;
    }
    
    /**
     * 个人中心唤起钱包二级服务，参数为空时不调用
     * @param serviceId  二级服务Id
     * @param params     二级服务参数
     */
    public void accessWalletServiceInPersonalCenter(long serviceId, String params) {
        if (!TextUtils.isEmpty(params)) {
            accessWalletService(serviceId, params);
        }
        
    }
    
    /**
     * 获取钱包曝光入口数据
     * @param needRefresh 是否刷新钱包数据
     * @param listener 回调listener
     */
    public void requestWalletExposeData(boolean needRefresh, ExposeDataListener listener) {
        // With a null listener no plugin request is made; otherwise the reply goes to
        // ExposeDataCallback.
        if (listener != null) {
            PluginInvoker.invokePlugin(
                    mContext,
                    PACKAGE_NAME,
                    GET_WALLET_OUTER_INTERFACE,
                    FROM_SEARCHBOX,
                    null,
                    new ExposeDataCallback(this, listener),
                    null
            );
        }
    }

    /**
     * Expects a reply shaped like {service_id, response_data:{wallet_interface:{list:[...]}}}.
     * service_id may be a number or a numeric string; a non-numeric value throws
     * NumberFormatException, which is caught below and gives null. A missing key at any level also
     * ends in null.
     */
    final List<WalletExposeItem> parseWalletExposeData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // 解析
                JSONObject jo = new JSONObject(result);
                if (jo != null && jo.has(KEY_EXPOSE_RESPONSE_DATA)
                        && jo.has(KEY_EXPOSE_SERVICE_ID)) {
                    final long serviceId = Long.parseLong(jo.optString(KEY_EXPOSE_SERVICE_ID));
                    JSONObject responseData = jo.getJSONObject(KEY_EXPOSE_RESPONSE_DATA);
                    if(responseData != null && responseData.has(KEY_EXPOSE_WALLET_INTERFACE)){
                        JSONObject walletInterface = responseData.getJSONObject(KEY_EXPOSE_WALLET_INTERFACE);
                        if (walletInterface != null && walletInterface.has("list")){
                            JSONArray arrayData = walletInterface.getJSONArray("list");
                            // The raw list needs at least three entries before any item is
                            // checked. A shorter list falls through to the final return of null.
                            if (arrayData != null && arrayData.length() >= NUM_EXPOSE_DATA) {
                                int length = arrayData.length();
                                List<WalletExposeItem> list = new ArrayList<WalletExposeItem>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject dataItem = arrayData.getJSONObject(i);
                                    // Invalid entries are skipped and not counted. For example,
                                    // with five entries where the first and third fail, entries
                                    // two, four and five are returned. With four entries and two
                                    // invalid, only two items remain, so the result is null.
                                    if (dataItem != null && isValidateExposeDataItem(dataItem)) {
                                        WalletExposeItem item = new WalletExposeItem();
                                        item.serviceId = serviceId;
                                        // The validator has already parsed this same display_type
                                        // string successfully, so this parse does not throw for an
                                        // item that reaches here.
                                        item.displayType = Integer.parseInt(dataItem.optString(KEY_EXPOSE_DISPLAY_TYPE));
                                        item.icon = dataItem.optString(KEY_EXPOSE_LOGO);
                                        item.value = dataItem.optString(KEY_EXPOSE_VALUE);
                                        // action holds the whole list entry as JSON text,
                                        // including fields not copied into the other members.
                                        item.action = dataItem.toString();
                                        item.name = dataItem.optString(KEY_EXPOSE_NAME);
                                        list.add(item);
                                        // 最多解析3项
                                        if (list.size() == NUM_EXPOSE_DATA)
                                            break;
                                    }
                                }
                                // 不足3项时返回null
                                return list.size() >= NUM_EXPOSE_DATA ? list : null;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * An item is valid when name and display_type are non-empty, display_type parses as an
     * integer, and the field that type selects is non-empty: logo for type 1, value for type 2.
     * Any other type, such as 3 or 0, is rejected.
     */
    private boolean isValidateExposeDataItem(JSONObject dataItem) {
        if (dataItem != null 
                && dataItem.has(KEY_EXPOSE_NAME) 
                && dataItem.has(KEY_EXPOSE_DISPLAY_TYPE)) {
            String displayType = dataItem.optString(KEY_EXPOSE_DISPLAY_TYPE);
            String title = dataItem.optString(KEY_EXPOSE_NAME);
            if (TextUtils.isEmpty(displayType) || TextUtils.isEmpty(title)) return false;
            int intDisplayType = 0;
            try {
                intDisplayType = Integer.parseInt(displayType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            if (intDisplayType == 1) {//绑定logo类型
                //验证是否有 logo字段
                if (dataItem.has(KEY_EXPOSE_LOGO)
                        && !TextUtils.isEmpty(dataItem.optString(KEY_EXPOSE_LOGO))) 
                    return true;
            } else if (intDisplayType == 2) {//绑定方文案类型
                //验证是否有 value字段
                if (dataItem.has(KEY_EXPOSE_VALUE)
                        && !TextUtils.isEmpty(dataItem.optString(KEY_EXPOSE_VALUE))) 
                    return true;
            }
        }
        return false;
    }
    
    /**
     * 调用钱包绑卡
     * @param params 绑卡参数
     * @param listener 绑卡结果回调
     */
    public void doBind(Map<String, String> params, BindResultListener listener) {
        JSONObject extraData = new JSONObject();
        try {
            // Null or empty params send order_info as an empty string; otherwise it is a JSON
            // object of the map's entries.
            if (params == null || params.isEmpty()) {
                extraData.put("order_info", "");
            } else {
                JSONObject jo = new JSONObject(params);
                extraData.put("order_info", jo);
            }
            extraData.put("is_hide_loadingdialog", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extra data is passed as a string. BindInvokeCallback receives the reply and calls
        // the listener only when the outer status is 0.
        PluginInvoker.invokePlugin(
                mContext, 
                PACKAGE_NAME, 
                DO_BIND, 
                FROM_SEARCHBOX, 
                extraData.toString(),
                new BindInvokeCallback(this, listener),
                null
        );
    }
    
    public void accessWalletService(long serviceId, String params){
        if (DEBUG) {
            Log.d(TAG, "accessWalletService " +serviceId +"," + params);
        }
        // Sends service_id and the raw params string as extra_data. No callback is passed, so the
        // caller gets no result.
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("service_id", serviceId);
            extraData.put("extra_data", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(
                mContext,
                PACKAGE_NAME,
                ACCESS_WALLET_SERVICE,
                FROM_SEARCHBOX,
                extraData.toString(),
                null,
                null);
    }

    /**
     * 处理扫码结果
     * @return 如果是钱包二维码返回true，否则返回false
     */
    public boolean handleQrResult(Context context, String qrValue) {
        // The QR handler is created on first use and reused by this instance afterwards.
        if (mQrWalletPayManager == null) {
            mQrWalletPayManager = new WalletQrHandler();
        }
        return mQrWalletPayManager.handleQrResult(context, qrValue);
    }
    
    /**
     * 钱包支付接口
     */
    public void doPay(String orderInfoStr, PolymerPayResultListener listener) {
        JSONObject extraData = new JSONObject();
        try {
            Map<String,String> paramsMap = new HashMap<String, String>(2);
            // userType is always "0". tokenValue is added only when the BoxAccount_bduss session
            // is non-empty, so without a session params_map holds userType alone.
            paramsMap.put(USER_TYPE_KEY, USER_TYPE_BDUSS);
            String bduss = AccountManager2.getInstance(SearchBoxApp.getAppContext()).getSession("BoxAccount_bduss");
            if (!TextUtils.isEmpty(bduss)) {
                paramsMap.put(TOKEN_VALUE_KEY, bduss);
            }
            JSONObject jo = new JSONObject(paramsMap);
            // orderInfoStr is placed as a plain string, whereas doBind and the polymer-pay calls
            // nest a JSON object built from a map.
            extraData.put("order_info", orderInfoStr);
            extraData.put("params_map", jo);
            extraData.put("is_hide_loadingdialog", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(
                mContext,
                PACKAGE_NAME,
                DO_PAY,
                FROM_SEARCHBOX,
                extraData.toString(),
                new PolymerPayResultForwarder(this, listener),
                null
        );
    }

    /**
     * 直接调第三方接口版本钱包支付接口
     */
    public void doThirdPay(Activity activity, PayResultListener listener, Map<String, String> params) {
        if (DEBUG) {
            Log.d(TAG, "doThirdPay params=" + params);
        }
        // The plugin is invoked with the given activity rather than the stored context. req_data
        // with its fixed payChannel and token is added on every call.
        JSONObject extraData = new JSONObject();
        try {
            if (params == null || params.isEmpty()) {
                extraData.put("order_info", "");
            } else {
                JSONObject jsonParam = new JSONObject(params);
                extraData.put("order_info", jsonParam);
            }
            JSONObject reqData = new JSONObject();
            reqData.put("payChannel", "BAIDU-ALIPAY-WISE");
            reqData.put("token", "lbspay");
            extraData.put("req_data", reqData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(
                activity,
                PACKAGE_NAME,
                DO_DIRECT_CALL_THIRD_PARTY,
                FROM_SEARCHBOX,
                extraData.toString(),
                new PayResultForwarder(this, listener),
                null
        );
    }

    /**
     * 聚合支付接口
     */
    public void doPolymerPay(Context context,
                                    PayResultListener listener,
                                    Map<String, String> params) {
        if (DEBUG) {
            Log.d(TAG, "doPolymerPay " +params);
        }
        JSONObject extraData = new JSONObject();
        try {
            // Same empty-string rule for order_info as doBind. lbs_extra_data is always sent empty
            // here; doExtraPolymerPay is the variant that can fill it.
            if (params == null || params.isEmpty()) {
                extraData.put("order_info", "");
            } else {
                JSONObject jsonParam = new JSONObject(params);
                extraData.put("order_info", jsonParam);
            }
            extraData.put("lbs_extra_data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(
                context,
                PACKAGE_NAME,
                DO_POLYMER_PAY,
                FROM_SEARCHBOX,
                extraData.toString(),
                new PayResultForwarder2(this, listener),
                null
        );
    }
    
    /**
     * 带额外数据的聚合支付接口
     */
    public void doExtraPolymerPay(Context context, 
            PayResultListener listener, 
            Map<String, String> params, 
            Map<String, String[]> extraDatas) {
        if (DEBUG) {
            Log.d(TAG, "doExtraPolymerPay params=" + params +",extraDatas="+extraDatas);
        }
        // Uses the same plugin method name as doPolymerPay. The difference is that lbs_extra_data
        // is built from extraDatas when that map is non-empty, and the reply goes to a
        // PayResultForwarder3.
        JSONObject extraData = new JSONObject();
        try {
            if (params == null || params.isEmpty()) {
                extraData.put("order_info", "");
            } else {
                JSONObject jsonParam = new JSONObject(params);
                extraData.put("order_info", jsonParam);
            }
            if (extraDatas == null || extraDatas.isEmpty()) {
                extraData.put("lbs_extra_data", "");
            } else {
                extraData.put("lbs_extra_data", new JSONObject(extraDatas));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PluginInvoker.invokePlugin(
                context,
                PACKAGE_NAME,
                DO_POLYMER_PAY,
                FROM_SEARCHBOX,
                extraData.toString(),
                new PayResultForwarder3(this, listener),
                null
        );
    }

    /**
     * 获取钱包UA
     */
    public void getWalletUA(AuthResultListener listener) {
        if (DEBUG) {
            Log.d(TAG, "get wallet UA");
        }
        // Sends no extra data; the reply is handed to an AuthResultForwarder holding this manager
        // and the listener.
        PluginInvoker.invokePlugin(
                mContext,
                PACKAGE_NAME,
                GET_WALLET_UA,
                FROM_SEARCHBOX,
                null,
                new AuthResultForwarder(this, listener),
                null
        );
    }

    /**
     * 基于钱包的实名认证
     */
    public void doRealNameAuth(String serviceType, String serviceno, AuthResultListener listener) {
        if (DEBUG) {
            Log.d(TAG, "do RealNameAuth!");
        }
        // The two arguments are wrapped as params_map. Unlike the payment calls, no order_info is
        // sent.
        HashMap<String, String> orderInfoMap = new HashMap<String, String>(2);
        orderInfoMap.put("service_type", serviceType);
        orderInfoMap.put("sp_no", serviceno);

        JSONObject data = new JSONObject();
        try {
            data.put("params_map", new JSONObject(orderInfoMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PluginInvoker.invokePlugin(
                mContext,
                PACKAGE_NAME,
                DO_RN_AUTH,
                FROM_SEARCHBOX,
                data.toString(),
                new AuthResultForwarder2(this, listener),
                null
        );
    }

    /**
     * 添加公共参数
     */
    public void addPostData(JSONObject postData){
        // Builds a wallet object holding plugin_ua, present only when a plugin version is known,
        // and point_timestamp. It then stores that object under the key "wallet" in postData,
        // replacing any earlier wallet entry.
        JSONObject json = new JSONObject();
        addUA(json);
        addPointTime(json);

        try {
            postData.put("wallet", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加钱包UA字段 plugin_ua
     */
    private void addUA(JSONObject params) {
        String versionCode = getWalletVersionCode();
        if (DEBUG) {
            Log.d(TAG, "Wallet versionCode=" + versionCode);
        }
        // Without a version code no UA is requested, and plugin_ua is left out of the object.
        if (!TextUtils.isEmpty(versionCode)) {
            BaiduWalletPluginManagerProxy pluginMgr = BaiduWalletPluginManagerProxy.getInstance();
            String phoneuaValue = pluginMgr.getWalletUA(SearchBoxApp.getAppContext(), versionCode);
            if (DEBUG) {
                Log.d(TAG, "getWalletUA return " + phoneuaValue);
            }
            try {
                params.put("plugin_ua", phoneuaValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取本地钱包插件版本号
     * @return 版本号，无法获取时返回null
     */
    public String getWalletVersionCode(){
        // While the plugin is not yet initialized, the preset plugin's version is preferred.
        // Otherwise, or when no preset exists, the installed version comes from PluginCache. For
        // example, an installed version of 0 gives "0", while -1 gives null.
        long versionCode = -1;
        if(!PluginInitManager.getInstance(SearchBoxApp.getAppContext()).hasInited(PACKAGE_NAME)){
            Plugin basicPlugin = PluginInitManager.getInstance(SearchBoxApp.getAppContext()).getPresetPlugin(PACKAGE_NAME);
            if(basicPlugin != null){
                versionCode = basicPlugin.version;
                return String.valueOf(versionCode);
            }
        }
        versionCode = PluginCache.getInstance(PACKAGE_NAME).getInstallVersion(SearchBoxApp.getAppContext());
        return versionCode >= 0 ? String.valueOf(versionCode) : null;
    }

    /**
     * 添加tip点击时间到post数据
     */
    private void addPointTime(JSONObject params) {
        String tipTime = WalletTipsPrefs.getPointTipsStartTime(SearchBoxApp.getAppContext());
        if (DEBUG) {
            Log.d(TAG, "Wallet point Time=" + tipTime);
        }
        try {
            // A null time leaves the point_timestamp key out, since put with a null value removes
            // the key.
            params.put("point_timestamp", tipTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by parseWalletExposeData. serviceId comes from the reply's top level and is shared by
     * all items; the other fields come from one list entry. Type 1 items carry a non-empty icon
     * and type 2 items a non-empty value.
     */
    public static class WalletExposeItem {
        /**
         * 服务ID
         */
        public long serviceId;

        /**
         * 配置类型
         */
        public int displayType;

        /**
         * 文本显示内容
         */
        public String value;
        
        /**
         * 图标logo
         */
        public String icon;
        
        /**
         * 名称
         */
        public String name;
        
        /**
         * 完整的数据项JSON
         */
        public String action;

    }

    /**
     * ExposeDataCallback passes needRefresh as false in every call, and passes null items when the
     * reply is empty, unsuccessful or malformed.
     */
    public interface ExposeDataListener {
        // 返回曝光数据
        void onExposeDataResult(boolean needRefresh, List<WalletExposeItem> exposeItems);
    }
    
    /**
     * BindInvokeCallback passes the reply's inner statusCode and responseData; BindResultCallback
     * relays them to page JavaScript.
     */
    public interface BindResultListener {
        void onBindResult(int status, String msg);
    }

    /**
     * doPay支付结果回调
     */
    public interface PolymerPayResultListener {
        /**
         * 支付结果回调函数，表示支付结果
         * @param status 支付状态码
         * @param msg 支付返回信息
         */
        void onPayResult(int status, String msg);
    }
    
    /**
     * 支付结果回调函数
     */
    public interface PayResultListener {
        /**
         * 支付结果回调函数，表示支付结果
         * @param status 支付状态码
         * @param msg 支付返回信息
         */
        void onPayResult(int status, String msg);
    }
    
    /**
     * 实名认证和获钱包UA结果回调
     */
    public interface AuthResultListener {
        /**
         * 实名认证和获钱包UA结果回调函数
         * @param status 状态码
         * @param msg 返回信息
         */
        void onAuthResult(int status, String msg);
    }
}
