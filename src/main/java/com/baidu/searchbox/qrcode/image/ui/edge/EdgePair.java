/*
 * Mutable holder for two Edge references, called primary and secondary, with public fields.
 */
package com.baidu.searchbox.qrcode.image.ui.edge;

public class EdgePair {
    public Edge primary;
    public Edge secondary;

    public EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
