package com.baidu.bainuosdk.local.home;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * The ViewRecycler class represents a collection of View objects,
 * shared among sibling views
 */
public class ViewRecycler {
    @SuppressWarnings("unchecked")
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;
    private SparseArray<View> currentScrap;
    private View[] activeViews = new View[0];
    private int[] activeViewPositions = new int[0];
    /**
     * Sets the type count to specified count
     *
     * @param typeCount
     */
    public void setViewTypeCount(int typeCount) {
        // setViewTypeCount must run before any other method, since scrapViews and currentScrap
        // stay null until then.
        if (typeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[typeCount];
        for (int i = 0; i < typeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        viewTypeCount = typeCount;
        // With a single type, currentScrap is scrapViews[0], so both paths share one store and
        // pruning covers it.
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * Returns a reusable view or null.
     *
     * @param position the position for which the view is requested
     * @param viewType the view type of the desired view
     * @return the desired view
     */
    View getScrapView(int position, int viewType) {
        // A single type ignores viewType; otherwise an out-of-range type returns null instead of
        // throwing.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrap, position);
        } else if (viewType >= 0 && viewType < scrapViews.length ) {
            return retrieveFromScrap(scrapViews[viewType], position);
        }
        return null;
    }

    /**
     * Puts a view to the shared recycler for sibling views
     * to reuse
     *
     * @param view the affected view
     * @param position the position for which the view is applicable
     * @param viewType the view type of the affected view
     */
    void addScrapView(View view, int position, int viewType) {
        if (viewTypeCount == 1) {
            currentScrap.put(position, view);
        } else {
            // viewType must lie within 0 to viewTypeCount - 1 here, as it indexes the array
            // directly.
            scrapViews[viewType].put(position, view);
        }
        // The accessibility delegate API exists from API 14; resetting it stops a reused view from
        // keeping its old delegate.
        if (Build.VERSION.SDK_INT >= 14) {
            // clear the accessibility state of the view
            view.setAccessibilityDelegate(null);
        }
    }

    void scrapActiveViews() {
        View[] activeViews = this.activeViews;
        int[] activePositions = this.activeViewPositions;
        final boolean hasListener = viewTypeCount > 1;
        final SparseArray<View> scrapViews = this.currentScrap;
        final int count = activeViews.length;
        // Each slot's stored value is read as the view type, and the slot index i becomes the
        // scrap key.
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activePositions[i];
                activeViews[i] = null;
                // Slots are emptied first, so a repeated call finds nothing left to move.
                activePositions[i] = -1;

                // Negative types are dropped: the view is released instead of kept for reuse.
                if (!isValidViewType(whichScrap)) {
                    continue;
                }

                SparseArray<View> scrap = hasListener ? this.scrapViews[whichScrap] : scrapViews;
                scrap.put(i, victim);
                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        // Runs after all puts, capping every scrap at activeViews.length entries.
        pruneScrapViews();
    }

    /**
     * Makes sure that no scrap array holds more views than activeViews,
     * removing the surplus from the end.
     */
    private void pruneScrapViews() {
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrap = scrapViews[i];
            final int size = scrap.size();
            // extras can be zero or negative, which removes nothing. Example: size 5 with maxViews
            // 3 removes the two highest position keys.
            final int extras = size - maxViews;
            for (int j = 0, index = size - 1; j < extras; ++j, --index) {
                scrap.remove(scrap.keyAt(index));
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // With no match, the entry with the highest position key is taken, since SparseArray
            // keeps its keys sorted.
            int index = size - 1;
            // No matching view was found, so use the last one
            View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return view;

        }
        return null;
    }
}
