/*
 * Base for the voice button's touch listeners: it holds the presenter and root view they drive,
 * plus the gesture state the subclasses share. Subclasses read lastTouchTime to debounce downs and
 * to time short clicks, and update firstTouch and inCancelArea while handling events.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.View;

import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogContract.Presenter;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogContract.View2;

public abstract class AbstractInputTouchListener implements
        View.OnTouchListener {

    protected boolean firstTouch = true;

    private Presenter presenter;

    private View2 rootView;

    private long lastTouchTime;

    protected boolean inCancelArea;


    public AbstractInputTouchListener(Presenter presenter, View2 rootView) {
        super();
        this.presenter = presenter;
        this.rootView = rootView;
    }

    /**
     * @return the presenter
     */
    public Presenter getPresenter() {
        // A null presenter is replaced once by a new InputDialogPresenter built with null
        // arguments, and that instance is kept for later calls; getRootView does the same with
        // InputDialogRootView.
        if (presenter == null) {
            presenter = new InputDialogPresenter(null, null);
        }
        return presenter;
    }

    /**
     * @return the rootView
     */
    public View2 getRootView() {
        if (rootView == null) {
            rootView = new InputDialogRootView(null, null);
        }
        return rootView;
    }


    /**
     * @return the lastTouchTime
     */
    public long getLastTouchTime() {
        return lastTouchTime;
    }

    /**
     * @param lastTouchTime the lastTouchTime to set
     */
    public void setLastTouchTime(long lastTouchTime) {
        this.lastTouchTime = lastTouchTime;
    }

}
