package com.caldenex.khxt.fragment.bracelet;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Starts the Bluetooth search directly when PermissionUtils.hasSelfPermissions returns true; otherwise requests the
     * permission with code 1, the code onPermissionsResult expects.
     */
    static void requestLocationPermission(HealthFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
            fragment.startSearchBlue();
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, 1);
        }
    }

    static void onPermissionsResult(HealthFragment fragment, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 1) {
            // target SDK below 23 without the permission granted: nothing to do
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.startSearchBlue();
            }
        }
    }

}
