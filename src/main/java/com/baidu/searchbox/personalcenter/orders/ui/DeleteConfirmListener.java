package com.baidu.searchbox.personalcenter.orders.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.personalcenter.orders.data2.OrderItem;

/**
 * Click listener that removes the selected order from the list, notifies
 * the data set change and asks the activity to delete the order.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteOrderMenuListener menuListener;

    DeleteConfirmListener(DeleteOrderMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OrderItem orderItem = menuListener.category.orderList.getOrders().remove(menuListener.category.selectedPosition);
        menuListener.category.notifyDataSetChanged();
        ((OrderCenterActivity)menuListener.category.getActivity()).deleteOrder(orderItem);
    }
}
