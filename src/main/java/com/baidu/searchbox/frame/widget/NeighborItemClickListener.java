/*
 * Opens the command URL of the tapped grid item through the neighbor page view.
 */
package com.baidu.searchbox.frame.widget;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborIconMessage;

class NeighborItemClickListener implements AdapterView.OnItemClickListener {
    final NeighborPageView pageView;

    NeighborItemClickListener(NeighborPageView v) {
        pageView = v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from any adapter view other than NeighborGridView are ignored, and a null item at
        // the tapped position also does nothing.
        if (parent instanceof NeighborGridView) {
            NeighborGridView gridView = (NeighborGridView) parent;
            NeighborIconMessage data = gridView.getDataAt(position);
            if (data != null) {
                String url = data.getCommandUrl();
                pageView.openUrl(url);
            }
        }
    }
}
