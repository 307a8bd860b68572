package com.baidu.searchbox.observer;

import com.baidu.searchbox.util.Utility;

import java.util.Observable;

/**
 * An observable object whose notifications are always delivered on the main thread.
 */
public abstract class UiThreadObservable extends Observable {
	public void markChanged() {
		setChanged();
	}

	@Override
	public void notifyObservers() {
		notifyObservers(null);
	}

	@Override
	public void notifyObservers(final Object data) {
		// super.notifyObservers only fires if markChanged was called, and that check happens when
		// the posted runnable runs.
		Utility.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UiThreadObservable.super.notifyObservers(data);
			}
		});
	}
}
