/*
 * Navigation grid cell built from an inflated layout. setData binds the title and new badge,
 * applyTheme styles the text and starts the icon load, and pressing dims the icon. Icons come
 * through Fresco: the theme icon URL is tried first, and IconLoadSubscriber falls back to the
 * item's own day or night icon. applyTheme reads the bound item, so setData must run before it.
 */
package com.baidu.searchbox.navigation.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.R;
import com.baidu.searchbox.navigation.NavigationData;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

public class NavigationItemView extends RelativeLayout implements NavigationItemContract {
    private NavigationData.Item data = null;
    /**
     * Current icon angle in degrees. It persists across calls, so each rotation starts where the
     * last one ended.
     */
    private float rotation = 0;
    /**
     * Package-visible so IconLoadSubscriber can set the loaded bitmap or placeholder on it.
     */
    ImageView iconView;
    private ImageView newBadge;
    private boolean nightMode;
    private int theme;
    private TextView titleView;


    public NavigationItemView(Context context) {
        super(context);
        initView(context);
    }

    public NavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navigation_item, this);
        iconView = (ImageView) findViewById(R.id.navigation_item_icon);
        titleView = (TextView) findViewById(R.id.navigation_item_text);
        newBadge = (ImageView) findViewById(R.id.navigation_item_new);
    }

    @Override
    public void setData(NavigationData.Item data) {
        this.data = data;
        String text = data.getTitle();
        // Requires a non-null item and title. Titles longer than two characters are cut to their
        // first two, so a five-character title shows only its first two characters.
        if (text.length() > 2) {
            text = text.substring(0, 2);
        }

        // The text is reset only when it differs, so rebinding the same item does not trigger a
        // needless relayout.
        if (!TextUtils.equals(titleView.getText(), text)) {
            titleView.setText(text);
        }
        boolean isNewTipShown = false;
        // If reading the account uid throws AccountChangeException, the trace is printed and the
        // badge stays hidden.
        try {
            isNewTipShown = NavigationUtils.isNewTipShown(data.getType(), false, AccountUidProvider.getUid(getContext()));
        } catch (AccountChangeException e) {
            e.printStackTrace();
        }
        newBadge.setVisibility(isNewTipShown ? VISIBLE : GONE);
    }

    @Override
    public void hideBadge() {
        if (newBadge != null) {
            newBadge.setVisibility(GONE);
        }
    }

    public void setIconRotate(float delta) {
        // The start angle is first wrapped into (-360, 360) so it cannot grow without bound.
        // Example: at 450 with delta 90, the animation runs from 90 to 180.
        rotation = rotation % 360;
        float oV = rotation;
        rotation += delta;
        ObjectAnimator anim = ObjectAnimator.ofFloat(iconView, "rotation", oV, rotation);
        anim.setDuration(getResources().getInteger(R.integer.slide_anim_duration));
        anim.start();
    }

    @Override
    public void applyTheme(int theme, boolean isNightMode, String commandContent) {
        Context context = getContext();
        this.theme = theme;
        this.nightMode = isNightMode;
        titleView.setTextAppearance(context, theme);
        // Day mode gets a 5 px shadow offset 2 px down. Night mode passes radius 0, which removes
        // the shadow.
        titleView.setShadowLayer(this.nightMode ? 0 : 5, 0, 2, getResources().getColor(R.color.navigation_bar_item_text_shadow_color));
        // The bound item's own night or day icon is the fallback, so data must already be set.
        String defaultUrl = isNightMode ? data.getNightIcon() : data.getDayIcon();
        // The night flag is passed as 1 in night mode and 2 in day mode.
        String iconUrl = NavigationUtils.getIconUrl(getContext(), commandContent, isNightMode ? 1 : 2);
        // With no theme icon, the placeholder is shown and the item's own icon is loaded as the
        // only attempt. Otherwise the theme icon is tried first, with fallback allowed.
        if (TextUtils.isEmpty(iconUrl)) {
            int resId = isNightMode ? R.drawable.navigation_default_icon : R.drawable.navigation_default_icon_othertheme;
            iconView.setImageResource(resId);
            if (!TextUtils.isEmpty(defaultUrl)) {
                loadIcon(iconUrl, defaultUrl, isNightMode, false);
            }
        } else {
            loadIcon(iconUrl, defaultUrl, isNightMode, true);
        }
    }

    final void loadIcon(String iconUrl, String defaultUrl, boolean isNightMode, boolean hasFallback) {
        // A first attempt (hasFallback true) loads iconUrl and the retry loads defaultUrl. The
        // subscriber runs on the UI thread, so it can touch views directly.
        String url = hasFallback ? iconUrl : defaultUrl;
        Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), getContext())
                .subscribe(new IconLoadSubscriber(this, hasFallback, defaultUrl, iconUrl, isNightMode), UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setPressed(boolean pressed) {
        // Alpha changes only when the pressed state actually flips.
        boolean reloadIcon = pressed != isPressed();
        if (reloadIcon) {
            // From Honeycomb on, the whole icon view is faded. On older versions the drawable is
            // mutated first, so its alpha does not spread to other drawables that share its state.
            if (APIUtils.hasHoneycomb()) {
                iconView.setAlpha(pressed ? 0.4f : 1f);
            } else {
                Drawable iconDrawable = iconView.getDrawable();
                if (iconDrawable != null) {
                    // 102 out of 255 is the same 0.4 alpha used on newer versions.
                    iconDrawable.mutate().setAlpha(pressed ? 102 : 255);
                    iconView.setImageDrawable(iconDrawable);
                }
            }
        }
        // The super call always runs, even when the alpha is left unchanged.
        super.setPressed(pressed);
    }

    public NavigationData.Item getData() {
        return this.data;
    }

    /**
     * Last style resource passed to applyTheme, or 0 until it runs.
     */
    public int getTheme() {
        return theme;
    }

    public void setIconAndTextColor(String jsonStr) {
    }
}
