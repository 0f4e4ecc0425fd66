package com.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The room's announcement line: one line of text that scrolls sideways for ever when it is longer than the view.
 */
public class CustomScrollBar extends AppCompatTextView {

    public CustomScrollBar(Context context) {
        this(context, null);
    }

    public CustomScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    /** A marquee runs only in a focused view: this one counts as focused. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
