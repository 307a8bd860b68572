package com.baidu.android.readersdk.enums;

/**
 * Settings values shared by the host and the reader engine.
 */
public final class ReaderBaseEnum {

    private ReaderBaseEnum() {
    }

    /** How the page turns. */
    public enum Animation {
        none, curl, shift
    }

    /** How long the screen stays on while reading; Time is in minutes. */
    public enum ScreenProtectTime {
        Minute2(2), Minute5(5), Minute10(10), Minute30(30);

        public final int Time;

        ScreenProtectTime(int time) {
            Time = time;
        }
    }
}
