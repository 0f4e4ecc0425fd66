/*
 * A TextView that thickens its glyphs by drawing the text paint as fill plus stroke. The stroke
 * width comes from the boldWidth attribute, defaults to 1, and is applied again on every draw.
 */
package com.obrerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrerex.app.R;

/**
 * 可调粗细的加粗文字：文字按 boldWidth（描边宽度，px）描边加粗
 */
public class BoldTextView extends AppCompatTextView {

    private float boldWidth = 1f;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs, as when built in code, boldWidth stays at 1.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView);
            TypedValue value = a.peekValue(R.styleable.BoldTextView_boldWidth);
            if (value != null) {
                // Either a plain number or a dimension such as 1dp is accepted.
                boldWidth = value.type == TypedValue.TYPE_DIMENSION
                        ? a.getDimension(R.styleable.BoldTextView_boldWidth, boldWidth)
                        : a.getFloat(R.styleable.BoldTextView_boldWidth, boldWidth);
            }
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // This must be set before super.onDraw to affect the frame; the stroke is centred on each
        // glyph outline, so a width of 2 adds about 1 px on each side.
        paint.setStrokeWidth(boldWidth);
        super.onDraw(canvas);
    }
}
