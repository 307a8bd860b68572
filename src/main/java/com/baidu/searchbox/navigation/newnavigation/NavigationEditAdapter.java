/*
 * Backs the navigation edit grid with one flat RecyclerView list built from two lists. Position 0
 * is the main header, positions 1..m are main items, m+1 is the secondary header, and the rest are
 * secondary items, where m is the main list size. Taps and drags from each item holder come back
 * through ItemClickListener, ItemTouchListener and onItemMoved. These edit mainItems and subItems
 * in place, notify the view of the move, adjust the page marker mPosition and send a statistics
 * event. Every index conversion depends on that layout, so both lists must be non-null and changed
 * only through these methods or updateData.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener{
    /** 常用头部 **/
    private final static int TYPE_HEADER = 0;
    /** 常用的item项 **/
    private final static int TYPE_ITEM = 1;
    /** 二级入口头部 **/
    private final static int TYPE_ITEM_SUB = 2;
    private Context mContext;
    /**
     * Remembered from the last created secondary header, so setSubTitle can change its subtitle at
     * once without a rebind; it stays null until that header is first created.
     */
    private View subHeaderView;
    private ArrayList<NavigationItem> mainItems;
    private ArrayList<NavigationItem> subItems;
    /** 页码定位: -1 按常用项数量计算, -2 回到第一页 **/
    private int mPosition = -1;
    /**
     * Written by ItemTouchListener on down, up and cancel; lastTouchTime is the value it compares
     * against to decide when a move starts a drag.
     */
    int touchDownX = 0;
    int touchDownY = 0;
    long lastTouchTime;
    /**
     * ItemTouchListener calls startDrag on this for a main item that has been held long enough.
     */
    ItemTouchHelper dragCallback;
    private int touchSlop;

    public NavigationEditAdapter(Context context,ArrayList<NavigationItem> mainItems,ArrayList<NavigationItem>subItems,ItemTouchHelper dragCallback){
        mContext = context;
        this.mainItems = mainItems;
        this.subItems = subItems;
        this.dragCallback = dragCallback;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        // Types 3 and 4 share the item layout with type 1; getItemViewType yields 3 for secondary
        // items.
        if(viewType == TYPE_ITEM || viewType == 3 || viewType == 4){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.navigation_edit_item, viewGroup, false);
            holder = new ItemViewHolder(itemView);
        }else if(viewType == TYPE_ITEM_SUB){
            // The subtitle starts from whether the secondary list is empty at creation time; later
            // changes go through setSubTitle or a rebind.
            subHeaderView = LayoutInflater.from(mContext).inflate(R.layout.navigation_edit_sub_header, viewGroup,false);
            String navigatiton_sub_title = mContext.getResources().getString(R.string.navigation_edit_sub_sub_title);
            if(subItems.size() ==0)
            {
                navigatiton_sub_title = mContext.getResources().getString(R.string.navigation_edit_sub_all_titile);
            }
            holder = new HeaderViewHolder(subHeaderView,mContext.getResources().getString(R.string.navigation_edit_sub_title),
                    navigatiton_sub_title);
        }
        else if(viewType == TYPE_HEADER)
        {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.navigation_edit_sub_header, viewGroup,false);
            holder = new HeaderViewHolder(itemView,mContext.getResources().getString(R.string.navigation_edit_main_title),
                    mContext.getResources().getString(R.string.navigation_edit_main_sub_title));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = getItemViewType(i);
        if(viewHolder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder)viewHolder;
            NavigationItem item = null;
            // Main items sit one row after the main header, and secondary items after both
            // headers. For example, with 3 main items, position 2 is mainItems[1] and position 5
            // is subItems[0] (5-3-2).
            if(viewType == TYPE_ITEM || viewType == 4)
            {
                item = mainItems.get(i-1);
            }
            else {
                item = subItems.get(i-mainItems.size()-2);
            }
            if(item != null){
                itemHolder.titleView.setText(item.getName());
                if(!TextUtils.isEmpty(item.getIcon())){
                    itemHolder.iconView.setImageURI(Uri.parse(item.getIcon()));
                }else{
                    // Items without an icon fall back to a default icon URL chosen by the item's
                    // type.
                    itemHolder.iconView.setImageURI(Uri.parse(NavigationUtils.getDefaultIconUrl(mContext,item.getType(), 1)));
                }
                //固定项icon没有点击删除按钮
                if(item.getItemId() == 0 || viewType == 3){
                    itemHolder.deleteView.setVisibility(View.GONE);
                }
                else{
                    itemHolder.deleteView.setVisibility(View.VISIBLE);
                }
                // The new badge shows only on secondary items whose flag is 1 and for which
                // shouldShowNew agrees; every other case hides it, so a recycled holder never
                // keeps a stale badge.
                if( viewType == 3 && item.getNewFlag() == 1){
                    if(NavigationUtils.shouldShowNew(item.getSchemeUrl(), item.getTagText())){
                        itemHolder.newBadgeView.setVisibility(View.VISIBLE);
                    }else{
                        itemHolder.newBadgeView.setVisibility(View.GONE);
                    }
                }else{
                    itemHolder.newBadgeView.setVisibility(View.GONE);
                }
            }
        }
        // Rebinding the secondary header picks the subtitle for an empty or non-empty secondary
        // list, the same choice that setSubTitle applies during moves.
        if(viewType == TYPE_ITEM_SUB){
            HeaderViewHolder headerViewHolder1 = (HeaderViewHolder) viewHolder;
            if(subItems.size() == 0)
            {
                headerViewHolder1.subTitleView.setText(R.string.navigation_edit_sub_all_titile);
            }
            else {
                headerViewHolder1.subTitleView.setText(R.string.navigation_edit_sub_sub_title);
            }
        }

    }

    /**
     * Each holder wires its own touch and click listeners once, at creation; they read the current
     * adapter position on every event, so recycling and moves need no rewiring.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView iconView;
        private TextView titleView;
        private ImageView newBadgeView;
        private ImageView deleteView;
        private View backgroundView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.navigation_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.navigation_item_text);
            newBadgeView = (ImageView)itemView.findViewById(R.id.navigation_item_new);
            // Hidden by default; onBindViewHolder decides for each item.
            newBadgeView.setVisibility(View.GONE);
            deleteView = (ImageView)itemView.findViewById(R.id.navigation_item_delete);
            backgroundView = (View)itemView.findViewById(R.id.navigation_item_background);
            backgroundView.setOnTouchListener(new ItemTouchListener(this, NavigationEditAdapter.this));
            backgroundView.setOnClickListener(new ItemClickListener(this, NavigationEditAdapter.this));
        }
    }

    /**
     * Used for both headers; the titles are set once here, and only the secondary subtitle changes
     * afterwards.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        private TextView mainTitleView;
        private TextView subTitleView;
        public HeaderViewHolder(View itemView,String mainTitle,String subTitle) {
            super(itemView);
            mainTitleView = (TextView) itemView.findViewById(R.id.navigation_main_title);
            subTitleView = (TextView) itemView.findViewById(R.id.navigation_sub_title);
            mainTitleView.setText(mainTitle);
            subTitleView.setText(subTitle);
        }
    }

    /**
     * A null argument keeps the current list; the whole grid is redrawn either way.
     */
    public void updateData(ArrayList<NavigationItem> mainItems, ArrayList<NavigationItem> subItems){
        if(mainItems != null){
            this.mainItems = mainItems;
        }
        if(subItems != null){
            this.subItems = subItems;
        }
        notifyDataSetChanged();
    }

    /**
     * For example, 3 main and 2 secondary items give 7 rows.
     */
    @Override
    public int getItemCount() {
        // 2 = 两个头部
        return mainItems.size()+subItems.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 main items: 0 is the header, 1 to 3 are type 1, 4 is the secondary header, and 5
        // onward are type 3.
        int itemViewType = 0;
        if(position == 0){
            itemViewType = TYPE_HEADER;
        }else if(position == mainItems.size()+1){
            itemViewType = TYPE_ITEM_SUB;
        }else if(position >0 && position<mainItems.size()+1){
            itemViewType = TYPE_ITEM;
        }
        else{
            itemViewType = 3;
        }
        return itemViewType;
    }

    /**
     * 二级项添加到常用
     * @param position
     */
    final void addItemToMain(int position){
        // Converts the adapter position to a secondary index; a header or stale position falls
        // outside the range and is ignored.
        int addToMainPosition = position-mainItems.size()-2;
        if(addToMainPosition > subItems.size()-1 || addToMainPosition <0){
            return;
        }
        NavigationItem item = subItems.get(addToMainPosition);
        // Changing a flag of 1 keeps the new badge from showing again if the item later returns to
        // the secondary list.
        if(item.getNewFlag() == 1){
            item.setNewFlag(-1);
        }
        subItems.remove(addToMainPosition);
        mainItems.add(item);
        // The item now ends the main area, whose last adapter position equals the new main size.
        // For example, with 3 main items, tapping position 5 moves subItems[0] to position 4.
        notifyItemMoved(position, mainItems.size());
        // Once the last secondary item leaves, the secondary header switches to its all-added
        // subtitle.
        if(subItems.size() == 0)
        {
            setSubTitle(mContext.getResources().getString(R.string.navigation_edit_sub_all_titile));
        }
        // Unless a drag or removal has already pinned the page to the first one, the page marker
        // follows the new last main index.
        if( mPosition != -2){
            mPosition = mainItems.size()-1;
        }
        //常用添加统计
        UbcStatistics.onEvent("200", buildReportJson(item.getType(), "add", -1, -1));
    }

    /**
     * Does nothing until the secondary header has been created.
     */
    private void setSubTitle(String subTitle)
    {
        if (subHeaderView != null && subHeaderView.findViewById(R.id.navigation_sub_title) != null) {
            ((TextView) subHeaderView.findViewById(R.id.navigation_sub_title)).setText(subTitle);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        String m = "";
        // Only moves with both positions inside the main area (1..m) reorder mainItems; the list
        // index is the adapter position minus one for the header.
        if(fromPosition <= mainItems.size() && toPosition <= mainItems.size()){
            NavigationItem item = mainItems.remove(fromPosition-1);
            mainItems.add(toPosition-1, item);
            m = item.getType();
        }
        notifyItemMoved(fromPosition, toPosition);
        // Any drag move pins the page marker to the first page.
        mPosition = -2;
        // A report is sent only for a real change of position, and its value reads "from,to", for
        // example "2,5".
        if(fromPosition != toPosition)
            UbcStatistics.onEvent("200", buildReportJson(m, "rank", fromPosition, toPosition));
    }

    /**
     * 常用项移动到二级项
     * @param position
     */
    final void removeItemToSub(int position){
        // Turns the adapter position into a main-list index; positions outside the main area are
        // ignored.
        int removeToSubPosition = position-1;
        if(removeToSubPosition > mainItems.size()-1 || removeToSubPosition <0){
            return;
        }
        NavigationItem item = mainItems.get(removeToSubPosition);
        // Items with id 0 always stay in the main list.
        if(item.getItemId() == 0){
            return;
        }
        // Checked before the move, so the header drops its all-added subtitle when the first item
        // arrives.
        if(subItems.size() == 0)
        {
            setSubTitle(mContext.getResources().getString(R.string.navigation_edit_sub_sub_title));
        }
        mainItems.remove(removeToSubPosition);
        // The item goes to the front of the secondary list, right after the secondary header,
        // which is adapter position main size + 2 after removal. For example, with 3 main items,
        // tapping position 2 lands the item at 4.
        subItems.add(0, item);
        notifyItemMoved(position, mainItems.size()+2);
        mPosition = -2;
        //二级添加统计
        UbcStatistics.onEvent("200", buildReportJson(item.getType(), "del", -1, -1));
    }

    public int getPageIndex(){
        // -1 uses the main item count, -2 the first page, and any other value that index; the
        // result is divided by 6. For example, -1 with 7 main items gives 1, and 12 gives 2.
        int pageIndex = mPosition==-1? mainItems.size() :(mPosition==-2? 0:mPosition);
        return pageIndex/6;
    }

    /**
     * "value" is empty except for "rank", where it carries "from,to". A JSONException stops
     * further puts, and the partly filled object is still returned.
     */
    private String buildReportJson(String type,String from,int originPosition,int newPosition){
        JSONObject contents = new JSONObject();
        try {
            contents.put("from", from);
            contents.put("type", type);
            if(!TextUtils.equals(from, "rank")){
                contents.put("value", "");
            }else{
                contents.put("value", originPosition+","+newPosition);
            }
        } catch (JSONException e) {
            if(SearchBoxApp.DEBUG)
                e.printStackTrace();
        }
        return contents.toString();
    }

    /**
     * Returns the adapter's own live list, so any change a caller makes reaches the adapter
     * without a notify.
     */
    public List<NavigationItem> getMainItems() {
        return mainItems != null? mainItems : new ArrayList<NavigationItem>();
    }

    public List<NavigationItem> getSubItems() {
        return subItems != null? subItems : new ArrayList<NavigationItem>();
    }


}
