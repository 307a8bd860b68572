/*
 * Hosts one settings page, chosen by the key_type extra: values 0 to 5 select the global, chat,
 * service, card, group and star group pages. onCreate builds the page, sets the layout and title
 * from it, passes the extras as arguments and calls the page's onCreate. Resume, pause and destroy
 * are forwarded to the page. An unknown or missing type finishes the activity, with a toast only
 * in debug builds.
 */
package com.baidu.searchbox.push.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

public class MsgSetActivity extends ActionBarBaseActivity {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private BaseSettingPage settingsPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent or extras no page is built.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing key reads as -1, which falls to the default branch and finishes.
                switch (extras.getInt(SettingConstants.ExtraKeys.KEY_TYPE, -1)) {
                    case 0:
                        this.settingsPage = new GlobalIMSetState(this);
                        break;
                    case 1:
                        this.settingsPage = new ChatSetState(this);
                        break;
                    case 2:
                        this.settingsPage = new ServiceSetState(this);
                        break;
                    case 3:
                        this.settingsPage = new CardSetState(this);
                        break;
                    case 4:
                        this.settingsPage = new GroupSettingsPage(this);
                        break;
                    case 5:
                        this.settingsPage = new StarGroupSettingState(this);
                        break;
                    default:
                        if (DEBUG) {
                            Toast.makeText(SearchBoxApp.getAppContext(), "no correct ui", 1).show();
                        }
                        finish();
                        // Returning here skips the layout and page setup entirely.
                        return;
                }
                // Arguments are set before the page's onCreate, so the page can read them while it
                // creates itself.
                setContentView(this.settingsPage.getLayoutId());
                // The title id was set by the page's constructor through initTitle.
                setTitle(getResources().getString(this.settingsPage.getTitleId()));
                this.settingsPage.setArguments(extras);
                this.settingsPage.onCreate();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.settingsPage.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is released only when one was created.
        if (this.settingsPage != null) {
            this.settingsPage.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.settingsPage.onPause();
    }

    /**
     * The bundle should carry key_type, since onCreate picks the page from it.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MsgSetActivity.class);
        intent.putExtras(bundle);
        Utility.startActivitySafely(context, intent);
    }

    /**
     * Sends the string to the action bar title instead of the window title.
     */
    public void setTitle(String title) {
        setActionBarTitle(title);
    }
}
