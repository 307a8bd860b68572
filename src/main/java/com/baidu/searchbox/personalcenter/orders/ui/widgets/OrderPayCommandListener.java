/*
 * Handles the pay button of an OrderItemView. The click takes getActionCommand from the item bound
 * when the button was shown and runs it through Utility.invokeCommand with the view's context. An
 * empty command, or one isCommandAvaliable rejects, makes the click do nothing.
 */
package com.baidu.searchbox.personalcenter.orders.ui.widgets;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;
import com.baidu.searchbox.util.Utility;

class OrderPayCommandListener implements View.OnClickListener {

    final OrderItemView orderItemView;
    final OrderItem orderItemData;

    OrderPayCommandListener(OrderItemView orderItemView, OrderItem orderItemData) {
        this.orderItemView = orderItemView;
        this.orderItemData = orderItemData;
    }

    @Override
    public void onClick(View view) {
        String command = orderItemData.getActionCommand();
        // Short-circuit order keeps an empty or null command away from isCommandAvaliable.
        if (!TextUtils.isEmpty(command) && Utility.isCommandAvaliable(orderItemView.mContext, command)) {
            Utility.invokeCommand(orderItemView.mContext, command);
        }
    }
}
