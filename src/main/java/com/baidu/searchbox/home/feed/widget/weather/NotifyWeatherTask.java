/*
 * Runnable that passes one WeatherData to the callback held by its WeatherRequestCallback, which
 * posts it with Utility.runOnUiThread.
 */
package com.baidu.searchbox.home.feed.widget.weather;

class NotifyWeatherTask implements Runnable {

    final WeatherRequestCallback owner;
    final HomeWeatherManager.WeatherData weatherData;

    NotifyWeatherTask(WeatherRequestCallback owner, HomeWeatherManager.WeatherData data) {
        this.owner = owner;
        this.weatherData = data;
    }

    @Override
    public void run() {
        owner.dataCallback.onWeatherLoaded(weatherData);
    }
}
