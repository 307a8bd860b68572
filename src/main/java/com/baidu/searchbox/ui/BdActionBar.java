/*
 * Builds a title bar from an inflated layout. It has a left zone whose title TextView also carries
 * the back icon, a centered title and subtitle, and a right-hand group of two text zones, two
 * image zones, a notify view and a new-tip image, plus an overflow menu button. The constructors
 * that take an AttributeSet first copy XML attributes into fields, and then init inflates the
 * layout and pushes those fields into the child views, so the fields must be filled before init
 * runs. The title fields (title, titleAlignment, leftTitleInvalidate) decide whether setTitle and
 * setSubTitle write to the left text view or the center text views. The overflow popup is created
 * lazily by showMenuItems, and toggleMenu positions it just below the menu button.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.MenuBuilder;
import com.baidu.searchbox.common.res.CommonResources;

public class BdActionBar extends RelativeLayout {
    // maps the visibility attribute index to a View visibility constant
    private static final int[] visibilityValues = new int[]{GONE, VISIBLE, INVISIBLE};
    private TextView titleView;
    TextView centerTitleView, centerSubTitleView;
    private TextView leftSecondView;
    /**
     * When true, setTitle in centered mode posts an ActionBarTitlePadding for the new title
     * instead of clearing the left title text.
     */
    private boolean leftTitleInvalidate;

    // right-txt-zone1
    private View rightTxtZone1View;
    private TextView rightTxtZone1TextView;
    private ProgressBar rightTxtZone1Progress;
    // right-img-zone2
    private View rightImgZone2View;
    private ImageView rightImgZone2Image;
    private View rightImgZone2NotifyView;
    // right-img-zone1
    private View rightImgZone1View;
    private ImageView rightImgZone1Image;

    private View rightTxtZone2View;
    private TextView rightTxtZone2TextView;
    private int rightTxtZone2TxtColor;
    private String rightTxtZone2Text;
    private int rightTxtZone2InitVisibility;

    View rightZonesView;
    View leftZonesView;

    // right-menu-zone
    View rightMenuView;
    private ImageView rightMenuImage;

    private OverflowMenuPopup actionMenu;
    private ContextMenuItem.MenuItemClickListener menuItemClickListener;
    MenuBuilder.MenuUpdateListener onMenuItemsUpdateListener;

    private String title;
    private String subTitle;
    private int titleColor;
    private float titleShadowRadius, titleShadowDx, titleShadowDy;
    private int titleShadowColor;

    private int rightZonesVisibility;

    private String rightTxtZone1Text;
    private int rightTxtZone1Visibility;
    private int rightTxtZone1TxtColor;
    /**
     * Minus one marks the size as not set; applyAttributes also uses -1 as the default for the
     * shadow offsets and radius.
     */
    private float rightTxtZone1TxtSize = -1;
    private int rightTxtZone1TxtShadowColor;
    private float rightTxtZone1TxtShadowRadius, rightTxtZone1TxtShadowDx, rightTxtZone1TxtShadowDy;

    private Drawable rightImgZone1Src;
    private int rightImgZone1Visibility;
    private Drawable rightImgZone2Src;
    private int rightImgZone2Visibility;
    /**
     * 1 means the title goes to the center views and 0 means it goes to the left view. With any
     * other value, setTitle and setSubTitle only store the text and change no view text.
     */
    private int titleAlignment;

    /**
     * Created in the field initializer with this bar as its argument; init later attaches it to
     * the menu button.
     */
    private View.OnClickListener clickListener = new ActionBarMenuToggleListener(this);

    public BdActionBar(Context context) {
        super(context);
        init();
    }

    public BdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init, because init reads the fields this fills. The one-argument
        // constructor skips it, so there every visibility index stays 0 and maps to GONE.
        applyAttributes(context, attrs);
        init();
    }

    public BdActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
        init();
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Passing 0 for both the default style attribute and the default style resource means
            // only the XML attributes and the theme feed these values.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    CommonResources.StyleableResources.BdActionBar, 0, 0);
            try {
                title = a.getString(CommonResources.StyleableResources.BdActionBar_titleText);
                titleShadowColor = a.getColor(CommonResources.StyleableResources.BdActionBar_titleTxtShadowColor, 0xFF000000);
                // Minus one is the unset sentinel for the shadow values; init applies the title
                // shadow only when none of the three is -1.
                titleShadowDx = a.getFloat(CommonResources.StyleableResources.BdActionBar_titleTxtShadowDx, -1);
                titleShadowDy = a.getFloat(CommonResources.StyleableResources.BdActionBar_titleTxtShadowDy, -1);
                titleShadowRadius = a.getFloat(CommonResources.StyleableResources.BdActionBar_titleTxtShadowRadius, -1);
                titleColor = a.getColor(CommonResources.StyleableResources.BdActionBar_titleColor, 0xFF000000);

                // getInt returns the raw index into visibilityValues, not a View visibility
                // constant.
                rightTxtZone2InitVisibility = a.getInt(CommonResources.StyleableResources.BdActionBar_rightTxtZone2Visibility, VISIBLE);
                rightTxtZone2Text = a.getString(CommonResources.StyleableResources.BdActionBar_rightTxtZone2Text);

                rightTxtZone1Visibility = a.getInt(CommonResources.StyleableResources.BdActionBar_rightTxtZone1Visibility, VISIBLE);
                rightTxtZone1Text = a.getString(CommonResources.StyleableResources.BdActionBar_rightTxtZone1Text);

                rightImgZone2Src = a.getDrawable(CommonResources.StyleableResources.BdActionBar_rightImgZone2ImageSrc);
                rightZonesVisibility = a.getInt(CommonResources.StyleableResources.BdActionBar_rightZonesVisibility, VISIBLE);

                rightImgZone1Src = a.getDrawable(CommonResources.StyleableResources.BdActionBar_rightImgZone1ImageSrc);
                rightImgZone1Visibility = a.getInt(CommonResources.StyleableResources.BdActionBar_rightImgZone1Visibility, VISIBLE);
                rightImgZone2Visibility = a.getInt(CommonResources.StyleableResources.BdActionBar_rightImgZone2Visibility, VISIBLE);

                rightTxtZone1TxtColor = a.getColor(CommonResources.StyleableResources.BdActionBar_rightTxtZone1TxtColor, 0xFF000000);
                rightTxtZone1TxtSize = a.getDimension(CommonResources.StyleableResources.BdActionBar_rightTxtZone1TxtSize, -1);
                rightTxtZone1TxtShadowColor = a.getColor(CommonResources.StyleableResources.BdActionBar_rightTxtZone1TxtShadowColor, 0xFF000000);
                rightTxtZone1TxtShadowDx = a.getFloat(CommonResources.StyleableResources.BdActionBar_rightTxtZone1TxtShadowDx, -1);
                rightTxtZone1TxtShadowDy = a.getFloat(CommonResources.StyleableResources.BdActionBar_rightTxtZone1TxtShadowDy, -1);
                rightTxtZone1TxtShadowRadius = a.getFloat(CommonResources.StyleableResources.BdActionBar_rightTxtZone1TxtShadowRadius, -1);

                titleAlignment = a.getInt(CommonResources.StyleableResources.BdActionBar_titleAlignment, 0);
            } finally {
                // Recycling inside finally returns the TypedArray even when a getter throws.
                a.recycle();
            }
        }
    }

    public void setRightMenuVisibility(int visibility) {
        // Before init has run, rightMenuView is null.
        rightMenuView.setVisibility(visibility);
    }

    /**
     * Returns this so that several calls can be chained. Each call runs initMenu, so adding an
     * item also switches the right side to the menu button.
     */
    public BdActionBar showMenuItems(int resId, int category, int defaultMenuSourceId) {
        initMenu();
        actionMenu.addItem(resId, category, defaultMenuSourceId);
        return this;
    }

    public ContextMenuItem getMenuItem(int id) {
        // Returns null until showMenuItems has created the popup.
        return (actionMenu == null) ? null : actionMenu.findMenuItem(id);
    }

    public void notifyMenuSetChanged() {
        if (actionMenu != null) {
            actionMenu.notifyMenuSetChanged();
        }
    }

    /**
     * Creates the popup only once, anchored on the menu button. It passes in the click listener
     * stored so far, so a listener set earlier still takes effect.
     */
    private void initMenu() {
        if (actionMenu == null) {
            actionMenu = new OverflowMenuPopup(rightMenuView);
            actionMenu.setOnItemClickListener(menuItemClickListener);
            actionMenu.setMenuListener(new ActionBarMenuForwarder(this));
        }
        // Runs on every call, even when the popup already exists: the right zones group is hidden
        // and the menu button shown in its place.
        rightZonesView.setVisibility(GONE);
        rightMenuView.setVisibility(VISIBLE);
    }

    public void setOnMenuItemClickListener(
            ContextMenuItem.MenuItemClickListener listener) {
        menuItemClickListener = listener;
        // If the popup is not built yet, only the stored field changes, and initMenu hands it over
        // when the popup is created.
        if (actionMenu != null) {
            actionMenu.setOnItemClickListener(menuItemClickListener);
        }
    }

    public boolean toggleMenu() {
        if (actionMenu == null) {
            // False tells the caller that nothing was toggled, because showMenuItems has never
            // been called.
            return false;
        }

        int[] location = new int[2];
        rightMenuView.getLocationInWindow(location);
        int right = getContext().getResources().getDimensionPixelSize(
                CommonResources.DimenResources.actionbar_menu_right_padding);
        // Vertical offset is the button's window y plus its height plus a padding dimension. For
        // example, y 50, height 48 and padding 8 give 106.
        int top = location[1] + rightMenuView.getHeight()
                + getContext().getResources().getDimensionPixelSize(
                CommonResources.DimenResources.actionbar_menu_top_padding);
        // Anchored to the top right, with right as the padding dimension taken from the right
        // edge.
        actionMenu.setPosition(Gravity.TOP | Gravity.RIGHT, right, top);
        actionMenu.toggle();

        return true;
    }

    public void dismissMenu() {
        if (actionMenu != null) {
            actionMenu.dismiss();
        }
    }


    private void init() {
        // inflate ( attach to this )
        LayoutInflater.from(getContext()).inflate(CommonResources.LayoutResources.action_bar, this);

        titleView = (TextView) findViewById(CommonResources.IdResources.title_text);
        centerTitleView = (TextView) findViewById(CommonResources.IdResources.title_text_center);
        centerSubTitleView = (TextView) findViewById(CommonResources.IdResources.subtitle_text_center);
        leftSecondView = (TextView) findViewById(CommonResources.IdResources.left_second_view);


        // All three shadow values must be set; a single -1 leaves the title without a shadow.
        if (titleShadowDx != -1 && titleShadowDy != -1 && titleShadowRadius != -1) {
            titleView.setShadowLayer(titleShadowRadius, titleShadowDx, titleShadowDy, titleShadowColor);
        }

        rightTxtZone2View = findViewById(CommonResources.IdResources.titlebar_right_txtzone2);
        // Each zone's visibility comes from its attribute index, so these lookups must follow
        // applyAttributes.
        rightTxtZone2View.setVisibility(visibilityValues[rightTxtZone2InitVisibility]);
        rightTxtZone2TextView = (TextView) findViewById(CommonResources.IdResources.titlebar_right_txtzone2_txt);
        rightTxtZone2TextView.setText(rightTxtZone2Text);
        rightTxtZone2TextView.setTextColor(rightTxtZone2TxtColor);
        rightTxtZone1View = findViewById(CommonResources.IdResources.titlebar_right_txtzone1);
        rightTxtZone1View.setVisibility(visibilityValues[rightTxtZone1Visibility]);
        rightTxtZone1TextView = (TextView) findViewById(CommonResources.IdResources.titlebar_right_txtzone1_txt);
        rightTxtZone1TextView.setText(rightTxtZone1Text);
        // This colour is overwritten a few lines later, because setTitleColor also colours both
        // right text zones.
        rightTxtZone1TextView.setTextColor(rightTxtZone1TxtColor);
        rightTxtZone1Progress = (ProgressBar) findViewById(CommonResources.IdResources.titlebar_right_txtzone1_progress);

        rightImgZone2Image = (ImageView) findViewById(CommonResources.IdResources.titlebar_right_imgzone2_img);
        rightImgZone2Image.setImageDrawable(rightImgZone2Src);
        newTipImage = (ImageView) findViewById(CommonResources.IdResources.new_tip_img);
        rightImgZone2View = findViewById(CommonResources.IdResources.titlebar_right_imgzone2);
        rightImgZone2View.setVisibility(visibilityValues[rightImgZone2Visibility]);
        rightImgZone1Image = (ImageView) findViewById(CommonResources.IdResources.titlebar_right_imgzone1_img);
        rightImgZone1Image.setImageDrawable(rightImgZone1Src);
        rightImgZone1View = findViewById(CommonResources.IdResources.titlebar_right_imgzone1);
        rightImgZone1View.setVisibility(visibilityValues[rightImgZone1Visibility]);

        rightZonesView = findViewById(CommonResources.IdResources.titlebar_right_zones);
        rightZonesView.setVisibility(visibilityValues[rightZonesVisibility]);

        leftZonesView = findViewById(CommonResources.IdResources.titlebar_left_zones);

        rightImgZone2NotifyView = findViewById(CommonResources.IdResources.titlebar_right_imgzone2_notify);

        // These calls reach titleView, leftSecondView and all the right zone views, so they must
        // come after every findViewById above.
        setImgZoneBackgroundResource(CommonResources.DrawableResources.titlebar_zones_bg_selector);
        setTxtZoneBackgroundResource(CommonResources.DrawableResources.action_bar_eidtor_background);
        // Applies the stored title through the same alignment rules as a later setTitle call.
        // leftTitleInvalidate is still false here, so no update is posted.
        setTitle(title);
        setTitleColor(titleColor);

        rightMenuView = findViewById(CommonResources.IdResources.titlebar_right_menu);
        rightMenuImage = (ImageView) findViewById(CommonResources.IdResources.titlebar_right_menu_img);
        // The menu button only gets its click listener and background here; the popup itself is
        // not created until showMenuItems.
        rightMenuView.setOnClickListener(clickListener);
        rightMenuView.setBackgroundResource(CommonResources.DrawableResources.titlebar_zones_bg_selector);

        setBackgroundResource(CommonResources.DrawableResources.download_header_bg);
        setLeftZoneImageSrc(CommonResources.DrawableResources.back_white);

        // A double tap on the bar reaches doubleClickListener through this detector and the touch
        // listener built with it.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener());
        setOnTouchListener(new ActionBarTouchListener(this, gestureDetector));
    }

    public void setTitleBarTitleSize(float dimen) {
        // The size is in raw pixels, not scaled units.
        centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
    }

    /**
     * Change the action bar height and relayout
     */
    private void setActionBarHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // getLayoutParams is null until the bar has been given layout params by a parent or
        // setLayoutParams.
        lp.height = height;
        setLayoutParams(lp);
    }

    public void setTitleAlignment(int alignment) {
        titleAlignment = alignment;
        // Re-runs setTitle with the stored title so that the text moves to the views that match
        // the new alignment.
        setTitle(title);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        // Visibility depends only on whether the text is empty. In left mode, a non-empty subtitle
        // therefore leaves the view visible but with its text cleared.
        if (TextUtils.isEmpty(this.subTitle)) {
            centerSubTitleView.setVisibility(GONE);
        } else {
            centerSubTitleView.setVisibility(VISIBLE);
        }
        if (1 == titleAlignment) {
            // center
            centerSubTitleView.setText(subTitle);
        } else if (0 == titleAlignment) {
            // left
            centerSubTitleView.setText(null);
        }

        // Only requests a redraw; it does not request a new layout pass.
        invalidate();
    }

    public void setSubTitle(int resid) {
        setSubTitle(getResources().getString(resid));
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitleColor(int color) {
        centerSubTitleView.setTextColor(color);
    }

    /**
     * In centered mode the left view is either cleared or, when leftTitleInvalidate is set, handed
     * to a posted ActionBarTitlePadding. In left mode the center view is cleared.
     */
    public void setTitle(String title) {
        this.title = title;
        if (1 == titleAlignment) {
            // center
            centerTitleView.setText(title);
            if (leftTitleInvalidate) {
                postTitleUpdate(title);
            } else {
                titleView.setText(null);
            }
        } else if (0 == titleAlignment) {
            // left
            titleView.setText(title);
            centerTitleView.setText(null);
        }

        invalidate();
    }

    public void setTitle(int resid) {
        setTitle(getResources().getString(resid));
    }

    public String getTitle() {
        return this.title;
    }




    public void setTitleColor(int color) {
        // One colour goes to every text view in the bar, including both right text zones, so a
        // per-zone colour must be set after this call.
        titleView.setTextColor(color);
        centerTitleView.setTextColor(color);
        leftSecondView.setTextColor(color);
        rightTxtZone1TextView.setTextColor(color);
        rightTxtZone2TextView.setTextColor(color);
    }

    public void setTitleSize(int size) {
        // Only the left title view is resized; setTitleBarTitleSize resizes the centered title.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        titleView.setPadding(left, top, right, bottom);
    }

    public void setRightTxtZone1Text(int resid) {
        rightTxtZone1TextView.setText(resid);
    }

    public void setRightTxtZone1Text(CharSequence text) {
        rightTxtZone1TextView.setText(text);
    }

    public void setRightTxtZone1TextColor(int color) {
        rightTxtZone1TextView.setTextColor(color);
    }

    public void setRightTxtZone1TextSize(int size) {
        rightTxtZone1TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightTxtZone1Enable(boolean enable) {
        rightTxtZone1View.setEnabled(enable);
    }

    public void showRightTxtZone1Text() {
        // INVISIBLE rather than GONE keeps the hidden child's space, so the zone's size stays the
        // same when switching between text and progress.
        rightTxtZone1TextView.setVisibility(VISIBLE);
        rightTxtZone1Progress.setVisibility(INVISIBLE);
        rightTxtZone1View.setClickable(true);
        invalidate();
    }

    /**
     * While the progress bar shows, the zone stops accepting clicks; showRightTxtZone1Text makes
     * it clickable again.
     */
    public void showRightTxtZone1Progress() {
        rightTxtZone1TextView.setVisibility(INVISIBLE);
        rightTxtZone1Progress.setVisibility(VISIBLE);
        rightTxtZone1View.setClickable(false);
        invalidate();
    }

    public void setRightTxtZone1Visibility(int visibility) {
        // Showing the zone also shows the right zones group, since a visible child inside a GONE
        // parent is still not drawn. Hiding the zone leaves the group alone.
        if (VISIBLE == visibility) {
            rightZonesView.setVisibility(VISIBLE);
        }
        rightTxtZone1View.setVisibility(visibility);
    }

    public int getRightTxtZone1Visibility() {
        return rightTxtZone1View.getVisibility();
    }

    public void setLeftZoneOnClickListener(View.OnClickListener listener) {
        // The left zone's click target is the title TextView itself, which also carries the back
        // drawable.
        titleView.setOnClickListener(listener);
    }

    public void setRightTxtZone1OnClickListener(View.OnClickListener listener) {
        rightTxtZone1View.setOnClickListener(listener);
    }

    public void setRightTxtZone1Clickable(boolean clickable) {
        rightTxtZone1View.setClickable(clickable);
    }

    public void setRightImgZone2OnClickListener(View.OnClickListener listener) {
        rightImgZone2View.setOnClickListener(listener);
    }

    public void setRightImgZone2Width(int width) {
        // The cast requires the zone's parent to be a LinearLayout, since otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightImgZone2View
                .getLayoutParams();
        lp.width = width;
        lp.gravity = Gravity.CENTER_VERTICAL;
        rightImgZone2View.setLayoutParams(lp);
    }

    public void setRightImgZone2ImgWidth(int width) {
        // Width and height are both set to width, so the image becomes square; the cast requires a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightImgZone2Image
                .getLayoutParams();
        lp.height = width;
        lp.width = width;
        rightImgZone2Image.setLayoutParams(lp);
    }

    public void setRightImgZone1OnClickListener(View.OnClickListener listener) {
        rightImgZone1View.setOnClickListener(listener);
    }

    public void setRightImageZone1Params(LinearLayout.LayoutParams params){
        rightImgZone1View.setLayoutParams(params);
    }

    public void setRightImgZone1Enable(boolean enable) {
        rightImgZone1View.setEnabled(enable);
    }

    public void setRightImgZone1Src(int resid) {
        rightImgZone1Image.setImageResource(resid);
    }

    public void setRightImgZone1ImageScaleType(ScaleType scaleType) {
        rightImgZone1Image.setScaleType(scaleType);
    }

    public void setRightImgZone2ImageScaleType(ScaleType scaleType) {
        rightImgZone2Image.setScaleType(scaleType);
    }

    public void setRightImgZone2Enable(boolean enable) {
        // Both the image and its container are toggled so that each one's own state can reflect
        // the change.
        rightImgZone2Image.setEnabled(enable);
        rightImgZone2View.setEnabled(enable);
    }

    public void setRightImgZone2Src(int resid) {
        rightImgZone2Image.setImageResource(resid);
    }

    public void setRightImgZone2Visibility(int visibility) {
        rightImgZone2View.setVisibility(visibility);
    }

    public void setRightImgZone1Visibility(int visibility) {
        rightImgZone1View.setVisibility(visibility);
    }

    public void setRightImgZone2NotifyVisibility(int visibility) {
        rightImgZone2NotifyView.setVisibility(visibility);
    }

    public int getRightTxtZone1ProgressVisibility() {
        return rightTxtZone1Progress.getVisibility();
    }

    public int getRightImgZone2NotifyVisibility() {
        return rightImgZone2NotifyView.getVisibility();
    }

    public void setLeftZoneImageSrc(int drawble) {
        Drawable drawble1 = null;
        // A resource id of 0 means no drawable, so the left compound drawable is cleared.
        if (drawble != 0) {
            drawble1 = getResources().getDrawable(drawble);
        }
        if (drawble1 != null) {
            // setCompoundDrawables draws with the bounds already set, so the bounds are set to the
            // intrinsic size first; without bounds the icon would not be drawn at its intrinsic
            // size.
            drawble1.setBounds(0, 0, drawble1.getIntrinsicWidth(), drawble1.getIntrinsicHeight());
        }
        titleView.setCompoundDrawables(drawble1, null, null, null);
        // Replacing the icon also resets the selected state, so any selector-based icon starts
        // unselected.
        titleView.setSelected(false);
    }

    public void setLeftZoneImageSize(int resid, int width, int height) {
        Drawable drawble = null;
        if (resid != 0) {
            drawble = getResources().getDrawable(resid);
        }
        if (drawble != null) {
            // Same as setLeftZoneImageSrc, but the bounds use the given width and height instead
            // of the intrinsic size.
            drawble.setBounds(0, 0, width, height);
        }
        titleView.setCompoundDrawables(drawble, null, null, null);
        titleView.setSelected(false);
    }

    public void setLeftZoneImageSrcPadding(int padding) {
        titleView.setCompoundDrawablePadding(padding);
    }

    public void setLeftZoneImageSelected(boolean selected) {
        titleView.setSelected(selected);
    }

    public boolean isLeftZoneImageSelected() {
        return titleView.isSelected();
    }

    /**
     * A click listener for the action bar's zones that needs no view: a click calls onEvent.
     */
    public interface ClickListener extends View.OnClickListener {
        void onEvent();

        @Override
        default void onClick(View v) {
            onEvent();
        }
    }

    public interface OnDoubleClickListener {

        public void onDoubleClick(View v);
    }

    public void setTxtZoneBackgroundResource(int resid) {
        rightTxtZone1View.setBackgroundResource(resid);
        rightTxtZone2View.setBackgroundResource(resid);
    }

    public void setTxtZoneBackgroundMinimumWidth(int width) {
        rightTxtZone1View.setMinimumWidth(width);
    }

    public void setTxtZoneBackgroundMinimumHeight(int height) {
        rightTxtZone1View.setMinimumHeight(height);
    }

    public void setImgZoneBackgroundResource(int resid) {
        // Applies one background to the left title and both image zones, and also to
        // leftSecondView.
        titleView.setBackgroundResource(resid);
        rightImgZone1View.setBackgroundResource(resid);
        rightImgZone2View.setBackgroundResource(resid);
        leftSecondView.setBackgroundResource(resid);
    }

    public void setRightImgZone1ImageSrc(int drawble) {
        // Loads the drawable and then delegates, so the rightImgZone1Src field stays in step with
        // the image view.
        setRightImgZone1ImageSrc(getResources().getDrawable(drawble));
    }

    public void setRightImgZone1ImageSrc(Drawable drawble) {
        this.rightImgZone1Src = drawble;
        rightImgZone1Image.setImageDrawable(rightImgZone1Src);
    }

    public void setLeftSecondViewVisibility(int visibility) {
        // Only an actual change posts the title update, so repeated calls with the same value
        // queue nothing.
        if (leftSecondView.getVisibility() != visibility) {
            leftSecondView.setVisibility(visibility);
            postTitleUpdate(title);
        }
    }

    public void setLeftSecondViewClickListener(View.OnClickListener listener) {
        leftSecondView.setOnClickListener(listener);
    }

    public void setLeftTitleInvalidate(boolean leftInvalidate) {
        leftTitleInvalidate = leftInvalidate;
    }

    public void setLeftTitle(String title) {
        titleView.setText(title);
    }

    private void postTitleUpdate(String title) {
        // Posting queues the update on the view's message queue, so it runs after the current
        // visibility or text changes have been applied.
        post(new ActionBarTitlePadding(this, title));
    }

    public void setRightMenuImageSrc(int resid) {
        rightMenuImage.setImageResource(resid);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true marks the down event as consumed, so the detector's onTouchEvent
            // reports it as handled.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleClickListener != null) {
                // The listener receives the whole bar as its view, not the child view that was
                // tapped.
                doubleClickListener.onDoubleClick(BdActionBar.this);
            }

            // The base class returns false, so this method always reports the double tap as
            // unhandled.
            return super.onDoubleTap(e);
        }
    }

    private OnDoubleClickListener doubleClickListener;

    public enum ActionbarTemplate {
        WHITE_TITLE_TEMPLATE,//white-title-template
        BALCK_TITLE_TEMPLATE,//black-title-template
    }

    public void setTemplate(ActionbarTemplate template) {
        // A null template changes nothing. The two templates share the image zone background and
        // differ in title colour, back icon, menu icon and text zone background.
        if(template!=null){
            switch (template) {
                case WHITE_TITLE_TEMPLATE:
                    setImgZoneBackgroundResource(CommonResources.DrawableResources.titlebar_zones_bg_selector);
                    // setTitleColor also recolours both right text zones and leftSecondView.
                    setTitleColor(getResources().getColor(CommonResources.ColorResources.white));
                    setLeftZoneImageSrc(CommonResources.DrawableResources.back_white);
                    setRightMenuImageSrc(CommonResources.DrawableResources.action_bar_menu_normal);
                    setTxtZoneBackgroundResource(CommonResources.DrawableResources.download_titlebar_txtbtn_bg_selector);
                    break;
                case BALCK_TITLE_TEMPLATE:
                    setImgZoneBackgroundResource(CommonResources.DrawableResources.titlebar_zones_bg_selector);
                    setTitleColor(getResources().getColor(CommonResources.ColorResources.black));
                    setLeftZoneImageSrc(CommonResources.DrawableResources.back_black);
                    setRightMenuImageSrc(CommonResources.DrawableResources.action_bar_black_menu_normal);
                    setTxtZoneBackgroundResource(CommonResources.DrawableResources.action_bar_eidtor_background);
                    break;
            }
        }
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnMenuItemsUpdateListener(MenuBuilder.MenuUpdateListener listener) {
        onMenuItemsUpdateListener = listener;
    }

    public void setTitleViewVisibility(boolean isVisible){
        // INVISIBLE keeps the title's space, so the other zones do not shift when it is hidden.
        if(titleView!=null){
            if(isVisible){
                titleView.setVisibility(VISIBLE);
            }else{
                titleView.setVisibility(INVISIBLE);
            }
        }
    }

    public void setRightTxtZone1Background(int resid){
        rightTxtZone1View.setBackgroundResource(resid);
    }

    /**
     * 设置第二个文字区域的显示状态
     */
    public void setRightTxtZone2Visibility(int visibility) {
        if (VISIBLE == visibility) {
            // Showing the zone also shows the right zones group, as setRightTxtZone1Visibility
            // does; hiding it leaves the group as it is.
            rightZonesView.setVisibility(VISIBLE);
        }
        rightTxtZone2View.setVisibility(visibility);
    }

    /**
     * 获取第二个文字区域的显示状态
     */
    public int getRightTxtZone2Visibility() {
        return rightTxtZone2View.getVisibility();
    }

    public void setRightTxtZone2OnClickListener(View.OnClickListener listener) {
        rightTxtZone2View.setOnClickListener(listener);
    }

    public void setRightTxtZone2Text(int resid) {
        rightTxtZone2TextView.setText(resid);
    }

    public void setRightTipsStatus(boolean isShowNew) {
        if (isShowNew) {
            // The new tip image is found in init, so calling this before init finishes throws a
            // NullPointerException.
            newTipImage.setVisibility(View.VISIBLE);
        } else {
            newTipImage.setVisibility(View.GONE);
        }
    }

    private ImageView newTipImage;

    public void setLeftZonesVisibility(int visibility){
        // This changes only the left zones container, not the title view or leftSecondView inside
        // it.
        leftZonesView.setVisibility(visibility);
    }

}
