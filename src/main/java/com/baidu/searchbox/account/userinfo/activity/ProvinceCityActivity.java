/*
 * Shows a list of provinces and cities for picking a home region, optionally headed by a location
 * row that detects the current city. Intent extras decide whether location is shown, which region
 * keys are passed, the task type, and whether an "all" entry is built. Every resume reloads the
 * list on a background task, and showCityList or onCityLoadFailed post their work back to the UI
 * thread; only the first resume starts a location request. Item clicks go to
 * ProvinceCityItemClickListener, and saveCity sends the chosen city to the account service while a
 * loading view is shown.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.ProvinceCityManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityActivity extends BoxAccountBaseActivity {

    /**
     * Keeps the automatic location request to the first resume, while list loading repeats on
     * every resume.
     */
    private boolean firstResume = true;

    /**
     * Read from extra is_need_loc (default true); when false the header has no location row and
     * locate returns at once.
     */
    private boolean needLocation;
    /**
     * When true, init builds allChoiceItem, an "all" entry marked as a city so its row shows no
     * arrow.
     */
    boolean needNoChoice = false;
    String[] cityKeys;

    private ListView mListView;
    List<ProvinceCityManager.RegionInfo> cityList;
    ProvinceCityAdapter adapter;
    private LayoutInflater inflater;
    private View headerView;
    private View locZones;
    TextView locCityInfo;
    ImageView locImg;
    ProvinceCityManager.ProvinceInfo cityLoader;
    /**
     * Blocks overlapping location requests: locate sets it before sending a request and returns
     * early while it is true.
     */
    boolean locating;
    TextView locProvinceName;

    private BoxAccountManager mAccountManager;

    static final boolean DEBUG = SearchBoxApp.DEBUG;

    ProvinceCityManager.RegionInfo allChoiceItem;

    /**
     * Read from extra task_type (default 0); on an OK result for request 1001, type 0 passes on
     * only the result code, and type 1 also returns an intent with city data.
     */
    public int mType = 0;

    private RelativeLayout mRootView;

    /**
     * Added to the returned intent only when mType is 1; cityCode is used only if the returning
     * intent has no city_code of its own.
     */
    String cityCode;
    String cityNameFirst;

    @Override
    protected RelativeLayout getRootView() {
        // Stays null until init runs from onCreate.
        return mRootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_city_layout);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // With no extras the page shows location, builds no "all" entry and uses type 0.
        needLocation = intent.getBooleanExtra("is_need_loc", true);
        cityKeys = intent.getStringArrayExtra("key_citys_key_param");
        mType = intent.getIntExtra("task_type", 0);
        needNoChoice = intent.getBooleanExtra("is_need_no_choice", false);
        // Must run after the extras are read, because init checks needNoChoice and initHeaderView
        // checks needLocation.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a page opened for a result.
        loadData();
        if (firstResume) {
            // Passing true makes locate send location code 17 instead of 1.
            locate(true);
            firstResume = false;
        }
    }

    private void init() {
        mAccountManager = AccountManager2.getInstance(getApplicationContext());

        initActionBar();

        mRootView = (RelativeLayout) findViewById(R.id.root);
        mListView = (ListView) findViewById(R.id.province_city_list);
        mListView.setDividerHeight(1);
        initHeaderView();
        // The header is added before setAdapter, which older Android versions require for list
        // headers; it also shifts every item position by one.
        mListView.addHeaderView(headerView);
        cityList = new ArrayList<ProvinceCityManager.RegionInfo>();
        if (needNoChoice) {
            allChoiceItem = new ProvinceCityManager.RegionInfo();
            allChoiceItem.isCity = true;
            // Marked as a city so the adapter hides its arrow, like a final choice.
            allChoiceItem.mName = getResources().getString(R.string.province_city_all_choice);
        }
        adapter = new ProvinceCityAdapter(getApplicationContext(), cityList);
        mListView.setAdapter(adapter);
        // Positions given to this listener count the header row as position 0.
        mListView.setOnItemClickListener(new ProvinceCityItemClickListener(this));
    }

    private void initHeaderView() {
        View cityItem = inflater.inflate(R.layout.province_city_sub_item_layout, null);
        // With location on, the header is a vertical container with the location row above the
        // sub-item row; otherwise it is only the sub-item row.
        if (needLocation) {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            View locItem = inflater.inflate(R.layout.province_city_loc_item_layout, null);
            locZones = locItem.findViewById(R.id.loc_city_zones);
            locCityInfo = (TextView) locItem.findViewById(R.id.loc_city_info);
            locImg = (ImageView) locItem.findViewById(R.id.loc_img);
            locProvinceName = (TextView) locItem.findViewById(R.id.province_city_name);
            container.addView(locItem);
            container.addView(cityItem);

            headerView = container;

        } else {
            headerView = cityItem;
        }
        // locZones is only found when needLocation is true, so without location no click listener
        // is set.
        if (locZones != null) {
            locZones.setOnClickListener(new ProvinceCityLocateClickListener(this));
        }

    }

    /**
     * A logged-out user gets a toast and the page closes without saving; otherwise a loading view
     * appears and a UserDetail that has only its city set is sent.
     */
    final void saveCity(String city, String type) {
        if (!mAccountManager.isLogin()) {
            Toast.makeText(getApplicationContext(), R.string.user_info_save_no_login,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoadingView(R.string.province_city_save_loading);
        String uid = mAccountManager.getSession("BoxAccount_uid");

        UserDetail profile = new UserDetail();
        profile.setCity(city);

        // The save callback gets the uid and type; the type also picks which statistics event is
        // logged.
        AccountUserInfoManager.modifyUserInfo(4096, profile,
                new ProvinceCitySaveCallback(this, uid, type), true);
        if (type == "0") {
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018315");
        } else {
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018317");
        }

    }

    private void initActionBar() {
        setActionBarTitle(R.string.province_city_title);
    }

    private void loadData() {
        // Loads on a TaskScheduler thread; showCityList and onCityLoadFailed both post to the UI
        // thread, so they may be called from this task.
        TaskScheduler.execute(new ProvinceCityLoadCitiesRunnable(this), "province_city_loadData");
    }

    final void showCityList(List<ProvinceCityManager.RegionInfo> list) {
        // Posted because the adapter's data must change on the main thread.
        Utility.runOnUiThread(new ProvinceCitySetDataRunnable(this, list));
    }

    final void onCityLoadFailed() {
        Utility.runOnUiThread(new ProvinceCityLocationRunnable(this));

    }

    /**
     * Adapter over RegionInfo rows that reuses views through ViewHolder tags; city rows hide the
     * arrow, and other regions show it to mark that they have more levels below.
     */
    public class ProvinceCityAdapter extends BaseAdapter {
        private List<ProvinceCityManager.RegionInfo> cityList;

        private LayoutInflater mInflater;

        private Context mContext;

        public ProvinceCityAdapter(Context context, List<ProvinceCityManager.RegionInfo> list) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            cityList = list;
        }

        public void setData(List<ProvinceCityManager.RegionInfo> data) {
            // Only swaps the reference; the list redraws only after notifyDataSetChanged is
            // called.
            cityList = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the view shows no rows instead of failing.
            return cityList != null ? cityList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                // Inflating against the parent without attaching keeps the row's layout params;
                // the holder is stored as the tag so reused rows skip findViewById.
                convertView = mInflater.inflate(R.layout.province_city_item_layout, parent, false);

                holder = new ViewHolder();
                holder.cityName = (TextView) convertView.findViewById(R.id.province_city_name);
                holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProvinceCityManager.RegionInfo item = cityList.get(position);

            if (item != null) {
                holder.cityName.setText(item.mName);

                if (item.isCity) {
                    holder.arrow.setVisibility(View.GONE);
                } else {
                    holder.arrow.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }
    }

    class ViewHolder {
        public TextView cityName;
        public ImageView arrow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1001) {
            // For type 0 only an OK result is passed on, with no intent; a cancelled result leaves
            // this page open.
            if (mType == 0) {
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    finish();
                }
            } else if (mType == 1) {
                if (resultCode == RESULT_OK) {
                    // A city_code returned by the other page is kept; cityCode only fills a
                    // missing one, while city_name_first is always set from this page.
                    if (TextUtils.isEmpty(intent.getStringExtra("city_code"))) {
                        intent.putExtra("city_code", cityCode);
                    }
                    intent.putExtra("city_name_first", cityNameFirst);
                    setResult(resultCode, intent);
                    finish();
                }
            }
        }
        // Runs for every request code, after the result for 1001 has been handled.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returns early when location is off or a request is pending; save=true sends code 17 and
     * false sends code 1.
     */
    final void locate(boolean save) {
        if (!needLocation || locating) {

            return;
        }
        int code = save ? 17 : 1;
        // locProvinceName exists only when the location row was built; the row then shows the
        // locating text in place of the province name and icon.
        if (locProvinceName != null) {
            locProvinceName.setVisibility(View.GONE);
            locCityInfo.setVisibility(View.VISIBLE);
            locImg.setVisibility(View.GONE);
            locCityInfo.setText(R.string.province_city_loc_ing);
        }

        locating = true;
        ProvinceCityManager manager = ProvinceCityManager.getInstance();
        manager.requestProvinceCity(true, code, new ProvinceCityLocListener(this));
    }
}
