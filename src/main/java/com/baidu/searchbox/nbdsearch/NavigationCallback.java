/*
 * Callback that receives an integer status when navigation status changes.
 */
package com.baidu.searchbox.nbdsearch;

public interface NavigationCallback {

	public void onNavigationStatusChanged(int status);
}
