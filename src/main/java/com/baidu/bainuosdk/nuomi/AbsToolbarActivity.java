/*
 * Builds, during onCreate, an optional bottom toolbar and an optional popup menu anchored to the
 * toolbar's menu view, then lets the menu be shown, dismissed or toggled, including from the
 * hardware menu key. The menu is only built when the toolbar is. Toolbar item clicks go to a
 * ToolbarItemClickHandler holding this activity, and menu item clicks go to the listener taken
 * from ComponentRegistry.
 */
package com.baidu.bainuosdk.nuomi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.baidu.browser.ComponentRegistry;
import com.baidu.browser.bottombar.CommonToolBar;
import com.baidu.browser.menu.MenuPopup;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;

/**
 * Base activity that builds a bottom toolbar and its popup menu from the styles a subclass
 * returns. A negative style turns that part off. A FragmentActivity, so that its pages can host
 * the SDK's support fragments.
 */
public abstract class AbsToolbarActivity extends FragmentActivity{
    protected CommonToolBar mToolBar;
    /**
     * Stays null when either style is negative, so every menu method below checks for null first.
     */
    protected MenuPopup mToolBarMenu;

    private ToolbarMenuItemClickListener mOnCommonMenuItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the toolbar and popup are built with a created activity as
        // their context.
        initToolBar();
    }

    /**
     * 初始化Toolbar
     */
    private void initToolBar() {
        // Example: a toolbar style of -1 leaves both mToolBar and mToolBarMenu null, and the menu
        // style is never read.
        if (getToolBarStyle() >= 0) {
            mToolBar = new CommonToolBar(this, getToolBarStyle());
            if(getToolBarMenuStyle() >= 0){
                mToolBarMenu = new MenuPopup(this, mToolBar.getMenuView(), getToolBarMenuStyle(), "nuomi");
                mToolBarMenu.setNightEnable(false);
                // The item listener is set only inside this branch, so a toolbar built without a
                // menu gets no item listener here.
                mToolBar.setItemClickListener(new ToolbarItemClickHandler(this));
                // The app's common menu handler runs the items.
                if (ComponentRegistry.registered != null) {
                    mOnCommonMenuItemClickListener = ComponentRegistry.registered.getMenuPanel();
                }
                // With no registered component the field stays null and null is passed as the
                // menu's listener.
                mToolBarMenu.setMenuItemClickListener(mOnCommonMenuItemClickListener);
                if(mToolBar != null){
                }
            }
        }
    }

    protected abstract int getToolBarStyle();
    protected abstract int getToolBarMenuStyle();

    public void showMenu(){
        if(mToolBarMenu != null) {
            mToolBarMenu.show();
        }
    }

    public void dismissMenu(){
        if(mToolBarMenu != null) {
            mToolBarMenu.dismiss(true);
        }
    }

    public void toggleMenu(){
        if(mToolBarMenu != null){
            if(!mToolBarMenu.isShowing()){
                mToolBarMenu.show();
            }else{
                mToolBarMenu.dismiss(true);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is reported as handled even when no menu exists.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            toggleMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
