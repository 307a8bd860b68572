/*
 * A compact home-page card showing the first top-ten shop's brand, current price and a discount
 * tag, plus a countdown or a VIP label without a logo. The whole card gets a Top10ClickListener
 * built with this view. onTitleClick opens the Top10Info target through PluginInvoker and reports
 * stat position 0. bindData is bindDataWith with a false flag.
 */
package com.baidu.bainuosdk.local.home.top10;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.home.VIPInfo;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.res.ResourceIds.LayoutIds;
import com.baidu.res.ResourceIds.ViewIds;

public class Top10View extends LinearLayout {
    private Top10Info top10Info;

    public Top10View(Context context) {
        this(context, null);
    }

    public Top10View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Top10View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        AppUtils.inflateWithContext(LayoutIds.home_view_top10, this, context);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        setOnClickListener(new Top10ClickListener(this));
    }

    public void bindData(VIPInfo vipInfo, Top10Info top10ShopInfo) {
        bindDataWith(vipInfo, top10ShopInfo, false);
    }

    public void bindDataWith(VIPInfo vipInfo, Top10Info top10ShopInfo, boolean coundownVisible) {
        top10Info = top10ShopInfo;

        // On every bind the countdown gets a light grey pill background and the periods built from
        // activetime.
        CountdownView countdown = (CountdownView) findViewById(ViewIds.home_top10_countdown);
        GradientDrawable gra = new GradientDrawable();
        gra.setShape(GradientDrawable.RECTANGLE);
        gra.setStroke(0, 0);
        gra.setCornerRadius(90.0f);
        gra.setColor(Color.parseColor("#F2F2F2"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            countdown.setBackground(gra);
        } else {
            countdown.setBackgroundDrawable(gra);
        }
        // top10ShopInfo must be non-null here, and its list must hold at least one entry for the
        // lines below.
        countdown.setTime(CountdownView.buildPeriods(top10Info.activetime));

        // A member_status of 1 selects the VIP label without logo and stops the countdown;
        // otherwise the timer shows if a period covers the current time.
        if ((vipInfo != null) && (vipInfo.member_status == 1)) {
            countdown.setVipModeNoLogo(true);
            countdown.stop();
        } else {
            countdown.setVipModeNoLogo(false);
            countdown.start();
        }

        Top10Info.Top10Shop shop = top10ShopInfo.list[0];

        ((TextView) findViewById(ViewIds.brand_tv)).setText(shop.brand);
        // The price is divided by 100 as a float: 1990 displays as ¥19.9, and 2000 as ¥20.0.
        float price = shop.current_price;
        ((TextView) findViewById(ViewIds.current_price_tv)).setText(String.format("\u00A5%s", price / 100));
        // The tag icon shows only when the current price is below the market price.
        findViewById(ViewIds.current_price_tag_iv).setVisibility(shop.current_price < shop.market_price ? View.VISIBLE : View.GONE);
    }

    final void onTitleClick() {
        if (top10Info != null) {
            // The stat params here carry empty position and banner id strings, while the position
            // report still passes bannerId.
            PluginInvoker.invoke(getContext(), top10Info.target_url, top10Info.h5url, StatReporter.buildParams("t10", "", ""));
            StatReporter.getInstance().reportPosition(getContext(), "Home", "home_t10_click", 0, top10Info.bannerId);
        }
    }
}
