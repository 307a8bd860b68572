/*
 * Preloads a blank page into the cache manager's cached window when run after a delay.
 */
package com.baidu.browser.framework;

class PreloadBlankPageTask implements Runnable{

    final WindowCacheManager manager;

    PreloadBlankPageTask(WindowCacheManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        // Skips the work if the singleton was released while this task waited.
        if(WindowCacheManager.hasInstance()){
            manager.preloadBlankPage();
        }
    }
}
