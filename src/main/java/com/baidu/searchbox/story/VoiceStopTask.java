/*
 * When run, calls SearchBoxInitHelper's initBWebkitSync with the application context, on whichever
 * thread executes this task.
 */
package com.baidu.searchbox.story;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;

class VoiceStopTask implements Runnable {
    final NovelReaderCallback controller;

    VoiceStopTask(final NovelReaderCallback controller2) {
        this.controller = controller2;
    }

    @Override
    public void run() {
        SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).initBWebkitSync();
    }
}
