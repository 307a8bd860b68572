/*
 * Contract for a slide banner view: build its View, refresh, follow pause and resume, start and
 * stop, and accept a size.
 */
package com.baidu.searchbox.banner.slide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface BannerSlideView{
    View  createView(Context context, ViewGroup parent, boolean from );
    void refresh();
    void onPause();
    void onResume();
    void stop();
    void start();
    void setSize(int i , int j);
}
