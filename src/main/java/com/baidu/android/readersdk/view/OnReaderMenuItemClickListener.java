package com.baidu.android.readersdk.view;

import android.content.Context;

import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.NoProGuard;

/**
 * 菜单配置回调接口类
 * 配置接入方给此类设置好监听就会在点击对应事件时回调onClick()方法。
 */
public interface OnReaderMenuItemClickListener extends NoProGuard{
    /**
     * 点击事件回调
     * 
     * @param item 这里返回了ReaderMenuItem,接入方可以自行检测itemID再进行操作
     * @param context
     * @param bookInfo
     */
    public void onClick(ReaderMenuItem item, Context context, final BookInfo bookInfo);
}
