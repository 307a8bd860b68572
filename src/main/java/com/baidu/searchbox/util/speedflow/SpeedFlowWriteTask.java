/*
 * Runnable that appends one batch of flows to the cache file, then deletes the file if it grew too
 * large.
 */
package com.baidu.searchbox.util.speedflow;

import java.util.List;

class SpeedFlowWriteTask implements Runnable {

    SpeedFlowWriteTask(SpeedFlowCache cache, List flows) {
        this.cache = cache;
        this.flows = flows;
    }

    public void run() {
        cache.writeToFile(flows);
        cache.trimFileIfLarge();
    }

    final SpeedFlowCache cache;
    final List flows;
}
