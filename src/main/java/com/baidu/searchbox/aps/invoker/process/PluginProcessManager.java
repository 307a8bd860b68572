/*
 * Keeps one process-wide connection manager that binds an AIDL service, either HostPluginService
 * or MegappPluginService, and runs queued callbacks once the binding connects. bindService picks
 * the target by process: the main process binds MegappPluginService, and any other process binds
 * HostPluginService. Each connection, once established, stores the binder proxy, sets a static
 * bound flag, drains its callback queue and then starts the opposite service. On disconnect a
 * non-main process kills itself, while the main process rebinds MegappPluginService unless
 * unbindMegappService has been called first.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class PluginProcessManager {
	
	/**
	 * Work deferred until a connection is established; it runs on whichever thread adds it while
	 * bound or delivers the connection.
	 */
	public static interface BindCallback {
		public abstract void execute();
	}
	
	/**
	 * Capacity of each callback queue; when a queue already holds 32, adding a 33rd first discards
	 * the oldest.
	 */
	private static final int QUEUE_SIZE = 32;
	private static final String TAG = "PluginService";
	private static PluginProcessManager sInstance;
	
	/**
	 * Static, so they outlive the instance; the connection callbacks set them and the unbind
	 * methods clear them, and the add methods read them to decide whether to run a callback at
	 * once.
	 */
	static boolean sHostBound = false;
	static boolean sMegappBound = false;
	
	/**
	 * 宿主
	 */
	IPluginInvoker mHostService;
	/**
	 * 新Applet
	 */
	IPluginInvoker mMegappService;
	
	/**
	 * 是否允许应用调用killProcess方法杀死新Applet进程
	 */
	boolean mConfirmKillMegappProcess = false;
	
	private ServiceConnection mHostPluginConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	mHostService = IPluginInvoker.Stub.asInterface(service);
        	sHostBound = true;
        	// Queued callbacks are drained before the other service is started, so they see
        	// mHostService already assigned.
        	executeSearchBoxCallback();
        	if(BaseConfiger.isDebug()){
        		Log.d(TAG,"searchbox connected process is main: " + PluginInvoker.isMainProcess());
        	}
            bindOtherProcessIfNeed();
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
        	sHostBound = false;
        	if(BaseConfiger.isDebug()){
            	Log.d(TAG,"searchbox disconnected process is main: " + PluginInvoker.isMainProcess());
            }
        	// This only kills the process outside the main process, so a lost host connection ends
        	// a non-main process.
        	killMegappProcessIfNeed();
        }
    };
    
    private ServiceConnection mMegappPluginConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	mMegappService = IPluginInvoker.Stub.asInterface(service);
        	sMegappBound = true;
        	executeMegappCallback();
        	if(BaseConfiger.isDebug()){
        		Log.d(TAG,"megapp connected process is main: " + PluginInvoker.isMainProcess());
        	}
            bindOtherProcessIfNeed();
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
        	sMegappBound = false;
        	if(BaseConfiger.isDebug()){
            	Log.d(TAG,"megapp disconnected process is main: " + PluginInvoker.isMainProcess());
            }
        	
        	// In the main process a dropped connection is rebound with no callback, unless
        	// unbindMegappService set the confirm flag; in that case the kill call does nothing,
        	// because the process is the main one.
        	if(PluginInvoker.isMainProcess() && !mConfirmKillMegappProcess){
        		PluginProcessManager.getInstance(mAppContext).bindMegappService(null);
        	}else{
        		killMegappProcessIfNeed();
        	}
        }
    };
    
    Context mAppContext;
    private Queue<BindCallback> mMegappQueue;
    private Queue<BindCallback> mHostQueue;

    private PluginProcessManager(Context context) {
        // The application context is kept so the singleton does not hold a shorter-lived context.
        mAppContext = context.getApplicationContext();
        if(BaseConfiger.isDebug()){
        	Log.d(TAG,"process:" + ProcessUtils.getCurrentProcessName(context));
        }
        mMegappQueue = new LinkedBlockingQueue<BindCallback>(QUEUE_SIZE);
        mHostQueue = new LinkedBlockingQueue<BindCallback>(QUEUE_SIZE);
    }
    
    /**
     * The main process starts MegappPluginService and any other process starts HostPluginService,
     * so whichever side connects first also brings up the opposite service.
     */
    final void bindOtherProcessIfNeed(){
    	if(PluginInvoker.isMainProcess()){
    		Intent intent = new Intent(mAppContext, MegappPluginService.class);
            try {
            	mAppContext.startService(intent);
			} catch (RuntimeException e) {
				if(BaseConfiger.isDebug()){
					e.printStackTrace();
				}
			}
    	}else{
    		Intent intent = new Intent(mAppContext, HostPluginService.class);
            try {
            	mAppContext.startService(intent);
			} catch (RuntimeException e) {
				if(BaseConfiger.isDebug()){
					e.printStackTrace();
				}
			}
    	}
    }
    
    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized PluginProcessManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginProcessManager(context);
        }
        return sInstance;
    }
    
    final void killMegappProcessIfNeed(){
    	if(!PluginInvoker.isMainProcess()){
			if(BaseConfiger.isDebug()){
				Log.v(TAG, "PluginService killMegappProcessIfNeed killProcess.");
			}
			Process.killProcess(Process.myPid());
		}
    }

    public synchronized void addMegappCallback(BindCallback callback) {
        if (callback != null) {
        	// A callback added while bound runs at once and is also queued, so it runs again when
        	// the next connection drains the queue.
        	if(sMegappBound){//already bound, execute it
        		callback.execute();
        	}
        	// Once the queue holds 32 callbacks, the oldest is polled and discarded to make room.
        	if (mMegappQueue.size() >= QUEUE_SIZE) {
                mMegappQueue.poll();
            }
            mMegappQueue.add(callback);
        }
    }
    
    public synchronized void addSearchBoxCallback(BindCallback callback) {
        if (callback != null) {
        	if(sHostBound){//already bound, execute it
        		callback.execute();
        	}
        	if (mHostQueue.size() >= QUEUE_SIZE) {
                mHostQueue.poll();
            }
            mHostQueue.add(callback);
        }
    }
    
    /**
     * The callback is queued before bindService, so a connection that arrives quickly still finds
     * it and runs it.
     */
    public void bindHostService(BindCallback callback) {
    	addSearchBoxCallback(callback);
    	Intent intent = new Intent(mAppContext, HostPluginService.class);
    	try {
    		mAppContext.bindService(intent, mHostPluginConnection, Context.BIND_AUTO_CREATE);
		} catch (RuntimeException e) {
			if(BaseConfiger.isDebug()){
				e.printStackTrace();
			}
		}
    }
    
    public void bindMegappService(BindCallback callback) {
    	if(BaseConfiger.isDebug()){
    		Log.d(TAG, "bindMegappService");
    	}
    	addMegappCallback(callback);
    	Intent intent = new Intent(mAppContext, MegappPluginService.class);
    	try {
    		mAppContext.bindService(intent, mMegappPluginConnection, Context.BIND_AUTO_CREATE);
		} catch (RuntimeException e) {
			if(BaseConfiger.isDebug()){
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Routes by process: the main process binds MegappPluginService, and other processes bind
     * HostPluginService.
     */
    public void bindService(BindCallback callback) {
    	if(BaseConfiger.isDebug()){
    		Log.d(TAG, "bindService");
    	}
    	if(PluginInvoker.isMainProcess()){
    		bindMegappService(callback);
    	}else{
    		bindHostService(callback);
    	}
    }
    
    public synchronized void executeMegappCallback() {
        // The loop runs until the queue is empty, and each callback is run once and removed; a
        // null callback cannot be queued because the add methods skip null.
        while (mMegappQueue.size() > 0) {
            BindCallback callback = (BindCallback) mMegappQueue.poll();
            if (callback != null) {
                callback.execute();
            }
        }
    }
    
    public synchronized void executeSearchBoxCallback() {
        while (mHostQueue.size() > 0) {
            BindCallback callback = (BindCallback) mHostQueue.poll();
            if (callback != null) {
                callback.execute();
            }
        }
    }
    
    public IPluginInvoker getHostService() {
    	return mHostService;
    }
    
    public IPluginInvoker getMegappService() {
    	return mMegappService;
    }
    
    /**
     * Follows the same process rule as bindService, so it can return null until the matching
     * connection is established.
     */
    public IPluginInvoker getService() {
    	return PluginInvoker.isMainProcess() ? mMegappService : mHostService;
    }
    
    public IPluginInvoker getService(boolean isMegapp) {
    	return isMegapp ? mMegappService : mHostService;
    }
    
    public boolean isBound() {
    	return PluginInvoker.isMainProcess() ? isMegappBound() : isHostBound();
    }
    
    public boolean isHostBound() {
    	return sHostBound;
    }
    
    public boolean isMegappBound() {
    	return sMegappBound;
    }
    
    public void unbindHostService(){
    	try {
    		mAppContext.unbindService(mHostPluginConnection);
    		// The flag is cleared only if unbindService did not throw.
    		sHostBound = false;
		} catch (RuntimeException e) {
			if(BaseConfiger.isDebug()){
				e.printStackTrace();
			}
		}
    }
    
    public void unbindMegappService(){
    	// Set before unbinding so that a later disconnect of this connection goes to the kill path
    	// instead of rebinding.
    	mConfirmKillMegappProcess = true;
    	try {
    		mAppContext.unbindService(mMegappPluginConnection);
    		sMegappBound = false;
		} catch (RuntimeException e) {
			if(BaseConfiger.isDebug()){
				e.printStackTrace();
			}
		}
    }
}
