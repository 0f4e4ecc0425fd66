/*
 * Draws a draggable knob as a single translucent circle and reports its direction from the view's
 * centre as a joystick would. onSizeChanged sets the centre and the knob's travel radius.
 * onTouchEvent moves the knob, clamping it to that radius via getXY and classifying it via
 * getOrientation. On release or cancel it resets the knob to the centre and the direction to
 * "STOP". Callers poll getOrientationData for the direction as an integer code.
 */
package com.obrerex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RemoteImgView extends View {
    Context mContext;
    Paint bubblePaint = new Paint();
    float bubbleX = 0;
    float bubbleY = 0;
    float backX = 0;
    float backY = 0;
    int radiusTotal = 0;
    int radiusBubble = 30;
    String orientation = "STOP";

    public RemoteImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backY = h / 2;
        backX = w / 2;
        bubbleX = backX;
        bubbleY = backY;
        // Travel radius is half the height minus the knob radius, computed in ints: h = 200 gives
        // 100 - 30 = 70.
        radiusTotal = h / 2 - radiusBubble;
        orientation = "STOP";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        canvas.drawCircle(bubbleX, bubbleY, radiusBubble, bubblePaint);
    }

    private void initPaint() {
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(Color.parseColor("#90FFFFFF"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Coordinates are truncated to whole pixels before being stored as floats.
        float x = (int) ev.getX();
        float y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press alone leaves the knob in place; it follows the finger only on MOVE
                // events.
                break;
            case MotionEvent.ACTION_MOVE:

                //根据按住小球与原始按点的位置确定小球的位置
                if (getDistance(x, y, backX, backY) >= radiusTotal) {
                    //手指触摸的小球超过大圆范围
                    float[] f = getXY(x, y, backX, backY, getDistance(x, y, backX, backY));
                    bubbleX = f[0];
                    bubbleY = f[1];
                } else {
                    bubbleX = x;
                    bubbleY = y;
                }
                //根据小球位置确定方向
                getOrientation(bubbleX, bubbleY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //小球的位置回到原点
                bubbleX = backX;
                bubbleY = backY;
                orientation = "STOP";
                break;
        }
        invalidate();
        // Returning true claims the gesture, so this view keeps receiving the MOVE and UP events
        // that follow.
        return true;
    }

    //计算两点间的距离

    private float getDistance(float x, float y, float backX, float backY) {
        return (float) Math.sqrt((x - backX) * (x - backX) + (y - backY) * (y - backY));
    }

    /**
     * Scales the finger's offset from the centre by radiusTotal / r so the result lies on the
     * travel circle. Example: centre (100,100), radiusTotal 70, touch (160,20): r = 100, ir = 0.7,
     * giving (142,44). Points on an axis take the later branches, which add radiusTotal directly
     * without dividing.
     */
    private float[] getXY(float x, float y, float backX, float backY, float r) {
        float[] f = new float[2];
        float ir = 0;
        float xx = 0;
        float yy = 0;
        if (x > backX && y < backY) {
            //第一象限
            ir = radiusTotal / r;
            xx = Math.abs(x - backX);
            yy = Math.abs(y - backY);
            f[0] = backX + xx * ir;
            f[1] = backY - yy * ir;
        } else if (x < backX && y < backY) {
            //第二象限
            ir = radiusTotal / r;
            xx = Math.abs(x - backX);
            yy = Math.abs(y - backY);
            f[0] = backX - xx * ir;
            f[1] = backY - yy * ir;
        } else if (x < backX && y > backY) {
            //第三象限
            ir = radiusTotal / r;
            xx = Math.abs(x - backX);
            yy = Math.abs(y - backY);
            f[0] = backX - xx * ir;
            f[1] = backY + yy * ir;
        } else if (x > backX && y > backY) {
            //第四象限
            ir = radiusTotal / r;
            xx = Math.abs(x - backX);
            yy = Math.abs(y - backY);
            f[0] = backX + xx * ir;
            f[1] = backY + yy * ir;
        } else if (x > backX && y == backY) {
            //第一、四象限交界
            f[0] = backX + radiusTotal;
            f[1] = backY;
        } else if (x == backX && y < backY) {
            //第一、二象限交界
            f[0] = backX;
            f[1] = backY - radiusTotal;
        } else if (x < backX && y == backY) {
            //第二、三象限交界
            f[0] = backX - radiusTotal;
            f[1] = backY;
        } else if (x == backX && y > backY) {
            //第四、三象限交界
            f[0] = backX;
            f[1] = backY + radiusTotal;
        }
        return f;
    }

    private void getOrientation(float x, float y) {
        // Each branch tests a 90-degree wedge bounded by the diagonals through the centre. "GO"
        // means the upward offset is at least the horizontal offset. Branches run in order, so a
        // point on a diagonal, or exactly at the centre, gets the earlier label: the centre reads
        // "GO".
        if (y <= backY && x <= backX - y + backY && x >= backX - (backY - y)) {
            orientation = "GO";
        } else if (x >= backX && y <= backY - backX + x && y >= backY - (x - backX)) {
            orientation = "RIGHT";
        } else if (y >= backY && x <= backX + y - backY && x >= backX - (y - backY)) {
            orientation = "RETURN";
        } else if (x <= backX && y <= backY + backX - x && y >= backY - (backX - x)) {
            orientation = "LEFT";
        } else {
            orientation = "STOP";
        }
    }

    public int getOrientationData() {
        //             STOP:0；GO:1；RETURN:2；LEFT:3；RIGHT:4
        switch (orientation) {
            case "GO":
                return 1;
            case "RETURN":
                return 2;
            case "LEFT":
                return 3;
            case "RIGHT":
                return 4;
            case "STOP":
                return 0;
            // Any unexpected label maps to the same code as "STOP".
            default:
                return 0;
        }
    }
}
