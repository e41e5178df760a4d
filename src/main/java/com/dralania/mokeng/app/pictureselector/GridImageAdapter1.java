package com.dralania.mokeng.app.pictureselector;

import android.content.Context;

/**
 * The picture grid of the order comment page (same behaviour as {@link GridImageAdapter}, up to 9
 * pictures); the page overrides delete to toggle its empty placeholder.
 */
public class GridImageAdapter1 extends GridImageAdapter {

    public GridImageAdapter1(Context context) {
        super(context);
    }
}
