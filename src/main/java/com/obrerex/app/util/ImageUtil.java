/*
 * Loads pictures into ImageViews through Glide, either plain or shaped: center-cropped with
 * rounded corners, rounded on one side, circular, or circular with a ring. Every loader first asks
 * canLoad, so a null context or view, or a finishing or destroyed activity, makes the call do
 * nothing. The big-image viewer builds its views in code inside a full-screen dialog, and tapping
 * any image dismisses it. RingCircle is a custom Glide transformation whose equality and cache key
 * follow its ring width and color.
 */
package com.obrerex.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载（Glide）与全屏看大图
 */
public class ImageUtil {

    /**
     * Glide refuses a destroyed activity, and a fragment callback may hand in a null context after
     * it was detached; both are skipped quietly.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Contexts that are not activities, such as the application context, pass without further
        // checks.
        return true;
    }

    public static void setImg(Context context, ImageView imageView, String url) {
        if (!canLoad(context, imageView)) return;
        // Glide.with(context) ties the request to the lifecycle of that context.
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImg(Context context, ImageView imageView, int res) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(res).into(imageView);
    }

    /**
     * @param radius 圆角（px），0 及以下不做圆角
     */
    public static void setImg(Context context, ImageView imageView, String url, int radius) {
        if (!canLoad(context, imageView)) return;
        // A radius of 0 or below falls back to the unshaped load, so no center crop is applied
        // either.
        if (radius <= 0) {
            setImg(context, imageView, url);
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped edge that
        // is actually shown. In the other order, the crop could trim the rounded corners away.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void setImg(Context context, ImageView imageView, int res, int radius) {
        if (!canLoad(context, imageView)) return;
        if (radius <= 0) {
            setImg(context, imageView, res);
            return;
        }
        // Same shaping as the URL variant above, for a resource id.
        Glide.with(context).load(res).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    /**
     * Rounds only one side.
     *
     * @param cornerType 1 上边 2 下边 3 左边 4 右边，其它值四角都圆
     * @param radius     圆角（px）
     */
    public static void setImg(Context context, ImageView imageView, String url, int cornerType, int radius) {
        if (!canLoad(context, imageView)) return;
        // A negative radius is clamped to 0, which gives square corners on every side.
        float r = Math.max(radius, 0);
        float tl = r, tr = r, br = r, bl = r;
        // Each case sets to zero the two corners away from the chosen side. GranularRoundedCorners
        // takes them in the order top-left, top-right, bottom-right, bottom-left. Example:
        // cornerType 3 with radius 20 keeps tl and bl at 20 and sets tr and br to 0, rounding only
        // the left side.
        switch (cornerType) {
            case 1: br = 0; bl = 0; break;
            case 2: tl = 0; tr = 0; break;
            case 3: tr = 0; br = 0; break;
            case 4: tl = 0; bl = 0; break;
            default: break;
        }
        Glide.with(context).load(url).transform(new CenterCrop(), new GranularRoundedCorners(tl, tr, br, bl)).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void setImgYuan(Context context, ImageView imageView, String url) {
        if (!canLoad(context, imageView)) return;
        // CircleCrop centers the circle on the image and crops away the extra length of the longer
        // side.
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }

    /**
     * 圆形头像，外加白色描边
     */
    public static void setImgBai(Context context, ImageView imageView, String url) {
        if (!canLoad(context, imageView)) return;
        // The ring is 2 dp rounded to the nearest pixel, and never less than 1 px. Density 3 gives
        // (int) 6.5 = 6 px, and density 0.75 gives 2 px.
        int ring = Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f));
        Glide.with(context).load(url).transform(new RingCircle(ring, Color.WHITE)).into(imageView);
    }

    /**
     * Glide plays a GIF source as an animation by itself; any other image is shown still.
     */
    public static void loadGif(Context context, ImageView imageView, int res) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(res).into(imageView);
    }

    public static void loadGif(Context context, ImageView imageView, String url) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 全屏查看多张图片，从 position 张开始，点击图片关闭
     */
    public static void openBigImg(Context context, List<String> list, int position) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        // The list is copied, so later changes by the caller cannot make the adapter's count
        // disagree with its items.
        final List<String> images = new ArrayList<>(list);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(context);
        // A generated id lets the pager save and restore its state like a view declared in a
        // layout.
        pager.setId(View.generateViewId());
        final TextView tv_index = new TextView(context);
        tv_index.setTextColor(Color.WHITE);
        // The counter is hidden when there is only one image.
        tv_index.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the whole viewer.
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The load goes through setImg with the pager's context, so the same lifecycle
                // checks apply.
                setImg(container.getContext(), imageView, images.get(index));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                // Pages that leave the kept range are removed from the container. If they come
                // back, instantiateItem builds a fresh view.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                tv_index.setText((index + 1) + "/" + images.size());
            }
        });
        // position is clamped into the list: 5 with two images opens the second image, and -1
        // opens the first.
        int start = Math.max(0, Math.min(position, images.size() - 1));
        pager.setCurrentItem(start, false);
        // A start of 0 is no page change, so no onPageSelected arrives for it. The text is set
        // here so the counter is filled in that case too.
        tv_index.setText((start + 1) + "/" + images.size());

        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The counter sits 30 dp above the bottom edge, which is 60 px at density 2.
        lp.bottomMargin = (int) (30 * context.getResources().getDisplayMetrics().density);
        root.addView(tv_index, lp);
        dialog.setContentView(root);
        dialog.show();
    }

    public static void openBigImgOne(Context context, String img) {
        List<String> list = new ArrayList<>();
        list.add(img);
        // Opens the viewer on a single image, without the counter.
        openBigImg(context, list, 0);
    }

    /**
     * 两张图（如上机前后截图），position 为先显示的一张
     */
    public static void openBigImgTwo(Context context, String img1, String img2, int position) {
        List<String> list = new ArrayList<>();
        list.add(img1);
        list.add(img2);
        // position picks which of the two images shows first; openBigImg clamps values outside 0
        // to 1.
        openBigImg(context, list, position);
    }

    /**
     * Circle crop with a ring of the given width and color drawn over its edge.
     */
    private static class RingCircle extends BitmapTransformation {
        private static final String ID = "com.obrerex.app.util.ImageUtil.RingCircle";
        private final int ringWidth;
        private final int ringColor;

        RingCircle(int ringWidth, int ringColor) {
            this.ringWidth = ringWidth;
            this.ringColor = ringColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // circleCrop returns an outWidth by outHeight bitmap with the image cropped to a
            // circle and transparent corners.
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            paint.setColor(ringColor);
            float size = Math.min(circle.getWidth(), circle.getHeight());
            // The stroke is centered on its path, so the radius is pulled in by half the ring
            // width to keep the ring inside the bitmap. Example: for a 100 px bitmap with a 6 px
            // ring, the radius is 47 and the stroke runs from 44 to 50.
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, size / 2f - ringWidth / 2f, paint);
            return circle;
        }

        @Override
        public boolean equals(Object o) {
            // Equality, hashCode and the disk cache key all depend on the ring width and color.
            // Glide therefore reuses a cached result only for the same ring.
            return o instanceof RingCircle && ((RingCircle) o).ringWidth == ringWidth && ((RingCircle) o).ringColor == ringColor;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + ringWidth * 17 + ringColor;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // CHARSET is Glide's UTF-8 constant from Key. The ID prefix keeps this key apart from
            // those of other transformations.
            messageDigest.update((ID + ringWidth + ":" + ringColor).getBytes(CHARSET));
        }
    }
}
