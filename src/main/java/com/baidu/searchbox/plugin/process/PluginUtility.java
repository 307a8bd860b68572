/*
 * Converts plugin values to and from forms that can be sent between processes. serializeObject
 * turns a JSONObject into a JsonWrapper and each supported callback interface into the IBinder of
 * a new adapter that wraps it. deserializeJsonWrapper and deserializeBinder reverse this: they
 * rebuild the JSONObject, or wrap a received binder-side interface in a proxy typed as the
 * matching manager callback. isSerializable, isSerializedJson and isPluginListener let a caller
 * pick the right conversion first, because the converters return null for anything they do not
 * recognize. The class keeps no state beyond the DEBUG flag, so its static methods need no call
 * order.
 */
package com.baidu.searchbox.plugin.process;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.lib.LocationManager;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.speech.SpeechSdkManager;

import org.json.JSONObject;

public final class PluginUtility {
    /**
     * Has the same value as SearchBoxApp.GLOBAL_DEBUG, because & with true leaves a boolean
     * unchanged; in this class it only decides whether Log.d runs, and it is package-visible.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * A null listener maps to null, so a missing listener is sent as a null binder rather than as
     * an adapter around nothing.
     */
    public static IBinder locationListenerToBinder(LocationManager.LocationListener locationListener) {
        if (locationListener == null) {
            return null;
        }
        // The listener is held by a new LocationListenerAdapter. Only that instance's binder is
        // returned for sending, and each call creates a separate binder even for the same
        // listener.
        return new LocationListenerAdapter(locationListener).asBinder();
    }

    /**
     * Wraps the received interface in a LocationListenerProxy so the caller gets a
     * LocationManager.LocationListener; each call makes a new proxy, so two calls on the same
     * interface give distinct instances.
     */
    public static LocationManager.LocationListener locationListenerFromBinder(LocationListener locationListener) {
        if (locationListener == null) {
            return null;
        }
        return new LocationListenerProxy(locationListener);
    }

    /**
     * The private ToBinder and FromBinder pairs from here on follow the location pair: null in
     * gives null out, and anything else gives a new adapter's binder or a new proxy on every call.
     * They are reached only through serializeObject and deserializeBinder, so a new listener kind
     * needs a pair here and a branch in both dispatchers.
     */
    private static IBinder loginStatusListenerToBinder(LoginManager.LoginStatusChangedListener loginStatusChangedListener) {
        if (loginStatusChangedListener == null) {
            return null;
        }
        return new LoginStatusListenerAdapter(loginStatusChangedListener).asBinder();
    }

    private static LoginManager.LoginStatusChangedListener loginStatusListenerFromBinder(LoginStatusChangedListener loginStatusChangedListener) {
        if (loginStatusChangedListener == null) {
            return null;
        }
        return new LoginStatusListenerProxy(loginStatusChangedListener);
    }

    private static PayPluginManager.PayPluginCallback payCallbackFromBinder(PayPluginCallback payPluginCallback) {
        if (payPluginCallback == null) {
            return null;
        }
        return new PayCallbackProxy(payPluginCallback);
    }

    private static IBinder payCallbackToBinder(PayPluginManager.PayPluginCallback payPluginCallback) {
        if (payPluginCallback == null) {
            return null;
        }
        return new PayCallbackAdapter(payPluginCallback).asBinder();
    }

    private static PayPluginManager.IDialogListener dialogListenerFromBinder(IDialogListener iDialogListener) {
        if (iDialogListener == null) {
            return null;
        }
        return new DialogListenerProxy(iDialogListener);
    }

    private static IBinder dialogListenerToBinder(PayPluginManager.IDialogListener iDialogListener) {
        if (iDialogListener == null) {
            return null;
        }
        return new DialogListenerAdapter(iDialogListener).asBinder();
    }

    private static PayPluginManager.IPluginPayListener payListenerFromBinder(IPluginPayListener iPluginPayListener) {
        if (iPluginPayListener == null) {
            return null;
        }
        return new PluginPayListenerProxy(iPluginPayListener);
    }

    private static IBinder payListenerToBinder(PayPluginManager.IPluginPayListener iPluginPayListener) {
        if (iPluginPayListener == null) {
            return null;
        }
        return new PluginPayListenerAdapter(iPluginPayListener).asBinder();
    }

    private static SharePluginManager.PluginShareResultListener shareResultListenerFromBinder(PluginShareResultListener pluginShareResultListener) {
        if (pluginShareResultListener == null) {
            return null;
        }
        return new ShareResultListenerProxy(pluginShareResultListener);
    }

