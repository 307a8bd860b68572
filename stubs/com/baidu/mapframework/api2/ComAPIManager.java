package com.baidu.mapframework.api2;

/**
 * Stand-in for the map SDK's API registry. The SDK finds the host's implementations by class
 * name; this one does the same and keeps one instance of each.
 */
public final class ComAPIManager {

    private static final ComAPIManager INSTANCE = new ComAPIManager();

    private ComLocationApi mLocationApi;
    private ComSystemApi mSystemApi;

    private ComAPIManager() {
    }

    public static ComAPIManager getComAPIManager() {
        return INSTANCE;
    }

    public synchronized ComLocationApi getLocationApi() {
        if (mLocationApi == null) {
            mLocationApi = (ComLocationApi) create("com.baidu.mapframework.api2imp.ComLocationApiImp");
        }
        return mLocationApi;
    }

    public synchronized ComSystemApi getSystemAPI() {
        if (mSystemApi == null) {
            mSystemApi = (ComSystemApi) create("com.baidu.mapframework.api2imp.ComSystemApiImpl");
        }
        return mSystemApi;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no implementation " + className, e);
        }
    }
}
