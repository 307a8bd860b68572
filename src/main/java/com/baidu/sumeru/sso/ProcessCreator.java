/*
 * Parcelable creator that rebuilds ProcessManager.Process objects from a Parcel. The untyped
 * createFromParcel and newArray forward to typed helpers, and each Process is constructed with a
 * null second argument.
 */
package com.baidu.sumeru.sso;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.sumeru.sso.util.ProcessManager;

public final class ProcessCreator implements Parcelable.Creator {
    public ProcessManager.Process createProcess(Parcel in) {
        return new ProcessManager.Process(in, null);
    }

    public ProcessManager.Process[] createProcessArray(int size) {
        return new ProcessManager.Process[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return createProcess(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createProcessArray(size);
	}
}
