/*
 * List adapter that keeps album items in memory and binds each one to a PictureAlbumView. Items
 * grow only through appendItems, which notifies observers. clear empties the list without
 * notifying, so the caller must refresh the view itself.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;

import java.util.LinkedList;
import java.util.List;

public class PictureAlbumAdapter extends BaseAdapter {

    private Context mContext;
    private LinkedList<AlbumItem> mAlbums = new LinkedList<AlbumItem>();

    public PictureAlbumAdapter(Context context) {
        mContext = context;
    }

    public void appendItems(List<AlbumItem> items) {
        // Null or empty input changes nothing and sends no notification.
        if (items != null && !items.isEmpty()) {
            mAlbums.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it skip notifyDataSetChanged.
     */
    public List<AlbumItem> getItems() {
        return mAlbums;
    }

    public void clear() {
        mAlbums.clear();
    }

    @Override
    public int getCount() {
        return mAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return (position >= 0 && position < getCount() ?
                mAlbums.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureAlbumView view;

        if (convertView == null) {
            view = new PictureAlbumView(mContext);
            convertView = view;
        } else {
            // The cast assumes recycled rows were created by this adapter as PictureAlbumView.
            view = (PictureAlbumView) convertView;
        }

        view.setData(mAlbums.get(position));

        return convertView;
    }

}
