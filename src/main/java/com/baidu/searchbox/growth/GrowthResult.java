/*
 * Result of one growth upload. It holds the server errno and an optional reward, which carries a
 * score and an optional notice made of text, command and button strings. GrowthReward and
 * GrowthNotice are inner, non-static classes, so they must be created from a result instance, for
 * example result.new GrowthReward().
 */
package com.baidu.searchbox.growth;

/**
 * 成长体系-结果
 */
public class GrowthResult {
    /**
     * errno
     */
    private int errno;
    /**
     * reward
     */
    private GrowthReward reward;

    public int getErrno() {
        return errno;
    }
    public void setErrno(int errno) {
        this.errno = errno;
    }
    public GrowthReward getReward() {
        return reward;
    }
    public void setReward(GrowthReward reward) {
        this.reward = reward;
    }

    /**
     * 成长体系-奖励
     */
    public class GrowthReward {
        /**
         * 分数
         */
        private int score;
        /**
         * 通知
         */
        private GrowthNotice notice;

        /**
         * The score has no default besides the int default of 0, which it keeps when the server
         * score is negative.
         */
        public void setScore(int score) {
            this.score = score;
        }

        public GrowthNotice getNotice() {
            return notice;
        }

        public void setNotice(GrowthNotice notice) {
            this.notice = notice;
        }
    }

    /**
     * 成长体系-通知
     */
    public class GrowthNotice {
        /**
         * 通知文本
         */
        private String text;
        /**
         * 命令
         */
        private String command;
        /**
         * 按钮
         */
        private String button;

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
