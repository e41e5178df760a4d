/*
 * A static launcher puts the LocalMedia list and a clamped start index into an Intent; onCreate
 * reads them back and finishes at once if the list is missing or empty. onCreate then builds the
 * screen in code: a black frame, a ViewPager2 and an indicator centred at the top. Each page is a
 * full-size ImageView that Glide fills from the path chosen by pathOf. Subclasses can add views
 * through onCreateExtraViews before setContentView and react to page changes in onPhotoSelected.
 * launch takes the target class, so a subclass can be started with the same extras.
 */
package com.dralania.mokeng.widget.photobrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer: swipes through the given pictures (gifs play), shows "n/total" and
 * closes on a tap.
 */
public class PhotoBrowserActivity extends AppCompatActivity {
    /**
     * Package-private so launch and subclasses in this package share the same extra keys.
     */
    static final String KEY_LIST = "KEY_LIST";
    static final String KEY_POSITION = "KEY_POSITION";

    protected final List<LocalMedia> mMedias = new ArrayList<>();
    protected ViewPager2 mPager;
    protected TextView mIndicator;

    /**
     * A null media gives an empty list, and launch then starts nothing.
     */
    public static void start(Context context, LocalMedia media) {
        List<LocalMedia> list = new ArrayList<>();
        if (media != null) {
            list.add(media);
        }
        start(context, list, 0);
    }

    public static void start(Context context, List<LocalMedia> medias, int position) {
        launch(context, PhotoBrowserActivity.class, medias, position);
    }

    static void launch(Context context, Class<? extends Activity> target, List<LocalMedia> medias, int position) {
        if (context == null || medias == null || medias.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, target);
        // Copied into an ArrayList because putParcelableArrayListExtra takes only that type, and
        // so the caller's later changes to its own list do not reach the Intent.
        intent.putParcelableArrayListExtra(KEY_LIST, new ArrayList<>(medias));
        // Clamps the start page into the list: with 3 items, 7 becomes 2 and -1 becomes 0.
        intent.putExtra(KEY_POSITION, Math.max(0, Math.min(position, medias.size() - 1)));
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a context
            // that is not an Activity, such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<LocalMedia> list = getIntent().getParcelableArrayListExtra(KEY_LIST);
        // Covers a start without launch's extras (for example a plain Intent), since there would
        // be nothing to page through.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        mMedias.addAll(list);
        int position = getIntent().getIntExtra(KEY_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager2(this);
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        indicatorParams.topMargin = dp(40);
        root.addView(mIndicator, indicatorParams);
        // The hook runs after the pager and indicator are added and before setContentView, so
        // extra views sit above both.
        onCreateExtraViews(root);
        setContentView(root);

        mPager.setAdapter(new PhotoAdapter());
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onPhotoSelected(position);
            }
        });
        // Jumps without animation. Moving to the page already shown (0) fires no onPageSelected,
        // so the next line sets the indicator directly.
        mPager.setCurrentItem(position, false);
        onPhotoSelected(position);
    }

    /** Adds views over the pager; nothing here. */
    protected void onCreateExtraViews(FrameLayout root) {
    }

    protected void onPhotoSelected(int position) {
        // Example: the third of five pictures shows "3/5"; with a single picture the indicator is
        // hidden.
        mIndicator.setText((position + 1) + "/" + mMedias.size());
        mIndicator.setVisibility(mMedias.size() > 1 ? View.VISIBLE : View.GONE);
    }

    protected int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.5 is 7.5,
        // which gives 8 where a plain cast would give 7.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    static String pathOf(LocalMedia media) {
        // The compressed path is used only when the media is also marked as compressed; otherwise
        // the Android Q copy path comes next, then the original path.
        if (!TextUtils.isEmpty(media.getCompressPath()) && media.isCompressed()) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    private final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page closes the viewer on a tap, whichever picture is shown.
            image.setOnClickListener(v -> finish());
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Loading into the holder's ImageView replaces any earlier Glide request on that view,
            // so a recycled page never shows the previous picture.
            Glide.with(holder.itemView).load(pathOf(mMedias.get(position))).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return mMedias.size();
        }
    }
}
