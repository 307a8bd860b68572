/*
 * Decides whether the personal center entry's dot shows and pushes that answer to
 * TipChangeListeners. Observers are attached to the item store, the robot news store and each
 * registered tip source only while at least one listener exists: the first addListener registers
 * them and removing the last listener unregisters them. Any observed change recomputes hasNewTips
 * and sends the result to every listener with the tag it arrived with.
 */
package com.baidu.searchbox.personalcenter.newtips;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.personalcenter.robot.RobotNewsObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The tip dot of the personal center entry (the avatar on the home page). It shows while the
 * items' all-items flag is set, a registered tip source has unread tips, or the robot has unread
 * news; opening the personal center hides it.
 */
public class PersonalEntryNewTip implements PersonalTipController {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "PersonalEntryNewTip";

    /**
     * Never holds null or the same listener twice, because addListener rejects both.
     */
    private final List<TipChangeListener> mListeners = new ArrayList<TipChangeListener>();
    /**
     * Keeps each tagged observer under its registry key, so unregisterObservers can detach the
     * exact instance it attached.
     */
    private final Map<String, DataObserver> mTaggedObservers = new HashMap<String, DataObserver>();
    private final DataObserver mItemObserver = new ItemTipsObserver(this);
    private final DataObserver mRobotObserver = new SecondaryTipsObserver(this);

    @Override
    public void addListener(TipChangeListener listener) {
        // A listener added twice is kept once, so a single removeListener drops it.
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        // Only the first listener registers the observers; later listeners share them.
        if (mListeners.size() == 1) {
            registerObservers();
        }
        // The new listener gets the current state at once with a null tag; for example, when the
        // all-items flag is set it receives (null, true) without waiting for a change.
        listener.onTipUpdated(null, hasNewTips());
    }

    @Override
    public void removeListener(TipChangeListener listener) {
        // remove returns false for a listener that was never added, so observers are detached only
        // when the list goes from one listener to none.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            unregisterObservers();
        }
    }

    @Override
    public void markAllRead() {
        // Sends false without recomputing hasNewTips, so the dot stays hidden until some observed
        // source changes again.
        PersonalItemObservable.getInstance().setAllItemsFlag(false);
        notifyListeners(null, false);
    }

    /** A source changed: tells the listeners whether the dot shows now. */
    void onDataChanged(Observable o, Object args, String tag) {
        if (DEBUG) {
            Log.d(TAG, "onDataChanged tag=" + tag);
        }
        notifyListeners(tag, hasNewTips());
    }

    /** Whether anything behind the entry is new. */
    boolean hasNewTips() {
        // Checks run in order and return on the first hit. A source counts only when it is unread
        // and its count is above zero; for example, an unread source with count 3 gives true even
        // when the robot has no unread news.
        if (PersonalItemObservable.getInstance().getAllItemsFlag()) {
            return true;
        }
        Context context = AppRuntime.getAppContext();
        for (PersonalTipSource source : NewTipsRegistry.getInstance().providers.values()) {
            if (!source.hasRobotRead(context) && source.queryUpdatesCount() > 0) {
                return true;
            }
        }
        return RobotNewsObservable.getInstance().getUnreadCount() > 0;
    }

    private void notifyListeners(String tag, boolean show) {
        // Iterates over a copy, so a listener that removes itself inside onTipUpdated doesn't
        // break the loop.
        for (TipChangeListener listener : new ArrayList<TipChangeListener>(mListeners)) {
            listener.onTipUpdated(tag, show);
        }
    }

    private void registerObservers() {
        PersonalItemObservable.getInstance().getObservable().addObserver(mItemObserver);
        RobotNewsObservable.getInstance().getObservable().addObserver(mRobotObserver);
        // Only the providers present at this moment get observers; one added to the registry later
        // goes unobserved until the listeners drop to zero and come back.
        for (Map.Entry<String, PersonalTipSource> entry
                : NewTipsRegistry.getInstance().providers.entrySet()) {
            DataObserver observer = new TaggedTipsObserver(this, entry.getKey());
            mTaggedObservers.put(entry.getKey(), observer);
            entry.getValue().getObservable().addObserver(observer);
        }
    }

    private void unregisterObservers() {
        PersonalItemObservable.getInstance().getObservable().deleteObserver(mItemObserver);
        RobotNewsObservable.getInstance().getObservable().deleteObserver(mRobotObserver);
        for (Map.Entry<String, DataObserver> entry : mTaggedObservers.entrySet()) {
            // The source is looked up again by key, and a key no longer in the registry is
            // skipped; the map is cleared afterwards so the next registration starts empty.
            PersonalTipSource source = NewTipsRegistry.getInstance().providers.get(entry.getKey());
            if (source != null) {
                source.getObservable().deleteObserver(entry.getValue());
            }
        }
        mTaggedObservers.clear();
    }
}
