/*
 * Hosts one viewfinder per scan category inside a ViewPager and presents them to its caller as a
 * single IViewfinderView. setBarcodeConfig must run first and only once: it builds the finder list
 * in category order, attaches the pager and selects the page of the configured category. Later
 * calls read from or forward to currentFinderView, and touches are swallowed while the rotation
 * reported through onRotationChanged is nonzero.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.ui.ICategoryChangeListener;
import com.baidu.searchbox.qrcode.ui.model.CategoryModel;
import com.baidu.searchbox.qrcode.ui.widget.RotateObserver;
import com.baidu.searchbox.qrcode.utils.APIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiFinder extends RelativeLayout implements ICategoryChangeListener, IViewfinderView, RotateObserver {

    ViewPager viewPager;
    private Context context;
    ViewfinderView currentFinderView;
    private int rotation;

    public MultiFinder(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        this.context = context;
    }

    /**
     * Must stay indexed like categoryList, since positions taken from categoryPositions index this
     * list directly.
     */
    List<ViewfinderView> finderViews = new ArrayList<ViewfinderView>();

    List<CategoryModel> categoryList;
    private Map categoryPositions = new HashMap();

    private PagerAdapter pagerAdapter =new FinderPagerAdapter(this);

    ViewPager.OnPageChangeListener pageChangeListener = new FinderPageChangeListener(this);

    @Override
    public void setBarcodeConfig(BarcodeConfig barcodeConfig) {
        categoryPositions = barcodeConfig.getmCategoryPosition();
        categoryList = barcodeConfig.getCategoryList();
        if (categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                ViewfinderView viewfinderView = null;
                final ICategoryChangeListener.Category category = ICategoryChangeListener.Category.getEnum(((CategoryModel) categoryList.get(i)).value);
                if (category == ICategoryChangeListener.Category.BARCODE) {
                    viewfinderView = new CategoryQRCodeFinderView(context);
                    // The barcode finder starts fully transparent unless barcode is the configured
                    // category; on devices older than Honeycomb, setAlpha is not called and the
                    // finder stays visible.
                    if (ICategoryChangeListener.Category.getEnum(barcodeConfig.getCategory()) != ICategoryChangeListener.Category.BARCODE) {
                        if (APIUtils.hasHoneycomb()) {
                            viewfinderView.setAlpha(0f);
                        }
                    }
                } else if (category == ICategoryChangeListener.Category.QUESTION) {
                    viewfinderView = new QuestionFinderView(context);
                } else {
                    viewfinderView = new DefaultFinderView(context);
                }
                finderViews.add(viewfinderView);
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // Unboxing throws if the configured category has no entry in categoryPositions, and the
        // position must lie within finderViews.
        int position = (Integer) categoryPositions.get(barcodeConfig.getCategory());
        viewPager.setCurrentItem(position);

        currentFinderView = (ViewfinderView) finderViews.get(position);
        // The listener is registered after the initial setCurrentItem, so that first page jump
        // reaches no listener.
        viewPager.setOnPageChangeListener(pageChangeListener);
        this.addView(viewPager);
    }

    ICategoryChangeListener.ItemChangeListener itemChangeListener;

    @Override
    public void setCategoryListener(ICategoryChangeListener.ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    @Override
    public void setCurrentItem(ICategoryChangeListener.Category category) {
        // Looks up the page by the category's string value; the matching map entry must exist, or
        // unboxing throws.
        viewPager.setCurrentItem(((Integer) categoryPositions.get(category.getValue())).intValue());
    }

    @Override
    public boolean needAnimation() {
        return false;
    }

    @Override
    public void setScanTipView(View tipView) {
        // Each finder receives the same tip view instance.
        for(Object obj:finderViews){
            ViewfinderView viewfinderView=(ViewfinderView)obj;
            viewfinderView.setScanTipView(tipView);
        }
    }

    @Override
    public Rect getPreviewRect() {
        // Returns an empty Rect when no current finder is set.
        return currentFinderView != null ? currentFinderView.getPreviewRect() : new Rect();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRotationChanged(int rotation) {
        this.rotation = rotation;
        // Only the current finder is told of the rotation; pages that are not current at that
        // moment do not receive it here.
        if (currentFinderView instanceof RotateObserver) {
            ((RotateObserver) currentFinderView).onRotationChanged(rotation);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any nonzero rotation makes this view refuse every touch without passing it to the pager,
        // so swiping between categories stops while rotated.
        return rotation != 0 ? false : super.dispatchTouchEvent(ev);
    }
}
