package com.baidu.browser.abblock;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of the ad-block host list, one text row each. Ids are the row positions and stay
 * stable, so that the list can report which rows are checked while editing.
 */
class AdBlockListAdapter<T> extends ArrayAdapter<T> {

    AdBlockListAdapter(Context context, int rowLayout) {
        super(context, rowLayout);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
