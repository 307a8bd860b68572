package com.baidu.browser.menu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.MenuStatsProvider;
import com.baidu.browser.bottombar.NewType;
import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool bar's menu: a {@link CommonMenuView} laid over the bottom of the window that holds the
 * anchor (the tool bar's menu button), filled with the items of its menu style. Clicks on items go
 * to the item click listeners in the order they were added, until one handles the click.
 */
public class MenuPopup {

    /** Told when the menu shows (true) or goes away (false). */
    public interface StateListener {
        void onStateChanged(MenuPopup popup, boolean menuVisibility);
    }

    /** Menu item that shows the download badge of the browser menu. */
    static final int DOWNLOAD_ITEM_ID = 3;

    /** Menu item that shows whether the page is a favourite. */
    static final int STAR_ITEM_ID = 1;

    private final Context mContext;

    private final View mAnchor;

    private final CommonMenuView mMenuView;

    private final List<BdMenuItem> mItems;

    private final List<ToolbarMenuItemClickListener> mClickListeners =
            new ArrayList<ToolbarMenuItemClickListener>();

    private BrowserMenuCallback mController;

    private MenuStatsProvider mExtHandler;

    private StateListener mStateListener;

    private boolean mNightEnable;

    private boolean mAnimationDisabled;

    public MenuPopup(Context context, View anchor, int style) {
        mContext = context;
        mAnchor = anchor;
        mItems = MenuItemFactory.getMenuListByStyle(style);
        mMenuView = new CommonMenuView(context);
        mMenuView.setMenu(this);
        mMenuView.setMenuStyle(style);
        mMenuView.setVisibility(View.GONE);
    }

    /**
     * Also sets the statistics source of the menu.
     */
    public MenuPopup(Context context, View anchor, int style, String statisticSource) {
        this(context, anchor, style);
        setStatisticSource(statisticSource);
    }

    public View getMenuView() {
        return mMenuView;
    }

    public void setNightEnable(boolean nightEnable) {
        mNightEnable = nightEnable;
        mMenuView.setNightEnable(nightEnable);
    }

    public void setStatisticSource(String source) {
        mMenuView.setStatisticSource(source);
    }

    public void setMenuStateListener(StateListener listener) {
        mStateListener = listener;
    }

    /**
     * The page the menu acts on; handed to each item click listener that is a
     * {@link BaseMenuHandler}.
     */
    public void setController(BrowserMenuCallback controller) {
        mController = controller;
    }

    public void setExtHandler(MenuStatsProvider extHandler) {
        mExtHandler = extHandler;
    }

    /** Makes the listener the only item click listener. */
    public void setMenuItemClickListener(ToolbarMenuItemClickListener listener) {
        mClickListeners.clear();
        addMenuItemClickListener(listener);
    }

    /** Adds a listener that gets the clicks that the earlier ones left unhandled. */
    public void addMenuItemClickListener(ToolbarMenuItemClickListener listener) {
        if (listener != null) {
            mClickListeners.add(listener);
        }
    }

    public void setOnKeyListener(View.OnKeyListener listener) {
        mMenuView.setOnKeyListener(listener);
    }

    public boolean isAnimationDisabled() {
        return mAnimationDisabled;
    }

    public boolean isShowing() {
        return mMenuView.getParent() != null && mMenuView.getVisibility() == View.VISIBLE;
    }

    /**
     * Lays the menu over the bottom of the window and shows the items with their current state.
     */
    public void show() {
        if (isShowing()) {
            // A second tap on the bar's menu button closes the menu.
            dismiss();
            return;
        }
        ViewGroup root = findRoot();
        if (root == null) {
            return;
        }
        if (mMenuView.getParent() != root) {
            if (mMenuView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mMenuView.getParent()).removeView(mMenuView);
            }
            root.addView(mMenuView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        // The menu's view ends above the tool bar, as the dimmed area does, so a tap on the bar
        // reaches its item, which closes the menu and acts.
        ((ViewGroup.MarginLayoutParams) mMenuView.getLayoutParams()).bottomMargin =
                mContext.getResources().getDimensionPixelSize(R.dimen.common_tool_bar_height);
        mMenuView.setNightEnable(mNightEnable);
        mMenuView.setMenuItems(mItems);
        mMenuView.show();
        mMenuView.requestFocus();
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, true);
        }
    }

    private ViewGroup findRoot() {
        if (mContext instanceof Activity) {
            View content = ((Activity) mContext).findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                return (ViewGroup) content;
            }
        }
        if (mAnchor != null && mAnchor.getRootView() instanceof ViewGroup) {
            return (ViewGroup) mAnchor.getRootView();
        }
        return null;
    }

    /**
     * With animation the menu slides out and the state listener is told when it has gone.
     */
    public void dismiss(boolean animate) {
        if (!isShowing()) {
            return;
        }
        if (animate && !mAnimationDisabled) {
            mMenuView.dismiss(true);
        } else {
            mMenuView.dismiss(false);
            onDismissed();
        }
    }

    /** Dismisses with animation. */
    public void dismiss() {
        dismiss(true);
    }

    final void onDismissed() {
        if (mStateListener != null) {
            mStateListener.onStateChanged(this, false);
        }
    }

    /**
     * The menu closes first; then each listener in turn gets the click until one handles it.
     */
    final void onMenuItemClick(View view, BdMenuItem item) {
        dismiss(false);
        for (ToolbarMenuItemClickListener listener : new ArrayList<ToolbarMenuItemClickListener>(mClickListeners)) {
            if (mController != null && listener instanceof BaseMenuHandler) {
                ((BaseMenuHandler) listener).setController(mController);
            }
            if (listener.onItemClick(view, item)) {
                break;
            }
        }
    }

    /** Marks the favourite item as starred or not; its icon shows level 1 when starred. */
    public void setStarred(boolean starred) {
        for (BdMenuItem item : mItems) {
            if (item.getItemId() == STAR_ITEM_ID) {
                item.setIconLevel(starred ? 1 : 0);
            }
        }
    }

    /** Puts the "new" badge on the download item. */
    public void setMenuItemTip(NewType type) {
        for (BdMenuItem item : mItems) {
            if (item.getItemId() == DOWNLOAD_ITEM_ID) {
                item.setNewType(type);
            }
        }
    }

    public void removeItem(int itemId) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getItemId() == itemId) {
                mItems.remove(i);
            }
        }
    }

    /**
     * Adds the catalogue's item of that id at the index (clamped to the list); an unknown id adds
     * nothing.
     */
    public void addItem(int itemId, int index) {
        BdMenuItem item = MenuItemFactory.getMenuItemById(itemId);
        if (item != null) {
            mItems.add(Math.max(0, Math.min(index, mItems.size())), item);
        }
    }
}
