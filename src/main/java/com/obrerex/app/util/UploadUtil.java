package com.obrerex.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obrerex.app.config.URLConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Saves bitmaps to files and uploads image files to the server. uploadPicToWebServer blocks, so it
 * must run off the main thread; it returns the server's raw answer, or "" when the upload fails.
 */
public class UploadUtil {

    /** Type for machine screenshots (prize / settlement), sent to IMG_UPLOAD_URL_MACHINE. */
    public static final int TYPE_MACHINE = 2;

    /** Writes bitmap as PNG to dir/name, creating dir if needed. Failures are only logged. */
    public void saveBitmap(String dir, String name, Bitmap bitmap, Context context) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Uploads the image at path to IMG_UPLOAD_URL. */
    public String uploadPicToWebServer(String path) {
        return upload(URLConfig.IMG_UPLOAD_URL, path);
    }

    /** Uploads the image at path; type TYPE_MACHINE goes to IMG_UPLOAD_URL_MACHINE, others to IMG_UPLOAD_URL. */
    public String uploadPicToWebServer(String path, int type) {
        return upload(type == TYPE_MACHINE ? URLConfig.IMG_UPLOAD_URL_MACHINE : URLConfig.IMG_UPLOAD_URL, path);
    }

    private String upload(String url, String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        String lower = file.getName().toLowerCase();
        String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
