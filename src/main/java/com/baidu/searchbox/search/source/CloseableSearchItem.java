package com.baidu.searchbox.search.source;

import com.baidu.searchbox.database.Suggestion;

/**
 * A suggestion from a local search source. It holds on to the source's answer until it is
 * closed, so lists close the items that they drop.
 */
public abstract class CloseableSearchItem extends Suggestion {

    /** The authority of the source that gave this item. */
    public String getAuthority() {
        return getSourceName();
    }

    /** Releases what the item holds of its source's answer. Closing twice does nothing. */
    public abstract void close();
}
