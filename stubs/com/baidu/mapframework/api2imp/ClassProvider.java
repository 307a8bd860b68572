package com.baidu.mapframework.api2imp;

/**
 * Stand-in for the map SDK's base of host wrappers: names the component that makes host calls
 * and loads classes by name.
 */
public class ClassProvider {

    /** The caller id passed with each host call. */
    public String comId() {
        return "com.baidu.mapframework";
    }

    /** The class of that name, or null when it is not there. */
    public Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
