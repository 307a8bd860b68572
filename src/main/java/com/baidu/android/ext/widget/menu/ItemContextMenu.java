/*
 * Builds a long-press menu as a vertical list of title rows, each with an optional icon on the
 * left, and shows it centred in the anchor's window. MenuBuilder.show makes the view once, refills
 * it on each show through ensureMenuLoaded, then places the window through showMenu.
 */
package com.baidu.android.ext.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A long-press menu: the items as a vertical list of icon and title rows, shown centred in the
 * anchor's window.
 */
public class ItemContextMenu extends MenuBuilder {

    public ItemContextMenu(View viewToAttach) {
        super(viewToAttach);
        // WRAP_CONTENT, so the window is as wide as the widest row, and each row is at least
        // 160dp.
        setLayoutMode(-2);
    }

    @Override
    protected View getMenuView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    @Override
    protected void ensureMenuLoaded(View menuView, List<ContextMenuItem> items) {
        LinearLayout layout = (LinearLayout) menuView;
        // Rows are rebuilt from scratch, so repeated shows and notifyMenuSetChanged don't stack
        // duplicates.
        layout.removeAllViews();
        float density = mResources.getDisplayMetrics().density;
        // 16dp of padding; at density 2 that is 32px at the sides and 16px above and below.
        int pad = (int) (16 * density);
        for (final ContextMenuItem item : items) {
            TextView row = new TextView(mContext);
            row.setText(item.getTitle());
            row.setTextColor(item.isEnabled() ? Color.BLACK : Color.GRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinWidth((int) (160 * density));
            row.setPadding(pad, pad / 2, pad, pad / 2);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // setCompoundDrawables draws nothing without bounds, so the icon is given its
                // intrinsic size.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(pad / 2);
            }
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onItemClicked dismisses the menu first, then invokes the item only if it is
                    // enabled.
                    onItemClicked(item);
                }
            });
            layout.addView(row);
        }
    }

    @Override
    protected void showMenu(android.widget.PopupWindow popupWindow) {
        // Centres the menu on the anchor's window, ignoring where the anchor sits, instead of the
        // default drop-down below it.
        popupWindow.showAtLocation(mViewToAttach, Gravity.CENTER, 0, 0);
    }
}
