package com.baidu.browser.explore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.R;

/**
 * The default error page: a message that the page could not be loaded, a button that reloads it
 * and one that opens the network settings. The buttons report to the {@link EventListener}.
 */
public class BdErrorView extends LinearLayout implements ErrorPageView {

    /** Gets the error page's buttons: reload the page, or go back from it. */
    public interface EventListener {
        void onErrorPageGoBack();

        void onErrorPageRefresh();
    }

    private final TextView messageView;

    private final Button reloadButton;

    private final Button networkButton;

    private EventListener eventListener;

    private View.OnTouchListener touchListener;

    private BdSailorWebView attachedWebView;

    public BdErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setText(R.string.browser_error_page_message);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        reloadButton = new Button(context);
        reloadButton.setText(R.string.browser_error_page_reload);
        addView(reloadButton);
        networkButton = new Button(context);
        networkButton.setText(R.string.browser_error_page_network);
        addView(networkButton);
        updateUIForNight(false);
    }

    /** Hooks the buttons up: reload asks the listener to refresh, network opens the settings. */
    public void setClickListener() {
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onErrorPageRefresh();
                }
            }
        });
        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (RuntimeException e) {
                    // no settings screen on this device
                }
            }
        });
    }

    public void setNetworkButtonShow(boolean show) {
        networkButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** The web view that this page covers; touches on the page are passed on to the listener. */
    public void setAttachedFixedWebView(BdSailorWebView webView) {
        attachedWebView = webView;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null && attachedWebView != null) {
            touchListener.onTouch(attachedWebView, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestory() {
        eventListener = null;
    }

    @Override
    public void updateUIForNight(boolean isNightMode) {
        setBackgroundColor(isNightMode ? Color.rgb(0x19, 0x19, 0x19) : Color.WHITE);
        messageView.setTextColor(isNightMode ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0x33, 0x33, 0x33));
    }
}
