/*
 * Prepares the picker's local HTML template under filesDir/template, then asks the activity to
 * load it. A missing template directory or a missing weather/landing_weather.html leads to
 * copyAndUnzipLandingTemplate. Otherwise the existing copy is checked for updates and loaded
 * directly. A failed copy finishes the activity.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.util.Log;

import java.io.File;

class TemplateLoadTask implements Runnable {

    final HomeWeatherLocationPickerActivity activity;

    TemplateLoadTask(HomeWeatherLocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String filePath = activity.getFilesDir().getAbsolutePath() + File.separator + "template";
        File targetFile = new File(filePath);
        boolean shouldFetchTemplate = false;
        // A missing path, or a plain file in its place, counts as no template, and mkdirs creates
        // the directory.
        if (!targetFile.exists() || !targetFile.isDirectory()) {
            targetFile.mkdirs();
            shouldFetchTemplate = true;
        }
        // Runs before the landing-page check, so if it removes the page the template is copied
        // again.
        if (!shouldFetchTemplate) {
            activity.deleteWeatherTemplateIfNeeded();
        }
        String weatherPath = filePath + File.separator + "weather" + File.separator + "landing_weather.html";
        File file = new File(weatherPath);
        if (!file.exists()) {
            shouldFetchTemplate = true;
        }
        if (!shouldFetchTemplate) {
            activity.checkTemplateUpdate(filePath);
            activity.postLoadLocalTemplate(filePath);
            return;
        }
        long begin = System.currentTimeMillis();
        boolean success = activity.copyAndUnzipLandingTemplate(filePath);
        if (HomeWeatherLocationPickerActivity.DEBUG) {
            long spendTime = System.currentTimeMillis() - begin;
            Log.i("LightBrowserActivity", "copyAndUnzipLandingTemplate time = " + spendTime);
        }
        if (success) {
            activity.postLoadLocalTemplate(filePath);
        } else {
            activity.finish();
        }
    }
}
