package com.baidu.searchbox.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.ui.LetterImageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Caches a row's child views so recycled rows skip findViewById. Filled once, when the row is
 * inflated.
 */
public class MessageViewHolder {
    public LetterImageView iconLetter = null;
    public SimpleDraweeView icon = null;
    public TextView name = null;
    public TextView description = null;
    public TextView time = null;
    public View newTip = null;
    public TextView newCount = null;
    public ImageView sendOrFailed = null;
    public TextView state = null;
}
