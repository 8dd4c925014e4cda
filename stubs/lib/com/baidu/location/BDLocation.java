/*
 * Stand-in for BDLocation of the Baidu location SDK (com.baidu.location); a small working
 * replacement, not the SDK. Coordinates are WGS-84 as Android reports them.
 */
package com.baidu.location;

/**
 * One location result. getLocType() tells how it was found: TypeGpsLocation (61),
 * TypeNetWorkLocation (161), TypeOffLineLocation (66), or TypeCriteriaException (62) when no
 * fix could be had (then latitude and longitude are Double.MIN_VALUE).
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private double altitude;
    private float speed;
    private String addrStr = "";

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The street address, "" when unknown. */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr == null ? "" : addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", altitude=" + altitude + ", speed=" + speed + ", addrStr='" + addrStr + "'}";
    }
}
