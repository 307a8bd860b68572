/*
 * Lets the user pick gender, age and constellation options, a city and a nearby switch, and
 * returns them as a FilterData. start opens it for result with request code 1 and passes the
 * current FilterData under "data"; initView reads that back to fill the city label and each grid's
 * selected indexes. Each grid is backed by an OptionAdapter whose selectedIndexes set holds the
 * selection state. A city chosen elsewhere comes back through onActivityResult. buildResultIntent
 * turns the three sets into value strings via convertToValues and packs them, their indexes, the
 * switch state and the city into the result Intent.
 */
package com.baidu.searchbox.sociality;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.data.FilterData;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.NoScrollGridView;

import java.util.HashSet;
import java.util.Iterator;

public class FilterActivity extends ActionBarBaseActivity {
    private BdActionBar mTitleBar;
    private NoScrollGridView genderGrid;
    OptionAdapter genderAdapter;
    private NoScrollGridView ageGrid;
    OptionAdapter ageAdapter;
    private NoScrollGridView constellationGrid;
    OptionAdapter constellationAdapter;
    CheckBox nearbySwitch;

    private TextView cityView;
    private View cityLayout;
    private String cityName = null;
    private String mCityCode = null;
    /**
     * Loaded from preferences in initView and used only to preset the switch.
     */
    private boolean useLocation = false;

    public static void start(Activity activity, FilterData filterData) {
        Intent intent = new Intent(activity, FilterActivity.class);
        intent.putExtra("data", filterData);
        // Request code 1 lets the caller recognise this screen's result.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sociality_filter);
        initActionBar();
        initView();
    }

