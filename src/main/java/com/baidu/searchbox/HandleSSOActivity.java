/*
 * Shows an authorization screen to the app that started this activity for a result, lists the
 * permissions that app requests, and hands the outcome back to it. onCreate registers an
 * account-status listener, binds the views, and reads client_id, scope and the calling component.
 * Each onResume then either shows the signed-in user and the caller or starts login. Showing the
 * caller disables the controls and starts the permission load through requestBoxAccount. When
 * SsoListener receives an authorization state, it fills mPermissionList and re-enables the
 * controls, or goes straight to requestAuthorization if no permissions were requested.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.sumeru.sso.AuthorizeState;
import com.baidu.sumeru.sso.BaiduAppSSO;
import com.baidu.sumeru.sso.BaiduAppSSOListener;
import com.baidu.sumeru.sso.OAuthPermission;
import com.baidu.sumeru.sso.SSOSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleSSOActivity extends ActionBarBaseActivity {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private static final String TAG = "HandleSSOActivity";

    private SimpleDraweeView portraitView;

    private TextView usernameView;

    private TextView changeAccountButton;

    private TextView appNameView;

    private ImageView appLogoView;

    private ListView permissionListView;

    private PermissionAdapter permissionAdapter;

    private Button authButton;

    private View loadingView;

    /**
     * Set in initViews and used as the context by initSso, loadPermissionList and
     * requestAuthorization, so it is null until initViews has run.
     */
    private Context mContext;

    // 请求SSO时的ClientID，即SSOKey
    String ssoKey = "YOUR_SSO_CLIENT_ID";

    // 调起SSO时通过Intent传过来的，第三方应用的ClientID
    String clientId;

    // 调起SSO时通过Intent传过来的，第三方应用请求的权限scope
    String scope;

    /**
     * Created lazily by initSso and reused on later calls.
     */
    BaiduAppSSO baiduAppSso;

    SsoListener ssoListener;

    /**
     * The caller reported by getCallingActivity; it is null when the activity was not started for
     * a result, and showCallerInfo cancels in that case.
     */
    ComponentName mComponentName;

    BoxAccountManager mLoginManager;

    private BoxAccountManager.AccountStatusChangedListener accountStatusListener;

    /**
     * True only between onResume and onPause. This keeps the account listener from starting login
     * while the screen is in the background; the next onResume calls refreshLoginState, which
     * covers that case.
     */
    boolean mIsActive;

    /**
     * Shared by the adapter, getSelectedScopes and SsoListener. It is created in initViews before
     * the adapter is attached, so getCount never sees null.
     */
    List<PermissionItem> mPermissionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup, including the listener registration, runs only for a valid intent, which is
        // why onDestroy checks mLoginManager for null.
        if(!IntentUtils.isIntentInvalid(this)) {
            FileLogger.log("HandleSSOActivity", null);
            setContentView(R.layout.activity_handle_sso);

            mLoginManager = AccountManager2.getAccountManager(this);

            // Slide transitions are set only when the user is already logged in.
            if (!mLoginManager.isLogin()) {
                // do nothing.
            } else {
                setPendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }

            // Reacts only to ending up logged out while active. A successful login needs no
            // handling here because onResume refreshes the screen.
            accountStatusListener = new BoxAccountManager.AccountStatusChangedListener() {
                @Override
                public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
                    if (mIsActive && (!mLoginManager.isLogin())) {
                        login();
                    }
                }
            };
            mLoginManager.addAccountStatusChangedListener(accountStatusListener);
            // initViews must run before onResume, because it sets mContext and mPermissionList.
            // readIntentExtras must run before onResume too, so that mComponentName is ready for
            // showCallerInfo.
            initViews();
            readIntentExtras();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActive = true;
            // Runs on every resume, so coming back from the login screen re-checks the session.
            // When logged in, the caller info is shown and the permission list is reloaded again.
            refreshLoginState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActive = false;
    }

    @Override
    protected void onDestroy() {
        if (mLoginManager != null) {
            mLoginManager.removeAccountStatusChangedListener(accountStatusListener);
        }
        super.onDestroy();
    }

    private void refreshLoginState() {
        if (mLoginManager.isLogin()) {
            // 显示当前登录用户的信息
            usernameView.setText(mLoginManager.getSession("BoxAccount_displayname"));
            AccountInfo info = mLoginManager.getAccount();
            // The portrait is loaded only when the account has a non-empty portrait URL; otherwise
            // the view keeps whatever it showed before.
            if (info != null && !TextUtils.isEmpty(info.portrait)) {
            	portraitView.setImageURI(Uri.parse(info.portrait));
            }
            showCallerInfo();
        } else {
            // Not logged in: login cancels the whole flow if the user is still logged out when it
            // returns.
            login();
        }
    }

    /**
     * Only non-empty extras overwrite clientId and scope, so a missing or empty value leaves the
     * field null. The local scope shadows the field, which is why the assignment uses this.scope.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (DEBUG) {
                Log.d(TAG, "bundle " + bundle.toString());
            }
            String appId = bundle.getString("client_id");
            if (!TextUtils.isEmpty(appId)) {
                if (DEBUG) {
                    Log.d(TAG, "3rdParty clientId: " + appId);
                }
                clientId = appId;
            }

            String scope = bundle.getString("scope");
            if (!TextUtils.isEmpty(scope)) {
                if (DEBUG) {
                    Log.d(TAG, "scope: " + scope);
                }
                this.scope = scope;
            }
        }

        mComponentName = getCallingActivity();
    }

    private void initViews() {
        mContext = this;
        setActionBarTitle(R.string.sso_title_text);
        appLogoView = (ImageView) findViewById(R.id.thirdparty_app_logo);

        appNameView = (TextView) findViewById(R.id.thirdparty_app_name);

        usernameView = (TextView) findViewById(R.id.sso_username);

        portraitView = (SimpleDraweeView) findViewById(R.id.sso_portrait);

        changeAccountButton = (TextView) findViewById(R.id.change_account_btn);
        changeAccountButton.setOnClickListener(new SsoChangeAccountClickListener(this));

        mPermissionList = new ArrayList<PermissionItem>();
        permissionListView = (ListView) findViewById(R.id.sso_permission_list);
        permissionAdapter = new PermissionAdapter();
        permissionListView.setAdapter(permissionAdapter);
        permissionListView.setOnItemClickListener(new SsoPermissionItemClickListener(this));

        loadingView = (View) findViewById(R.id.sso_permission_list_loading);

        authButton = (Button) findViewById(R.id.ssoAuth);
        authButton.setOnClickListener(new SsoAuthClickListener(this));
    }

    @Override
    protected void onActionBarBackPressed() {
        cancelSso();
    }

    /**
     * Safe to call repeatedly: the SSO object and listener are built once, but the bduss is set
     * again on every call so it matches the current session.
     */
    final void initSso() {
        if (baiduAppSso == null)
            baiduAppSso = new BaiduAppSSO(mContext);

        if (ssoListener == null) {
            ssoListener = new SsoListener();
        }
        // 设置登录后的bduss
        baiduAppSso.setBduss(mLoginManager.getSession("BoxAccount_bduss"));
    }

    /**
     * Offline, only the spinner is hidden. The list and buttons stay as setLoadingState(true) left
     * them, and a toast reports the error.
     */
    private void loadPermissionList() {
        // 获取权限列表
        if (Utility.isNetworkConnected(mContext)) {
            requestBoxAccount(new SsoPermissionLoadCallback(this));
        } else {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    final void requestAuthorization() {
        if (Utility.isNetworkConnected(mContext)) {
            // Disabled before the request starts so repeated taps cannot send a second
            // authorization while one is pending.
            authButton.setEnabled(false);
            requestBoxAccount(new SsoAuthorizeCallback(this));
        } else {
            Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both the permission load and the authorization go through getBoxAccount first. The
     * callback's onSuccess runs on success, and onError for any failure code.
     */
    private void requestBoxAccount(final AuthCallback callback) {
        mLoginManager.getBoxAccount(12, new BoxAccountManager.OnGetBoxAccountListener() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(int errorCode) {
                callback.onError();
            }
        });
    }

    /**
     * Joins the scopes of selected items with commas and drops the trailing comma. For example,
     * items a (selected), b (not selected) and c (selected) give "a,c"; with nothing selected the
     * result is "".
     */
    final String getSelectedScopes() {
        StringBuilder str = new StringBuilder();
        for (PermissionItem item : mPermissionList) {
            if (item.selected) {
                str.append(item.permission.getmScope() + ",");
            }
        }

        if (str.length() > 0) {
            return str.substring(0, str.length() - 1);
        } else {
            return "";
        }
    }

    private void showCallerInfo() {
        try {
            PackageManager pm = getPackageManager();
            // With no known caller there is no app to authorize, so the flow is cancelled with
            // RESULT_CANCELED.
            if (mComponentName == null) {
                cancelSso();
                return;
            }

            ApplicationInfo callinfo = pm.getApplicationInfo(mComponentName.getPackageName(), 0);

            appLogoView.setImageDrawable(pm.getApplicationIcon(callinfo));
            appNameView.setText(pm.getApplicationLabel(callinfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            cancelSso();
            return;
        }

        // The loading state and permission load are reached only after the caller's icon and label
        // have been shown.
        setLoadingState(true);
        loadPermissionList();
    }

    /**
     * true shows the spinner and disables both buttons; false shows the list and enables them. The
     * two states are always switched together.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            permissionListView.setVisibility(View.GONE);
            authButton.setEnabled(false);
            changeAccountButton.setEnabled(false);
        } else {
            loadingView.setVisibility(View.GONE);
            permissionListView.setVisibility(View.VISIBLE);
            authButton.setEnabled(true);
            changeAccountButton.setEnabled(true);
        }
    }

    /**
     * Reads mPermissionList directly, so whoever changes the list must call notifyDataSetChanged
     * afterwards.
     */
    private class PermissionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPermissionList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPermissionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PermissionViewHolder holder = null;
            // Standard view-holder reuse: a row is inflated only when there is no recycled view;
            // otherwise its cached children are taken from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.sso_permission_item,
                        parent, false);
                holder = new PermissionViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_select);
                holder.description = (TextView) convertView.findViewById(R.id.list_description);
                convertView.setTag(holder);
            } else {
                holder = (PermissionViewHolder) convertView.getTag();
            }

            PermissionItem factoryValue = mPermissionList.get(position);
            if (factoryValue != null) {
                // Only optional permissions can be toggled. Required ones show a disabled box that
                // stays checked, since every item starts selected.
                holder.checkBox.setEnabled(factoryValue.permission.ismOptional());
                holder.checkBox.setChecked(factoryValue.selected);
                holder.description.setText(factoryValue.permission.getmDetail());
            }
            return convertView;
        }
    }

    private class PermissionViewHolder {
        CheckBox checkBox;

        TextView description;
    }

    /**
     * One row of the permission list. selected decides whether the permission's scope appears in
     * getSelectedScopes.
     */
    class PermissionItem {
        boolean selected;

        OAuthPermission permission;

        PermissionItem(boolean selected, OAuthPermission p) {
            this.selected = selected;
            this.permission = p;
        }
    }

    /**
     * Opens the login screen with a source item of LOGIN, "native", "sso". After the result, the
     * flow is cancelled only if the user is still logged out.
     */
    final void login() {
        LoginIntent.LoginIntentBuilder builder = new LoginIntent.LoginIntentBuilder();
        // 跳转到登录界面
        LoginIntent loginIntent = builder.setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native","sso")).build();
        mLoginManager.login(this, loginIntent, new BoxAccountManager.OnLoginResultListener() {
            @Override
            public void onResult(int resultCode) {
                if (!mLoginManager.isLogin()) {
                    // 登录失败才返回，否则登录后界面自动刷新，不应该退出
                    cancelSso();
                }
            }
        });
    }

    /*
     * 第三方应用取消授权，都需要调用此方法，返回结果
     */
    final void cancelSso() {
        if (DEBUG) {
            Log.d(TAG, "cancel sso.");
        }
        // Cancel is reported to the caller as RESULT_CANCELED with no data.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Receives the SSO outcomes. Success, failure and cancel each end the activity with a result;
     * an authorization state fills the permission list instead.
     */
    class SsoListener implements BaiduAppSSOListener {

        private SsoListener() {
        }

        @Override
        public void onSuccess(SSOSession ssoSession) {
            if (DEBUG) {
                Log.d(TAG, "success " + ssoSession.toString());
            }
            Intent intent = new Intent();
            // The caller receives the session as its string form under the "ssosession" extra.
            intent.putExtra("ssosession", ssoSession.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            if (DEBUG) {
                Log.d(TAG, "failed errMsg" + errMsg);
            }
            // Builds {"errorCode": errCode, "errorMsg": errMsg}. If put throws, the object may be
            // partly filled, but it is still sent.
            JSONObject object = new JSONObject();
            try {
                object.put("errorCode", errCode);
                object.put("errorMsg", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsHelper.onEvent(getApplicationContext(), "016103");
            Intent intent = new Intent();
            intent.putExtra("error", object.toString());
            // Failure is still returned as RESULT_OK; the caller tells it apart from success by
            // the "error" extra instead of "ssosession".
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onCancel() {
            cancelSso();
        }

        @Override
        public void onSuccess(AuthorizeState mAuthorizeState) {
            if (DEBUG) {
                Log.d(TAG, "sso state:" + mAuthorizeState.toString());
            }

            List<OAuthPermission> objs = mAuthorizeState.getmReqPerms();
            // With no requested permissions there is nothing to show, so authorization starts at
            // once without enabling the list.
            if (objs == null || objs.isEmpty()) {
                requestAuthorization();
            } else {
                String portraitUrl = mAuthorizeState.getmPortait();
                if (!TextUtils.isEmpty(portraitUrl)) {
                    if (DEBUG) {
                        Log.d(TAG, "portraitUrl: " + portraitUrl);
                    }
                    // The cached image is evicted first, so a new portrait at an unchanged URL is
                    // fetched instead of served from cache.
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(Uri.parse(portraitUrl));
                    portraitView.setImageURI(Uri.parse(portraitUrl));
                }

                // Reusing and clearing the list keeps the adapter pointing at the same instance.
                if (mPermissionList == null) {
                    mPermissionList = new ArrayList<PermissionItem>(objs.size());
                } else {
                    mPermissionList.clear();
                }
                // 默认全部选中
                for (OAuthPermission p : objs) {
                    PermissionItem item = new PermissionItem(true, p);
                    mPermissionList.add(item);
                }
                // Re-enables the controls that showCallerInfo disabled, then redraws the rows from
                // the refilled list.
                setLoadingState(false);
                permissionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passed to requestBoxAccount: onSuccess when the account fetch succeeds, onError on any
     * failure code.
     */
    interface AuthCallback {
        void onSuccess();
        void onError();
    }
}
