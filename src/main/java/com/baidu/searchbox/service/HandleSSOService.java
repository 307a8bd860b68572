/*
 * Exposes a bound Binder interface through which other apps ask for the current account session.
 * getInfo checks the login state: when logged in it posts a message with the app id, caller pid
 * and session token to a handler on the main looper, otherwise it sends an error result to the
 * caller right away. Results reach a client only through a listener it registered earlier, stored
 * in listenerMap under the caller's package name joined to its pid; the map is synchronized
 * because binder threads and death notifications both touch it. Each getInfo and registerCallback
 * call is written to a file log.
 */
package com.baidu.searchbox.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.sumeru.sso.aidl.BaiduSSOInfo;
import com.baidu.sumeru.sso.aidl.BaiduSSOInfoListener;
import com.baidu.sumeru.sso.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleSSOService extends Service {
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    private RemoteCallbackList<BaiduSSOInfoListener> callbackList;
    /**
     * Keys are the package name followed by the pid with no separator, so "com.example.app" with
     * pid 1234 gives "com.example.app1234"; a later registration from the same process replaces
     * the earlier listener.
     */
    HashMap<String, BaiduSSOInfoListener> listenerMap;

    /**
     * Bound to the main looper, so the message posted by getInfo is handled on the main thread
     * rather than on the binder thread that received the call.
     */
    Handler mHandler = new SsoMessageHandler(this, Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        callbackList = new RemoteCallbackList<BaiduSSOInfoListener>();
        listenerMap = new HashMap<String, BaiduSSOInfoListener>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private BaiduSSOInfo.Stub binder = new BaiduSSOInfo.Stub() {
        @Override
        public void getInfo(String appId) {
            if (DEBUG) {
                Log.d("HandleSSOService", "getInfo " + appId);
            }
            Context context = HandleSSOService.this;
            BoxAccountManager accounManager =
                    AccountManager2.getBoxAccountManager(context);

            if (accounManager.isLogin()) {
                String bduss = accounManager.getSession("BoxAccount_bduss");
                Message msg = new Message();
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("app_id", appId);
                // Binder.getCallingPid only identifies the remote caller while on the binder
                // thread, so the pid is captured here and carried in the bundle for the later
                // reply.
                bundle.putInt("pid", Binder.getCallingPid());
                bundle.putString("bduss", bduss);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            } else {
                // Without a login the caller gets the error immediately through its registered
                // listener; if it never registered, nothing is delivered.
                sendInvalidLogin(Binder.getCallingPid());
            }
            logCall("getInfo", appId);
        }

        @Override
        public void registerCallback(BaiduSSOInfoListener cb)
                throws RemoteException {
            if (DEBUG) {
                Log.i("HandleSSOService", "registerCallback listener:" + cb);
            }
            if (cb != null) {
                String key =
                        Utils.getPackageNameByPid(getApplicationContext(), Binder.getCallingPid())
                                + Binder.getCallingPid();
                // The death recipient removes the entry when the client process dies, so the map
                // does not keep listeners for processes that are gone.
                cb.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        synchronized (listenerMap) {
                            listenerMap.remove(key);
                        }
                    }
                }, 0);
                synchronized (listenerMap) {
                    listenerMap.put(key, cb);
                }
                logCall("registerCallback", null);
            }
        }

        @Override
        public void unregisterCallback(BaiduSSOInfoListener cb)
                throws RemoteException {
            if (DEBUG) {
                Log.i("HandleSSOService", "unregisterCallback listener:" + cb);
            }
            if (cb != null) {
                // Removal is by the caller's package-and-pid key, so whichever listener that
                // process registered is dropped, not necessarily the cb passed in.
                String key =
                        Utils.getPackageNameByPid(getApplicationContext(), Binder.getCallingPid())
                                + Binder.getCallingPid();
                synchronized (listenerMap) {
                    listenerMap.remove(key);
                }
            }
        }
    };

    /**
     * Looks up the listener under the same package-plus-pid key used at registration; with no
     * listener the result is dropped, and a RemoteException from the client is only logged.
     */
    final void notifyCallback(String result, int pid) {
        if (DEBUG) {
            Log.i("HandleSSOService", "callback");
        }
        try {
            String key =
                    Utils.getPackageNameByPid(getApplicationContext(), pid) + pid;
            BaiduSSOInfoListener callback;
            synchronized (listenerMap) {
                callback = listenerMap.get(key);
            }
            if (callback != null) {
                try {
                    callback.onResult(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            callbackList.beginBroadcast();
            callbackList.finishBroadcast();
        } catch (Exception e) {
            if (DEBUG) {
                Log.i("HandleSSOService", "exception:" + e);
            }
        }
    }

    /**
     * Only two outcomes reach the callback: onSuccess for a non-null account and onError for error
     * code -1; any other code or a null account produces no callback at all.
     */
    final void requestLogin(final LoginCallback2 callback) {
        BoxAccountManager accountManager =
                AccountManager2.getBoxAccountManager(this);
        accountManager.getBoxAccount(12,
                new BoxAccountManager.OnGetBoxAccountListener() {

                    @Override
                    public void onSuccess(AccountInfo accounInfo) {
                        if (accounInfo != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int errorcode) {
                        if (errorcode == -1) {
                            callback.onError();
                        }
                    }
                });
    }

    final void logCall(String type, String appId) {
        String callingPackage = null;
        // Reads the current binder caller, so it names the remote app only when run on the binder
        // thread, as it is from getInfo and registerCallback.
        int uid = Binder.getCallingUid();
        // Several packages can share one uid; their names are joined with no separator into the
        // caller field.
        String[] packages = getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (int i = 0; i < packages.length; i++) {
                callingPackage = callingPackage == null ? packages[i] : callingPackage + packages[i];
            }
        }
        JSONObject jso = new JSONObject();
        try {
            jso.put("caller", callingPackage);
            jso.put("appid", appId);
            jso.put("type", type);
            FileLogger.log("HandleSSOService", jso.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void sendInvalidLogin(int pid) {
        // Fixed error payload with error_code -1, sent through the same listener path as a real
        // result.
        String result = "{\"error_code\":-1,\"error_msg\":\"invalid login\"}";
        notifyCallback(result, pid);

    }

    abstract interface LoginCallback2 {
        public void onSuccess();

        public void onError();
    }
}
