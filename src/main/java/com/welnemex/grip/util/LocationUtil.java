/*
 * Converts between coordinate forms and measures the straight-line distance between two points.
 * The distance methods call Android's Location.distanceBetween, which gives meters, and scale the
 * result to kilometers or miles. The LatLng overloads only unpack the fields. The getValidLatLng
 * overloads turn a merchant point, an Android Location or a merchant Location into a map LatLng,
 * and give null or an empty Option when the input is missing or fails its check.
 */
package com.welnemex.grip.util;

import android.location.Location;

import arrow.core.Option;

import com.welnemex.android.merchant.model.PointVo;
import com.google.android.gms.maps.model.LatLng;

public class LocationUtil {
    public static double getDistanceBetweenInMiles(double latitude1, double longitude1, double latitude2, double longitude2) {
        return kilometersToMiles(getDistanceBetweenInKm(latitude1, longitude1, latitude2, longitude2));
    }

    public static double getDistanceBetweenInKm(double latitude1, double longitude1, double latitude2, double longitude2) {
        // distanceBetween writes the distance in meters into results[0]. Only that slot is read,
        // so one element is enough.
        float results[] = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return metersToKilometers(results[0]);
    }

    public static double getDistanceBetweenInKm(LatLng first, LatLng second) {
        return getDistanceBetweenInKm(first.latitude, first.longitude, second.latitude, second.longitude);
    }

    public static double getDistanceBetweenInMiles(LatLng first, LatLng second) {
        return getDistanceBetweenInMiles(first.latitude, first.longitude, second.latitude, second.longitude);
    }

    private static double kilometersToMiles(double kilometers) {
        // Example: 10 km becomes 6.2137 miles.
        return .62137 * kilometers;
    }

    private static double metersToKilometers(float meters) {
        // A float divided by the int 1000 stays a float division, then widens to double. For
        // example, 1500 m gives 1.5 km.
        return meters / 1000;
    }

    public static LatLng getValidLatLng(PointVo pointVo) {
        // Coordinates are held as integer millionths of a degree. For example, 37774900 / 1e6
        // gives 37.7749.
        if (pointVo != null && pointVo.isValid())
            return new LatLng(pointVo.getLatitudeE6() / 1e6, pointVo.getLongitudeE6() / 1e6);
        return null;
    }

    public static LatLng getValidLatLng(Location location) {
        // A latitude or longitude of exactly 0 counts as no position, so a point on the equator or
        // on the prime meridian also returns null.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0)
            return new LatLng(location.getLatitude(), location.getLongitude());
        return null;
    }

    public static Option<LatLng> getValidLatLng(com.welnemex.android.merchant.model.Location merchantLocation) {
        // A null location, a location without a point, or an invalid point each give an empty
        // Option. After the filter, the PointVo overload always gets a non-null valid point, so
        // its null branch is not reached.
        return Option.Companion.fromNullable(merchantLocation)
                .flatMap(location -> location.getPoint())
                .filter(point -> point.isValid())
                .map(LocationUtil::getValidLatLng);
    }
}
