package com.dralania.mokeng.app.utils.decoration;

/**
 * Grid spacing only between items (no outer edge), e.g. the member avatars of a chat.
 */
public class GridSpacingItemDecoration1 extends GridSpacingItemDecoration {

    public GridSpacingItemDecoration1(int spanCount, int spacing) {
        super(spanCount, spacing, false);
    }
}
