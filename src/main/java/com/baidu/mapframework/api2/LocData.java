/*
 * Holds one location fix as public, mutable fields, with latitude and longitude starting at -1.0
 * until a source sets them. clone copies every field into a fresh instance while holding the
 * object's monitor, and toString prints all fields on one line.
 */
package com.baidu.mapframework.api2;

/**
 * 表示数据位置信息
 */
public class LocData implements Cloneable {

    /**
     * 纬度
     */
    public double  latitude  = -1.0;

    /**
     * 经度
     */
    public double  longitude = -1.0;

    /**
     * 速度
     */
    public float   speed;

    /**
     * 方向
     */
    public float   direction;

    /**
     * 精度
     */
    public float   accuracy;

    /**
     * 卫星数
     */
    public int     satellitesNum;

    /**
     * 返回位置类型
     */
    public int     type;

    /**
     * 室内图建筑物ID
     */
    public String  buildingId;

    /**
     * 室内图楼层ID
     */
    public String  floorId;

    /**
     * 网络定位类型
     */
    public String  networkLocType;

    /**
     * 是否为ibeacon
     */
    public int     isIbeacon;

    /**
     * 是否是室内定位
     */
    public boolean isIndoorMode;

    @Override
    public LocData clone() {
        // Built with the constructor instead of super.clone, so no CloneNotSupportedException can
        // arise. Each field is then overwritten below, and the three String fields end up shared
        // with the source, which is harmless since strings are immutable.
        LocData copy = new LocData();

        // The reads run under this instance's lock, so a writer that also synchronizes on the same
        // object cannot interleave mid-copy. Plain field writes elsewhere are not held off by it.
        synchronized (this) {
            copy.accuracy = this.accuracy;
            copy.direction = this.direction;
            copy.latitude = this.latitude;
            copy.longitude = this.longitude;
            copy.satellitesNum = this.satellitesNum;
            copy.speed = this.speed;
            copy.type = this.type;
            copy.buildingId = this.buildingId;
            copy.floorId = this.floorId;
            copy.networkLocType = this.networkLocType;
            copy.isIbeacon = this.isIbeacon;
            copy.isIndoorMode = this.isIndoorMode;
        }

        return copy;
    }

    @Override
    public String toString() {
        return "LocData{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", direction=" + direction +
                ", accuracy=" + accuracy +
                ", satellitesNum=" + satellitesNum +
                ", type=" + type +
                ", buildingId='" + buildingId + '\'' +
                ", floorId='" + floorId + '\'' +
                ", networkLocType='" + networkLocType + '\'' +
                ", isIbeacon=" + isIbeacon +
                ", isIndoorMode=" + isIndoorMode +
                '}';
    }
}
