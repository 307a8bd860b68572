/*
 * Personal-center header view that shows either the logged-in profile (name, avatar, signature,
 * level badge) or a login prompt. init inflates the layout, registers an account-status listener
 * that calls refreshLoginState(true), wires the click listeners and prefetches the avatar. The
 * host calls onDestroy to remove that listener, and onResume and onPause to track whether the view
 * is visible. refreshLoginState picks the state to show, starts a background user-info load, and
 * fetches the account to load the avatar, logging out when the session is reported expired. The
 * level and signature fields are package-visible so the helper task and listener classes can
 * update them.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class UserLoginView extends FrameLayout {
    static final boolean DEBUG = AppRuntime.DEBUG;
    private Context mContext;
    private Button loginButton;
    BoxAccountManager mLoginManager;
    private LinearLayout loginMainLayout;
    private FrameLayout loginContainer;
    private BoxAccountManager.AccountStatusChangedListener accountStatusListener;
    SimpleDraweeView avatarImageView;
    private TextView nameTextView;
    ImageView levelImageView;
    private ImageView headerDirectorImageView;
    String mSignatureText;
    TextView signatureTextView;   /* 签名文本控件 */
    int levelValue;/* 等级变量值 */
    /**
     * Becomes true once the first account fetch starts. Until then every refresh uses the
     * placeholder path and fetches. Afterwards a non-forced refresh loads the stored portrait
     * directly.
     */
    private boolean sapiLoginRequested = false;
    /**
     * True between onResume and onPause. It gates the session-expired toast so no toast appears
     * while the view is hidden.
     */
    boolean visibleToUser = false;

    public UserLoginView(Context context) {
        super(context);
        init(context);
    }

    public UserLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.personal_headlist, this);

        loginContainer = (FrameLayout) findViewById(R.id.login_view);
        loginMainLayout = (LinearLayout) findViewById(R.id.login_main);
        nameTextView = (TextView) findViewById(R.id.login_name);
        avatarImageView = (SimpleDraweeView) findViewById(R.id.login_img);
        // Disabling the fade makes the swap from the placeholder to the loaded avatar immediate,
        // so a placeholder taken from the cache does not visibly flash.
        avatarImageView.getHierarchy().setFadeDuration(0);

        loginButton = (Button) findViewById(R.id.login_btn);
        headerDirectorImageView = (ImageView) findViewById(R.id.person_header_director);
        signatureTextView = (TextView) findViewById(R.id.signature_text_view);
        levelImageView = (ImageView) findViewById(R.id.login_level);

        mLoginManager = AccountManager2.getInstance(getContext());
        accountStatusListener = new BoxAccountManager.AccountStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(boolean isLoginSuccess, boolean isLogin) {
                // Any login or logout forces a refresh, which also evicts the cached portrait once
                // the account fetch succeeds.
                refreshLoginState(true);
            }
        };
        /*添加登录状态监听器*/
        mLoginManager.addAccountStatusChangedListener(accountStatusListener);

        avatarImageView.setOnClickListener(new LoginOrOpenClickListener(this));
        loginButton.setOnClickListener(new LoginEntryClickListener(this));
        loginContainer.setOnClickListener(new LoggedInClickListener(this));
        levelImageView.setOnClickListener(new UserLevelClickListener(this));

        onCreate();
    }

    final void openUserInfoActivity() {
        // The uid is read from the account session and is the only identifying argument passed to
        // the user-info intent.
        String uid = mLoginManager.getSession("BoxAccount_uid");
        Intent intent = AccountUserInfoManager.buildUserInfoIntent(uid, null, null, null, null, null, null, "personal_center");
        Utility.startActivitySafely(mContext, intent);
    }

    /**
     * get drawable resource for level
     */
    final int getLevelDrawable(int value) {
        // Levels 1 to 8 map to badge drawables, and any other value leaves 0. This is the same
        // range isValidLevel accepts.
        int id = 0;
        switch (value) {
            case 1:
                id = R.drawable.personal_loginview_level1;
                break;
            case 2:
                id = R.drawable.personal_loginview_level2;
                break;
            case 3:
                id = R.drawable.personal_loginview_level3;
                break;
            case 4:
                id = R.drawable.personal_loginview_level4;
                break;
            case 5:
                id = R.drawable.personal_loginview_level5;
                break;
            case 6:
                id = R.drawable.personal_loginview_level6;
                break;
            case 7:
                id = R.drawable.personal_loginview_level7;
                break;
            case 8:
                id = R.drawable.personal_loginview_level8;
                break;
            default:
        }
        return id;
    }

    public void onCreate() {
        if (DEBUG) {
            Log.d("UserLoginView", "UserLoginView#onAttachedToWindow, add login listener");
        }
        AccountInfo accountInfo = mLoginManager.getAccount();
        // Prefetching into the bitmap cache lets setPlaceHolder find the avatar in memory on the
        // next refresh.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.portrait)) {
            //preload avatar
            Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(accountInfo.portrait), getContext());
        }
    }

    public void onDestroy() {
        if (DEBUG) {
            Log.d("UserLoginView", "UserLoginView#onDestroyView, remove login listener");
        }
        mLoginManager.removeAccountStatusChangedListener(accountStatusListener);
    }

    public void onPause() {
        visibleToUser = false;
    }

    public void onResume() {
        visibleToUser = true;
        // Before the first account fetch, sapiLoginRequested is false, so the refresh is forced.
        // After that it passes false and reuses the stored portrait URL without fetching, unless
        // the portrait is missing.
        refreshLoginState(!sapiLoginRequested);
    }

    /**
     * Set placeholder for drawee view from the cached image of the url.
     * Only a bitmap image is used, other images, such as Animated Gif, are skipped.
     */
    private void setPlaceHolder(String url) {
        // Only the in-memory bitmap cache is checked. On a miss the existing placeholder is kept
        // and nothing is fetched.
        if (!Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url))) {
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchImageFromBitmapCache(ImageRequest.fromUri(url), getContext());
        CloseableReference<CloseableImage> imageRef = null;
        try {
            imageRef = dataSource.getResult();
            if (imageRef != null) {
                CloseableImage image = imageRef.get();
                if (image != null && image instanceof CloseableBitmap) {
                    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The bitmap is copied so the drawable stays usable after the cache
                        // reference is closed in the finally block. A null config falls back to
                        // ARGB_8888.
                        Bitmap dupBitmap = bitmap.getConfig() == null ? bitmap.copy(Bitmap.Config.ARGB_8888, true)
                                : bitmap.copy(bitmap.getConfig(), true);
                        Drawable drawable = new BitmapDrawable(dupBitmap);
                        avatarImageView.getHierarchy().setPlaceholderImage(drawable);
                        return;
                    }
                }
            }
        } finally {
            // Both the data source and the image reference are closed on every path, including the
            // early return after the placeholder is set.
            dataSource.close();
            CloseableReference.closeSafely(imageRef);
        }

    }

    /**
     * Set posters image to DraweeView for user login
     *
     * @param uri {@link android.net.Uri}
     */
    final void setLoginImageUri(Uri uri) {
        // Passing the old controller lets Fresco reuse it. The listener reacts to the avatar load
        // result.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(avatarImageView.getController())
                .setControllerListener(new AvatarImageListener(this))
                .build();
        avatarImageView.setController(controller);
    }

    /**
     * refresh UI after state of login account changed.
     * @param force request the account portrait again and evict its cached image if true
     */
    public void refreshLoginState(final boolean force) {
        if (mLoginManager.isLogin()) {
            showLoggedInState();

            requestUserInfo();

            AccountInfo accountInfo = mLoginManager.getAccount();

            if (accountInfo != null &&
                    !TextUtils.isEmpty(accountInfo.portrait)) {
                // When forced or not yet fetched, only a cached placeholder is shown and the real
                // image comes from the fetch below. Otherwise the stored portrait URL is loaded
                // directly. Example: force false and sapiLoginRequested true with a portrait
                // present, so setLoginImageUri runs and no fetch follows.
                if (force || !sapiLoginRequested) {
                    setPlaceHolder(accountInfo.portrait);
                } else {
                    setLoginImageUri(Uri.parse(accountInfo.portrait));
                }
            }
            if (accountInfo == null || TextUtils.isEmpty(accountInfo.portrait) || force || !sapiLoginRequested) {
                // Set before the asynchronous call, so later non-forced refreshes skip the fetch
                // even if this one has not returned yet.
                sapiLoginRequested = true;
                if (DEBUG) {
                    Log.i("UserLoginView", "refreshLoginState sapi login bduss:");
                }
                mLoginManager.getBoxAccount(
                        12,
                        new BoxAccountManager.OnGetBoxAccountListener() {

                            @Override
                            public void onSuccess(AccountInfo accInfo) {
                                if (DEBUG) {
                                    Log.i("UserLoginView", "getBoxAccount onSuccess account:" + (accInfo == null ? "null" : "not null"));
                                }
                                if (accInfo != null && !TextUtils.isEmpty(accInfo.portrait)) {
                                    // Evicting only on forced refreshes makes a changed avatar
                                    // served at the same URL load fresh after a login change.
                                    if (force) {
                                        Fresco.getImagePipeline()
                                                .evictFromCache(Uri.parse(accInfo.portrait));
                                    }
                                    setLoginImageUri(Uri.parse(accInfo.portrait));
                                }
                            }

                            @Override
                            public void onFailed(int errorCode) {
                                if (DEBUG) {
                                    Log.i("UserLoginView", "getBoxAccount onFailed errorCode:" + errorCode);
                                }
                                // Error code -1 is handled as an expired session: the account is
                                // logged out with the passport_bduss_expired source and the
                                // logged-out UI is shown. Other error codes leave the current
                                // state as it is.
                                if (errorCode == -1) {
                                    LogoutIntent intent = new LogoutIntent.LogoutIntentBuilder()
                                            .setAction(new UserxHelper.UserAccountActionItem(
                                                    UserxHelper.UserAccountAction.LOGOUT,
                                                    "native",
                                                    "passport_bduss_expired"))
                                            .build();
                                    mLoginManager.logout(intent);
                                    showLoggedOutState();
                                    // The toast appears only while the view is between onResume
                                    // and onPause.
                                    if (visibleToUser) {
                                        Toast.makeText(getContext(),
                                                R.string.login_statue_expired, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            }
                        });
            }

        } else {
            showLoggedOutState();
        }
    }

    private String getDisplayName(String seqName) {
        String displayName = null;
        // A missing or empty display name falls back to the default display-name string.
        if (TextUtils.isEmpty(seqName)) {
            displayName = getResources().getString(
                    R.string.default_display_name);
        } else {
            displayName = seqName;
        }
        return displayName;
    }

    /**
     * Switches the header to the profile layout and hides the login button. The avatar is handled
     * separately in refreshLoginState.
     */
    private void showLoggedInState() {
        String displayname = getDisplayName(mLoginManager.getSession("BoxAccount_displayname"));
        nameTextView.setText(displayname);
        headerDirectorImageView.setVisibility(View.VISIBLE);

        loginMainLayout.setVisibility(View.VISIBLE);
        signatureTextView.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
    }

    /**
     * Setting the controller to null detaches any avatar request, so the default head placeholder
     * stays visible. The level badge is hidden and the signature line shows the login hint.
     */
    final void showLoggedOutState() {
        avatarImageView.setBackgroundDrawable(null);
        avatarImageView.getHierarchy().setPlaceholderImage(
                R.drawable.personal_login_head_login);
        avatarImageView.setController(null);
        headerDirectorImageView.setVisibility(View.GONE);
        signatureTextView.setText(R.string.login_hint);
        nameTextView.setText("未登录");

        loginButton.setVisibility(View.VISIBLE);
        levelImageView.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 关于用户积分等级的逻辑
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * 请求用户积分等级数据
     */
    private void requestUserInfo() {
        /* 请求用户积分等级数据 */
        TaskScheduler.execute(new UserInfoLoadTask(this), "get_user_info");
    }

    /**
     * 刷新控件UI
     */
    final void refreshUi() {
        // Posts the update to the UI thread, so this may be called from the worker thread that
        // runs the user-info load.
        Utility.runOnUiThread(new UserInfoUpdateTask(this));
    }

    /**
     * 打开登录界面
     */
    final void startLogin() {
        /* 打开登录界面 */
        LoginIntent intent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGIN,
                        "native",
                        "personal_header"))
                .setAutoFinish(true).build();
        // Auto-finish is set on the login intent, and the result comes back through the
        // account-status listener registered in init.
        AccountManager2.getInstance(getContext()).login(getContext(), intent);
    }

    final boolean isValidLevel(int levelNumber) {
        // Accepts 1 to 8 inclusive, matching the badges in getLevelDrawable, so 0, 9 or negative
        // values are rejected.
        return levelNumber > 0 && levelNumber < 9;
    }

    final boolean isLevelSwitchOn() {
        boolean levelSwitch = false;
        // The switch is on only when the stored value parses to exactly 1. The default "0" is off,
        // "01" parses to 1 and is on, and a non-numeric value is caught and treated as off.
        String value = PreferenceUtils.getString("pref_personal_level_switch", "0");
        try {
            if (Integer.parseInt(value) == 1) {
                levelSwitch = true;
            } else {
                levelSwitch = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            levelSwitch = false;
        }
        return levelSwitch;
    }
}
