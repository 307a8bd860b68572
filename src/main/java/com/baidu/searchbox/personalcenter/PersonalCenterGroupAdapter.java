/*
 * Backs the outer list of the personal center, where each row is one group with a title, a
 * three-column grid of items and a spacer below it. Each category gets its own item adapter, kept
 * in a map and refilled with that group's items every time the row is bound. A click in a grid
 * goes through a CategoryItemClickListener back into dispatchChildItemClick, which looks up the
 * same category's adapter. It forwards the click to the registered listener only when the position
 * is a real item. setDatas must be called before rows are bound.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 每个分组及分组中对应的栏目信息
 */
public class PersonalCenterGroupAdapter extends BaseAdapter{
    private Context mContext;
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private List<ItemGroup> groups;
    private OnChildItemClickListener childClickListener;
    /**
     * Looked up by category when a row is bound, but nothing in this class puts entries into it,
     * so each bind creates a new listener.
     */
    private Map<Integer,AdapterView.OnItemClickListener> categoryClickListeners = new HashMap<Integer,AdapterView.OnItemClickListener>();
    /**
     * One item adapter per category. It is reused across binds and also read by
     * dispatchChildItemClick to tell real cells from padding cells.
     */
    private Map<Integer,PersonalCenterItemAdapter> categoryAdapters = new HashMap<Integer,PersonalCenterItemAdapter>();

    public PersonalCenterGroupAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<ItemGroup> itemGroups) {
        this.groups = itemGroups;
    }

    @Override
    public int getCount() {
        // A null group list counts as empty, so the list shows no rows.
        return groups!=null?groups.size():0;
    }

    @Override
    public Object getItem(int position) {
        return groups!=null?groups.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 绑定每个分组下面栏目的数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a context nothing can be inflated, so the recycled view is returned as it is,
        // which may be null.
        if (mContext == null) {
            return convertView;
        }

        // A new row is inflated only when there is no view to recycle. A recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.personal_item_group_layout, parent, false);
            GroupViewHolder holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.personal_center_item_title);
            holder.gridView = (GridView) convertView.findViewById(R.id.personal_item_gridview);
            // A fully transparent drawable as the selector, so a pressed grid cell shows no
            // highlight.
            holder.gridView.setSelector(new ColorDrawable(0));
            holder.placeholderView = (View) convertView.findViewById(R.id.personal_placeholder);
            convertView.setTag(holder);
        }

        bindGroupView(position, convertView);
        return convertView;
    }

    /**
     * 绑定分组数据
     */
    private void bindGroupView(int position, View view) {
        // Relies on the holder set in getView; a view from any other layout would fail this cast.
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        ItemGroup itemGroup = groups.get(position);
        if (null != itemGroup) {
            holder.title.setText(itemGroup.getTitle());
            //根据每个分组设置其点击事件
            AdapterView.OnItemClickListener clickListener = categoryClickListeners.get(itemGroup.getCategory());
            // A category with no stored listener gets a new one bound to this adapter and that
            // category.
            if (clickListener == null) {
                final int category = itemGroup.getCategory();
                clickListener = new CategoryItemClickListener(this, category);
            }

            //根据每个分组设置其adapter
            PersonalCenterItemAdapter adapter = categoryAdapters.get(itemGroup.getCategory());
            if (adapter == null) {
                adapter = new PersonalCenterItemAdapter(mContext);
            }
            // Clearing before adding keeps the shared adapter from piling up items from earlier
            // binds of the same category.
            adapter.clear();
            adapter.addItems(itemGroup.getItemList());
            // Stored by category so that dispatchChildItemClick sees the adapter that currently
            // backs that category's grid.
            categoryAdapters.put(itemGroup.getCategory(), adapter);

            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(clickListener);
        }

        // The last row gets a different spacer height from the others. For example, with 3 groups
        // only position 2 uses the last-row height.
        if (position == groups.size() - 1) {
            holder.placeholderView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.personal_placeholder_height_last);
        } else {
            holder.placeholderView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.personal_placeholder_height_other);
        }
    }

    /**
     * 栏目点击事件
     */
    /* package */final void dispatchChildItemClick(int category, int position) {
        // Only the hit is logged here; the click is forwarded below.
        if (DEBUG) {
            Log.i("PersonalItemInfoGroupAdapter", "childItemClick category:" + category + ",position:" + position);
        }
        // With no listener registered, clicks are dropped without any lookup.
        if (childClickListener != null) {
            PersonalCenterItemAdapter adapter = categoryAdapters.get(category);

            if (DEBUG) {
                Log.i("PersonalItemInfoGroupAdapter", "childItemClick PersonalItemAdapter:" + adapter);
            }

            // View type 0 marks a padding cell past the real items. For example, a grid with 4
            // items shows 6 cells, so positions 4 and 5 are not forwarded.
            if (adapter != null && adapter.getItemViewType(position) != 0) {
                childClickListener.onChildItemClickListener(category, position);
            } else {
                if (DEBUG) {
                    Log.i("PersonalItemInfoGroupAdapter", "childItemClick return");
                }
                return;
            }
        }
    }

    private class GroupViewHolder {
        TextView title;
        GridView gridView;
        View placeholderView;
    }

    /**
     * Find an item whose tag equals the key.
     *
     * @param key tag of the item
     * @return the matching ItemInfo, or null
     */
    public ItemInfo findItemByKey(String key) {
        ItemInfo targetItem;
        if (groups != null) {
            // Returns the first match in group order, then item order. With a null key it matches
            // only an item whose tag is also null.
            for (ItemGroup grp : groups) {
                for (ItemInfo item : grp.getItemList()) {
                    if (TextUtils.equals(key, item.getTag())) {
                        targetItem = item;
                        return targetItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Query the items in a category.
     *
     * @param category Category of the items we are looking for
     * @param context The current context
     * @return a list of items in the category, if no such category exists, null.
     */
    public List<ItemInfo> getItemsForCategory(
            int category, Context context) {
        if (groups != null) {
            for (ItemGroup grp : groups) {
                // Null groups are skipped. When several groups share a category, the first one
                // wins.
                if (grp != null && grp.getCategory() == category) {
                    return grp.getItemList();
                }
            }

        }
        return null;
    }


    /**
     * 栏目点击事件
     */
    public interface OnChildItemClickListener {
        /**
         * 栏目点击事件回调
         *
         * @param category
         * @param position
         */
        void onChildItemClickListener(int category, int position);


    }

    /**
     * Replaces any earlier listener; passing null turns off click forwarding.
     */
    public void setChildClickListener(OnChildItemClickListener listener) {
        this.childClickListener = listener;
    }


}
