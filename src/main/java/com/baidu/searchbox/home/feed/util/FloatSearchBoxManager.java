/*
 * Drives a floating search bar, its logo, a tab strip and a title from the scroll position. Each
 * updateFloatView call compares the new scrollY with thresholds taken from view tops and dimension
 * resources. It then shows or hides the float view, fades the logo, tab and title, pins the float
 * view between the sticky top and tabHeight above it, and can set the search box background alpha.
 * Offsets are computed lazily on the first scroll and cached once positive, so bindViews and
 * setScrollParams belong before scrolling starts. When the float view has not been measured, show
 * and hide wait for a layout pass through FloatLayoutListener.
 */
package com.baidu.searchbox.home.feed.util;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.PinnedViewContainer;

public class FloatSearchBoxManager {

    View floatView;
    private View logoView;

    private ObjectAnimator logoAnimator;
    private ObjectAnimator tabAnimator;

    private int scrollY = 0;
    private int topOffset = 0;
    private int tabOffset = 0;
    private Rect bounds = new Rect();

    private View tabView;
    private boolean tabShown;
    private int tabHeight;

    private boolean floatShown;
    private boolean searchBoxVisible;

    private View searchBoxView;

    private boolean stickyEnabled = false;
    private int stickyTop = 0;
    private int stickyThreshold = 0;
    private boolean reachedThreshold = false;

    private int titleTop = 0;
    private View titleView;

    private int anchorTop = 0;
    private int topMargin = 0;
    private View anchorView;

    private float scrollRange = 0;
    private float floatStartY = 0;
    private static long animDuration = 200;

    /**
     * The search box starts INVISIBLE and its logo fully transparent, so searchBoxView must
     * contain a view with id baidu_logo. topMargin is the sum of two margin dimensions.
     */
    public FloatSearchBoxManager(View floatView, View searchBoxView, View anchorView) {
        this.floatView = floatView;
        this.searchBoxView = searchBoxView;
        setSearchBoxVisible(false);
        this.anchorView = anchorView;
        logoView = searchBoxView.findViewById(R.id.baidu_logo);
        logoView.setAlpha(0f);

        Resources res = SearchBoxApp.getAppContext().getResources();
        topMargin = res.getDimensionPixelSize(R.dimen.home_feed_searchbox_margintop) + res.getDimensionPixelSize(R.dimen.home_feed_searchbox_margintop_compensate);
        tabHeight = res.getDimensionPixelSize(R.dimen.home_feed_float_tab_height);
    }

    /**
     * Adds the pinned offset reported by a PinnedViewTopProvider to the view's own top; any other
     * view uses getTop alone.
     */
    public int getViewTop(View view) {
        int distance = view.getTop();
        if (view instanceof PinnedViewContainer.PinnedViewTopProvider) {
            distance += ((PinnedViewContainer.PinnedViewTopProvider) view).getPinnedViewTop();
        }
        return distance;
    }

    /**
     * tabOffset is the float tab height minus a compensation dimension. updateFloatView treats
     * titleTop - tabOffset as the scroll position where the float view appears.
     */
    public void bindViews(View tabView, View titleView) {
        this.tabView = tabView;
        this.titleView = titleView;

        this.tabView.setAlpha(0);
        Resources res = SearchBoxApp.getAppContext().getResources();
        tabOffset = res.getDimensionPixelSize(R.dimen.home_feed_float_tab_height) - res.getDimensionPixelSize(R.dimen.home_feed_tab_margintop_compensate);
    }

    public void setScrollParams(boolean stickyEnabled, int stickyTop, int stickyThreshold) {
        this.stickyEnabled = stickyEnabled;
        this.stickyTop = stickyTop;
        this.stickyThreshold = stickyThreshold;
    }

    /**
     * Cancels any running fade and starts from the current alpha, scaling the duration to the
     * remaining distance. At alpha 0.25 a fade-in lasts 200 × 0.75 = 150 ms and a fade-out 50 ms;
     * animateLogo uses the same rule.
     */
    private void animateTab(boolean forward) {
        if (tabView != null) {
            if (tabAnimator != null) {
                tabAnimator.cancel();
            }

            float alpha = tabView.getAlpha();
            if (forward) {
                tabAnimator = ObjectAnimator.ofFloat(tabView, "alpha", alpha, 1f);
                tabAnimator.setDuration((int) (animDuration * (1 - alpha)));
            } else {
                tabAnimator = ObjectAnimator.ofFloat(tabView, "alpha", alpha, 0f);
                tabAnimator.setDuration((int) (animDuration * alpha));
            }
            tabAnimator.start();
        }
    }

