/*
 * Bundles a tab view, its image and text, and the tab's fixed index.
 */
package com.dralania.mokeng.app.data.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyView {
    private View tab;
    private ImageView image;
    private TextView text;
    private int position;

    public MyView(View tab, ImageView image, TextView text, int position) {
        this.tab = tab;
        this.image = image;
        this.text = text;
        this.position = position;
    }

    /**
     * Example: with position 2 and currentPosition 2, the tab becomes VISIBLE and both children
     * are selected; any other value makes the tab INVISIBLE, which keeps its layout space, and
     * deselects both children.
     */
    public void updateCurrentPosition(int currentPosition) {
        tab.setVisibility(position == currentPosition ? View.VISIBLE : View.INVISIBLE);
        image.setSelected(position == currentPosition ? true : false);
        text.setSelected(position == currentPosition ? true : false);
    }
}
