/*
 * Sets the album view's dataChanged flag when its adapter notifies, so the next measure pass
 * re-fetches every child from the adapter.
 */
package com.baidu.searchbox.discovery.picture;

import android.database.DataSetObserver;

class AlbumDataObserver extends DataSetObserver{
    final RelativeAlbumView albumView;

    AlbumDataObserver(RelativeAlbumView albumView) {
        this.albumView  = albumView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        albumView.dataChanged = true;
    }

}
