/*
 * Reads a search response stream into one string and parses it with SearchResponse.parseSearch.
 * Any exception from reading or parsing is caught, so callers get null instead of an exception.
 */
package com.baidu.searchbox.sociality;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.sociality.data.SearchResponse;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class ProfileResponseParser implements StreamParser {

    ProfileResponseParser() {}

    @Override
    public Object parse2(Object object) {
        return parseProfile((InputStream) object);
    }

    public SearchResponse parseProfile(InputStream inputStream) {
        SearchResponse response = null;
        try {
            String str = Utility.getStringFromInput(inputStream);
            response = SearchResponse.parseSearch(str);
            // The raw text is logged only after parsing succeeds, so a parse exception skips this
            // log and goes to the catch.
            if (SocialityHttpMethodUtils.DEBUG) {
                Log.d(SocialityHttpMethodUtils.TAG, "response: " + str);
            }
        } catch (Exception exp) {
            if (SocialityHttpMethodUtils.DEBUG) {
                exp.printStackTrace();
            }
        }
        return response;
    }

}
