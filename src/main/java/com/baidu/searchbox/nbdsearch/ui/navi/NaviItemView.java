/*
 * Renders one navigation tab as a FrameLayout holding the item name and a bottom indicator bar.
 * The bar is as wide as the measured name plus an overflow on each side. A click forwards the
 * cell's index to the NavigationCallback registered by the bar. updateColors picks colors from
 * four states: selected, nightMode, themeStatus and followTheme. setIndicatorSelected,
 * setNightMode and setCurrentStatus each recompute colors, while setFollowTheme only stores its
 * flag. With a null item, init builds nothing and the selection calls have no effect.
 */
package com.baidu.searchbox.nbdsearch.ui.navi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.nbdsearch.NavigationCallback;
import com.baidu.searchbox.nbdsearch.navigation.NaviDataContract.NaviItem;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;
import com.baidu.searchbox.util.Utility;

public class NaviItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Both views stay null when the item is null, and setIndicatorSelected then does nothing.
     */
    private TextView textView = null;
    private View indicatorView = null;

    private NaviItem navItem;
    /**
     * Holds the name width plus the indicator overflow on each side; it is also the width of the
     * indicator bar.
     */
    private int itemWidth = 0;
    private int itemTextWidth = 0;

    private int mIndex = -1;
    private NavigationCallback clickListener = null;

    /**
     * Holds the mode from the last non-null status passed to setCurrentStatus and stays -1 until
     * then; day colors are applied only when it is 1.
     */
    private int themeStatus = -1;

    private boolean nightMode = false;

    private boolean selected = false;

    private boolean followTheme = false;

    public NaviItemView(Context context, NaviItem item) {
        super(context);
        setItem(item);
        init();
    }

    /**
     * Returns early when there is no item, leaving the cell empty and with no click listener.
     */
    private void init() {
        if (navItem == null) {
            return;
        }
        textView = new TextView(getContext());
        textView.setId(R.id.nbsearch_navi_tab_view);
        textView.setText(navItem.getName());

        Paint mPaint = new Paint();
        mPaint.setTextSize(getResources().getDimension(R.dimen.bdnavi_text_item_size));
        // Measured with a separate Paint at the TextView's text size, so the indicator matches the
        // rendered name; for example, a 60 px name with an 8 px overflow gives a 76 px bar.
        float nameWidth = mPaint.measureText(navItem.getName());

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bdnavi_text_item_size));
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                           LayoutParams.WRAP_CONTENT);
        lp.height = getResources().getDimensionPixelSize(R.dimen.bdnavi_text_item_height);
        addView(textView, lp);
        lp.gravity = Gravity.CENTER;
        indicatorView = new View(getContext());
        itemWidth = (int) (nameWidth + (getResources().getDimension(R.dimen.bdnavi_indicator_item_overflow) * 2));

        FrameLayout.LayoutParams viewLp = new FrameLayout.LayoutParams(itemWidth,
                                                                       getResources().getDimensionPixelSize(R.dimen.bdnavi_indicator_item_height));
        viewLp.gravity = Gravity.BOTTOM;
        addView(indicatorView, viewLp);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bdnavi_normal_item_selector));
        setOnClickListener(this);
    }

    /**
     * Records the selection and toggles the indicator between VISIBLE and INVISIBLE, so the cell
     * keeps its space either way, then recolors.
     */
    public void setIndicatorSelected(boolean flag) {
        if (indicatorView != null && textView != null) {
            selected = flag;
            if (flag) {
                if (indicatorView.getVisibility() != View.VISIBLE) {
                    indicatorView.setVisibility(View.VISIBLE);
                }
            } else {
                if (indicatorView.getVisibility() == View.VISIBLE) {
                    indicatorView.setVisibility(View.INVISIBLE);
                }
            }
            updateColors();
        }
    }

    /**
     * Colors change only in two cases: the selected night case, or when themeStatus is 1. For any
     * other mode the views keep the colors they last had, except that the unselected night case
     * still clears the shadow.
     */
    private void updateColors() {
        if (selected) {
            if (nightMode) {
                indicatorView.setBackgroundColor(getResources().getColor(R.color.bdnavi_indicator_nomal_selected));
                textView.setTextColor(getResources().getColor(R.color.bdnavi_indicator_nomal_selected));
                textView.setShadowLayer(0, 0, 0, 0);
            } else {
                if (themeStatus == 1) {
                    // Skin mode with followTheme uses one color for both text and indicator,
                    // selected or not, plus a 1 dp shadow offset 1 dp down; selection then shows
                    // only through indicator visibility.
                    if (SearchFrameThemeModeManager.getThemeMode(false) == SearchFrameThemeModeManager.SearchFrameThemeMode.SKIN_MODE
                            && followTheme) {
                        indicatorView.setBackgroundColor(getResources().getColor(R.color.bdnavi_text_na_color));
                        textView.setTextColor(getResources().getColor(R.color.bdnavi_text_na_color));
                        textView.setShadowLayer(Utility.dip2px(getContext(), 1), 0, Utility.dip2px(getContext(), 1), Color.parseColor("#4d000000"));
                    } else {
                        indicatorView.setBackgroundColor(getResources().getColor(R.color.bdnavi_indicator_nomal_selected));
                        textView.setTextColor(getResources().getColor(R.color.bdnavi_text_nomal_selected));
                        textView.setShadowLayer(0, 0, 0, 0);
                    }
                }
            }
        } else {
            if (nightMode) {
                if (themeStatus == 1) {
                    // Unselected night colors also depend on themeStatus being 1, but the shadow
                    // is cleared in either case.
                    indicatorView.setBackgroundColor(getResources().getColor(R.color.searchbox_text_night));
                    textView.setTextColor(getResources().getColor(R.color.searchbox_text_night));
                }
                textView.setShadowLayer(0, 0, 0, 0);
            } else {
                if (themeStatus == 1) {
                    if (SearchFrameThemeModeManager.getThemeMode(false) == SearchFrameThemeModeManager.SearchFrameThemeMode.SKIN_MODE
                            && followTheme) {
                        indicatorView.setBackgroundColor(getResources().getColor(R.color.bdnavi_text_na_color));
                        textView.setTextColor(getResources().getColor(R.color.bdnavi_text_na_color));
                        textView.setShadowLayer(Utility.dip2px(getContext(), 1), 0, Utility.dip2px(getContext(), 1), Color.parseColor("#4d000000"));
                    } else {
                        indicatorView.setBackgroundColor(getResources().getColor(R.color.bdnavi_text_nomal_color));
                        textView.setTextColor(getResources().getColor(R.color.bdnavi_text_nomal_color));
                        textView.setShadowLayer(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Stored only; it takes effect when a later selection, status or night-mode change calls
     * updateColors.
     */
    public void setFollowTheme(boolean isFollowTheme) {
        this.followTheme = isFollowTheme;
    }

    @Override
    public void onClick(View v) {
        // Reports this cell's index, set by the bar when the cell was created, to the registered
        // callback.
        clickListener.onNavigationStatusChanged(mIndex);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * A null item is ignored, and any earlier item is kept.
     */
    public void setItem(NaviItem item) {
        if (item != null) {
            navItem = item;
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemTextWidth() {
        return itemTextWidth;
    }

    public void setOnNaviItemClickedListener(NavigationCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null status is ignored and leaves themeStatus unchanged.
     */
    public void setCurrentStatus(SimpleFloatSearchBoxLayout.SearchBoxStyle status) {
        if (status != null) {
            themeStatus = status.getMode();
            updateColors();
        }
    }

    public void setNightMode(boolean isNightMode) {
        nightMode = isNightMode;
        updateColors();
    }
}
