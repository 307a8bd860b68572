/*
 * Binds recommendation items into a RecyclerView, one inflated card per item showing its icon, its
 * name and a selected or unselected mark. Selection is kept in two places that click handling
 * updates together: each item's selected flag, which is read when binding, and the adapter's
 * selectionMask bit set. NavigationRecItemClickListener updates that mask and checks it to enable
 * or disable the Add button. Every holder gets its own click listener tied to this adapter.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NavigationRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<NavigationRecItem> items;
    Context mContext;

    int selectionMask; // 每一位都代表了一个item的选中状态，1为选中，0为未选中

    public NavigationRecAdapter(Context context, List<NavigationRecItem> items) {
        this.items = items;
        this.mContext = context;
        if (items != null) {
            // Starts with every bit set, to match NavigationRecItem.selected defaulting to true;
            // for 3 items, (1 << 3) - 1 = 7, binary 111. A null list leaves the mask at 0.
            selectionMask = ((1 << items.size()) - 1);
       }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.navigation_rec_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // position comes from RecyclerView and stays below getItemCount, which is 0 for a null
            // list, so items is non-null here.
            NavigationRecItem item = (NavigationRecItem) items.get(position);
            if (item != null) {
                vh.iconView.setImageURI(Uri.parse(item.mIconUrl));
                vh.titleView.setText(item.mName);
                int selectDrawableId = item.selected ?
                        R.drawable.navigation_rec_select : R.drawable.navigation_rec_not_select;
                // The drawable follows item.selected, not the mask, so both must change together
                // whenever selection changes.
                vh.selectView.setImageDrawable(mContext.getResources().getDrawable(selectDrawableId));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private SimpleDraweeView iconView;
        private ImageView selectView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.navigation_item_text);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.navigation_item_icon);
            selectView = (ImageView) itemView.findViewById(R.id.navigation_item_select);

            itemView.setOnClickListener(new NavigationRecItemClickListener(ItemViewHolder.this,
                    NavigationRecAdapter.this));
        }
    }
}
