// Stand-in for Umeng's UMImage (share service not available here): an image file to share, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final File file;
    private UMImage thumb;

    /**
     * Only a File constructor exists here; Umeng's UMImage also takes a URL, Bitmap, resource id
     * or bytes.
     */
    public UMImage(Context context, File file) {
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

}
