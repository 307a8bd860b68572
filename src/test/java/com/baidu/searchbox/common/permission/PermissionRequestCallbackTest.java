/*
 * Builds two permission callbacks whose log context reports a page URL: one on the app's own
 * mobile site, the other on a host that only ends in the same letters. It checks isAllowed for
 * each, and records every result passed to onRequestResult.
 */
package com.baidu.searchbox.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.searchbox.common.log.CommonLogBuilder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Device abilities for pages: the app's own sites may use them, any other page is refused. */
public class PermissionRequestCallbackTest {

    /**
     * The host and interface names are fixed, so only the URL differs between the two pages.
     */
    private static CommonLogBuilder.LogContext page(final String url) {
        return new CommonLogBuilder.LogContextImpl(new CommonLogBuilder.LogContextOwner() {
            @Override
            public String getHost() {
                return "Test";
            }

            @Override
            public String getUrl() {
                return url;
            }
        }, "TestInterface");
    }

    @Test
    public void ownSitesAllowedOthersRefused() {
        final List<Integer> results = new ArrayList<Integer>();
        PermissionRequestCallback own = new PermissionRequestCallback(page("https://m.baidu.com/s?q=1")) {
            @Override
            protected void onRequestResult(int resultCode) {
                results.add(resultCode);
            }
        };
        // This host ends with the same letters as the own domain without being a subdomain of it,
        // so a plain suffix match would accept it.
        PermissionRequestCallback other = new PermissionRequestCallback(page("https://evilbaidu.com/")) {
            @Override
            protected void onRequestResult(int resultCode) {
                results.add(resultCode);
            }
        };

        assertTrue(own.isAllowed());
        assertFalse(other.isAllowed());
        // Exactly one result: the allowed check reports nothing, the refused one reports a denial.
        assertEquals(1, results.size());
        assertEquals(Integer.valueOf(PermissionRequestCallback.RESULT_DENIED), results.get(0));
    }
}
