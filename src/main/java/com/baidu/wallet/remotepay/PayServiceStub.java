package com.baidu.wallet.remotepay;

import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.wallet.WalletManager;
import com.baidu.wallet.api.Constants;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binder stub for the remote pay service. doPay blocks the calling thread on
 * BDWalletAppPayService.lock until that lock is notified.
 */
class PayServiceStub extends IBDWalletAppPay.Stub {

    final BDWalletAppPayService service;

    PayServiceStub(BDWalletAppPayService service) {
        this.service = service;
    }

    /**
     * A null map gives an empty object. putOpt skips null keys and values, and a JSONException
     * stops the loop but still returns the entries copied so far.
     */
    private JSONObject hashMap2Json(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            try {
                Set<String> set = map.keySet();
                for (String key : set) {
                    jsonObject.putOpt(key, map.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


    @Override
    public String doPay(String stringOrder, Map map) {

        // Wakes one thread still waiting on the shared lock from an earlier call, before this call
        // starts its own wait.
        if (BDWalletAppPayService.lock != null) {
            synchronized (BDWalletAppPayService.lock) {
                BDWalletAppPayService.lock.notify();
            }
        }
        // Called only for its side effect; the returned instance is not used.
        WalletManager.getInstance(service.getApplicationContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("params_order_info", stringOrder);
            if (map != null) {
                jsonObject.putOpt("params_from_map", hashMap2Json(map));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is reset before the plugin runs, so a result it reports at once is kept. The
        // value returned is whatever is stored once the lock is notified, or empty if the wait is
        // interrupted.
        BDWalletAppPayService.result = "";
        PluginInvoker.invokePlugin(service, "com.baidu.wallet",
                "doRemotePay", "com.baidu.searchbox",
                jsonObject.toString(), new PayInvokeCallback(this), null);
        // Block until the plugin reports the pay result. The check is made under the lock that
        // payEnd stores the result under, so a result reported before the wait is not missed.
        try {
            synchronized (BDWalletAppPayService.lock) {
                if (TextUtils.isEmpty(BDWalletAppPayService.result)) {
                    BDWalletAppPayService.lock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return BDWalletAppPayService.result;
    }

    @Override
    public void registerCallback(IRemoteServiceCallback callback) {
        if (callback != null) {
            BDWalletAppPayService.callback = callback;
        }
    }

    @Override
    public void unregisterCallback() {
    }

    @Override
    public String getWalletSdkVersion() {
        return Constants.WALLET_VERSION_NO;
    }
}
