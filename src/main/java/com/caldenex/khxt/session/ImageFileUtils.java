/*
 * Re-encodes an image file in place and deletes files, working directly on the File passed in.
 */
package com.caldenex.khxt.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Local image file handling.
 */
public class ImageFileUtils {

    /**
     * Re-encodes the image in place as JPEG at quality 80.
     */
    public static void compressImage(Context context, File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // A file that cannot be decoded as an image is left untouched.
        if (bitmap == null) {
            return;
        }
        // Opening the stream truncates the same file that was just decoded, so the bitmap in
        // memory is the only copy of the image until compress finishes writing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the pixel memory is released whether or not the write
            // succeeded.
            bitmap.recycle();
        }
    }

    public static void deleteFile(Context context, File file) {
        // If the file is absent, nothing happens.
        if (file.exists()) {
            file.delete();
        }
    }
}
