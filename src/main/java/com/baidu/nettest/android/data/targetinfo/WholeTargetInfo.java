/*
 * Parses a target's URL into host, port and path, then times one HTTP GET against it stage by
 * stage. The stages are the name lookup, connecting (left to the subclass through
 * setConnectSpend), the first read of the reply, and reading the reply to its end. executeCommand
 * writes each figure into the OneTestRes it is given and returns early when a stage fails. The
 * lookup sets socketAddress, which setConnectSpend then connects to. parseTargetInfo must
 * therefore run before executeCommand.
 */
package com.baidu.nettest.android.data.targetinfo;

import android.content.Context;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A URL fetch test over a raw socket, so each stage can be timed: DNS, connect (by the
 * subclass: plain or TLS), first byte of the reply, and the whole reply.
 */
public abstract class WholeTargetInfo implements TargetInfo {
    protected String url;
    protected String host;
    protected int port;
    protected String path;
    protected InetSocketAddress socketAddress;

    @Override
    public void parseTargetInfo(Context context, JSONObject jsonObject) throws JSONException {
        url = jsonObject.getString("url").trim();
        try {
            URI uri = new URI(url);
            host = uri.getHost();
            boolean https = "https".equalsIgnoreCase(uri.getScheme());
            port = uri.getPort() > 0 ? uri.getPort() : (https ? 443 : 80);
            path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                path += "?" + uri.getRawQuery();
            }
        } catch (URISyntaxException e) {
            // A malformed URL surfaces as a JSONException, the same failure as a missing "url"
            // key.
            throw new JSONException("bad url: " + url);
        }
    }

    @Override
    public String getTestType() {
        // Chosen by the URL's prefix rather than by the subclass; any URL not starting with
        // "https" counts as HTTP.
        return url != null && url.startsWith("https") ? HttpsTargetInfo.HTTPS_TEST_TYPE
                : HttpTargetInfo.HTTP_TEST_TYPE;
    }

    /** Opens the connection to socketAddress, recording the connect (and TLS) time in res. */
    public abstract Socket setConnectSpend(OneTestRes res);

    /** Runs the stages into res; a failed stage is -1 and ends the test. */
    protected void executeCommand(OneTestRes res) {
        res.url = url;
        long start = System.currentTimeMillis();
        try {
            InetAddress address = InetAddress.getByName(host);
            res.dnsSpend = (short) (System.currentTimeMillis() - start);
            res.conIp = address.getHostAddress();
            // Kept for setConnectSpend, which connects to this address instead of looking the host
            // up again.
            socketAddress = new InetSocketAddress(address, port);
        } catch (UnknownHostException e) {
            res.dnsSpend = -1;
            return;
        }
        Socket socket = setConnectSpend(res);
        // Any of these means connecting failed. The later timings keep their values, and the
        // socket, if there is one, is closed.
        if (socket == null || res.buildConSpend < 0 || !socket.isConnected()) {
            closeQuietly(socket);
            return;
        }
        try {
            // First-byte time is measured from before the request is written, so it includes
            // sending it; the total runs from the start of the DNS lookup.
            long requestStart = System.currentTimeMillis();
            OutputStream os = socket.getOutputStream();
            // Connection: close makes the server end the reply by closing the connection, which is
            // the end of stream the read loop below waits for.
            os.write(("GET " + path + " HTTP/1.1\r\nHost: " + host + "\r\nConnection: close\r\n\r\n")
                    .getBytes("US-ASCII"));
            os.flush();
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            int n = in.read(buffer);
            res.firstPackageSpend = (short) (System.currentTimeMillis() - requestStart);
            if (n > 0) {
                // Only the first chunk read is parsed, so the status line must arrive within it.
                res.statusCode = parseStatus(new String(buffer, 0, n, "US-ASCII"));
            }
            // Drains the reply until end of stream so totalSpend covers the whole transfer; the
            // bytes are discarded.
            while (n > 0) {
                n = in.read(buffer);
            }
            res.totalSpend = (int) (System.currentTimeMillis() - start);
        } catch (IOException e) {
            // A failure anywhere in the exchange marks both reply timings failed, even if the
            // first byte had already arrived.
            res.firstPackageSpend = -1;
            res.totalSpend = -1;
        } finally {
            closeQuietly(socket);
        }
    }

    /** The status code of an HTTP status line, or 0. */
    static int parseStatus(String head) {
        // For example "HTTP/1.1 404 Not Found" splits into "HTTP/1.1", "404" and the rest, giving
        // 404. A head not starting with HTTP/, or one with a non-numeric code, gives 0.
        if (head.startsWith("HTTP/")) {
            String[] parts = head.split(" ", 3);
            if (parts.length >= 2) {
                try {
                    return Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    @Override
    public String toString() {
        return "TargetInfo [url=" + url + "]";
    }
}
