/*
 * Header view for the signed-in user's portrait, name and follow/fans counts. init inflates the
 * layout and reads the counts from FriendCountPrefs, then onCreate prefetches the current portrait
 * and registers an account-status listener that calls updateUserInfo(true) on each login change.
 * updateUserInfo shows the name, uses a cached portrait bitmap as placeholder or loads the
 * portrait URI, and may ask BoxAccountManager for fresh account data; a result code of -1 logs the
 * user out. The listener is removed on detach and re-added on attach, and portraitCached decides
 * whether a portrait fetch is needed.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendCountPrefs;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class UserHeaderView extends RelativeLayout {
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "UserHeaderView";
    private BoxAccountManager.AccountStatusChangedListener loginStatusListener;
    @SuppressWarnings("unused")
    private boolean loginRefreshEnabled = true;
    @SuppressWarnings("unused")
    private boolean avatarLoadEnabled = true;
    SimpleDraweeView loginImageView;
    private TextView userNameView;
    private ImageView genderView;
    private View followZonesView;
    private View fansZonesView;
    BoxAccountManager mLoginManager;

    /**
     * Set in loadFollowFansCounts from the FriendCountPrefs values.
     */
    String followCount;
    String fansCount;
    TextView followText;
    TextView fansText;

    /**
     * When true, updateUserInfo shows a toast after an expired-login logout; it starts false.
     */
    boolean showExpiredToast = false;
    /**
     * One listener shared by the follow and fans areas, attached in onCreate.
     */
    private View.OnClickListener followFansClickListener = new ImageCreator(this);

    public UserHeaderView(Context context) {
        super(context);
        init();
    }

    public UserHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public UserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext().getApplicationContext()).inflate(
                R.layout.account_user_header_view, this);
        userNameView = (TextView) findViewById(R.id.account_user_name);
        loginImageView = (SimpleDraweeView) findViewById(R.id.account_login_img);
        // Zero fade so a loaded portrait replaces the placeholder at once, without a cross-fade.
        loginImageView.getHierarchy().setFadeDuration(0);
        genderView = (ImageView) findViewById(R.id.user_info_gender);
        followZonesView = findViewById(R.id.account_user_my_follow_zones);
        fansZonesView = findViewById(R.id.account_user_my_fans_zones);
        followText = (TextView) findViewById(R.id.my_follow_text);
        fansText = (TextView) findViewById(R.id.my_fans_text);
        // Must be set before onCreate, which reads the account and registers the status listener
        // on this manager.
        mLoginManager = AccountManager2.getBoxAccountManager(getContext());
        loadFollowFansCounts();
        onCreate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a re-attach from adding the listener on top of the registration
        // already made in onCreate.
        if (loginStatusListener != null) {
            mLoginManager.removeAccountStatusChangedListener(loginStatusListener);
            mLoginManager.addAccountStatusChangedListener(loginStatusListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops a detached view from receiving login changes and keeps the
        // manager from holding a reference to it.
        if (loginStatusListener != null) {
            mLoginManager.removeAccountStatusChangedListener(loginStatusListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs from init during construction, after mLoginManager and the follow/fans views are set.
     */
    public void onCreate() {
        if (DEBUG) Log.d(TAG, "UserLoginView#onAttachedToWindow, add login listener");
        AccountInfo accountInfo = mLoginManager.getAccount();
        if (null != accountInfo && !TextUtils.isEmpty(accountInfo.portrait)) {
            // Prefetching into the bitmap cache lets setPlaceHolder find the portrait later
            // without a download.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(accountInfo.portrait), getContext());
        }

        // Every login status change forces a portrait refresh, whatever isLogin and hasChanged
        // say.
        loginStatusListener = new BoxAccountManager.AccountStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(boolean isLogin, boolean hasChanged) {
                updateUserInfo(true);
            }
        };
        mLoginManager.addAccountStatusChangedListener(loginStatusListener);

        followZonesView.setOnClickListener(followFansClickListener);
        fansZonesView.setOnClickListener(followFansClickListener);
    }

    final void setLoginImageUri(Uri portraitUri) {
        // setOldController lets Fresco reuse the current controller; load results go to
        // PortraitLoadedListener.
        AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(portraitUri).setOldController(loginImageView.getController()).setControllerListener(new PortraitLoadedListener(this)).build();
        loginImageView.setController(controller);
    }

    // 从默认的图片缓存中去获取图片
    private void setPlaceHolder(String imageUrl) {
        // Acts only when the URL is already in the bitmap memory cache; otherwise the placeholder
        // stays as it was.
        if (com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageUrl))) {
            DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
                    dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchImageFromBitmapCache(ImageRequest.fromUri(imageUrl), getContext());
            com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageCloseableReference = null;
            try {
                imageCloseableReference = dataSource.getResult();
                if (imageCloseableReference != null) {
                    com.facebook.imagepipeline.image.CloseableImage image = imageCloseableReference.get();
                    if (image != null && image instanceof com.facebook.imagepipeline.image.CloseableBitmap) {
                        Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableBitmap)image).getUnderlyingBitmap();
                        if (bitmap == null || bitmap.isRecycled()) return;
                        else if (bitmap.getConfig() == null) {
                            // The bitmap is copied because the cache reference is closed in
                            // finally; ARGB_8888 is used when the config is null.
                            loginImageView.getHierarchy().setPlaceholderImage(new BitmapDrawable(getResources(), bitmap.copy(Bitmap.Config.ARGB_8888, true)));
                        }else{
                            loginImageView.getHierarchy().setPlaceholderImage(new BitmapDrawable(getResources(), bitmap.copy(bitmap.getConfig(), true)));
                        }
                    }
                }
            }finally {
                // Both closes run on every path, including the early return for a null or recycled
                // bitmap.
                dataSource.close();
                com.facebook.common.references.CloseableReference.closeSafely(imageCloseableReference);
            }
        }
    }

    /**
     * False until the first account fetch starts; setIsNeedForceRefreshLogin(true) sets it back to
     * false.
     */
    private boolean portraitCached = false;

    /**
     * Logged out shows the default image. Logged in with a known portrait URL, isForceGetPortrait
     * false and portraitCached true, the URI is loaded directly and no fetch is made; otherwise
     * the cached bitmap becomes the placeholder and getBoxAccount fetches fresh data, whose
     * portrait is then loaded.
     */
    public void updateUserInfo(final boolean isForceGetPortrait) {
        if (mLoginManager.isLogin()) {
            showLoginUserName();

            AccountInfo accountInfo = mLoginManager.getAccount();

            if (null != accountInfo && !TextUtils.isEmpty(accountInfo.portrait)) {
                if (isForceGetPortrait || !portraitCached) {
                    setPlaceHolder(accountInfo.portrait);
                }else {
                    setLoginImageUri(Uri.parse(accountInfo.portrait));
                }
            }

            // Also fetches when there is no account or portrait URL, so a missing portrait is
            // requested even without forcing.
            if (null == accountInfo || TextUtils.isEmpty(accountInfo.portrait) || isForceGetPortrait || !portraitCached || isForceGetPortrait) {
                // Set before the async result arrives, so a second unforced call made meanwhile
                // with a known portrait URL starts no extra fetch.
                portraitCached = true;
                mLoginManager.getBoxAccount(12, new BoxAccountManager.OnGetBoxAccountListener() {
                    @Override
                    public void onSuccess(AccountInfo accountInfo) {
                        if (null != accountInfo && !TextUtils.isEmpty(accountInfo.portrait)) {
                            // On a forced refresh the old bitmap is evicted first, so a portrait
                            // changed at the same URL is downloaded again rather than served from
                            // cache.
                            if (isForceGetPortrait)
                                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(Uri.parse(accountInfo.portrait));
                            setLoginImageUri(Uri.parse(accountInfo.portrait));
                        }
                    }

                    @Override
                    public void onFailed(int resultCode) {
                        // A result code of -1 is handled as an expired login: the account is
                        // logged out with an expiry reason and the view switches to the logged-out
                        // state; other failures change nothing.
                        if (resultCode == -1) {
                            LogoutIntent intent = new LogoutIntent.LogoutIntentBuilder().setAction(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT, "native", "passport_bduss_expired")).build();
                            mLoginManager.logout(intent);
                            showLoggedOutState();

                            if (showExpiredToast)
                                Toast.makeText(getContext(), R.string.login_statue_expired, 0).show();

                        }
                    }
                });
            }
        } else {
            showLoggedOutState();
        }
    }

    private String getDisplayNameOrDefault(String displayName) {
        // TextUtils.isEmpty treats null and empty alike, so both get the default_display_name
        // string.
        if (TextUtils.isEmpty(displayName)) {
            displayName = getResources().getString(R.string.default_display_name);
        }
        return displayName;
    }

    private void showLoginUserName() {
        // The name comes from the BoxAccount_displayname session value, not from AccountInfo.
        String displayName = mLoginManager.getSession("BoxAccount_displayname");
        displayName = getDisplayNameOrDefault(displayName);
        userNameView.setText(displayName);
        userNameView.setVisibility(VISIBLE);
    }

    final void showLoggedOutState() {
        // Shows the bundled default login image and hides the name; counts and listeners are left
        // alone.
        loginImageView.setImageURI(ImageUtils.getResourceUri(R.drawable.account_user_login_img));
        userNameView.setVisibility(GONE);
    }

    public void setIsNeedForceRefreshLogin(boolean isForceRefresh) {
        // Passing true clears portraitCached, so the next updateUserInfo uses the placeholder and
        // refetches even when not forced; false marks the portrait as already cached.
        portraitCached = !isForceRefresh;
    }

    private void loadFollowFansCounts() {
        // Counts are read once, during construction.
        followCount = String.valueOf(FriendCountPrefs.getFollowNum());
        fansCount = String.valueOf(FriendCountPrefs.getFansNum());
        refreshCountsOnUiThread();
    }

    private void refreshCountsOnUiThread() {
        // The view update is handed to RefreshCountsRunnable through Utility.runOnUiThread.
        Utility.runOnUiThread(new RefreshCountsRunnable(this));
    }
}
