/*
 * Defers cropping a gallery pick until WRITE_EXTERNAL_STORAGE is granted. If permission is
 * missing, one pending crop is stored in a static field and permission is requested with code 0.
 * The activity forwards the result here, which runs the crop if every permission was granted. A
 * WeakReference keeps the pending action from holding on to the activity.
 */
package com.caldenex.khxt.activity.mine.info;

import permission.util.PendingAction;
import permission.util.PermissionUtils;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * 解决打开相册时需要存储权限的问题
 */
final class PhotoPermissionHelper {
    private static final String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Holds at most one pending crop; a new request replaces the old one, and it is cleared after
     * any code 0 result.
     */
    private static PendingAction pendingAction;

    static void openWithStorageAccess(MyInfoActivity activity, Intent data) {
        if (PermissionUtils.hasPermissions(activity, storagePermissions)) {
            activity.cropImage(data);
        } else {
            pendingAction = new PendingPhotoAction(activity, data);
            ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }
    }

    static void onPermissionResult(MyInfoActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            // Below Android M, a missing permission returns early and leaves pendingAction in
            // place.
            if (PermissionUtils.getSdkInt(activity) < Build.VERSION_CODES.M) {
                //检测权限
                if (!PermissionUtils.hasPermissions(activity, storagePermissions)) {
                    return;
                }
            }
            if (PermissionUtils.allGranted(grantResults)) {
                if (pendingAction != null) {
                    pendingAction.run();
                }
            }
            pendingAction = null;
        }
    }

    private static final class PendingPhotoAction implements PendingAction {
        private final WeakReference<MyInfoActivity> activityRef;
        private final Intent intent;

        private PendingPhotoAction(MyInfoActivity activity, Intent intent) {
            activityRef = new WeakReference<>(activity);
            this.intent = intent;
        }

        @Override
        public void run() {
            MyInfoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.cropImage(intent);
        }
    }
}
