/*
 * Shows a screen of order filter categories and reports the chosen options to its caller; each
 * category is a titled grid with one option selected. On creation it lays out the cached filter
 * groups at once and asks the filter manager for newer data, and when that data arrives the grid
 * is rebuilt from scratch. Both paths run the same sequence: populateCategories builds the
 * FilterCategory list and its views, addCategoryViews places them in rows of three, and
 * applySavedCondition reselects the options named in the intent's condition. The FilterCategory
 * list is the shared state read by selectItem, selectDefaults and the confirm listener.
 */
package com.baidu.searchbox.personalcenter.orders.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.personalcenter.orders.data.OrderFilterManager;
import com.baidu.searchbox.personalcenter.orders.data2.OrderFilterData;
import com.baidu.searchbox.personalcenter.orders.data2.OrderFilterGroup;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.ToastUtil;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFilterActivity extends ActionBarBaseActivity implements OrderFilterManager.FilterListener {
    private BdActionBar mActionBar;
    private LinearLayout mRoot;
    private TextView clearButton;
    private TextView confirmButton;
    /**
     * Gap in dp between columns and at the screen edges; computeColumnWidth subtracts one gap per
     * column plus one more.
     */
    private final int itemSpacingDp = 10;
    private final int verticalMarginDp = 15;
    private final int itemHeightDp = 31;
    /**
     * Width in pixels of each option cell, set by computeColumnWidth before any option view is
     * sized.
     */
    private int columnWidth;
    /**
     * Pixels left over from dividing the row width by three, given to the middle column so the
     * three cells fill the row.
     */
    private int columnRemainder;
    /**
     * addCategoryViews breaks rows on the literal 3, which matches this count.
     */
    private final int columnCount = 3;
    /**
     * One entry per filter group, in the order received; it becomes null when populateCategories
     * meets a group without options.
     */
    List<FilterCategory> filterCategories;
    /**
     * Inflated once and placed at the top of the scroll content each time the categories are laid
     * out.
     */
    private View floatView = null;
    private OrderFilterManager orderDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        mRoot = (LinearLayout) inflater.inflate(R.layout.new_order_center_filter_view, null);
        confirmButton = (TextView) mRoot.findViewById(R.id.confirm_item);
        confirmButton.setOnClickListener(new FilterConfirmClickListener(this));
        setContentView(mRoot);
        // Column sizes must be known before addCategoryViews sets option widths.
        computeColumnWidth(this);
        setupActionBar();
        // Inflated before the categories are added, since addCategoryViews puts it first in the
        // scroll root.
        floatView = inflater.inflate(R.layout.new_order_center_float_view, null);
        floatView.findViewById(R.id.change_number_layout).setOnClickListener(new FilterApplyClickListener(this));
        // Returns the cached filter data and starts a request for a newer copy, which arrives in
        // onFilterLoaded.
        OrderFilterData orderFilterData = loadOrderFilterData();
        if (orderFilterData != null) {
            LinearLayout scrollRoot = (LinearLayout) mRoot.findViewById(R.id.scroll_root);
            populateCategories(orderFilterData.getFilterGroups(), this, getLayoutInflater());
            addCategoryViews(this, scrollRoot);
            // Runs after the views exist, because selecting an option restyles its view.
            applySavedCondition();
        }
    }

    /**
     * Starts an account login from this screen with the login source built below and no completion
     * callback.
     */
    final void loginUser() {
        AccountManager2 accountManager = AccountManager2.getInstance(getApplicationContext());
        LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder().
                setLoginSource(new UserxHelper.UserAccountActionItem(
                    UserxHelper.UserAccountAction.LOGIN,
                    "native",
                    "order_center"))
                .build();
        accountManager.login(this, loginIntent, null);
    }

    @Override
    public void onFilterLoaded(OrderFilterData requestFilterCache) {
        // Empty or missing data leaves the current grid, built from the cache, as it is.
        if (requestFilterCache == null || requestFilterCache.getFilterGroups() == null || requestFilterCache.getFilterGroups().size() == 0) {
            return;
        }
        LinearLayout scrollRoot = (LinearLayout) mRoot.findViewById(R.id.scroll_root);
        // Removing every child also detaches floatView, so addCategoryViews can add it again.
        scrollRoot.removeAllViews();
        populateCategories(requestFilterCache.getFilterGroups(), this, getLayoutInflater());
        addCategoryViews(this, scrollRoot);
        applySavedCondition();

    }

    /**
     * A failed request changes nothing, so the grid built from the cached data stays.
     */
    @Override
    public void onFilterError(NetRequest.Status requestStatus) {
    }

    /**
     * Selects the options named in the saved condition from the intent, over the first options
     * that populateCategories selected.
     */
    private void applySavedCondition() {
        // The condition is the JSON built by FilterConfirmClickListener, mapping each group id to
        // a one-element array with the chosen option id, for example {"a":["b"]}.
        String filterConditionExt = getIntent().getStringExtra("com.baidu.searchbox.personalcenter.filters.extra.FILTER_CONDITION");
        // populateCategories drops the categories when the filter data is incomplete
        if (filterCategories == null) {
            return;
        }
        for (FilterCategory categotyItem : filterCategories) {
            if (categotyItem.items != null) {
                try {
                    // The string is parsed again for each category; an empty extra fails here with
                    // a JSONException.
                    JSONObject filterCondition = new JSONObject(filterConditionExt);
                    for (int i = 0; i < categotyItem.items.size(); i++) {
                        OrderFilterGroup.OrderFilterItem filterItem = categotyItem.items.get(i);
                        // A group missing from the condition also throws, sending control to
                        // selectDefaults.
                        JSONArray jsonArray = filterCondition.getJSONArray(categotyItem.category.groupId);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            String categoryOnJson = jsonArray.getString(0);
                            // Only the option whose id equals the first array entry is selected.
                            if (!TextUtils.equals(filterItem.mId, categoryOnJson)) {
                                continue;
                            }
                            // Guards against an option list longer than its view list.
                            if (categotyItem.itemViews.size() > i) {
                                selectItem(categotyItem.itemViews.get(i));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // selectDefaults resets every category to its first option, so a failure in a
                    // later category also undoes matches already applied to earlier ones.
                    selectDefaults();
                }
            }
        }
    }


    private OrderFilterData loadOrderFilterData() {
        orderDataManager = OrderFilterManager.getInstance();
        OrderFilterData orderFilterData = orderDataManager.getFilter();
        // The cached data's version goes with the request, and this activity receives
        // onFilterLoaded or onFilterError.
        orderDataManager.requestFilter(orderFilterData.getVersion(), this);
        return orderFilterData;
    }

    /**
     * Splits the display width, less four 10dp gaps, into three columns. For example, on a 720px
     * display where 10dp is 20px, 720 - 80 = 640, giving 213px per column with a 1px remainder.
     */
    private void computeColumnWidth(Context context) {
        int marginsAndPadding = Utility.dip2px(context, itemSpacingDp) * (columnCount + 1);
        int availableSpace = Utility.getDisplayWidth(context) - marginsAndPadding;
        columnWidth = availableSpace / columnCount;
        columnRemainder = availableSpace % columnCount;
    }

    /**
     * Prints each category's selected option id and name to standard output; the confirm listener
     * calls it only in debug builds.
     */
    final void printFilters() {
        for (FilterCategory filterCategory : filterCategories) {
            System.out.println(filterCategory.selectedItem.mId + ": " + filterCategory.selectedItem.mName);
        }
    }

    /**
     * Shows a text button in the action bar's right zone whose click goes to
     * FilterCancelClickListener, and hides the title view while still setting the title text.
     */
    private void setupActionBar() {
        mActionBar = getBdActionBar();
        mActionBar.setRightTxtZone1Visibility(View.VISIBLE);
        mActionBar.setTitleViewVisibility(false);
        setActionBarTitle(R.string.new_order_center_actionbar_title);
        mActionBar.setRightTxtZone1Text(R.string.new_order_center_actionbar_cancel);
        mActionBar.setRightTxtZone1OnClickListener(new FilterCancelClickListener(this));
    }

    /**
     * Builds the scroll content in this order: floatView, then each category's title row and
     * option rows, a 1px divider between categories but not after the last, and finally the clear
     * button. Nothing is added when filterCategories is null.
     */
    private void addCategoryViews(Context context, LinearLayout scrollRoot) {
        if (filterCategories != null) {
            scrollRoot.addView(floatView);
            for (int i = 0; i < filterCategories.size(); i++) {
                FilterCategory category = filterCategories.get(i);
                LinearLayout categoryView = new LinearLayout(context);
                categoryView.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams categoryViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int verticalMargin = verticalMarginDp;
                verticalMargin = Utility.dip2px(context, verticalMargin);
                categoryViewParams.setMargins(Utility.dip2px(context, 10f), verticalMargin, 0, 0);
                // The title view goes alone in a horizontal row with a 10dp left and 15dp top
                // margin.
                categoryView.addView(category.titleView);
                scrollRoot.addView(categoryView, categoryViewParams);
                LinearLayout items = new LinearLayout(context);
                items.setOrientation(LinearLayout.VERTICAL);
                LinearLayout itemGroup = new LinearLayout(context);
                itemGroup.setOrientation(LinearLayout.HORIZONTAL);
                for (int j = 0; j < category.itemViews.size(); j++) {
                    TextView textView = category.itemViews.get(j);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Indexes 1, 4, 7 and so on are the middle cell of their row. That cell takes
                    // the remainder pixels and 10dp margins on both sides, which form the gaps
                    // between the three cells.
                    if (j % 3 == 1) {
                        textView.setWidth(columnWidth + columnRemainder);
                        params.setMargins(Utility.dip2px(context, 10f), 0, Utility.dip2px(context, 10f), 0);
                    } else {
                        textView.setWidth(columnWidth);
                    }
                    textView.setHeight(Utility.dip2px(context, itemHeightDp));
                    itemGroup.addView(textView, params);
                    // The row is committed after its third cell and a fresh one is started.
                    if (j > 0 && j % 3 == 2) {
                        LinearLayout.LayoutParams itemGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        itemGroupParams.setMargins(Utility.dip2px(context, 10f), Utility.dip2px(context, 15f), 0, 0);
                        items.addView(itemGroup, itemGroupParams);
                        itemGroup = new LinearLayout(context);
                        itemGroup.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }
                // Commits a last partial row. For 5 options the rows hold 0-2 and 3-4, and 5 % 3 =
                // 2 triggers this. With no options no row is added.
                if ((category.itemViews.size() % 3) != 0) {
                    LinearLayout.LayoutParams itemGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemGroupParams.setMargins(Utility.dip2px(context, 10f), Utility.dip2px(context, 15f), 0, 0);
                    items.addView(itemGroup, itemGroupParams);
                }
                scrollRoot.addView(items);
                if (i != (filterCategories.size()-1)) {
                    View maskView = new View(context);
                    maskView.setBackgroundColor(Color.parseColor("#cccccc"));
                    LinearLayout.LayoutParams maskViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    maskViewParams.setMargins(0, Utility.dip2px(context, 15f), 0, 0);
                    scrollRoot.addView(maskView, maskViewParams);
                }
            }
            addClearButton(scrollRoot, context);
        }
    }

    /**
     * Adds a centred button 138dp wide (13.8 times the 10dp spacing) with 55dp above and below;
     * its click goes to FilterResetClickListener.
     */
    private void addClearButton(ViewGroup scrollRoot, Context context) {
        clearButton = new TextView(context);
        clearButton.setText(R.string.new_order_center_clear_text);
        clearButton.setBackgroundResource(R.drawable.new_order_center_item_clear_state);
        clearButton.setWidth(Utility.dip2px(context, itemSpacingDp * 13.8f));
        clearButton.setHeight(Utility.dip2px(context, itemHeightDp));
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        clearButton.setTextColor(Color.parseColor("#666666"));
        clearButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams clearButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = 55;
        clearButtonParams.setMargins(0, Utility.dip2px(context, topMargin), 0, Utility.dip2px(context, topMargin));
        clearButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        scrollRoot.addView(clearButton, clearButtonParams);
        clearButton.setOnClickListener(new FilterResetClickListener(this));
    }

    /**
     * Sets each category's selection to its first option and restyles its first view through
     * selectItem. Categories with no options or no views keep their current state.
     */
    final void selectDefaults() {
        if (filterCategories != null) {
            for (int i = 0; i < filterCategories.size(); i++) {
                FilterCategory filterCategory = filterCategories.get(i);
                if (filterCategory.items != null && filterCategory.items.size() > 0) {
                    filterCategory.selectedItem = filterCategory.items.get(0);
                }
                // selectItem also sets selectedItem from the view's index, so both steps agree
                // while views and options share their order.
                if (filterCategory.itemViews != null && filterCategory.itemViews.size() > 0) {
                    selectItem(filterCategory.itemViews.get(0));
                }
            }
        }
    }

    /**
     * Rebuilds filterCategories from the groups, reusing the list when one exists. For each group
     * it inflates a title and one view per option in option order, so itemViews and items share
     * indexes, and it marks the first option as selected.
     */
    private void populateCategories(List<OrderFilterGroup> filterGroups, Context context, LayoutInflater inflater) {
        if (filterCategories == null) {
            filterCategories = new ArrayList<FilterCategory>();
        } else {
            filterCategories.clear();
        }
        for (int i = 0; i < filterGroups.size(); i++) {
            List<TextView> itemViews;
            itemViews = new ArrayList<TextView>();
            // A null group or option list drops all categories built so far: the field becomes
            // null and the loop stops, so addCategoryViews and applySavedCondition add and select
            // nothing.
            if (filterGroups.get(i) == null || filterGroups.get(i).options == null) {
                filterCategories = null;
                ToastUtil.showToast("订单筛选数据为空...");
                break;
            }
            ViewGroup categoryItem = (ViewGroup) inflater.inflate(R.layout.new_order_center_filter_category, null);
            TextView categoryName = (TextView) categoryItem.findViewById(R.id.left_text);
            categoryName.setText(filterGroups.get(i).groupTitle);
            // Empties the inflated layout; only categoryName is kept, and addCategoryViews places
            // it.
            categoryItem.removeAllViews();
            // Stays null for a group with no options, leaving that category without a selection.
            OrderFilterGroup.OrderFilterItem selectedItem = null;
            for (int j = 0; j < filterGroups.get(i).options.size(); j++) {
                TextView filterItem = (TextView) inflater.inflate(R.layout.new_order_center_filter_item, null);
                if (j == 0) {
                    selectedItem = filterGroups.get(i).options.get(j);
                    filterItem.setBackgroundResource(R.drawable.new_order_center_filter_item_selected);
                    filterItem.setTextColor(Color.parseColor("#0C77E5"));
                }
                TextView filterItemText = ((TextView) filterItem.findViewById(R.id.text));
                filterItemText.setText(filterGroups.get(i).options.get(j).mName);
                // Each option view gets its own listener bound to this activity and to that view.
                filterItem.setOnClickListener(new FilterOptionClickListener(this, filterItem));
                itemViews.add(filterItem);
            }
            FilterCategory category = new FilterCategory(categoryName, itemViews, filterGroups.get(i).options, selectedItem, filterGroups.get(i));
            filterCategories.add(category);
        }
    }

    /**
     * Finds the category that owns the given view by identity and restyles every view in it,
     * marking the matching one selected and the rest normal. It records the option at the same
     * index as selectedItem. Other categories are untouched, and a view found in no category
     * changes nothing.
     */
    final void selectItem(View view) {
        for (int i = 0; i < filterCategories.size(); i++) {
            for (int j = 0; j < filterCategories.get(i).itemViews.size(); j++) {
                if (view == filterCategories.get(i).itemViews.get(j)) {
                    for (int k = 0; k < filterCategories.get(i).itemViews.size(); k++) {
                        if (view != filterCategories.get(i).itemViews.get(k)) {
                            filterCategories.get(i).itemViews.get(k).setBackgroundResource(R.drawable.new_order_center_filter_item_normal);
                            filterCategories.get(i).itemViews.get(k).setTextColor(Color.parseColor("#666666"));
                        } else {
                            filterCategories.get(i).selectedItem = filterCategories.get(i).items.get(k);
                            filterCategories.get(i).itemViews.get(k).setBackgroundResource(R.drawable.new_order_center_filter_item_selected);
                            filterCategories.get(i).itemViews.get(k).setTextColor(Color.parseColor("#0C77E5"));
                        }
                    }
                    // Stops at the first category that owns the view.
                    return;
                }
            }
        }
    }

    /**
     * Per-group state: itemViews and items are parallel lists with the same indexes, selectedItem
     * is the option currently chosen, and the groupId of category keys the saved condition.
     */
    class FilterCategory {
        public List<TextView> itemViews;
        public TextView titleView;
        public List<OrderFilterGroup.OrderFilterItem> items;
        public OrderFilterGroup.OrderFilterItem selectedItem;
        public OrderFilterGroup category;

        public FilterCategory(TextView titleView, List<TextView> itemViews, List<OrderFilterGroup.OrderFilterItem> items, OrderFilterGroup.OrderFilterItem selectedItem, OrderFilterGroup category) {
            this.titleView = titleView;
            this.itemViews = itemViews;
            this.items = items;
            this.selectedItem = selectedItem;
            this.category = category;
        }
    }
}
