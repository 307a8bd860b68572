package com.baidu.sumeru.sso.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.sumeru.sso.ProcessCreator;

/**
 * A running process (name and pid) that can cross a Binder as a Parcelable.
 */
public final class ProcessManager {

    private ProcessManager() {
    }

    /** Name and pid of a process; ProcessCreator rebuilds it from a parcel. */
    public static class Process implements Parcelable {

        public static final Parcelable.Creator CREATOR = new ProcessCreator();

        public final String name;

        public final int pid;

        public Process(String name, int pid) {
            this.name = name;
            this.pid = pid;
        }

        /** Reads the fields in the order that writeToParcel writes them. */
        public Process(Parcel in, ProcessCreator creator) {
            this.name = in.readString();
            this.pid = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(pid);
        }
    }
}
