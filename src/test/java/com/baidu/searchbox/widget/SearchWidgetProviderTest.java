/*
 * Places each of the two search box widget providers through the Widgets helper, then taps the
 * shown text field, mic button and Go button and checks where each leads. The field and mic taps
 * start activities directly. These resolve through the package manager to MainActivity with the
 * FROM_WIDGET_PROVIDER action, and to SpeechActivity. Go sends a broadcast instead, which the test
 * routes by hand to the manifest-resolved WidgetActionReceiver, whose handling then starts
 * MainActivity.
 */
package com.baidu.searchbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.Views;
import com.baidu.searchbox.config.Widgets;
import com.baidu.searchbox.speech.SpeechActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * A launcher's widget list offers the search box widgets with the clock; a placed one shows its
 * field, mic and Go, and tapping them opens search, voice search and the home page's search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchWidgetProviderTest {

    @Test
    public void placedSearchWidgetsOpenSearchAndVoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        Map<String, AttributeSet> offered = Widgets.offered(app);
        assertTrue(offered.containsKey(ClockWidgetProvider.class.getName()));
        // Both providers must give the same views and the same destinations, so one loop body
        // checks each of them.
        for (Class<? extends AppWidgetProvider> provider : new Class[] {
                SearchWidgetProvider.class, TransSearchWidgetProvider.class}) {
            AttributeSet info = offered.get(provider.getName());
            View widget = Widgets.show(app, Widgets.place(app, provider, info), info);

            TextView field = (TextView) Views.findShown(widget, R.id.widget_textinput);
            assertEquals(app.getString(R.string.clock_widget_search_hint), field.getText().toString());
            Taps.tap(field);
            Intent search = shadowApp.getNextStartedActivity();
            // The intent is resolved instead of read for a component: resolveActivity names the
            // activity that would handle it, explicit or not.
            assertEquals(MainActivity.class.getName(), pm.resolveActivity(search, 0).activityInfo.name);
            assertEquals("com.baidu.searchbox.action.FROM_WIDGET_PROVIDER", search.getAction());

            Taps.tap(Views.findShown(widget, R.id.widget_voice_btn));
            Intent voice = shadowApp.getNextStartedActivity();
            assertEquals(SpeechActivity.class.getName(), pm.resolveActivity(voice, 0).activityInfo.name);

            Taps.tap(Views.findShown(widget, R.id.widget_gosearch));
            // Robolectric's manifest receivers match actions only, so the tap's broadcast (action,
            // widget category, widgetid data) goes to the receiver that the manifest resolves it to.
            Intent go = shadowApp.getBroadcastIntents().get(shadowApp.getBroadcastIntents().size() - 1);
            // queryBroadcastReceivers applies the full manifest filters, so its first match names
            // the receiver that a device would deliver to.
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(go, 0);
            assertEquals(WidgetActionReceiver.class.getName(), receivers.get(0).activityInfo.name);
            // A copy made explicit for that receiver is sent, and the looper is idled, so
            // onReceive runs and its start becomes the next started activity.
            app.sendBroadcast(new Intent(go).setClassName(app, receivers.get(0).activityInfo.name));
            ShadowLooper.idleMainLooper();
            Intent home = shadowApp.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        }
    }
}
