/*
 * Runnable that uploads statistics only when StatisticPoster.shouldSendStatistics approves, after
 * that check has run its own side effects.
 */
package com.baidu.searchbox.statistics2;

class CheckSendTask implements Runnable {

    final StatisticPoster poster;
    CheckSendTask(StatisticPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if(poster.shouldSendStatistics()) {
            poster.sendStatistics();
        }
    }

}
