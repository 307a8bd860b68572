/*
 * Stacks a real header, a fake header layer, a pull-to-refresh header, the drawer and a refresh
 * result bar in one vertical layout, then drives them from the container's scroll position. A
 * scroll Y below the top drawer length means the drawer is pulled down, by getTopDrawerLength()
 * minus getScrollY() pixels. onLayout works out the maximum stretch and the refresh trigger
 * distance from the measured child sizes before placing the children. Each scroll change then
 * shows or hides the real header, gives the fake header a half-speed offset and reports the
 * stretch to the refresh header. When the refresh header calls back through onNextFrameProcess,
 * the container starts the result bar's refresh and sets the header to status 3. setHeader must be
 * called before layout, because the header is read without a null check.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.widget.feedflow.HomeHeaderRefreshResultContainer;
import com.baidu.searchbox.home.feed.widget.HomeRefreshHeader;
import com.baidu.searchbox.home.feed.widget.HomeRefreshHeader.NextFrameProcessListener;
import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.ui.DrawerContainer;
import com.baidu.searchbox.ui.KeyInterceptor;
import com.baidu.searchbox.util.Utility;

public class HomeDrawerContainer extends DrawerContainer implements NextFrameProcessListener {

    private HomeHeaderFakeLayout fakeHeaderLayout;
    private View header;
    /**
     * Added to the maximum stretch length only while homeHeaderMode is true.
     */
    private int headerHeightOffset = 0;
    private boolean homeHeaderMode = false;
    HomeRefreshHeader refreshHeader;
    HomeHeaderRefreshResultContainer refreshResultContainer;

    public HomeDrawerContainer(Context context) {
        super(context);
    }

    public HomeDrawerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDrawerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These children are looked up by id after inflation. The refresh header and the result
        // bar may be missing, so every later use checks them for null.
        fakeHeaderLayout = (HomeHeaderFakeLayout) findViewById(R.id.home_header_fake_layout);
        refreshHeader = (HomeRefreshHeader) findViewById(R.id.home_refresh_header);
        if (refreshHeader != null) {
            refreshHeader.setOnNextFrameProcessListener(this);
        }
        refreshResultContainer = (HomeHeaderRefreshResultContainer) findViewById(R.id.home_header_refresh_container);
        if (refreshResultContainer != null) {
            refreshResultContainer.setIndicatorHoriMargin(Utility.dip2px(getContext(), 15));
            refreshResultContainer.setHeaderRefreshResultSizeChangedListener(new HeaderRefreshResultListener(this));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Evaluated before the children move. When it is true, the view scrolls back to Y equal to
        // the top drawer length, which is the position with zero pull.
        boolean shouldScrollToTop = shouldScrollToTop(getHeaderMaxStretchLength());
        
        if (refreshHeader != null) {
            refreshHeader.setMaxStretchLength(getHeaderMaxStretchLength());
            if (refreshResultContainer != null) {
                // A pull of twice the result bar's height triggers a refresh. For example, a 40 px
                // bar gives 80 px.
                refreshHeader.setTriggerRefresh(refreshResultContainer.getMeasuredHeight() * 2);
            }
        }

        int childCount = getChildCount();
        // The drawer starts one top drawer length below the top. Scrolling to exactly that length
        // shows the drawer flush with the top of the view.
        int drawerTopY = t + getTopDrawerLength();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView == header) {
                childView.layout(l, t, l + childView.getMeasuredWidth(), t + childView.getMeasuredHeight());
            } else if (childView == fakeHeaderLayout) {
                // The fake header layer reaches from the top down past the drawer's top edge, so
                // it covers the area revealed while the drawer is pulled down.
                childView.layout(l, t, l + childView.getMeasuredWidth(), drawerTopY + childView.getMeasuredHeight());
            } else if (childView == refreshHeader && refreshHeader != null) {
                // Placed directly under the real header, inside the drawer area.
                childView.layout(l, drawerTopY + header.getMeasuredHeight(), l + childView.getMeasuredWidth(),
                        drawerTopY + header.getMeasuredHeight() + childView.getMeasuredHeight());
            } else if (childView == drawer) {
                View drawerView = (View) drawer;
                drawerView.layout(l, drawerTopY, l + drawerView.getMeasuredWidth(), drawerTopY + drawerView.getMeasuredHeight());
            } else if (childView == refreshResultContainer && refreshResultContainer != null) {
                setRefreshBounds(childView.getMeasuredHeight() * 2, childView.getMeasuredHeight() * 2);
                // The bar's bottom edge sits 6 dp below the header's bottom. For example, with
                // drawerTopY 500, header 100 and bar 40, the top is 500+100−40+6=566 and the
                // bottom is 606.
                childView.layout(l, drawerTopY + header.getMeasuredHeight() - childView.getMeasuredHeight() + Utility.dip2px(getContext(), 6), l + childView.getMeasuredWidth(),
                        drawerTopY + header.getMeasuredHeight() + Utility.dip2px(getContext(), 6));
            }
        }
        if (shouldScrollToTop) {
        	scrollTo(0, getTopDrawerLength());
        }
    }

    @Override
    public void setDrawer(KeyInterceptor drawerView) {
        super.setDrawer(drawerView);
    }

    public void setHeader(View header) {
        this.header = header;
        if (fakeHeaderLayout != null) {
            fakeHeaderLayout.setHeader(header);
        }
    }

    private int getHeaderMaxStretchLength() {
        // The maximum stretch is 1.1 times the width minus the header height, clamped at 0. For
        // example, width 1080 and header 300 give 1188−300=888.
        int maxStretchLength = (int) (1.1f * getMeasuredWidth()) - header.getMeasuredHeight();
        if (maxStretchLength < 0) {
            maxStretchLength = 0;
        }
        if (homeHeaderMode) {
            maxStretchLength += headerHeightOffset;
        }

        if (refreshResultContainer != null) {
            int triggerLength = 3 * refreshResultContainer.getMeasuredHeight();
            // Raises the stretch to at least three bar heights. With a 40 px bar the floor is 120,
            // so 888 stays as it is, while a clamped 0 becomes 120.
            if (maxStretchLength < triggerLength) {
                maxStretchLength += (triggerLength - maxStretchLength);
            }
        }
        return maxStretchLength;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateHeaderOffset(t);
        invalidate();
    }
    
    private void updateHeaderOffset(int t) {
        if (fakeHeaderLayout != null) {
            // The fake header is drawn only while the drawer is pulled down. The real header is
            // hidden during that time so only one copy shows.
            boolean drawFakeHeader = t < getTopDrawerLength();
            if (drawFakeHeader) {
                header.setVisibility(View.INVISIBLE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
            fakeHeaderLayout.setDrawFakeHeader(drawFakeHeader);
            // Caps the scroll value at the top drawer length. The offset below comes to half the
            // top drawer length for any heightBottom, because the second term is multiplied by 0.
            int heightBottom = Math.min(t, getTopDrawerLength());
            if (heightBottom < getTopDrawerLength()) {
                int headerOffset = (int) (getTopDrawerLength() * 0.5f + (getTopDrawerLength() - heightBottom) * 0.0f);
                fakeHeaderLayout.setFakeHeaderOffset(headerOffset);
            }
            // Moves the fake header at half the scroll rate. For example, heightBottom 400 gives
            // scrollTo(0, −200).
            fakeHeaderLayout.scrollTo(0, (int) (-0.5f * heightBottom));
            fakeHeaderLayout.invalidate();

            if (refreshHeader != null) {
                refreshHeader.onStretch(heightBottom);
                refreshHeader.invalidate();
            }
        }
    }
    
    @Override
    protected float computeDampedDelta(float deltaY) {
        // x is the fraction pulled, (top length − scrollY) / top length, and is then cubed. The
        // multiplier (8−7x)/8 falls from 1 with no pull to 1/8 at full pull. For example, a top
        // length of 1000 and scrollY 500 give x=0.125, and the delta is scaled by 0.89. The guard
        // avoids dividing by zero.
        if (getTopDrawerLength() != 0) {
            float x = ((float) (getTopDrawerLength() - getScrollY()) / getTopDrawerLength());
            x = x * x * x;
            float acceleration = 8 - 7 * x;
            deltaY = deltaY * acceleration / 8;
        }
        return deltaY;
    }

    @Override
    public void onDrawerScroll(int x, int y) {
        super.onDrawerScroll(x, y);
        updateFakeHeader(x, y);
    }

    private void updateFakeHeader(int x, int y) {
        if (fakeHeaderLayout != null) {
            // While the drawer's y is above the header's bottom, the fake header stays visible. It
            // is shifted to −topLength/2 + max(0, y), and the fake layout records y.
            if (y < header.getHeight()) {
                fakeHeaderLayout.setVisibility(View.VISIBLE);
                fakeHeaderLayout.scrollTo(0, (int) (-0.5f * getTopDrawerLength() + Math.max(0, y)));
                fakeHeaderLayout.y = y;
            } else if (y >= header.getHeight()) {
                fakeHeaderLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setHeaderStatus2(int status) {
        if (refreshHeader != null) {
            refreshHeader.setHeaderStatus(status);
        }
    }

    public void setHomeHeaderHeightOffset(int offset) {
        headerHeightOffset = offset;
    }

    public void setHomeHeaderMode(boolean homeHeaderMode) {
        this.homeHeaderMode = homeHeaderMode;
    }

    public void setHeaderRefreshResult(int result) {
        if (refreshResultContainer != null) {
            refreshResultContainer.setResult(result);
        }
    }

    public void startRefreshing() {
        if (refreshHeader != null) {
            refreshHeader.onRefreshComplete(true);
        }
    }

    public void resetRefreshResult() {
        if (refreshResultContainer != null) {
            refreshResultContainer.reset();
        }
    }

    @Override
    public void onNextFrameProcess(boolean isNotPullingToRefresh) {
        // Starts the result bar's refresh only when the bar exists, the base class allows a
        // refresh and no pull is in progress. Status 3 is then passed to the refresh header.
        if (refreshResultContainer != null && canRefresh() && isNotPullingToRefresh) {
            refreshResultContainer.refresh();
            setHeaderStatus2(3);
        }
    }

    public int getTriggerRefreshLength() {
        if (refreshHeader != null) {
            return refreshHeader.getTriggerRefreshLength();
        } else {
            // With no refresh header the trigger length is 0, so isTriggerRefreshReached is true
            // for any scrollY at or below the top length.
            return 0;
        }
    }

    public boolean isTriggerRefreshReached() {
        // The pull distance is the top length minus scrollY. For example, a top length of 1000,
        // scrollY 850 and trigger 80 give 150 ≥ 80, which is true.
        return getTopDrawerLength() - getScrollY() >= getTriggerRefreshLength();
    }

    public ThemeDataConsumer getThemeApplyListener() {
        return new DrawerThemeListener(this);
    }
}
