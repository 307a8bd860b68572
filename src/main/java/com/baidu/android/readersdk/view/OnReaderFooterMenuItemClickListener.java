package com.baidu.android.readersdk.view;

import android.content.Context;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.NoProGuard;

/**
 * 底部菜单点击事件回调
 */
public interface OnReaderFooterMenuItemClickListener extends NoProGuard{
    /**
     * 点击事件回调
     * @param itemId
     * @param context
     * @param bookInfo
     */
    public boolean onClick(int itemId, Context context, final BookInfo bookInfo);
}
