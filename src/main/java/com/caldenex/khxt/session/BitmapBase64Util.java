/*
 * Reads an image file and returns its pixels re-encoded as PNG and then as Base64 text.
 */
package com.caldenex.khxt.session;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapBase64Util {

    public static String encodeImageToBase64(String filename) {
        // decodeFile returns null when the file is missing or cannot be decoded, and compress then
        // throws a NullPointerException.
        Bitmap bm = BitmapFactory.decodeFile(filename);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts a newline every 76 output characters, so the result spans
        // multiple lines.
        byte[] byteArray = Base64.encode(b, Base64.DEFAULT);
        String encodedImage = new String(byteArray);
        return encodedImage;
    }
}
