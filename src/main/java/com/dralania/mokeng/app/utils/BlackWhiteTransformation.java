package com.dralania.mokeng.app.utils;

import android.graphics.ColorMatrix;

/**
 * Glide transformation drawing the image in dimmed black and white (e.g. sold-out items).
 */
public class BlackWhiteTransformation extends ColorMatrixTransformation {

    @Override
    protected ColorMatrix matrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        ColorMatrix dim = new ColorMatrix();
        dim.setScale(0.7f, 0.7f, 0.7f, 1f);
        matrix.postConcat(dim);
        return matrix;
    }

    @Override
    protected String id() {
        return "com.dralania.mokeng.app.utils.BlackWhiteTransformation";
    }
}
