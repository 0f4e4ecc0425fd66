/*
 * Shows a list of strings one at a time in a ViewFlipper. Each string becomes a single-line white
 * TextView whose text scrolls sideways when too wide. The constructor reads the optional XML
 * attributes and applies the switch interval and the in and out animation durations before any
 * text exists. After that, add replaces the whole set of lines, and removeMarquee clears it.
 */
package com.obrerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obrerex.app.R;

import java.util.List;

/**
 * 公告跑马灯：几条文字轮流滚入（anim_marquee_in / anim_marquee_out），每条过长时横向滚动。
 * 属性 mvInterval（切换间隔 ms）、mvAnimDuration（动画时长 ms）、mvTextSize（字号）。
 */
public class MarqueeView extends ViewFlipper {

    private int interval = 3000;
    private int animDuration = 500;
    /**
     * -1 means no size was given: createTextView then leaves each TextView at its default size.
     */
    private float textSize = -1;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle);
            interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
            animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
            if (a.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
                // getDimension returns pixels after unit conversion, which is why createTextView
                // applies it with COMPLEX_UNIT_PX.
                textSize = a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            }
            a.recycle();
        }
        setFlipInterval(interval);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        // setDuration replaces whatever duration the animation XML declares, so mvAnimDuration
        // (default 500 ms) always wins.
        in.setDuration(animDuration);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        out.setDuration(animDuration);
        setOutAnimation(out);
    }

    /**
     * 显示这些文字（取代之前的），多于一条时轮流切换
     */
    public void add(List<String> texts) {
        // Clearing first makes each call a replacement. A null list therefore leaves the view
        // empty and not flipping.
        removeMarquee();
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            addView(createTextView(text));
        }
        // A single line stays put without animating. Two or more switch every interval ms, for
        // example every 3000 ms with no attribute set.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * 停止切换并清空文字
     */
    public void removeMarquee() {
        stopFlipping();
        removeAllViews();
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setTextColor(Color.WHITE);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.setSingleLine(true);
        // A text wider than the bar scrolls sideways; selected is what keeps it scrolling.
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the sideways scroll repeat without end.
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
        textView.setText(text);
        return textView;
    }
}
