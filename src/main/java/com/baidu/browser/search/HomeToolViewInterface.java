/*
 * Sets out what a home tool view must handle for its host. That covers lifecycle callbacks (pause,
 * resume, view and full destroy), forwarded activity results and key events, moving to the home
 * tab or its top, stopping text-to-speech, and the feed bar menu. It also serves as a click
 * listener and a theme data consumer.
 */
package com.baidu.browser.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.theme.ThemeDataConsumer;

public interface HomeToolViewInterface extends NoProGuard, View.OnClickListener, ThemeDataConsumer {

    void onPause();

    void onResume();

    void onDestroyView();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void gotoHomeTab();

    void gotoHomeTabTop();

    void stopTts();

    void setHasNotifiedInitialUIReady(boolean ready);

    void setFragmentContext(MainPageHost mainPageHost);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean isFeedBarShowing();

    void toggleFeedBarMenu();
}
