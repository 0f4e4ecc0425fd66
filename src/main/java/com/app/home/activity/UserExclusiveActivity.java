/*
 * Shows the signed-in user's ID and a QR code built from it and from the user's avatar, and
 * fetches an explanation and a description for this page. initData fills the ID, starts the QR
 * work on a worker thread and posts the invitation-code request. getBitmap downloads the avatar
 * and turns it into a round image with a white ring, which is passed into the QR call. The
 * explanation from the response is kept in explain_content, and openExplain hands it to the web
 * detail screen when the explain icon is tapped.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.ExclusiveBean;
import com.app.home.dialog.UserExclusiveWriteDialog;
import com.bumptech.glide.Glide;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.CodeUtils;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 我的专属
 */
public class UserExclusiveActivity extends BaseActivity {

    private ImageView iv_explain;
    private TextView tv_click_exclusive;
    private TextView tv_user_code;
    private TextView tv_describe;
    private ImageView iv_code_img;
    /**
     * Filled from the invitation-code response; until that request succeeds, openExplain passes
     * this initial empty value.
     */
    private String explain_content = "";

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, UserExclusiveActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_exclusive;
    }

    @Override
    public void initView() {
        setTitle("我的专属");

        iv_explain = findViewById(R.id.iv_explain);
        tv_click_exclusive = findViewById(R.id.tv_click_exclusive);
        tv_user_code = findViewById(R.id.tv_user_code);
        tv_describe = findViewById(R.id.tv_describe);
        iv_code_img = findViewById(R.id.iv_code_img);

        // Underlines the tappable text, and anti-aliasing smooths the drawn underline.
        tv_click_exclusive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_click_exclusive.getPaint().setAntiAlias(true);
    }

    @Override
    public void initData() {
        // The ID text and the QR code both come from the stored user code, so they appear without
        // waiting for the network request.
        tv_user_code.setText("我的ID:" + UserInfoConfig.getInstance().getUserCode());
        createQRCode(UserInfoConfig.getInstance().getUserCode());
        OkHttpUtils.post()
                .url("https://api.example/app_web/index_getInvitationCode.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        // The explain text is stored for openExplain, while the description is
                        // shown at once.
                        ExclusiveBean exclusiveData = GsonUtils.fromJson(json, ExclusiveBean.class);
                        explain_content = exclusiveData.getExplain();
                        tv_describe.setText(exclusiveData.getDescribe());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        tv_click_exclusive.setOnClickListener(v -> {
            // Taps that RepeatClickUtil reports as repeated are ignored, so a quick double tap
            // does not open two dialogs.
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            new UserExclusiveWriteDialog(mContext).show();
        });
        iv_explain.setOnClickListener(v -> {
            openExplain();
        });
    }

    private void createQRCode(String userId) {
        // getBitmap does a blocking HTTP download, which Android refuses on the main thread, so
        // the work runs on a plain thread and only the ImageView update is posted back through
        // runOnUiThread.
        new Thread(() -> {
            // 600 is passed as the second argument; the avatar bitmap, which is null when the
            // download or decode fails, is passed as the third.
            Bitmap bitmap = CodeUtils.createQRCode(userId, 600, getBitmap(UserInfoConfig.getInstance().getUserInfo().getUser_img()));
            runOnUiThread(() -> {
                iv_code_img.setImageBitmap(bitmap);
            });
        }).start();

    }

    /**
     * Returns null for any exception, a non-200 response or an undecodable body; otherwise it
     * returns a square bitmap holding the circle-cropped image ringed in white.
     */
    public Bitmap getBitmap(String imageUrl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the read is limited to 2000 ms; the connect step keeps the default timeout.
            connection.setReadTimeout(2000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                // Reads in 8 KB chunks until the stream ends, so the whole body is held in memory
                // before decoding.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                byte[] data = outputStream.toByteArray();
                Bitmap originBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                // The ring is one density-independent pixel wide, converted with the system
                // density, e.g. 2 px at density 2.0.
                float strokeWidth = 1f * Resources.getSystem().getDisplayMetrics().density;
                Paint paintBorder = new Paint();
                paintBorder.setDither(true);
                paintBorder.setAntiAlias(true);
                paintBorder.setColor(Color.parseColor("#ffffff"));
                paintBorder.setStyle(Paint.Style.STROKE);
                paintBorder.setStrokeWidth(strokeWidth);


                // Returning here still runs the finally block, which closes both streams.
                if (originBitmap == null) return null;
                //取最短边做边长
                int length = Math.min(originBitmap.getWidth(), originBitmap.getHeight());
                int radius = 0;
                // Example: a 300x200 image at density 2 gives length 200 and radius (int)(200 - 1)
                // = 199, so the crop below starts at ((300-199)/2, (200-199)/2) = (50, 0) and is
                // 199x199.
                radius = (int) (length - strokeWidth / 2);
                //将长方形图片裁剪为正方形
                Bitmap squareBitmap = Bitmap.createBitmap(originBitmap, (originBitmap.getWidth() - radius) / 2, (originBitmap.getHeight() - radius) / 2, radius, radius);
                //从缓存bitmapPool中取同样大小的bitmap复用
                bitmap = Glide.get(mContext).getBitmapPool().get(radius, radius, Bitmap.Config.ARGB_8888);
                // Glide's pool may supply a recycled bitmap of the same size; a new bitmap is
                // allocated only when the pool returns none.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                //设置着色器
                paint.setShader(new BitmapShader(squareBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                //抗锯齿
                paint.setAntiAlias(true);
                // The center and radius are half the side, e.g. 99.5 for a 199 px square, so the
                // circle touches all four edges.
                float r = radius / 2f;
                //先画圆形图片，再画白色边框
                canvas.drawCircle(r, r, r, paint);
                // The ring's radius is cut by half the stroke width so the centered stroke stays
                // inside the bitmap; with a 2 px stroke that is 98.5.
                canvas.drawCircle(r, r, r - strokeWidth / 2, paintBorder);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public void openExplain() {
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        // The Intent carries only extras, type "2", the title and the stored explanation, and is
        // passed with the context to WebViewDetailsActivity.start.
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("title", "说明");
        intent.putExtra("content", explain_content);
        WebViewDetailsActivity.start(mContext, intent);
    }

}
