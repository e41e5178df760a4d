/*
 * Shows a SKU picker as a RecyclerView in which each row holds a title and a wrapping
 * FlexboxLayout of option chips, all built in code. setData fixes the rows and the option primes,
 * and setResultData lists the SKU keys that can be bought. A chip click or setDefaultCheck changes
 * mSelected, rebinds every row so isSelectable recomputes each chip's enabled state, and then
 * notifyResult reports the product of the chosen primes. setDefaultCheck works on the rows that
 * setData gave and on the array it sized.
 */
package com.dralania.mokeng.app.utils.sku;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SKU picker: one row per specification (title + option chips). Every option has a prime number
 * (dictionary) and a SKU is the product of its options' primes, so an option is selectable only
 * when some available SKU (result data) is divisible by the product of the other rows' choices and
 * that option. With one option chosen in every row the listener gets the SKU key, else -1.
 */
public class FlexDataAdapter extends RecyclerView.Adapter<FlexDataAdapter.RowHolder> {

    /**
     * Receives the product of the chosen primes once every row has a choice; otherwise it receives
     * -1, as it also does when there are no rows.
     */
    public interface OnSkuSelectListener {
        void onSelect(long skuResult);
    }

    private final Context mContext;
    /**
     * setResultData copies the given keys into this list, and isSelectable tests them for
     * divisibility.
     */
    private final List<Long> mResultData = new ArrayList<>();
    /**
     * Row i's options, mSelected[i] and mTypes[i] share the same index.
     */
    private List<List<String>> mProps = new ArrayList<>();
    /**
     * An option missing from this map, or with a prime that is not positive, is never enabled
     * unless it is already selected, and choosing one makes notifyResult report -1.
     */
    private Map<String, Long> mDictionary = new HashMap<>();
    private List<String> mTypes = new ArrayList<>();
    /** Chosen option per row (null none). */
    private String[] mSelected = new String[0];
    /**
     * When false, chip clicks are ignored; only setDefaultCheck sets this flag.
     */
    private boolean mEditable = true;
    private OnSkuSelectListener mListener;

    public FlexDataAdapter(Context context) {
        mContext = context;
    }

    /** Keys of the SKUs that can be bought. */
    public void setResultData(List<Long> resultData) {
        mResultData.clear();
        if (resultData != null) {
            mResultData.addAll(resultData);
        }
        notifyDataSetChanged();
    }

    /**
     * @param props      options of each specification
     * @param dictionary prime of each option
     * @param types      title of each specification
     */
    public void setData(List<List<String>> props, Map<String, Long> dictionary, List<String> types) {
        // Null arguments become empty collections, so later code needs no null checks; non-null
        // lists and maps are kept by reference.
        mProps = props != null ? props : new ArrayList<>();
        mDictionary = dictionary != null ? dictionary : new HashMap<>();
        mTypes = types != null ? types : new ArrayList<>();
        // A new array, one slot per row, drops every earlier choice.
        mSelected = new String[mProps.size()];
        notifyDataSetChanged();
    }

    public void setOnSkuSelectListener(OnSkuSelectListener listener) {
        mListener = listener;
    }

    /**
     * Chooses the options that make up this SKU key.
     *
     * @param editable whether the user may change the choice afterwards
     */
    public void setDefaultCheck(long skuResult, boolean editable) {
        mEditable = editable;
        // Each row takes the first option whose prime divides the key. For example, with colour
        // primes 2 and 3, size primes 5 and 7 and key 21, the picker chooses 3 and 7. A row where
        // no prime divides the key stays empty.
        for (int row = 0; row < mProps.size(); row++) {
            mSelected[row] = null;
            for (String option : mProps.get(row)) {
                Long prime = mDictionary.get(option);
                // The check prime > 0 keeps a missing or zero prime out of the modulo, which
                // avoids division by zero.
                if (prime != null && prime > 0 && skuResult % prime == 0) {
                    mSelected[row] = option;
                    break;
                }
            }
        }
        notifyDataSetChanged();
        // The listener gets the key that was applied back, or -1 if some row stayed empty.
        notifyResult();
    }

