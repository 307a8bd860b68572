/*
 * Displays one menu entry as an icon, a one-line title and an optional new-item badge inside a
 * RelativeLayout inflated from a layout resource. The constructor records a night-mode flag and,
 * when a component is registered, a theme source. setMenuStyle must be called before setData,
 * because setData reads the style to choose between the fixed photos look for styles 7 and 9 and
 * the theme path. On the theme path the theme source answers through MenuItemStyleCallback, which
 * calls applyItemStyle.
 */
package com.baidu.browser.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.BrowserFrame;
import com.baidu.browser.BrowserProcess;
import com.baidu.browser.ComponentRegistry;
import com.baidu.searchbox.common.ui.R;

public class MenuItemView extends RelativeLayout {

    /** Debugging flag for this component. */
    private static final boolean DEBUG = BrowserProcess.DEBUG;

    private ImageView iconView;

    private TextView titleView;

    private TextView newTipText;

    private ImageView newTipDot;

    private Resources mResources;

    /**
     * Read by setItemView, where 7 and 9 select the photos look. It defaults to 0, which takes the
     * theme path.
     */
    private int menuStyle;

    /**
     * Set at construction. applyItemStyle uses night resources only when both this flag and the
     * queried result are true.
     */
    private boolean nightMode = false;

    private Context mContext;

    /**
     * Null when no component is registered; items are then styled as day straight away.
     */
    private BrowserFrame themeSource;

    public MenuItemView(Context context, boolean nightModeStatus) {
        super(context);
        mContext = context;
        nightMode = nightModeStatus;

        if (ComponentRegistry.registered != null) {
            themeSource = ComponentRegistry.registered.getShareManager();
        }
        init();
    }

    private void init() {
        mResources = getResources();

        setGravity(Gravity.CENTER);

        LayoutInflater.from(mContext).inflate(R.layout.common_menu_item_view_layout, this);

        iconView = (ImageView) findViewById(R.id.common_menu_item_icon);

        titleView = (TextView) findViewById(R.id.common_menu_item_title);
        newTipText = (TextView) findViewById(R.id.common_menu_item_new);
        newTipDot = (ImageView) findViewById(R.id.common_menu_item_new_dot);

        // Resource id 0 removes the container's background drawable.
        setBackgroundResource(0);
    }

    /**
     * A null item leaves the view unchanged.
     */
    public void setData(BdMenuItem item) {
        if (item != null) {
            setItemView(item);
        }
    }

    /**
     * Takes effect only on the next setData call. A view that is already filled keeps its look.
     */
    public void setMenuStyle(int mutilWindow) {
        menuStyle = mutilWindow;
    }

    private void setItemView(final BdMenuItem item) {
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                mResources.getInteger(R.integer.common_menu_item_title_size));

        iconView.setEnabled(item.isEnable());
        iconView.setScaleType(ImageView.ScaleType.CENTER);

        if (menuStyle == 7 || menuStyle == 9) {
            // styles 7 and 9 always use the photos look, whatever the theme
            titleView.setText(item.getTitle(mContext));
            titleView.setTextColor(getResources().getColor(
                            R.color.common_menu_item_text_photos));
            iconView.setBackgroundResource(R.drawable.common_menu_item_bg_photos);
            Drawable iconDrawable = item.getIcon(mContext);
            if (null != iconDrawable) {
                // The level is read before setImageDrawable and reapplied afterwards, because
                // ImageView sets its own level on the drawable it receives.
                int level = iconDrawable.getLevel();
                iconView.setImageDrawable(iconDrawable);
                iconView.setImageLevel(level);
            }
        } else {
            if (themeSource != null) {//control theme
                // A new callback for each item carries this view and the item to applyItemStyle
                // along with the query result.
                themeSource.queryNightMode(new MenuItemStyleCallback(this, item));
            } else {
                applyItemStyle(item, false);
            }
        }

        //刷新是否显示new提示图标
        switch(item.getNewType()) {
        // Every case sets the visibility of both badge views, so calling setData again on the same
        // view clears a badge left by an earlier item.
        case STRING_TIP:
            newTipText.setText(String.valueOf(item.getNewType().getTip()));
            newTipText.setBackgroundResource(R.drawable.common_toolbar_menu_new_bg);
            newTipText.setVisibility(View.VISIBLE);
            newTipDot.setVisibility(View.GONE);
            break;
        case ING_TIP:
            newTipText.setVisibility(View.GONE);

            newTipDot.setImageDrawable(mResources.getDrawable(R.drawable.common_toolbar_menu_new_ing));
            newTipDot.setVisibility(View.VISIBLE);
            break;
        case DOT_TIP:
            newTipText.setVisibility(View.GONE);

            newTipDot.setImageDrawable(mResources.getDrawable(R.drawable.common_toolbar_menu_new_dot));
            newTipDot.setVisibility(View.VISIBLE);
            break;
        case NO_TIP:
            newTipText.setVisibility(View.GONE);
            newTipDot.setVisibility(View.GONE);
            break;
        // Reached only by tip kinds not listed above, which are treated like NO_TIP.
        default:
                newTipText.setVisibility(View.GONE);
                newTipDot.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Package-private so MenuItemStyleCallback can call it. The parameter shadows the field, hence
     * this.nightMode. Night resources need both flags to be true; a view built with true but
     * called with false gets the normal title, text color, background and icon.
     */
    final void applyItemStyle(BdMenuItem item, boolean nightMode) {
        if (this.nightMode && nightMode) {
            titleView.setText(item.getNightTitle(mContext));
            titleView.setTextColor(getResources().getColor(
                            R.color.common_menu_item_text_night));
            iconView.setBackgroundResource(R.drawable.common_menu_item_bg_night);
            Drawable iconDrawable = item.getNightIcon(mContext);
            // A null icon leaves the previous image in place.
            if (null != iconDrawable) {
                int level = iconDrawable.getLevel();
                iconView.setImageDrawable(iconDrawable);
                iconView.setImageLevel(level);
            }
        } else {
            titleView.setText(item.getTitle(mContext));
            titleView.setTextColor(getResources().getColor(
                            R.color.common_menu_item_text_normal));
            iconView.setBackgroundResource(R.drawable.common_menu_item_bg);
            Drawable iconDrawable = item.getIcon(mContext);
            if (null != iconDrawable) {
                int level = iconDrawable.getLevel();
                iconView.setImageDrawable(iconDrawable);
                iconView.setImageLevel(level);
            }
        }
    }
}
