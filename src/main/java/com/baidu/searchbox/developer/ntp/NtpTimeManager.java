package com.baidu.searchbox.developer.ntp;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Keeps the offset between this device's clock and an NTP server's clock (SNTP, RFC 4330).
 * {@link #syncNtpTime()} asks the server on a worker thread; {@link #getNtpTime()} then gives the
 * current time corrected by that offset, or the device time before any successful sync.
 * The server is "pool.ntp.org" unless the system property "ntp.server" (host or host:port) names
 * another one.
 */
public final class NtpTimeManager {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "NtpTimeManager";
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 5000;
    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01 (Java epoch). */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private static volatile NtpTimeManager sInstance;

    /** Server time minus device time, in milliseconds. */
    private volatile long mOffset = 0;

    private NtpTimeManager() {
    }

    public static NtpTimeManager getInstance() {
        if (sInstance == null) {
            synchronized (NtpTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new NtpTimeManager();
                }
            }
        }
        return sInstance;
    }

    /** Starts one request to the NTP server; a failure keeps the last offset. */
    public void syncNtpTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String server = System.getProperty("ntp.server", "pool.ntp.org");
                try {
                    requestOffset(server);
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "sync with " + server + " failed", e);
                    }
                }
            }
        }, "NtpTimeSync").start();
    }

    /** Current time in milliseconds, corrected by the last measured offset. */
    public long getNtpTime() {
        return System.currentTimeMillis() + mOffset;
    }

    /** Sends one SNTP client request and stores the clock offset that the answer gives. */
    void requestOffset(String server) throws Exception {
        String host = server;
        int port = NTP_PORT;
        int colon = server.lastIndexOf(':');
        if (colon > 0) {
            host = server.substring(0, colon);
            port = Integer.parseInt(server.substring(colon + 1));
        }
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[48];
            // LI = 0, version 3, mode 3 (client)
            buffer[0] = 0x1b;
            long requestTime = System.currentTimeMillis();
            writeTimeStamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            long receiveTime = readTimeStamp(buffer, 32);
            long transmitTime = readTimeStamp(buffer, 40);
            mOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            if (DEBUG) {
                Log.d(TAG, "offset from " + server + ": " + mOffset + " ms");
            }
        } finally {
            socket.close();
        }
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + OFFSET_1900_TO_1970;
        long fraction = (time % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xff);
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) (fraction & 0xff);
            fraction >>= 8;
        }
    }
}
