/*
 * Config filter that rejects every part name Utility.isPartofBaidu matches and accepts all others.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.Utility;

final class BaiduPartFilter implements SearchBoxConfig.ConfigFilter {
    BaiduPartFilter() {
    }

    @Override
    public boolean accept(String partName) {
        // A match returns false, which filters that part out.
        if (Utility.isPartofBaidu(partName)) {
            return false;
        }
        return true;
    }
}
