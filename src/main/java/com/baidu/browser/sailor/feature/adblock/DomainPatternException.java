/*
 * Signals that a domain lookup ran before any top-level domain pattern was set.
 */
package com.baidu.browser.sailor.feature.adblock;

public class DomainPatternException extends Exception {

    public DomainPatternException() {
        super("No domain pattern setting for adblock filter");
    }
}
