/*
 * Starts camera capture, gallery picking and the crop activity for one Activity, and remembers the
 * camera and crop target URIs between calls. showPickDialog offers camera or album and calls
 * handleChoice with 100 or 200. Those values are also the request codes, with 10 for crop, so the
 * activity's onActivityResult must match them. After a camera result the caller can call
 * cropLastPhoto, and after the crop result it can read the cropped file through getCropUri. The
 * context passed in must be an Activity, because every launch casts it.
 */
package com.caldenex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.caldenex.base.pic.view.ActionSheetDialog;

import java.io.File;
import java.io.IOException;

/**
 * 调用系统相册和拍照
 */
public class PhotoPicker {

    private Context context;
    /**
     * cameraUri is set by the camera choice and cropUri by startCrop; both stay null until then.
     */
    private Uri cameraUri, cropUri;

    public PhotoPicker(Context context) {
        this.context = context;
    }


    /**
     * 显示头像选择对话框
     */
    public void showPickDialog() {
        new ActionSheetDialog(context).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                handleChoice(100);
                            }
                        })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                handleChoice(200);
                            }
                        }).show();
    }

    /**
     * 处理选择请求
     *
     * @param choice 选择方式 100--拍照  200--相册
     */
    public void handleChoice(int choice) {
        if (choice == 100) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // An empty file at the external storage root receives the photo.
            cameraUri = createImageUri("", false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            } else {
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            }
            ((Activity) context).startActivityForResult(cameraIntent, 100);
        } else if (choice == 200) {
            Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
            albumIntent.setType("image/*");
            ((Activity) context).startActivityForResult(albumIntent, 200);
        }
    }


    private Uri createImageUri(String postfix, boolean isImagFile) {
        // The name is the current milliseconds, then the postfix such as "_crop", then ".jpg".
        String fileName = System.currentTimeMillis() + postfix + ".jpg";
        Environment.getExternalStorageState();
        File outputImage = new File(Environment.getExternalStorageDirectory()
                , fileName);
        try {
            if (outputImage.exists()) {
                // A file with the same name is removed and recreated empty; an IOException is only
                // printed and the URI is still returned.
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!isImagFile) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return Uri.fromFile(outputImage);
            } else {
                return FileProvider.getUriForFile(context, "com.caldenex.khxt.provider", outputImage);
            }
        } else {
            return Uri.fromFile(outputImage);
        }

    }


    /**
     * 裁剪最后一次拍摄的照片
     */
    public void cropLastPhoto(int aspect_X, int aspect_Y, int output_X, int output_Y) {
        // Requires a prior camera choice; otherwise cameraUri is null.
        startCrop(cameraUri, aspect_X, aspect_Y, output_X, output_Y);
    }

    /**
     * 剪切裁剪图片
     */
    public void startCrop(Uri uri, int aspect_X, int aspect_Y, int output_X, int output_Y) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropUri = createImageUri("_crop",true);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 将类型设置为image/*即可得到所有图片
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        // 设置裁剪框的宽高比例
        cropIntent.putExtra("aspectX", aspect_X);
        cropIntent.putExtra("aspectY", aspect_Y);
        // 输出尺寸
        cropIntent.putExtra("outputX", output_X);
        cropIntent.putExtra("outputY", output_Y);
        // return-data false asks the crop app to write to EXTRA_OUTPUT instead of returning a
        // bitmap in the result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        // 用intent传值调用裁剪功能
        ((Activity) context).startActivityForResult(cropIntent, 10);
    }


    /**
     * 获取到裁剪后的图片地址
     */
    public Uri getCropUri() {
        // Null until startCrop has run.
        return cropUri;
    }
}
