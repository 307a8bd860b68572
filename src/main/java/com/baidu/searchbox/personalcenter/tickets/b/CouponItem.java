/*
 * Empty common base type for coupon cards and section headers.
 */
package com.baidu.searchbox.personalcenter.tickets.b;

public class CouponItem {


}
