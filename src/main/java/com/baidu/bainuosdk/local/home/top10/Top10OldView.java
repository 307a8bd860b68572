/*
 * An older home-page section listing three discounted shops under a title bar that carries a
 * countdown or a VIP label. bindInfo checks the data, switches the countdown between VIP and timer
 * mode, and passes the Top10Info to bindTop10. bindTop10 shows the section only when the list
 * holds at least three entries and none is null, then binds the first three entries to
 * ShopHolders. Taps on the title or on any shop open the same target and h5 URL through
 * PluginInvoker and report a stat position: 0 for the title, 1 to 3 for the shops.
 */
package com.baidu.bainuosdk.local.home.top10;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.bainuosdk.local.util.MiscUtils;
import com.baidu.bainuosdk.local.home.HomeInfo;
import com.baidu.res.ResourceIds;
import com.baidu.res.ResourceIds.ViewIds;
import com.bainuosdk.volley.extra.local.NImageView;

public class Top10OldView extends LinearLayout {
    private Context mContext;
	private View inflatedView;
	private View titleLayout;
    private CountdownView countdownView;
    private ShopHolder shop1Holder;
    private ShopHolder shop2Holder;
    private ShopHolder shop3Holder;
    /**
     * Set by bindInfo and read later by the click handlers and by ShopHolder.bindShop.
     */
    private Top10Info top10Info;

    public Top10OldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public Top10OldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public Top10OldView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        inflatedView = AppUtils.inflateWithContext(ResourceIds.LayoutIds.home_view_top10_old, this, mContext);
        titleLayout = inflatedView.findViewById(ViewIds.home_top10_title_layout);
        titleLayout.setClickable(true);
        titleLayout.setOnClickListener(new TitleClickListener());

        ViewGroup container = (ViewGroup) inflatedView.findViewById(ViewIds.home_top10_countdown_container);
        View countdownView1 = container.findViewById(ViewIds.home_top10_countdown);
        Class<CountdownView> countdownViewClass = CountdownView.class;
        // The layout's countdown is reused only when the container's first child is a
        // CountdownView. Otherwise the container is emptied and a new countdown is added at its
        // right edge, vertically centered.
        View countdownView2 = container.getChildAt(0);
        if (countdownViewClass.isInstance(countdownView2)) {
            countdownView = (CountdownView) countdownView2;
        } else {
            container.removeAllViews();
            countdownView = new CountdownView(inflatedView.getContext());
            // RelativeLayout params are used, so this path expects the container to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            container.addView(countdownView, layoutParams);
        }

        // One listener serves all three shops and tells them apart by the Integer tag that each
        // ShopHolder sets in bindShop.
        ShopClickListener clickListener = new ShopClickListener();
        shop1Holder = new ShopHolder(inflatedView.findViewById(ViewIds.home_top10_shop_1), clickListener);
        shop2Holder = new ShopHolder(inflatedView.findViewById(ViewIds.home_top10_shop_2), clickListener);
        shop3Holder = new ShopHolder(inflatedView.findViewById(ViewIds.home_top10_shop_3), clickListener);

