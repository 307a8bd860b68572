/*
 * Builds MonitorService with Robolectric and calls onBind directly with an action intent, wrapping
 * the returned binder with the AIDL stub's asInterface. Battery intents travel as URI strings made
 * by toUri(0). The main looper is idled so any work the service posts runs before the
 * package-visible floatingView is inspected.
 */
package com.baidu.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.baidu.performance.monitor.IBatteryStateChanged;
import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The battery monitor: a monitor bound by action gets a binder whose battery reports show up in
 * the overlay; a bind from elsewhere gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    @Test
    public void batteryReportIsShownInOverlay() throws Exception {
        Intent bind = new Intent("com.baidu.performance.monitor")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MonitorService service = Robolectric.buildService(MonitorService.class, bind).create().get();
        // asInterface returns an in-process binder directly, so the calls below reach the service
        // without any IPC.
        IBatteryStateChanged monitor = IBatteryStateChanged.Stub.asInterface(service.onBind(bind));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
        monitor.onBatteryStateChanged(battery.toUri(0));
        ShadowLooper.idleMainLooper();

        // batteryPct is level divided by scale: 50 / 100 = 0.5.
        assertEquals("status=charging, isCharging=true, chargePlug=ac, level=50, scale=100, batteryPct=0.5",
                ((TextView) service.floatingView.findViewById(R.id.charging)).getText().toString());
        service.onDestroy();
    }

    @Test
    public void updateArrivingAfterDestroyIsDropped() throws Exception {
        Intent bind = new Intent("com.baidu.performance.monitor")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MonitorService service = Robolectric.buildService(MonitorService.class, bind).create().get();
        IBatteryStateChanged monitor = IBatteryStateChanged.Stub.asInterface(service.onBind(bind));

        // Both updates are sent before onDestroy and the looper is idled only afterwards, so any
        // work they posted runs after destroy and must leave floatingView null.
        monitor.onBatteryStateChanged(new Intent(Intent.ACTION_DOCK_EVENT)
                .putExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_DESK).toUri(0));
        monitor.onBatteryStateChanged(new Intent(Intent.ACTION_BATTERY_CHANGED).toUri(0));
        service.onDestroy();
        ShadowLooper.idleMainLooper();

        assertNull(service.floatingView);
    }

    @Test
    public void bindFromAnotherPackageGetsNoBinder() {
        Intent bind = new Intent("com.baidu.performance.monitor").setPackage("com.example.other");
        MonitorService service = Robolectric.buildService(MonitorService.class, bind).create().get();

        // A bind intent naming another package must get a null binder.
        assertNull(service.onBind(bind));
    }
}
