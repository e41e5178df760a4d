/*
 * Shows picked media in a RecyclerView. An extra "add" cell sits at index list.size() while fewer
 * than selectMax items are picked. Cells are built in code, and ViewHolder finds their four
 * children by index, so the order in createItemView is a contract. Binding makes each position
 * either the add cell, whose click calls onAddPicClickListener, or a media cell, whose delete
 * corner removes the item and whose click reports the adapter position to OnItemClickListener.
 * Thumbnails load through Glide from the path chosen by displayPath.
 */
package com.dralania.mokeng.app.pictureselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of picked pictures / videos for upload forms: square thumbnails with a delete corner, a
 * video length label, and a "+" cell while fewer than {@link #getSelectMax()} are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * TYPE_CAMERA is the view type of the trailing add cell; TYPE_PICTURE marks cells backed by an
     * entry in list.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    /** Opens the picker; also supplies the picker style for previews. */
    public interface onAddPicClickListener {
        void onAddPicClick();

        PictureParameterStyle getPictureStyle();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    protected final Context mContext;
    /**
     * setList stores the caller's list reference, so delete also removes the entry from the list
     * the caller holds.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Once list.size() reaches this value, getItemCount stops adding the extra add cell.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context) {
        this.mContext = context;
    }

    public onAddPicClickListener getOnAddPicClickListener() {
        return mOnAddPicClickListener;
    }

    public void setOnAddPicClickListener(onAddPicClickListener listener) {
        this.mOnAddPicClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * A null argument becomes an empty list, so size() and get() never meet null. This method does
     * not notify, so the caller must refresh the grid, as MyResultCallback does.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    /** Removes the item at position (and refreshes the grid). */
    public void delete(int position) {
        // The guard skips NO_POSITION, which a holder reports while it is detached, and any index
        // beyond the list, such as a stale click after earlier removals.
        if (position != RecyclerView.NO_POSITION && position >= 0 && list.size() > position) {
            list.remove(position);
            notifyItemRemoved(position);
            // Rebinds from the removed index onward so the cells that shifted up show their new
            // items.
            notifyItemRangeChanged(position, list.size());
        }
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: three picked items give 4 cells, the last being the add cell;
        // nine picked items give 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    private boolean isShowAddItem(int position) {
        // Only the index just past the last item is the add cell. When the list is full,
        // getItemCount never reaches that index.
        return position == list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(createItemView(parent));
    }

    /**
     * The cell: square thumbnail, delete corner, video length label. It takes the list's cross
     * size: a vertical list's (or grid column's) width, a horizontal list's height.
     */
    protected View createItemView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // The cast holds because onCreateViewHolder is called with the RecyclerView itself as
        // parent.
        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        boolean horizontal = manager != null && manager.canScrollHorizontally();
        // A horizontal list sizes the square from its height, with the width wrapping; a vertical
        // list or grid sizes it from the column width.
        SquareFrameLayout cell = new SquareFrameLayout(context, horizontal);
        cell.setLayoutParams(horizontal
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Children are added as image (0), add sign (1), duration (2) and delete icon (3).
        // ViewHolder reads them back by these indexes.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The light grey rounded background shows while Glide loads, and behind the add cell,
        // whose image is cleared.
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(Color.parseColor("#F2F2F2"));
        placeholder.setCornerRadius(4 * density);
        image.setBackground(placeholder);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        add.setTextColor(Color.parseColor("#757575"));
        add.setGravity(Gravity.CENTER);
        cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationParams.gravity = Gravity.BOTTOM | Gravity.START;
        durationParams.setMargins((int) (4 * density), 0, 0, (int) (4 * density));
        cell.addView(duration, durationParams);

        ImageView del = new ImageView(context);
        del.setImageResource(android.R.drawable.ic_delete);
        // A 20dp square icon pinned to the top-right corner.
        int delSize = (int) (20 * density);
        FrameLayout.LayoutParams delParams = new FrameLayout.LayoutParams(delSize, delSize);
        delParams.gravity = Gravity.TOP | Gravity.END;
        cell.addView(del, delParams);
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new cell starts with all four children visible, so each branch sets the visibility of
        // every child it depends on.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.image.setImageDrawable(null);
            holder.add.setVisibility(View.VISIBLE);
            holder.del.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        holder.add.setVisibility(View.GONE);
        holder.del.setVisibility(View.VISIBLE);
        // The position is read when the click happens, so it stays correct after earlier deletions
        // have shifted this cell.
        holder.del.setOnClickListener(v -> delete(holder.getAdapterPosition()));
        LocalMedia media = list.get(position);
        String path = displayPath(media);
        // The label is shown only for video mime types and hidden otherwise, so a reused cell
        // never keeps an old video's length.
        boolean video = PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_VIDEO;
        holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            // The duration is in milliseconds. For example, 125000 gives 125 s, shown as "02:05".
            // Minutes are not capped at 59: 3725 s shows as "62:05".
            long seconds = media.getDuration() / 1000;
            holder.duration.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        }
        Glide.with(holder.itemView.getContext()).load(path).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /** Cut, then compressed, then Android Q copy, then original path. */
    protected static String displayPath(LocalMedia media) {
        // Returns the first non-empty path in this order. The crop path is used only when the item
        // was not compressed afterwards; if it was, the compressed path wins. For example, an item
        // both cut and compressed shows its compress path.
        if (media.isCut() && !media.isCompressed() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView duration;
        final ImageView del;

        public ViewHolder(View view) {
            super(view);
            ViewGroup cell = (ViewGroup) view;
            // These casts fail unless the children are still added in createItemView's order.
            image = (ImageView) cell.getChildAt(0);
            add = (TextView) cell.getChildAt(1);
            duration = (TextView) cell.getChildAt(2);
            del = (ImageView) cell.getChildAt(3);
        }
    }

    /** A cell as tall as it is wide: sized by its width, or (byHeight) by its height. */
    static class SquareFrameLayout extends FrameLayout {
        private final boolean byHeight;

        SquareFrameLayout(Context context, boolean byHeight) {
            super(context);
            this.byHeight = byHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The same measure spec is passed for both axes, so the cell is measured square. For
            // example, an exact column width of 360px gives a 360×360 cell. With byHeight set, the
            // height spec is used instead.
            int side = byHeight ? heightMeasureSpec : widthMeasureSpec;
            super.onMeasure(side, side);
        }
    }
}
