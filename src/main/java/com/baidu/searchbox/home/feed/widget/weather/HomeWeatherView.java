/*
 * Home-feed header view that shows the weather: an icon, the temperature, the city, and either
 * PM2.5 and air quality or the plain weather text, or else a location tip when the data carries a
 * fail hint. Data comes from the HomeWeatherManager singleton, once at construction and later
 * through the onWeatherLoaded callback. A new request is made when the header starts to hide and
 * either no data is held or the manager reports stale data. The sync and permission receivers are
 * registered while the view is attached, while the pick-city receiver is registered only when the
 * picker is opened; detaching unregisters all three. Theme changes swap icon variants, colors and
 * text shadows between the classic and transparent styles.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.ui.common.IndexScrollListener;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.widget.WidgetUpdateManager;

import java.util.Calendar;

public class HomeWeatherView extends LinearLayout implements HomeWeatherManager.WeatherDataCallback, IndexScrollListener {
    /**
     * ANDing with true leaves the global debug flag unchanged. The flag is package-visible so
     * other code in this package can share it.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    /**
     * Maps weather icon codes 0 to 8 to a pair of drawables: index 0 is used for the classic theme
     * and index 1 for the transparent one. Codes 4 and 8 share the same drawables. For any other
     * code get returns null, and the current icon is left as it is.
     */
    private static final SparseArray<int[]> iconResources = new SparseArray<>(9);
    private TextView airQualityText;
    private TextView cityText;
    private TextView conditionText;
    private View locationPickLayout;
    private ImageView locationTipIcon;
    private View locationTipLayout;
    private TextView locationTipText;
    private ImageView locationPickImage = null;
    private ImageView dividerView = null;
    private TextView temperatureText = null;
    private ImageView weatherIcon = null;
    /**
     * The last valid data that was shown, set in init from the manager's cache and in showWeather
     * only when the data is valid.
     */
    HomeWeatherManager.WeatherData weatherData = null;
    private View weatherLayout = null;
    /**
     * Each receiver is created once per view, so the same instance that was registered can later
     * be unregistered.
     */
    private BroadcastReceiver pickCityReceiver = new PickCityReceiver(this);
    private BroadcastReceiver weatherSyncReceiver = new RefreshWeatherReceiver(this);
    private BroadcastReceiver permissionGrantedReceiver = new LocationPermissionReceiver(this);

    static {
        iconResources.put(0, new int[]{R.drawable.weather_0_qing, R.drawable.weather_0_qing_trans});
        iconResources.put(1, new int[]{R.drawable.weather_1_wu, R.drawable.weather_1_wu_trans});
        iconResources.put(2, new int[]{R.drawable.weather_2_qingzhuanduoyun, R.drawable.weather_2_qingzhuanduoyun_trans});
        iconResources.put(3, new int[]{R.drawable.weather_3_leiyu, R.drawable.weather_3_leiyu_trans});
        iconResources.put(4, new int[]{R.drawable.weather_4_wumai, R.drawable.weather_4_wumai_trans});
        iconResources.put(5, new int[]{R.drawable.weather_5_xue, R.drawable.weather_5_xue_trans});
        iconResources.put(6, new int[]{R.drawable.weather_6_duoyun, R.drawable.weather_6_duoyun_trans});
        iconResources.put(7, new int[]{R.drawable.weather_7_yu, R.drawable.weather_7_yu_trans});
        iconResources.put(8, new int[]{R.drawable.weather_4_wumai, R.drawable.weather_4_wumai_trans});
    }

    @Override
    public void onWeatherLoaded(HomeWeatherManager.WeatherData data) {
        // Null data is ignored. After the view updates, an app-scoped broadcast (setPackage limits
        // delivery to this package) and a widget refresh alarm are triggered.
        if (data != null) {
            showWeather(data, ThemeDataManager.isClassicEffective());
            Intent intent = new Intent("com.baidu.searchbox.action.SERVICE_MSG");
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
            WidgetUpdateManager.startRefreshAlarm(getContext(), false);
            if (DEBUG) {
                Log.d("HomeWeatherView", "send sendBroadcast: ACTION_SERVICE_MSG ");
            }
        }
    }

    public HomeWeatherView(Context context) {
        this(context, null);
    }

    public HomeWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onShowStart() {
    }

    @Override
    public void onShowEnd() {
    }

    @Override
    public void onHideStart() {
        // A refresh is started as the header begins to hide. The view itself is passed as the
        // callback, so the result arrives in onWeatherLoaded.
        if (this.weatherData == null || HomeWeatherManager.getInstance().isDataStale()) {
            HomeWeatherManager.getInstance().requestWeather(this, false);
        }
    }

    @Override
    public void onHideEnd() {
    }

    @Override
    public void onStateChanged2() {
    }

    @Override
    public void onReset() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pick-city receiver is left out here; openLocationPicker registers it on demand.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.weatherSyncReceiver, new IntentFilter("com.baidu.searchbox.action.REFRESH_WEA_SYNC"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.permissionGrantedReceiver, new IntentFilter("com.baidu.searchbox.action.LOCATION_PERMISSION_GRANTED"));
        if (DEBUG) {
            Log.d("HomeWeatherView", "registerReceiver mWeatherReceiver");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception thrown while unregistering is swallowed, so a detach never fails at this
        // point.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.pickCityReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.weatherSyncReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.permissionGrantedReceiver);
            if (DEBUG) {
                Log.d("HomeWeatherView", "unregisterReceiver mWeatherReceiver");
            }
        } catch (Exception e) {
        }
    }

    public void showWeather(HomeWeatherManager.WeatherData weather, boolean isClassic) {
        if (weather != null) {
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. With a fail hint and a hidden tip,
            // the tip is shown, the weather layout is hidden, and the method returns without
            // touching any data. If the tip is already visible, execution falls through and still
            // renders valid data.
            if (weather.hasFailHint()) {
                if (this.locationTipLayout.getVisibility() == 8) {
                    this.locationTipLayout.setVisibility(0);
                    this.weatherLayout.setVisibility(8);
                    return;
                }
            } else if (this.weatherLayout.getVisibility() == 8) {
                this.locationTipLayout.setVisibility(8);
                this.weatherLayout.setVisibility(0);
            }
            // Invalid data keeps the previous weatherData and leaves all displayed texts
            // unchanged.
            if (weather.isValid()) {
                this.weatherData = weather;
                int[] icons = iconResources.get(weather.icon);
                if (icons != null) {
                    this.weatherIcon.setImageResource(isClassic ? icons[0] : icons[1]);
                }
                // When the current temperature is empty, updateTemperature picks tempMax or
                // tempMin based on the time of day.
                if (!TextUtils.isEmpty(this.weatherData.temp)) {
                    this.temperatureText.setText(this.weatherData.temp + "°");
                } else {
                    updateTemperature();
                }
                if (!TextUtils.isEmpty(this.weatherData.city)) {
                    this.cityText.setText(this.weatherData.city);
                }
                // If either pm25 or airQuality is present, each one is shown or hidden on its own.
                // Example: pm25 "75" with an empty airQuality shows "75" in the condition text and
                // hides the air-quality text. If neither is present, the condition text shows the
                // weather string when there is one (otherwise it keeps its earlier text and
                // visibility), and air quality is hidden.
                if (!TextUtils.isEmpty(this.weatherData.pm25) || !TextUtils.isEmpty(this.weatherData.airQuality)) {
                    if (!TextUtils.isEmpty(this.weatherData.pm25)) {
                        this.conditionText.setVisibility(0);
                        this.conditionText.setText(this.weatherData.pm25);
                    } else {
                        this.conditionText.setVisibility(8);
                    }
                    if (!TextUtils.isEmpty(this.weatherData.airQuality)) {
                        this.airQualityText.setVisibility(0);
                        this.airQualityText.setText(this.weatherData.airQuality);
                    } else {
                        this.airQualityText.setVisibility(8);
                    }
                } else {
                    if (!TextUtils.isEmpty(this.weatherData.weather)) {
                        this.conditionText.setVisibility(0);
                        this.conditionText.setText(this.weatherData.weather);
                    }
                    this.airQualityText.setVisibility(8);
                }
                // Reapplies the icon variant together with the colors and shadows, so a later
                // theme switch through applyThemeStyle gives the same result.
                setThemeStyle(isClassic);
            }
        }
    }

    public void applyThemeStyle(boolean classic) {
        setThemeStyle(classic);
    }

    private void init(Context context) {
        // Inflates into this layout, so every findViewById below looks up a child of this view.
        LayoutInflater.from(context).inflate(R.layout.home_header_weather_view, this);
        this.weatherIcon = (ImageView) findViewById(R.id.home_weather_icon);
        this.temperatureText = (TextView) findViewById(R.id.home_weather_temperature);
        this.cityText = (TextView) findViewById(R.id.home_weather_city);
        this.conditionText = (TextView) findViewById(R.id.home_weather_condition);
        this.airQualityText = (TextView) findViewById(R.id.home_weather_air_quality);
        this.locationPickLayout = findViewById(R.id.home_weather_loc_pick_layout);
        this.locationPickImage = (ImageView) findViewById(R.id.home_weather_loc_pick_image);
        this.locationTipIcon = (ImageView) findViewById(R.id.home_weather_location_tip_icon);
        this.locationTipLayout = findViewById(R.id.home_weather_loc_tip_layout);
        this.weatherLayout = findViewById(R.id.home_weather_weather_layout);
        this.locationTipText = (TextView) findViewById(R.id.home_weather_loc_tip_text);
        this.dividerView = (ImageView) findViewById(R.id.home_weather_divider);
        // The thin sans-serif face is only requested on Jelly Bean and later, and a null result
        // keeps the default face.
        if (APIUtils.hasJellyBean()) {
            Typeface face = Typeface.create("sans-serif-thin", 0);
            if (face != null) {
                this.temperatureText.setTypeface(face);
            }
        }
        // Before any data is shown, transparent assets are chosen only for whichever layout starts
        // out visible. If valid data is shown later, setThemeStyle overwrites all of these.
        if (!ThemeDataManager.isClassicEffective()) {
            if (this.weatherLayout.getVisibility() == 0) {
                this.locationPickImage.setImageResource(R.drawable.home_feed_header_weather_location_pick_transparent);
                this.dividerView.setBackgroundResource(R.color.home_weather_divider_color_tranparent);
            } else if (this.locationTipLayout.getVisibility() == 0) {
                this.locationTipIcon.setImageResource(R.drawable.home_feed_header_weather_location_tip_transparent);
                this.locationTipText.setTextColor(getResources().getColor(R.color.home_weather_color_transparent));
                applyTextShadow(this.locationTipText, false);
            }
        }
        this.weatherLayout.setOnClickListener(new CommandClickListener(this));
        this.locationPickLayout.setOnClickListener(new ActionClickListener(this));
        this.locationTipLayout.setOnClickListener(new HomeWeatherClickListener(this));
        // The manager's cached data is used so the header is filled right away instead of waiting
        // for a callback.
        this.weatherData = HomeWeatherManager.getInstance().getWeatherData();
        if (this.weatherData != null) {
            showWeather(this.weatherData, ThemeDataManager.isClassicEffective());
        }
    }

    final void openLocationPicker() {
        if (!Utility.isNetworkConnected(getContext())) {
            // Toast duration 0 is Toast.LENGTH_SHORT. Without a network the picker is not opened
            // and no receiver is registered.
            Toast.makeText(getContext(), R.string.error_no_network, 0).show();
        } else {
            // The receiver is registered just before the launch, so the activity's
            // ACTION_PICK_CITY broadcast from onDestroy reaches this view.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.pickCityReceiver, new IntentFilter("com.baidu.searchbox.home.feed.widget.weather.ACTION_PICK_CITY"));
            Intent intent = new Intent();
            intent.setClass(getContext(), HomeWeatherLocationPickerActivity.class);
            intent.putExtra("create_menu_key", false);
            // These extras match the activity's TEMPLATE_NAME and its "weather" template
            // directory.
            intent.putExtra("tpl_id", "landing_weather.html");
            intent.putExtra("tplpath", "weather");
            Utility.startActivitySafely(getContext(), intent);
        }
    }

    // Without a current temperature, shows the daytime value between 8:00 and 18:00 and the other one otherwise.
    private void updateTemperature() {
        // Example: at 13:00 today, 8:00 < now < 18:00, so tempMax is shown. At exactly 8:00, at
        // 7:59 or at 18:00, tempMin is shown, because both bounds are exclusive.
        long dayTime = getMillisOfHour(8);
        long nightTime = getMillisOfHour(18);
        long currentTime = System.currentTimeMillis();
        if (currentTime > dayTime && currentTime < nightTime) {
            this.temperatureText.setText(this.weatherData.tempMax + "°");
        } else {
            this.temperatureText.setText(this.weatherData.tempMin + "°");
        }
    }

    /**
     * Returns today's time at the given hour with minutes, seconds and milliseconds zeroed, in the
     * default time zone. Calendar fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and
     * MILLISECOND. An hour outside 0 to 24 returns -1.
     */
    private long getMillisOfHour(int hourOfDay) {
        long millisForHour = -1;
        if (hourOfDay >= 0 && hourOfDay <= 24) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(11, hourOfDay);
            calendar.set(13, 0);
            calendar.set(12, 0);
            calendar.set(14, 0);
            millisForHour = calendar.getTimeInMillis();
        }
        return millisForHour;
    }

    /**
     * Styles both the weather layout and the tip layout, whichever one is visible, so switching
     * between them later needs no restyle.
     */
    private void setThemeStyle(boolean classic) {
        int[] icons;
        if (this.weatherData != null && (icons = iconResources.get(this.weatherData.icon)) != null) {
            this.weatherIcon.setImageResource(classic ? icons[0] : icons[1]);
        }
        Resources resources = getContext().getResources();
        if (classic) {
            this.temperatureText.setTextColor(resources.getColor(R.color.home_weather_detail_color_classic));
            this.cityText.setTextColor(resources.getColor(R.color.home_weather_detail_color_classic));
            this.conditionText.setTextColor(resources.getColor(R.color.home_weather_detail_color_classic));
            this.airQualityText.setTextColor(resources.getColor(R.color.home_weather_detail_color_classic));
            this.locationPickImage.setImageResource(R.drawable.home_feed_header_weather_location_pick);
            this.locationTipIcon.setImageResource(R.drawable.home_feed_header_weather_location_tip);
            this.locationTipText.setTextColor(resources.getColor(R.color.home_weather_loc_tip_text_color_classic));
            this.dividerView.setBackgroundResource(R.color.home_weather_divider_color);
        } else {
            this.temperatureText.setTextColor(resources.getColor(R.color.home_weather_color_transparent));
            this.cityText.setTextColor(resources.getColor(R.color.home_weather_color_transparent));
            this.conditionText.setTextColor(resources.getColor(R.color.home_weather_color_transparent));
            this.airQualityText.setTextColor(resources.getColor(R.color.home_weather_color_transparent));
            this.locationPickImage.setImageResource(R.drawable.home_feed_header_weather_location_pick_transparent);
            this.locationTipIcon.setImageResource(R.drawable.home_feed_header_weather_location_tip_transparent);
            this.locationTipText.setTextColor(resources.getColor(R.color.home_weather_color_transparent));
            this.dividerView.setBackgroundResource(R.color.home_weather_divider_color_tranparent);
        }
        applyTextShadow(this.temperatureText, classic);
        applyTextShadow(this.cityText, classic);
        applyTextShadow(this.conditionText, classic);
        applyTextShadow(this.airQualityText, classic);
        applyTextShadow(this.locationTipText, classic);
    }

    /**
     * The classic style clears any shadow. The transparent style draws a 2-pixel blur radius
     * offset 2 pixels downward in the shadow color.
     */
    private void applyTextShadow(TextView view, boolean classic) {
        if (classic) {
            view.getPaint().clearShadowLayer();
        } else {
            view.setShadowLayer(2.0f, 0.0f, 2.0f, getContext().getResources().getColor(R.color.home_weather_shadow_color));
        }
    }
}
