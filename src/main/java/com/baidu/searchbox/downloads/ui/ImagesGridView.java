/*
 * A GridView that calls each registered LayoutListener after every layout pass. Add, remove and
 * dispatch all lock on the listener list.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.LinkedList;

public class ImagesGridView extends GridView {

	private LinkedList<LayoutListener> layoutListeners = new LinkedList<LayoutListener>();

	public ImagesGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImagesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImagesGridView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// An exception from any listener is printed and ends the dispatch for this pass, so later
		// listeners are skipped.
		try {
			synchronized (layoutListeners) {
				if (layoutListeners.size() > 0) {
					for (LayoutListener listener : layoutListeners) {
						listener.onLayoutDone();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addLayoutListener(LayoutListener listener) {
		// Null is ignored. The same listener can be added twice and is then called twice, while
		// remove deletes one occurrence.
		if (listener != null) {
			synchronized (layoutListeners) {
				layoutListeners.add(listener);
			}
		}
	}

	public void removeLayoutListener(LayoutListener listener) {
		if (listener != null) {
			synchronized (layoutListeners) {
				layoutListeners.remove(listener);
			}
		}
	}

	interface LayoutListener {
		void onLayoutDone();
	}

}
