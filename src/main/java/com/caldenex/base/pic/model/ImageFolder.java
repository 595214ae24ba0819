/*
 * Groups image items under a folder path, with a cover image path and a display name derived from
 * that path.
 */
package com.caldenex.base.pic.model;

import java.util.ArrayList;
import java.util.List;

public class ImageFolder {
    /**
     * 文件夹路径
     */
    private String dir;

    /**
     * 第一张图片的路径,用于封面展示
     */
    private String firstImagePath;

    /**
     * 文件夹名称
     */
    private String name;

    public List<ImageItem> images = new ArrayList<>();

    public void setPath(String dir) {
        this.dir = dir;
        // The name keeps the last "/", so "/sdcard/DCIM" gives "/DCIM".
        int lastIndexOf = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOf);
    }

    public String getCover() {
        return firstImagePath;
    }

    public void setCover(String path) {
        this.firstImagePath = path;
    }

    public String getName() {
        return name;
    }
}
