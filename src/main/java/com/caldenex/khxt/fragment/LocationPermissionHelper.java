/*
 * Gates the bracelet search behind coarse-location permission: requestLocationPermission starts
 * MineFragment's search at once when granted, otherwise requests it with code 2, and
 * handlePermissionResult, fed by the fragment's permission callback, starts the search when the
 * grant results all report granted.
 */
package com.caldenex.khxt.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * 位置权限请求帮助类
 */
final class LocationPermissionHelper {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    static void requestLocationPermission(MineFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
            fragment.startBlueSearch();
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, 2);
        }
    }

    static void handlePermissionResult(MineFragment fragment, int requestCode, int[] grantResults) {
        // Codes other than 2 come from other requests and are ignored.
        if (requestCode != 2) {
            return;
        }
        if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= 23 || PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.startBlueSearch();
            }
        }
    }
}
