/*
 * Hosts the small up-screen voice panel. It inflates its layout into itself and pins the content
 * panel to the bottom, sized to a fraction of the screen height that depends on orientation at
 * construction. It hands callbacks to the content and mic children and reapplies skins to them.
 * Animation colors are read from the current skin, with resource colors as fallback. The first
 * draw records a speed step once, and window focus changes go to an optional callback.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.voicesearch.R;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DisplayUtils;

public class SmallUpScreenRootView extends RelativeLayout {

    private final String TAG = "SmallUpScreenRootView";

    private final float portraitRatio = 0.37f;  // 竖屏高度比例
    private final float landscapeRatio = 0.53f; // 横屏高度比例

    private SmallUpScreenView contentView;
    private UpScreenMicView micView;
    private RelativeLayout bottomView;
    private View shadowView;

    private String skinPathPrefix = "SmallUpScreenSkin/SmallUpScreenRootView/";
    /**
     * Starts true and is cleared by the first onDraw, so "renderEnd" is recorded at most once per
     * instance.
     */
    private boolean renderEndPending = true;

    private RootViewCallback rootViewCallback;

    public SmallUpScreenRootView(Context context) {
        super(context);
        initView(context);
    }

    public SmallUpScreenRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmallUpScreenRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view puts the inflated children under it, which the findViewById
        // lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.mms_voice_smallupscreen_root_view, this, true);
        // A RelativeLayout skips onDraw by default; without this the renderEnd step would never be
        // recorded.
        setWillNotDraw(false);
        // 设置根 View 的 ID
        setId(R.id.upscreen_top_mask);
        contentView = findViewById(R.id.upscreen_content_view);
        micView = findViewById(R.id.upscreen_mic_view);
        bottomView = findViewById(R.id.upscreen_bottom_view);
        // Orientation is read only here, so a later rotation does not resize the panel unless the
        // view is rebuilt.
        int mScreenHeight = DisplayUtils.getScreenHeight(context);
        int currentOrientation = context.getResources().getConfiguration().orientation;
        float ratio = currentOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
            ? landscapeRatio
            : portraitRatio;
        // The int cast truncates: a 2000px portrait screen gives 2000 * 0.37 = 740, and a 1080px
        // landscape screen gives 1080 * 0.53 = 572.4, which becomes 572.
        int dialogHeight = (int) (mScreenHeight * ratio);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            dialogHeight
        );
        // These params replace whatever the layout XML gave the content view, keeping it flush
        // with the bottom edge at the computed height.
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(contentParams);
        // 设置底部区域点击监听
        bottomView.setOnClickListener(new NoOpClickListener(this));
        // 初始化阴影 View
        shadowView = findViewById(R.id.iv_shadow);
    }

    /**
     * Each child is null-checked because findViewById returns null when the layout lacks that id.
     */
    public void setCallbacks(SmallUpScreenView.ScreenCallback screenCallback, MicViewCallback micViewCallback) {
        if (contentView != null) {
            contentView.initWithCallback(screenCallback);
        }
        if (micView != null) {
            micView.setVoiceSearchMicViewCallBack(micViewCallback);
        }
    }

    public SmallUpScreenView getContentView() {
        return contentView;
    }

    /**
     * Returns the mic view, not the bottomView field.
     */
    public UpScreenMicView getBottomView() {
        return micView;
    }

    /**
     * 动态换肤
     */
    public void selectSkinByEntry(int entry, Integer skinId) {
        // A null skinId means the skin id is taken from the host's voice search callback.
        int skinIdFinal = (skinId != null)
            ? skinId
            : VoiceSearchManager.getInstance().getVoiceSearchCallback().
                getSkinId(VoiceSearchManager.getApplicationContext());
        AppLogger.info(TAG, "selectSkinByEntry: skinId=" + skinIdFinal);
        String skinName = SkinManager.getSkinNameByMode(skinIdFinal);
        AppLogger.info(TAG, "selectSkinByEntry: skinName=" + skinName + ", entry = " + entry);
        // The skin must be set before refreshViews so the children read the new values.
        SkinManager.getInstance().setCurrentSkin(this.getContext(), SkinManager.getScreenSkinName(entry), skinName);
        // 刷新视图
        refreshViews();
    }

    public View getTopView() {
        // Looks up the same id as contentView on every call.
        return findViewById(R.id.upscreen_content_view);
    }

    public View getTopShadowView() {
        // This id differs from the iv_shadow view that hideShadow clears, and the lookup yields
        // null if the layout lacks it.
        return findViewById(R.id.top_shadow_view);
    }

    private void refreshViews() {
        if (micView != null) {
            micView.refreshStatus();
        }
        if (contentView != null) {
            contentView.applySkin();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderEndPending) {
            StatisticProcessor.appendSpeedStep("renderEnd");
            renderEndPending = false;
        }
    }

    /** Drops the drawables that the root view holds itself; the child views release theirs. */
    public void release() {
        // Clears the shadow first, then this view's own background.
        hideShadow();
        setBackground(null);
    }

    public void hideShadow() {
        if (shadowView != null) {
            shadowView.setBackground(null);
        }
    }

    /**
     * 获取动画起始颜色
     * @return 解析后的颜色值，如果为空或解析失败，返回默认颜色。
     */
    public int getAnimationStartColor() {
        // The key is the prefix plus the method name, for example
        // "SmallUpScreenSkin/SmallUpScreenRootView/getAnimationStartColor".
        String jsonKey = skinPathPrefix + "getAnimationStartColor";
        String value = SkinManager.getInstance().getValue(jsonKey);
        try {
            // An empty or null value skips parsing, and an unparseable one throws
            // IllegalArgumentException; both fall through to the resource color.
            if (!TextUtils.isEmpty(value)) {
                return Color.parseColor(value);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return getResources().getColor(R.color.mms_voice_call_up_button_color_from);
    }

    /**
     * 获取动画结束颜色
     * @return 解析后的颜色值，如果为空或解析失败，返回默认颜色。
     */
    public int getAnimationEndColor() {
        // Same lookup and fallback as the start color, under the "getAnimationEndColor" key.
        String jsonKey = skinPathPrefix + "getAnimationEndColor";
        String value = SkinManager.getInstance().getValue(jsonKey);
        try {
            if (!TextUtils.isEmpty(value)) {
                return Color.parseColor(value);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return getResources().getColor(R.color.mms_voice_call_up_button_color_to);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With no callback set, focus changes go only to the superclass.
        if (rootViewCallback != null) {
            rootViewCallback.onFocusChanged(hasFocus);
        }
    }

    public void setRootViewCallback(RootViewCallback rootViewCallback) {
        this.rootViewCallback = rootViewCallback;
    }

    public interface RootViewCallback {
        void onFocusChanged(boolean hasFocus);
    }
}
