/*
 * Builds spannable text in which each non-empty tag is written as plain characters and then
 * covered by an ImageSpan of a bitmap label drawn by drawTag, with a space after it, followed by
 * the content. Labels have a yellow rounded background and dark bold text. Their size defaults to
 * 80% of this view's text size.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * TextView whose text starts with small rounded tag labels (drawn as images) followed by the
 * content, e.g. "[默认] 北京市…".
 */
public class TagTextView extends AppCompatTextView {
    private static final int TAG_TEXT_COLOR = Color.parseColor("#1C1C1E");
    private static final int TAG_BG_COLOR = Color.parseColor("#FED218");

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentAndTag(String content, List<String> tags) {
        setContentAndTag(content, tags, 0);
    }

    /**
     * @param tags        labels put before the content; empty ones are skipped
     * @param tagTextSize text size of the labels in px; 0 uses 80% of this view's text size
     */
    public void setContentAndTag(String content, List<String> tags, int tagTextSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For example, a view text size of 40px gives 32px label text.
        float size = tagTextSize > 0 ? tagTextSize : getTextSize() * 0.8f;
        if (tags != null) {
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                int start = builder.length();
                // The tag characters stay in the text, so getText and copying include them, while
                // the image covers them on screen.
                builder.append(tag);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), drawTag(tag, size));
                // ImageSpan sizes the drawable from its bounds, which here equal the bitmap's own
                // size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // ALIGN_BASELINE puts the label's bottom on the text baseline. EXCLUSIVE_EXCLUSIVE
                // keeps text appended later, such as the space, outside the span.
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The space separates labels from each other and from the content.
                builder.append(" ");
            }
        }
        builder.append(content == null ? "" : content);
        setText(builder, BufferType.SPANNABLE);
        // Replaces any gravity set earlier, so horizontal alignment returns to the start.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private Bitmap drawTag(String tag, float textSize) {
        float density = getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float padH = 4 * density;
        float padV = 1 * density;
        // Width is the text width plus 4dp on each side. Height is the font's ascent-to-descent
        // span plus 1dp above and below. Both are rounded up.
        int width = (int) Math.ceil(paint.measureText(tag) + padH * 2);
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + padV * 2);
        // createBitmap rejects zero sizes, so each side is at least 1px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(TAG_BG_COLOR);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 2 * density, 2 * density, paint);
        paint.setColor(TAG_TEXT_COLOR);
        // The baseline is the top padding minus the negative ascent, so the top of the text starts
        // padV below the edge.
        canvas.drawText(tag, padH, padV - metrics.ascent, paint);
        return bitmap;
    }
}
