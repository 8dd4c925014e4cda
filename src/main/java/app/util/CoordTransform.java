/*
 * Converts a latitude/longitude pair in two stages and returns a two-element list ordered
 * latitude, then longitude. The first stage removes a fixed shift and applies small sine/cosine
 * corrections in polar form, giving the intermediate gcj02 point. The second stage computes an
 * offset that depends on position at that point and subtracts it once, with no iteration. Points
 * whose intermediate longitude or latitude falls outside a fixed box skip the second stage.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class CoordTransform {

    public static Double PI = Math.PI;
    public static Double X_PI = 52.35987755982988;

    public static List<Double> bd09ToWgs84(Double lat, Double lng) {
        List<Double> gcj02 = new ArrayList<>();
        // Unboxing here throws NullPointerException if either argument is null.
        Double x = lng - 0.0065, y = lat - 0.006;
        Double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        Double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double globeGcj02Lng = z * Math.cos(theta);
        gcj02.add(z * Math.sin(theta));
        gcj02.add(globeGcj02Lng);

        Double gcjwei = gcj02.get(0);
        Double gcjjing = gcj02.get(1);
//逆转GCJ02为wgs84
        List<Double> wgs84 = new ArrayList<>();
        boolean outOfChina;
        // Example: an intermediate longitude of 140.0 exceeds 137.8347, so the first-stage point
        // is returned, not the caller's input.
        if (gcjjing < 72.004 || gcjjing > 137.8347) {
            outOfChina = true;
        } else if (gcjwei < 0.8293 || gcjwei > 55.8271) {
            outOfChina = true;
        } else {
            outOfChina = false;
        }


        if (outOfChina) {
            //在国外,直接使用原始坐标
            wgs84.add(gcjwei);              //纬度
            wgs84.add(gcjjing);             //经度
            return wgs84;
        }

        Double a = 6378245.0;
        Double ee = 0.006693421622965943;
        // Both correction series below are evaluated relative to longitude 105.0 and latitude
        // 35.0.
        double dLng = gcjjing - 105.0;
        double dLat = gcjwei - 35.0;

//计算纬度
        Double tLatA = -100.0 + 2.0 * dLng
                + 3.0 * dLat
                + 0.2 * dLat * dLat
                + 0.1 * dLng * dLat
                + 0.2 * Math.sqrt(Math.abs(dLng))
                + (20.0 * Math.sin(6.0 * dLng * PI)
                + 20.0 * Math.sin(2.0 * dLng * PI)) * 2.0 / 3.0;
        Double tLatB
                = tLatA + (20.0 * Math.sin(dLat * PI)
                + 40.0 * Math.sin((dLat / 3.0) * PI)) * 2.0 / 3.0;
        Double gcjLat
                = tLatB + (160.0 * Math.sin((dLat / 12.0) * PI)
                + 320.0 * Math.sin((dLat * PI) / 30.0)) * 2.0 / 3.0;
//计算经度
        Double tLngA = 300.0 + dLng + 2.0 * dLat
                + 0.1 * dLng * dLng
                + 0.1 * dLng * dLat
                + 0.1 * Math.sqrt(Math.abs(dLng))
                + (20.0 * Math.sin(6.0 * dLng * PI)
                + 20.0 * Math.sin(2.0 * dLng * PI)) * 2.0 / 3.0;

        Double tLngB = tLngA + (20.0 * Math.sin(dLng * PI)
                + 40.0 * Math.sin((dLng / 3.0) * PI)) * 2.0 / 3.0;

        Double gcjLng = tLngB + (150.0 * Math.sin((dLng / 12.0) * PI)
                + 300.0 * Math.sin((dLng / 30.0) * PI)) * 2.0 / 3.0;

//计算偏移量
        double radLat = (gcjwei / 180.0) * PI;
        double sinLat = Math.sin(radLat);
        double cjTempA = 1 - sinLat * (sinLat * ee);
        Double sqrtCj = Math.sqrt(cjTempA);
        // These lines turn the series values into degree offsets, scaled by radius terms built
        // from ee and a at the intermediate latitude.
        double gcj02tocjs84Lat = (gcjLat * 180.0) / (PI * (((1 - ee) * a) / (sqrtCj * cjTempA)));
        double gcj02tocjs84Lng = (gcjLng * 180.0) / (PI * (Math.cos(radLat) * (a / sqrtCj)));

        List<Double> gcs84 = new ArrayList<>();
        gcs84.add(gcj02tocjs84Lat);
        gcs84.add(gcj02tocjs84Lng);
        wgs84.add(gcjwei - gcs84.get(0));//纬度
        wgs84.add(gcjjing - gcs84.get(1));//经度
        return wgs84;
    }
}
