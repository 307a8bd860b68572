/*
 * Shows a vertical list of books in which the first entry becomes a large main row with cover,
 * name, tag and reason, and each further entry a smaller row with name and reason, separated by
 * one-pixel dividers. setItemList stores the list and rebuilds all children through updateView.
 * Every row registers this class as its click listener, and onClick maps the clicked view back to
 * its list position using the main view reference and subItemViews, which holds sub rows in the
 * same order as the items from index 1.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Special ViewGroup used for Structure Novel Item List, including a Main Book Item followed by Sub Book Items (with
 * dividers)
 */
public class MultiNovelTemplateContentView extends LinearLayout implements View.OnClickListener {

    /**
     * Held by reference as passed to setItemList and read again on each rebuild.
     */
    private List<BookItem> items;
    private List<View> subItemViews;
    private ItemClickListener itemClickListener;
    // Main Book View
    private View mMainView;
    private NovelTemplateImageCover mainCover;
    private TextView mainName;
    private TextView mainTag;
    private TextView mainReason;

    public MultiNovelTemplateContentView(Context context) {
        super(context);
        init();
    }

    public MultiNovelTemplateContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public MultiNovelTemplateContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        ViewGroup.MarginLayoutParams contentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(contentlp);
        // Runs while items is still null, so it only clears children and creates the empty
        // subItemViews list.
        updateView();
    }

    private void updateView() {
        if (subItemViews == null) {
            subItemViews = new ArrayList<View>();
        }
        // Removing everything first also detaches the reused main view, which must have no parent
        // before addMainItem adds it again.
        removeAllViews();
        if (items != null && items.size() > 0) {
            BookItem mainItem = items.get(0);
            addMainItem(mainItem);
            subItemViews.clear();
            // Example: three items give main row, divider, sub row, divider, sub row, five
            // children in all, and subItemViews ends with two entries.
            for (int i = 1; i < items.size(); i++) {
                BookItem subItem = items.get(i);
                // add a divider above each sub item
                addDivider();
                subItemViews.add(createSubItem(subItem));
            }
        }
    }

    private void addMainItem(BookItem mainItem) {
        // The main row is inflated and its child views looked up only once; later rebuilds just
        // refill them.
        if (mMainView == null) {
            mMainView = LayoutInflater.from(getContext()).inflate(
                    R.layout.novel_chosen_multi_novel_template_content_main, null);
            mMainView.setBackgroundResource(R.drawable.novel_template_click_white_selector);
            mainCover = (NovelTemplateImageCover) mMainView.findViewById(R.id.novel_cover);
            mainName = (TextView) mMainView.findViewById(R.id.novel_name);
            mainTag = (TextView) mMainView.findViewById(R.id.novel_tag);
            mainReason = (TextView) mMainView.findViewById(R.id.novel_reason);
        }
        // A null first item leaves the main row out, while the remaining items are still added as
        // sub rows.
        if (mainItem != null) {
            mainCover.setImageUrl(mainItem.getCoverUrl());
            mainName.setText(!TextUtils.isEmpty(mainItem.getName()) ? mainItem.getName() : "");
            mainTag.setText(!TextUtils.isEmpty(mainItem.getTag()) ? mainItem.getTag() : "");
            mainReason.setText(!TextUtils.isEmpty(mainItem.getReason()) ? mainItem.getReason() : "");
            Resources resource = getResources();
            int height = resource.getDimensionPixelSize(R.dimen.novel_template_content_book_main_height);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height);
            mMainView.setOnClickListener(this);
            addView(mMainView, layoutParams);
        }
    }

    private View createSubItem(BookItem item) {
        // A fresh row is inflated for each sub item on every rebuild; unlike the main row, nothing
        // is reused.
        View subItem = LayoutInflater.from(getContext()).inflate(
                R.layout.novel_chosen_multi_novel_template_content_sub, null);
        if (subItem == null) {
            return subItem;
        }
        subItem.setClickable(true);
        subItem.setBackgroundResource(R.drawable.novel_template_click_white_selector);
        subItem.setOnClickListener(this);
        TextView name = (TextView) subItem.findViewById(R.id.book_name);
        TextView reason = (TextView) subItem.findViewById(R.id.book_recommand);
        name.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");
        reason.setText(!TextUtils.isEmpty(item.getReason()) ? item.getReason() : "");
        Resources resource = getResources();
        int height = resource.getDimensionPixelSize(R.dimen.novel_template_content_book_sub_height);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        // The row is added to this layout here, and the returned view is what onClick later
        // compares against.
        addView(subItem, layoutParams);
        return subItem;
    }

    private void addDivider() {
        View divider = new View(getContext());
        if (divider == null) {
            return;
        }
        divider.setBackgroundColor(getResources().getColor(R.color.novel_template_content_line_light));
        // A plain full-width view one pixel high, coloured from a resource, serves as the divider
        // line.
        addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public interface ItemClickListener {
        /**
         * pos is 0 for the main row and n for the nth sub row.
         */
        public void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemList(List<BookItem> list) {
        items = list;
        updateView();
    }

    public static class BookItem {
        private String coverUrl;
        private String mName;
        private String mTag;
        private String reason;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getName() {
            return mName;
        }

        public String getTag() {
            return mTag;
        }

        public String getReason() {
            return reason;
        }
    }

    @Override
    public void onClick(View v) {
        // Positions are found by view identity: the main row reports 0 and the sub row at
        // subItemViews index i reports i + 1, so the second sub row reports 2. Without a listener,
        // clicks are ignored.
        if (v == mMainView) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, 0);
            }
            return;
        }
        if (subItemViews == null) {
            return;
        }
        for (int i = 0; i < subItemViews.size(); i++) {
            if (v == subItemViews.get(i)) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, i + 1);
                }
                return;
            }
        }
    }
}
