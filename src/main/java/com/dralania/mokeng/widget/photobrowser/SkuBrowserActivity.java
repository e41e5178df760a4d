package com.dralania.mokeng.widget.photobrowser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture viewer for SKU pictures: like {@link PhotoBrowserActivity}, with the SKU name (the
 * media's fileName) shown under the picture.
 */
public class SkuBrowserActivity extends PhotoBrowserActivity {
    private TextView mName;

    public static void start(Context context, LocalMedia media) {
        List<LocalMedia> list = new ArrayList<>();
        if (media != null) {
            list.add(media);
        }
        start(context, list, 0);
    }

    public static void start(Context context, List<LocalMedia> medias, int position) {
        launch(context, SkuBrowserActivity.class, medias, position);
    }

    @Override
    protected void onCreateExtraViews(FrameLayout root) {
        mName = new TextView(this);
        mName.setTextColor(Color.WHITE);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mName.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = dp(80);
        root.addView(mName, params);
    }

    @Override
    protected void onPhotoSelected(int position) {
        super.onPhotoSelected(position);
        String name = mMedias.get(position).getFileName();
        mName.setText(name);
        mName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
    }
}
