/*
 * Wraps a Baidu LocationClient and turns its fixes into platform Location objects. init must run
 * before start or stop, because it creates both the lock they synchronize on and the client they
 * act on. stop also unregisters the listener held in locationListener. getLongitude and
 * getLatitude accept only GPS, network or offline fixes with a usable coordinate and convert them
 * from BD-09 to WGS-84, returning 0 otherwise. buildLocation packages those values with the fix's
 * speed, altitude and address.
 */
package app.common;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import app.util.CoordTransform;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.List;

public class LocationHelper {

    public Application application = null;
    public LocationClient locationClient = null;
    public BDAbstractLocationListener locationListener = null;
    public Object lock;

    public LocationHelper(Application app){
        this.application = app;
    }

    // 百度地图初始化
    public void init() {
        // Until this runs, lock is null, so calling start or stop first throws a
        // NullPointerException at synchronized.
        lock = new Object();
        synchronized (lock){
            // Repeated init calls keep the existing client.
            if(locationClient == null) {
                locationClient = new LocationClient(application);
            }
        }
    }
    public void start() {
        synchronized (lock){
            // The check skips a client that is already running, so repeated calls don't restart
            // it.
            if(locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }
    // 停止百度定位
    public void stop() {
        synchronized (lock){
            try{
                if(locationClient != null) {
                    // Clearing the field means a later stop only stops the client.
                    if(locationListener != null) {
                        locationClient.unRegisterLocationListener(locationListener);
                        locationListener = null;
                    }
                    locationClient.stop();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // 将定位数据转换成经纬度值
    public double getLongitude(BDLocation location) {
        double longitude = 0;
        // A longitude of zero or Double.MIN_VALUE counts as no fix, and the result then stays 0.
        if (location != null &&
                (location.getLocType() == BDLocation.TypeGpsLocation ||
                        location.getLocType() == BDLocation.TypeNetWorkLocation ||
                        location.getLocType() == BDLocation.TypeOffLineLocation) &&
                location.getLongitude() != 0 &&
                location.getLongitude() != Double.MIN_VALUE) {
            // The converter takes latitude first and returns latitude, then longitude, so index 1
            // is the longitude.
            List<Double> coord = CoordTransform.bd09ToWgs84(location.getLatitude(), location.getLongitude());
            longitude = coord.get(1);
        }
        return longitude;
    }

    public double getLatitude(BDLocation location) {
        double latitude = 0;
        if (location != null &&
                (location.getLocType() == BDLocation.TypeGpsLocation ||
                        location.getLocType() == BDLocation.TypeNetWorkLocation ||
                        location.getLocType() == BDLocation.TypeOffLineLocation) &&
                location.getLatitude() != 0 &&
                location.getLatitude() != Double.MIN_VALUE) {
            // Same conversion as getLongitude, with index 0 as the latitude; the guard above tests
            // the latitude instead of the longitude.
            List<Double> coord = CoordTransform.bd09ToWgs84(location.getLatitude(), location.getLongitude());
            latitude = coord.get(0);
        }
        return latitude;
    }
    /**
     * Takes coordinates that are already converted. The Baidu fix supplies only the speed, the
     * altitude and the address, which goes into the extras under the key loation_address.
     */
    public Location buildLocation(BDLocation bdLocation, double longitude,  double latitude) {
        Bundle bundle = new Bundle();
        bundle.putString("loation_address", bdLocation.getAddrStr());
        Location uploadLocation = new Location("");
        uploadLocation.setLatitude(latitude);
        uploadLocation.setLongitude(longitude);
        uploadLocation.setSpeed(bdLocation.getSpeed());
        uploadLocation.setAltitude(bdLocation.getAltitude());
        uploadLocation.setExtras(bundle);
        return uploadLocation;
    }
}
