package com.dordevel.ffadsdk.Common.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Registered only so the provider refreshes its last known location; the updates themselves are
 * read later through getLastKnownLocation.
 */
final class LocationUpdateListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