    private static IBinder shareResultListenerToBinder(SharePluginManager.PluginShareResultListener pluginShareResultListener) {
        if (pluginShareResultListener == null) {
            return null;
        }
        return new ShareResultListenerAdapter(pluginShareResultListener).asBinder();
    }

    /**
     * The account and speech helpers from here on test for non-null rather than null, with the
     * same result: a null argument returns null.
     */
    private static AccountPluginManager.OnPluginLoginResultListener loginResultListenerFromBinder(OnPluginLoginResultListener onPluginLoginResultListener) {
        if (onPluginLoginResultListener != null) {
            return new LoginResultListenerProxy(onPluginLoginResultListener);
        }
        return null;
    }

    /**
     * Dispatched after OnPluginGetBoxAccountListener in both serializeObject and
     * deserializeBinder, even though it is defined among the login helpers.
     */
    private static IBinder speechResultListenerToBinder(SpeechSdkManager.SpeechResultListener speechResultListener) {
        if (speechResultListener != null) {
            return new SpeechResultListenerAdapter(speechResultListener).asBinder();
        }
        return null;
    }

    private static SpeechSdkManager.SpeechResultListener speechResultListenerFromBinder(SpeechResultListener speechResultListener) {
        if (speechResultListener != null) {
            return new SpeechResultListenerProxy(speechResultListener);
        }
        return null;
    }

    private static IBinder loginResultListenerToBinder(AccountPluginManager.OnPluginLoginResultListener onPluginLoginResultListener) {
        if (onPluginLoginResultListener != null) {
            return new LoginResultListenerAdapter(onPluginLoginResultListener).asBinder();
        }
        return null;
    }

    private static AccountPluginManager.OnPluginGetDynamicPwdListener dynamicPwdListenerFromBinder(OnPluginGetDynamicPwdListener onPluginGetDynamicPwdListener) {
        if (onPluginGetDynamicPwdListener != null) {
            return new DynamicPwdListenerProxy(onPluginGetDynamicPwdListener);
        }
        return null;
    }

    private static IBinder dynamicPwdListenerToBinder(AccountPluginManager.OnPluginGetDynamicPwdListener onPluginGetDynamicPwdListener) {
        if (onPluginGetDynamicPwdListener != null) {
            return new DynamicPwdListenerAdapter(onPluginGetDynamicPwdListener).asBinder();
        }
        return null;
    }

    private static AccountPluginManager.OnPluginSmsLoginListener smsLoginListenerFromBinder(OnPluginSmsLoginListener onPluginSmsLoginListener) {
        if (onPluginSmsLoginListener != null) {
            return new SmsLoginListenerProxy(onPluginSmsLoginListener);
        }
        return null;
    }

    private static IBinder smsLoginListenerToBinder(AccountPluginManager.OnPluginSmsLoginListener onPluginSmsLoginListener) {
        if (onPluginSmsLoginListener != null) {
            return new SmsLoginListenerAdapter(onPluginSmsLoginListener).asBinder();
        }
        return null;
    }

    private static AccountPluginManager.OnBindPhoneListener bindPhoneListenerFromBinder(OnBindPhoneListener onBindPhoneListener) {
        if (onBindPhoneListener != null) {
            return new BindPhoneListenerProxy(onBindPhoneListener);
        }
        return null;
    }

    private static IBinder bindPhoneListenerToBinder(AccountPluginManager.OnBindPhoneListener onBindPhoneListener) {
        if (onBindPhoneListener != null) {
            return new BindPhoneListenerAdapter(onBindPhoneListener).asBinder();
        }
        return null;
    }

    private static AccountPluginManager.OnPluginGetBoxAccountListener boxAccountListenerFromBinder(OnPluginGetBoxAccountListener onPluginGetBoxAccountListener) {
        if (onPluginGetBoxAccountListener != null) {
            return new BoxAccountListenerProxy(onPluginGetBoxAccountListener);
        }
        return null;
    }

    private static IBinder boxAccountListenerToBinder(AccountPluginManager.OnPluginGetBoxAccountListener onPluginGetBoxAccountListener) {
        if (onPluginGetBoxAccountListener != null) {
            return new BoxAccountListenerAdapter(onPluginGetBoxAccountListener).asBinder();
        }
        return null;
    }

