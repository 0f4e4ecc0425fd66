/*
 * Starts PictureSelector to take one image from the camera or the album, with an optional square
 * crop shown through a circular mask. Both paths build a selection model, add crop settings
 * through withCrop, and call forResult. The picker's answer then comes back to the activity under
 * the given request code. Thumbnails and previews inside the picker are drawn by GlideEngine,
 * which forwards each load to ImageUtil.setImg, so the activity lifecycle checks there apply too.
 */
package com.obrerex.app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 拍照 / 相册选一张图（PictureSelector）。结果回到 activity 的 onActivityResult(requestCode)，
 * 用 PictureSelector.obtainMultipleResult(data) 读取。
 */
public class ImagePickerLauncher {

    public static void takePhoto(Activity activity, int requestCode) {
        // A plain camera shot without cropping.
        takePhoto(activity, requestCode, false);
    }

    /**
     * @param crop true 时拍完按 1:1 圆形框裁剪（头像用），结果取 getCutPath
     */
    public static void takePhoto(Activity activity, int requestCode, boolean crop) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE);
        withCrop(model, crop).forResult(requestCode);
    }

    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        // An album pick without cropping.
        selectImageFromAlbum(activity, requestCode, false);
    }

    public static void selectImageFromAlbum(Activity activity, int requestCode, boolean crop) {
        // Single-selection mode with a maximum of one, no camera tile inside the gallery, and no
        // GIFs offered.
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(false)
                .isGif(false);
        withCrop(model, crop).forResult(requestCode);
    }

    private static PictureSelectionModel withCrop(PictureSelectionModel model, boolean crop) {
        // With crop false the model is returned as it was. With true the crop ratio is 1:1, the
        // dimmed layer is drawn as a circle, and the rectangular crop frame is hidden.
        if (crop) {
            model.isEnableCrop(true)
                    .withAspectRatio(1, 1)
                    .circleDimmedLayer(true)
                    .showCropFrame(false);
        }
        return model;
    }

    /**
     * Loads the picker's thumbnails and previews through Glide.
     */
    private static class GlideEngine implements ImageEngine {
        /**
         * One shared instance. It holds no state, so every picker can reuse it.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            ImageUtil.setImg(context, imageView, url);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            ImageUtil.setImg(context, imageView, url);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Folder covers and grid cells use the same plain load as the previews.
            ImageUtil.setImg(context, imageView, url);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            ImageUtil.setImg(context, imageView, url);
        }
    }
}
