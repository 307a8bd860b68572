/*
 * Plain holder of row subviews, stored as a view's tag so a recycled row reuses its lookups
 * instead of finding each child again. Every field starts null. The adapter fills only some of
 * them, so the rest stay null unless a binder sets them.
 */
package com.baidu.searchbox.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.ui.LetterImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageViewHolder {
    public LetterImageView letterView = null;
    public SimpleDraweeView iconView = null;
    public TextView titleView = null;
    public TextView contentView = null;
    public TextView timeView = null;
    public View unreadDotView = null;
    public TextView unreadCountView = null;
    public ImageView stateIcon = null;
    public TextView stateText = null;
    public ImageView stateIconView = null;
    public TextView stateTextView = null;
    public TextView unreadView = null;
    public View arrowView = null;
    public View avatarView = null;
    public View badgeView = null;
    public View dividerView = null;
    public View extraView = null;
    public View icon3Layout = null;
    public View markView = null;
}
