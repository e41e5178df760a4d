package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

/**
 * Comment input that can start with a mention ("回复：@name "): the mention is coloured, deleted as
 * a whole by one backspace, left out of {@link #content()} and its user id is
 * {@link #getUserIdString()}.
 */
public class MsgEditText extends AppCompatEditText {

    /** Marks the mention text and carries its user id. */
    private static final class AtSpan extends ForegroundColorSpan {
        final String userId;

        AtSpan(String userId) {
            super(Color.parseColor("#4A90E2"));
            this.userId = userId;
        }
    }

    public MsgEditText(Context context) {
        this(context, null);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The mention text that was put in front, until it is cleared. */
    private StringBuilder builder;

    public StringBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(StringBuilder builder) {
        this.builder = builder;
    }

    /**
     * Puts "prefix@name " at the start of the text for the user with this id.
     */
    public void addAtSpan(String prefix, String name, String userId) {
        String mention = (prefix == null ? "" : prefix) + "@" + (name == null ? "" : name) + " ";
        builder = new StringBuilder(mention);
        SpannableString spannable = new SpannableString(mention);
        spannable.setSpan(new AtSpan(userId), 0, mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        if (text == null) {
            setText(spannable);
        } else {
            text.insert(0, spannable);
        }
        setSelection(length());
    }

    /** The typed text without the mention. */
    public String content() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.toString());
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        Arrays.sort(spans, (a, b) -> Integer.compare(text.getSpanStart(a), text.getSpanStart(b)));
        for (int i = spans.length - 1; i >= 0; i--) {
            int start = text.getSpanStart(spans[i]);
            int end = text.getSpanEnd(spans[i]);
            if (start >= 0 && end <= builder.length() && start < end) {
                builder.delete(start, end);
            }
        }
        return builder.toString();
    }

    /** Ids of the mentioned users still in the text, comma separated ("" when none). */
    public String getUserIdString() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        StringBuilder ids = new StringBuilder();
        for (AtSpan span : spans) {
            if (!TextUtils.isEmpty(span.userId)) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(span.userId);
            }
        }
        return ids.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && removeMentionBeforeCursor()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Deletes the whole mention when the cursor sits at its end. */
    private boolean removeMentionBeforeCursor() {
        Editable text = getText();
        int cursor = getSelectionStart();
        if (text == null || cursor <= 0 || cursor != getSelectionEnd()) {
            return false;
        }
        for (AtSpan span : text.getSpans(0, text.length(), AtSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (cursor > start && cursor <= end) {
                text.removeSpan(span);
                text.delete(start, end);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keeps the cursor out of the middle of a mention.
        Editable text = getText();
        if (text == null || selStart != selEnd) {
            return;
        }
        for (AtSpan span : text.getSpans(0, text.length(), AtSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (selStart > start && selStart < end) {
                setSelection(end);
                return;
            }
        }
    }
}
