package com.baidu.searchbox.location;

/**
 * Told of each fix (or of a failed request, with invalid data).
 */
public interface SearchBoxLocationListener {
    void onLocationUpdate(SearchBoxLocationData data);
}
