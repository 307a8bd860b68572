/*
 * Adds one speed point, given as a decimal string id, to the owner's speed logger.
 */
package com.baidu.browser.framework;

class SpeedLogIdTask implements Runnable {
    final WindowStatistic owner;
    final String id;

    SpeedLogIdTask(WindowStatistic statistic, String i) {
        owner = statistic;
        id = i;
    }

    @Override
    public void run() {
        // The logger is read when the task runs, not when it was posted. A non-numeric id is
        // dropped, and its stack trace is printed only in debug builds.
        if (owner.speedLogger != null) {
            try {
                int idInt = Integer.parseInt(id);
                owner.speedLogger.addPoint(idInt);
            } catch(NumberFormatException e) {
                if (WindowStatistic.DEBUG) e.printStackTrace();
            }
        }
    }
}
