/*
 * Runnable that reports the category view's selected index to its dismiss listener, or does
 * nothing when no listener is set.
 */
package com.baidu.searchbox.discovery.picture.widget;

class CategoryDismissRunnable implements Runnable {
    final PictureCategoryView categoryView;

    CategoryDismissRunnable(PictureCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void run() {
        // The index is read when the runnable runs, not when it was created.
        if (categoryView.dismissListener != null) {
            categoryView.dismissListener.onDismiss(categoryView.selectedIndex);
        }
    }
}
