/*
 * Shows a small overlay window in the top-left corner and fills it with battery and dock status
 * that clients send over a binder as intent URI strings. onCreate adds the overlay and onDestroy
 * removes it. The floatingView field is shared with the two updater runnables, which check it for
 * null before touching it. Binder calls are parsed and formatted into text off the UI thread, and
 * the text reaches the overlay only through floatingView.post. Starts and binds go ahead only for
 * intents that pass isValidIntent.
 */
package com.baidu.performance;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.baidu.android.common.util.SwitcherUtils;
import com.baidu.performance.monitor.IBatteryStateChanged;
import com.baidu.searchbox.R;

import java.net.URISyntaxException;

public class MonitorService extends Service {
	/**
	 * Package-private so ChargingStateUpdater and DockingStateUpdater can read it; null before
	 * onCreate and after onDestroy.
	 */
	View floatingView;
	private WindowManager mWindowManager;
	/**
	 * Set once a start command passes isValidIntent, so a later rejected bind does not stop a
	 * service that was validly started.
	 */
	private boolean mStartedValid;

	static {
		SwitcherUtils.check(false);
	}

	private void addFloatingView(){
		LayoutParams params = new LayoutParams();
		// Kept in a field because removeFloatingView needs the same manager that added the view.
		mWindowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// TYPE_PHONE places the view above application windows, and FLAG_NOT_FOCUSABLE keeps key
		// input going to the windows below it.
		params.type = LayoutParams.TYPE_PHONE;
		params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT|Gravity.TOP;
		params.x=0;
		params.y=0;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.format=1;
		// Inflated with no parent, so the root's XML layout params are ignored and the params
		// above set size and position.
		floatingView = LayoutInflater.from(this).inflate(R.layout.floating, null);
		mWindowManager.addView(floatingView, params);
	}
	
	private void removeFloatingView(){
		mWindowManager.removeView(floatingView);
		// Clearing the field makes any updater still queued on the view return without touching
		// it.
		floatingView = null;
		mWindowManager=null;
		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		addFloatingView();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A rejected start returns START_NOT_STICKY, so the system will not recreate the service
		// for it.
		int ret = START_NOT_STICKY;
		if(isValidIntent(intent)){
			mStartedValid = true;
			// A valid start uses the Service default return value.
			ret = super.onStartCommand(intent, flags, startId);
			
		}else{
			// Stop self
			stopSelf(startId);
		}
		return ret;
	}
	@Override
	public IBinder onBind(Intent intent) {
		BatteryStateChangedImpl binder = null;
		// A rejected bind returns null, so the client gets no binder, and stops the service only
		// when no valid start keeps it running.
		if(isValidIntent(intent)){
			binder = new BatteryStateChangedImpl();
		}else if(!mStartedValid){
			// Stop self
			stopSelf();
		}
		return binder;
	}
	
	@Override
	public void onDestroy() {
		// The overlay is removed before the base class finishes destruction, while the window
		// manager reference is still set.
		removeFloatingView();
		super.onDestroy();
	}

	// Accepts intents addressed to this package or carrying a PendingIntent of the monitor package.
	private boolean isValidIntent(Intent intent){
		boolean isValid = false;
		if(intent != null){
			// An intent with no package set gives null and does not match here, so it falls
			// through to the PendingIntent check.
			if(TextUtils.equals(intent.getPackage(), getPackageName())){
				isValid = true;
			}else{
				Parcelable parcelable = intent.getParcelableExtra("key_param_package_name");
				if(parcelable != null && (parcelable instanceof PendingIntent)){
					PendingIntent pi = (PendingIntent) parcelable;
					// getTargetPackage gives the package that created the PendingIntent, so the
					// check is on the PendingIntent's creator.
					if(pi != null && TextUtils.equals("com.baidu.performance.monitor", pi.getTargetPackage())){
						isValid = true;
					}
				}
			}
		}
		return isValid;
	}
	
