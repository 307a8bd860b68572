/*
 * Styles and handles the clickable tail of the protocol text. Each redraw paints it underlined in
 * the protocol blue from the builder's context, and a tap calls onProtocolClick when a callback
 * exists.
 */
package com.baidu.searchbox.introduction;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.searchbox.R;

class DynamicProtocolSpan extends ClickableSpan {

    final DynamicIntroductionBuilder builder;

    DynamicProtocolSpan(DynamicIntroductionBuilder dynamicIntroductionBuilder) {
        builder = dynamicIntroductionBuilder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(builder.mContext.getResources().getColor(R.color.introduction_service_protocol_blue));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View v) {
        if(builder.callback != null)
            builder.callback.onProtocolClick();
    }
}
