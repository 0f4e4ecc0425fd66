/*
 * Builds styled text piece by piece. Each append adds text to one SpannableStringBuilder and puts
 * a color, size or click span over just the newly added range. build() wraps that same builder
 * rather than a copy, so anything appended afterwards also shows up in the built text.
 */
package com.obrerex.app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 分段着色、字号、可点击的文字
 */
public class ChatMessageSpannableStr {
    private final CharSequence messageInfo;

    private ChatMessageSpannableStr(CharSequence messageInfo) {
        this.messageInfo = messageInfo;
    }

    public CharSequence getMessageInfo() {
        return messageInfo;
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();

        public Builder append(CharSequence text) {
            builder.append(text == null ? "" : text);
            return this;
        }

        public Builder append(CharSequence text, int color) {
            return span(text, new ForegroundColorSpan(color));
        }

        public Builder appendClick(CharSequence text, ClickableSpan clickableSpan) {
            return span(text, clickableSpan);
        }

        /**
         * The true flag makes AbsoluteSizeSpan read sizeDp as density-independent pixels.
         */
        public Builder appendSize(CharSequence text, int sizeDp) {
            return span(text, new AbsoluteSizeSpan(sizeDp, true));
        }

        public Builder appendColorAndSize(CharSequence text, int sizeDp, int color) {
            // start is taken before span() appends, so the size span covers exactly the range of
            // the color span.
            int start = builder.length();
            span(text, new ForegroundColorSpan(color));
            builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Exclusive-exclusive flags keep text appended later from taking on this style, and null
         * text is appended as empty. Example: with "ab" already present, appending "cd" spans 2 to
         * 4.
         */
        private Builder span(CharSequence text, Object what) {
            int start = builder.length();
            builder.append(text == null ? "" : text);
            builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public ChatMessageSpannableStr build() {
            return new ChatMessageSpannableStr(builder);
        }
    }
}
