/*
 * Static helpers for an Android app. They cover decimal strings parsed and computed with
 * BigDecimal, an update dialog that opens a URL through a VIEW intent, clipboard copy, and setters
 * for a view's background, alpha, visibility, text and text color. They also cover dp-to-pixel
 * conversion, a press-feedback touch listener and a hit test that sorts a point in a circle into
 * one of four sectors. The class holds no fields, so the methods share no state. The view helpers
 * expect a view with a background drawable, or a TextView for the text and color setters.
 */
package com.obrerex.app.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obrerex.app.dialog.VersionUpdateDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

public class UtilMethod {

    /**
     * BigDecimal 转为普通数字字符串并去除末尾的.0
     * @param stringVal 数字字符串
     * @return 转换后的字符串，无法解析时返回原字符串
     */
    public static String convertNumber(String stringVal){
        // A null input yields an empty string rather than null.
        if (stringVal==null){
            return "";
        }
        // Starts as the raw input, so text that BigDecimal cannot parse comes back unchanged
        // through the empty catch.
        String stringVal1 = stringVal;
        try {
            BigDecimal d = new BigDecimal(stringVal);
            // toPlainString avoids exponent form, e.g. "1E+3" becomes "1000".
            stringVal1 = d.toPlainString();
            if (stringVal1.indexOf(".")>-1){
                // Only a single trailing zero after the point is dropped: "12.0" becomes "12",
                // while "12.00" and "12.50" are kept as they are.
                if (stringVal1.substring(stringVal1.length()-2).equals(".0")){
                    stringVal1 = stringVal1.substring(0,stringVal1.indexOf("."));
                }
            }
        } catch (Exception exception) {
        }
        return stringVal1;
    }
    /**
     * 去除.0
     *
     * @param str 数字字符串
     * @return 去除.0
     */
    public static int convertInt(String str) {
        // A null string maps to 0.
        if (str==null){
            return 0;
        }
        // Fallback used when parsing fails, so unparseable text also gives 0.
        String stringVal1 = "0";
        try {
            BigDecimal d = new BigDecimal(str);
            // ROUND_DOWN truncates toward zero: "7.9" gives "7" and "-7.9" gives "-7".
            stringVal1 = d.setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
            if (stringVal1.indexOf(".")>-1){
                if (stringVal1.substring(stringVal1.length()-2).equals(".0")){
                    stringVal1 = stringVal1.substring(0,stringVal1.indexOf("."));
                }
            }
        } catch (Exception exception) {
        }
        // Integer.parseInt throws NumberFormatException when the truncated value is outside the
        // int range, e.g. "3000000000".
        return Integer.parseInt(stringVal1);
    }

    /**
     * 相加
     *
     * @param str1 added number
     * @param str2 added number
     * @return double
     */
    public static double additionDouble(String str1,String str2){
        //加法
        BigDecimal b1 = new BigDecimal(str1);
        // Both arguments must be non-null decimal strings, or the BigDecimal constructor throws.
        BigDecimal b2 = new BigDecimal(str2);
        // The sum is exact and is only rounded when converted to double, so "0.1" plus "0.2" gives
        // 0.3.
        return b1.add(b2).doubleValue();
    }

