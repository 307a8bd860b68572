/*
 * Shows the home screen login entry: an avatar plus an optional bubble whose text and click
 * command come from a HomeOperationManager item. Two sources feed it: account status changes,
 * whose listener is added in onResume and removed in onPause, and HomeOperationChangedEvent bus
 * events, subscribed while the view is attached. Both end in scheduleRefresh, which posts one
 * reusable RefreshRunnable. That runnable calls refreshLoginEntry to pick the item from the login
 * state, binds the logged-in or logged-out look, then notifies the OnRefreshViewListener. The
 * account manager, the chosen item and the portraitRequested flag are shared by these paths, and
 * the manager must be set before a refresh runs.
 */
package com.baidu.android.app.account.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.HomeOperationManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.model.HomeOperations;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.personalcenter.newtips.PersonalEntryNewTip;
import com.baidu.searchbox.personalcenter.newtips.PersonalTipController;
import com.baidu.searchbox.personalcenter.newtips.TipChangeListener;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashMap;

public class HomeLoginView extends LinearLayout {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    SimpleDraweeView avatar;
    FrameLayout avatarLayout;
    private TextView bubble;
    private RefreshRunnable refreshRunnable;
    private OnRefreshViewListener refreshListener;
    /**
     * Item chosen by the latest refresh. It is null when the manager has no item for the chosen
     * key; then the bubble is hidden and bubble clicks do nothing.
     */
    private HomeOperations.HomeOperationItem loginEntry;
    BoxAccountManager mLoginManager;
    private BoxAccountManager.AccountStatusChangedListener accountListener;
    ImageView tipsImage;
    /**
     * Set to true when bindLoggedInState issues an account fetch. The account listener resets it
     * to false on login, so each login triggers one fresh portrait fetch while later refreshes
     * reuse the known portrait.
     */
    boolean portraitRequested = false;
    /**
     * Tracks whether accountListener is currently added to mLoginManager. onPause clears it so the
     * next onResume adds the listener again.
     */
    private boolean listenerRegistered = false;
    private PersonalTipController tipsManager = new PersonalEntryNewTip();
    private TipChangeListener tipsListener = new HomeLoginTipListener(this);


    public interface OnRefreshViewListener {
        void onRefresh();
    }

    public HomeLoginView(Context context) {
        super(context);
        init(context);
    }

