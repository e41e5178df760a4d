/*
 * Builds a dialog with no title around one ImageView, sizes its window by screen width and lets
 * Glide load the url into it; tapping the picture or tapping outside closes it.
 */
package com.dralania.mokeng.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture (url) large over a dimmed screen; a tap closes it.
 */
public class ImageDialog extends Dialog {

    public ImageDialog(Context context, String url) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the picture shows, with no dialog frame
            // around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Example: a 1080 px wide screen gives a 918 px wide window; the height follows the
            // picture because adjustViewBounds keeps its aspect ratio.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Glide.with(context).load(url).into(image);
    }
}
