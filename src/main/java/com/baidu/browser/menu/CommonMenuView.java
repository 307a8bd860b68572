/*
 * Shows a menu panel at the bottom over a dimming mask, filled in by setMenuItems. That call
 * rebuilds the children as mask then body, sizes the mask from the host's display metrics, styles
 * the login area and grid by menuStyle, and passes the items to a MenuGridAdapter that is created
 * once and reused. Host services come from ComponentRegistry at construction. Night mode, login
 * state, portrait and login name are requested from that host through callbacks that are given
 * this view. Portrait images can be fetched on a worker thread that posts its result to a
 * main-looper handler.
 */
package com.baidu.browser.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.BrowserFrame;
import com.baidu.browser.BrowserComponents;
import com.baidu.browser.BrowserProcess;
import com.baidu.browser.ComponentRegistry;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.CircleImageView;
import com.baidu.searchbox.ui.SlideableGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CommonMenuView extends FrameLayout {
    private static final boolean DEBUG = BrowserProcess.DEBUG;
    private BrowserFrame frameHost;
    String statisticSource;
    TextView loginText;
    private FrameLayout menuBody;
    private MenuGridAdapter adapter;
    SlideableGridView contentGrid;
    ImageView loginPortrait;
    private PortraitLoader portraitLoader;
    MenuPopup popup;
    MenuItemListener menuConfig;
    /**
     * Styles 7 and 9 get fixed photo-style colors. Style 9 also lengthens the mask and lifts the
     * body above the navigation bar.
     */
    int menuStyle;
    boolean nightEnable = false;
    /**
     * setMenuItems clears this when the window is full screen. While it is false, the status bar
     * height is not subtracted from the mask height.
     */
    private boolean statusBarShow = true;
    /**
     * Bound to the main looper, so messages from the portrait thread are handled on the UI thread.
     */
    private Handler mHandler = new PortraitHandler(this, Looper.getMainLooper());
    /**
     * Once set, loadPortrait shows this bitmap instead of downloading again.
     */
    Bitmap portraitBitmap;
    private ImageView maskView;
    private Context mContext;
    Resources mResources;

    public CommonMenuView(Context context) {
        super(context);
        init(context);
    }

    public CommonMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.mResources = this.mContext.getResources();
        // -1/-2 mean MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.maskView = new ImageView(this.mContext);
        // #80000000 is half-transparent black. The mask is not added here; setMenuItems adds it
        // together with the body.
        this.maskView.setImageDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // The main process inflates a layout whose portrait is a SimpleDraweeView; other processes
        // get one with a CircleImageView. The casts below require each layout to match its
        // process.
        if (BrowserProcess.isMainProcess()) {
            LayoutInflater.from(this.mContext).inflate(R.layout.common_menu_layout, this);
            this.menuBody = (FrameLayout) findViewById(R.id.common_menu_body);
            ((FrameLayout.LayoutParams) this.menuBody.getLayoutParams()).gravity = 80;
            this.loginPortrait = (SimpleDraweeView) this.menuBody.findViewById(R.id.common_menu_login_potrait);
        } else {
            LayoutInflater.from(this.mContext).inflate(R.layout.common_menu_layout_process, this);
            this.menuBody = (FrameLayout) findViewById(R.id.common_menu_body);
            ((FrameLayout.LayoutParams) this.menuBody.getLayoutParams()).gravity = 80;
            this.loginPortrait = (CircleImageView) this.menuBody.findViewById(R.id.common_menu_login_potrait);
        }
        this.loginText = (TextView) this.menuBody.findViewById(R.id.common_menu_login_text);
        this.contentGrid = (SlideableGridView) this.menuBody.findViewById(R.id.common_menu_content);
        // With no registered component set, menuConfig and frameHost stay null and the login views
        // get no click listener. Later code then falls back to default colors and a mask height of
        // 0.
        if (ComponentRegistry.registered != null) {
            BrowserComponents components = ComponentRegistry.registered;
            this.menuConfig = components.getMenuAdapter();
            CommonMenuClickListener clickListener = new CommonMenuClickListener(this);
            this.loginText.setOnClickListener(clickListener);
            this.loginPortrait.setOnClickListener(clickListener);
            this.frameHost = components.getShareManager();
        }
    }

    public void setNightEnable(boolean nightEnable) {
        this.nightEnable = nightEnable;
    }

    public void setMenuStyle(int menuStyle) {
        this.menuStyle = menuStyle;
    }

    public void setStatisticSource(String source) {
        this.statisticSource = source;
    }

    public void setMenu(MenuPopup popup) {
        this.popup = popup;
    }

    public void setStatusBarShow(boolean statusBarShow) {
        this.statusBarShow = statusBarShow;
    }

    private int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        if (context != null) {
            Resources resources = context.getResources();
            // When the platform has no such dimension, the id is 0 and getDimensionPixelSize
            // throws NotFoundException. The exception is caught, so the height stays 0; a null
            // context also yields 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            try {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                if (DEBUG) {
                    Log.e("CommonMenuView", "can't get navigation bar height", e);
                }
            }
        }
        return navigationBarHeight;
    }

    public void setMenuItems(List<BdMenuItem> list) {
        // The mask and the body are detached and re-added on every call, so their layout params
        // are replaced each time.
        removeAllViews();
        if (this.mContext != null && (this.mContext instanceof Activity)) {
            WindowManager.LayoutParams params = ((Activity) this.mContext).getWindow().getAttributes();
            // 1024 is FLAG_FULLSCREEN. Once seen, statusBarShow stays false until setStatusBarShow
            // sets it again.
            if (params != null && (params.flags & 1024) == 1024) {
                this.statusBarShow = false;
            }
        }
        int navHeight = getNavigationBarHeight(this.mContext);
        // 3 dp rounded to pixels: density 3.0 gives (int) 9.5 = 9 px.
        int offset = (int) ((this.mContext.getResources().getDisplayMetrics().density * 3.0f) + 0.5d);
        int maskViewHeight = getMaskViewHeight(navHeight, offset);
        // Style 9 lifts both views above the navigation bar. With a 126 px bar and a 9 px offset
        // each gets a 117 px bottom margin; without a bar the margin is 0.
        if (this.menuStyle == 9) {
            ViewGroup.MarginLayoutParams lpMask = new ViewGroup.MarginLayoutParams(-1, maskViewHeight);
            if (navHeight > 0) {
                lpMask.bottomMargin = navHeight - offset;
            } else {
                lpMask.bottomMargin = 0;
            }
            addView(this.maskView, lpMask);
            ViewGroup.LayoutParams lp = this.menuBody.getLayoutParams();
            // Reuses the body's existing margin params when it has them; otherwise copies its
            // width and height into new margin params.
            ViewGroup.MarginLayoutParams params2 = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
            if (navHeight > 0) {
                params2.bottomMargin = navHeight - offset;
            } else {
                params2.bottomMargin = 0;
            }
            addView(this.menuBody, params2);
        } else {
            addView(this.maskView, new ViewGroup.LayoutParams(-1, maskViewHeight));
            addView(this.menuBody);
        }
        // 0 removes any background resource from this view, leaving only the mask to dim the
        // screen.
        setBackgroundResource(0);
        initLoginView();
        initGrid();
        setCurrentPage(0);
        // Only the first call creates the adapter and attaches it to the grid; later calls restyle
        // it and replace its data.
        if (this.adapter == null) {
            this.adapter = new MenuGridAdapter(this.mContext);
            this.contentGrid.setGridItemAdapter(this.adapter);
        }
        this.adapter.setMenuStyle(this.menuStyle);
        this.adapter.setNightEnable(this.nightEnable);
        this.adapter.setData(list);
        this.adapter.notifyDataChanged();
    }

    /** The mask's height, the same whether the items are set or the configuration changes. */
    private int getMaskViewHeight(int navHeight, int offset) {
        int maskViewHeight = 0;
        if (this.frameHost != null) {
            // Example: a 2000 px display, a 60 px status bar and a 150 px tool bar give 2000 - 60
            // - 150 = 1790. With the status bar hidden the result is 1850.
            maskViewHeight = this.frameHost.getDisplayHeight() - (this.statusBarShow ? this.frameHost.getStatusBarHeight() : 0) - ((int) this.mContext.getResources().getDimension(R.dimen.common_tool_bar_height));
            // Style 9 adds the status bar back, and with a navigation bar also adds its height
            // plus the offset: 1790 + 60 + 126 + 9 = 1985.
            if (this.menuStyle == 9) {
                maskViewHeight += this.frameHost.getStatusBarHeight();
                if (navHeight > 0) {
                    maskViewHeight = maskViewHeight + navHeight + offset;
                }
            }
        }
        return maskViewHeight;
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The mask is resized only while the popup is showing, with the same height rules as
        // setMenuItems.
        if (this.popup != null && this.popup.isShowing() && this.maskView != null && this.maskView.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = this.maskView.getLayoutParams();
            layoutParams.height = getMaskViewHeight(getNavigationBarHeight(this.mContext),
                    (int) ((this.mContext.getResources().getDisplayMetrics().density * 3.0f) + 0.5d));
            this.maskView.setLayoutParams(layoutParams);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE, so an unconsumed press dismisses with
        // animation. True is returned every time, so touches never reach what lies behind the
        // panel.
        if (!super.onTouchEvent(event) && (event.getActionMasked() == 0 || event.getActionMasked() == 4)) {
            dismiss(true);
        }
        return true;
    }

    public void show() {
        // 0 is VISIBLE, and an already visible view is left alone. With no popup set, or with
        // animation disabled on it, the panel appears without animating.
        if (getVisibility() != 0) {
            clearAnimation();
            setVisibility(0);
            if (this.popup != null && !this.popup.isAnimationDisabled()) {
                animateIn();
            }
        }
    }

    public void dismiss(boolean animate) {
        // 8 is GONE. With animate false the view is hidden at once; otherwise animateOut runs and
        // its listener handles the end.
        if (getVisibility() != 8) {
            clearAnimation();
            if (animate) {
                animateOut();
            } else {
                setVisibility(8);
            }
        }
    }

    public void setCurrentPage(int index) {
        if (this.contentGrid != null) {
            this.contentGrid.setCurrentPage(index);
        }
    }

    private void initGrid() {
        // Only the top padding comes from a dimension resource; the other sides are 0.
        int topPadding = (int) getResources().getDimension(R.dimen.common_menu_content_padding_top);
        this.contentGrid.setGridPadding(0, topPadding, 0, 0);
        this.contentGrid.setIndicatorColors(R.drawable.common_menu_slide_indicator_normal, R.drawable.common_menu_slide_indicator_selected);
        // Styles 7 and 9 get fixed colors. For other styles the host is asked for night mode and
        // ContentBackgroundCallback receives the answer; only when there is no host is the default
        // color set directly.
        if (this.menuStyle == 7) {
            this.contentGrid.setBackgroundColor(getResources().getColor(R.color.common_menu_content_bg_photos));
        } else if (this.menuStyle == 9) {
            this.contentGrid.setBackgroundColor(getResources().getColor(R.color.common_tool_bar_bg_lp_menu));
        } else if (this.frameHost != null) {
            this.frameHost.queryNightMode(new ContentBackgroundCallback(this));
        } else {
            this.contentGrid.setBackgroundColor(getResources().getColor(R.color.common_menu_content_bg));
        }
    }

    private void initLoginView() {
        // Clears any animation left on the portrait before it is restyled.
        this.loginPortrait.setAnimation(null);
        if (this.menuStyle == 7 || this.menuStyle == 9) {
            this.loginText.setTextColor(this.mResources.getColorStateList(R.color.common_menu_login_text_photos));
            this.loginPortrait.setBackgroundResource(R.drawable.common_menu_login_bg_photos);
        } else if (this.frameHost != null) {
            this.frameHost.queryNightMode(new LoginStyleCallback(this));
        } else {
            this.loginText.setTextColor(this.mResources.getColorStateList(R.color.common_menu_login_text_normal));
            this.loginPortrait.setBackgroundResource(R.drawable.common_menu_login_bg);
        }
        // The login state query runs for every style, and its answer goes to LoginStateCallback.
        if (this.frameHost != null) {
            this.frameHost.queryLoginState(new LoginStateCallback(this));
        }
    }

    final void showDefaultLogin() {
        // In the main process the portrait is a drawee, so the default image is set as its
        // placeholder; in other processes it is set as the background.
        if (BrowserProcess.isMainProcess()) {
            if (this.loginPortrait instanceof SimpleDraweeView) {
                ((SimpleDraweeView) this.loginPortrait).getHierarchy().setPlaceholderImage(R.drawable.common_menu_login_portrait);
            }
        } else {
            this.loginPortrait.setBackgroundResource(R.drawable.common_menu_login_portrait);
        }
        this.loginText.setText(R.string.common_menu_login_text);
        this.loginText.setVisibility(0);
        if (this.frameHost != null) {
            // The host's portrait URI is applied on top of the default image.
            this.loginPortrait.setImageURI(this.frameHost.getPortraitUri());
        }
    }

    /**
     * frameHost is used without a null check, so callers must have a host registered. The portrait
     * query type depends on the process, as in init, and the login name query always runs.
     */
    final void registerLoginCallbacks() {
        if (BrowserProcess.isMainProcess()) {
            if (this.loginPortrait instanceof SimpleDraweeView) {
                this.frameHost.queryPortrait(new DraweePortraitCallback(this));
            }
        } else {
            this.frameHost.queryPortrait(new CirclePortraitCallback(this));
        }
        this.frameHost.queryLoginName(new UserInfoCallback(this));
    }

    final void loadPortrait(String url) {
        // A bitmap already held is shown directly. Otherwise a new loader starts only if none is
        // running, so a url passed during a running load is ignored.
        if (this.portraitBitmap != null) {
            this.loginPortrait.setImageBitmap(this.portraitBitmap);
        } else if (this.portraitLoader == null || !this.portraitLoader.isRunning()) {
            this.portraitLoader = new PortraitLoader(url);
            this.portraitLoader.start();
        }
    }

    /**
     * Mirrors animateOut: the mask fades in while the body rises from one body height below, both
     * over 300 ms. No listener is attached for the end.
     */
    private void animateIn() {
        this.menuBody.clearAnimation();
        this.maskView.clearAnimation();
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(300L);
        this.maskView.startAnimation(aa);
        TranslateAnimation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        anim.setDuration(300L);
        anim.setInterpolator(new DecelerateInterpolator());
        this.menuBody.startAnimation(anim);
    }

    private void animateOut() {
        this.menuBody.clearAnimation();
        this.maskView.clearAnimation();
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(300L);
        this.maskView.startAnimation(aa);
        // Type 1 is RELATIVE_TO_SELF, so a toYDelta of 1.0 moves the body down by its own height.
        TranslateAnimation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        anim.setDuration(300L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new CommonMenuDismissListener(this));
        this.menuBody.startAnimation(anim);
    }

    private class PortraitLoader extends Thread {
        /**
         * volatile because the worker thread clears it while the UI thread reads it in
         * loadPortrait.
         */
        private volatile boolean mRunning = true;
        private String mUrl;

        public PortraitLoader(String url) {
            this.mUrl = url;
        }

        public boolean isRunning() {
            return this.mRunning;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            InputStream is = null;
            try {
                // A synchronous OkHttp call, run on this worker thread rather than the UI thread.
                Call call = new OkHttpClient().newCall(new Request.Builder().url(this.mUrl).build());
                is = call.execute().body().byteStream();
                // BitmapFactory returns null for data it cannot decode, so a message with what 2
                // can carry a null bitmap.
                Bitmap bm = BitmapFactory.decodeStream(is);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = bm;
                CommonMenuView.this.mHandler.sendMessage(msg);
            } catch (IOException e3) {
                e3.printStackTrace();
                Message msg2 = Message.obtain();
                msg2.what = 1;
                CommonMenuView.this.mHandler.sendMessage(msg2);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                // Cleared last, inside finally, so a later loadPortrait can start a new loader
                // whether or not the download succeeded.
                this.mRunning = false;
            }
        }
    }
}