    public HomeLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeLoginView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.home_login_layout, this);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        avatarLayout = (FrameLayout) root.findViewById(R.id.home_login_avatar_layout);
        avatar = (SimpleDraweeView) root.findViewById(R.id.home_login_avatar);
        // Zero fade, so swapping between the placeholder and the portrait shows no cross-fade.
        avatar.getHierarchy().setFadeDuration(0);
        bubble = (TextView) root.findViewById(R.id.home_login_bubble);

        avatarLayout.setOnClickListener(new AvatarClickListener());
        bubble.setOnClickListener(new BubbleClickListener());
        // Applies the current theme's placeholder before any account data is bound.
        setThemeStyle(ThemeDataManager.isClassicEffective());

        AccountInfo accountInfo = AccountManager2.getInstance(getContext()).getAccount();

        // When a cached account already has a portrait URL, the image is prefetched into Fresco's
        // bitmap cache so that the later setLoginImageUri call in bindLoggedInState can find it
        // there.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.portrait)) {
            //若本地缓存头像，主动请求头像进行更新
            ImageRequest imageRequest = ImageRequest.fromUri(accountInfo.portrait);
            Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, getContext());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //在attach到window时进行订阅，detach时注销
        RxBus.subscribeMain(HomeLoginView.this, HomeOperationManager.HomeOperationChangedEvent.class,
                new LoginEventAction(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every bus subscription keyed to this view, pairing with the attach-time
        // subscription so repeated attach and detach cycles do not stack handlers.
        RxBus.unregisterAll(this);
    }

    public void setOnRefreshViewListener(OnRefreshViewListener listener) {
        refreshListener = listener;
    }

    /**
     * This can run many times; registerLoginListener is guarded by
     * listenerRegistered, so the account listener is never added twice.
     */
    public void onResume() {
        // registerLoginListener runs first because it is what initializes mLoginManager, and the
        // posted refresh dereferences that field.
        registerLoginListener();
        scheduleRefresh();
        tipsManager.addListener(tipsListener);
    }

    public void onPause() {
        // The guard makes onPause harmless when onResume never ran or when onPause is called
        // twice.
        if (mLoginManager != null && listenerRegistered) {
            mLoginManager.removeAccountStatusChangedListener(accountListener);
            listenerRegistered = false;
        }
        // Paired with the addListener in onResume, so tip changes only reach this view between
        // resume and pause.
        tipsManager.removeListener(tipsListener);
    }

    public void onThemeChanged(boolean isClassicMode) {
        setThemeStyle(isClassicMode);
    }

    private void registerLoginListener() {
        if (mLoginManager == null) {
            mLoginManager = AccountManager2.getInstance(getContext());
        }
        // The listener is built once and reused, so the instance removed in onPause is the same
        // one that was added.
        if (accountListener == null) {
            accountListener = new BoxAccountManager.AccountStatusChangedListener() {

                @Override
                public void onLoginStatusChanged(boolean isLogin, boolean isAnti) {
                    // Reads the manager's current state rather than the isLogin argument. Only a
                    // logged-in state clears portraitRequested, which forces the next refresh to
                    // fetch the portrait again.
                    if (mLoginManager.isLogin()) {
                        portraitRequested = false;
                    }
                    scheduleRefresh();
                }
            };
        }
        if (!listenerRegistered) {
            mLoginManager.addAccountStatusChangedListener(accountListener);
            listenerRegistered = true;
        }
    }

    final void scheduleRefresh() {
        // Cancels any refresh still pending before posting again, so several triggers within one
        // message-loop pass run refreshLoginEntry only once. The runnable is created on first use
        // and reused after that.
        if (refreshRunnable != null) {
            removeCallbacks(refreshRunnable);
        } else {
            refreshRunnable = new RefreshRunnable();
        }
        post(refreshRunnable);
    }

    final void refreshLoginEntry() {
        // Precondition: mLoginManager is non-null. Every shown caller of scheduleRefresh sets it
        // first.
        boolean logined = mLoginManager.isLogin();
        HomeOperationManager loginEntryMgr = HomeOperationManager.getInstance();
        if (logined) {
            // The stored uid defaults to an empty string, so with nothing stored isSameUser is
            // false and "otherlogin" is used.
            String uid = PreferenceUtils.getString("preference_login_uid_key", "");
            // 已登录：与本地记录的用户一致时使用homelogin，否则使用otherlogin
            AccountInfo accountInfo = mLoginManager.getAccount();
            // Example: an account uid of "42" with "42" stored selects "homelogin". An account uid
            // of "42" with "7" stored, or an empty account uid, selects "otherlogin".
            boolean isSameUser = accountInfo != null && !TextUtils.isEmpty(accountInfo.uid)
                    && TextUtils.equals(accountInfo.uid, uid);
            loginEntry = isSameUser ? loginEntryMgr.getOperation("homelogin") : loginEntryMgr.getOperation("otherlogin");
            bindLoggedInState();
        } else {
            // 未登录
            loginEntry = loginEntryMgr.getOperation("nlogin");
            bindLoggedOutState();
        }
    }

    final void setLoginImageUri(Uri loginIconUri) {
        // Passing the old controller lets Fresco reuse it instead of building a fresh one for each
        // new URI.
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder().setUri(loginIconUri);
        draweeControllerBuilder.setOldController(avatar.getController());
        draweeControllerBuilder.setControllerListener(new LoginImageListener(this));
        AbstractDraweeController draweeController = draweeControllerBuilder.build();
        avatar.setController(draweeController);
    }

    private void bindLoggedInState() {
        AccountInfo account = mLoginManager.getAccount();
        // The portrait already known for the account is shown at once, before the network fetch
        // below returns.
        if (account != null && !TextUtils.isEmpty(account.portrait)) {
            setLoginImageUri(Uri.parse(account.portrait));
        }
        if (loginEntry != null) {
            bubble.setText(loginEntry.getTitle());
            bubble.setVisibility(View.VISIBLE);
        } else {
            bubble.setVisibility(View.GONE);
        }

        // A fetch is issued when there is no account, the portrait is empty, or no fetch has been
        // made since the last login. Once portraitRequested is true and a portrait is known, later
        // refreshes skip the network call.
        if (account == null || TextUtils.isEmpty(account.portrait) || !portraitRequested) {
            // The flag is set before the asynchronous call, so refreshes that run before the
            // callback do not issue a second fetch.
            portraitRequested = true;
            mLoginManager.getBoxAccount(12, new BoxAccountManager.OnGetBoxAccountListener() {

                @Override
                public void onSuccess(AccountInfo webRet) {
                    if (webRet != null && !TextUtils.isEmpty(webRet.portrait)) {
                        // While the flag is still set, the cached image for this URL is evicted so
                        // the freshly fetched portrait replaces any stale copy under the same URL.
                        if (portraitRequested) {
                            Fresco.getImagePipeline().evictFromCache(Uri.parse(webRet.portrait));
                        }
                        setLoginImageUri(Uri.parse(webRet.portrait));
                    }
                }

                @Override
                public void onFailed(int error) {
                    // On error code -1 the account is logged out with a LOGOUT action, and the
                    // view is rebound at once.
                    if (error == -1) {
                        LogoutIntent logoutIntent = new LogoutIntent.LogoutIntentBuilder()
                                .setAction(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT,
                                        "native", "passport_bduss_expired")).build();
                        mLoginManager.logout(logoutIntent);
                        // After logout, isLogin is expected to be false, so this rebinding takes
                        // the logged-out branch.
                        refreshLoginEntry();
                    }
                }
            });
        }
        // Bubble text or visibility may have changed size, so layout is requested again.
        requestLayout();
    }

    private void bindLoggedOutState() {
        // Clearing the controller drops any loaded portrait so the theme placeholder shows.
        avatar.setController(null);
        avatar.getHierarchy().setPlaceholderImage(ThemeDataManager.isClassicEffective() ? R.drawable.home_login_entrance_classic :
                R.drawable.home_login_entrance_transparent);
        if (loginEntry != null) {
            bubble.setText(loginEntry.getTitle());
            bubble.setVisibility(View.VISIBLE);
        } else {
            bubble.setVisibility(View.GONE);
        }
        requestLayout();
    }

    /**
     * Only the placeholder changes; a loaded portrait still covers it until bindLoggedOutState
     * clears the controller.
     */
    private void setThemeStyle(boolean isClassicMode) {
        if (avatar != null) {
            avatar.getHierarchy().setPlaceholderImage(isClassicMode ? R.drawable.home_login_entrance_classic :
                    R.drawable.home_login_entrance_transparent);
        }
    }

    private class AvatarClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks are acted on only when hosted by MainActivity; elsewhere the avatar click
            // does nothing.
            if (v.getContext() instanceof MainActivity) {
                if (tipsImage != null) {
                    tipsImage.setVisibility(View.GONE);
                }
                startPersonalCenter(v.getContext());
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                // Tips are marked read after the switch, so the tip badge will not come back for
                // the tips already seen.
                tipsManager.markAllRead();
            }
        }
    }

    private void startPersonalCenter(Context context) {
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Switches the home fragment to the personal center state, then logs UBC event "179" with
        // from=home.
        HomeFragmentSwitchUtil.switchState(context, "PersonalCenterState", null);
        HashMap<String, String> ext = new HashMap<String, String>();
        ext.put("from", "home");
        UbcStatistics.onEvent("179", ext);
    }

    private class BubbleClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (loginEntry != null) {
                // A dismissable entry hides the bubble and hands the item back to
                // HomeOperationManager. Its command still runs on the next step either way.
                if (loginEntry.isDismissOnClick()) {
                    if (bubble != null) {
                        bubble.setVisibility(View.GONE);
                    }
                    /**
                     * 更新UI，点击后消息消失
                     */
                    HomeOperationManager.getInstance().addOperation(loginEntry);
                }
                Utility.invokeCommand(v.getContext(), loginEntry.getCommand());
            }
        }
    }

    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            // Timing is measured on every run but only logged in debug builds.
            long time = System.currentTimeMillis();
            refreshLoginEntry();
            long newTime = System.currentTimeMillis();
            if (DEBUG) {
                Log.d("HomeLoginView", "refreshHomeLoginView time=" + (newTime - time));
            }
            // The listener is called after binding, so it sees the updated avatar and bubble.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * This only posts a refresh; the account and tips listeners are left to onResume and onPause.
     */
    public void onAccountEvent(HomeOperationManager.HomeOperationChangedEvent event) {
        // 强制刷新
        if (mLoginManager == null) {
            // The bus subscription starts at attach, which can come before onResume, so the
            // manager is created here too; refreshLoginEntry would otherwise dereference null.
            mLoginManager = AccountManager2.getInstance(getContext());
        }
        scheduleRefresh();
    }
}
