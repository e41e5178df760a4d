/*
 * Builds the whole dialog in the constructor: a vertical white card with an optional round image
 * loaded by Glide, a bold title, HTML text in a scroll view, and a button that dismisses the
 * dialog. The window background is made transparent so only the rounded card shows, and the width
 * is set to 80% of the screen. Sizes are converted from dp to pixels with a truncating cast of
 * value × density.
 */
package com.dralania.mokeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Centred white card: optional round picture, a title, a scrollable text (HTML allowed) and a
 * "我知道了" button. Base of the explanation dialogs (widget and widget.dialog).
 */
public class ExplainDialog extends Dialog {

    /**
     * Delegates with no image URL, so the card starts with the title.
     */
    public ExplainDialog(Context context, CharSequence title, String text) {
        this(context, null, title, text);
    }

    public ExplainDialog(Context context, String imageUrl, CharSequence title, String text) {
        super(context);
        // This has to come before `setContentView`, because window features can't be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so 20 dp at density 2.75 is 55 px and 12 dp at density 1.33 is 15 px
        // (15.96 truncated).
        int pad = (int) (20 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(pad, pad, pad, (int) (12 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        card.setBackground(background);

        // A null or empty URL skips the image view entirely, rather than adding an empty 64 dp
        // box.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView image = new ImageView(context);
            int size = (int) (64 * density);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
            imageParams.bottomMargin = (int) (12 * density);
            card.addView(image, imageParams);
            // Glide loads the image asynchronously into a view that is already laid out at 64 × 64
            // dp, and the circle crop rounds the square bitmap.
            Glide.with(context).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(image);
        }

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#1C1C1E"));
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setLineSpacing(4 * density, 1f);
        // The empty check keeps a null `text` away from `Html.fromHtml`; non-empty text is parsed,
        // so tags such as `<b>` or `<br>` render.
        textView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
        scroll.addView(textView);
        // Setting the scroll view to `GONE` also removes its 12 dp top margin, so the button sits
        // 16 dp below the title.
        scroll.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = (int) (12 * density);
        card.addView(scroll, scrollParams);

        TextView ok = new TextView(context);
        ok.setText("我知道了");
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ok.setTextColor(Color.parseColor("#1C1C1E"));
        ok.setGravity(Gravity.CENTER);
        GradientDrawable okBg = new GradientDrawable();
        okBg.setColor(Color.parseColor("#FED218"));
        okBg.setCornerRadius(20 * density);
        ok.setBackground(okBg);
        // The button only closes the dialog; no result is passed back to the caller.
        ok.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        okParams.topMargin = (int) (16 * density);
        card.addView(ok, okParams);

        setContentView(card);
        Window window = getWindow();
        if (window != null) {
            // The default dialog window background would show as a frame around the rounded
            // corners, so it is made transparent.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen width in pixels, so 1080 px gives 864 px, and the height
            // wraps the card. This is set after `setContentView`.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
