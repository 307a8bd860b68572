/*
 * Suggestion subtype whose isNotWebOrHistory always reports false.
 */
package com.baidu.searchbox.database;

public class NonWapSiteInfo extends Suggestion {

    @Override
    public boolean isNotWebOrHistory() {
        return false;
    }
}
