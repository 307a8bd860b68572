/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.lightapp;

/**
 * The app's side of the "zhida" (site account) calls of a page. The kernel has no such accounts
 * itself: by default the calls change nothing and report status 0.
 */
public class BdLightappActionClient extends BdLightappClient {

    public void invokeWz(String paramsString, String callbackName) {
    }

    public void follow(String paramsString, String callbackName) {
    }

    public void consult(String paramJson, String callbackName) {
    }

    public void queryZhidaStatus(String param, String callbackName) {
    }

    public void addWz(String paramsString) {
    }

    public int queryWzStatus(String paramsString) {
        return 0;
    }

    public void addseniorWz(String paramsString, String callbackName) {
    }

    public void deleteWz(String paramsString, String callbackName) {
    }
}