    @Override
    public int getItemCount() {
        return mProps.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor("#1C1C1E"));
        row.addView(title);
        FlexboxLayout options = new FlexboxLayout(context);
        options.setFlexWrap(FlexWrap.WRAP);
        LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionsParams.topMargin = dp(context, 8);
        row.addView(options, optionsParams);
        return new RowHolder(row, title, options);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // A row without a title shows empty text.
        holder.title.setText(position < mTypes.size() ? mTypes.get(position) : "");
        // Holders are reused, so old chips are removed and the row's chips are rebuilt on every
        // bind.
        holder.options.removeAllViews();
        Context context = holder.itemView.getContext();
        for (String option : mProps.get(position)) {
            TextView chip = new TextView(context);
            chip.setText(option);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(context, 12), dp(context, 6), dp(context, 12), dp(context, 6));
            chip.setBackground(chipBackground(context));
            // The first matching state wins: a disabled chip is light grey, a selected one dark,
            // and any other chip mid grey.
            chip.setTextColor(new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{Color.parseColor("#C7C7CC"), Color.parseColor("#1C1C1E"), Color.parseColor("#3A3A3C")}));
            boolean selected = option.equals(mSelected[position]);
            chip.setSelected(selected);
            // A selected chip stays enabled even when nothing fits it any more, so the user can
            // still clear it.
            chip.setEnabled(selected || isSelectable(position, option));
            chip.setOnClickListener(v -> {
                if (!mEditable) {
                    return;
                }
                // Tapping the selected chip clears the row, and tapping another chip replaces the
                // choice.
                mSelected[position] = option.equals(mSelected[position]) ? null : option;
                // Every row is rebound because a choice in one row changes which chips are enabled
                // in the others.
                notifyDataSetChanged();
                notifyResult();
            });
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, dp(context, 10), dp(context, 10));
            holder.options.addView(chip, params);
        }
    }

    /** Whether choosing this option in this row still leaves an available SKU. */
    private boolean isSelectable(int row, String option) {
        Long prime = mDictionary.get(option);
        if (prime == null || prime <= 0) {
            return false;
        }
        // Worked example: with 3 chosen in another row and result data [21, 10], testing option 5
        // gives 15, which divides neither key, so it is disabled. Testing option 7 gives 21, and
        // 21 % 21 == 0, so it is enabled.
        long product = prime;
        for (int i = 0; i < mSelected.length; i++) {
            // The row's own current choice is left out, so its chips are judged as alternatives to
            // that choice.
            if (i != row && mSelected[i] != null) {
                Long other = mDictionary.get(mSelected[i]);
                // A selected option with no prime adds nothing to the product.
                if (other != null) {
                    product *= other;
                }
            }
        }
        for (Long sku : mResultData) {
            // Null keys are skipped.
            if (sku != null && sku % product == 0) {
                return true;
            }
        }
        return false;
    }

    private void notifyResult() {
        if (mListener == null) {
            return;
        }
        // Starts at 1, the neutral value for the product; a row with no choice, or with a choice
        // that has no prime, reports -1 at once.
        long result = 1;
        for (String option : mSelected) {
            Long prime = option == null ? null : mDictionary.get(option);
            if (prime == null) {
                mListener.onSelect(-1L);
                return;
            }
            result *= prime;
        }
        // With no rows the loop never runs, so -1 is reported instead of the bare 1.
        mListener.onSelect(mSelected.length == 0 ? -1L : result);
    }

    private static StateListDrawable chipBackground(Context context) {
        float radius = dp(context, 4);
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(Color.parseColor("#FFF8D6"));
        selected.setStroke(dp(context, 1), Color.parseColor("#FED218"));
        selected.setCornerRadius(radius);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#F2F2F2"));
        normal.setCornerRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        // The selected state is added first because a StateListDrawable uses the first state set
        // that matches; every other chip falls through to the plain grey fill.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels, rounded to the nearest pixel; for example, 8 dp at density 2.75
        // gives 22 + 0.5, which truncates to 22.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps the title and the chip container so binding needs no view lookups.
     */
    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final FlexboxLayout options;

        RowHolder(LinearLayout row, TextView title, FlexboxLayout options) {
            super(row);
            this.title = title;
            this.options = options;
        }
    }
}
