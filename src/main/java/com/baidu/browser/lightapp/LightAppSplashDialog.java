/*
 * Splash dialog for a light app that shows its icon and title, falling back to a default icon and
 * a slogan image when either is absent. It keeps its own volatile showing flag, set by show and
 * cleared by dismiss.
 */
package com.baidu.browser.lightapp;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class LightAppSplashDialog extends Dialog {

    private static LightAppSplashDialog sInstance = null;

    private Bitmap mIcon;
    private String mTitle;
    private volatile boolean mShowing;

    protected LightAppSplashDialog() {
        super(null);
    }

    @Override
    public void dismiss() {
        // Dismiss acts only while the flag is set, so repeated calls do nothing after the first.
        if (mShowing) {
            super.dismiss();
            mShowing = false;
        }
    }

    @Override
    public void show() {
        super.show();
        mShowing = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lightapp_splash);

        ImageView icon = (ImageView)findViewById(R.id.splash_icon);
        if (mIcon != null) {
            icon.setImageBitmap(mIcon);
        } else {
            icon.setImageResource(R.drawable.icon_lightapp);
        }

        TextView title = (TextView)findViewById(R.id.splash_title);
        // With no title, the title view is removed from the layout and the slogan image is shown
        // in its place.
        if (mTitle != null) {
            title.setText(mTitle);
        } else {
            title.setVisibility(View.GONE);

            ImageView slogon = (ImageView)findViewById(R.id.splash_slogon);
            slogon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

}
