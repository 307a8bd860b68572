/*
 * Runnable that writes a prebuilt battery status string into the overlay's charging TextView;
 * MonitorService posts it so it runs on the view's thread.
 */
package com.baidu.performance;

import android.widget.TextView;

import com.baidu.searchbox.R;

class ChargingStateUpdater implements Runnable {
	final MonitorService monitorService;
	final MonitorService.BatteryStateChangedImpl batteryImpl;
	final StringBuilder text;
	
	 ChargingStateUpdater(MonitorService monitorService, MonitorService.BatteryStateChangedImpl batteryImpl, StringBuilder text) {
		this.monitorService = monitorService;
		this.batteryImpl = batteryImpl;
		this.text = text;
	}
	@Override
	public void run() {
		// onDestroy sets floatingView to null, so an update that runs after the overlay is removed
		// is dropped.
		if (monitorService.floatingView == null) {
			return;
		}
		TextView tv = (TextView) monitorService.floatingView.findViewById(R.id.charging);
		tv.setText(text.toString());
	}
}
