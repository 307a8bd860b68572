package com.baidu.searchbox.account.userinfo.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.OverflowMenuPopup;

/**
 * Title bar with a left back-text zone and two right zones, each made of an image and a text. Zone
 * 2 also anchors the optional overflow popup menu.
 */
public class BdPersonalActionBar extends FrameLayout {

    private View rightZone2;
    private ImageView rightZone2Img;
    private TextView rightZone2Txt;

    private View dividerLine;

    private TextView leftZoneText;

    private View rightZone1;
    private ImageView rightZone1Img;
    private TextView rightZone1Txt;

    private OverflowMenuPopup popupMenu;
    private ContextMenuItem.MenuItemClickListener menuItemClickListener;
    MenuBuilder.MenuUpdateListener menu;

    public BdPersonalActionBar(Context context) {
        super(context);
        init();
    }

    public BdPersonalActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdPersonalActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this FrameLayout and caches its child views. Every setter below
     * depends on these fields, so all three constructors call this.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.account_action_bar, this);

        leftZoneText = (TextView) findViewById(R.id.on_back_view);

        rightZone1 = findViewById(R.id.titlebar_right_imgzone1);
        rightZone1Img = (ImageView) findViewById(R.id.titlebar_right_imgzone1_img);
        rightZone1Txt = (TextView) findViewById(R.id.titlebar_right_imgzone1_txt);

        dividerLine = findViewById(R.id.account_divider_line);

        rightZone2 = findViewById(R.id.titlebar_right_imgzone2);
        rightZone2Img = (ImageView) findViewById(R.id.titlebar_right_imgzone2_img);
        rightZone2Txt = (TextView) findViewById(R.id.titlebar_right_imgzone2_txt);
    }

    /**
     * Puts the bar back to its plain look (fully opaque, with its divider line), as over a page
     * that draws no header of its own, such as the error page.
     */
    public void applyDefaultStyle() {
        setAlpha(1f);
        if (dividerLine != null) {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the on click listener of left zone.
     */
    public void setLeftZoneOnClickListener(View.OnClickListener listener) {
        leftZoneText.setOnClickListener(listener);
    }

    /**
     * Sets the on click listener of right zone1.
     */
    public void setRightZone1OnClickListener(View.OnClickListener listener) {
        rightZone1.setOnClickListener(listener);
    }

    /**
     * Sets the on click listener of right zone2.
     */
    public void setRightZone2OnClickListener(View.OnClickListener listener) {
        rightZone2.setOnClickListener(listener);
    }

    /**
     * Zone 2 shows its text only, because its image is hidden. The background is made transparent
     * here and in showAllRightZones, but hideAllRightZones leaves it unchanged.
     */
    public void showRightZone2Only() {
        setBackgroundResource(R.color.transparent);
        rightZone1.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        rightZone2.setVisibility(View.VISIBLE);
        rightZone2Img.setVisibility(View.GONE);
    }

    public void showAllRightZones() {
        setBackgroundResource(R.color.transparent);
        rightZone1.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        rightZone2.setVisibility(View.VISIBLE);
        rightZone2Img.setVisibility(View.VISIBLE);
    }

    public void hideAllRightZones() {
        rightZone1.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        rightZone2.setVisibility(View.GONE);
    }

    /**
     * Sets the right IMG1 source indicated by the resId of zone1
     */
    public void setRightImgZone1Src(int resId) {
        rightZone1Img.setImageResource(resId);
    }

    /**
     * Sets the text of zone1
     * 
     * @param resId resId of the text need to be set
     * */
    public void setRightZone1Txt(int resId) {
        rightZone1Txt.setText(resId);
    }

    /**
     * Sets the text of zone1
     * 
     * @param charSequence string need to be set
     * */
    public void setRightZone1Txt(CharSequence charSequence) {
        rightZone1Txt.setText(charSequence);
    }

    /**
     * Sets the right IMG2 source indicated by the resId of zone2
     */
    public void setRightImgZone2Src(int resId) {
        rightZone2Img.setImageResource(resId);
    }

    /**
     * Size is in dp, so it ignores the user's font-scale setting. For example, 14 gives 14dp at
     * any font scale.
     */
    public void setRightZone1TxtSize(float size) {
        rightZone1Txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setRightZone2TxtSize(float size) {
        rightZone2Txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Sets the text of zone2
     * 
     * @param resId resId of the text need to be set
     * */
    public void setRightZone2Txt(int resId) {
        rightZone2Txt.setText(resId);
    }

    /**
     * Sets the text of zone2
     * 
     * @param charSequence string need to be set
     * */
    public void setRightZone2Txt(CharSequence charSequence) {

        rightZone2Txt.setText(charSequence);
    }

    /**
     * The popup is created only once and anchored to zone 2. It takes whatever item listener is
     * stored at that moment, and setOnMenuItemClickListener keeps it up to date afterwards.
     */
    private void initMenu() {
        if (popupMenu == null) {
            popupMenu = new OverflowMenuPopup(rightZone2);
            popupMenu.setOnItemClickListener(menuItemClickListener);
            popupMenu.setMenuListener(new PersonalActionBarMenuListener(this));
        }
        // Runs on every call and replaces any listener set through setRightZone2OnClickListener.
        setRightZone2OnClickListener(new PersonalActionBarClickListener(this));
    }

    /**
     * Returns false and does nothing until addMenuItem has created the popup. The menu's x is the
     * right edge of zone 2 in window coordinates, and its y is the bottom of zone 2 plus the top
     * padding. For example, a zone at (600, 40) that is 80x96 with padding 8 gives x 680 and y
     * 144.
     */
    public boolean toggleMenu() {
        boolean before_menu = false;
        if (popupMenu != null) {

            int[] location = new int[2];
            rightZone2.getLocationInWindow(location);
            int rightPadding =
                    getContext().getResources()
                            .getDimensionPixelSize(R.dimen.actionbar_menu_right_padding);
            int topPaddingHeight =
                    location[1]
                            + rightZone2.getHeight()
                            + getContext().getResources()
                                    .getDimensionPixelSize(R.dimen.actionbar_menu_top_padding);

            popupMenu.setPosition(0, location[0] + rightZone2.getWidth(), topPaddingHeight);
            popupMenu.toggle();
            before_menu = true;
        }

        return before_menu;
    }

    /**
     * Does nothing before the first addMenuItem. Returns this so calls can be chained.
     */
    public BdPersonalActionBar removeMenuItem(int itemId) {

        if (popupMenu != null) {
            popupMenu.removeItem(itemId);
        }
        return this;
    }

    public void notifyMenuSetChanged() {

        if (popupMenu != null) {
            popupMenu.notifyMenuSetChanged();
        }
    }

    public void dismissMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * The only path that creates the popup, so the toggle, remove, notify and dismiss calls do
     * nothing until this has run.
     */
    public BdPersonalActionBar addMenuItem(int id, int titleResId, int iconResId) {
        initMenu();
        popupMenu.addItem(id, titleResId, iconResId);
        return this;
    }

    /**
     * Sets the menu item click listener.
     */
    public void setOnMenuItemClickListener(final ContextMenuItem.MenuItemClickListener menuItemClickListener) {
        // Stored so that a popup created later still picks it up.
        this.menuItemClickListener = menuItemClickListener;
        if (popupMenu != null) {
            popupMenu.setOnItemClickListener(this.menuItemClickListener);
        }
    }
}
