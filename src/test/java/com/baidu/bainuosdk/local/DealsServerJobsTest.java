/*
 * Runs the deals SDK against a local TestServer whose URL replaces BaseRequest.ApiConfig.HOST for
 * each test. One handler on "/naserver" records each request's raw query by path in queries. It
 * answers with canned JSON chosen by the path's ending: city list, personal list, deals, or an
 * empty data object. Tests then poll, idling the main looper and sleeping, for at most 100 rounds
 * until the request or view they expect appears. stopServer restores the host and clears
 * NuomiApplication.mInstance and the CityPrefs singleton; tests that use location or sign-in also
 * reset location managers or sign out in finally blocks.
 */
package com.baidu.bainuosdk.local;

import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.bainuosdk.personal.NuomiPersonalActivity;
import com.baidu.pulltorefresh.local.library.PullToRefreshPinListView;
import com.baidu.res.ResourceIds;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deals SDK jobs against a local deals server (BaseRequest.ApiConfig.HOST): the start-up init
 * that refreshes the city list, picking a city, a usage report, and the routing of deals links.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsServerJobsTest {

    /**
     * Three cities, one of which ("Nowhere") has the text "null" as its code and no ids; the init
     * test expects 2 stored cities, so that entry must be dropped. "v42" is the version CityPrefs
     * must end up holding.
     */
    private static final String CITIES = "{\"errno\":0,\"data\":{\"version_md5\":\"v42\","
            + "\"city_list\":[{\"city_code\":\"131\",\"city_name\":\"Beijing\",\"nuomi_city_id\":\"100010000\",\"pinyin\":\"beijing\",\"short_name\":\"BJ\"},"
            + "{\"city_code\":\"null\",\"city_name\":\"Nowhere\"},"
            + "{\"city_code\":\"289\",\"city_name\":\"Shanghai\",\"nuomi_city_id\":\"200010000\",\"pinyin\":\"shanghai\",\"short_name\":\"SH\"}],"
            + "\"hot_city_list\":[{\"city_code\":\"131\",\"city_name\":\"Beijing\",\"nuomi_city_id\":\"100010000\",\"pinyin\":\"beijing\",\"short_name\":\"BJ\"}]}}";

    /**
     * Three personal rows, of which only the first carries a schema; the personal page test
     * expects all three names on screen.
     */
    private static final String MINE = "{\"errno\":0,\"data\":{\"personal_list\":["
            + "{\"name\":\"Group orders\",\"icon\":\"\",\"schema\":\"bainuo://mine\",\"h5url\":\"\"},"
            + "{\"name\":\"Coupons\",\"icon\":\"\",\"schema\":\"\",\"h5url\":\"\"},"
            + "{\"name\":\"Points\",\"icon\":\"\",\"schema\":\"\",\"h5url\":\"\"}]}}";

    /**
     * One deal; its brand name "Noodle House" is the text the deals tab test waits for on screen.
     */
    private static final String DEALS = "{\"errno\":0,\"data\":{\"tuan_list\":[{\"deal_id\":\"7\","
            + "\"brand_name\":\"Noodle House\",\"short_title\":\"Two bowls\",\"groupon_price\":1500,\"market_price\":3000}]}}";

    /**
     * Keyed by request path and holding the raw query, or the text "null" when there is none. It
     * is written on the server's thread and read on the test's, so it needs to be concurrent. A
     * later request to the same path overwrites the earlier query.
     */
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    private TestServer server;
    /**
     * The host in force before this test, put back by stopServer so other tests see the original
     * value.
     */
    private String oldHost;

    @Before
    public void startServer() throws Exception {
        server = TestServer.create();
        server.createContext("/naserver", exchange -> {
            String path = exchange.getRequestURI().getPath();
            queries.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
            // The path's ending picks the body; any other path, such as common/config or
            // common/recordlog, gets errno 0 with an empty data object.
            byte[] body = (path.endsWith("citylist") ? CITIES : path.endsWith("myown") ? MINE
                    : path.endsWith("likeitem") ? DEALS
                    : "{\"errno\":0,\"data\":{}}").getBytes("UTF-8");
            // The exact byte length is declared before writing, so the client reads the body to
            // its end.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        oldHost = BaseRequest.ApiConfig.HOST;
        // HOST is static, so every request the SDK builds during the test goes to this server
        // until stopServer restores it.
        BaseRequest.ApiConfig.HOST = server.url();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        BaseRequest.ApiConfig.HOST = oldHost;
        // Clearing the static instance lets the next test's NuomiApplication start from nothing.
        NuomiApplication.mInstance = null;
        // CityPrefs keeps the first test's preferences; the next test starts without it.
        java.lang.reflect.Field prefs = CityPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        // Nulls the static field through reflection, so the next getInstance call no longer sees
        // this test's object.
        prefs.set(null, null);
    }

    @Test
    public void sdkInitReplacesCityListOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Init finishes off the main thread, so the loop polls up to 100 rounds of 100 ms, about
        // 10 s, until both the version and the config request appear.
        new NuomiApplication(app).onCreate();
        for (int i = 0; i < 100 && !("v42".equals(CityPrefs.getInstance(app).getVersionMd5())
                && queries.containsKey("/naserver/common/config")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("v42", CityPrefs.getInstance(app).getVersionMd5());
        // 2 is Beijing and Shanghai; the "Nowhere" entry without a usable code is not stored.
        assertEquals(2, CityRepository.getAllCities(app).size());
        assertEquals("Beijing", CityRepository.getHotCities(app).get(0).cityName);
        // The query map's keys are the message, so a failure lists every path the SDK did request.
        assertTrue(queries.keySet().toString(), queries.containsKey("/naserver/common/config"));
    }

    @Test
    public void dealsLinksRouteToLightBrowserAndCityPicker() {
        Application app = RuntimeEnvironment.getApplication();
        // The deals tab starts the SDK (AppInitRunnable) before any link is tapped.
        new NuomiApplication(app).onCreate();
        PluginInvoker.invoke(app, "bainuo://o2o?url=http%3A%2F%2Fdeal.example%2F9", "", "banner");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(LightBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://deal.example/9", browser.getStringExtra(LightBrowserActivity.START_BROWSER_URL_KEY));

        // A nativeCity link opens CityActivity and passes its from query parameter through as an
        // extra.
        PluginInvoker.invoke(app, "bainuo://nativeCity?from=home", "", "city");
        Intent city = shadowOf(app).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("home", city.getStringExtra("from"));
    }

    @Test
    public void pickingCityFromListStoresIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new NuomiApplication(app).onCreate();
        // Waits until init has stored cities, so the picker has rows to show.
        for (int i = 0; i < 100 && CityRepository.getAllCities(app).isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Intent intent = new Intent(app, CityActivity.class).putExtra("from", "home");
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = ((PullToRefreshPinListView) activity.findViewById(ResourceIds.ViewIds.mListView))
                .getRefreshableView();
        // Waits until the list's adapter holds at least three entries before searching for
        // Shanghai.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        boolean clicked = false;
        for (int pos = 0; pos < list.getAdapter().getCount() && !clicked; pos++) {
            View row = list.getAdapter().getView(pos, null, list);
            // Only rows that carry a tag are clicked. performItemClick returns whether a click
            // listener handled the click, and a handled click ends the loop.
            if (row.getTag() != null && find(row, "Shanghai") != null) {
                clicked = list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
            }
        }
        assertTrue("Shanghai is not listed", clicked);
        // The pick must be stored in CityPrefs as the selected city name.
        assertEquals("Shanghai", CityPrefs.getInstance(app).getSelectedCityName());
    }

    /**
     * The city picker asks the host to locate the device; when the fix comes (the host's carries
     * no city) the locating row of the list's header says that locating failed.
     */
    @Test
    public void cityPickerShowsTheLocateResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the location singletons and enables the network provider before any SDK code asks
        // for a location.
        android.location.LocationManager device = networkProvider(app);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        new NuomiApplication(app).onCreate();
        org.robolectric.android.controller.ActivityController<CityActivity> controller = Robolectric.buildActivity(
                CityActivity.class, new Intent(app, CityActivity.class).putExtra("from", "home")).setup();
        try {
            View locating = controller.get().findViewById(ResourceIds.ViewIds.located_progess);
            String failed = app.getString(ResourceIds.StringIds.city_loc_fail);
            // Each round feeds the fix again with the current time, so every fix is new. The loop
            // ends when the locating row shows the failure string.
            for (int i = 0; i < 100 && find(locating, failed) == null; i++) {
                fix.setTime(System.currentTimeMillis());
                shadowOf(device).simulateLocation(fix);
                // Advances the main looper by 100 ms, running messages due in that span.
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertTrue("the locating row does not tell the result", find(locating, failed) != null);
            assertEquals(View.VISIBLE, locating.getVisibility());
        } finally {
            // Runs even when an assert fails, so the activity is destroyed and the location
            // singletons are forgotten before the next test.
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            forgetLocationManagers();
        }
    }

    @Test
    public void usageReportReachesRecordLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new NuomiApplication(app).onCreate();
        // The report is sent in the background, so the test polls until a recordlog request
        // arrives.
        StatReporter.getInstance().report(app, "home_banner_click", "home", "{\"pos\":\"2\"}");
        for (int i = 0; i < 100 && !queries.containsKey("/naserver/common/recordlog"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        String query = queries.get("/naserver/common/recordlog");
        // The event name and page travel as the bnslogkey and logpage query parameters.
        assertTrue(String.valueOf(query), query != null && query.contains("bnslogkey=home_banner_click")
                && query.contains("logpage=home"));
    }

    /**
     * A "mine" link opens the personal page; with the host signed in (an account with a portrait)
     * it shows the account's name in its header above every order category from the server, each
     * a row on screen.
     */
    @Test
    public void mineLinkOpensPersonalPageWithHeaderAndOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs the host in before the SDK starts, so the personal page sees an account.
        AccountSignInJobTest.signInBySms(app);
        // the page reads the account's portrait before its name, so the account has one
        SapiAccountManager.getInstance().getAccountService().setPortrait(new SetPortraitCallback() {
            public void onBdussExpired(ISapiResult result) { }
            public void onSuccess(ISapiResult result) { }
            public void onFailure(ISapiResult result) { }
            public void onStart() { }
            public void onFinish() { }
        }, SapiAccountManager.getInstance().getSession("bduss"), new byte[]{1, 2, 3}, "image/jpeg");
        ShadowLooper.idleMainLooper();
        ActivityController<NuomiPersonalActivity> controller = null;
        try {
            // onCreate runs after sign-in, so the SDK starts with the host's account already
            // present.
            new NuomiApplication(app).onCreate();
            PluginInvoker.invoke(app, "bainuo://mine", "", "mine");
            Intent mine = shadowOf(app).getNextStartedActivity();
            assertEquals(NuomiPersonalActivity.class.getName(), mine.getComponent().getClassName());
            controller = Robolectric.buildActivity(NuomiPersonalActivity.class, mine).setup();
            View page = controller.get().getWindow().getDecorView();
            String name = AccountManager2.getBoxAccountManager(app).getAccount().displayname;
            // Polls until both the last order row, "Points", and the account's display name are
            // laid out on screen.
            for (int i = 0; i < 100 && !(shownWithSize(page, "Points") && shownWithSize(page, name)); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue("no account header; asked " + queries.keySet(), shownWithSize(page, name));
            for (String order : new String[]{"Group orders", "Coupons", "Points"}) {
                assertTrue(order + " is not shown", shownWithSize(page, order));
            }
        } finally {
            // controller stays null if a step before buildActivity failed, so teardown is skipped
            // in that case.
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            // Signs out and resets the SDK's static login flag, so later tests start signed out.
            AccountManager2.getBoxAccountManager(app)
                    .logout(new com.baidu.android.app.account.c.LogoutIntent.LogoutIntentBuilder().build());
            ShadowLooper.idleMainLooper();
            com.baidu.bainuosdk.local.kuang.KuangAccountManager.loggedIn = false;
        }
    }

    /** The personal page's tool bar menu runs its items: Settings opens the app's settings. */
    @Test
    public void personalPageMenuSettingsOpensSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<NuomiPersonalActivity> controller = null;
        try {
            new NuomiApplication(app).onCreate();
            PluginInvoker.invoke(app, "bainuo://mine", "", "mine");
            Intent mine = shadowOf(app).getNextStartedActivity();
            controller = Robolectric.buildActivity(NuomiPersonalActivity.class, mine).setup();
            ShadowLooper.idleMainLooper();
            // Main-thread work is idled after each tap so the menu and its items are built before
            // they are searched.
            Taps.tap(controller.get().findViewById(R.id.common_tool_item_menu));
            ShadowLooper.idleMainLooper();
            View settings = findShown(controller.get().getWindow().getDecorView(),
                    app.getString(R.string.common_menu_text_settings));
            // The "Settings" text may not handle clicks itself; climbing parents until one has an
            // OnClickListener reaches the view that does.
            while (!settings.hasOnClickListeners()) {
                settings = (View) settings.getParent();
            }
            // Only what the tap starts counts.
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
            // By now the queue of started activities is empty, so whatever is read next comes from
            // this tap.
            Taps.tap(settings);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A null intent is compared as null, so a missing start fails the assert with a
            // message instead of throwing.
            assertEquals(SearchBoxSettingsActivity.class.getName(),
                    next == null ? null : next.getComponent().getClassName());
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Whether a text view with this text is on screen with a size. */
    private static boolean shownWithSize(View root, String text) {
        // Zero width or height means the view was never laid out, so only a sized view counts as
        // shown.
        TextView view = findShown(root, text);
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * The deals tab, opened as the home page opens it, shows the chosen city and asks for its
     * pop-up; once the host (manager 3) has located the device it loads the home data and shows
     * the deals near that place as rows of its list.
     */
    @Test
    public void dealsTabOpensAndAsksForItsPopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.location.LocationManager device = networkProvider(app);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // a city picked earlier; the stand-in's fix carries no city name
        CityPrefs.getInstance(app).setSelectedCityInfo("{\"cityname\":\"Shanghai\",\"cityid\":\"200010000\",\"citycode\":\"289\"}");
        // switchState starts an activity; the intent it started is taken from the shadow
        // application and used to build StateUtilActivity.
        com.baidu.searchbox.HomeFragmentSwitchUtil.switchState(app, "SiteNuomiState", new Intent());
        Intent tab = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.baidu.searchbox.StateUtilActivity> controller =
                Robolectric.buildActivity(com.baidu.searchbox.StateUtilActivity.class, tab).setup();
        try {
            StringBuilder texts = new StringBuilder();
            View window = controller.get().getWindow().getDecorView();
            // rows cached by an earlier test may show before this tab has asked for its deals
            for (int i = 0; i < 100 && !(shownWithSize(window, "Noodle House")
                    && queries.containsKey("/naserver/search/likeitem")); i++) {
                fix.setTime(System.currentTimeMillis());
                shadowOf(device).simulateLocation(fix);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // Gathers the texts of all views and adapter rows, each in brackets, for the checks
            // and their messages below.
            texts(window, texts);
            assertTrue(queries.keySet().toString(), queries.containsKey("/naserver/item/splashpage")
                    && queries.containsKey("/naserver/home/homepage"));
            // The brackets make "[Shanghai]" match only a whole text equal to Shanghai.
            assertTrue(texts.toString(), texts.indexOf("[Shanghai]") >= 0);
            // the deal is a row on screen, not only in the list's adapter
            assertTrue(texts.toString(), shownWithSize(window, "Noodle House"));
            // the list asks for deals near the host's fix, in bd09ll
            String deals = String.valueOf(queries.get("/naserver/search/likeitem"));
            // The fix was sent as 39.9087, 116.3975. The regex wants latitude 39.9… and longitude
            // 116.4…, separated by a comma or its encoded form %2C, so the raw longitude 116.39…
            // would not match.
            assertTrue(deals, deals.matches(".*location=39\\.9\\d+(,|%2C)116\\.4\\d+.*"));
        } finally {
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            forgetLocationManagers();
        }
    }

    /** Home data without a category list still brings the deals tab its news headline. */
    @Test
    public void dealsTabShowsNewsWithoutCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A handler for the exact homepage path answers that request with news and no category
        // list in this test.
        server.createContext("/naserver/home/homepage", exchange -> {
            byte[] body = "{\"errno\":0,\"data\":{\"nuomiNews\":[{\"advName\":\"Flash\",\"advDesc\":\"Noodles half price\"}]}}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        android.location.LocationManager device = networkProvider(app);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        CityPrefs.getInstance(app).setSelectedCityInfo("{\"cityname\":\"Shanghai\",\"cityid\":\"200010000\",\"citycode\":\"289\"}");
        com.baidu.searchbox.HomeFragmentSwitchUtil.switchState(app, "SiteNuomiState", new Intent());
        ActivityController<com.baidu.searchbox.StateUtilActivity> controller = Robolectric.buildActivity(
                com.baidu.searchbox.StateUtilActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        String news = "\u3010Flash\u3011  Noodles half price";
        try {
            View window = controller.get().getWindow().getDecorView();
            for (int i = 0; i < 100 && !shownWithSize(window, news); i++) {
                fix.setTime(System.currentTimeMillis());
                shadowOf(device).simulateLocation(fix);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertTrue("no news headline", shownWithSize(window, news));
        } finally {
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            forgetLocationManagers();
        }
    }

    /**
     * The device's location manager with its network provider on and the app allowed to use it,
     * after the managers of an earlier test are forgotten.
     */
    private static android.location.LocationManager networkProvider(Application app) throws Exception {
        // Forgetting first makes the managers created next keep this test's app context.
        forgetLocationManagers();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager device =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The shadow location manager gets its network provider switched on, so location requests
        // can be answered from simulated fixes.
        shadowOf(device).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        return device;
    }

    /** Both location managers keep the context (and fix) of the app that first asked. */
    private static void forgetLocationManagers() throws Exception {
        for (Class<?> c : new Class<?>[]{com.baidu.searchbox.lib.LocationManager.class,
                com.baidu.searchbox.location.SearchBoxLocationManager.class}) {
            // Each class keeps its instance in a static sInstance field, which is nulled through
            // reflection.
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The texts of the views, and of every row that a list's or grid's adapter holds. */
    private static void texts(View v, StringBuilder out) {
        // Each text is wrapped in square brackets so checks can match one whole text.
        if (v instanceof TextView) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        // An AdapterView's rows are built from its adapter with no recycled view, including rows
        // off screen, and its child views are not walked. Null rows are skipped.
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
            android.widget.Adapter adapter = ((android.widget.AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, (ViewGroup) v);
                if (row != null) {
                    texts(row, out);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** With the host signed in, the deals SDK sees the sign-in and keeps the host's BDUSS. */
    @Test
    public void hostSignInIsKeptAsDealsSession() {
        Application app = RuntimeEnvironment.getApplication();
        com.baidu.android.app.account.AccountSignInJobTest.signInBySms(app);
        try {
            new NuomiApplication(app).onCreate();
            // The SDK must see the host's sign-in as soon as onCreate returns.
            assertTrue(com.baidu.bainuosdk.local.kuang.KuangAccountManager.isLogin());
            // The session is copied to LocalPrefs only after queued main-thread work runs.
            ShadowLooper.idleMainLooper();
            // The SDK's stored BDUSS must equal the host account's "BoxAccount_bduss" session.
            assertEquals(com.baidu.android.app.account.AccountManager2.getInstance(app).getSession("BoxAccount_bduss"),
                    LocalPrefs.getBduss());
        } finally {
            // Signs out and clears the SDK's static login flag, so the next test starts signed
            // out.
            com.baidu.android.app.account.AccountManager2.getBoxAccountManager(app)
                    .logout(new com.baidu.android.app.account.c.LogoutIntent.LogoutIntentBuilder().build());
            ShadowLooper.idleMainLooper();
            com.baidu.bainuosdk.local.kuang.KuangAccountManager.loggedIn = false;
        }
    }
}
