/*
 * Holds the ordered list of items for the reader's bottom menu, plus the two click listeners that
 * the menu's users read back. Every add overload funnels into addInternal, which builds the item,
 * links it back to this menu and appends it. The resource-id overloads resolve the string and
 * drawables right away through the Context's Resources. Id MENU_ID_TIEBA_COMMENT yields a
 * TiebaCommentReaderMenuItem. Items are removed by position or by id.
 */
package com.baidu.android.readersdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 底部菜单的配置接口类。
 */
public class ReaderMenu {
    /** 底部菜单的menuItem数组 */
    protected List<ReaderMenuItem> mItems = new ArrayList<ReaderMenuItem>();
    /** 资源 */
    private Resources mResources;
    /** 上下文 */
    private Context mContext;
    /** Menu点击监听 */
    protected OnReaderMenuItemClickListener mMenuItemClickListener;
    /** FooterMenu点击监听 */
    protected OnReaderFooterMenuItemClickListener mFooterMenuItemClickListener;

    /**
     *
     * @param context 上下文
     */
    public ReaderMenu(Context context) {
        // Resources are cached once here, because the int overloads of add need them.
        mContext = context;
        mResources = mContext.getResources();
    }

    /**
     * 设置菜单。
     *
     * @param itemId 菜单id
     * @param title 菜单文字
     */
    public ReaderMenuItem add(int itemId, CharSequence title){
        return addInternal(itemId, title, null, null);
    }

    /**
     * 设置菜单。
     *
     * @param itemId 菜单id
     * @param titleId 菜单文字Id
     */
    public ReaderMenuItem add(int itemId, int titleId){
        // getString throws Resources.NotFoundException for an unknown id, before anything is
        // added.
        return addInternal(itemId, mResources.getString(titleId), null, null);
    }

    /**
     * 设置菜单。
     *
     * @param itemId 菜单id
     * @param title 菜单文字
     * @param iconDrawableDay 菜单Icon,日间模式
     * @param iconDrawableNight 菜单Icon，夜间模式
     */
    public ReaderMenuItem add(int itemId, CharSequence title, Drawable iconDrawableDay, Drawable iconDrawableNight){
        return addInternal(itemId, title, iconDrawableDay, iconDrawableNight);
    }

    /**
     * 设置菜单。
     *
     * @param itemId 菜单id
     * @param titleId 菜单文字Id
     * @param iconDrawableIdDay 菜单Icon,日间模式
     * @param iconDrawableIdNight 菜单Icon，夜间模式
     */
    public ReaderMenuItem add(int itemId, int titleId, int iconDrawableIdDay, int iconDrawableIdNight){
        return addInternal(itemId, mResources.getString(titleId),
                mResources.getDrawable(iconDrawableIdDay), mResources.getDrawable(iconDrawableIdNight));
    }


    /**
     * 添加菜单数据的内部接口
     */
    protected ReaderMenuItem addInternal(int itemId, CharSequence title,
                                    Drawable iconDrawableDay, Drawable iconDrawableNight) {
        final ReaderMenuItem item;
        // Only this id gets the subclass; callers can cast the returned item to set its comment
        // title, command and type.
        if (itemId == ReaderMenuItem.MENU_ID_TIEBA_COMMENT) {
            item = new TiebaCommentReaderMenuItem(mContext, itemId, title, iconDrawableDay, iconDrawableNight);
        } else {
            item = new ReaderMenuItem(mContext, itemId, title, iconDrawableDay, iconDrawableNight);
        }
        item.setMenu(this);
        // Ids are not checked for duplicates, so two items may share one id.
        mItems.add(item);
        return item;
    }

    /**
     * 删除菜单，index从0开始算
     * @param index
     */
    public void removeItemAt(int index) {
        // Out-of-range indexes, including the -1 from findItemIndex, are ignored silently.
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mItems.remove(index);
    }

    /**
     * 根据菜单id删除菜单
     * @param id
     */
    public void removeItem(int id) {
        // With duplicate ids, only the first match in list order is removed.
        removeItemAt(findItemIndex(id));
    }

    /**
     * Linear scan that returns the first index whose item id matches, or -1.
     */
    private int findItemIndex(int id) {
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            ReaderMenuItem item = mItems.get(i);
            if (item.getItemId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置菜单点击回调事件
     */
    public void setMenuItemClickListener(OnReaderMenuItemClickListener l) {
        mMenuItemClickListener = l;
    }

    /**
     * 设置二级菜单点击回调事件
     */
    public void setFooterMenuItemClickListener(OnReaderFooterMenuItemClickListener l) {
        mFooterMenuItemClickListener = l;
    }

    /**
     * 返回OnReaderMenuItemClickListener监听，如无监听则返回Null
     */
    public OnReaderMenuItemClickListener getMenuItemClickListener() {
        return mMenuItemClickListener;
    }

    /**
     * 返回OnReaderFooterMenuItemClickListener监听，如无监听则返回Null
     */
    public OnReaderFooterMenuItemClickListener getFooterMenuItemClickListener() {
        return mFooterMenuItemClickListener;
    }

    /**
     * 返回菜单数组
     */
    public List<ReaderMenuItem> getMenuItemList() {
        // This is the live list, not a copy; changing it changes the menu.
        return mItems;
    }
}
