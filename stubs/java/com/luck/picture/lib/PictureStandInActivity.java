/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the library's own
   picker screens are replaced by this one activity. MODE_PICK hands the request to the system picker
   (ACTION_GET_CONTENT) and returns the picked items as LocalMedia (copied to the cache folder when they have no
   readable path, images optionally re-encoded as JPEG for isCompress); MODE_PREVIEW pages through images
   full screen (with the style's delete button, which sends BroadcastAction.ACTION_DELETE_PREVIEW_POSITION
   with extra "position"); MODE_VIDEO plays one video in a VideoView. Manifest:
   <activity android:name="com.luck.picture.lib.PictureStandInActivity"
       android:configChanges="orientation|screenSize|keyboardHidden"
       android:theme="@android:style/Theme.Translucent.NoTitleBar" /> */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.broadcast.BroadcastAction;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureStandInActivity extends Activity {
    static final String EXTRA_MODE = "com.luck.picture.lib.mode";
    static final int MODE_PICK = 1;
    static final int MODE_PREVIEW = 2;
    static final int MODE_VIDEO = 3;

    private static final int REQUEST_PICK = 0x5053;
    /** Longest side of a re-encoded (compressed) image. */
    private static final int COMPRESS_MAX_SIDE = 2560;

    private PictureSelectionConfig config;
    private int mode;
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.current;
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_PICK);
        if (config == null) {
            finish();
            return;
        }
        if (mode == MODE_PREVIEW) {
            showPreview();
        } else if (mode == MODE_VIDEO) {
            showVideo();
        } else if (savedInstanceState == null) {
            openSystemPicker();
        }
    }

    // ----------------------------------------------------------------------------------------- pick

    private void openSystemPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        switch (config.chooseMode) {
            case PictureConfig.TYPE_IMAGE:
                intent.setType("image/*");
                break;
            case PictureConfig.TYPE_VIDEO:
                intent.setType("video/*");
                break;
            case PictureConfig.TYPE_AUDIO:
                intent.setType("audio/*");
                break;
            default:
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                break;
        }
        // The system picker cannot cap how many items are chosen. Extra picks beyond maxSelectNum
        // are dropped silently later in collect, whereas PictureSelector's grid stops selection at
        // the maximum.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount() > 1);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            deliver(null);
        }
    }

    private int maxCount() {
        return config.selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, config.maxSelectNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            deliver(null);
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> picked = collect(uris);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(picked);
                    }
                });
            }
        }, "PictureStandIn").start();
    }

    /** Keeps the earlier selection (multiple mode) and adds the new items within the limits. */
    private List<LocalMedia> collect(List<Uri> uris) {
        List<LocalMedia> result = new ArrayList<>();
        int max = maxCount();
        if (max > 1 && config.selectionMedias != null) {
            result.addAll(config.selectionMedias);
        }
        int videos = 0;
        for (LocalMedia media : result) {
            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_VIDEO) {
                videos++;
            }
        }
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            LocalMedia media = build(uris.get(i), i);
            if (media == null) {
                continue;
            }
            int type = PictureMimeType.getMimeType(media.getMimeType());
            if (!config.isGif && "image/gif".equalsIgnoreCase(media.getMimeType())) {
                continue;
            }
            if (config.chooseMode == PictureConfig.TYPE_ALL) {
                if (type == PictureConfig.TYPE_VIDEO && videos >= Math.max(1, config.maxVideoSelectNum)) {
                    continue;
                }
                // With isWithVideoImage off, items whose type differs from the first kept item are
                // dropped silently here. PictureSelector stops the user from selecting such a mix
                // in its grid.
                if (!config.isWithVideoImage && !result.isEmpty()
                        && PictureMimeType.getMimeType(result.get(0).getMimeType()) != type) {
                    continue;
                }
            }
            if (type == PictureConfig.TYPE_VIDEO) {
                videos++;
            }
            result.add(media);
        }
        return result;
    }

    private LocalMedia build(Uri uri, int index) {
        ContentResolver resolver = getContentResolver();
        String name = null;
        long size = 0;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                size = cursor.isNull(1) ? 0 : cursor.getLong(1);
            }
        } catch (RuntimeException ignored) {
            // provider without these columns
        }
        String mimeType = resolver.getType(uri);
        if (TextUtils.isEmpty(mimeType) && name != null && name.lastIndexOf('.') > 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = config.chooseMode == PictureConfig.TYPE_VIDEO ? "video/mp4" : "image/jpeg";
        }
        String path = PictureFileUtils.getPath(this, uri);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        LocalMedia media = new LocalMedia();
        try {
            media.setId(ContentUris.parseId(uri));
        } catch (RuntimeException e) {
            media.setId(System.currentTimeMillis() + index);
        }
        media.setPath(path);
        media.setAndroidQToPath(path);
        media.setMimeType(mimeType);
        media.setFileName(TextUtils.isEmpty(name) ? file.getName() : name);
        media.setSize(size > 0 ? size : file.length());
        int type = PictureMimeType.getMimeType(mimeType);
        media.setChooseModel(type);
        if (type == PictureConfig.TYPE_VIDEO || type == PictureConfig.TYPE_AUDIO) {
            readVideoInfo(media, path);
        } else {
            readImageInfo(media, path);
            if (config.enableCrop) {
                // no crop screen here: the whole picture stands as the cropped one
                media.setCut(true);
                media.setCutPath(path);
            }
            if (config.isCompress && !"image/gif".equalsIgnoreCase(mimeType)
                    && media.getSize() > config.minimumCompressSize * 1024L) {
                compress(media, path);
            }
        }
        return media;
    }

    private static int exifDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static void readImageInfo(LocalMedia media, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degrees = exifDegrees(path);
        boolean swap = degrees == 90 || degrees == 270;
        media.setWidth(swap ? options.outHeight : options.outWidth);
        media.setHeight(swap ? options.outWidth : options.outHeight);
    }

    private static void readVideoInfo(LocalMedia media, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean swap = rotation == 90 || rotation == 270;
            media.setWidth(swap ? height : width);
            media.setHeight(swap ? width : height);
            media.setDuration(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException ignored) {
            // unreadable file: leave the sizes at 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Re-encodes the image as JPEG (quality compressQuality, upright, at most COMPRESS_MAX_SIDE). */
    private void compress(LocalMedia media, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        int degrees = exifDegrees(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        String target = PictureFileUtils.createFilePath(this, "compress", "image/jpeg", null);
        try (OutputStream out = new FileOutputStream(target)) {
            int quality = config.compressQuality > 0 && config.compressQuality <= 100 ? config.compressQuality : 80;
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                media.setCompressPath(target);
                media.setCompressed(true);
            }
        } catch (IOException ignored) {
            new File(target).delete();
        } finally {
            bitmap.recycle();
        }
    }

    private void deliver(List<LocalMedia> picked) {
        if (delivered) {
            return;
        }
        delivered = true;
        OnResultCallbackListener<LocalMedia> listener = config.listener;
        config.listener = null;
        if (PictureSelectionConfig.current == config) {
            PictureSelectionConfig.current = null;
        }
        if (listener != null) {
            if (picked != null && (!picked.isEmpty() || config.returnEmpty)) {
                listener.onResult(picked);
            } else {
                listener.onCancel();
            }
        }
        if (!isFinishing()) {
            finish();
        }
    }

    // -------------------------------------------------------------------------------------- preview

    private void showPreview() {
        if (config.previewMedias == null || config.previewMedias.isEmpty()) {
            finish();
            return;
        }
        final List<LocalMedia> medias = new ArrayList<>(config.previewMedias);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        RecyclerView pager = new RecyclerView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                loadPreview(medias.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return medias.size();
            }
        };
        pager.setAdapter(adapter);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad * 2, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        final int[] current = {config.previewPosition};
        indicator.setText((current[0] + 1) + "/" + medias.size());
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        current[0] = position;
                        indicator.setText((position + 1) + "/" + medias.size());
                    }
                }
            }
        });
        // the style's "external preview delete" flag shows a delete button, reported by broadcast
        if (config.style != null && config.style.pictureExternalPreviewGonePreviewDelete) {
            ImageView delete = new ImageView(this);
            delete.setImageResource(config.style.pictureExternalPreviewDeleteStyle != 0
                    ? config.style.pictureExternalPreviewDeleteStyle : android.R.drawable.ic_menu_delete);
            delete.setPadding(pad, pad * 2, pad, pad);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = current[0];
                    if (position < 0 || position >= medias.size()) {
                        return;
                    }
                    medias.remove(position);
                    adapter.notifyItemRemoved(position);
                    Bundle extras = new Bundle();
                    extras.putInt("position", position);
                    BroadcastManager.getInstance(PictureStandInActivity.this).sendBroadcast(
                            new Intent(BroadcastAction.ACTION_DELETE_PREVIEW_POSITION).putExtras(extras));
                    if (medias.isEmpty()) {
                        finish();
                        return;
                    }
                    current[0] = Math.min(position, medias.size() - 1);
                    indicator.setText((current[0] + 1) + "/" + medias.size());
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        pager.scrollToPosition(config.previewPosition);
    }

    private void loadPreview(LocalMedia media, ImageView view) {
        String path;
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            path = media.getCutPath();
        } else if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }
        if (config.imageEngine != null) {
            if ("image/gif".equalsIgnoreCase(media.getMimeType())) {
                config.imageEngine.loadAsGifImage(this, path, view);
            } else {
                config.imageEngine.loadImage(this, path, view);
            }
        } else {
            Glide.with(view).load(path).into(view);
        }
    }

    // ---------------------------------------------------------------------------------------- video

    private void showVideo() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        String path = config.videoPath;
        if (path.startsWith("/")) {
            video.setVideoPath(path);
        } else {
            video.setVideoURI(Uri.parse(path));
        }
        video.start();
    }

    // ----------------------------------------------------------------------------------------------

    @Override
    public void finish() {
        super.finish();
        PictureWindowAnimationStyle animation = config != null ? config.windowAnimationStyle : null;
        if (animation != null && animation.activityExitAnimation != 0) {
            overridePendingTransition(0, animation.activityExitAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing() || config == null) {
            return;
        }
        if (mode == MODE_PICK && !delivered) {
            deliver(null);
        } else if (PictureSelectionConfig.current == config) {
            PictureSelectionConfig.current = null;
        }
    }
}
