/*
 * Prompts the user to subscribe to the app or account behind a page, with a status button whose
 * meaning follows the display type: 0 subscribed, 1 not subscribed, 2 in progress. A status click
 * either opens subscribed content or starts a subscription. Site apps (type 0) go straight to the
 * box-message subscription; other apps need login and an account subscription first. The callback
 * and Runnable classes carry each outcome back, end in handleRecommendResult or onFailure, and
 * post UI changes. One pending timeout hides the view and drops its cached data.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;
import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.search.enhancement.data.AppRecommendData;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;
import com.baidu.searchbox.search.enhancement.data.UrlStateData;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.subscribes.SiteSubscribeInfo;
import com.baidu.searchbox.ui.SmoothProgressBar;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SubscribeRecommendView extends RecommendView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Current data; its display type is the shared state that setData, click handling and the
     * posted runnables read and change.
     */
    AppRecommendData recommendData;

    private LinearLayout statusLayout;

    TextView titleView;

    private ImageView closeButton;

    private CheckBox foreverCloseCheckBox;

    SmoothProgressBar progressBar;

    ImageView addButton;

    private TextView serviceInfoView;

    private TextView serviceMsgView;

    private RelativeLayout contentLayout;

    /**
     * The one pending auto-hide task; only scheduleTimeout replaces or clears it.
     */
    private Runnable timeoutRunnable;

    private int nightTextColor;

    private int titleTextColor;

    private int serviceInfoTextColor;

    private View downLayout;

    /**
     * Open URL from the last successful subscription; it is tried first when a subscribed non-site
     * app is opened.
     */
    String mLoadUrl;

    public SubscribeRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubscribeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeRecommendView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view and caches its children; the close button, status area
     * and terms link all use this class as their click listener.
     */
    @Override
    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.subscribe_recommend, this);
        downLayout = findViewById(R.id.subscribe_recommend_down_layout);
        progressBar = (SmoothProgressBar)findViewById(R.id.subscribe_progress_bar);
        titleView = (TextView)findViewById(R.id.subscribe_title);
        addButton = (ImageView)findViewById(R.id.subscribe_recommend_add);
        closeButton = (ImageView)findViewById(R.id.subscribe_close);
        foreverCloseCheckBox = (CheckBox)findViewById(R.id.subscribe_forever_close);
        statusLayout = (LinearLayout)findViewById(R.id.subscribe_status);
        serviceInfoView = (TextView)findViewById(R.id.subscribe_service_info);
        contentLayout = (RelativeLayout)findViewById(R.id.subscribe_content);
        serviceMsgView = (TextView)findViewById(R.id.subscribe_service_msg);
        // The terms link is drawn underlined.
        serviceInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        closeButton.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        foreverCloseCheckBox.setOnCheckedChangeListener(this);
        serviceInfoView.setOnClickListener(this);
        nightTextColor = context.getResources().getColor(R.color.subscribe_night_text_color);
        titleTextColor = context.getResources().getColor(R.color.subscribe_title_text_color);
        serviceInfoTextColor = context.getResources().getColor(R.color.subscribe_service_info_text_color);
        // Touches on empty areas of the prompt are handled by this view rather than passing
        // through.
        setClickable(true);
    }

    @Override
    public void setData(UrlStateData data) {
        // Expects AppRecommendData; any other subtype fails the cast.
        recommendData = (AppRecommendData)data;
        // Display type 0 shows the success icon; any other type shows the add icon.
        if (recommendData.getDisplayType() == 0) {
            addButton.setBackgroundResource(R.drawable.subscribe_recommend_success);
        } else {
            addButton.setBackgroundResource(R.drawable.subscribe_recommend_add);
        }
        titleView.setText(recommendData.getApp().getTitle());
        // Type 2 means a request is in flight, so the progress bar takes the button's place.
        if (recommendData.getDisplayType() == 2) {
            addButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps backgrounds, the close icon, the checkbox and text colours between the night and day
     * sets; the colours were read once in initView.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void updateUIForNight(boolean isNight) {
        LinearLayout recommendGuide = (LinearLayout)findViewById(R.id.subscribe_recommend);
        if (isNight) {
            recommendGuide.setBackgroundResource(R.drawable.recommended_guide_background_night);
            closeButton.setImageResource(R.drawable.recommended_guide_close_message_selector_night);
            foreverCloseCheckBox.setBackgroundResource(R.drawable.recommended_guide_selector_night);
            serviceInfoView.setTextColor(nightTextColor);
            serviceMsgView.setTextColor(nightTextColor);
            titleView.setTextColor(nightTextColor);
        } else {
            recommendGuide.setBackgroundResource(R.drawable.recommended_guide_background);
            closeButton.setImageResource(R.drawable.recommended_guide_close_message_selector);
            foreverCloseCheckBox.setBackgroundResource(R.drawable.recommended_guide_selector);
            serviceInfoView.setTextColor(serviceInfoTextColor);
            serviceMsgView.setTextColor(serviceInfoTextColor);
            titleView.setTextColor(titleTextColor);
        }
    }

    /**
     * Acts on the current display type: 0 opens subscribed content and 1 starts a subscription; 2
     * matches no case, so taps during a request do nothing.
     */
    public void handleStatusClick() {
        switch (recommendData.getDisplayType()) {
        case 0:// 已订阅，打开
            // Site apps take their open URL from the locally stored site with the same app id, and
            // only when that site and its app id exist.
            if (recommendData.getApp().getType() == 0) {
                CuidSiteInfo site = SiteManager.getInstance().getSite(recommendData.getApp().getAppId());
                if (site != null && site.getAppId() != null) {
                    String processUrl = UrlProcessor.getInstance(getContext()).processUrl(site.getOpenUrl());
                    Utility.loadUrl(getContext(), processUrl, true, false);
                }
            } else {
                // Other apps prefer the URL saved on success; without one, they search the
                // synchronously queried list of subscribed accounts for a matching paid.
                String url = mLoadUrl;
                if (TextUtils.isEmpty(url)) {
                    List<SiteSubscribeInfo> siteSubscribeInfoList = ImSdkManager.getInstance(getContext())
                            .querySubscribedPaListSync();
                    if (siteSubscribeInfoList != null && siteSubscribeInfoList.size() > 0) {
                        for (SiteSubscribeInfo siteSubscribeInfo : siteSubscribeInfoList) {
                            // Account ids are compared as strings, so the numeric paid is
                            // converted first.
                            if (TextUtils.equals(siteSubscribeInfo.getAppId(),
                                    String.valueOf(recommendData.getApp().getPaid()))) {
                                url = siteSubscribeInfo.getOpenUrl();
                                break;
                            }
                        }
                    }
                }
                // With no URL found nothing opens, but the prompt is still hidden below.
                if (!TextUtils.isEmpty(url)) {
                    String processUrl = UrlProcessor.getInstance(getContext()).processUrl(url);
                    Utility.loadUrl(getContext(), processUrl, true, false);
                }
            }
            // Opening also dismisses the prompt and removes its cached data.
            hideWithAnimation();
            SearchEnhancementManager.removeCachedData(recommendData);
            break;
        case 1:// 未订阅，添加订阅
            if (DEBUG) {
                Log.i("SubscribeRecommendView", "click subscribeStatus:" + recommendData.getDisplayType());
            }
            if (recommendData.getApp().getType() == 0) {
                subscribeSite();
            } else {
                subscribeAfterLogin();
            }
            // The statistics values are the app type, then the app id.
            List<String> list = new ArrayList<String>();
            list.add(String.valueOf(recommendData.getApp().getType()));
            list.add(recommendData.getApp().getAppId());
            StatisticsHelper.onEventWithValues(getContext(), "017603", list);
            break;
        }
    }

    /**
     * A logged-in user subscribes at once; otherwise the login result decides, through
     * LoginResultCallback.
     */
    private void subscribeAfterLogin() {
        if (AccountManager2.getInstance(getContext()).isLogin()) {
            subscribeByPaid();
        } else {// 添加订阅号，未登录
            // Type 2 marks the request in flight, and the timeout is cancelled so the view is not
            // hidden while waiting for login; no progress bar is shown yet.
            recommendData.setDisplayType(2);
            scheduleTimeout(false, 0);
            ImSdkManager.getInstance(SearchBoxApp.getAppContext())
                    .login(new LoginResultCallback(this));
        }
    }

    /**
     * Shows progress and arms a 10-second timeout, then requests the box-message subscription with
     * the page URL and app id.
     */
    private void subscribeSite() {
        addButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        recommendData.setDisplayType(2);
        final long delay = 10 * 1000;
        scheduleTimeout(true, delay);
        String uk = recommendData.getUrl();
        SiteSubscribeCallback callback = new SiteSubscribeCallback(this);
        SubscribeManager.subscribeToBoxMessage(SearchBoxApp.getAppContext(), uk, recommendData.getApp().getAppId(),
                callback, true);
        if (DEBUG) {
            Log.d("SubscribeRecommendView", "subscribeCuidSite subscirbeToBoxMessage");
        }
    }

    final void subscribeByPaid() {
        // The progress UI is posted, so it applies on the UI thread whichever thread calls this,
        // including after a login result.
        post(new ShowProgressRunnable(this));
        // 添加订阅号, 已登录
        final long delay = 10 * 1000; // milliseconds
        scheduleTimeout(true, delay);
        // Paid is parsed as a long; if it is not numeric, no request is sent and the 10-second
        // timeout is what hides the view.
        try {
            ImSdkManager.getInstance(SearchBoxApp.getAppContext())
                    .subscribePa(Long.valueOf(recommendData.getApp().getPaid()).longValue(),
                            new SubscribeResultCallback(this));
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.e("SubscribeRecommendView", "subscribepa paId:" + recommendData.getApp().getAppId() + ",e:" + e);
            }
        }
    }

    /**
     * Showing arms a 10-second auto-hide and hiding cancels it; the change is then passed to the
     * superclass.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // When the manager reports a first show, the lower section appears and the first show
            // is marked done; later shows hide it and set the content height from a dimension
            // resource.
            if (SubscribeManager.isFirstShow()) {
                downLayout.setVisibility(View.VISIBLE);
                SubscribeManager.markFirstShowDone();
            } else {
                ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                lp.height = getResources().getDimensionPixelSize(R.dimen.subscribe_content_height);
                downLayout.setVisibility(View.GONE);
            }
            final long delay = 10 * 1000; // milliseconds
            scheduleTimeout(true, delay);
        } else {
            scheduleTimeout(false, 0);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.subscribe_close:
            // Close drops the cached data before hiding, then logs a statistics event.
            SearchEnhancementManager.removeCachedData(recommendData);
            hideWithAnimation();
            StatisticsHelper.onEvent(getContext(), "015610");
            return;
        case R.id.subscribe_status:
            handleStatusClick();
            return;
        case R.id.subscribe_service_info:// 服务条款
            Intent intent = new Intent();
            intent.setClass(SearchBoxApp.getAppContext(), LightBrowserActivity.class);
            intent.putExtra("bdsb_light_start_url",
                    "http://online.example/service/subscriptions?vit=bdbox&osname=android");
            Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
            return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox value is stored as the subscribe-enabled setting; unchecking also shows a
        // toast and logs an event.
        SubscribeManager.setSubscribeEnabled(isChecked);
        if (!isChecked) {
            Toast.makeText(getContext(), R.string.enhancement_uncheck_recommend_checkbox_toast, Toast.LENGTH_SHORT)
                    .show();
            StatisticsHelper.onEvent(getContext(), "016909");
        }
    }

    /**
     * Posts the error state, so failures reported from any callback reach the UI thread.
     */
    public void onFailure() {
        post(new SubscribeErrorRunnable(this));
    }

    public void handleRecommendResult(final SubscribeItemData result) {
        // Position 1 means the site must be saved locally first; a failed save counts as a failed
        // subscription, and the success UI is not posted.
        boolean needSaveSite = result.getPosition() == 1;
        if (needSaveSite) {
            if (!SiteManager.getInstance().saveSite(result.getSubscribe())) {
                // 本地保存失败
                onFailure();
                return;
            }
        }
        post(new SubscribeSuccessRunnable(this, result));
    }

    /**
     * Always cancels the pending timeout first, so at most one is queued. For example, a 10-second
     * timeout followed by a success is replaced by a 5-second one; passing false only cancels.
     */
    public void scheduleTimeout(boolean schedule, long delay) {
        if (timeoutRunnable != null) {
            removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        if (schedule) {
            timeoutRunnable = new TimeoutRunnable(this);
            postDelayed(timeoutRunnable, delay);
        }
    }

    @Override
    protected View getChildView() {
        return findViewById(R.id.subscribe_recommend);
    }

}
