/*
 * Header area holding a login view and a weather view. It starts INVISIBLE and inflates its
 * content only on the first onResume. Pause, night-mode and theme calls are forwarded to whichever
 * of the two views exist.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.android.app.account.ui.HomeLoginView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.home.feed.widget.weather.HomeWeatherView;
import com.baidu.searchbox.theme.ThemeDataConsumer;

public class HomeHeaderContainer extends RelativeLayout {

    private HomeLoginView loginView;
    private HomeWeatherView weatherView;

    public HomeHeaderContainer(Context context) {
        super(context);
        init();
    }

    public HomeHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeHeaderContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Starts INVISIBLE; nothing in this class changes that later.
        setVisibility(View.INVISIBLE);
    }

    public void onResume() {
        // Inflates when either view is missing; onPause and applyNightMode null-check because they
        // can run before the first onResume.
        if (loginView == null ||weatherView == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.home_header_container, this);
            loginView = (HomeLoginView) findViewById(R.id.home_header_login_view);
            weatherView = (HomeWeatherView) findViewById(R.id.home_header_weather_view);

            loginView.setOnRefreshViewListener(new LoginRefreshViewListener(this));
        }
        loginView.onResume();
        weatherView.onHideStart();
    }

    public void onPause() {
        if (loginView != null) {
            loginView.onPause();
        }
    }

    final void applyNightMode(boolean isNightMode) {
        if (loginView != null) {
            loginView.onThemeChanged(isNightMode);
        }

        if (weatherView != null) {
            weatherView.applyThemeStyle(isNightMode);
        }
    }

    /**
     * Returns a new listener on each call, tied to this container.
     */
    public ThemeDataConsumer getThemeApplyListener() {
        return new HeaderContainerThemeListener(this);
    }
}
