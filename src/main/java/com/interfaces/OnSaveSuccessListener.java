package com.interfaces;

import android.graphics.Bitmap;

/**
 * A video snapshot is ready: the folder to save it in, the picture, and the tag of the request that asked for it.
 */
public interface OnSaveSuccessListener {
    void onSaveSuccess(String path, Bitmap bitmap, String tag);
}
