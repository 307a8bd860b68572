/*
 * Handles a click on a list row: it reads the ListButtonItem from the row's tag, dismisses the
 * dialog first and then forwards the click to that item's listener.
 */
package com.baidu.android.ext.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListButtonItemClickListener implements AdapterView.OnItemClickListener {
    final ListButtonDialogView dialog;

    ListButtonItemClickListener(ListButtonDialogView dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null when the row has no tag; the dialog still closes, but the click is not forwarded.
        ListButtonDialogView.ListButtonItem item = (ListButtonDialogView.ListButtonItem) view.getTag();
        this.dialog.dismiss();
        if (item != null) {
            item.onItemClick(parent, view, position, id);
        }
    }
}