    /**
     * Returns false for null and true for a JSONObject or one of the listener interfaces that
     * serializeObject converts. This list must match the branches of serializeObject: a type added
     * to only one of them either makes this return true while serializeObject returns null, or
     * leaves a convertible value unconverted.
     */
    public static boolean isSerializable(Object obj) {
        boolean z = false;
        if (obj != null && (obj instanceof JSONObject || obj instanceof LocationManager.LocationListener || obj instanceof LoginManager.LoginStatusChangedListener || obj instanceof PayPluginManager.PayPluginCallback || obj instanceof PayPluginManager.IDialogListener || obj instanceof PayPluginManager.IPluginPayListener || obj instanceof SharePluginManager.PluginShareResultListener || obj instanceof AccountPluginManager.OnPluginLoginResultListener || obj instanceof AccountPluginManager.OnPluginGetDynamicPwdListener || obj instanceof AccountPluginManager.OnPluginSmsLoginListener || obj instanceof AccountPluginManager.OnBindPhoneListener || obj instanceof AccountPluginManager.OnPluginGetBoxAccountListener || obj instanceof SpeechSdkManager.SpeechResultListener || obj instanceof AccountPluginManager.IPluginLivenessRecogCallback || obj instanceof AccountPluginManager.OnPluginSafeFacadeCallback || obj instanceof AccountPluginManager.OnPluginGetTplStokenCallback)) {
            if (DEBUG) {
                Log.d("PluginUtility", "isSerializable: return true!");
            }
            z = true;
        }
        return z;
    }

    /**
     * True for any non-null JsonWrapper, the one input that deserializeJsonWrapper turns back into
     * a JSONObject; the instanceof test alone would already reject null.
     */
    public static boolean isSerializedJson(Object obj) {
        if (obj == null || !(obj instanceof JsonWrapper)) {
            return false;
        }
        if (DEBUG) {
            Log.d("PluginUtility", "isNotIBinderDeserializable: return true!");
            return true;
        }
        return true;
    }

