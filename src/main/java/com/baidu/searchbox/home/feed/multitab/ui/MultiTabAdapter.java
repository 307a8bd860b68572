/*
 * Lays out the tab manager grid as one flat list: position 0 is the added header, then the added
 * tabs, then the candidate header, then the candidate tabs, and every index conversion below
 * relies on that order. Two mutable lists, addedTabs and candidateTabs, back the rows. Taps call
 * moveToCandidates or addTab and drags arrive through onItemMoved; each changes the lists first
 * and then notifies a move. Ids added from the candidates are pushed on a stack, and
 * takeLastAddedId and hasItemMoved let the caller read the outcome.
 */
package com.baidu.searchbox.home.feed.multitab.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataManager;
import com.baidu.searchbox.navigation.newnavigation.ItemMoveListener;

import java.util.List;
import java.util.Stack;

public class MultiTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    // View types: section headers, movable added tabs, candidate tabs and fixed added tabs
    static final int TYPE_ADDED_HEADER = 0;
    static final int TYPE_ADDED_ITEM = 1;
    static final int TYPE_CAN_ADD_HEADER = 2;
    static final int TYPE_CAN_ADD_ITEM = 3;
    static final int TYPE_ITEM_NO_OPERATION = 4;

    private Context mContext;
    List<TabInfo> addedTabs;
    List<TabInfo> candidateTabs;
    /**
     * Points at the candidate header's subtitle so that the tap handlers can change its text
     * without a rebind; onCreateViewHolder sets it.
     */
    TextView subTitleView;
    /**
     * Ids of tabs added from the candidates, with the most recent on top; a tab sent back is taken
     * off again, and takeLastAddedId reads the stack and then empties it.
     */
    private Stack<String> addedIds;
    ItemTouchHelper itemTouchHelper;
    boolean hasMoved;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView newTipView;
        ImageView deleteView;
        GradientDrawable normalBackground;
        GradientDrawable pressedBackground;
        /**
         * Written by DragTouchListener on press and on release, and read on move to time the start
         * of a drag.
         */
        long lastTouchTime;
        int viewType;
        View containerView;

        ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            titleView = (TextView) itemView.findViewById(R.id.feed_multi_tab_item_title);
            newTipView = (ImageView) itemView.findViewById(R.id.feed_multi_tab_item_new_tip);
            newTipView.setVisibility(View.GONE);
            deleteView = (ImageView) itemView.findViewById(R.id.feed_multi_tab_item_delete);
            containerView = itemView.findViewById(R.id.feed_multi_tab_item_container);
            applyStyle(titleView);
            // Both listeners share this holder, so they read the viewType that is fixed here when
            // the holder is created.
            containerView.setOnTouchListener(new DragTouchListener(this, MultiTabAdapter.this));
            containerView.setOnClickListener(new ItemClickListener(this, MultiTabAdapter.this));
        }

        private void applyStyle(TextView textView) {
            // Fixed tabs get a fill with no outline, the no-op text colour and no
            // pressedBackground; DragTouchListener uses pressedBackground only for added and
            // candidate items.
            if (viewType == MultiTabAdapter.TYPE_ITEM_NO_OPERATION) {
                normalBackground = new GradientDrawable();
                normalBackground.setCornerRadius(itemView.getContext().getResources().getDimension(R.dimen.feed_multi_tab_manager_item_radius));
                normalBackground.setColor(itemView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_bg_color));
                textView.setBackground(normalBackground);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_text_no_op_color));
            } else {
                // Both backgrounds share radius, stroke width and fill and differ only in outline
                // colour, so a press changes only the edge.
                normalBackground = new GradientDrawable();
                normalBackground.setCornerRadius(itemView.getContext().getResources().getDimension(R.dimen.feed_multi_tab_manager_item_radius));
                normalBackground.setStroke(((int) itemView.getResources().getDimension(R.dimen.feed_template_1)),
                        itemView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_edge_color));
                normalBackground.setColor(itemView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_bg_color));

                pressedBackground = new GradientDrawable();
                pressedBackground.setCornerRadius(itemView.getContext().getResources().getDimension(R.dimen.feed_multi_tab_manager_item_radius));
                pressedBackground.setStroke(((int) itemView.getResources().getDimension(R.dimen.feed_template_1)),
                        itemView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_edge_pressed_color));
                pressedBackground.setColor(itemView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_bg_color));
                textView.setBackground(normalBackground);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_text_color));
            }
        }

        final void moveToCandidates(int pos) {
            // Row 0 is the added header, so row pos maps to addedTabs index pos - 1.
            int index = pos - 1;
            if (index <= addedTabs.size() - 1 && index >= 0) {
                TabInfo tabInfo = addedTabs.get(index);
                if (tabInfo.mIsSelected) {
                    MultiTabItemDataManager.getInstance().registerTab(tabInfo);
                }
                if (tabInfo.mVisible) {
                    // While the candidates are empty the candidate header shows the all-added
                    // text, so it is switched back to the normal subtitle before the first
                    // candidate arrives.
                    if (candidateTabs.size() == 0) {
                        subTitleView.setText(mContext.getResources().getString(R.string.multi_tab_manager_can_add_sub_title));
                    }
                    addedTabs.remove(index);
                    candidateTabs.add(0, tabInfo);
                    addedIds.remove(tabInfo.mId);
                    // After the removal the candidate header sits at addedTabs.size() + 1, so the
                    // tab's new row is the first candidate row at size + 2. Example: with 3 added
                    // tabs, a tap on row 2 leaves 2 added tabs and reports a move from 2 to 4.
                    notifyItemMoved(pos, addedTabs.size() + 2);
                }
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mainTitleView;
        TextView subTitleView;

        HeaderViewHolder(View itemView, String mainTitle, String subTitle) {
            super(itemView);
            mainTitleView = (TextView) itemView.findViewById(R.id.feed_multi_tab_manager_main_title);
            subTitleView = (TextView) itemView.findViewById(R.id.feed_multi_tab_manager_sub_title);
            mainTitleView.setText(mainTitle);
            subTitleView.setText(subTitle);
        }
    }

    /**
     * The lists are held by reference, so the caller's lists see every change made here.
     */
    MultiTabAdapter(Context context, List<TabInfo> addedTabs, List<TabInfo> candidates, ItemTouchHelper itemTouchHelper) {
        this.mContext = context;
        this.addedTabs = addedTabs;
        this.candidateTabs = candidates;
        this.itemTouchHelper = itemTouchHelper;
        addedIds = new Stack<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // All three item types share one layout; the viewType passed to ItemViewHolder picks the
        // style and the touch behaviour.
        if (viewType == TYPE_ADDED_ITEM || viewType == TYPE_CAN_ADD_ITEM || viewType == TYPE_ITEM_NO_OPERATION) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.multi_tab_item, parent, false);
            viewHolder = new ItemViewHolder(v, viewType);
        } else if (viewType == TYPE_ADDED_HEADER) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.multi_tab_item_header, parent, false);
            viewHolder = new HeaderViewHolder(v, mContext.getResources().getString(R.string.multi_tab_manager_added_title),
                    mContext.getResources().getString(R.string.multi_tab_manager_added_sub_title));
        } else if (viewType == TYPE_CAN_ADD_HEADER) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.multi_tab_item_header, parent, false);
            String subTitle = mContext.getResources().getString(R.string.multi_tab_manager_can_add_sub_title);
            if (candidateTabs.size() == 0) {
                subTitle = mContext.getResources().getString(R.string.multi_tab_manager_sub_all_title);
            }
            // Keeps this view in the adapter field that moveToCandidates and addTab write to.
            subTitleView = (TextView) v.findViewById(R.id.feed_multi_tab_manager_sub_title);
            viewHolder = new HeaderViewHolder(v, mContext.getResources().getString(R.string.multi_tab_manager_can_add_title), subTitle);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            TabInfo tabInfo;
            // Rows in the added section read addedTabs at position - 1, and candidate rows read
            // candidateTabs at position - addedTabs.size() - 2, which skips both headers. Example:
            // with 3 added tabs, row 5 is candidate index 0.
            if (itemViewType == TYPE_ADDED_ITEM || itemViewType == TYPE_ITEM_NO_OPERATION) {
                tabInfo = addedTabs.get(position - 1);
            } else {
                tabInfo = candidateTabs.get(position - addedTabs.size() - 2);
            }
            if (tabInfo != null) {
                bindTitle(itemHolder.titleView, tabInfo.mTitle);
                // The delete mark shows only on added tabs with mVisible set, never on candidates.
                if (tabInfo.mVisible && itemViewType != TYPE_CAN_ADD_ITEM) {
                    itemHolder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.deleteView.setVisibility(View.GONE);
                }
                if (tabInfo.mIsSelected) {
                    itemHolder.newTipView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.newTipView.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof HeaderViewHolder && itemViewType == TYPE_CAN_ADD_HEADER) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (candidateTabs.size() == 0) {
                headerHolder.subTitleView.setText(R.string.multi_tab_manager_sub_all_title);
            } else {
                headerHolder.subTitleView.setText(R.string.multi_tab_manager_can_add_sub_title);
            }
        }
    }

    private void bindTitle(TextView titleView, String title) {
        int textSize;
        // Titles of four or more characters, as counted by FeedTextUtils.getCharCount, get the
        // smaller text size.
        if (FeedTextUtils.getCharCount(title) >= 4) {
            textSize = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.feed_multi_tab_manager_small_text_size);
        } else {
            textSize = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.feed_multi_tab_manager_normal_text_size);
        }
        titleView.setText(title);
        // getDimensionPixelSize returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // keep it from being scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public int getItemCount() {
        // The two headers are always counted; if either list is null, only they remain.
        if (candidateTabs != null && addedTabs != null) {
            return candidateTabs.size() + addedTabs.size() + 2;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // Example with 3 added tabs: row 0 is the added header, rows 1 to 3 are added tabs, row 4
        // is the candidate header and rows from 5 on are candidates. An added tab with mVisible
        // false becomes TYPE_ITEM_NO_OPERATION, which can be neither dragged nor tapped into the
        // candidates.
        if (position == 0) {
            result = TYPE_ADDED_HEADER;
        } else if (position == addedTabs.size() + 1) {
            result = TYPE_CAN_ADD_HEADER;
        } else if (position > 0 && position < addedTabs.size() + 1) {
            result = addedTabs.get(position - 1).mVisible ? TYPE_ADDED_ITEM : TYPE_ITEM_NO_OPERATION;
        } else {
            result = TYPE_CAN_ADD_ITEM;
        }
        return result;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Both rows must be no later than the last added tab. When the call comes from
        // ItemTouchCallback.onMove, both holders share one type, so both rows are added tabs
        // between 1 and addedTabs.size().
        if (fromPosition <= addedTabs.size() && toPosition <= addedTabs.size()) {
            // Removing and then inserting at the target index shifts the tabs between the two rows
            // by one, as notifyItemMoved reports. Example: moving row 1 to row 3 takes index 0 out
            // and puts it back at index 2.
            TabInfo moveTab = addedTabs.remove(fromPosition - 1);
            addedTabs.add(toPosition - 1, moveTab);
            hasMoved = true;
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    final void addTab(int pos) {
        // Candidates start two rows after the last added tab, past both headers, so row pos maps
        // to candidate index pos - addedTabs.size() - 2.
        int index = pos - addedTabs.size() - 2;
        if (index <= candidateTabs.size() - 1 && index >= 0) {
            TabInfo tabInfo = candidateTabs.get(index);
            // A tab with mIsSelected set is handed to MultiTabItemDataManager.registerTab on the
            // way across, as in moveToCandidates.
            if (tabInfo.mIsSelected) {
                MultiTabItemDataManager.getInstance().registerTab(tabInfo);
            }
            candidateTabs.remove(index);
            addedTabs.add(tabInfo);
            addedIds.push(tabInfo.mId);
            if (candidateTabs.size() == 0) {
                subTitleView.setText(mContext.getResources().getString(R.string.multi_tab_manager_sub_all_title));
            }
            // After it is appended, the tab is the last added item, at row addedTabs.size().
            // Example: with 3 added tabs and 2 candidates, a tap on row 6 is candidate index 1,
            // and the tab moves to row 4.
            this.notifyItemMoved(pos, addedTabs.size());
        }
    }

    /**
     * Returns the most recent id still on the stack, or null when the stack is empty. A non-empty
     * stack is cleared after the read, so a second call returns null.
     */
    String takeLastAddedId() {
        String result = null;
        if (addedIds.size() > 0) {
            result = addedIds.peek();
            addedIds.clear();
        }
        return result;
    }

    boolean hasItemMoved() {
        return hasMoved;
    }
}
