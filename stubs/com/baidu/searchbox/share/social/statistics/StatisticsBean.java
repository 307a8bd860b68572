package com.baidu.searchbox.share.social.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the share SDK's statistics bean that travels with a ShareContent (also through a
 * Parcel): the sharing app's id, whether the share came from a web page, and the action record.
 */
public class StatisticsBean implements Parcelable {

    private String appId;
    private String hybrid;
    private final StatisticsActionData actionData = new StatisticsActionData();

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHybrid(String hybrid) {
        this.hybrid = hybrid;
    }

    public StatisticsActionData getActionData() {
        return actionData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appId);
        out.writeString(hybrid);
        actionData.writeToParcel(out);
    }

    public static final Creator<StatisticsBean> CREATOR = new Creator<StatisticsBean>() {
        @Override
        public StatisticsBean createFromParcel(Parcel in) {
            StatisticsBean bean = new StatisticsBean();
            bean.appId = in.readString();
            bean.hybrid = in.readString();
            bean.actionData.readFromParcel(in);
            return bean;
        }

        @Override
        public StatisticsBean[] newArray(int size) {
            return new StatisticsBean[size];
        }
    };
}
