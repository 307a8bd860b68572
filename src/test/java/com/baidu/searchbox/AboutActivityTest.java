package com.baidu.searchbox;

import static com.baidu.searchbox.config.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * The about page shows the installed version; its update button asks the update server and only
 * says so when nothing newer is there, and refuses a newer version that is not signed for the
 * update certificate, after which it can be tapped again.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private TestServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void updateCheckAsksTheServerAndReportsLatest() throws Exception {
        // The server's "no update" reply: the version command with an empty data set.
        AboutActivity about = openAbout(url -> "<?xml version=\"1.0\" encoding=\"UTF-8\"?><appcommand time=\"1\"><do>"
                + "<action>version_info</action><data_set version=\"1\"></data_set></do></appcommand>");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Version " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.about_logo_text2)).getText().toString());
        Button update = (Button) about.findViewById(R.id.about_logo_update_button);
        tap(update);
        assertEquals(app.getString(R.string.about_checking), update.getText().toString());
        for (int i = 0; i < 200 && !app.getString(R.string.about_check_update).equals(update.getText().toString()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // The button's check is the user's own (auto=false), beside any automatic one.
        assertTrue(queries.toString(), queries.get(queries.size() - 1).contains("action=update")
                && queries.get(queries.size() - 1).contains("auto=false"));
        assertEquals(app.getString(R.string.about_check_update), update.getText().toString());
        assertEquals(app.getString(R.string.update_toast_already_latest), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(app.getString(R.string.update_signature_mismatch)));
    }

    @Test
    public void aNewerVersionThatIsNotSignedForTheUpdateCertificateIsRefused() throws Exception {
        AboutActivity about = openAbout(url -> "<?xml version=\"1.0\" encoding=\"UTF-8\"?><appcommand time=\"1\"><do>"
                + "<action>version_info</action><data_set version=\"999999\">"
                + "<data name=\"vercode\">999999</data><data name=\"vstr\">99.0</data>"
                + "<data name=\"url\">" + url + "/dialog.html</data>"
                + "<data name=\"js_data\">{\"data\":\"e30=\",\"sign\":\"AAAA\"}</data>"
                + "</data_set></do></appcommand>");
        Application app = RuntimeEnvironment.getApplication();

        Button update = (Button) about.findViewById(R.id.about_logo_update_button);
        tap(update);
        String refused = app.getString(R.string.update_signature_mismatch);
        for (int i = 0; i < 200 && !app.getString(R.string.about_check_update).equals(update.getText().toString()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(ShadowToast.showedToast(refused));
        // The refused check is over: the button takes a tap again.
        assertEquals(app.getString(R.string.about_check_update), update.getText().toString());
        tap(update);
        assertEquals(app.getString(R.string.about_checking), update.getText().toString());
    }

    /**
     * Starts the update server, which keeps each query and answers with the reply made from its
     * base URL, and opens the about page against it.
     */
    private AboutActivity openAbout(Function<String, String> reply) throws Exception {
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = reply.apply(server.url()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
    }
}
