/*
 * Positive-button handler for the geolocation prompt. It closes the dialog, then reports a grant
 * to the owning dialog, which also reads the remember checkbox.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class GeolocationAllowListener implements DialogInterface.OnClickListener {

	final GeolocationPermissionDialog owner;
	
	GeolocationAllowListener(GeolocationPermissionDialog g) {
		owner = g;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.respondToPermission(true);
    }
}
