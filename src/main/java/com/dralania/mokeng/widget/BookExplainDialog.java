/*
 * DialogFragment that shows a fixed booking explanation in an ExplainDialog. newInstance takes no
 * arguments, because the title and text are constants.
 */
package com.dralania.mokeng.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Explains how a booking (预定) works, from the product detail's process section.
 */
public class BookExplainDialog extends DialogFragment {
    private static final String TEXT = "1. 预定需先支付定金，定金在补款时抵扣货款；<br/>"
            + "2. 商品到货后会通知补款，请在补款截止时间内完成支付；<br/>"
            + "3. 逾期未补款视为放弃预定，定金不予退还；<br/>"
            + "4. 补款完成后按订单顺序发货。";

    public static BookExplainDialog newInstance() {
        return new BookExplainDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A new ExplainDialog is built each time the fragment creates its dialog, including after
        // recreation, always from the same constant text.
        return new ExplainDialog(requireContext(), "预定说明", TEXT);
    }
}
