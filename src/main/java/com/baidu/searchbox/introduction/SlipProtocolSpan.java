/*
 * Clickable span over the tail of the swipe builder's protocol text. It draws that text underlined
 * in the protocol blue from the builder's context, and a tap calls onProtocolClick when a callback
 * is set.
 */
package com.baidu.searchbox.introduction;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.searchbox.R;

class SlipProtocolSpan extends ClickableSpan {

    final SlipIntroductionBuilder builder;

    SlipProtocolSpan(SlipIntroductionBuilder introductionBuilder) {
        builder = introductionBuilder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(builder.mContext.getResources().getColor(R.color.introduction_service_protocol_blue));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View v) {
        if (builder.callback != null)
            builder.callback.onProtocolClick();
    }
}
