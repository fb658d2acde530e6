/*
 * Builds styled text piece by piece: getBuilder starts the first piece, each setter records a
 * style for the current piece, and append or create flushes it. applyLast appends the pending text
 * to the shared SpannableStringBuilder and covers exactly that range with one span per recorded
 * style. It then clears the text and resets every style, so styles never carry over to the next
 * piece. create must come last; it flushes the final piece and returns the same builder object
 * each time.
 */
package project.sirui.saas.ypgj.utils;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * 富文本工具类: each setter styles the text given last to getBuilder or append.
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        /**
         * Marks that no color was chosen; reset puts it back after each piece.
         */
        private static final int NO_COLOR = 0x12000000;

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        private float proportion;
        private boolean isBold;
        private boolean isStrikethrough;
        private ClickableSpan clickSpan;
        private int resourceId;
        private Layout.Alignment align;

        private Builder(CharSequence text) {
            // Null becomes empty text, so builder.append never receives null.
            this.text = text == null ? "" : text;
            reset();
        }

        private void reset() {
            foregroundColor = NO_COLOR;
            // -1 means no size change; any other value, 0 included, gets a RelativeSizeSpan.
            proportion = -1;
            isBold = false;
            isStrikethrough = false;
            clickSpan = null;
            resourceId = 0;
            align = null;
        }

        public Builder setForegroundColor(@ColorInt int color) {
            foregroundColor = color;
            return this;
        }

        public Builder setForegroundColorRes(@ColorRes int colorRes) {
            // Resolved at once, so the stored value is a color int just as with
            // setForegroundColor.
            foregroundColor = ColorUtils.getColor(colorRes);
            return this;
        }

        /**
         * @param proportion text size relative to the normal size
         */
        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public Builder setBold() {
            isBold = true;
            return this;
        }

        public Builder setStrikethrough() {
            isStrikethrough = true;
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        /**
         * Shows the drawable in place of the text.
         */
        public Builder setResourceId(@DrawableRes int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setAlign(Layout.Alignment align) {
            this.align = align;
            return this;
        }

        public Builder append(CharSequence text) {
            applyLast();
            this.text = text == null ? "" : text;
            return this;
        }

        public SpannableStringBuilder create() {
            applyLast();
            return builder;
        }

        private void applyLast() {
            // start and end bracket only the text just appended: with "ab" already in the builder,
            // appending "cde" gives start 2 and end 5.
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            // EXCLUSIVE_EXCLUSIVE keeps text appended later out of this piece's spans; such spans
            // may not have zero length, so styles should be set only on non-empty text.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (foregroundColor != NO_COLOR) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            }
            if (proportion != -1) {
                builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
            }
            if (isBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            }
            if (isStrikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, flag);
            }
            if (clickSpan != null) {
                // The given ClickableSpan object itself is attached; clicks reach it only when the
                // TextView uses a movement method such as LinkMovementMethod.
                builder.setSpan(clickSpan, start, end, flag);
            }
            if (resourceId != 0) {
                // The image is drawn in place of the characters of this piece, so the text needs
                // at least one placeholder character.
                builder.setSpan(new ImageSpan(Utils.getApp(), resourceId), start, end, flag);
            }
            if (align != null) {
                builder.setSpan(new AlignmentSpan.Standard(align), start, end, flag);
            }
            // Clearing the text means a second create, or an append right after create, adds
            // nothing for this piece.
            text = "";
            reset();
        }
    }
}
