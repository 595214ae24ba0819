/*
 * Holds one image's file path, as read from the media store.
 */
package com.caldenex.base.pic.model;

public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }

}
