/*
 * Inflates the scanner tool bar, binds its fixed tab slots to BarcodeActionBar.Tab entries, and
 * can show a ViewPager of categories. onClick routes a slot's click by the Tab in its tag: MORE
 * opens an overflow menu, and any other tool type goes to the callback client. setCategoryMode
 * builds the pager once; after that, both page selection and spinner selection report the category
 * through categoryListener, and setPagerState marks the selected page and enables or disables the
 * second tab image. Rotation events go to the menu and to any tab views that observe rotation, and
 * the pager is hidden at ±90 degrees.
 */
package com.baidu.searchbox.qrcode.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.FragmentView;
import com.baidu.searchbox.qrcode.ui.ICategoryChangeListener;
import com.baidu.searchbox.qrcode.ui.IScannerViewCallbackClient;
import com.baidu.searchbox.qrcode.ui.model.CategoryModel;
import com.baidu.searchbox.qrcode.ui.widget.adapter.ToolsBarIconPagerAdapter;
import com.baidu.searchbox.qrcode.ui.widget.menu.BarcodeToolbarMenu;
import com.baidu.searchbox.qrcode.utils.APIUtils;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BarcodeToolBar extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener, ICategoryChangeListener, RotateObserver {

    private ViewGroup tabContainer;
    private ViewGroup pagerContainer;
    /**
     * Both stay null until setCategoryMode runs; onPageSelected and setCurrentItem do nothing
     * before then.
     */
    ViewPager viewPager;
    ToolsBarIconPagerAdapter pagerAdapter;

    // 当前是否可以点击工具按钮
    private boolean clickEnabled = true;
    /**
     * onClick calls this for every tool other than MORE, so it should be set through
     * setToolbarCallback before the tabs can be clicked.
     */
    IScannerViewCallbackClient callbackClient;
    /**
     * Disabled while the selected category is BARCODE and enabled for any other category.
     */
    private ImageView tabImage2;

    /**
     * Only created by addTabs when there are more tabs than slots; otherwise it stays null.
     */
    private BarcodeToolbarMenu moreMenu;
    public static final String TAG = "BarcodeToolBar";

    private View tab1View;
    private View tab2View;
    private View tab3View;
    /**
     * Read from the ViewPager by reflection; they stay null if that lookup fails, and
     * onPageScrolled then skips them.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    private ICategoryChangeListener.ItemChangeListener categoryListener;

    // 分类栏触摸状态
    volatile int touchState = 0;
    volatile float touchDownX = 0.0f;
    float touchMoveX = 0.0f;

    public BarcodeToolBar(Context context) {
        super(context);
        initViews();
    }

    public BarcodeToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BarcodeToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every constructor runs this. All view ids are resolved by name from the inflated
     * barcode_tool_bar layout.
     */
    private void initViews() {
        int id = ResUtils.getLayoutResId(getContext(), "barcode_tool_bar");
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(id, this);

        int resid = ResUtils.getIdResId(getContext(), "barcode_tool_bar_tab_container");
        tabContainer = (ViewGroup)findViewById(resid);

        resid = ResUtils.getIdResId(getContext(), "barcode_tool_bar_pager_container");
        pagerContainer = (ViewGroup)findViewById(resid);

        resid = ResUtils.getIdResId(getContext(), "barcode_tool_bar_tab1");
        tab1View = findViewById(resid);

        resid = ResUtils.getIdResId(getContext(), "barcode_tool_bar_tab2");
        tab2View = findViewById(resid);

        resid = ResUtils.getIdResId(getContext(), "barcode_tool_bar_tab3");
        tab3View = findViewById(resid);

        resid = ResUtils.getIdResId(getContext(), "barcode_tool_bar_tabimage2");
        tabImage2 = (ImageView)findViewById(resid);

    }

    /**
     * 通过反射调用setLayerType设置软件层
     */
    private void enableHardwareLayer(View view) {
        try {
            // The method is looked up on this toolbar's class but invoked on the view argument;
            // the only caller passes this. On platforms with no setLayerType,
            // NoSuchMethodException is swallowed silently, and the other failures are logged only
            // when GLOBAL_DEBUG is on.
            Method method = getClass().getMethod("setLayerType",
                    new Class[] {
                            int.class, Paint.class
                    });
            method.invoke(view, new Object[] {
                    1, null
            });
        } catch (NoSuchMethodException e) {
            ; // Can't set layer type for this API
        } catch (IllegalArgumentException e) {
            if (FragmentView.GLOBAL_DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        } catch (IllegalAccessException e) {
            if (FragmentView.GLOBAL_DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        } catch (InvocationTargetException e) {
            if (FragmentView.GLOBAL_DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        } catch (Exception ex) {
            if (FragmentView.GLOBAL_DEBUG) {
                Log.d(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 获取到达边界的边缘图像
     */
    private void fetchEdgeEffects() {
        try {
            final String leftFieldName = "mLeftEdge";
            final String rightFieldName = "mRightEdge";
            // getDeclaredField sees only fields declared on the exact runtime class. If the field
            // is absent, the exception is caught and printed, and both edges stay null.
            Field leftField = viewPager.getClass().getDeclaredField(leftFieldName);
            Field rightField = viewPager.getClass().getDeclaredField(rightFieldName);
            if (leftField != null && rightField != null) {
                leftField.setAccessible(true);
                rightField.setAccessible(true);

                leftEdge = (EdgeEffectCompat)leftField.get(viewPager);
                rightEdge = (EdgeEffectCompat)rightField.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each page root's tag must be an Integer page index; a root is marked selected exactly when
     * its tag equals position.
     */
    private void setPagerState(int position) {
        // change pager status
        int count = pagerAdapter.getViewList().size();
        for (int i = 0; i < count; i++) {
            ViewGroup root = (ViewGroup)pagerAdapter.getViewList().get(i);
            if ((Integer)(root.getTag()) == position) {
                root.setSelected(true);
            } else {
                root.setSelected(false);
            }
        }
        // 二维码分类下禁用二维码按钮
        switch (ICategoryChangeListener.Category.getEnum(((CategoryModel)pagerAdapter.getmCategoryList().get(
                position)).value)) {
            case BARCODE:
                tabImage2.setEnabled(false);
                break;
            default:
                tabImage2.setEnabled(true);
                break;
        }

    }

    public void addTabs(List list) {
        int tabPosition = 0;
        // 添加Tab
        ViewGroup layout = (ViewGroup)findViewById(ResUtils.getIdResId(getContext(),
                "barcode_tool_bar_tab_container"));
        int layoutCount = layout.getChildCount();
        int i;
        View view = null;
        // Fills slots in order until the tabs or the slots run out. A slot may be a RotateLayout
        // wrapping the real view, which then receives the Tab as its tag, the icon as its image or
        // background, and this toolbar as its click listener.
        for (i = 0; i < list.size() && i < layoutCount; i++) {
            view = layout.getChildAt(i);
            if (view instanceof RotateLayout) {
                view = ((RotateLayout)view).getView();
            }

            view.setTag(list.get(i));
            if (view instanceof ImageView) {
                ((ImageView)view).setImageResource(((BarcodeActionBar.Tab)list.get(i)).iconResId);
            } else {
                view.setBackgroundResource(((BarcodeActionBar.Tab)list.get(i)).iconResId);

            }
            view.setOnClickListener(this);

        }
        // Fewer tabs than slots: the unused slots are hidden. With an empty list, every slot is
        // hidden.
        if (i < layoutCount) {
            // 后面多余的Tab不需要显示
            for (; i < layoutCount; i++) {
                layout.getChildAt(i).setVisibility(View.GONE);
            }
            // A single tab is moved into slot 1 and slot 0 is hidden. With three slots, the lone
            // tab therefore sits in the middle; this needs at least two slots.
            if (list.size() == 1) {
                view = layout.getChildAt(1);
                view.setVisibility(View.VISIBLE);
                if (view instanceof RotateLayout) {
                    view = ((RotateLayout)view).getView();
                }
                view.setTag(((BarcodeActionBar.Tab)list.get(0)));
                if (view instanceof ImageView) {
                    ((ImageView)view)
                            .setImageResource(((BarcodeActionBar.Tab)list.get(0)).iconResId);
                } else {
                    view.setBackgroundResource(((BarcodeActionBar.Tab)list.get(0)).iconResId);
                }
                view.setOnClickListener(this);

                layout.getChildAt(0).setVisibility(View.GONE);
            }
        } else if (i < list.size()) {
            tabPosition = i - 1;
            view = layout.getChildAt(tabPosition);
            // 更多按钮
            int id = ResUtils.getDrawableResId(getContext(), "icon_toolbar_more");
            if (view instanceof RotateLayout) {
                view = ((RotateLayout)view).getView();
            }
            // A synthetic Tab whose toolType MORE makes onClick open the menu instead of calling
            // the callback client.
            view.setTag(new BarcodeActionBar.Tab(0, 0, id, ToolType.MORE));
            view.setOnClickListener(this);
            if (view instanceof ImageView) {
                ((ImageView)view).setImageResource(id);
            } else {
                view.setBackgroundResource(id);
            }

            moreMenu = new BarcodeToolbarMenu((View)view);
            moreMenu.setMenuItemClickListener(new MenuItemClickListener(BarcodeToolBar.this));
            // The menu is cleared before the overflow tabs are added.
            moreMenu.clear();
            Drawable icon;
            BarcodeActionBar.Tab tab;
            for (; tabPosition < list.size(); tabPosition++) {
                tab = (BarcodeActionBar.Tab)list.get(tabPosition);
                if (FragmentView.GLOBAL_DEBUG) {
                    Log.d(TAG, "tab tooltype = " + tab.toolType);
                }
                icon = getResources().getDrawable(tab.iconResId);
                // Menu entries use tab.title directly; titleResId is not resolved here.
                moreMenu.add(tab.id, tab.title, icon).setToolType(tab.toolType);
            }

        }
    }

    /**
     * 消失更多功能窗
     */
    public void dismissMoreMenu() {
        // Does nothing if addTabs never created a menu.
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    /**
     * 获取ToolBar最外层的ViewGroup，即旋转的view
     * 
     * @return
     */
    public ViewGroup getRotateViewGroup() {
        return tabContainer;
    }

    @Override
    public boolean needAnimation() {
        // ToolBar不必走动画效果
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while setIsClick(false) is in effect.
        if (!clickEnabled) {
            return;
        }
        Object tab = v.getTag();
        // Views whose tag is not a Tab are ignored.
        if (tab instanceof BarcodeActionBar.Tab) {
            BarcodeActionBar.Tab tabC = (BarcodeActionBar.Tab)tab;
            switch (tabC.toolType) {
                case MORE:
                    moreMenu.show();
                    break;
                default:
                    callbackClient.onToolsClick(v, tabC.toolType);
                    break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // position indexes the adapter's category list, the same list the pager pages come from.
        if (categoryListener != null) {
            categoryListener.selectedChange(this, ICategoryChangeListener.Category.getEnum(
                    ((CategoryModel)pagerAdapter.getmCategoryList().get(position)).value));
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (leftEdge != null && rightEdge != null) {
            leftEdge.finish();
            rightEdge.finish();

            // 忽略到达头部或尾部时的边缘图像
            leftEdge.setSize(0, 0);
            rightEdge.setSize(0, 0);
        }

        // Below API 18 the container is redrawn on every scroll callback; on 18 and up it is left
        // to normal invalidation.
        if (Build.VERSION.SDK_INT < 18) {
            pagerContainer.invalidate();
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null) {
            if (categoryListener != null) {
                categoryListener.selectedChange(this, ICategoryChangeListener.Category.getEnum(
                        ((CategoryModel)pagerAdapter.getmCategoryList().get(position)).value));
            }
            // Runs after the listener is notified, so the selection marks and tabImage2 update
            // last.
            setPagerState(position);
        }
    }

    @Override
    public void onRotationChanged(int rotation) {
        if (moreMenu != null) {
            // The rotation is applied first; a menu that is already open is then shown again.
            moreMenu.setRotation(rotation);
            if (moreMenu.isShowing()) {
                moreMenu.show();
            }
        }
        // At 90 or -90 the pager is hidden and each rotating tab gets the angle. Every other
        // value, including 180, resets the tabs to 0.
        switch (rotation) {
            case 90:
            case -90:
                pagerContainer.setVisibility(View.GONE);
                if (tab1View instanceof RotateObserver) {
                    ((RotateObserver)tab1View).onRotationChanged(rotation);
                }
                if (tab2View instanceof RotateObserver) {
                    ((RotateObserver)tab2View).onRotationChanged(rotation);
                }
                if (tab3View instanceof RotateObserver) {
                    ((RotateObserver)tab3View).onRotationChanged(rotation);
                }
                break;
            // 180暂不需要处理
            default:
                if (!BarcodeView.sConfig.getCategory().equals("")) { // 具备类别时,才显示
                    pagerContainer.setVisibility(View.VISIBLE);
                }
                if (tab1View instanceof RotateObserver) {
                    ((RotateObserver)tab1View).onRotationChanged(0);
                }
                if (tab2View instanceof RotateObserver) {
                    ((RotateObserver)tab2View).onRotationChanged(0);
                }
                if (tab3View instanceof RotateObserver) {
                    ((RotateObserver)tab3View).onRotationChanged(0);
                }
                break;
        }

    }

    @Override
    public void setCategoryListener(ICategoryChangeListener.ItemChangeListener listener) {
        categoryListener = listener;

    }

    public void setCategoryMode() {

        // The pager container is made visible on every call, but the pager itself is built only
        // once, guarded by pagerAdapter being null.
        pagerContainer.setVisibility(View.VISIBLE);// 需要显示分类栏
        if (pagerAdapter == null) {
            viewPager = (ViewPager)findViewById(ResUtils.getIdResId(getContext(),
                    "barcode_tool_bar_pager"));
            // On Honeycomb and later, the software layer is set directly on the pager container;
            // otherwise the reflective path is tried on the toolbar itself.
            if (APIUtils.hasHoneycomb()) {
                pagerContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                enableHardwareLayer(BarcodeToolBar.this);
            }

            // Keeps up to 10 pages on each side of the current page alive. The page margin is 10dp
            // converted to pixels.
            viewPager.setOffscreenPageLimit(10);
            viewPager.setPageMargin(DensityUtils.dip2px(getContext(), 10.0f));

            viewPager.setOnPageChangeListener(BarcodeToolBar.this);
            pagerAdapter = new ToolsBarIconPagerAdapter(getContext(),
                    BarcodeView.sConfig.getCategoryList());
            viewPager.setAdapter(pagerAdapter);
            // Both listeners receive this toolbar.
            pagerContainer.setOnTouchListener(new PagerTouchListener(this));
            pagerContainer.setOnClickListener(new PagerClickListener(this));
            // Marks page 0 as selected, so the category list must not be empty. The edges are
            // fetched only after the adapter is attached.
            setPagerState(0);
            fetchEdgeEffects();

        }
    }

    @Override
    public void setCurrentItem(ICategoryChangeListener.Category category) {
        if (viewPager != null) {
            // Maps the category value to a page index through the config map. The value must be a
            // key there, because a missing entry unboxes null and throws NullPointerException.
            viewPager.setCurrentItem(((Integer)BarcodeView.sConfig.getmCategoryPosition().get(
                    category.getValue())).intValue());
        }
    }

    public void setIsClick(boolean isClick) {
        // Read by onClick: false makes every tab click a no-op until this is called again with
        // true.
        clickEnabled = isClick;
    }

    public void setToolbarCallback(IScannerViewCallbackClient callback) {
        callbackClient = callback;
    }

}
