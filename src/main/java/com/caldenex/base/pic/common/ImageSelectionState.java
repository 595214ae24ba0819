package com.caldenex.base.pic.common;

import com.caldenex.base.pic.model.ImageFolder;

/**
 * 选图过程中共享的状态
 */
public class ImageSelectionState {

    /**
     * 全部图片
     */
    public static ImageFolder allImagesFolder = new ImageFolder();

    /**
     * 当前打开的文件夹
     */
    public static ImageFolder currentFolder;

    /**
     * 选图页面的请求码和结果码
     */
    public static int selectCode = 0x51;
}
