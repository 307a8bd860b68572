/*
 * Wraps a subclass's content in a layout that adds a delete bar and an action bar with an edit
 * button. Edit mode is the context action bar: opening it sets the editable flag and shows the
 * delete bar, and closing it reverses both, all through onContextActionBarVisibleChanged.
 * Subclasses report their selection through updateDeleteCount and setAllSelected, and react to
 * mode changes through onEditableChanged. Back leaves edit mode before it leaves the screen.
 */
package com.baidu.searchbox;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.lightbrowser.NativeBottomNavigationActivity;
import com.baidu.searchbox.ui.BdActionBar;

public abstract class EditableBaseActivity extends NativeBottomNavigationActivity {

    /**
     * Changed only by setEditable, which onContextActionBarVisibleChanged drives, so it follows
     * the context bar's visibility.
     */
    private boolean editable = false;
    private View deleteLayout = null;
    private TextView deleteView = null;
    private View mRootView = null;
    /**
     * Null until onCreateContextActionBar builds it; setAllSelected and the visibility callback
     * check for null first.
     */
    BdActionBar contextActionBar = null;

    @Override
    public void setContentView(View layoutResID) {
        // Only this View overload wraps content; the given view is added to the container before
        // the wrapped root is installed. Action bar and delete views are wired up only after that.
        mRootView = LayoutInflater.from(this).inflate(R.layout.editable_base_layout, null);
        FrameLayout frameLayout = (FrameLayout) mRootView.findViewById(R.id.editable_content_container);
        frameLayout.addView(layoutResID);

        super.setContentView(mRootView);

        initActionBar();
        initViews();
        showActionBar(true);
    }

    private void initViews() {
        deleteLayout = mRootView.findViewById(R.id.editable_delete_layout);
        deleteView = (TextView) mRootView.findViewById(R.id.editable_delete_view);
        // The delete button starts disabled in edit mode and is enabled by updateDeleteCount when
        // the count is positive.
        deleteView.setOnClickListener(new DeleteClickListener(this));
    }

    private void initActionBar() {
        BdActionBar bdActionBar = getBdActionBar();
        if (bdActionBar != null) {
            setActionBarBackgroundColor(Color.parseColor("#FFFFFF"));
            // The bar's default back arrow is white; a dark one shows on the white bar.
            bdActionBar.setLeftZoneImageSrc(R.drawable.back_black);
            int minWidth = getResources().getDimensionPixelOffset(R.dimen.bookmark_actionbar_txt_width);
            int minHeight = getResources().getDimensionPixelOffset(R.dimen.bookmark_actionbar_txt_height);
            //显示右边文字按钮
            bdActionBar.setRightTxtZone1Visibility(View.VISIBLE);
            // The right text button is the way into edit mode; its click goes to
            // EditClickListener.
            bdActionBar.setRightTxtZone1Text(R.string.download_top_bar_edit);
            //按钮宽度
            bdActionBar.setTxtZoneBackgroundMinimumWidth(minWidth);
            //按钮高度
            bdActionBar.setTxtZoneBackgroundMinimumHeight(minHeight);
            //点击右文字处触发
            bdActionBar.setRightTxtZone1OnClickListener(new EditClickListener(this));
        }
    }

