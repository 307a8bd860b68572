/*
 * Placeholder shown when content cannot load: an icon, a title, an info line and a reload button,
 * inflated from a host layout into this RelativeLayout. Every constructor inflates the children
 * and applies the classic scheme. setClassicUI switches the text colors, icon and button
 * background between two sets of host resources. The other setters change the text, visibility,
 * color or click handling of one child, and most of them do nothing when that child was not found
 * in the layout.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.aps.base.utils.ResourceUtils;

public class EmptyView extends RelativeLayout {

    private ImageView iconView;

    private TextView infoView;

    private TextView reloadButton;

    private TextView titleView;

    public EmptyView(Context context) {
        super(context);
        initViews(context, true);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, true);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, true);
    }

    private void initViews(Context context, boolean mode) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the layout is attached to this view (third argument true), rootView is this
        // EmptyView itself, so the lookups below search the inflated children.
        View rootView = inflater.inflate(ResourceUtils.getHostLayoutId("aps_center_discovery_empty_view_layout"), this, true);
        titleView = (TextView) rootView.findViewById(ResourceUtils.getHostIdId("aps_center_detail_title"));
        infoView = (TextView) rootView.findViewById(ResourceUtils.getHostIdId("aps_center_detail_info"));
        reloadButton = (TextView) rootView.findViewById(ResourceUtils.getHostIdId("aps_center_empty_btn_reload"));
        iconView = (ImageView) rootView.findViewById(ResourceUtils.getHostIdId("aps_center_empty_icon"));
        // Each constructor passes true, so a new view always starts with the classic resources.
        setClassicUI(mode);
    }

    public TextView getDetailInfoTextView() {
        return infoView;
    }

    public TextView getDetailTitleTextView() {
        return titleView;
    }

    public void setBtnBackground(int resId) {
        if (reloadButton != null) {
            reloadButton.setBackgroundResource(resId);
        }
    }

    public void setBtnColor(int color) {
        if (reloadButton != null) {
            reloadButton.setTextColor(color);
        }
    }

    public void setBtnText(CharSequence cs) {
        if (reloadButton != null) {
            reloadButton.setText(cs);
        }
    }

    /**
     * Picks one color for all three texts, then the no-wifi icon and the button background
     * selector. It uses the classic set when mode is true and the alternate set when it is false.
     * Unlike most setters it has no null checks, so all four children must exist in the layout.
     */
    public void setClassicUI(boolean mode) {
        int color;
        if (mode) {
            color = ResourceUtils.getHostColorId("aps_center_novel_comment_empty_color");
        } else {
            color = ResourceUtils.getHostColorId("aps_center_home_theme_not_classic_textview_color");
        }
        // getHostColorId yields a resource id, so each text color is resolved through
        // getResources().getColor.
        titleView.setTextColor(getResources().getColor(color));
        infoView.setTextColor(getResources().getColor(color));
        reloadButton.setTextColor(getResources().getColor(color));
        int id;
        if (mode) {
            id = ResourceUtils.getHostDrawableId("aps_center_common_icon_no_wifi");
        } else {
            id = ResourceUtils.getHostDrawableId("aps_center_common_icon_no_wifi_black");
        }
        iconView.setBackgroundResource(id);
        if (mode) {
            id = ResourceUtils.getHostDrawableId("aps_center_common_empty_btn_bg_selector");
        } else {
            id = ResourceUtils.getHostDrawableId("aps_center_common_empty_btn_bg_black_selector");
        }
        reloadButton.setBackgroundResource(id);
    }

    public void setDeatilInfoHide() {
        if (infoView != null) {
            infoView.setVisibility(GONE);
        }
    }

    public void setDeatilInfoShow() {
        if (infoView != null) {
            infoView.setVisibility(VISIBLE);
        }
    }

    public void setDetailInfoText(String s) {
        if (infoView != null) {
            infoView.setText(s);
        }
    }

    public void setDetailTitleHide() {
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
    }

    public void setDetailTitleShow() {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setDetailTitleText(String s) {
        if (titleView != null) {
            titleView.setText(s);
        }
    }

    public void setDetailTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. Unlike the title and info setters,
     * it has no null check.
     */
    public void setEmptyButtonVisiblity(int v) {
        reloadButton.setVisibility(v);
    }

    /**
     * Sets the icon as a background, the same way setClassicUI does, so it replaces the scheme's
     * icon until setClassicUI runs again.
     */
    public void setEmptyViewImage(int resId) {
        iconView.setBackgroundResource(resId);
    }

    public void setEmptyViewVisiblity(int v) {
        iconView.setVisibility(v);
    }

    public void setReloadClickListener(OnClickListener onClickListener) {
        reloadButton.setOnClickListener(onClickListener);
    }
}
