package com.baidu.searchbox.card.config;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Build settings of the home cards.
 */
public final class CardConfig {

    /** Debug logging of the card code; follows the app's switch. */
    public static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;

    private CardConfig() {
    }
}
