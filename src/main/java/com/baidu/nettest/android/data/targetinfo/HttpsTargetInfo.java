/*
 * Opens a TLS connection to the inherited socketAddress and records two times on the result when
 * the handshake finishes: the handshake alone, and the total from the start of the TCP connect.
 * execute passes a fresh HttpsTestRes to the inherited executeCommand.
 */
package com.baidu.nettest.android.data.targetinfo;

import com.baidu.nettest.android.data.testresult.HttpsTestRes;
import com.baidu.nettest.android.data.testresult.TestRes;

import java.io.IOException;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpsTargetInfo extends WholeTargetInfo {
    public static final String HTTPS_TEST_TYPE = "4";

    /**
     * The start times are fields so the listener can read them, which means one instance should
     * not time two connections at once.
     */
    long mStartTimeToConn, mStartTimeToHandshake;

    @Override
    public Socket setConnectSpend(final OneTestRes res) {
        SocketFactory sf = SSLSocketFactory.getDefault();
        SSLSocket sslsocket = null;
        try {
            sslsocket = (SSLSocket) sf.createSocket();
            // Registered before connecting; if the handshake fails the listener never runs and
            // only the catch below sets buildConSpend, to -1.
            sslsocket.addHandshakeCompletedListener(new HandshakeCompletedListener() {
                @Override
                public void handshakeCompleted(HandshakeCompletedEvent event) {
                    long current = System.currentTimeMillis();
                    res.sslHandshakeSpend = (short) (current - mStartTimeToHandshake);
                    res.buildConSpend = (short) (current - mStartTimeToConn);
                }
            });
            sslsocket.setSoTimeout(50 * 1000);
            mStartTimeToConn = System.currentTimeMillis();
            sslsocket.connect(socketAddress, 30 * 1000);
            mStartTimeToHandshake = System.currentTimeMillis();
            sslsocket.startHandshake();
        } catch (IOException e) {
            res.buildConSpend = -1;
            e.printStackTrace();
        }

        // Null if createSocket threw; otherwise the socket, whether or not it connected.
        return sslsocket;
    }

    @Override
    public TestRes execute() {
        HttpsTestRes ret = new HttpsTestRes();
        executeCommand(ret);
        return ret;
    }

}
