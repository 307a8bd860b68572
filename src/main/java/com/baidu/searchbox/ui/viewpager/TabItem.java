/*
 * Holds one tab's display settings (title, icon, text size and colors, selected and new flags),
 * set through chained setters that return the item, along with links to a parent item and a list
 * of children. The children can be narrowed to a visible sub-range, and getPath builds a
 * comma-joined title trail from the root down to this item.
 */
package com.baidu.searchbox.ui.viewpager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡页面的抽象.用于表示选项卡上的一个选项.
 * @see {@link BdPagerTabBar}
 */
public class TabItem {

    private String mId;
    private String mTitle;
    private int mIconResId;
    private int textSize = 20;
    private int mTextColor = Color.WHITE;
    private int selectedColor = Color.WHITE;
    private ColorStateList textColorStateList = null;

    private int level = 0;
    private boolean selected;
    private TabItem parent = null;
    /**
     * Null means no children; getChildCount and getChild treat null as an empty list.
     */
    private ArrayList<TabItem> children = null;

    private int index = 0;

    /**
     * visibleStart and visibleEnd form a half-open range of children, where 0 to 0 means the whole
     * list.
     */
    private int visibleStart = 0;
    private int visibleEnd = 0;

    private boolean hidden = false;
    private boolean mIsNew = false;

    public TabItem() {

    }

    public TabItem setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public TabItem setIconResId(int iconResId) {
        this.mIconResId = iconResId;
        return this;
    }

    public TabItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TabItem setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    /**
     * 设置选中上的文本颜色
     */
    public TabItem setSelectedColor(int textColor) {
        this.selectedColor = textColor;
        return this;
    }

    public TabItem setTextColorStateList(ColorStateList textColor) {
        textColorStateList = textColor;
        return this;
    }

    public TabItem setLevel(int level) {
        this.level = level;
        return this;
    }

    public TabItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public ColorStateList getTextColorStateList() {
        return textColorStateList;
    }

    public TabItem getParent() {
        return parent;
    }

    /**
     * Get the child count.
     * 
     * @return the number of children, or 0 if there are no children.
     */
    public int getChildCount() {
        return children != null ? this.children.size() : 0;
    }

    public List<TabItem> getChildren() {
        return this.children;
    }

    public List<TabItem> getVisibleChildren() {
        int start = visibleStart;
        int end = visibleEnd;
        // Returns a sub-list only when end is greater than start and nonzero and fits the list:
        // with 5 children, a range of 1 to 3 gives items 1 and 2, while a range of 2 to 7 gives
        // all five, or null when there are no children.
        return children != null && end > start && end != 0 && end <= children.size() ? children.subList(start, end) : children;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVisibleRange(int start, int end) {
        visibleStart = start;
        visibleEnd = end;
    }

    public int[] getVisibleRange() {
        // Returns a new array, so changing it leaves the stored range as it was.
        return new int[] {
                visibleStart, visibleEnd
        };
    }

    public int getIndex() {
        return this.index;
    }

    public TabItem getChild(int index) {
        // An index outside the list, or a missing list, gives null rather than an exception.
        if (this.children != null && index >= 0 && index < this.children.size()) {
            return this.children.get(index);
        }
        return null;
    }

    public int getLevel() {
        return this.level;
    }

    public String getPath() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.mTitle)) {
            sb.append(this.mTitle);
        }

        TabItem p = this.parent;
        if (p != null) {
            // Each ancestor's title is prepended with a comma, so grandparent "A", parent "B" and
            // this item "C" give "A,B,C"; with an empty own title the result ends in a comma.
            while (p != null) {
                sb.insert(0, p.getTitle() + ",");
                p = p.getParent();
            }
        }

        // When there is no title and no parent, the path falls back to toString.
        if (sb.length() == 0) {
            sb.append(this.toString());
        }

        return sb.toString();
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * 选项卡是否被标记为新.
     */
    public boolean isNew() {
        return mIsNew;
    }

    /**
     * @see {@link #isNew()}
     */
    public void setIsNew(boolean isNew) {
        mIsNew = isNew;
    }

    @Override
    public String toString() {
        return "title = " + this.mTitle + ", id = " + this.mId + ", obj = " + super.toString();
    }

}
