/*
 * Resolves the city of the last known network location through the Geocoder and caches it in a
 * lazily created singleton; getAddress retries the lookup on each call while no result is stored.
 */
package com.tallatix.android.component.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.log.core.AppLogger;

import java.util.List;
import java.util.Locale;

/**
 * The user's coarse address (city) from the last known network location, looked up once and kept.
 * Null without the location permission or a known location.
 */
public class LocationHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile LocationHelper instance;

    /**
     * Stays null after a failed lookup, so the next getAddress call tries again.
     */
    private Address address;

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public synchronized Address getAddress() {
        if (address == null) {
            address = lookUp(ApplicationData.instance);
        }
        return address;
    }

    private Address lookUp(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Reads the network provider's last cached fix without requesting a new one; it is
            // null when none exists.
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                return null;
            }
            // The Geocoder call blocks while it resolves, and asks for at most one address.
            List<android.location.Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return null;
            }
            Address result = new Address();
            // getLocality can return null, leaving city null inside a non-null Address.
            result.city = list.get(0).getLocality();
            return result;
        } catch (Exception e) {
            AppLogger.error("Location lookup failed: " + e.getMessage());
            return null;
        }
    }

    public static class Address {
        public String city;
    }
}
