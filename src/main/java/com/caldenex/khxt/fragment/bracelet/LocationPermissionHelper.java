package com.caldenex.khxt.fragment.bracelet;

import android.Manifest;

import a.a.b_2;

final class LocationPermissionHelper {

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Starts the Bluetooth search directly when b_2.a returns true; otherwise requests the
     * permission with code 1, the code onPermissionsResult expects.
     */
    static void requestLocationPermission(HealthFragment fragment) {
        if (b_2.a(fragment.getActivity(), LOCATION_PERMISSIONS)) {
            fragment.startSearchBlue();
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, 1);
        }
    }

    static void onPermissionsResult(HealthFragment fragment, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 1) {
            // target SDK below 23 without the permission granted: nothing to do
            if (b_2.a(fragment.getActivity()) < 23 && !b_2.a(fragment.getActivity(), LOCATION_PERMISSIONS)) {
                return;
            }
            if (b_2.a(grantResults)) {
                fragment.startSearchBlue();
            }
        }
    }

}
