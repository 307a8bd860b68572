/*
 * Negative-button handler for the geolocation prompt. It closes the dialog, then reports a denial
 * to the owning dialog, which also reads the remember checkbox.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class GeolocationDenyListener implements DialogInterface.OnClickListener {

	final GeolocationPermissionDialog owner;
	
	GeolocationDenyListener(GeolocationPermissionDialog g) {
		owner = g;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.respondToPermission(false);
    }
}