    private void initView() {
        genderGrid = (NoScrollGridView) findViewById(R.id.gender);
        // Gender is built with multiSelect false; age and constellation use the two-argument
        // constructor, which passes true.
        genderAdapter = new OptionAdapter(FilterData.FilterType.gender,
                getResources().getStringArray(R.array.sociality_gender), false);
        genderGrid.setAdapter(genderAdapter);
        ageGrid = (NoScrollGridView) findViewById(R.id.age);
        ageAdapter = new OptionAdapter(FilterData.FilterType.age, getResources().getStringArray(R.array.sociality_age));
        ageGrid.setAdapter(ageAdapter);
        constellationGrid = (NoScrollGridView) findViewById(R.id.constellation);
        constellationAdapter = new OptionAdapter(FilterData.FilterType.contell, getResources().getStringArray(R.array.sociality_constellation));
        constellationGrid.setAdapter(constellationAdapter);
        nearbySwitch = (CheckBox) findViewById(R.id.nearby_switch);
        // The preference file and the key share one name; with no saved value the switch starts
        // unchecked.
        SharedPreferences preferences = getSharedPreferences("interesting_people_use_loc", 0);
        useLocation = preferences.getBoolean("interesting_people_use_loc", false);
        nearbySwitch.setChecked(useLocation);
        cityView = (TextView) findViewById(R.id.city);
        cityLayout = findViewById(R.id.city_chooose_layout);
        // Taps on the city row and switch toggles are handled by separate listener classes that
        // keep this activity.
        cityLayout.setOnClickListener(new FilterCityClickListener(this));

        nearbySwitch.setOnCheckedChangeListener(new FilterGpsCheckListener(this));

        // Requires a FilterData under "data", as start puts it; without one, the next line throws
        // NullPointerException.
        FilterData filter = (FilterData) getIntent().getSerializableExtra("data");
        cityName = filter.cityName;
        mCityCode = filter.cityCode;
        // An empty or null name shows the select prompt in the choose colour instead of a city.
        if (!TextUtils.isEmpty(cityName)) {
            cityView.setText(cityName);
            cityView.setTextColor(getResources().getColor(R.color.sociality_filter_text_color));
        } else {
            cityView.setText(R.string.sociality_select);
            cityView.setTextColor(getResources().getColor(R.color.sociality_filter_city_choose));
        }

        // The sets are cleared, then refilled from the incoming index arrays, each of which must
        // be non-null; getView reads these sets when the grid cells are drawn.
        ageAdapter.selectedIndexes.clear();
        genderAdapter.selectedIndexes.clear();
        constellationAdapter.selectedIndexes.clear();
        for (int i = 0; i < filter.ageIndexes.length; i++) {
            ageAdapter.selectedIndexes.add(filter.ageIndexes[i]);
        }
        for (int i = 0; i < filter.genderIndexes.length; i++) {
            genderAdapter.selectedIndexes.add(filter.genderIndexes[i]);
        }
        for (int i = 0; i < filter.constellationIndexes.length; i++) {
            constellationAdapter.selectedIndexes.add(filter.constellationIndexes[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1002 is read; any other result leaves the
        // city unchanged.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            StringBuilder sb = new StringBuilder();
            String cityFirst = data.getStringExtra("city_name_first");
            String citySecond = data.getStringExtra("city_name_second");
            // Joins the two name parts with a space only when both are present: "A" and "B" give
            // "A B", only "B" gives "B", and neither gives an empty name, which shows the prompt.
            if (!TextUtils.isEmpty(cityFirst)) {
                sb.append(cityFirst);
            }
            if (!TextUtils.isEmpty(cityFirst) && !TextUtils.isEmpty(citySecond)) {
                sb.append(" ");
            }
            if (!TextUtils.isEmpty(citySecond)) {
                sb.append(citySecond);
            }
            cityName = sb.toString();
            // The code is replaced even when the extra is missing, which sets it to null.
            mCityCode = data.getStringExtra("city_code");
            if (!TextUtils.isEmpty(cityName)) {
                cityView.setText(cityName);
                cityView.setTextColor(getResources().getColor(R.color.sociality_filter_text_color));
            } else {
                cityView.setText(R.string.sociality_select);
                cityView.setTextColor(getResources().getColor(R.color.sociality_filter_city_choose));
            }
        }
    }

    private void initActionBar() {
        mTitleBar = getBdActionBar();
        setActionBarTitle(R.string.sociality_fliter);
        // Left title comes from a cancel string; the right text zone shows the positive-button
        // string, and FilterConfirmClickListener handles taps on it.
        mTitleBar.setLeftTitle(this.getResources().getString(R.string.http_authentication_cancel));
        mTitleBar.setLeftZoneImageSrc(0);
        mTitleBar.setRightTxtZone1Clickable(true);
        mTitleBar.setRightTxtZone1Visibility(View.VISIBLE);
        mTitleBar.setRightTxtZone1Text(R.string.dialog_positive_button_text);
        mTitleBar.setRightTxtZone1TextColor(this.getResources().getColor(R.color.sociality_filter_item_checked));
        mTitleBar.setRightTxtZone1OnClickListener(new FilterConfirmClickListener(this));
    }

    /**
     * Shows one option string per grid cell and keeps the selected positions in selectedIndexes, a
     * set, so each position appears at most once; filterType tells convertToValues which value
     * table to use.
     */
    public class OptionAdapter extends BaseAdapter {
        public String[] options;
        public HashSet<Integer> selectedIndexes = new HashSet<Integer>();
        boolean multiSelect = false;
        public FilterData.FilterType filterType;

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        public OptionAdapter(FilterData.FilterType filterType, String[] options) {
            this(filterType, options, true);
        }

        public OptionAdapter(FilterData.FilterType filterType, String[] options, boolean multiSelect) {
            this.options = options;
            this.filterType = filterType;
            this.multiSelect = multiSelect;
        }

        @Override
        public int getCount() {
            // A null options array gives an empty grid.
            return options != null ? options.length : 0;
        }

        public String getOption(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses convertView when one is given; the cast below requires the item layout's root
            // to be a FilterItemView.
            if (convertView == null) {
                view = View.inflate(FilterActivity.this, R.layout.sociality_grid_item, null);
            } else {
                view = convertView;
            }
            FilterItemView filterItem = (FilterItemView) view;
            filterItem.setText(getOption(position));

            // Checked state comes only from the set, so a recycled cell is reset whatever it
            // showed before.
            if (selectedIndexes.contains(position)) {
                filterItem.setChecked(true);
            } else {
                filterItem.setChecked(false);
            }
            // The listener is rebuilt on each bind with this adapter, position and cell, so it
            // acts on the cell's current position.
            filterItem.setOnClickListener(new FilterOptionClickListener(this, position, filterItem));
            return view;
        }
    }

    /**
     * Builds the result from the current selections: value strings from convertToValues, plus the
     * raw indexes so initView can restore them on the next opening.
     */
    final Intent buildResultIntent() {
        Intent intent = new Intent();
        String[] age = convertToValues(ageAdapter.filterType, ageAdapter.selectedIndexes);
        String[] gender = convertToValues(genderAdapter.filterType, genderAdapter.selectedIndexes);
        String[] constellation = convertToValues(constellationAdapter.filterType, constellationAdapter.selectedIndexes);
        FilterData data = new FilterData(gender, age, constellation);
        // Each array is sized to its set before toArray, so the set's elements fill it exactly, in
        // the set's iteration order rather than ascending order.
        data.ageIndexes = new Integer[ageAdapter.selectedIndexes.size()];
        data.genderIndexes = new Integer[genderAdapter.selectedIndexes.size()];
        data.constellationIndexes = new Integer[constellationAdapter.selectedIndexes.size()];
        ageAdapter.selectedIndexes.toArray(data.ageIndexes);
        genderAdapter.selectedIndexes.toArray(data.genderIndexes);
        constellationAdapter.selectedIndexes.toArray(data.constellationIndexes);
        // hasFilter mirrors the nearby switch.
        data.hasFilter = nearbySwitch.isChecked();
        // City fields are copied only when non-empty; otherwise they stay as FilterData's
        // constructor left them.
        if (!TextUtils.isEmpty(mCityCode)) {
            data.cityCode = mCityCode;
        }
        if (!TextUtils.isEmpty(cityName)) {
            data.cityName = cityName;
        }
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * Maps each selected index to the type string of the matching enum constant for the given
     * filter type. The array is sized to the set, so an index with no case leaves a null slot at
     * the end. For gender {0, 2}, the result holds Gender.all.type and Gender.femal.type in the
     * set's iteration order.
     */
    public String[] convertToValues(FilterData.FilterType filterType, HashSet<Integer> selectedIndexes) {
        String[] filters = new String[selectedIndexes.size()];

        int index = 0;
        Iterator<Integer> iterator = selectedIndexes.iterator();
        // Case numbers are grid positions, so they must stay aligned with the option arrays given
        // to the adapters in initView.
        switch (filterType) {
            case gender:
                while (iterator.hasNext()) {
                    int selectIndex = iterator.next();
                    switch (selectIndex) {
                        case 0:
                            filters[index++] = FilterData.Gender.all.type;
                            break;
                        case 1:
                            filters[index++] = FilterData.Gender.male.type;
                            break;
                        case 2:
                            filters[index++] = FilterData.Gender.femal.type;
                            break;
                    }
                }
                break;
            // Positions 0 to 5 map to ageAll and five further Age constants; any other position
            // has no case.
            case age:
                while (iterator.hasNext()) {

                    int selectIndex = iterator.next();
                    switch (selectIndex) {
                        case 0:
                            filters[index++] = FilterData.Age.ageAll.type;
                            break;
                        case 1:
                            filters[index++] = FilterData.Age.ageBelow20.type;
                            break;
                        case 2:
                            filters[index++] = FilterData.Age.age20To30.type;
                            break;
                        case 3:
                            filters[index++] = FilterData.Age.age30To40.type;
                            break;
                        case 4:
                            filters[index++] = FilterData.Age.age40To50.type;
                            break;
                        case 5:
                            filters[index++] = FilterData.Age.ageAbove50.type;
                            break;
                    }
                }
                break;
            // Positions 0 to 11 map to all and eleven further Constell constants; 12 or more has
            // no case.
            case contell:
                while (iterator.hasNext()) {
                    int selectIndex = iterator.next();
                    switch (selectIndex) {
                        case 0:
                            filters[index++] = FilterData.Constell.all.type;
                            break;
                        case 1:
                            filters[index++] = FilterData.Constell.baiyang.type;
                            break;
                        case 2:
                            filters[index++] = FilterData.Constell.jinniu.type;
                            break;
                        case 3:
                            filters[index++] = FilterData.Constell.shuangzi.type;
                            break;
                        case 4:
                            filters[index++] = FilterData.Constell.juxie.type;
                            break;
                        case 5:
                            filters[index++] = FilterData.Constell.shizi.type;
                            break;
                        case 6:
                            filters[index++] = FilterData.Constell.chunv.type;
                            break;
                        case 7:
                            filters[index++] = FilterData.Constell.tianping.type;
                            break;
                        case 8:
                            filters[index++] = FilterData.Constell.tianxie.type;
                            break;
                        case 9:
                            filters[index++] = FilterData.Constell.sheshou.type;
                            break;
                        case 10:
                            filters[index++] = FilterData.Constell.mojie.type;
                            break;
                        case 11:
                            filters[index++] = FilterData.Constell.shuiping.type;
                            break;
                    }
                }
                break;
        }
        return filters;
    }

}
