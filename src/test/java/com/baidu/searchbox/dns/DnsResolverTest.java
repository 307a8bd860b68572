/*
 * Points the HTTP DNS lookup at a local server that answers by the dn query. app.test gets one
 * good and one malformed address, move.test gets whatever moveIp holds, and any other name gets an
 * empty data object. The tests wait on the shared DnsCache singleton, which prefetch fills
 * asynchronously, before they resolve.
 */
package com.baidu.searchbox.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.searchbox.dns.cache.DnsCache;
import com.baidu.searchbox.dns.lookup.HttpLookup;
import com.baidu.searchbox.http.dns.TimedDnsResolver;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * HTTP DNS: a prefetched host is answered from the cache, an unknown host falls through the
 * system lookup to the HTTP DNS server, and OkHttp's resolver hands out the cached addresses.
 * When the network comes back, the cache is dropped and prefetched hosts are fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsResolverTest {
    private HttpServer server;
    /**
     * Read on the server's thread and changed by the reconnect test, hence volatile.
     */
    private volatile String moveIp = "10.0.0.1";

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/resolve", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The malformed "bad" entry is dropped: the prefetched result lists only 10.1.2.3.
            String json = "dn=app.test".equals(query)
                    ? "{\"data\":{\"app.test\":{\"ip\":[\"10.1.2.3\",\"bad\"],\"ttl\":300}}}"
                    : "dn=move.test".equals(query)
                    ? "{\"data\":{\"move.test\":{\"ip\":[\"" + moveIp + "\"],\"ttl\":300}}}"
                    : "{\"data\":{}}";
            byte[] body = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
        // Set before each test and reset to null after it, so each test gets its own server
        // address.
        HttpLookup.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/resolve");
    }

    @After
    public void stop() {
        HttpLookup.setServerUrl(null);
        server.stop(0);
    }

    @Test
    public void prefetchedHostIsServedFromCache() throws Exception {
        DnsResolver resolver = new DnsResolver(RuntimeEnvironment.getApplication(), true);
        resolver.prefetchHost("app.test");
        // Polls up to 100 times at 50 ms, about 5 seconds, until the prefetch has cached the host.
        for (int i = 0; i < 100 && DnsCache.getInstance().get("app.test") == null; i++) {
            Thread.sleep(50);
        }
        DnsResult result = resolver.resolve("app.test");
        assertEquals(Arrays.asList("10.1.2.3"), result.getIpList());
        assertEquals(2000, result.getType());

        // The OkHttp-side resolver wraps the same resolver and turns its list into InetAddress
        // objects.
        List<InetAddress> addresses = new TimedDnsResolver(resolver, true).lookup("app.test");
        assertEquals("10.1.2.3", addresses.get(0).getHostAddress());
    }

    @Test
    public void hostUnknownEverywhereGivesNoAddresses() throws Exception {
        // An unknown host still gives a result object, with no address list.
        DnsResult result = new DnsResolver(RuntimeEnvironment.getApplication(), true).resolve("nowhere.invalid");
        assertNotNull(result);
        assertNull(result.getIpList());
        assertEquals(0, result.getType());
        assertEquals(3, result.getSubType());
    }

    @Test
    public void reconnectDropsCacheAndFetchesPrefetchedHostsAgain() throws Exception {
        // The monitor registers on the application it was first made with.
        Field monitor = NetworkChangeMonitor.class.getDeclaredField("sInstance");
        monitor.setAccessible(true);
        // Clears the monitor singleton so that the resolver below makes a new one on this
        // application, whose broadcasts the test sends.
        monitor.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        DnsResolver resolver = new DnsResolver(app, true);
        // Enabled only inside try and disabled in finally, so a failed assertion still turns it
        // off.
        resolver.setEnabled(true);
        try {
            resolver.prefetchHost("move.test");
            for (int i = 0; i < 100 && DnsCache.getInstance().get("move.test") == null; i++) {
                Thread.sleep(50);
            }
            assertEquals(Arrays.asList("10.0.0.1"), resolver.resolve("move.test").getIpList());

            // The next answer for move.test changes, so a second lookup can be told apart from the
            // cached first one.
            moveIp = "10.0.0.2";
            // The broadcast is delivered on the main looper, so the looper is idled before
            // polling.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // This poll ends at once if the entry is still cached. The new address passing
            // therefore shows that the cache was dropped and the host fetched again.
            for (int i = 0; i < 100 && DnsCache.getInstance().get("move.test") == null; i++) {
                Thread.sleep(50);
            }
            assertEquals(Arrays.asList("10.0.0.2"), resolver.resolve("move.test").getIpList());
        } finally {
            resolver.setEnabled(false);
        }
    }
}
