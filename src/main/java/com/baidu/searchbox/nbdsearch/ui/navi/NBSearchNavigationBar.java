/*
 * Builds a horizontally scrolling row of tabs from the navigation items loaded at construction.
 * When a tab is clicked, it runs that item's command against the search box's current query.
 * Construction loads the items first, then creates one NaviItemView per item, and each tab reports
 * its clicks back here through NavigationCallback. The theme, night-mode and status setters pass
 * their values to every child. setNightMode also decodes the edge mask that dispatchDraw paints
 * over both ends of the visible area.
 */
package com.baidu.searchbox.nbdsearch.ui.navi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.nbdsearch.NavigationCallback;
import com.baidu.searchbox.nbdsearch.navigation.NaviDataContract.NaviDataProvider;
import com.baidu.searchbox.nbdsearch.navigation.NaviDataContract.NaviItem;
import com.baidu.searchbox.nbdsearch.navigation.SeNavigationDataManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.HorizontalScrollLinearLayout;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NBSearchNavigationBar extends HorizontalScrollLinearLayout implements NavigationCallback {

    /**
     * Lets the host handle a tab command itself; returning true stops CommandParser from running
     * it.
     */
    public static interface ItemInterceptListener {
        boolean onItemIntercept(int index, JSONObject command, JSONArray input);
    }

    private int offset = 0;

    /**
     * Stays -1 until initViews has built at least one tab, then becomes 0;
     * onNavigationStatusChanged ignores clicks while it is -1.
     */
    private int mCurrentIndex = -1;

    /**
     * Remains an empty list when no provider is loaded, so initViews then adds no children.
     */
    private List<NaviItem> navItems = new ArrayList<>();

    private boolean followTheme = false;

    /**
     * Supplies the query passed to item commands; while it is null, tab clicks do nothing.
     */
    private SimpleFloatSearchBoxLayout searchBoxLayout = null;

    /**
     * Decoded only in setNightMode and recycled before each replacement, so nothing is drawn over
     * the edges until setNightMode has run with tabs present.
     */
    private Bitmap navBarMask;

    Paint mPaint = new Paint();

    private ItemInterceptListener itemClickListener;

    public NBSearchNavigationBar(Context context) {
        super(context);
        init();
    }

    public NBSearchNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Items must be loaded before views are built, because initViews creates and spaces one child
     * per loaded item.
     */
    private void init() {
        loadNavItems();
        initViews();
    }

    private void loadNavItems() {
        NaviDataProvider dataProvider = SeNavigationDataManager.loadNavigationData(getContext());
        if (dataProvider != null) {
            navItems = dataProvider.getNaviItems();
        }
    }

    private void initViews() {
        int itemCount = navItems.size();
        if (itemCount == 0) {
            return;
        }
        final Resources res = getResources();
        int height = res.getDimensionPixelSize(R.dimen.bdnavi_bar_height);
        float density = Utility.getDensity(getContext());
        // Example: a density of 2.5 gives 2.5 - 2 - 0.5 = 0, so the height drops by one pixel; 3.0
        // gives -0.5 and 1.75 gives -0.25, so the height is unchanged.
        if (Math.abs(density - Math.floor(density) - 0.5) < 0.001) {
            // density 刚好落在 x.5 处时, 需要减1个像素
            height -= 1;
        }
        // The width used for spacing comes from a fixed reference string measured at the tab text
        // size, not from each item's name, so every gap is the same size.
        String specStr = res.getString(R.string.nb_search_navigation_tab_item_width_spec);
        Paint paint = new Paint();
        paint.setTextSize(res.getDimension(R.dimen.bdnavi_text_item_size));
        float specWidth = paint.measureText(specStr);
        int itemWidth = (int) (specWidth + res.getDimension(R.dimen.bdnavi_indicator_item_overflow)
                * 2);

        // horizontal padding on each side of an item, sized so that 6.5 items fit the screen
        int gap = (int) ((ScreenUtils.getDisplayWidth(getContext())
                - res.getDimensionPixelSize(R.dimen.bdnavi_left_header_margin) - itemWidth * 6.5) / 12.0);

        // With a 1080 px display, a 30 px header margin and an itemWidth of 120, gap is (1080 - 30
        // - 780) / 12 = 22.5, truncated to 22 px. The first tab gets the header margin on its left
        // and the last tab gets it on its right, so a single tab has the margin on both sides.
        // Every inner edge gets gap, so neighbouring tabs sit two gaps apart.
        for (int i = 0; i < itemCount; i++) {
            NaviItem item = navItems.get(i);
            NaviItemView itemView = new NaviItemView(getContext(), item);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
            final int leftPadding, rightPadding;
            if (i == 0) {
                leftPadding = getResources().getDimensionPixelSize(R.dimen.bdnavi_left_header_margin);
                itemView.setIndicatorSelected(true);
            } else {
                itemView.setIndicatorSelected(false);
                leftPadding = gap;
            }
            itemView.setIndex(i);
            itemView.setOnNaviItemClickedListener(this);
            if (i != itemCount - 1) {
                rightPadding = gap;
            } else {
                rightPadding = getResources().getDimensionPixelSize(R.dimen.bdnavi_left_header_margin);
            }
            itemView.setPadding(leftPadding, 0, rightPadding, 0);
            addView(itemView, lp);
        }

        // Marks the bar as built, which enables click handling in onNavigationStatusChanged.
        mCurrentIndex = 0;
    }

    @Override
    public void onNavigationStatusChanged(int index) {
        // Clicks are ignored until tabs exist; the index itself is taken as reported by the
        // clicked child.
        if (mCurrentIndex == -1) {
            return;
        }
        if (mCurrentIndex >= getChildCount()) {
            return;
        }

        // Nothing happens without a non-empty query. Otherwise the click is logged with the index
        // and, when it is present, the item name.
        if (searchBoxLayout == null || TextUtils.isEmpty(searchBoxLayout.getCurrentQuery())) {
            // do nothing
        } else {
            NaviItem item = navItems.get(index);
            String name = item.getName();
            List<String> params = new ArrayList<>();
            params.add(String.valueOf(index));
            if (!TextUtils.isEmpty(name)) {
                params.add(name);
            }
            StatisticsHelper.onEvent(getContext(), "010379", params);
            JSONArray args = null;
            JSONObject obj = null;
            // A command that is not valid JSON leaves obj null, so nothing is invoked; the query
            // is passed as the only argument.
            try {
                obj = new JSONObject(item.getCommand());
                args = new JSONArray();
                args.put(searchBoxLayout.getCurrentQuery());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (obj != null) {
                boolean consumed = false;
                // The interceptor runs first; CommandParser runs only when there is no interceptor
                // or it returns false.
                if (itemClickListener != null) {
                    consumed = itemClickListener.onItemIntercept(index, obj, args);
                }
                if (!consumed) {
                    CommandParser.invokeCommand(getContext(), obj, args);
                }
            }
        }

    }

    public void setSearchBoxLayout(SimpleFloatSearchBoxLayout searchBoxLayout) {
        this.searchBoxLayout = searchBoxLayout;
    }

    /**
     * Children only store the flag without recoloring, so it shows at their next color update,
     * such as setNightMode or setCurrentStatus2.
     */
    public void setFollowTheme(boolean followTheme) {
        this.followTheme = followTheme;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                NaviItemView ref = (NaviItemView) getChildAt(i);
                ref.setFollowTheme(this.followTheme);
            }
        }
    }

    /**
     * Recolors every tab, then swaps the edge mask for the night or day drawable; with no children
     * neither step happens and any old mask stays in place.
     */
    public void setNightMode(boolean isNightMode) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                NaviItemView ref = (NaviItemView) getChildAt(i);
                ref.setNightMode(isNightMode);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTargetDensity = ScreenUtils.getDensityDpi(getContext());
            // The previous bitmap is recycled before the replacement is decoded; dispatchDraw
            // checks isRecycled, so a recycled mask is never drawn.
            if (navBarMask != null && !navBarMask.isRecycled()) {
                navBarMask.recycle();
            }

            if (isNightMode) {
                navBarMask = BitmapFactory.decodeResource(getResources(), R.drawable.nb_search_navigation_mask_night);
            } else {
                navBarMask = BitmapFactory.decodeResource(getResources(), R.drawable.nb_search_navigation_mask);
            }
        }
    }

    public void setCurrentStatus2(SimpleFloatSearchBoxLayout.SearchBoxStyle status) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                NaviItemView ref = (NaviItemView) getChildAt(i);
                ref.setCurrentStatus(status);
            }
        }
    }

    /**
     * Scrolls back to the start without changing which tab is selected.
     */
    public void resetNaviBarStatus() {
        scrollTo(0, 0);
    }

    public void setOnNaviItemClickedListener(ItemInterceptListener l) {
        itemClickListener = l;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (navBarMask != null && !navBarMask.isRecycled()) {
            canvas.save();
            Matrix matrix = new Matrix();
            // Left mask: rotating 180 degrees about the bitmap centre flips it in place.
            // Translating by getScrollX keeps it at the left edge of the visible area as the
            // content scrolls, and the y-only scale stretches it to the bar height.
            matrix.setRotate(180, navBarMask.getWidth() / 2f, navBarMask.getHeight() / 2f);
            matrix.postTranslate(getScrollX(), 0);
            matrix.postScale(1, getHeight() / (float) navBarMask.getHeight());
            canvas.drawBitmap(navBarMask, matrix, mPaint);
            matrix.reset();

            // Right mask, unrotated: its right edge is aligned to the display width from the
            // current scroll position, not to the view width.
            matrix.postTranslate(getScrollX() + ScreenUtils.getDisplayWidth(getContext()) - navBarMask.getWidth(), 0);
            matrix.postScale(1, getHeight() / (float) navBarMask.getHeight());
            canvas.drawBitmap(navBarMask, matrix, mPaint);
            canvas.restore();
        }
    }
}
