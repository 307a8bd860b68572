/*
 * Handles light-app JavaScript actions for an extra app. invokeWz hands its raw parameters to the
 * InvokeZhiDaSiteListener given at construction. consult reads an appid, builds a JS callback and
 * routes it through a result forwarder, either at once or after an IM SDK login. follow and
 * queryZhidaStatus do nothing. The fid-based add, query and delete actions only show a toast in
 * debug builds, and queryWzStatus answers -1.
 */
package com.baidu.searchbox.lib;

import android.content.Context;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.lightapp.BdLightappActionClient;
import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ExApp 附加处理
 * 原有的关注取关等窝子的实现， 默认空实现
 */
public class BdLightappExAppClient extends BdLightappActionClient {
    private static final String TAG = "BdLightappExClient";
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Application context from SearchBoxApp, used only for the debug toasts.
     */
    private Context mAppContext;
    /**
     * May be null; invokeWz then does nothing.
     */
    private XSearchUtils.InvokeZhiDaSiteListener mInvokeZhidaListener;

    public BdLightappExAppClient(XSearchUtils.InvokeZhiDaSiteListener listener) {
        super();
        mAppContext = SearchBoxApp.getAppContext();
        mInvokeZhidaListener = listener;
    }

    // 拉起瓷片框
    @Override
    public void invokeWz(String paramsString, String callbackName) {
        if (DEBUG) {
            Log.i(TAG, "invokeWz:" + paramsString);
        }
        if (this.mInvokeZhidaListener !=null) {
            this.mInvokeZhidaListener.invokeZhidaContainer(paramsString);
        }
    }

    //关注
    @Override
    public void follow(String paramsString, String callbackName) {

    }

    //发起精选公众号窝子
    @Override
    public void consult(String paramJson, String callbackName) {
        // The callback name fills both constructor arguments, and this client is registered as the
        // callback's listener.
        BdLightappKernelJsCallback jscallBackback = new BdLightappKernelJsCallback(callbackName, callbackName);
        jscallBackback.setCallbackListener(this);

        String exAppId;
        try {
            // Unparsable JSON or a missing appid throws JSONException and takes the failure
            // branch. On success the id is echoed back to JS as field appid.
            exAppId = new JSONObject(paramJson).getString("appid");
            //回传ext_app_id到 js层
            jscallBackback.addField("appid", exAppId);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "advisory jsonException paramJson:" + paramJson);
            }
            //解析参数不不能创建回话
            jscallBackback.setResult(false);
            // The JS side hears of the failure at once, and no session is attempted.
            jscallBackback.notifyResult();
            return;
        }
        Context ctx = SearchBoxApp.getAppContext();
        // The same forwarder carries the JS callback on both the logged-in path and the
        // login-first path.
        ExAppResultForwarder forwarder = new ExAppResultForwarder(this, jscallBackback);

        // Login state comes from the account manager. A logged-out user goes through
        // ImSdkManager.login, whose listener holds the app id, the forwarder and the callback.
        if (AccountManager2.getInstance(ctx).isLogin()) {
            ImPluginHelper.consultExApp(String.valueOf(exAppId), forwarder);
        } else {
            // 未登录时先登录，再回调
            ImSdkManager imSdkManager = ImSdkManager.getInstance(SearchBoxApp.getAppContext());
            ExAppLoginResultListener loginListener = new ExAppLoginResultListener(this, exAppId, forwarder, jscallBackback);
            imSdkManager.login(loginListener);
        }
    }

    //查询关注状态
    @Override
    public void queryZhidaStatus(String param, String callbackName) {

    }

    //fid已废弃，默认空实现
    @Override
    public void addWz(String paramsString) {
        if (DEBUG) {
            Toast.makeText(mAppContext,"废弃add接口，call 小王",Toast.LENGTH_SHORT).show();
        }
    }

    //fid已废弃，默认空实现
    @Override
    public int queryWzStatus(String paramString) {
        if (DEBUG) {
            Toast.makeText(mAppContext, "废弃query接口，call 小王", Toast.LENGTH_SHORT).show();
        }
        // Fixed -1 reply for the retired status query, in every build.
        return -1;
    }

    //fid已废弃，默认空实现
    @Override
    public synchronized void addseniorWz(String paramsString, String callbackName) {
        if (DEBUG) {
            Toast.makeText(mAppContext, "废弃add2接口，call 小王", Toast.LENGTH_SHORT).show();
        }
    }

    //fid已废弃，默认空实现
    @Override
    public synchronized void deleteWz(String paramsString, String callbackName) {
        if (DEBUG) {
            Toast.makeText(mAppContext, "废弃delete接口，call 小王", Toast.LENGTH_SHORT).show();
        }

    }
}
