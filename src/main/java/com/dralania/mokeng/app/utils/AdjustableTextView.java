/*
 * Folds a TextView's text to mMaxLines lines ending in a tappable expand link, and switches
 * between folded and full text through a ClickableSpan. Call hiddenText after setting the text: it
 * snapshots the text, enables link clicks and posts the fold so that a layout exists by then.
 * Tapping expand shows the full text with a collapse link; tapping collapse restores the text and
 * folds it again.
 */
package com.dralania.mokeng.app.utils;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Folds a TextView's text to a number of lines with a "…全文" link that unfolds it (and "收起" to
 * fold again).
 */
public class AdjustableTextView {
    private static final String EXPAND = "…全文";
    private static final String COLLAPSE = " 收起";
    private static final int LINK_COLOR = 0xFFFED218;

    private final TextView mTextView;
    private final int mMaxLines;
    private CharSequence mFullText;

    public AdjustableTextView(TextView textView, int maxLines) {
        mTextView = textView;
        mMaxLines = maxLines;
    }

    /** Folds the current text once the view has its width. */
    public void hiddenText() {
        // Every later fold and unfold is built from this snapshot. Text set on the view later
        // without calling hiddenText again is replaced at the next toggle.
        mFullText = mTextView.getText();
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Posting waits until the pending layout pass, when getLayout is no longer null. Called at
        // once, fold would often find no layout and leave the text unfolded.
        mTextView.post(this::fold);
    }

    private void fold() {
        Layout layout = mTextView.getLayout();
        // Text that already fits, or has no layout yet, is left untouched and gets no link.
        if (layout == null || layout.getLineCount() <= mMaxLines) {
            return;
        }
        // The character offset just past the last allowed line, which has index mMaxLines - 1.
        int end = layout.getLineEnd(mMaxLines - 1);
        // Leaves room for the link on the last line.
        int cut = Math.max(0, end - EXPAND.length() - 1);
        // Example: end 100 with the three-character link gives cut 96. The max keeps the cut at 0
        // or more when the lines are very short.
        SpannableStringBuilder folded = new SpannableStringBuilder(mFullText.subSequence(0, cut));
        int start = folded.length();
        folded.append(EXPAND);
        // The span covers only the appended link text, so a click anywhere else in the text does
        // nothing.
        folded.setSpan(new Link(true), start, folded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(folded);
    }

    private void unfold() {
        SpannableStringBuilder full = new SpannableStringBuilder(mFullText);
        int start = full.length();
        full.append(COLLAPSE);
        full.setSpan(new Link(false), start, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(full);
    }

    private final class Link extends ClickableSpan {
        private final boolean mExpand;

        Link(boolean expand) {
            mExpand = expand;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mExpand) {
                unfold();
            } else {
                // The full text is shown first so that the posted fold measures its layout again
                // before cutting.
                mTextView.setText(mFullText);
                mTextView.post(AdjustableTextView.this::fold);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
