/*
 * City picker screen with a title, a search box, a header holding the located city, a last-visit
 * grid and a hot-city grid, and a sectioned list with a letter index bar. onCreateView creates the
 * presenter and subscribes contentListener to its model. onStart then calls initData, which starts
 * a location lookup and a fresh city list request. Results come back through contentListener into
 * handleEvent: source 101, sent by updateLocatedCity, updates the located-city row, and source 102
 * rebuilds the sections and grids from the model. Every selection path ends in selectCity, which
 * stores the city and asks CityActivity to go back.
 */
package com.baidu.bainuosdk.local.city;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.CityActivity;
import com.baidu.bainuosdk.local.app.Observable2;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.kuang.MyLocationManager;
import com.baidu.bainuosdk.local.util.DialogUtil;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.res.ResourceIds.IntegerIds;
import com.baidu.res.ResourceIds.LayoutIds;
import com.baidu.res.ResourceIds.StringIds;
import com.baidu.res.ResourceIds.ViewIds;
import com.baidu.pulltorefresh.local.library.PullToRefreshPinListView;

import org.json.JSONObject;

/**
 * 城市选择页
 */
public class CitySelectFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Locating status row; its tag is 1 after a failed or unavailable location, which
     * LocateRetryClickListener requires before retrying, and 0 while a lookup runs or after it
     * succeeds.
     */
    LinearLayout locatingLayout;
    private TextView locatedCityText;
    private LinearLayout lastVisitLayout;
    private LinearLayout headerLayout;
    /**
     * Header block that SearchTextWatcher hides while the search box holds text.
     */
    LinearLayout searchHiddenLayout;
    private CityGridView hotCityGrid;
    private CityGridView lastVisitGrid;
    /**
     * Presenter created in onCreateView; CityDataCallback and CityItemClickListener reach the city
     * data through it.
     */
    CityListModel.CityListPresenter cityModel;

    private TextView titleView;
    EditText mEditText;

    PullToRefreshPinListView pullToRefreshList;
    CitySectionedAdapter adapter;
    /**
     * Model obtained from the presenter; handleEvent reads selectedCity, the section lists and
     * both grid lists from it.
     */
    CityListModel cityData;

    private BaiNuoLetterView letterView;
    /**
     * Kept by ListScrollListener between scroll calls, so the pinned header view is reused while
     * the section key stays the same.
     */
    View stickyHeaderView;
    int lastSectionKey = 0;
    /**
     * Last section that getSectionView laid out, used to skip repeated layout.
     */
    private int lastHeaderSection = 0;
    /**
     * Shared with the adapter and locked by SearchTextWatcher while it filters and sorts;
     * LetterChangeListener reads letter positions from it.
     */
    CitySectionedAdapter.Sections sections = new CitySectionedAdapter.Sections();
    /**
     * Read from the arguments in onStart and copied into the back button's bundle.
     */
    boolean switchCity;
    
    /**
     * Location callback, reused by initData and by retry taps on the locating row.
     */
    MyLocationManager.LocationCallback loadStateListener = new LocateStateListener(this);

    private Observable2.Observer2 contentListener = new ContentChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 初始化数据
        cityModel = new CityListModel.CityListPresenter(Uri.EMPTY);
        cityData = cityModel.getModel();
        // Every model event first ends the refresh animation, then goes to handleEvent.
        cityData.addListener(contentListener);

        return createLayout(inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle data = getArguments();
        if (data != null) {
            // onStart runs each time the fragment becomes visible, so the flag is re-read and
            // initData reruns the location lookup and list request on each start.
            switchCity = data.getBoolean("KEY_SWITCH_CITY", false);
        }
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accessor != null) {
            accessor.cancelRequests(getContext(), true);
        }
        DialogUtil.dismissCurrent();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected View createLayout(LayoutInflater inflater) {
        LinearLayout layout = (LinearLayout) AppUtils.inflateWith(LayoutIds.cityselect_main, inflater);
        titleView = (TextView) layout.findViewById(ViewIds.dh_title);
        // The title's maximum width in ems comes from a different integer resource depending on
        // the entrance.
        if (AppUtils.isXiaoduEntrance()) {
            titleView.setMaxEms(AppUtils.getResources().getInteger(IntegerIds.title_num));
        } else {
            titleView.setMaxEms(AppUtils.getResources().getInteger(IntegerIds.title_num_max));
        }
        TextView leftBack = (TextView) layout.findViewById(ViewIds.left_btn);
        leftBack.setOnClickListener(new LeftButtonClickListener(this));

        letterView = new BaiNuoLetterView(getActivity());
        // -1 is MATCH_PARENT, so the letter view fills the layout in both directions.
        layout.addView(letterView, new LinearLayout.LayoutParams(-1, -1));
        View leftView = AppUtils.inflateWith(LayoutIds.cityselect_select_city_left, inflater);
        letterView.setLeftView(leftView);

        pullToRefreshList = (PullToRefreshPinListView) layout.findViewById(ViewIds.mListView);
        mEditText = (EditText) layout.findViewById(ViewIds.search_edit);
        mEditText.addTextChangedListener(searchWatcher);

        headerLayout = (LinearLayout) AppUtils.inflateWith(LayoutIds.cityselect_areas_header, inflater);
        locatingLayout = (LinearLayout) headerLayout.findViewById(ViewIds.located_progess);
        locatedCityText = (TextView) headerLayout.findViewById(ViewIds.city_loc_txt);
        locatedCityText.setOnClickListener(this);
        lastVisitLayout = (LinearLayout) headerLayout.findViewById(ViewIds.city_last_visit_layout);
        searchHiddenLayout = (LinearLayout) headerLayout.findViewById(ViewIds.city_head_layout);
        final String cityName = AppUtils.getCityName();
        // With a current city name, the title reads as the tip text plus that name; without one it
        // falls back to the plain title.
        if (!TextUtils.isEmpty(cityName)) {
            String name = AppUtils.getString(StringIds.city_current_tip);
            titleView.setText(name + cityName);
        } else {
            String name = AppUtils.getString(StringIds.city_title);
            titleView.setText(name);
        }

        lastVisitGrid = (CityGridView) headerLayout.findViewById(ViewIds.city_last_grid);
        hotCityGrid = (CityGridView) headerLayout.findViewById(ViewIds.city_hot_grid);
        // cityData is set in onCreateView before createLayout runs. The hot-city grid is filled
        // from recentCities and the last-visit grid from favoriteCities; handleEvent refills both
        // on event 102.
        if (cityData != null) {
            hotCityGrid.setCities(cityData.recentCities);
            hotCityGrid.setOnItemClickListener(new HotCityClickListener(this));

            lastVisitGrid.setCities(cityData.favoriteCities);
            lastVisitGrid.setOnItemClickListener(new LastVisitCityClickListener(this));
        }
        initListView();
        letterView.setOnLetterChangeListener(new LetterChangeListener(this));

        return layout;
    }


    /**
     * Puts the header above the sectioned adapter and wires the refresh, scroll and item-click
     * listeners. With no network connection it offers a dialog that opens system settings, ignores
     * any exception from showing it, and marks the locating row as failed with tag 1 so a tap can
     * retry.
     */
    public void initListView() {
        PinHeadListView listView = (PinHeadListView) pullToRefreshList.getRefreshableView();
        listView.addHeaderView(headerLayout);

        adapter = new CitySectionedAdapter(sections);
        listView.setAdapter(adapter);
        pullToRefreshList.setOnRefreshListener(new RefreshListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new CityItemClickListener(this));

        if (!NetworkLocationUtil.isNetworkConnected(getActivity())) {
            if (getActivity() != null) {
                try {
                    DialogUtil.showDialog(getActivity(), AppUtils.getString(StringIds.city_open_net),
                            AppUtils.getString(StringIds.city_open_content),
                            AppUtils.getString(StringIds.city_open_confirm),
                            new OpenSettingsClickListener(this),
                            AppUtils.getString(StringIds.city_open_cancel), null);
                } catch (Exception e) {
                }
            }
            TextView statusText = (TextView) locatingLayout.findViewById(ViewIds.cityselect_loading_view);
            statusText.setText(StringIds.city_loc_fail);
            locatingLayout.setTag(1);
        }
        locatingLayout.setOnClickListener(new LocateRetryClickListener(this));
    }

    /**
     * Looks up the app's location city code in CityRepository and keeps the found city as
     * selectedCity only when a city was found and the caller reports success; otherwise
     * selectedCity becomes null. An exception is logged and leaves selectedCity unchanged. It then
     * sends a status message with source 101 straight to contentListener, so handleEvent shows
     * either the city or the failure text.
     */
    final void updateLocatedCity(final boolean isFindLocationCity) {
        try {
            City city = CityRepository.findCityByCode(AppUtils.getAppContext(), AppUtils.getLocationCityCode());
            if (city != null && isFindLocationCity) {
                cityData.selectedCity = city;
            } else {
                cityData.selectedCity = null;
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        CityListModel.CityStatusMessage msg = new CityListModel.CityStatusMessage(System.currentTimeMillis(),
                101, null);
        contentListener.onEvent(msg);
    }

    /**
     * Starts a location lookup reported to loadStateListener, then cancels any pending list
     * request and replaces it with a new one whose result goes to CityDataCallback. Called from
     * onStart and on pull-down refresh.
     */
    public void initData() {
        MyLocationManager.getCurrentLocation("CitySelect", loadStateListener);
        if (accessor != null) {
            accessor.cancelRequests(AppUtils.getContext(), true);
        }
        accessor = new CityListRequest(getContext());
        accessor.addCommonParams();
        accessor.get(new CityDataCallback(this));
    }

    private CityListRequest accessor;

    Handler handler = new CityMessageHandler(this);


    /**
     * Gets the pinned header for a section from the adapter, passing convertView for reuse. Layout
     * is redone unless the same section is requested again with a reused view; for example,
     * scrolling within section 3 with the cached view skips it.
     */
    final View getSectionView(int section, View convertView) {
        boolean needLayout = !(section == lastHeaderSection && convertView != null);

        View headerView = adapter.getSectionView(section, convertView, (ViewGroup) pullToRefreshList.getRefreshableView());

        if (needLayout) {
            layoutHeaderView(headerView);
            lastHeaderSection = section;
        }
        return headerView;
    }


    /**
     * Measures and lays out the header by hand at origin 0,0. The width is exactly the list's
     * measured width; the height is the layout params height when that is positive, otherwise
     * unspecified so the content decides. A view with no pending layout request is left as it is.
     */
    final void layoutHeaderView(View v) {
        if (!v.isLayoutRequested()) {
            return;
        }

        PinHeadListView listView = (PinHeadListView) pullToRefreshList.getRefreshableView();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        int heightSpec;
        if (params != null && params.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }


    /**
     * Source 101 shows the located city's name, or the failure text with tag 1 when selectedCity
     * or its name is empty. Source 102 gives the section titles to the letter bar, rebuilds the
     * section tree, refreshes both grids, and hides the last-visit block when favoriteCities is
     * empty. Null events and other sources are ignored.
     */
    public void handleEvent(Observable2.Event2 event) {
        if (event != null && event.getSource() == 101) {
            if (cityData.selectedCity == null || TextUtils.isEmpty(cityData.selectedCity.cityName)) {
                TextView statusText = (TextView) locatingLayout.findViewById(ViewIds.cityselect_loading_view);
                statusText.setText(StringIds.city_loc_fail);
                locatingLayout.setVisibility(View.VISIBLE);
                locatingLayout.setTag(1);
            } else {
                locatingLayout.setVisibility(View.GONE);
                locatedCityText.setText(cityData.selectedCity.cityName);
            }
        } else if (event != null && event.getSource() == 102) {
            letterView.getSlideBar().setLetters(cityData.sectionTitles);
            adapter.getSections().resetTree(cityData.sectionItems, cityData.sectionTitles);
            adapter.notifyDataSetChanged();
            lastVisitGrid.setCities(cityData.favoriteCities);
            hotCityGrid.setCities(cityData.recentCities);
            if (cityData.favoriteCities.size() == 0) {
                lastVisitLayout.setVisibility(View.GONE);
            } else {
                lastVisitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves the city. When no located city name exists or it differs from the chosen name, it also
     * stores JSON with cityname, cityid and citycode as the selected-city info; otherwise that
     * info is set to an empty string. It then hides the keyboard and calls handleBack(true). A
     * null city or a missing activity does nothing, and a host that is not a CityActivity fails
     * the cast inside the try, so handleBack is never called.
     */
    final void selectCity(City city) {
        FragmentActivity activity = getActivity();
        if (city != null && activity != null) {
            CityPrefs.getInstance(activity).saveSelectedCity(city, getActivity());
            String locatedCityName = AppUtils.getLocationCityName();
            if (TextUtils.isEmpty(locatedCityName) || !locatedCityName.equals(city.cityName)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cityname", city.cityName);
                    jsonObject.put("cityid", city.cityId);
                    jsonObject.put("citycode", city.cityCode);

                    CityPrefs.getInstance(activity).setSelectedCityInfo(jsonObject.toString());
                    Logger.debug("CitySelectFragment", "492," + jsonObject.toString());
                } catch (Exception e) {
                }
            } else {
                Logger.debug("CitySelectFragment", "482");
                CityPrefs.getInstance(activity).setSelectedCityInfo("");
            }
            hideInputMethod();
            try {
                CityActivity cityActivity = ((CityActivity) activity);
                if (cityActivity != null) {
                    cityActivity.handleBack(true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Before selecting the located city, its short name, name and pinyin are refreshed from
        // the repository by city code; if the code is not found, nothing is selected.
        if (v.getId() == ViewIds.city_loc_txt && getActivity() != null) {
            if (cityData.selectedCity == null) return;
            City city = CityRepository.findCityByCode(getActivity(),cityData.selectedCity.cityCode);
            if (city != null) {
                cityData.selectedCity.shortName = city.shortName;
                cityData.selectedCity.cityName = city.cityName;
                cityData.selectedCity.pinyin = city.pinyin;
                selectCity(cityData.selectedCity);
            }
        }
    }

    /**
     * Hiding is posted to the edit text's message queue, so it runs after the current UI work.
     */
    void hideInputMethod() {
        if (mEditText != null) {
            mEditText.post(new HideKeyboardTask(this));
        }
    }

}
