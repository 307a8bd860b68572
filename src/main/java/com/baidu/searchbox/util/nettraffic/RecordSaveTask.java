/*
 * Runnable that passes the snapshot list taken by flush to writeRecords, either on a background
 * task or inline on the caller's thread.
 */
package com.baidu.searchbox.util.nettraffic;

import java.util.List;

class RecordSaveTask implements Runnable {
    final NetTrafficRecorder recorder;
    final List records;

    RecordSaveTask(NetTrafficRecorder recorder, List records) {
        this.recorder = recorder;
        this.records = records;
    }

    @Override
    public void run() {
        recorder.writeRecords(records);
    }
}
