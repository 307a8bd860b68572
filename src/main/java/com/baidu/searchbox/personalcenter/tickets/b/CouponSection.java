/*
 * Holds the label of a section header placed among coupon cards in CouponList.
 */
package com.baidu.searchbox.personalcenter.tickets.b;

public class CouponSection extends CouponItem {
    private String label;

    public String getLabel() {
        return label;
    }

    public CouponSection(String label) {
        this.label = label;
    }
}
