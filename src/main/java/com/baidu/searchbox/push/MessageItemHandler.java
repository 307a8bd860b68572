package com.baidu.searchbox.push;

import android.view.View;

/**
 * Each subclass handles one item type; MessageItemManager maps type numbers to instances.
 */
public abstract class MessageItemHandler {

    public abstract MyMessageItem createItem(Object info);

    public abstract MyMessageItem buildItem(Object info, Object item);

    public abstract View bindView(View view, MyMessageItem data);
}
