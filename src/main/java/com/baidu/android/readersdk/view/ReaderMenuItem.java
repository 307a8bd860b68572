/*
 * One menu entry: an id, a title, an enabled flag, and a day and a night icon, plus a back link to
 * the owning ReaderMenu. Each icon is stored either as a Drawable or as a resource id, with
 * NO_ICON (0) meaning no id. The getters turn an id into a Drawable on the first call and cache
 * it. The constructors are package-private, so outside code gets items through ReaderMenu.add.
 */
package com.baidu.android.readersdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 *
 * 菜单类
 */
public class ReaderMenuItem {

    /**
     * Android resource ids are never 0, so 0 marks an absent icon id.
     */
    static final int NO_ICON = 0;

    /** 批注 */
    public static final int MENU_ID_COMMENT = 3;
    /** 吧评 */
    public static final int MENU_ID_TIEBA_COMMENT = 4;

    /**
     * Protected so that TiebaCommentReaderMenuItem can overwrite it after the super call.
     */
    protected int mId;

    private CharSequence mTitle;
    private int mIconResIdDay = NO_ICON;
    private int mIconResIdNight = NO_ICON;
    private Drawable mIconDrawableDay;
    private Drawable mIconDrawableNight;
    private boolean mEnabled = true;
    private ReaderMenu mMenu;
    private Context mContext;

    /**
     * 创建类
     * @param context 上下文
     * @param id id
     * @param title 标题
     */
    ReaderMenuItem(Context context, int id, CharSequence title){
        mContext = context;
        mId = id;
        mTitle = title;
    }

    /**
     * 创建类
     * @param context 上下文
     * @param id id
     * @param title 标题
     * @param iconResIdDay 图标资源ID,日间
     * @param iconResIdNight 图标资源ID,夜间
     */
    ReaderMenuItem(Context context, int id, CharSequence title, int iconResIdDay, int iconResIdNight){
        mContext = context;
        mId = id;
        mTitle = title;
        mIconResIdDay = iconResIdDay;
        mIconResIdNight = iconResIdNight;
    }

    /**
     * 创建类
     * @param context 上下文
     * @param id id
     * @param title 标题
     * @param iconDrawableDay 图标资源文件,日间
     * @param iconDrawableNight 图标资源文件,夜间
     */
    ReaderMenuItem(Context context, int id, CharSequence title, Drawable iconDrawableDay,
                    Drawable iconDrawableNight){
        mContext = context;
        mId = id;
        mTitle = title;
        mIconDrawableDay = iconDrawableDay;
        mIconDrawableNight = iconDrawableNight;
    }

    public ReaderMenu getMenu() {
        return mMenu;
    }

    /**
     * ReaderMenu.addInternal sets this; an item made any other way keeps a null menu.
     */
    public void setMenu(ReaderMenu menu) {
        mMenu = menu;
    }

    /**
     * 获取菜单id
     */
    public int getItemId() {
        return mId;
    }

    /**
     * 获取菜单标题
     */
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * 设置菜单标题。
     * @param title 标题
     */
    public ReaderMenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    /**
     * 设置菜单标题。
     * @param title 标题资源ID
     */
    public ReaderMenuItem setTitle(int title) {
        // Resources.getText with a default keeps the current title when the id is not found.
        mTitle = mContext.getResources().getText(title, mTitle);
        return this;
    }

    /**
     * 获取图标，日间模式
     */
    public Drawable getIconDay() {
        // The setters keep only one form set at a time, so a stored Drawable is returned directly.
        if (mIconDrawableDay != null) {
            return mIconDrawableDay;
        }
        if (mIconResIdDay != NO_ICON) {
            // Loads once, then clears the id so later calls take the cached Drawable. With neither
            // form set, the result is null.
            mIconDrawableDay = mContext.getResources().getDrawable(mIconResIdDay);
            mIconResIdDay = NO_ICON;
            return mIconDrawableDay;
        }
        return null;
    }

    /**
     * 获取图标，夜间模式
     */
    public Drawable getIconNight() {
        if (mIconDrawableNight != null) {
            return mIconDrawableNight;
        }
        if (mIconResIdNight != NO_ICON) {
            // Same lazy load and caching as the day icon.
            mIconDrawableNight = mContext.getResources().getDrawable(mIconResIdNight);
            mIconResIdNight = NO_ICON;
            return mIconDrawableNight;
        }
        return null;
    }

    /**
     * 设置图标，日间模式
     * @param iconDrawable 图标
     */
    public ReaderMenuItem setIconDay(Drawable iconDrawable) {
        // Clearing the id means that a null Drawable here gives no icon, instead of reloading the
        // old resource.
        mIconResIdDay = NO_ICON;
        mIconDrawableDay = iconDrawable;
        return this;
    }

    /**
     * 设置图标，日间模式
     * @param iconResId 图标资源ID
     */
    public ReaderMenuItem setIconDay(int iconResId) {
        // Dropping the Drawable lets getIconDay load the new id on its next call.
        mIconDrawableDay = null;
        mIconResIdDay = iconResId;
        return this;
    }

    /**
     * 设置图标，夜间模式
     * @param iconDrawable 图标
     */
    public ReaderMenuItem setIconNight(Drawable iconDrawable) {
        mIconResIdNight = NO_ICON;
        mIconDrawableNight = iconDrawable;
        return this;
    }

    /**
     * 设置图标，夜间模式
     * @param iconResId 图标资源ID
     */
    public ReaderMenuItem setIconNight(int iconResId) {
        mIconDrawableNight = null;
        mIconResIdNight = iconResId;
        return this;
    }

    /**
     * 返回是否可用的状态
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * 设置是否可用
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
