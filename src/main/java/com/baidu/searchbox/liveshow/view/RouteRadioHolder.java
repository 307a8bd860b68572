/*
 * Holds an inflated radio button plus the position, name, type, URL and id of the route it stands
 * for; callers fill these fields after construction.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import com.baidu.searchbox.R;

public class RouteRadioHolder {
    RadioButton radioButton;
    int position;
    String name;
    String routeType;
    String routeUrl;
    String routeId;

    RouteRadioHolder(Context context) {
        // With no parent, the layout root's own layout params are ignored.
        radioButton = (RadioButton) LayoutInflater.from(context).inflate(
                R.layout.liveshow_route_radio_button, null);
    }

}
