/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.webkit.jschecker;

/**
 * What the kernel hands to a JavaScript interface method that asks for it: which method the page
 * called, and whether the method has checked the call.
 */
public class BdJsCallInfo {

    private final String jsMethodDeclaration;

    private boolean checked;

    public BdJsCallInfo(String jsMethodDeclaration) {
        this.jsMethodDeclaration = jsMethodDeclaration;
    }

    public String getJsMethodDeclaration() {
        return jsMethodDeclaration;
    }

    void setChecked() {
        checked = true;
    }
}
