/*
 * Runs on a TaskScheduler thread and writes the buoy JSON to buoyFilePath, which the offline
 * branch of HomeBuoyView.canShow reads back.
 */
package com.baidu.searchbox.home;

import com.baidu.searchbox.util.Utility;

class SaveBuoyDataTask implements Runnable {
    final String content;
    final HomeBuoyView homeView;

    SaveBuoyDataTask(HomeBuoyView homeBuoyView, String str) {
        homeView = homeBuoyView;
        content = str;
    }

    @Override
    public void run() {
        Utility.saveDataToFile(HomeBuoyView.buoyFilePath, content);
    }
}
