/*
 * Wraps the app's SpannableStringUtils.Builder in a builder of the libraries' own type. getBuilder
 * makes the wrapped builder. Each setter or append forwards its call and returns this wrapper, so
 * calls chain while callers stay on commonlib types. create ends the chain with the wrapped
 * builder's SpannableStringBuilder.
 */
package project.sirui.commonlib.utils;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

/**
 * Rich text: each setter styles the text given last to getBuilder or append. The app's
 * SpannableStringUtils builds the text.
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        /**
         * Holds the text and styles; every method of this wrapper delegates to it.
         */
        private final project.sirui.saas.ypgj.utils.SpannableStringUtils.Builder builder;

        /**
         * Private, so instances come only from getBuilder.
         */
        private Builder(CharSequence text) {
            builder = project.sirui.saas.ypgj.utils.SpannableStringUtils.getBuilder(text);
        }

        public Builder append(CharSequence text) {
            builder.append(text);
            return this;
        }

        public Builder setProportion(float proportion) {
            builder.setProportion(proportion);
            return this;
        }

        public Builder setForegroundColor(@ColorInt int color) {
            builder.setForegroundColor(color);
            return this;
        }

        public Builder setForegroundColorRes(@ColorRes int colorRes) {
            builder.setForegroundColorRes(colorRes);
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            builder.setClickSpan(clickSpan);
            return this;
        }

        public Builder setStrikethrough() {
            builder.setStrikethrough();
            return this;
        }

        public SpannableStringBuilder create() {
            return builder.create();
        }
    }
}
