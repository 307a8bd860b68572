/*
 * Variant of the weather alert card that only swaps the inflated layout for the left-words one.
 * Because BadWeatherView calls inflateLayout from its constructor, that layout must supply every
 * view id the parent looks up.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;

public class WeatherLeftWordsView extends BadWeatherView {

    public WeatherLeftWordsView(Context context) {
        super(context);
    }

    @Override
    protected View inflateLayout(LayoutInflater layoutInflater) {
        View layout = layoutInflater.inflate(FeedResources.LayoutRes.feed_tpl_bad_weather_left_words, this);
        return layout;
    }


}
