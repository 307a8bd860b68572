/*
 * Collects items through add, then show builds a vertical list of inflated rows from them, turns
 * it against the stored rotation, and opens it in a focusable pop-up whose bottom edge sits at the
 * anchor's top. Picking a row closes the pop-up before the listener hears of it. Rows are built
 * once per show, so items added or cleared while the menu is open appear only at the next show.
 */
package com.baidu.searchbox.qrcode.ui.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool bar's "more" menu: the tools that did not fit on the bar, in a pop-up above the more
 * button, turned with the device like the bar's icons.
 */
public class BarcodeToolbarMenu {

    /** Told which item the user picked. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /** One tool in the menu. */
    public static class MenuItem {
        private final int id;
        private final String title;
        private final Drawable icon;
        /**
         * Left null by add; callers set it through setToolType, which returns the item so the call
         * can chain after add.
         */
        private ToolType toolType;

        MenuItem(int id, String title, Drawable icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public ToolType getToolType() {
            return toolType;
        }

        public MenuItem setToolType(ToolType toolType) {
            this.toolType = toolType;
            return this;
        }
    }

    private final View anchor;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private OnMenuItemClickListener listener;
    /**
     * Non-null only between show and dismiss, which is what isShowing checks.
     */
    private PopupWindow popup;
    /**
     * Read only when show builds the content, so a change reaches the screen at the next show.
     */
    private int rotation;

    public BarcodeToolbarMenu(View anchor) {
        this.anchor = anchor;
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    public MenuItem add(int id, String title, Drawable icon) {
        MenuItem item = new MenuItem(id, title, icon);
        items.add(item);
        return item;
    }

    /** The device's turn (-90, 0 or 90), which the menu's content follows. */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** Shows the menu above the anchor, built afresh from the items. */
    public void show() {
        // Closing any open pop-up first keeps a second show from stacking two windows and losing
        // the handle to the first.
        dismiss();
        Context context = anchor.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = ResUtils.getLayoutResId(context, "barcode_menu_item_view");
        int textId = ResUtils.getIdResId(context, "barcode_menu_item_textview");
        for (final MenuItem item : items) {
            View row = inflater.inflate(layout, content, false);
            TextView text = (TextView) row.findViewById(textId);
            text.setText(item.title);
            text.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener runs, so a listener that calls show
                    // again gets a fresh menu instead of having it closed right after.
                    dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            content.addView(row);
        }
        // Negated so the content counters the device's turn: with rotation 90 the list is turned
        // by -90 degrees.
        content.setRotation(-rotation);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the menu.
        popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
        popup.setOutsideTouchable(true);
        // Measured without limits only to learn the content's height before showing; with height
        // 300 and the anchor's top at y 1500, the pop-up's top-left goes to y 1200, so the menu
        // ends at the anchor's top, aligned with its left edge.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                location[1] - content.getMeasuredHeight());
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
