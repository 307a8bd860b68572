/*
 * Declares a package-private type with no fields or methods.
 */
package com.baidu.bainuosdk.local.home.top10;

class Top10Holder {
}
