/*
 * Runs SearchQueryManager end to end against a local HTTP server. The test stores one searchable
 * type whose suggestion URL points at that server, subscribes to the manager's results, starts a
 * query and pumps the main looper until the server's words come back as suggestions. The server
 * records each query string it gets and answers every request with the same
 * "window.baidu.sug(...)" body. tearDown unsubscribes the manager, stops the server and clears the
 * saved searchable types, so no later test inherits the local engine.
 */
package com.baidu.searchbox.search;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.searchbox.database.SearchCategoryControl;
import com.baidu.searchbox.database.Suggestion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Action1;

/**
 * Suggestions while typing: the typed text goes to the suggestion server named by the search
 * engine setting, and the words of its "window.baidu.sug(...)" answer come out as suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchQueryManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private SearchQueryManager manager;

    @After
    public void tearDown() {
        // The null checks cover a test that failed before the manager or the server was created.
        if (manager != null) {
            manager.unsubscribe();
        }
        if (server != null) {
            server.stop(0);
        }
        // Saving null drops the stored engine list, so later tests no longer see the local engine.
        SearchCategoryControl.getInstance(app).saveSearchableTypes(null);
    }

    @Test
    public void typedTextGetsServerSuggestions() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, and the real port is read back from
        // getAddress() when the engine URLs are built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/su", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The raw query string is kept so the test can check that the typed text reached
                // the server as wd=tea.
                asked.add(exchange.getRequestURI().getQuery());
                byte[] reply = "window.baidu.sug({\"q\":\"tea\",\"s\":[\"tea shop\",\"tea time\"]})".getBytes("UTF-8");
                // The length sent is the byte count of the UTF-8 body, which is exactly what is
                // written below.
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        // What the server's search-engine config stores for the default engine.
        SearchCategoryControl.SearchableType engine = new SearchCategoryControl.SearchableType();
        engine.setId("all");
        engine.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/s?word=");
        // The suggestion URL ends in "wd=" so the typed text is appended after it, and its "/su"
        // path hits the handler above.
        engine.setSugUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/su?wd=");
        ArrayList<SearchCategoryControl.SearchableType> types = new ArrayList<SearchCategoryControl.SearchableType>();
        types.add(engine);
        SearchCategoryControl.getInstance(app).saveSearchableTypes(types);

        // Copy-on-write lists are used because the subscriber and the server handler may write
        // from threads other than the test thread.
        final List<String> shown = new CopyOnWriteArrayList<String>();
        manager = new SearchQueryManager(app);
        manager.getResultsObservable().subscribe(new Action1<List<Suggestion>>() {
            @Override
            public void call(List<Suggestion> suggestions) {
                for (Suggestion s : suggestions) {
                    shown.add(s.getText1());
                }
            }
        });
        // The search frame listens for the start and end of each load.
        final int[] loads = new int[1];
        manager.setListener(new SearchQueryManager.SearchStateListener() {
            @Override
            public void onLoadStart() {
                loads[0]++;
            }

            @Override
            public void onLoadFinish() {
            }
        });
        // subscribe() comes before startQuery() so the query has a live results stream to feed.
        manager.subscribe();
        manager.startQuery("tea");

        // Waits at most ten seconds. Each 50 ms round idles the main looper so that posted results
        // get delivered, and the loop stops as soon as the last word shows.
        long end = System.currentTimeMillis() + 10000;
        while (!shown.contains("tea time") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(asked.toString(), asked.size() > 0 && asked.get(0).contains("wd=tea"));
        assertTrue(shown.toString(), shown.contains("tea shop") && shown.contains("tea time"));
        // loads is a one-element array so that the anonymous listener can change the count.
        assertTrue(loads[0] > 0);
    }
}
