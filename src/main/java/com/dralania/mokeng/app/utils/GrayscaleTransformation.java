package com.dralania.mokeng.app.utils;

import android.content.Context;
import android.graphics.ColorMatrix;

/**
 * Glide transformation drawing the image in grey (e.g. badges not yet earned).
 */
public class GrayscaleTransformation extends ColorMatrixTransformation {

    public GrayscaleTransformation() {
    }

    public GrayscaleTransformation(Context context) {
    }

    @Override
    protected ColorMatrix matrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        return matrix;
    }

    @Override
    protected String id() {
        return "com.dralania.mokeng.app.utils.GrayscaleTransformation";
    }
}
