/*
 * Reports the size of the app's image disk cache as a display string. getCacheSize walks the
 * image_manager_disk_cache folder under the app cache directory with getFolderSize and formats the
 * byte total with formatSize. It then rewrites the byte suffix, and any exception yields "0MB".
 */
package com.caldenex.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 获取当前图片缓存
 */
public class CacheSizeUtil {

    public static String imageDirPath = Environment.getExternalStorageDirectory() + "/xywy/img/";

    //获取图片缓存大小
    public static String getCacheSize(Context context) {
        try {
            File targetDir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            // A missing folder gives 0, because listFiles returns null and getFolderSize catches
            // the resulting failure.
            long bytes = getFolderSize(targetDir);
            String size = formatSize(bytes);
            if (size != null) {
                // Only the below-1024-byte case carries "Byte": for example 0 bytes becomes
                // "0.0MB" and 512 bytes becomes "512.0B".
                if (size.contains("Byte")) {
                    // An empty cache keeps the "MB" shown for no cache at all.
                    size = size.replace("Byte", bytes == 0 ? "MB" : "B");
                }
            } else {
                size = "0MB";
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return "0MB";
        }
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or unreadable path; the catch then
            // returns the size counted so far.
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    // Subfolders are summed recursively.
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1; for example 1536 bytes
        // gives 1.5 KB and "1.50KB", and 5242880 bytes gives "5.00MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString uses the decimal form of the value, rounded half-up to
            // two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraByte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
