/*
 * Click handler for one related-album row, bound to its position when the row is built. It reads
 * the adapter's list at click time. A present item has its command invoked and is then reported; a
 * null list or null item shows a short failure toast instead.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

class RelativeItemClickListener implements View.OnClickListener {
    final int position;
    final PictureRelativeAdapter adapter;

    RelativeItemClickListener(PictureRelativeAdapter adapter2, int position2) {
        this.adapter = adapter2;
        this.position = position2;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.items == null || this.adapter.items.get(this.position) == null) {
            Toast.makeText(this.adapter.mContext, R.string.picture_browse_relative_failed, 0).show();
            return;
        }
        Utility.invokeCommand(this.adapter.mContext, this.adapter.items.get(this.position).cmd);
        this.adapter.reportItemClick(this.adapter.items.get(this.position));
    }
}
