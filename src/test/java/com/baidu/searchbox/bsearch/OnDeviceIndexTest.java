/*
 * Robolectric tests of on-device app search: a fake launcher app is registered with the shadow
 * package manager, the search page is opened, letters are typed, and the suggestion list is
 * scanned for a row showing the app's label. One test taps that row and checks which activity
 * class was started. The other turns the applications source off on the local search settings
 * page, then checks that no row appears and that the switch is still listed, unchecked. Index
 * singletons are cleared by reflection before and after each test. Waits poll with short sleeps
 * and main-looper idling, because the index and the settings category are filled on worker
 * threads.
 */
package com.baidu.searchbox.bsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The on-device index: the search page indexes the installed launcher apps, typed letters find an
 * app by its name's pinyin, and tapping the row starts that app.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDeviceIndexTest {

    /** The index singletons keep the database of the test that made them; each test starts and ends without them. */
    @org.junit.Before
    @org.junit.After
    public void dropIndexSingletons() throws Exception {
        // Each pair is a class name and the static field that holds its singleton; a renamed class
        // or field throws here, so setup fails instead of leaking state into the next test.
        String[][] fields = {{"com.baidu.searchbox.bsearch.BSearchProvider", "instance"},
                {"com.baidu.searchbox.bsearch.BSearchFacade", "instance"},
                {"com.baidu.searchbox.bsearch.database.AppSearchTable", "instance"},
                {"com.baidu.searchbox.bsearch.database.BrowserTableDatabase", "sInstance"},
                {"com.baidu.searchbox.bsearch.database.TableCache", "instance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // A null target sets the static field itself, dropping the cached instance.
            field.set(null, null);
        }
        com.baidu.searchbox.search.source.SearchSourceManager.release();
    }

    /** A launcher app "Weather Radar" is installed. */
    private static void installRadar(Application app) throws Exception {
        // Both the activity info and the resolve info carry the label, so "Weather Radar" is found
        // whichever of the two is read.
        ResolveInfo radar = new ResolveInfo();
        radar.activityInfo = new ActivityInfo();
        radar.activityInfo.packageName = "com.example.radar";
        radar.activityInfo.name = "com.example.radar.Main";
        radar.activityInfo.nonLocalizedLabel = "Weather Radar";
        radar.activityInfo.applicationInfo = new ApplicationInfo();
        radar.activityInfo.applicationInfo.packageName = "com.example.radar";
        // An empty file is created so publicSourceDir names a path that exists; nothing is ever
        // written into it.
        File apk = new File(app.getFilesDir(), "radar.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        radar.activityInfo.applicationInfo.publicSourceDir = apk.getPath();
        radar.nonLocalizedLabel = "Weather Radar";
        // The entry is registered only for the MAIN plus LAUNCHER intent, which is the query
        // launcher apps are listed by.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), radar);
        // First-run consent was given, so the search page is not handed back to the main page.
        app.getSharedPreferences("settings", 0).edit().putBoolean("join_user_experience_new_created", true).commit();
    }

    /** Opens the search page, types the letters and gives the tappable part of the app's row, or null. */
    private static View searchAppRow(Application app, String letters, int tries) throws Exception {
        // setup() drives the page through create, start, resume and visible before anything is
        // typed.
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        // The index is built on a worker thread when the search page opens.
        for (int i = 0; i < 100 && !BSearchFacade.getInstance(app).hasIndex(appsQuery(app)); i++) {
            // At most 100 polls of 20 ms, about 2 s; if the index is still missing the loop ends
            // without failing, and the row then comes back null.
            Thread.sleep(20);
        }
        ((EditText) page.findViewById(R.id.SearchTextInput)).setText(letters);
        ListView list = (ListView) page.findViewById(R.id.search_suggestion_list);
        View row = null;
        // Each try sleeps 25 ms and then runs pending main-thread work so posted adapter updates
        // land; 200 tries wait about 5 s, 60 about 1.5 s, plus looper time.
        for (int i = 0; i < tries && row == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            ListAdapter adapter = list.getAdapter();
            // Rows are built fresh with a null convertView and matched on all their TextView
            // texts, since the label may sit in any child.
            for (int j = 0; adapter != null && j < adapter.getCount() && row == null; j++) {
                View v = adapter.getView(j, null, list);
                List<String> texts = new ArrayList<String>();
                collect(v, texts);
                if (texts.contains("Weather Radar")) {
                    // The row's root need not hold the click handler, so tappable searches for the
                    // child that does.
                    row = tappable(v);
                }
            }
        }
        // Null when no row showed the label within the given tries.
        return row;
    }

    @Test
    public void installedAppIsFoundByTypedLettersAndStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installRadar(app);
        // "weat" is the start of the label's letters; the row must appear within 200 tries.
        View row = searchAppRow(app, "weat", 200);
        assertNotNull(row);
        // Clearing first means the next started activity is the one from this click, not one
        // queued while the page was set up.
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        // Runs work posted by the click before the started activities are read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.radar.Main", started.getComponent().getClassName());
    }

    /**
     * The local search settings list a switch per source; with "Apps" off the app is not found,
     * and the switch stays on the page so it can be turned on again.
     */
    @Test
    public void switchedOffAppsSourceIsNotSearchedAndStaysListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installRadar(app);
        // appsSwitch checks the switch's title against this string.
        String label = app.getString(R.string.local_source_applications);

        com.baidu.searchbox.LocalSearchSettingsActivity settings = Robolectric.buildActivity(
                com.baidu.searchbox.LocalSearchSettingsActivity.class).setup().get();
        com.baidu.android.ext.widget.preference.CheckBoxPreference apps = appsSwitch(settings, label);
        assertTrue(apps.isChecked());
        // setChecked alone only changes the preference, so the fragment's click callback is then
        // invoked directly, as a tap would after toggling the box.
        apps.setChecked(false);
        ((com.baidu.android.ext.widget.preference.Preference.OnPreferenceClickListener)
                settings.getSupportFragmentManager().findFragmentByTag("Settings")).onPreferenceClick(apps);

        // Only 60 tries are used here, since the row is expected never to appear and every try
        // just adds waiting.
        assertEquals(null, searchAppRow(app, "weat", 60));

        // A second settings page checks that the switch outlives the first page: still listed, now
        // unchecked.
        com.baidu.searchbox.LocalSearchSettingsActivity again = Robolectric.buildActivity(
                com.baidu.searchbox.LocalSearchSettingsActivity.class).setup().get();
        com.baidu.android.ext.widget.preference.CheckBoxPreference listed = appsSwitch(again, label);
        assertNotNull(listed);
        assertFalse(listed.isChecked());
    }

    /** The "Apps" switch of the settings page, once its worker has filled the category. */
    private static com.baidu.android.ext.widget.preference.CheckBoxPreference appsSwitch(
            com.baidu.searchbox.LocalSearchSettingsActivity settings, String label) throws Exception {
        com.baidu.android.ext.widget.preference.PreferenceFragment fragment =
                (com.baidu.android.ext.widget.preference.PreferenceFragment)
                        settings.getSupportFragmentManager().findFragmentByTag("Settings");
        // While findPreference gives null or another type, instanceof is false and polling goes
        // on; after 100 polls of 20 ms, about 2 s, null is returned.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Object pref = fragment.findPreference("enable_source_applications");
            if (pref instanceof com.baidu.android.ext.widget.preference.CheckBoxPreference) {
                assertEquals(label, ((com.baidu.android.ext.widget.preference.CheckBoxPreference) pref).getTitle().toString());
                return (com.baidu.android.ext.widget.preference.CheckBoxPreference) pref;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * The query object for the source whose authority is "applications"; hasIndex is asked about
     * this one.
     */
    private static com.baidu.searchbox.search.source.SearchQuery appsQuery(Application app) {
        for (com.baidu.searchbox.search.source.SearchQuery q
                : com.baidu.searchbox.search.source.SearchSourceManager.getInstance(app).getSources()) {
            if ("applications".equals(q.getAuthority())) {
                return q;
            }
        }
        // Failing here tells a missing source apart from a missing index.
        throw new AssertionError("no applications source");
    }

    /** The part of a row that takes the tap: a view that carries the row's suggestion. */
    private static View tappable(View view) {
        // Depth-first: a view is checked before its children, and the first view in that order
        // with click listeners and a Suggestion tag wins.
        if (view.hasOnClickListeners() && view.getTag() instanceof com.baidu.searchbox.database.Suggestion) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gathers texts depth-first from every TextView, which includes subclasses such as buttons and
     * edit fields.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
