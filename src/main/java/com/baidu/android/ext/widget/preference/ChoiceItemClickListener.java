/*
 * Click handler for one row of a SingleChoiceView; it keeps the view and the item and, on a click,
 * selects the item by its index.
 */
package com.baidu.android.ext.widget.preference;

import android.view.View;

/** Selects the tapped choice in its {@link SingleChoiceView}. */
class ChoiceItemClickListener implements View.OnClickListener {

    final SingleChoiceView view;

    final ChoiceItem item;

    ChoiceItemClickListener(SingleChoiceView view, ChoiceItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        view.setSelectedItem(item.getIndex());
    }
}
