package com.baidu.searchbox.observer;

import android.content.Context;

/**
 * A switch that is read and set through a context.
 */
public interface ContextToggle {
	/**
	 * Callers pass a context on every call to read or change the switch.
	 */
	public boolean isEnabled(Context ctx);

	public void setEnabled(Context ctx, boolean isOn);
}
