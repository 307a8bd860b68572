/*
 * Checks that RequestFactory builds a zip-type request as a GET that keeps its request type and
 * returns the parameter string it was given.
 */
package com.baidu.android.pushservice.richmedia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rich-media zip request that the push SDK builds. */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    @Test
    public void zipRequestIsGetWithTheParams() {
        // The parameters are passed as one query string and expected back exactly as given, with
        // no encoding or reordering.
        Request request = RequestFactory.createRequest(Request.RequestType.REQ_TYPE_GET_ZIP,
                "id=7&v=2");
        assertEquals(Request.RequestType.REQ_TYPE_GET_ZIP, request.getRequestType());
        assertEquals("GET", request.getMethod());
        assertEquals("id=7&v=2", request.getParams());
    }
}
