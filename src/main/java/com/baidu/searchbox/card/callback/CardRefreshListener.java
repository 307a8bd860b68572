/*
 * A single callback for asking a card to refresh; it carries no arguments.
 */
package com.baidu.searchbox.card.callback;

public interface CardRefreshListener {
    void refresh();
}