    @Override
    protected View onCreateContextActionBar() {
        // A new bar is built on each call and stored in the field so that selection updates reach
        // the current one.
        contextActionBar = new BdActionBar(this);
        contextActionBar.setTemplate(BdActionBar.ActionbarTemplate.BALCK_TITLE_TEMPLATE);

        //标题设置
        contextActionBar.setTitleAlignment(0);
        contextActionBar.setTitle(R.string.download_select_all);
        contextActionBar.setTitleSize(getResources().getDimensionPixelOffset(R.dimen.dimens_16dp));
        contextActionBar.setTitleColor(Color.parseColor("#333333"));
        int leftPadding = getResources().getDimensionPixelOffset(R.dimen.dimens_14dp);
        contextActionBar.setTitlePadding(leftPadding, 0, 0, 0);
        //imageZone设置
        contextActionBar.setLeftZoneImageSrcPadding(getResources().getDimensionPixelOffset(R.dimen.dimens_6dp));

        //右边按钮设置
        contextActionBar.setRightTxtZone1Visibility(View.VISIBLE);
        int minWidth = getResources().getDimensionPixelOffset(R.dimen.dimens_16dp);
        contextActionBar.setLeftZoneImageSize(R.drawable.download_title_select_selector, minWidth, minWidth);
        contextActionBar.setRightTxtZone1Text(R.string.cancel);
        contextActionBar.setRightTxtZone1TextSize(getResources().getDimensionPixelOffset(R.dimen.dimens_16dp));
        contextActionBar.setRightTxtZone1TextColor(Color.parseColor("#EE6420"));
        contextActionBar.setRightTxtZone1Background(R.drawable.white_drawable);
        contextActionBar.setBackgroundResource(R.drawable.action_bar_white_backgroud);
        //添加监听
        contextActionBar.setLeftZoneOnClickListener(new SelectToggleListener(this));
        //点击右文字处触发
        contextActionBar.setRightTxtZone1OnClickListener(new CancelClickListener(this));
        // This replaces the background set a few lines above, so white_drawable is what shows.
        contextActionBar.setBackgroundResource(R.drawable.white_drawable);
        return contextActionBar;
    }

    @Override
    public void onBackPressed() {
        // While editing, back only closes the context bar; that clears editable through the
        // visibility callback.
        if (isEditable()) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Delete starts disabled, since nothing is selected when edit mode opens.
        setDeleteEnabled(false);
        openContextActionBar(false);
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        closeContextActionBar(false);
    }

    @Override
    protected void onContextActionBarVisibleChanged(boolean visible) {
        // The select-all icon is reset on every open and close, so it never carries over between
        // edit sessions.
        if (contextActionBar != null) {
            contextActionBar.setLeftZoneImageSelected(false);
        }
        if (visible) {
            setEditable(true);
        } else {
            setEditable(false);
        }
    }

    /**
     * 更新删除选中的数目
     * @param amount 选中的数目
     */
    public void updateDeleteCount(int amount) {
        int updatedAmount = amount;
        if (deleteView != null) {
            // For example, an amount of 3 enables delete and shows the delete_number text
            // formatted with 3; 0 or a negative amount disables it and shows the plain delete
            // text.
            if (updatedAmount > 0) {
                setDeleteEnabled(true);
                String txt = getString(R.string.delete_number, updatedAmount);
                deleteView.setText(txt);
            } else {
                setDeleteEnabled(false);
                String txt = getString(R.string.delete);
                deleteView.setText(txt);
            }
        }
    }

    /**
     * 设置全选图标状态
     */
    public void setAllSelected(boolean selected) {
        if (contextActionBar != null) {
            contextActionBar.setLeftZoneImageSelected(selected);
        }
    }

    public void setDeleteText(String string) {
        if (deleteView != null) {
            deleteView.setText(string);
        }
    }

    public void setDeleteEnabled(boolean enabled) {
        if (deleteView != null) {
            deleteView.setEnabled(enabled);
        }
    }

    public void setRightTextVisible(boolean visible) {
        BdActionBar bdActionBar = getBdActionBar();
        if (bdActionBar != null) {
            bdActionBar.setRightTxtZone1Visibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void onContextActionBarCreated(View view) {}

    /**
     * Called by setEditable only when the flag actually changes, after the delete bar's visibility
     * is updated.
     */
    protected void onEditableChanged(boolean editable) {}

    protected void onEditModeChanged(boolean inEditMode) {}

    public boolean isEditable() {
        return editable;
    }

    private boolean setEditable(boolean editable) {
        boolean changed = false;
        // Repeated calls with the same value do nothing and return false, so the hook does not
        // fire twice.
        if (this.editable != editable) {
            this.editable = editable;
            if (deleteLayout != null) {
                deleteLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
            onEditableChanged(editable);
            changed = true;
        }
        return changed;
    }

}
