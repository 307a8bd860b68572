/*
 * Opens the item behind a tapped home list row and reports the tap. A virtual item is opened
 * through its redirect URL. Any other item gets a detail URL built from its deal id and s value,
 * plus a web fallback tied to the current city id. Advertised items also start a charge request
 * through HomeCatalogRequest when they carry a charge URL.
 */
package com.baidu.bainuosdk.local.home;

import android.text.TextUtils;
import android.view.View;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.home.GrouponData.Groupon;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.bainuosdk.local.util.DetailUrlBuilder;

class GrouponClickListener implements View.OnClickListener
{
    final Groupon groupon;
    final int position;
    final GrouponListAdapter adapter;

    GrouponClickListener( GrouponListAdapter adapter, Groupon groupon, int position ) {
        this.adapter = adapter;
        this.groupon = groupon;
        this.position = position;
    }

    @Override
    public void onClick( View v ) {

        // A virtual item with an empty redirect URL opens nothing and reports nothing.
        if ( groupon.ifvirtual == 1 ) {
            if ( !TextUtils.isEmpty( groupon.virtual_redirect_url ) ) {
                  PluginInvoker.invoke(NuomiApplication.getContext(), groupon.virtual_redirect_url, groupon.virtual_h5url, "");
                  if (groupon.is_card == 1) {
                      StatReporter.getInstance().reportPosition(adapter.mContext, "Home", "likeitem_storecard_click", position + 1, "");
                  }
            }
        } else {
            String subId = "tuanid=" + groupon.deal_id + "&s=" + groupon.s;
            String subParam = DetailUrlBuilder.buildDetailUrl( subId );
            String h5Url = "http://m.deals.example/deal/view?dealid=" + groupon.deal_id + "&changeCity=" + AppUtils.getCityId();

            String actionFrom;
            String name;
            // Ads and ordinary items differ only in the action source and the statistic name.
            if ( groupon.isAd() ) {
                actionFrom = "guesslikebanner";
                name = "home_guesslike_banner_click";
            } else {
                actionFrom = "guesslike";
                name = "home_guesslike_click";
            }
            // The adapter position is zero-based, so 1 is added before reporting: the third row
            // reports 3.
            PluginInvoker.invoke(adapter.mContext, subParam, h5Url, StatReporter.buildParams( actionFrom, String.valueOf( position + 1 ), "" ));
            StatReporter.getInstance().reportPosition(adapter.mContext, "Home", name, position + 1, groupon.bannerId);
        }


        // This runs after either branch, so a virtual ad with a charge URL is charged even when
        // nothing was opened.
        if ( groupon.isAd() && !TextUtils.isEmpty( groupon.charge_url ) ) {
            HomeCatalogRequest.start(adapter.mContext, groupon.charge_url);
        }

    }

}
