package com.baidu.browser.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.browser.bottombar.NewType;

/**
 * One entry of the tool bar menu: its id, day and night titles and icons, whether it can be
 * used, its "new" badge and the level its icon shows (a favourite's star, for one).
 */
public class BdMenuItem {

    private final int itemId;

    private final int titleRes;

    private final int nightTitleRes;

    private final int iconRes;

    private final int nightIconRes;

    private boolean enable;

    private NewType newType = NewType.NO_TIP;

    private int iconLevel;

    public BdMenuItem(int itemId, int titleRes, int nightTitleRes, int iconRes, int nightIconRes,
            boolean enable) {
        this.itemId = itemId;
        this.titleRes = titleRes;
        this.nightTitleRes = nightTitleRes;
        this.iconRes = iconRes;
        this.nightIconRes = nightIconRes;
        this.enable = enable;
    }

    /**
     * A new item with the same fields, so that a menu can change its copy freely. Null gives
     * null.
     */
    public static BdMenuItem copy(BdMenuItem item) {
        if (item == null) {
            return null;
        }
        BdMenuItem copy = new BdMenuItem(item.itemId, item.titleRes, item.nightTitleRes,
                item.iconRes, item.nightIconRes, item.enable);
        copy.newType = item.newType;
        copy.iconLevel = item.iconLevel;
        return copy;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    public String getNightTitle(Context context) {
        return context.getString(nightTitleRes);
    }

    public Drawable getIcon(Context context) {
        return loadIcon(context, iconRes);
    }

    public Drawable getNightIcon(Context context) {
        return loadIcon(context, nightIconRes);
    }

    private Drawable loadIcon(Context context, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setLevel(iconLevel);
        }
        return drawable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public NewType getNewType() {
        return newType;
    }

    public void setNewType(NewType newType) {
        this.newType = newType == null ? NewType.NO_TIP : newType;
    }

    public int getIconLevel() {
        return iconLevel;
    }

    public void setIconLevel(int iconLevel) {
        this.iconLevel = iconLevel;
    }
}
