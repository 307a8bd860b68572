/*
 * Turns a class-loader request into object creation. Once the plugin's class loader arrives with
 * errCode 0, it loads className and picks the public constructor matching constructorParamTypes.
 * It calls that constructor with constructorArgs and hands the new instance to the listener.
 */
package com.baidu.searchbox.aps.center.activator;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

final class InstanceCreatingCallback implements INewGetClassLoaderCallback {
    final Object[] constructorArgs;
    final Class[] constructorParamTypes;
    final String className;
    final TargetActivatorProxy.InstanceCreatedCallback listener;

    InstanceCreatingCallback(String className, Class[] constructorParamTypes, Object[] constructorArgs, TargetActivatorProxy.InstanceCreatedCallback listener) {
        this.className = className;
        this.constructorParamTypes = constructorParamTypes;
        this.constructorArgs = constructorArgs;
        this.listener = listener;
    }

    @Override
    public void onGetClassLoaderCallback(int errCode, ClassLoader classLoader) {
        // Any nonzero errCode is ignored, and the listener is never told of a failure.
        if (errCode == 0)
            try {
                Object instance = classLoader.loadClass(this.className).getConstructor(this.constructorParamTypes).newInstance(this.constructorArgs);
                if (this.listener != null)
                    this.listener.onInstanceCreated(instance, this.constructorParamTypes, this.constructorArgs);
            } catch (Exception e) {
                // Reflection failures, such as a missing class or constructor, are swallowed and
                // printed only in debug builds.
                if (BaseConfiger.isDebug())
                    e.printStackTrace();
            }
    }
}
