/*
 * Dialog button handler that sends the user to a payment page for an order. It builds the payment
 * URL, starts NovelPayActivity with it, finishes the current activity and then reports the source.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;

final class NovelPayClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String orderId;
    final String productName;
    final String source;

    NovelPayClickListener(Activity activity, String orderId, String productName, String source) {
        this.activity = activity;
        this.orderId = orderId;
        this.productName = productName;
        this.source = source;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.activity.getApplicationContext(), NovelPayActivity.class);
        // buildBasicParams encodes the order details, which are added as the "data" query
        // parameter. String.valueOf turns a null order id into "null".
        String ivWrapped = UrlProcessor.getInstance(this.activity.getApplicationContext()).addParam(SearchBoxConfig.getBuyUrl(), "data", NovelUtility.buildBasicParams(String.valueOf(this.orderId), this.productName, this.source, ""));
        // When the novel switch is off, the purchase URL replaces the buy URL. Both get the same
        // data parameter, so only the base address changes.
        if (!NovelUtility.getNovelSwitchEnabled(this.activity.getApplicationContext())) {
            ivWrapped = UrlProcessor.getInstance(this.activity.getApplicationContext()).addParam(SearchBoxConfig.getPurchaseUrl(), "data", NovelUtility.buildBasicParams(String.valueOf(this.orderId), this.productName, this.source, ""));
        }
        intent.putExtra("bdsb_light_start_url", ivWrapped);
        // Passed to NovelPayActivity with the start URL; the flags and wallet id go along as
        // extras.
        intent.putExtra("bdsb_append_param", true);
        intent.putExtra("bdsb_wallet_appid", "YOUR_WALLET_APP_ID");
        intent.addFlags(268435456);
        this.activity.startActivity(intent);
        this.activity.finish();
        // The event value is the source, which records which caller opened the payment.
        StatisticsHelper.onEventWithValue(this.activity, "014607", this.source);
    }
}
