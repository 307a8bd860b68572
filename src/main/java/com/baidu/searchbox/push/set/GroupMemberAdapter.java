/*
 * Feeds a grid of group members that can end with an "add" cell and a "delete" cell. setData
 * copies the members into the adapter's own list, and setShowAddDelete turns the two trailing
 * cells on or off. Both refresh the grid. Members fill positions 0 to n-1, the add cell sits at n,
 * and the delete cell is always last. getItemId marks these cells with -2 and -1. getView reuses
 * one item layout for all three kinds of cell, so every bind resets the fields a previous use may
 * have changed.
 */
package com.baidu.searchbox.push.set;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private Context mContext = null;
    private List<ImBaseMember> mData;
    /**
     * Each is 0 or 1, so it can be added straight into getCount and the position arithmetic.
     */
    private int addButtonCount = 0;
    private int deleteButtonCount = 0;
    
    /**
     * Selects the title rule in getView: star groups ignore remarks, while other groups show a
     * remark first.
     */
    public boolean mIsStarGroup = true;
    
    public GroupMemberAdapter(boolean isStarGroup) {
        mIsStarGroup = isStarGroup;
        mData = new ArrayList<ImBaseMember>();
        mContext = SearchBoxApp.getAppContext();
    }

    /**
     * Copies the given list instead of keeping it, so later changes by the caller are not seen. A
     * null list just empties the grid.
     */
    public void setData(List<ImBaseMember> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
    
    public void setShowAddDelete(boolean showAdd, boolean showDelete) {
        addButtonCount = showAdd ? 1 : 0;
        deleteButtonCount = showDelete ? 1 : 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 5 members with both cells shown gives 7.
        return mData == null ? 0 : mData.size()+addButtonCount+deleteButtonCount;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Example: 5 members with both cells gives a count of 7, so position 5 returns -2 and
        // position 6 returns -1. With only add shown, the add cell is the last position and the
        // first branch claims it.
        if (addButtonCount == 1 && position == getCount()-addButtonCount-deleteButtonCount) {
            return -2;
        } else if (position == getCount()-1 && deleteButtonCount == 1) {
            return -1;
        } else {
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Reuses the holder stored in the tag when a recycled view is passed in, which avoids
        // repeated findViewById calls.
        GroupMemberViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.gridview_group_member_item, parent, false);
            viewHolder = new GroupMemberViewHolder();
            viewHolder.iconView = (SimpleDraweeView) convertView
                    .findViewById(R.id.site_icon);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.site_title);
            viewHolder.managerBadge = (ImageView) convertView.findViewById(R.id.img_group_manager);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView
                    .getTag();
        }
        // A recycled view may still show a badge from its previous member, so it is cleared before
        // each bind.
        viewHolder.managerBadge.setVisibility(View.GONE);
        if (addButtonCount == 1 && position == getCount()-addButtonCount-deleteButtonCount) {
            viewHolder.iconView.setImageURI(ImageUtils.getResourceUri(R.drawable.group_add));
            // INVISIBLE rather than GONE keeps the title's layout space in the action cells.
            viewHolder.titleView.setVisibility(View.INVISIBLE);
        } else if (deleteButtonCount == 1 && position == getCount()-deleteButtonCount) {
            viewHolder.iconView.setImageURI(ImageUtils.getResourceUri(R.drawable.group_delete));
            viewHolder.titleView.setVisibility(View.INVISIBLE);
        } else {
            // Restores the title, which a recycled action cell may have left invisible.
            viewHolder.titleView.setVisibility(View.VISIBLE);
            ImBaseMember paItem = mData.get(position);
            String title;
    		// Star group: nickname, or the display name if the nickname is empty. Other groups:
    		// remark, then nickname, then display name. For example, remark "" and nickname "Li"
    		// gives "Li".
    		if (mIsStarGroup) {
    			title = TextUtils.isEmpty(paItem.getNickName()) ? paItem.getDisplayName() : paItem.getNickName();
    		} else {
    			title = TextUtils.isEmpty(paItem.getRemark()) ?
    					(TextUtils.isEmpty(paItem.getNickName()) ? paItem.getDisplayName() : paItem.getNickName()) : paItem.getRemark();
    		}
            viewHolder.titleView.setText(title);
            viewHolder.managerBadge.setVisibility(isManager(paItem) ? View.VISIBLE : View.GONE);
            bindAvatar(paItem, viewHolder);
        }
        return convertView;
    }
    
    /**
     * Does nothing when either argument is null.
     */
    public void bindAvatar(ImBaseMember item, GroupMemberViewHolder viewHolder) {

        if (item == null || viewHolder == null)
            return;

        String photoUrl = item.getAvatar();
        // An empty avatar URL clears the icon so a recycled view shows nothing stale.
        if (!TextUtils.isEmpty(photoUrl)) {
            viewHolder.iconView.setImageURI(ImageUtils.toUri(photoUrl));
            return;
        }
        viewHolder.iconView.setImageURI((Uri) null);
    }
    
    /**
     * Members with role 1 or 2 get the manager badge, and a null member gets none.
     */
    private boolean isManager(ImBaseMember item) {
        if (item == null) {
            return false;
        }
        if (item.getRole() == 2 || item.getRole() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caches the three child views of one grid cell; it is stored as the view's tag.
     */
    private static class GroupMemberViewHolder {
        SimpleDraweeView iconView;
        TextView titleView;
        ImageView managerBadge;
    }
}
