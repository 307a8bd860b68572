/*
 * Stand-in for the wallet SDK's JSON model reader (the wallet plugin is an outside payment
 * service).
 */
package com.baidu.wallet.hometab.util;

import com.google.gson.Gson;

/**
 * Fills a model from JSON, field by field name.
 */
public final class ToolBarItemFactory {

    private ToolBarItemFactory() {
    }

    public static Object fromJson(String json, Class<?> type) {
        return new Gson().fromJson(json, type);
    }
}
