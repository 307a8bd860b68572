/*
 * Keeps a MultiFinder's viewfinder overlays in step with its ViewPager. While a swipe is in
 * progress it shows or hides the overlays of the current and next pages. Once a page settles, it
 * records that page's view as the current finder and reports the page's category to the registered
 * listener. Both callbacks index finder.categoryList and finder.finderViews by the same page
 * position, so the two lists must stay aligned entry for entry.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.support.v4.view.ViewPager;

import com.baidu.searchbox.qrcode.ui.ICategoryChangeListener;
import com.baidu.searchbox.qrcode.ui.model.CategoryModel;
import com.baidu.searchbox.qrcode.utils.APIUtils;

/**
 * Holds the MultiFinder whose shared lists and fields this listener reads and writes; it keeps no
 * state of its own.
 */
class FinderPageChangeListener implements ViewPager.OnPageChangeListener {
    final MultiFinder finder;
    FinderPageChangeListener(MultiFinder finder){
        this.finder = finder;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // View.setAlpha exists only from Honeycomb on, so older devices skip the fading entirely.
        if(APIUtils.hasHoneycomb()){
            //当前显示框
            ICategoryChangeListener.Category category = ICategoryChangeListener.Category.getEnum(finder.categoryList.get(position).value);
            if(category==ICategoryChangeListener.Category.BARCODE||category==ICategoryChangeListener.Category.QUESTION){
                ViewfinderView currentViewfinderView =finder.finderViews.get(position);
                // Only barcode and question pages are toggled. The current overlay stays opaque
                // until the swipe is 5% done: an offset of 0.03 keeps alpha 1, while 0.2 hides it.
                if(positionOffset<0.05f){
                    currentViewfinderView.setAlpha(1);
                }
                else{
                    currentViewfinderView.setAlpha(0);
                }
            }
            //下一个显示框
            if(position + 1 < finder.categoryList.size()){
                // The enclosing bound check stops the last page from reading past the end of the
                // list.
                ICategoryChangeListener.Category nextCategory = ICategoryChangeListener.Category.getEnum(finder.categoryList.get(position + 1).value);
                if(nextCategory==ICategoryChangeListener.Category.BARCODE||nextCategory==ICategoryChangeListener.Category.QUESTION){
                    ViewfinderView nextViewfinderView = finder.finderViews.get(position + 1);
                    // The next overlay appears only once the swipe passes 95%, so for most of a
                    // swipe both overlays are hidden.
                    if(positionOffset>0.95f){
                        nextViewfinderView.setAlpha(1);
                    }
                    else{
                        nextViewfinderView.setAlpha(0);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int page) {
        // currentFinderView is updated before notifying, so the listener already sees the new
        // finder.
        finder.currentFinderView = finder.finderViews.get(page);
        if(finder.itemChangeListener!=null){
            finder.itemChangeListener.selectedChange(finder, ICategoryChangeListener.Category.getEnum(finder.categoryList.get(page).value));
        }
    }
    
}
