package com.calvevia.play.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Episode line in bold followed by the description. It starts folded to two lines ending in "…";
 * a tap unfolds it and the next tap folds it again.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int FOLDED_LINES = 2;
    private String header = "";
    private String content = "";
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            expanded = !expanded;
            showText();
        });
    }

    /**
     * New text always starts folded.
     */
    public void setExpandableText(String header, String content) {
        this.header = header == null ? "" : header;
        this.content = content == null ? "" : content;
        expanded = false;
        showText();
    }

    private void showText() {
        SpannableStringBuilder text = new SpannableStringBuilder(header);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, header.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(content);
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        setText(text);
    }
}