        // The section stays hidden until bindInfo supplies valid data.
        hide();
    }

    public void bindInfo(HomeInfo info, boolean calldowmnVisible) {
        if ((info == null) || (info.data == null) || (info.data.topten == null)) {
            hide();
            return;
        }
        top10Info = info.data.topten;
        TextView vipTv = (TextView) countdownView.findViewById(ViewIds.home_top10_vip);
        // A member_status of 1 selects VIP mode.
        if ((info.data.vipInfo != null) && (info.data.vipInfo.member_status == 1)) {
            countdownView.setVipMode(true);
            // The logo set by setVipMode is replaced here with explicit bounds, which
            // setCompoundDrawables requires, plus 10 pixels of padding.
            vipTv.setCompoundDrawablePadding(10);
    		Drawable vip_logo = this.getResources().getDrawable(ResourceIds.DrawableIds2.vip_logo);
    		vip_logo.setBounds(0, 0, vip_logo.getIntrinsicWidth(), vip_logo.getIntrinsicHeight());
    		vipTv.setCompoundDrawables(vip_logo, null, null, null);
        } else {
        	vipTv.setCompoundDrawablePadding(0);
        	vipTv.setCompoundDrawables(null, null, null, null);
            countdownView.setVipMode(false);
        }
        bindTop10(top10Info, calldowmnVisible);
    }

    private void hide() {
        // Guards against a call before init has inflated the layout.
        if (inflatedView == null) return;
        inflatedView.setVisibility(View.GONE);
        if (countdownView != null) {
            // Stopping also cancels the countdown ticker, not only hiding the countdown.
            countdownView.stop();
        }
    }

    private void bindTop10(Top10Info top10ShopInfo, boolean coundownVisible) {
        top10Info = top10ShopInfo;
        if (top10Info == null) {
            hide();
            return;
        } else if (top10Info.list == null) {
            hide();
            return;
        } else if (top10Info.list.length < 3) {
            hide();
            return;
        } else {
            // Every entry is checked, not only the first three; one null anywhere hides the
            // section.
            for (int i = 0; i < top10Info.list.length; ++i) {
                if (top10Info.list[i] != null) continue;
                hide();
                return;
            }
        }
        inflatedView.setVisibility(View.VISIBLE);
        // The new periods are set before start or stop, so the countdown judges the current time
        // against this data.
        countdownView.setTime(CountdownView.buildPeriods(top10Info.activetime));
        // A true flag hides the countdown; false shows it only if a period covers the current
        // time.
        if (coundownVisible) {
            countdownView.stop();
        } else {
            countdownView.start();
        }
        this.shop1Holder.bindShop(0);
        this.shop2Holder.bindShop(1);
        this.shop3Holder.bindShop(2);
    }

    private void onTitleClick() {
        if (top10Info != null) {
            PluginInvoker.invoke(mContext, top10Info.target_url, top10Info.h5url,
                    StatReporter.buildParams("t10", "0", top10Info.bannerId));
            StatReporter.getInstance().reportPosition(mContext, "Home", "home_t10_click", 0, top10Info.bannerId);
        }
    }

    private void onShopClick(int position) {
        // The index comes from the view tag set in bindShop, so it is 0 to 2.
        if ((top10Info != null) && (top10Info.list[position] != null)) {
            PluginInvoker.invoke(mContext, top10Info.target_url, top10Info.h5url,
                    StatReporter.buildParams("t10", String.valueOf(position + 1), top10Info.bannerId));
            StatReporter.getInstance().reportPosition(mContext, "Home", "home_t10_click", position +1, top10Info.bannerId);
        }
    }

    private class ShopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Class<Integer> integerClass = Integer.class;
            Object position = v.getTag();
            // Views whose tag is missing or is not an Integer are ignored.
            if (integerClass.isInstance(position)) {
                Top10OldView.this.onShopClick((Integer) position);
            }
        }
    }

    private class TitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Top10OldView.this.onTitleClick();
        }
    }

    private class ShopHolder {
        private final View root;
        private final TextView brandView;
        private final NImageView iconView;
        private final TextView priceView;
        private final TextView oldPriceView;

        ShopHolder(View rootView, ShopClickListener clickListener) {
            root = rootView;
            if (clickListener != null) {
                root.setClickable(true);
                root.setOnClickListener(clickListener);
            }
            brandView = (TextView) rootView.findViewById(ViewIds.home_top10_shop_brand);
            iconView = (NImageView) rootView.findViewById(ViewIds.home_top10_shop_icon);
            priceView = (TextView) rootView.findViewById(ViewIds.home_top10_shop_price);
            oldPriceView = (TextView) rootView.findViewById(ViewIds.home_top10_shop_before_price);
            // setFlags replaces all paint flags with strike-through, which is why anti-aliasing is
            // turned back on in the next line.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceView.getPaint().setAntiAlias(true);
        }

        void bindShop(int position) {
            Top10Info.Top10Shop shop = top10Info.list[position];
            // The autoboxed Integer tag is what ShopClickListener reads to find the shop.
            root.setTag(position);
            brandView.setText(shop.brand);
            iconView.setImageUrl(shop.na_logo);
            // If formatting throws, any price text not yet set keeps its earlier content.
            try {
                priceView.setText(MiscUtils.formatPrice(shop.current_price));
                oldPriceView.setText(MiscUtils.formatPrice(shop.market_price));
            } catch (Exception e) {
            }
        }
    }
}
