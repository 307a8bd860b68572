/*
 * Full-screen popup that steps the user through opening a share gift. It holds three overlaid
 * cards: the closed box, the won gift, and the no-gift or limit card, and the shown methods keep
 * one of them visible at a time. Opening the box requires a logged-in account and then sends a
 * signed GET to the lottery URL. The parsed GiftData picks the next card on the UI thread and is
 * handed to GiftManager, which also stores the daily share count. Orientation methods resize and
 * reposition all three cards together, and dismiss reports to the listener given to show.
 */
package com.baidu.searchbox.socialshare.sharegift;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.socialshare.ShareSessionInfo;
import com.baidu.searchbox.ui.SmoothProgressBar;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.ServerTime;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class SocialShareGiftPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Used for resources, animations and the network check; the layout itself is inflated with its
     * application context.
     */
    Context mContext;
    private RelativeLayout mRootView;
    private ImageView ignoreButton;
    private ImageView ignoreLandscapeButton;
    RelativeLayout boxLayout;
    private SimpleDraweeView boxBackground;
    private SimpleDraweeView boxForeground;
    RelativeLayout boxTextLayout;
    private TextView boxTitle;
    private TextView boxDescription;
    Button boxOpenButton;
    SmoothProgressBar loadingProgress;
    RelativeLayout giftLayout;
    private SimpleDraweeView giftBackground;
    SimpleDraweeView giftForeground;
    RelativeLayout giftTextLayout;
    private TextView giftDescription;
    LinearLayout giftCheckLayout;
    private TextView checkDescription;
    private TextView shareButton;
    RelativeLayout noGiftLayout;
    private SimpleDraweeView noGiftBackground;
    SimpleDraweeView noGiftForeground;
    RelativeLayout noGiftTextLayout;
    private TextView noGiftTitle;
    private TextView noGiftDescription;
    /**
     * Set by show and called by dismiss, so dismiss relies on show having run first.
     */
    private DismissListener dismissListener = null;

    /**
     * Each constructor ends in initViews, which inflates and wires the layout.
     */
    public SocialShareGiftPopupWindow(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SocialShareGiftPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public SocialShareGiftPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Makes the window match its parent in both dimensions with no background, then looks up each
     * view in the inflated layout. The cards keep their layout-file visibility until showGift or
     * showNoMoreGift chooses one.
     */
    private void initViews() {
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // Inflating with no parent means the root's own layout attributes are not applied; the
        // popup size comes from setWidth and setHeight above.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.bdsocialshare_giftpopupwindow_layout, null);
        setContentView(view);

        mRootView = (RelativeLayout) view;
        mRootView.setFocusableInTouchMode(true);
        // Reports a back-key press as handled while the popup is showing; the root is made
        // focusable in touch mode so it can hold focus for key events.
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && isShowing();
            }
        });

        ignoreButton = (ImageView)view.findViewById(R.id.sharegift_ignore);
        ignoreButton.setOnClickListener(this);
        ignoreLandscapeButton = (ImageView)view.findViewById(R.id.share_gift_ignore_landscape);
        ignoreLandscapeButton.setOnClickListener(this);

        boxLayout = (RelativeLayout)view.findViewById(R.id.sharegift_boxlayout);
        boxBackground = (SimpleDraweeView)view.findViewById(R.id.sharegift_box_background);
        boxForeground = (SimpleDraweeView)view.findViewById(R.id.sharegift_boximage_foreground);
        boxTextLayout = (RelativeLayout)view.findViewById(R.id.sharegift_boxtext);
        boxTitle = (TextView)view.findViewById(R.id.sharegift_boxtitle);
        boxDescription = (TextView)view.findViewById(R.id.sharegift_boxdescription);
        boxOpenButton = (Button)view.findViewById(R.id.sharegift_boxopen);
        loadingProgress = (SmoothProgressBar)view.findViewById(R.id.social_share_check_gift_loading);
        // Logs the open tap, then either starts the request at once or sends the user to login,
        // which starts the request only if login succeeds.
        boxOpenButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        UbcStatistics.onEvent("268", ShareSessionInfo.buildActionStatusEvent(GiftManager.getInstance().shareContent, "ok", "2"));
                        if (isLogin()) {
                            playExitAnimation();
                            requestGift();
                        } else {
                            login();
                        }
                    }
                }
        );

        giftLayout = (RelativeLayout)view.findViewById(R.id.sharegift_giftlayout);
        giftBackground = (SimpleDraweeView)view.findViewById(R.id.sharegift_gift_background);
        giftForeground = (SimpleDraweeView)view.findViewById(R.id.sharegift_giftimage_foreground);
        giftTextLayout = (RelativeLayout)view.findViewById(R.id.sharegift_gifttext);
        giftDescription = (TextView)view.findViewById(R.id.sharegift_giftdescription);
        giftCheckLayout = (LinearLayout) view.findViewById(R.id.share_gift_gift_check);
        checkDescription = (TextView) view.findViewById(R.id.share_gift_check_description);
        shareButton = (TextView) view.findViewById(R.id.share_gift_button);
        // Closes the popup before running the gift's action, which uses the data stored by
        // onGiftLoaded.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                GiftManager.getInstance().executeAction(mContext);
            }
        });

        noGiftLayout = (RelativeLayout)view.findViewById(R.id.sharegift_giftlayout_nogift);
        noGiftBackground = (SimpleDraweeView)view.findViewById(R.id.sharegift_gift_background_nogift);
        noGiftForeground = (SimpleDraweeView)view.findViewById(R.id.sharegift_giftimage_nogift_foreground);
        noGiftTextLayout = (RelativeLayout)view.findViewById(R.id.sharegift_gifttext_nogift);
        noGiftTitle = (TextView)view.findViewById(R.id.sharegift_gifttitle_nogift);
        noGiftDescription = (TextView)view.findViewById(R.id.sharegift_giftdescription_nogift);
    }

    /**
     * Shown when the daily limit is reached. The count is saved here because the box card is
     * hidden, so dismiss will not save it.
     */
    public void showNoMoreGift() {
        noGiftLayout.setVisibility(View.VISIBLE);
        boxLayout.setVisibility(View.INVISIBLE);
        giftLayout.setVisibility(View.INVISIBLE);

        noGiftTitle.setText(R.string.share_gift_nomore_title);
        noGiftDescription.setText(R.string.share_gift_nomore_description);
        noGiftForeground.setImageURI(ImageUtils.getResourceUri(R.drawable.social_share_gift_nomore_foreground));
        noGiftBackground.setImageURI(ImageUtils.getResourceUri(R.drawable.social_share_gift_background));
        GiftManager.getInstance().saveShareTimes();
    }

    /**
     * Without a window token the parent is not attached, so nothing is shown; the listener is
     * stored but not called.
     */
    public void show(View parent, DismissListener listener) {
        dismissListener = listener;
        if (parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Here shareTimes is the number of shares left, not the number made.
     */
    public void showGift(GiftInfo giftInfo, int shareTimes) {
        boxLayout.setVisibility(View.VISIBLE);
        noGiftLayout.setVisibility(View.INVISIBLE);
        giftLayout.setVisibility(View.INVISIBLE);

        // This also sets the server description, which the formatted count text below replaces.
        setGiftBoxContent(giftInfo.backImageUrl, giftInfo.frontImageUrl, giftInfo.title, giftInfo.description, giftInfo.buttonText);

        String description = mContext.getString(R.string.share_gift_description, shareTimes);
        SpannableStringBuilder spannable = new SpannableStringBuilder(description);
        String times = String.valueOf(shareTimes);
        // Colours one character at the first place the count appears in the formatted text; for
        // example, with 2 left the first "2" in the string is coloured. A single character fits
        // the counts of 1 to 5 that GiftManager passes.
        int start = description.indexOf(times);
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.social_share_check_gift_time)), start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        boxDescription.setText(spannable);
    }

    public void setGiftBoxContent(String backUrl, String frontUrl, String title, String description, String buttonText) {
        boxBackground.setImageURI(Uri.parse(backUrl));
        boxForeground.setImageURI(Uri.parse(frontUrl));
        boxTitle.setText(title);
        boxDescription.setText(description);
        boxOpenButton.setText(buttonText);
    }

    /**
     * The title goes to the gift description view and the description to the check text beneath
     * it.
     */
    public void setGiftContent(String backUrl, String frontUrl, String title, String description, String buttonText) {
        giftBackground.setImageURI(Uri.parse(backUrl));
        giftForeground.setImageURI(Uri.parse(frontUrl));
        giftDescription.setText(title);
        checkDescription.setText(description);
        shareButton.setText(buttonText);
    }

    /**
     * The placeholders show until the URL images load.
     */
    public void setNoGiftContent(String backUrl, String frontUrl, String title, String description) {
        noGiftBackground.getHierarchy().setPlaceholderImage(R.drawable.social_share_gift_nogift_background);
        noGiftForeground.getHierarchy().setPlaceholderImage(R.drawable.social_share_gift_nogift_unfortunate);

        noGiftBackground.setImageURI(Uri.parse(backUrl));
        noGiftForeground.setImageURI(Uri.parse(frontUrl));
        noGiftTitle.setText(title);
        noGiftDescription.setText(description);
    }

    /**
     * Every outcome logs event 268: status 1 on success, status 0 on a failed request or when
     * there is no network. The view updates these outcomes cause are posted to the UI thread.
     */
    void requestGift() {
        if (NetworkUtils.isNetworkConnected(mContext)) {
            DefaultHttpManager.getInstance(SearchBoxApp.getAppContext()).newGetBuilder()
                    .setUrl(SearchBoxConfig.getLotteryUrl())
                    .addQueryParams(buildRequestParams())
                    .setCookieStore(new SearchCookieCallback(false, false))
                    .setConnectTimeout(3000)
                    .build().enqueueAndParse(new ResponseCallback<GiftData>() {
                @Override
                public GiftData parseResponse(Response response, int statusCode) throws IOException {
                    return parseGift(response, statusCode);
                }

                public GiftData parseGift(Response response, int statusCode) throws IOException {
                    // A missing body yields null, which onGiftLoaded treats as a network error.
                    if (response.body() != null) {
                        SocialShareGiftResultParser parser = new SocialShareGiftResultParser();
                        return parser.parse(response.body().string());
                    }
                    return null;
                }

                @Override
                public void onSuccess(GiftData response, int statusCode) {
                    handleGiftResult(response, statusCode);
                }

                public void handleGiftResult(GiftData response, int statusCode) {
                    onGiftLoaded(response);
                    UbcStatistics.onEvent("268", ShareSessionInfo.buildActionStatusEvent(GiftManager.getInstance().shareContent, "ok", "1"));
                }

                @Override
                public void onFail(Exception exception) {
                    showNetworkError();
                    UbcStatistics.onEvent("268", ShareSessionInfo.buildActionStatusEvent(GiftManager.getInstance().shareContent, "ok", "0"));
                }
            });
        } else {
            showNetworkError();
            UbcStatistics.onEvent("268", ShareSessionInfo.buildActionStatusEvent(GiftManager.getInstance().shareContent, "ok", "0"));
        }
    }

    /**
     * If the box card is still visible, the user closed the popup without obtaining a gift, so the
     * share is counted and a cancel event is logged.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissListener.onDismiss();
        if (boxLayout.getVisibility() == View.VISIBLE) {
            GiftManager.getInstance().saveShareTimes();
            UbcStatistics.onEvent("268", ShareSessionInfo.buildActionEvent(GiftManager.getInstance().shareContent, "cancel"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ignoreButton || v == ignoreLandscapeButton) {
            dismiss();
        }
    }

    /**
     * Undoes the hiding done by playExitAnimation so the user can tap open again, and shows a
     * toast.
     */
    void showNetworkError() {
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boxOpenButton.setVisibility(View.VISIBLE);
                boxTextLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.INVISIBLE);
                ImageUtils.postToast(SearchBoxApp.getAppContext().getResources().getString(R.string.share_gift_network_error), true);
            }
        });
    }

    /**
     * A null result, for example from a missing body, is treated as a network error. Otherwise the
     * card switch is posted to the UI thread while the data and the count are saved on the calling
     * thread; a hasGift of "1" shows the won-gift card, and any other value shows the no-gift
     * card.
     */
    void onGiftLoaded(final GiftData giftData) {
        if (giftData == null) {
            showNetworkError();
            return;
        }
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingProgress.setVisibility(View.INVISIBLE);
                if (TextUtils.equals(giftData.hasGift, "1")) {
                    giftTextLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.social_share_text_enter_anim));
                    giftCheckLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.social_share_text_enter_anim));
                    giftForeground.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.social_share_image_enter_anim));

                    giftLayout.setVisibility(View.VISIBLE);
                    boxLayout.setVisibility(View.INVISIBLE);
                    noGiftLayout.setVisibility(View.INVISIBLE);

                    setGiftContent(giftData.backImageUrl, giftData.frontImageUrl,
                            giftData.mTitle, giftData.mDescription, giftData.buttonText);
                } else {
                    noGiftTextLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.social_share_text_enter_anim));
                    noGiftForeground.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.social_share_image_enter_anim));

                    noGiftLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.INVISIBLE);
                    boxLayout.setVisibility(View.INVISIBLE);

                    setNoGiftContent(giftData.backImageUrl, giftData.frontImageUrl,
                            giftData.mTitle, giftData.mDescription);
                }
            }
        });

        GiftManager.getInstance().setGiftData(giftData);
        GiftManager.getInstance().saveShareTimes();
    }

    /**
     * The token is the MD5 of id, ts, a fixed string and the account uid, joined in that order.
     * The uid is hashed but not sent as its own parameter, and ts comes from server time.
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        String id = GiftManager.getInstance().getLuckyId();
        String ts = ServerTime.getCurrentServerTime();
        String token = Md5Utils.toMd5((id + ts + "YOUR_TOKEN_SALT" + Utility.getAccountUid(SearchBoxApp.getAppContext())).getBytes(), false);
        params.put("id", id);
        params.put("ts", ts);
        params.put("token", token);
        params.put("platform", "android");
        return params;
    }

    /**
     * A missing account manager counts as logged out.
     */
    boolean isLogin() {
        BoxAccountManager mInstance = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        return mInstance != null ? mInstance.isLogin() : false;
    }

    void login() {
        LoginIntent intent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "star"))
                .build();
        final BoxAccountManager manager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        manager.login(SearchBoxApp.getAppContext(), intent, new BoxAccountManager.OnLoginResultListener() {
            @Override
            public void onResult(int resultCode) {
                // Ignores resultCode and checks the login state itself before continuing to the
                // request.
                if (manager.isLogin()) {
                    playExitAnimation();
                    requestGift();
                }
            }
        });
    }

    /**
     * Any value other than portrait, including undefined, gets the landscape layout.
     */
    public void setOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutPortrait();
        } else {
            layoutLandscape();
        }
    }

    public void setLandscape(boolean isLandscape) {
        if (isLandscape) {
            layoutLandscape();
        } else {
            layoutPortrait();
        }
    }

    /**
     * All three cards share one 250 x 296 dp params object, centred horizontally and 124 dp from
     * the top, and the portrait close button is shown.
     */
    private void layoutPortrait() {
        ignoreButton.setVisibility(View.VISIBLE);
        ignoreLandscapeButton.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext, 250.0f), ScreenUtils.dip2px(mContext, 296.0f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, ScreenUtils.dip2px(mContext, 124.0f), 0, 0);
        boxLayout.setLayoutParams(params);
        noGiftLayout.setLayoutParams(params);
        giftLayout.setLayoutParams(params);
    }

    /**
     * Same size as portrait, centred both ways with no margin, and the landscape close button is
     * shown.
     */
    private void layoutLandscape() {
        ignoreLandscapeButton.setVisibility(View.VISIBLE);
        ignoreButton.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext, 250.0f), ScreenUtils.dip2px(mContext, 296.0f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        boxLayout.setLayoutParams(params);
        noGiftLayout.setLayoutParams(params);
        giftLayout.setLayoutParams(params);
    }

    /**
     * Hides the box text and the open button and shows the spinner while the request runs;
     * showNetworkError reverses this, and onGiftLoaded hides the spinner.
     */
    void playExitAnimation() {
        boxTextLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.social_share_text_exit_anim));
        boxForeground.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.social_share_image_exit_anim));

        loadingProgress.setVisibility(View.VISIBLE);
        boxOpenButton.setVisibility(View.INVISIBLE);
        boxTextLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * GiftManager uses this to log the show event only for the box card and not for the limit
     * card.
     */
    protected boolean isGiftBoxShowing() {
        return boxLayout.getVisibility() == View.VISIBLE;
    }
}
