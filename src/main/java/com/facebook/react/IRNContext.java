/*
 * Abstract host hooks that RNRuntime stores. The upload code uses them to rewrite upload URLs, and
 * the reports take the client version, app tn, version code and phone CUID from them.
 */
package com.facebook.react;

public abstract class IRNContext
{
    public abstract String processUrl(String url);

    public abstract String getClientVersion();

    public abstract String getAppTn();

    public abstract String getVersionCode();

    public abstract String getPhoneCUID();
}
