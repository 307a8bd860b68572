/*
 * Decides whether a plugin may call a host class method, based on the PluginAccessable annotation.
 * On the first isAccessible call for a class, registerClass scans the class's declared methods by
 * reflection. It builds a MethodTable from each annotated method whose real name and parameter
 * types agree with the annotation. The table is cached in mARegistry, so each class is scanned
 * once. Later lookups compare the requested name and parameter types with the stored MethodKey
 * entries using paramsMatch, which treats a null array and an empty array as equal.
 */
package com.baidu.searchbox.plugins.annotation;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginAccessRegistry {
    /**
     * In debug builds, a mismatch between an annotation and its method throws during registration.
     * Otherwise the method is silently left out of the table.
     */
    public static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);
    private static PluginAccessRegistry instance = new PluginAccessRegistry();
    /**
     * Keyed by class. A table is stored even for a class with no annotated methods, so the
     * containsKey check in ensureRegistered stops that class from being scanned again. Accessed
     * only under this instance's monitor.
     */
    private Map<Class<?>, MethodTable> mARegistry = new HashMap();

    /**
     * Identifies a method by its name plus its parameter types. Equality uses paramsMatch, so a
     * null parameter array and an empty one compare equal.
     */
    public static class MethodKey {
        private String methodName;
        private Class<?>[] paramClasses;

        public MethodKey(String methodName, Class<?>[] paramClasses) {
            this.methodName = methodName;
            this.paramClasses = paramClasses;
        }

        public String getMethodName() {
            return this.methodName;
        }

        public Class<?>[] getParamClasses() {
            return this.paramClasses;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when the names match and the parameter types match under paramsMatch.
            if (obj != null && (obj instanceof MethodKey) && TextUtils.equals(this.methodName, ((MethodKey) obj).getMethodName())) {
                return PluginAccessRegistry.paramsMatch(this.paramClasses, ((MethodKey) obj).getParamClasses());
            }
            return false;
        }

        /**
         * Hashes only the name. This stays consistent with equals because equal keys always have
         * equal names; overloads of one name share a bucket.
         */
        @Override
        public int hashCode() {
            return this.methodName != null ? this.methodName.hashCode() : 0;
        }
    }

    public static PluginAccessRegistry getInstance() {
        if (instance == null) {
            synchronized (PluginAccessRegistry.class) {
                if (instance == null) {
                    instance = new PluginAccessRegistry();
                }
            }
        }
        return instance;
    }

    private PluginAccessRegistry() {
    }

    /**
     * Runs under this instance's lock, which isAccessible also holds, so two threads cannot scan
     * the same class at once.
     */
    private synchronized void ensureRegistered(Class<?> cls) {
        if (!this.mARegistry.containsKey(cls)) {
            registerClass(cls);
        }
    }

    private void registerClass(Class<?> cls) {
        MethodTable methodTable = new MethodTable(cls);
        Method[] declaredMethods = cls.getDeclaredMethods();
        if (declaredMethods != null) {
            for (Method method : declaredMethods) {
                if (method.isAnnotationPresent(PluginAccessable.class)) {
                    PluginAccessable pluginAccessable = method.getAnnotation(PluginAccessable.class);
                    if (pluginAccessable != null) {
                        // The annotation must repeat the method's own name and exact parameter
                        // types. For example, foo(String) annotated with paramClasses
                        // {Object.class} fails paramsMatch and is rejected.
                        if (TextUtils.equals(method.getName(), pluginAccessable.methodName())) {
                            if (!paramsMatch(method.getParameterTypes(), pluginAccessable.paramClasses())) {
                                if (DEBUG) {
                                    throw new RuntimeException("Annotation PluginAccessable method " + method.getName() + " parameterTypes declared error!");
                                }
                            } else {
                                // Entries are keyed by the annotation's methodName, which at this
                                // point equals the method's real name.
                                methodTable.addMethod(pluginAccessable.methodName(), new MethodKey(pluginAccessable.methodName(), pluginAccessable.paramClasses()));
                            }
                        } else if (DEBUG) {
                            throw new RuntimeException("Annotation PluginAccessable method " + method.getName() + " is not " + pluginAccessable.methodName());
                        }
                    }
                }
            }
        }
        this.mARegistry.put(cls, methodTable);
    }

    /**
     * Treats a null array and a zero-length array as equal in either order, because each negated
     * clause is true for exactly that pair. Every other case goes to Arrays.equals, which compares
     * the element classes in order and is true for two nulls.
     */
    public static boolean paramsMatch(Class<?>[] inParam, Class<?>[] annotation) {
        if ((inParam == null || inParam.length != 0 || annotation != null) && ((annotation == null || annotation.length != 0 || inParam != null) && !Arrays.equals(inParam, annotation))) {
            return false;
        }
        return true;
    }

    /**
     * Registers the class on first use, then answers from its cached table. Returns false when no
     * annotated method matches both the name and the parameter types.
     */
    public synchronized boolean isAccessible(Class<?> cls, String methodName, Class<?>[] paramClasses) {
        boolean accessible = false;
        synchronized (this) {
            ensureRegistered(cls);
            MethodTable methodTable = this.mARegistry.get(cls);
            if (methodTable != null) {
                accessible = methodTable.hasMethod(methodName, paramClasses);
            }
        }
        return accessible;
    }

    /**
     * Groups MethodKey entries by method name, so all overloads of one name live in one list.
     */
    public static class MethodTable {
        private Class<?> mClass;
        private Map<String, List<MethodKey>> mMap;

        public MethodTable(Class<?> cls) {
            this.mClass = cls;
            this.mMap = new HashMap();
        }

        /**
         * Ignores an empty name or a null key. Duplicates are appended, not merged.
         */
        public void addMethod(String methodName, MethodKey methodKey) {
            if (!TextUtils.isEmpty(methodName) && methodKey != null) {
                List<MethodKey> list = this.mMap.get(methodName);
                if (list == null) {
                    list = new ArrayList();
                    this.mMap.put(methodName, list);
                }
                list.add(methodKey);
            }
        }

        /**
         * Checks every overload stored under the name and returns true on the first whose
         * parameter types match. An empty or unknown name gives false.
         */
        public boolean hasMethod(String methodName, Class<?>[] paramClasses) {
            if (!TextUtils.isEmpty(methodName)) {
                List<MethodKey> list = this.mMap.get(methodName);
                if (list != null) {
                    for (MethodKey methodKey : list) {
                        if (PluginAccessRegistry.paramsMatch(methodKey.getParamClasses(), paramClasses)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
