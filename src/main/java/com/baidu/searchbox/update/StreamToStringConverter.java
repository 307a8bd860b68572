/*
 * Turns a network response body into a String for the request client: parse2 receives the raw
 * stream and returns the result of Utility.streamToString.
 */
package com.baidu.searchbox.update;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

class StreamToStringConverter implements StreamParser {
    final VersionUpdateChecker updateChecker;

    StreamToStringConverter(VersionUpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    public String streamToString(InputStream in) {
        return Utility.streamToString(in);
    }

    @Override
    public Object parse2(Object o) {
        // The argument must be an InputStream; anything else fails with a ClassCastException.
        return streamToString((InputStream) o);
    }
}
