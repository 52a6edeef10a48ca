/*
 * Builds styled text in two phases. append records plain text, plus the start offset and styles
 * for each styled piece. build copies the text into a SpannableStringBuilder and sets every
 * recorded span on it. Offsets are taken before the piece is appended, so each span covers exactly
 * its own piece.
 */
package biz.i20.campuzcore.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SpannableBuilder {
    private class StyledSpan {
        private final CharacterStyle[] styles;
        private final String text;
        private final int start;

        /**
         * SPAN_INCLUSIVE_EXCLUSIVE lets text later inserted at a span's start take its style, but
         * not text inserted at its end.
         */
        private void applyTo(SpannableStringBuilder str) {
            if(str == null) return;
            for(CharacterStyle s : styles) {
                str.setSpan(
                        s,
                        start,
                        start + text.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
        }

        private StyledSpan(String text, int start, CharacterStyle... styles) {
            this.styles = styles;
            this.text = text;
            this.start = start;
        }
    }
    private StringBuilder text = new StringBuilder();
    private List<StyledSpan> spans = new ArrayList<>();

    public SpannableBuilder append(String str, CharacterStyle... styles) {
        if(styles != null && styles.length > 0) {
            // Pieces with null or no styles record no span. E.g. appending "ab" plain and then
            // "cd" with a style records start 2, spanning offsets 2 to 4.
            spans.add(new StyledSpan(str, text.length(), styles));
        }
        text.append(str);
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder builder = new SpannableStringBuilder(text.toString());
        for(StyledSpan span : spans) {
            span.applyTo(builder);
        }
        return builder;
    }

    @NonNull
    @Override
    public String toString() {
        return text.toString();
    }
}