    /**
     * 相乘
     *
     * @param str1 multiplier number
     * @param str2 multiplier number
     * @return double
     */
    public static double multiplicationDouble(String str1,String str2){
        // As with addition, the product is exact before conversion, so "1.1" times "3" gives 3.3
        // rather than 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(str1);
        BigDecimal b2 = new BigDecimal(str2);
        return b1.multiply(b2).doubleValue();
    }
    /**
     * 相除
     *
     * @param d1 divided by the number
     * @param d2 a divisor
     * @param scale the number of decimal places is reserved
     * @return double
     */
    public static double divisionDouble(double d1,double d2,int scale){
        // A negative scale is rejected before any division.
        if(scale<0){
            throw new IllegalArgumentException(
                    "Parameter error");
        }
        // Going through Double.toString keeps each double's short decimal form, so 0.1 becomes
        // exactly 0.1 instead of its long binary expansion.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(d1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(d2));
        // Rounds half up at the given scale: 10 / 3 with scale 2 gives 3.33 and 2 / 3 gives 0.67;
        // a zero divisor makes divide throw ArithmeticException.
        return bigDecimal1.divide(bigDecimal2, scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提示升级
     *
     * @param mContext
     * @param mContent
     * @param url
     */
    public static void AppUpdateTips(final Context mContext, String mContent, final String url) {
        // Confirming in the dialog calls onSubmit, which starts an ACTION_VIEW intent for the URL
        // from the given context.
        VersionUpdateDialog mUpdateDialog = new VersionUpdateDialog(mContext, mContent);
        mUpdateDialog.show();
        mUpdateDialog.setOnClickSubmitListener(new VersionUpdateDialog.IOnDialogClickImpl() {
            @Override
            public void onSubmit() {
                //用默认浏览器下载应用
                Intent intent = new Intent();
                // No intent flags are added, so mContext must be a context that can start
                // activities, such as an Activity.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 当前fragment 提示升级
     *
     * @param fragment 实体
     * @param mContext
     * @param mContent
     * @param url
     */
    public static void AppUpdateTips(final Fragment fragment, final Context mContext, String mContent, final String url) {
        // Same prompt as the Context overload, but the intent is started through the fragment,
        // which must still be attached when the user confirms.
        VersionUpdateDialog mUpdateDialog = new VersionUpdateDialog(mContext, mContent);
        mUpdateDialog.show();
        mUpdateDialog.setOnClickSubmitListener(new VersionUpdateDialog.IOnDialogClickImpl() {
            @Override
            public void onSubmit() {
                //用默认浏览器下载应用
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                fragment.startActivity(intent);
            }
        });
    }
    /**
     * 复制
     * @param context
     * @param clipText
     */
    public static void clip(Context context ,String clipText){
        // Below API 11 the older android.text clipboard takes the text directly; from API 11 on, a
        // plain-text ClipData labelled "content" is set as the primary clip.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {  //低版本
            android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(clipText);
        }
        else {      //高版本
            android.content.ClipboardManager clip = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("content", clipText);
            clip.setPrimaryClip(mClipData);
        }
    }
    //获取缓存目录文件夹
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        // Returns the context's internal cache directory.
        return context.getCacheDir();
    }
    /**
     * 获取随机字符串
     * @return
     */
    public static String getRandCodeNum(){
        int intValue;
        // nextInt(89) yields 0 to 88, so the suffix runs from 10 to 98 and is always two digits,
        // from "code10" to "code98".
        intValue = new Random().nextInt(89) + 10;
        return new StringBuilder().append("code").append(intValue).toString();
    }
    /**
     * 根据资源ID替换view背景
     * @param view
     * @param resid
     * @return void
     */
    public static void setViewBackground(final View view, final int resid){
        view.setBackgroundResource(resid);
    }

    /**
     * 设置背景透明度
     * @param view
     * @param alpha 0~255透明度值
     * @return void
     */
    public static void setViewAlpha(final View view, int alpha){
        // mutate gives this view its own drawable state, so the alpha change does not spread to
        // other views sharing the same background resource; a view with no background throws
        // NullPointerException.
        view.getBackground().mutate().setAlpha(alpha);
    }
    /**
     * Applies the same mutated-alpha change to each view in the list, so every view needs a
     * background.
     */
    public static void setViewAlphaList(List<View> list, int alpha){
        for (View view:list){
            view.getBackground().mutate().setAlpha(alpha);
        }
    }

    /**
     * 根据资源ID替换view背景,替换行图片并设置背景透明度
     * @param view
     * @param resid 背景资源ID
     * @param alpha 0~255透明度值
     * @return void
     */
    public static void setViewBackgroundAlpha(final View view, final int resid,int alpha){
        // The background is replaced first, so the alpha lands on the new drawable.
        setViewBackground(view, resid);
        setViewAlpha(view, alpha);
    }

    /**
     * 显示View
     * @param view
     * @param b true is visible
     * @return void
     */
    public static void setViewVisibility(final View view, final boolean b){
        view.setAnimation(null);
        // false uses GONE, so the hidden view also gives up its layout space.
        if (b == true) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * The view must be a TextView or a subclass, or the cast throws; String.valueOf turns a null
     * text into "null".
     */
    public static void setViewText(final View view, final Object text){
        ((TextView)view).setText(String.valueOf(text));
    }
    /**
     * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for text it does not recognise.
     */
    public static void setViewColor(final View view, final String color){
        ((TextView)view).setTextColor(Color.parseColor(color));
    }
    /**
     * Here color is a color resource ID resolved through the context, not a color value.
     */
    public static void setViewColor(Context context, final View view, final int color){
        ((TextView)view).setTextColor(ContextCompat.getColor(context,color));
    }
    /**
     * Sets the text, then the color, with the same TextView requirement as both calls.
     */
    public static void setViewTextColor(final View view, final Object text,  final String color){
        setViewText(view, text);
        setViewColor(view, color);
    }
    public static int dp2px(Context context,float dpVal){
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dpVal* context.getResources().getDisplayMetrics().density+0.5f);
    }
    public static void setViewTouch(final View view) {

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the background drops to alpha 150 out of 255 as visual feedback.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getBackground().setAlpha(150);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getBackground().setAlpha(255);
                }
                // Cancel restores full opacity too, so an intercepted gesture does not leave the
                // view dimmed.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.getBackground().setAlpha(255);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }
    /**
     * Instance method, unlike the rest, so it needs a UtilMethod object; it gives the Euclidean
     * distance, e.g. (0,0) to (3,4) gives 5.
     */
    public float getDistance(float cx,float cy,float x1,float y1){
        float defaultDX = cx-x1;
        float defaultDY = cy-y1;
        //两点之间的距离
        //d = sqrt[(x1-x2)平方+(y1-y2)平方]
        return (float) Math.sqrt(defaultDX * defaultDX + defaultDY * defaultDY);
    }
    /**
     * Treats (x, y) as a point in a 2*radius square centred at (radius, radius). Inside the circle
     * it gives 1 when y is smaller than radius and the vertical offset dominates, 2 when y is
     * larger with the vertical offset dominant, 3 when x is smaller with the horizontal offset
     * dominant, and 4 when x is larger; otherwise it gives 0.
     */
    public static int getDirection(int x,int y, int radius){
        int position = 0;
        // Points on or outside the square's edges, including zero or negative coordinates, skip
        // every test and give 0.
        if (x>0&&x<radius*2&&y>0&&y<radius*2){
            // Each test also requires dx² + dy² ≤ radius²; with radius 100, (90, 20) has dy 80 >
            // dx 10 and 6500 ≤ 10000, so it gives 1.
            if(y<radius&&x<radius&&radius-y>radius-x&&radius*radius>=(radius-y)*(radius-y)+(radius-x)*(radius-x)){
                //第一象限 竖
                position = 1;
            }
            if(y<radius&&x>radius&&radius-y>x-radius&&radius*radius>=(radius-y)*(radius-y)+(x-radius)*(x-radius)){
                //第二象限 竖
                position = 1;
            }
            if(y>radius&&x<radius&&y-radius>radius-x&&radius*radius>=(y-radius)*(y-radius)+(radius-x)*(radius-x)){
                //第三象限 竖
                position = 2;
            }
            if(y>radius&&x>radius&&y-radius>x-radius&&radius*radius>=(y-radius)*(y-radius)+(x-radius)*(x-radius)){
                //第四象限 竖
                position = 2;
            }
            // A point with equal offsets, or lying exactly on x = radius or y = radius, passes
            // none of the eight tests and stays 0; with radius 100, (20, 130) has dx 80 > dy 30
            // and 7300 ≤ 10000, so it gives 3.
            if(x<radius&&y<radius&&radius-y<radius-x&&radius*radius>=(radius-x)*(radius-x)+(radius-y)*(radius-y)){
                //第一象限 横
                position = 3;
            }
            if(x<radius&&y>radius&&y-radius<radius-x&&radius*radius>=(radius-x)*(radius-x)+(y-radius)*(y-radius)){
                //第三象限 横
                position = 3;
            }
            if(x>radius&&y<radius&&radius-y<x-radius&&radius*radius>=(x-radius)*(x-radius)+(radius-y)*(radius-y)){
                //第二象限 横
                position = 4;
            }
            if(x>radius&&y>radius&&y-radius<x-radius&&radius*radius>=(x-radius)*(x-radius)+(y-radius)*(y-radius)){
                //第四象限 横
                position = 4;
            }
        }
        return position;
    }
}
