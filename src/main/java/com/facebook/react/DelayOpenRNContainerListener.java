/*
 * Callback for when a component's UI operation finishes, given the component name and the bundle
 * id-and-version string.
 */
package com.facebook.react;

public interface DelayOpenRNContainerListener
{
    public abstract void onCompleteUIOperation(String componentName, String bundleIdAndVersion);
}