	/**
	 * Binder calls from other processes arrive on binder threads, so this class only builds text
	 * and hands it to the view by post.
	 */
	class BatteryStateChangedImpl extends IBatteryStateChanged.Stub{

		@Override
		public void onBatteryStateChanged(String intentUri) {
			try {
				// A malformed URI raises URISyntaxException, which is printed and otherwise
				// ignored; no update is posted.
				Intent intent = Intent.parseUri(intentUri, 0);
				if(intent != null){
					final String action = intent.getAction();
					if(TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)){
					  processChargingState(intent);
					}else if(TextUtils.equals(action, Intent.ACTION_POWER_CONNECTED)
						  || TextUtils.equals(action, Intent.ACTION_POWER_DISCONNECTED)){
					  // Power connected and disconnected intents carry no battery extras, so the
					  // defaults of -1 lead to "unknown" fields.
					  processChargingState(intent);
					}else if(TextUtils.equals(action, Intent.ACTION_BATTERY_LOW)
						  || TextUtils.equals(action, Intent.ACTION_BATTERY_OKAY)){
					  processChargingState(intent);
					}else if(TextUtils.equals(action, Intent.ACTION_DOCK_EVENT)){
					  processDockingState(intent);
					}
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		
		private void processChargingState(Intent intent){
			if(intent != null){	
				StringBuilder text = new StringBuilder();
				// -1 is the default when the extra is missing and falls into the "unknown" case.
				int chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				text.append("status=");
				switch(chargeStatus){
				case BatteryManager.BATTERY_STATUS_CHARGING:
				  text.append("charging");
				  break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
				  text.append("discharging");
				  break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				  text.append("not_charging");
				  break;
				case BatteryManager.BATTERY_STATUS_FULL:
					text.append("full");
				  break;
				default:
				  text.append("unknown");
				}
				// FULL counts as charging, so a full battery on the charger shows isCharging=true.
				boolean isCharging = (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargeStatus == BatteryManager.BATTERY_STATUS_FULL);
				text.append(", isCharging=").append(isCharging);
				
				int chargePlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				switch(chargePlugged){
				case BatteryManager.BATTERY_PLUGGED_AC:
					text.append(", chargePlug=").append("ac");
				  break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					text.append(", chargePlug=").append("usb");
				  break;
				case BatteryManager.BATTERY_PLUGGED_WIRELESS:
					text.append(", chargePlug=").append("wireless");
				  break;
				default:
					text.append(", chargePlug=").append("unknown");
				}
				
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				text.append(", level=").append(level);
				
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				text.append(", scale=").append(scale);
				
				// Float division: level 50 and scale 100 give 0.5. With both extras missing, -1/-1
				// gives 1.0. A scale of 0 gives Infinity, or NaN when level is also 0, not an
				// exception.
				float pct = (float)level / scale;
				text.append(", batteryPct=").append(pct);
				
				// The builder is finished before posting and not touched again, so the UI thread
				// reads a complete string.
				floatingView.post(new ChargingStateUpdater(MonitorService.this, this, text));
			}
		}
		
		private void processDockingState(Intent intent){
			if(intent != null){
				StringBuilder text = new StringBuilder();
				
				// A missing dock extra gives -1, which matches no case and falls to the default.
				int dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, -1);
				text.append("dock=");
				switch(dockState){
				case Intent.EXTRA_DOCK_STATE_CAR:
					text.append("car");
					break;
				case Intent.EXTRA_DOCK_STATE_DESK:
					text.append("desk");
					break;
				case Intent.EXTRA_DOCK_STATE_HE_DESK:
					text.append("he_desk");
					break;
				case Intent.EXTRA_DOCK_STATE_LE_DESK:
					text.append("le_desk");
					break;
				case Intent.EXTRA_DOCK_STATE_UNDOCKED:
					text.append("undocked");
					break;
				default:
					text.append("unknow");
				}
				floatingView.post(new DockingStateUpdater(MonitorService.this, this, text));
			}
		}
	}
}
