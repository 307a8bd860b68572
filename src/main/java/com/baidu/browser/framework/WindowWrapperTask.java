/*
 * Asks its BdWindowWrapper to remove detached views when run.
 */
package com.baidu.browser.framework;

class WindowWrapperTask implements Runnable {

    final BdWindowWrapper wrapper;
    
    WindowWrapperTask(BdWindowWrapper w) {
        wrapper = w;
    }
    
    @Override
    public void run() {
        wrapper.removeDetachedViews();
    }

}
