/*
 * Forwards a small set of popup operations to one PopupWindow from com.baidu.android.ext.widget.
 * Each constructor creates that window with the same arguments, and each method passes its call
 * straight through.
 */
package com.baidu.searchbox.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.android.ext.widget.PopupWindow;

public class PopupWindowAgent {
    /**
     * Set by every constructor and never replaced, so every method acts on the same window.
     */
    private PopupWindow mPopupWindow;

    public PopupWindowAgent(Context context) {
        mPopupWindow = new PopupWindow(context);
    }

    public PopupWindowAgent() {
        mPopupWindow = new PopupWindow();
    }

    public PopupWindowAgent(View contentView) {
        mPopupWindow = new PopupWindow(contentView);
    }
    
    public PopupWindowAgent(int width, int height) {
        mPopupWindow = new PopupWindow(width, height);
    }

    public PopupWindowAgent(View contentView, int width, int height) {
        mPopupWindow = new PopupWindow(contentView, width, height);
    }

    public PopupWindowAgent(View contentView, int width, int height, boolean focusable) {
        mPopupWindow = new PopupWindow(contentView, width, height, focusable);
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }
    
    public void setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
    }
    
    public void setOutsideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
    }
    
    public void dismiss() {
        mPopupWindow.dismiss();
    }
    
    public View getContentView() {
        return mPopupWindow.getContentView();
    }
    
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
    }
    
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
    
    /**
     * Forwards all five arguments unchanged to the same update call on the window.
     */
    public void update(int x, int y, int width, int height, boolean force) {
        mPopupWindow.update(x, y, width, height, force);
    }
    
}
