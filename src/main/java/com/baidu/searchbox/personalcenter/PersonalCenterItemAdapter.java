/*
 * Backs one group's grid, padding the real items with empty cells so the last row always has three
 * cells. View type 1 is a real item and view type 0 is a padding cell. Both layouts carry a right
 * divider and a bottom line, which are hidden for the third column and for the last row. The group
 * adapter clears and refills it through clear and addItems each time its row is bound.
 */
package com.baidu.searchbox.personalcenter;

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
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个分组的栏目信息
 */
public class PersonalCenterItemAdapter extends BaseAdapter{
    private Context mContext;

    /**
     * Holds only real items; padding cells exist only in getCount and getItemViewType.
     */
    private ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

    public PersonalCenterItemAdapter(Context context) {
        this.mContext = context;
    }

    public void clear(){
        items.clear();
    }

    public void addItems(List<ItemInfo> itemInfos){
        if (null != itemInfos) {
            // A null list adds nothing, so the grid then has no cells.
            items.addAll(itemInfos);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so the grid recycles padding cells and item cells separately and never
        // hands one layout to the other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the number of real items is a padding cell.
        if(position >= items.size()){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Worked example: 4 items gives (4/3+1)*3 = 6 cells, 6 items gives 6, and 0 items gives 0.
     */
    @Override
    public int getCount() {
        // Pad up to a multiple of 3 so the grid rows are full
        return (items.size()%3==0?items.size():(items.size()/3+1)*3);
    }

    @Override
    public Object getItem(int i) {
        // Only valid for real item positions; padding positions lie past the end of the list.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (mContext == null) {
            return convertView;
        }
        // Only used when a new view is inflated; a recycled view keeps the holder stored in its
        // tag.
        ItemViewHolder holder = new ItemViewHolder();
        if (getItemViewType(position) == 0) {
            if(convertView==null){
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.personal_new_center_list_empty_item, viewGroup, false);
                holder.rightSpaceLine = (View)convertView.findViewById(R.id.right_space_line);
                holder.bottomLine = (View)convertView.findViewById(R.id.bottom);
                convertView.setTag(holder);
            }
        }else if(getItemViewType(position) == 1){
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.personal_new_center_list_item, viewGroup, false);
                holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.person_center_item_icon);
                holder.title = (TextView) convertView.findViewById(R.id.person_center_item_title);
                holder.newTipText = (TextView) convertView.findViewById(R.id.new_tip_txt);
                holder.newTipImage = (ImageView) convertView.findViewById(R.id.new_tip_img);
                holder.rightSpaceLine = (View)convertView.findViewById(R.id.right_space_line);
                holder.bottomLine = (View)convertView.findViewById(R.id.bottom);
                convertView.setTag(holder);
            }
            // Only real items are bound to data; padding cells show their empty layout as it is.
            bindItemView(position, convertView);
        }
        // Read back from the tag so that new and recycled views are handled the same way.
        ItemViewHolder holderTag = (ItemViewHolder)convertView.getTag();
        // Positions 2, 5, 8 and so on form the right-hand column, which needs no divider on its
        // right.
        if(position % 3 == 2){
            holderTag.rightSpaceLine.setVisibility(View.GONE);
        }else{
            holderTag.rightSpaceLine.setVisibility(View.VISIBLE);
        }

        // The last three positions form the bottom row. For example, with a count of 6, positions
        // 3, 4 and 5 hide the bottom line.
        if(this.getCount() - position <= 3){
            holderTag.bottomLine.setVisibility(View.GONE);
        }else{
            holderTag.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 绑定数据
     */
    private void bindItemView(int position, View view) {
        ItemViewHolder holder = (ItemViewHolder)view.getTag();
        // Called only for positions below the number of real items, so this index stays in range.
        ItemInfo itemInfo = items.get(position);
        if(itemInfo != null){
            holder.iconView.setImageURI(Uri.parse(itemInfo.getIconUrl()));
            holder.title.setText(itemInfo.getTitle());
           // Tip text takes priority over the tip image when both could show.
           if(itemInfo.isNewTipVisible() && !TextUtils.isEmpty(itemInfo.getText())){
                holder.newTipImage.setVisibility(View.GONE);
                holder.newTipText.setVisibility(View.GONE);
                holder.newTipText.setVisibility(View.VISIBLE);
                holder.newTipText.setText(itemInfo.getText());
            }else if(itemInfo.isNewTipVisible() && (itemInfo.getTipCount() != 0)){
                holder.newTipText.setVisibility(View.GONE);
                holder.newTipImage.setVisibility(View.VISIBLE);
                holder.newTipImage.setImageResource(itemInfo.getTipCount());
            }else{
                // All tip views are hidden here, so a recycled cell does not keep a tip from an
                // item it showed before.
                holder.newTipText.setVisibility(View.GONE);
                holder.newTipImage.setVisibility(View.GONE);
            }
        }
    }

    private class ItemViewHolder {
        SimpleDraweeView iconView;
        TextView title;
        TextView newTipText;
        ImageView newTipImage;
        View rightSpaceLine;
        View bottomLine;
    }
}
