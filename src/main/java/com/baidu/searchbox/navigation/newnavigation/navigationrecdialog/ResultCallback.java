/*
 * Callback contract that receives a string when an operation completes.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

interface ResultCallback {
    void onComplete(String data);
}
