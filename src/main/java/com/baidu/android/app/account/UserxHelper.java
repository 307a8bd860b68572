package com.baidu.android.app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the userx service of the search box server: reports sign-in actions (login, logout,
 * share) with their source, checks whether a bduss is still valid, and fills in the uid and
 * display name of a session that only has its bduss.
 *
 * <p>Requests go to {@code <search box host>/searchbox?action=userx&type=<action>} with the bduss
 * as a cookie and {@code type}/{@code src} as form fields. The reply is JSON:
 * {@code {"errno":"0","data":{"status":0,"uid":"..","displayname":".."}}}; status 0 means the
 * bduss is valid, 1 that it is not.
 */
public final class UserxHelper {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "UserxHelper";

    /** The bduss is valid. */
    public static final int RESULT_VALID = 0;
    /** The bduss is expired or unknown. */
    public static final int RESULT_INVALID = 1;
    /** No answer: network or server error. */
    public static final int RESULT_ERROR = -1;

    /** Set once the upgrade report of a signed-in user was sent. */
    static final String KEY_USERX_STATE = "key_userx_upgrade_state";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private UserxHelper() {
    }

    /** The actions that userx is told about. */
    public enum UserAccountAction {
        LOGIN("login"),
        LOGOUT("logout"),
        SHARE("share");

        private final String mName;

        UserAccountAction(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * One sign-in action with where it came from: its type ("native", "webview", ...) and source.
     */
    public static class UserAccountActionItem implements Parcelable {
        private final String mAction;
        private final String mType;
        private final String mSrc;

        public UserAccountActionItem(UserAccountAction action, String type, String src) {
            mAction = action != null ? action.getName() : null;
            mType = type;
            mSrc = src;
        }

        UserAccountActionItem(Parcel in) {
            mAction = in.readString();
            mType = in.readString();
            mSrc = in.readString();
        }

        /** The action's name, as {@link UserAccountAction#getName()}. */
        public String getAction() {
            return mAction;
        }

        public String getType() {
            return mType;
        }

        public String getSrc() {
            return mSrc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mAction);
            dest.writeString(mType);
            dest.writeString(mSrc);
        }

        public static final Creator<UserAccountActionItem> CREATOR = new Creator<UserAccountActionItem>() {
            @Override
            public UserAccountActionItem createFromParcel(Parcel in) {
                return new UserAccountActionItem(in);
            }

            @Override
            public UserAccountActionItem[] newArray(int size) {
                return new UserAccountActionItem[size];
            }
        };

        @Override
        public String toString() {
            return "action=" + mAction + ",type=" + mType + ",src=" + mSrc;
        }
    }

    /** What userx said about a session. */
    public static class UserxResult {
        public String userId;
        public String displayName;
    }

    public interface UserxResultCallback {
        /**
         * @param result {@link #RESULT_VALID}, {@link #RESULT_INVALID} or {@link #RESULT_ERROR}
         * @param detail the uid and display name on a valid result, else null
         */
        void onUserxResult(int result, UserxResult detail);
    }

    public interface BdussCheckCallback {
        /**
         * @param result {@link #RESULT_VALID}, {@link #RESULT_INVALID} or {@link #RESULT_ERROR}
         */
        void onResult(int result);
    }

    public static boolean getUserxState(Context context) {
        return AccountPrefs.getBoolean(context, KEY_USERX_STATE, false);
    }

    public static void saveUserxState(Context context, boolean state) {
        AccountPrefs.putBoolean(context, KEY_USERX_STATE, state);
    }

    /**
     * Reports item with bduss in the background; callback (may be null) gets the answer on the
     * main thread.
     */
    public static void sendUserxAsync(Context context, final String bduss,
            final UserAccountActionItem item, final UserxResultCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final UserxResult detail = new UserxResult();
                final int result = request(item != null ? item.getAction() : null, bduss, item, detail);
                if (callback != null) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUserxResult(result, result == RESULT_VALID ? detail : null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports item with the current session; a valid answer marks the userx state as sent.
     */
    public static void sendUserxWithSession(Context context, UserAccountActionItem item) {
        final Context appContext = context.getApplicationContext();
        String bduss = AccountManager2.getInstance(appContext).getSession("BoxAccount_bduss");
        sendUserxAsync(appContext, bduss, item, new UserxResultCallback() {
            @Override
            public void onUserxResult(int result, UserxResult detail) {
                if (result == RESULT_VALID) {
                    saveUserxState(appContext, true);
                }
            }
        });
    }

    /**
     * Asks userx whether bduss is still valid. An empty bduss is invalid without asking.
     *
     * @param onMainThread true to call back on the main thread, false on the worker thread
     */
    public static void checkBduss(Context context, final String bduss,
            final BdussCheckCallback callback, final boolean onMainThread) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final int result = TextUtils.isEmpty(bduss) ? RESULT_INVALID
                        : request("checkbduss", bduss, null, null);
                if (callback == null) {
                    return;
                }
                Runnable answer = new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                };
                if (onMainThread) {
                    postToMain(answer);
                } else {
                    answer.run();
                }
            }
        });
    }

    static String getUserxUrl(String type) {
        return SearchBoxConfig.getSearchBoxHost() + "/searchbox?action=userx&type=" + type;
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Sends one userx request and reads its status; fills detail from a valid answer.
     */
    static int request(String type, String bduss, UserAccountActionItem item, UserxResult detail) {
        if (TextUtils.isEmpty(bduss)) {
            return RESULT_INVALID;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getUserxUrl(type)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Cookie", "BDUSS=" + bduss);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder();
            if (item != null) {
                body.append("type=").append(URLEncoder.encode(nonNull(item.getType()), "UTF-8"))
                        .append("&src=").append(URLEncoder.encode(nonNull(item.getSrc()), "UTF-8"));
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return RESULT_ERROR;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(buf.toString("UTF-8"));
            if (json.optInt("errno", -1) != 0) {
                return RESULT_ERROR;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return RESULT_ERROR;
            }
            int status = data.optInt("status", RESULT_ERROR);
            if (status == RESULT_VALID && detail != null) {
                detail.userId = data.optString("uid", null);
                detail.displayName = data.optString("displayname", null);
            }
            return status == RESULT_VALID || status == RESULT_INVALID ? status : RESULT_ERROR;
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, "userx request failed: " + e);
            }
            return RESULT_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
