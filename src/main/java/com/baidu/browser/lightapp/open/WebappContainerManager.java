/*
 * Keeps one WebappAblityContainer per xsid in a process-wide singleton. Containers are created on
 * first request and released on removal or on a full release. Focus is exclusive across the stored
 * containers, and results are routed to whichever container reports itself as foreground.
 */
package com.baidu.browser.lightapp.open;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public final class WebappContainerManager {
    private static WebappContainerManager instance;

    private final HashMap<String, WebappAblityContainer> containers = new HashMap<>();

    private WebappContainerManager() {
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check under the
     * class lock stops two threads from both creating one.
     */
    public static WebappContainerManager getInstance() {
        if (instance == null) {
            synchronized (WebappContainerManager.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    private static synchronized WebappContainerManager createInstance() {
        return new WebappContainerManager();
    }

    /**
     * Every stored container is visited. The one whose key equals xsid gets the given flag and all
     * others get false, so passing false clears focus everywhere, and an unknown or null xsid
     * unfocuses every container.
     */
    public void setFocusableContainer(String xsid, boolean focusable) {
        WebappAblityContainer container;
        for (Map.Entry<String, WebappAblityContainer> entry : containers.entrySet()) {
            container = entry.getValue();
            if (container != null) {
                String key = entry.getKey();
                if (key != null && key.equals(xsid)) {
                    container.setFocusable(focusable);
                } else {
                    container.setFocusable(false);
                }
            }
        }
    }

    /**
     * The activity is used only when a container is created. An existing container for xsid is
     * returned as is, even if it was built with another activity.
     */
    public WebappAblityContainer getOrCreateContainer(String xsid, FragmentActivity activity) {
        WebappAblityContainer container = containers.get(xsid);
        if (container == null) {
            container = new WebappAblityContainer(activity);
            containers.put(xsid, container);
        }
        return container;
    }

    /**
     * The container is removed before it is released, so a released container can no longer be
     * returned; an unknown xsid does nothing.
     */
    public void removeContainer(String xsid) {
        WebappAblityContainer container = containers.remove(xsid);
        if (container != null) {
            container.releaseObj();
        }
    }

    /**
     * Each container is released before the map is cleared; the singleton itself remains and can
     * be filled again.
     */
    public void release() {
        WebappAblityContainer container;
        for (Map.Entry<String, WebappAblityContainer> entry : containers.entrySet()) {
            container = entry.getValue();
            if (container != null) {
                container.releaseObj();
            }
        }
        containers.clear();
    }

    /**
     * The type, JSON and success flag go to the foreground container; if none is foreground, the
     * result is dropped.
     */
    public void handleResult(int type, String jsonStr, boolean success) {
        WebappAblityContainer container = getForegroundContainer();
        if (container != null) {
            container.handleResult(type, jsonStr, success);
        }
    }

    /**
     * Returns the first foreground container in HashMap iteration order, which is unspecified, so
     * when several are foreground the choice is arbitrary; returns null if none is.
     */
    public WebappAblityContainer getForegroundContainer() {
        WebappAblityContainer container;
        for (Map.Entry<String, WebappAblityContainer> entry : containers.entrySet()) {
            container = entry.getValue();
            if (container != null && container.isForeground()) {
                return container;
            }
        }
        return null;
    }
}