    /**
     * Checks an interface against the binder-side listener types that deserializeBinder handles,
     * so a plugin callback can be told apart from any other IInterface before it is unwrapped.
     * This list must match the branches of deserializeBinder, or an accepted interface would be
     * turned into null.
     */
    public static boolean isPluginListener(IInterface iInterface) {
        if (iInterface == null) {
            return false;
        }
        if ((iInterface instanceof LocationListener) || (iInterface instanceof LoginStatusChangedListener) || (iInterface instanceof PayPluginCallback) || (iInterface instanceof IDialogListener) || (iInterface instanceof IPluginPayListener) || (iInterface instanceof PluginShareResultListener) || (iInterface instanceof OnPluginLoginResultListener) || (iInterface instanceof OnPluginGetDynamicPwdListener) || (iInterface instanceof OnPluginSmsLoginListener) || (iInterface instanceof OnBindPhoneListener) || (iInterface instanceof OnPluginGetBoxAccountListener) || (iInterface instanceof SpeechResultListener) || (iInterface instanceof IPluginLivenessRecogCallback) || (iInterface instanceof OnPluginSafeFacadeCallback) || (iInterface instanceof OnPluginGetTplStokenCallback)) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the runtime type in a fixed order, and the first matching instanceof wins. For
     * example, an object that implements both PayPluginCallback and IDialogListener is sent only
     * as a PayCallbackAdapter binder, so the other side can only use it as a pay callback. Null,
     * and any type that is not listed, returns null rather than the object itself, so a value sent
     * here without an isSerializable check can be lost.
     */
    public static Object serializeObject(Object obj) {
        if (obj != null) {
            if (obj instanceof JSONObject) {
                if (DEBUG) {
                    Log.d("PluginUtility", "serializeObject: obj instanceof" + JSONObject.class);
                }
                // A JSONObject argument never yields null here, because the wrapper is always
                // created. An empty or unparseable payload only shows up later, when toJSONObject
                // runs.
                return new JsonWrapper((JSONObject) obj);
            } else if (obj instanceof LocationManager.LocationListener) {
                if (DEBUG) {
                    Log.d("PluginUtility", "serializeObject: obj instanceof " + LocationManager.LocationListener.class);
                }
                // Each listener branch returns the binder of a new adapter; deserializeBinder is
                // the reverse step, taking the binder-side interface for the same listener kind.
                return locationListenerToBinder((LocationManager.LocationListener) obj);
            } else if (obj instanceof LoginManager.LoginStatusChangedListener) {
                return loginStatusListenerToBinder((LoginManager.LoginStatusChangedListener) obj);
            } else {
                if (obj instanceof PayPluginManager.PayPluginCallback) {
                    return payCallbackToBinder((PayPluginManager.PayPluginCallback) obj);
                } else if (obj instanceof PayPluginManager.IDialogListener) {
                    return dialogListenerToBinder((PayPluginManager.IDialogListener) obj);
                } else if (obj instanceof PayPluginManager.IPluginPayListener) {
                    return payListenerToBinder((PayPluginManager.IPluginPayListener) obj);
                } else if (obj instanceof SharePluginManager.PluginShareResultListener) {
                    return shareResultListenerToBinder((SharePluginManager.PluginShareResultListener) obj);
                } else if (obj instanceof AccountPluginManager.OnPluginLoginResultListener) {
                    return loginResultListenerToBinder((AccountPluginManager.OnPluginLoginResultListener) obj);
                } else if (obj instanceof AccountPluginManager.OnPluginGetDynamicPwdListener) {
                    return dynamicPwdListenerToBinder((AccountPluginManager.OnPluginGetDynamicPwdListener) obj);
                } else if (obj instanceof AccountPluginManager.OnPluginSmsLoginListener) {
                    return smsLoginListenerToBinder((AccountPluginManager.OnPluginSmsLoginListener) obj);
                } else if (obj instanceof AccountPluginManager.OnBindPhoneListener) {
                    return bindPhoneListenerToBinder((AccountPluginManager.OnBindPhoneListener) obj);
                } else if (obj instanceof AccountPluginManager.OnPluginGetBoxAccountListener) {
                    return boxAccountListenerToBinder((AccountPluginManager.OnPluginGetBoxAccountListener) obj);
                } else if (obj instanceof SpeechSdkManager.SpeechResultListener) {
                    return speechResultListenerToBinder((SpeechSdkManager.SpeechResultListener) obj);
                } else if (obj instanceof AccountPluginManager.IPluginLivenessRecogCallback) {
                    return livenessCallbackToBinder((AccountPluginManager.IPluginLivenessRecogCallback) obj);
                } else {
                    // The last two checks are separate ifs rather than else-if branches, and an
                    // object that matches neither falls through to the final null.
                    if (obj instanceof AccountPluginManager.OnPluginSafeFacadeCallback) {
                        return safeFacadeCallbackToBinder((AccountPluginManager.OnPluginSafeFacadeCallback) obj);
                    }
                    if (obj instanceof AccountPluginManager.OnPluginGetTplStokenCallback) {
                        return tplStokenCallbackToBinder((AccountPluginManager.OnPluginGetTplStokenCallback) obj);
                    }
                }
            }
        }
        // Reached for a null argument and for every type the chain does not list.
        return null;
    }

    /**
     * Returns null in three cases: the argument is not a JsonWrapper, its stored string is null or
     * empty, or the string does not parse as JSON. For example, a JsonWrapper made from new
     * JSONObject() holds "{}", which is not empty, so it comes back as a new empty JSONObject
     * rather than null.
     */
    public static Object deserializeJsonWrapper(Object obj) {
        if (obj != null && (obj instanceof JsonWrapper)) {
            if (DEBUG) {
                Log.d("PluginUtility", "deserializeNotIBinder: object instanceof " + JsonWrapper.class);
            }
            // Each call parses the string again, so the returned JSONObject is a separate copy:
            // changing it does not affect the wrapper or any earlier result.
            return ((JsonWrapper) obj).toJSONObject();
        }
        return null;
    }

    /**
     * Mirrors serializeObject in reverse and checks the listener kinds in the same order, wrapping
     * each recognized interface in a new proxy typed as the matching manager callback. Null and
     * unrecognized interfaces return null, which is why isPluginListener exists to test them
     * first. If an interface implements two of these types, the first check wins, as in
     * serializeObject.
     */
    public static Object deserializeBinder(IInterface iInterface) {
        if (iInterface != null) {
            if (iInterface instanceof LocationListener) {
                return locationListenerFromBinder((LocationListener) iInterface);
            }
            if (iInterface instanceof LoginStatusChangedListener) {
                return loginStatusListenerFromBinder((LoginStatusChangedListener) iInterface);
            } else if (iInterface instanceof PayPluginCallback) {
                return payCallbackFromBinder((PayPluginCallback) iInterface);
            } else if (iInterface instanceof IDialogListener) {
                return dialogListenerFromBinder((IDialogListener) iInterface);
            } else if (iInterface instanceof IPluginPayListener) {
                return payListenerFromBinder((IPluginPayListener) iInterface);
            } else if (iInterface instanceof PluginShareResultListener) {
                return shareResultListenerFromBinder((PluginShareResultListener) iInterface);
            } else if (iInterface instanceof OnPluginLoginResultListener) {
                return loginResultListenerFromBinder((OnPluginLoginResultListener) iInterface);
            } else if (iInterface instanceof OnPluginGetDynamicPwdListener) {
                return dynamicPwdListenerFromBinder((OnPluginGetDynamicPwdListener) iInterface);
            } else if (iInterface instanceof OnPluginSmsLoginListener) {
                return smsLoginListenerFromBinder((OnPluginSmsLoginListener) iInterface);
            } else if (iInterface instanceof OnBindPhoneListener) {
                return bindPhoneListenerFromBinder((OnBindPhoneListener) iInterface);
            } else if (iInterface instanceof OnPluginGetBoxAccountListener) {
                return boxAccountListenerFromBinder((OnPluginGetBoxAccountListener) iInterface);
            } else if (iInterface instanceof SpeechResultListener) {
                return speechResultListenerFromBinder((SpeechResultListener) iInterface);
            } else if (iInterface instanceof IPluginLivenessRecogCallback) {
                return livenessCallbackFromBinder((IPluginLivenessRecogCallback) iInterface);
            } else {
                // As in serializeObject, the last two checks are plain ifs, and an interface that
                // matches neither returns the null below.
                if (iInterface instanceof OnPluginSafeFacadeCallback) {
                    return safeFacadeCallbackFromBinder((OnPluginSafeFacadeCallback) iInterface);
                }
                if (iInterface instanceof OnPluginGetTplStokenCallback) {
                    return tplStokenCallbackFromBinder((OnPluginGetTplStokenCallback) iInterface);
                }
            }
        }
        return null;
    }

    /**
     * Follows the same null-in, null-out pattern as the earlier pairs, even though it is defined
     * after the dispatchers that call it.
     */
    private static AccountPluginManager.IPluginLivenessRecogCallback livenessCallbackFromBinder(IPluginLivenessRecogCallback iPluginLivenessRecogCallback) {
        if (iPluginLivenessRecogCallback == null) {
            return null;
        }
        return new LivenessRecogCallbackProxy(iPluginLivenessRecogCallback);
    }

    /**
     * Every call builds a separate LivenessRecogCallbackAdapter, so passing one callback twice
     * creates two distinct adapters.
     */
    private static IBinder livenessCallbackToBinder(AccountPluginManager.IPluginLivenessRecogCallback iPluginLivenessRecogCallback) {
        if (iPluginLivenessRecogCallback == null) {
            return null;
        }
        return new LivenessRecogCallbackAdapter(iPluginLivenessRecogCallback).asBinder();
    }

    /**
     * The proxy is typed as AccountPluginManager.OnPluginGetTplStokenCallback, which matches the
     * interface that serializeObject tests before calling tplStokenCallbackToBinder.
     */
    private static AccountPluginManager.OnPluginGetTplStokenCallback tplStokenCallbackFromBinder(OnPluginGetTplStokenCallback onPluginGetTplStokenCallback) {
        if (onPluginGetTplStokenCallback == null) {
            return null;
        }
        return new TplStokenCallbackProxy(onPluginGetTplStokenCallback);
    }

    /**
     * Reached from serializeObject only after every other listener check has failed, so an object
     * that also implements an earlier listener type never gets here.
     */
    private static IBinder tplStokenCallbackToBinder(AccountPluginManager.OnPluginGetTplStokenCallback onPluginGetTplStokenCallback) {
        if (onPluginGetTplStokenCallback == null) {
            return null;
        }
        return new TplStokenCallbackAdapter(onPluginGetTplStokenCallback).asBinder();
    }

    /**
     * A null argument returns null, so deserializeBinder hands null back for a missing safe-facade
     * callback instead of a proxy around nothing.
     */
    private static AccountPluginManager.OnPluginSafeFacadeCallback safeFacadeCallbackFromBinder(OnPluginSafeFacadeCallback onPluginSafeFacadeCallback) {
        if (onPluginSafeFacadeCallback == null) {
            return null;
        }
        return new SafeFacadeCallbackProxy(onPluginSafeFacadeCallback);
    }

    /**
     * Reached from the second-to-last check in serializeObject; a new SafeFacadeCallbackAdapter is
     * made on every call, just like the other ToBinder helpers.
     */
    private static IBinder safeFacadeCallbackToBinder(AccountPluginManager.OnPluginSafeFacadeCallback onPluginSafeFacadeCallback) {
        if (onPluginSafeFacadeCallback == null) {
            return null;
        }
        return new SafeFacadeCallbackAdapter(onPluginSafeFacadeCallback).asBinder();
    }
}
