/*
 * Supplies the plain-TCP connect step of an HTTP test, writing the connect time into the shared
 * result; execute passes a fresh HttpTestRes to the inherited executeCommand.
 */
package com.baidu.nettest.android.data.targetinfo;

import com.baidu.nettest.android.data.testresult.HttpTestRes;
import com.baidu.nettest.android.data.testresult.TestRes;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

public class HttpTargetInfo extends WholeTargetInfo {
    public static final String HTTP_TEST_TYPE = "3";

    @Override
    public Socket setConnectSpend(final OneTestRes res) {
        // The socket is returned even when connect fails, left unconnected, with buildConSpend set
        // to -1 as the failure marker; a success stores milliseconds cast to short.
        Socket socket = new Socket();
        try {
            socket.setSoTimeout(50 * 1000);
            long connStart = System.currentTimeMillis();
            socket.connect(socketAddress, 30 * 1000);
            res.buildConSpend = (short) (System.currentTimeMillis() - connStart);
        } catch (SocketException e) {
            // A refused or unreachable connect (ConnectException) lands here: a failure too.
            res.buildConSpend = -1;
            e.printStackTrace();
        } catch (IOException e) {
            res.buildConSpend = -1;
            e.printStackTrace();
        }
        return socket;
    }

    @Override
    public TestRes execute() {
        HttpTestRes ret = new HttpTestRes();
        executeCommand(ret);
        return ret;
    }

}
