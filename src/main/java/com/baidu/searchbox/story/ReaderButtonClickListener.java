/*
 * A click handler whose action depends on the button type it was built with. NOT_LOGIN opens
 * ReaderLoginActivity with request code 1002 as an extra. NOT_PAY builds a purchase url for the
 * book and chapter, including the logged-in user's auto-buy status, and opens NovelPayActivity
 * with it. Any other type does nothing.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Chapter;
import com.baidu.android.readersdk.ReaderManagerCallback;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.util.UrlProcessor;

class ReaderButtonClickListener implements View.OnClickListener {
    final ReaderManagerCallback.ReaderButtonType buttonType;
    final Chapter chapter;
    final Context context;
    final BookInfo bookInfo;

    final NovelReaderCallback controller;

    ReaderButtonClickListener(final NovelReaderCallback controller2, final ReaderManagerCallback.ReaderButtonType clickType, final Context context, final Chapter chapter, final BookInfo bookInfo) {
        this.controller = controller2;
        this.buttonType = clickType;
        this.context = context;
        this.chapter = chapter;
        this.bookInfo = bookInfo;
    }

    @Override
    public void onClick(View v) {
        if (this.buttonType == ReaderManagerCallback.ReaderButtonType.NOT_LOGIN) {
            Intent intent = new Intent(this.context, ReaderLoginActivity.class);
            intent.putExtra("LOGIN_REQUEST_CODE", 1002);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
            // stored context is not an Activity.
            intent.addFlags(268435456);
            this.context.startActivity(intent);
        } else if (this.buttonType == ReaderManagerCallback.ReaderButtonType.NOT_PAY) {
            // Without a chapter the cid stays an empty string in the purchase parameters.
            String cid = "";
            if (this.chapter != null) {
                cid = NovelUtility.getJsonString(this.chapter.getExtraInfo(), "cid");
            }
            long bid = NovelUtility.parseLongOrDefault(this.bookInfo.getId());
            String autoBuyState = "0";
            // Auto-buy status is looked up only for a positive parsed book id, and "0" is sent
            // otherwise or when the lookup returns null or empty.
            if (bid > 0) {
                autoBuyState = SearchBoxDownloadManager.getInstance(this.controller.mContext).getLoginUserAutoBuyStatus(bid);
            }
            if (TextUtils.isEmpty(autoBuyState)) {
                autoBuyState = "0";
            }
            Intent intent2 = new Intent(this.context, NovelPayActivity.class);
            // The buy url gets one "data" parameter built from the book id, the cid, the "reader"
            // origin, two empty fields and the auto-buy state.
            intent2.putExtra("bdsb_light_start_url", UrlProcessor.getInstance(this.context).addParam(SearchBoxConfig.getBuyUrl(), "data", NovelUtility.buildFullParams(String.valueOf(this.bookInfo.getId()), cid, "reader", "", "", autoBuyState)));
            intent2.putExtra("bdsb_wallet_appid", "YOUR_WALLET_APP_ID");
            intent2.putExtra("bdsb_append_param", true);
            intent2.addFlags(268435456);
            this.context.startActivity(intent2);
        }
    }
}