    private void setSearchBoxVisible(boolean visible) {
        if (searchBoxView != null) {
            searchBoxView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void animateLogo(boolean forward) {
        if (logoView != null) {
            if (logoAnimator != null) {
                logoAnimator.cancel();
            }

            float alpha = logoView.getAlpha();
            if (forward) {
                logoAnimator = ObjectAnimator.ofFloat(logoView, "alpha", alpha, 1f);
                logoAnimator.setDuration((int) (200 * (1 - alpha)));
            } else {
                logoAnimator = ObjectAnimator.ofFloat(logoView, "alpha", alpha, 0f);
                logoAnimator.setDuration((int) (200 * alpha));
            }
            logoAnimator.start();
        }
    }

    /**
     * Each value is recomputed only while it is zero or less. A zero top from a view not yet laid
     * out is retried on the next scroll, and a positive one is kept. titleTop is read only after
     * bindViews has set tabView. With stickyTop 300, tabHeight 40, titleTop 200 and tabOffset 30,
     * scrollRange is 300 + 40 − 170 = 170.
     */
    private void computeOffsets() {
        if (anchorTop <= 0) {
            anchorTop = getViewTop(anchorView);
        }

        if (tabView != null) {
            if (titleTop <= 0) {
                titleTop = getViewTop(titleView);
            }
        }

        if (scrollRange <= 0) {
            scrollRange = stickyTop + tabHeight - (titleTop - tabOffset);
        }
    }

    public void updateFloatView(int scrollX, int scrollY, int oldX, int oldY,
            boolean needBgAlpha, int scrollRangeNew) {
        if (this.floatView != null && anchorView != null) {
            // A repeated position returns early, so state changes happen once per new scrollY.
            if (this.scrollY == scrollY) {
                return;
            }

            this.scrollY = scrollY;

            // The float view's frame is captured once, with its top moved to topOffset, which
            // stays 0 in this class. applyFloatState lays the view back at this top when hiding.
            if (bounds.isEmpty()) {
                final View v = this.floatView;
                final int l = v.getLeft();
                final int t = v.getTop();
                final int r = l + v.getMeasuredWidth();
                final int b = t + v.getMeasuredHeight();
                bounds.set(l, t, r, b);

                bounds.offsetTo(bounds.left, this.topOffset);
            }

            computeOffsets();

            // True when the position decreased since the previous event.
            final boolean scrollDown = oldY - scrollY > 0;
            // reachedThreshold has hysteresis: it is set at stickyThreshold or beyond, cleared
            // only below titleTop - tabOffset, and left unchanged in between.
            if (stickyTop > 0) {
                if (scrollY >= stickyThreshold) {
                    reachedThreshold = true;
                } else if (scrollY < titleTop - tabOffset) {
                    reachedThreshold = false;
                }
            }

            if (scrollDown) {
                if (tabView != null) {
                    if (floatShown && scrollY < stickyTop && tabShown) {
                        tabShown = false;
                        animateTab(tabShown);
                    }
                }

                if (scrollY < anchorTop - topMargin && floatShown) {
                    floatShown = false;
                    setFloatShown(floatShown);
                }

                // On this branch the search box follows reachedThreshold both ways; on the other
                // branch it is only ever turned on.
                if (searchBoxVisible != reachedThreshold) {
                    searchBoxVisible = reachedThreshold;
                    setSearchBoxVisible(searchBoxVisible);
                }
            } else {
                // floatStartY records where the float view appeared, and the title fade below
                // measures from there.
                if (scrollY >= titleTop - tabOffset) {
                    if (!floatShown) {
                        floatStartY = scrollY;
                        floatShown = true;
                        setFloatShown(floatShown);
                    }

                    if (!searchBoxVisible && reachedThreshold) {
                        searchBoxVisible = reachedThreshold;
                        setSearchBoxVisible(searchBoxVisible);
                    }
                }

                if (tabView != null) {
                    // The tab appears only once the float view is shown and scrollY reaches
                    // stickyThreshold. It hides on the other branch when scrollY drops below
                    // stickyTop.
                    if (!tabShown && scrollY >= stickyThreshold && floatShown) {
                        tabShown = true;
                        animateTab(tabShown);
                    }
                }
            }

            if (titleView != null && scrollRange > 0) {
                if (floatShown) {
                    // With scrollRange 170, scrolling 85 px past floatStartY gives alpha 0.5. Past
                    // ratio 1 the alpha stays at zero.
                    float ratio = (scrollY - floatStartY) / scrollRange;
                    titleView.setAlpha(1f - Math.min(ratio, 1f));
                } else {
                    titleView.setAlpha(1f);
                }
            }

            if (stickyEnabled) {
                if (stickyTop > 0) {
                    // Clamps the top to between -tabHeight and 0. With stickyTop 300 and tabHeight
                    // 40, scrollY 250 gives 0, 320 gives -20, and 400 gives -100, clamped to -40.
                    layoutFloatView(Math.max(-tabHeight, Math.min(stickyTop - scrollY, 0)));
                }
            }

            // Fades the background in once topMargin + scrollY passes anchorTop. With topMargin
            // 20, anchorTop 100, scrollRangeNew 300 and a 60 px float view, the denominator is
            // 160, so scrollY 160 gives 80/160 = 0.5 and alpha 127 after truncation. A
            // non-positive scrollRangeNew makes it opaque, and below the threshold the alpha is
            // left as it was.
            if (needBgAlpha && topMargin + scrollY > anchorTop) {
                if (scrollRangeNew > 0) {
                    float range = (float) (topMargin + scrollY - anchorTop)
                            / (float) (topMargin + scrollRangeNew - anchorTop - floatView.getHeight());
                    if (range > 1f) {
                        range = 1f;
                    }
                    float alpha = range * 255;
                    searchBoxView.getBackground().setAlpha((int) alpha);
                } else {
                    searchBoxView.getBackground().setAlpha(255);
                }

            }
        }
    }

    /**
     * Passes needBgAlpha false, so this path never changes the search box background alpha.
     */
    public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        updateFloatView(scrollX, scrollY, oldX, oldY, false, 0);
    }

    static final boolean DEBUG = SearchBoxApp.DEBUG;
    static final String TAG = "FloatSearchBoxManager";

    /**
     * Keeps the current left edge and measured size and moves only the top.
     */
    private void layoutFloatView(int top) {
        final int l = floatView.getLeft();
        final int r = l + floatView.getMeasuredWidth();
        final int b = top + floatView.getMeasuredHeight();
        floatView.layout(l, top, r, b);
    }

    /**
     * Only while the float view is shown, shifts it by top relative to its current top, with the
     * height taken from its measured height.
     */
    public void layoutFloatViewAt(boolean changed, int left, int top, int right, int bottom) {
        if (floatShown) {
            floatView.layout(left, floatView.getTop() + top, right, floatView.getTop() + top + floatView.getMeasuredHeight());
        }
    }

    /**
     * When hiding, the float view is first laid back at the captured bounds.top. showLogo then
     * sets its visibility and the direction of the logo fade.
     */
    final void applyFloatState(boolean byReflection, boolean showLogo) {
        if (!showLogo) {
            layoutFloatView(bounds.top);
        }

        if (floatView != null) {
            floatView.setVisibility(showLogo ? View.VISIBLE : View.INVISIBLE);
            animateLogo(showLogo);
        }

    }

    /**
     * If the float view has no measured size yet, the change is deferred to a FloatLayoutListener
     * that applies it after the next global layout.
     */
    private void setFloatShown(boolean showLogo) {
        if (floatView != null) {
            if ((floatView.getMeasuredHeight() != 0) && (floatView.getMeasuredWidth() != 0)) {
                if (DEBUG) {
                    Log.d(TAG, " FloatView has invoked measure()");
                }

                applyFloatState(false, showLogo);
            } else {
                floatView.getViewTreeObserver().addOnGlobalLayoutListener(new FloatLayoutListener(this, showLogo));
            }
        }
    }

}
