/*
 * Binds each CalendarYearMonth row as a strip of six month cells, labelled 1–6 or 7–12 by
 * halfOfYear, and enlarges and marks the cell at selectPosition when isShow is set. Each bind
 * first puts all six cells back to 16dp with their markers hidden, then applies the selection.
 * Reused row views therefore never carry a previous row's highlight. Taps on the six cell layouts
 * are registered as child clicks, using the same layout IDs that
 * CalendarPresenter.onItemChildClick switches on.
 */
package com.dralania.mokeng.module.calendar.adapter

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CalendarYearMonth

class MonthAdapter(data: MutableList<CalendarYearMonth>) :
    BaseQuickAdapter<CalendarYearMonth, BaseViewHolder>(R.layout.calendar_item_month, data) {

    override fun convert(helper: BaseViewHolder, item: CalendarYearMonth) {
        // Only halfOfYear == 1 gives the second half of the year; any other value, 0 included,
        // shows 1–6. Example: with halfOfYear 1, cell 4 reads "10", otherwise "4".
        helper.setText(R.id.item_month_1, if (item.halfOfYear == 1) "7" else "1")
            .setText(R.id.item_month_2, if (item.halfOfYear == 1) "8" else "2")
            .setText(R.id.item_month_3, if (item.halfOfYear == 1) "9" else "3")
            .setText(R.id.item_month_4, if (item.halfOfYear == 1) "10" else "4")
            .setText(R.id.item_month_5, if (item.halfOfYear == 1) "11" else "5")
            .setText(R.id.item_month_6, if (item.halfOfYear == 1) "12" else "6")
        // The base size is reset on every bind. Without it, a cell enlarged for one row would stay
        // at 36dp when its view is reused for another row.
        helper.getView<TextView>(R.id.item_month_1).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        helper.getView<TextView>(R.id.item_month_2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        helper.getView<TextView>(R.id.item_month_3).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        helper.getView<TextView>(R.id.item_month_4).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        helper.getView<TextView>(R.id.item_month_5).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        helper.getView<TextView>(R.id.item_month_6).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // The _p markers start hidden for the same reason; at most one of them is shown again
        // below.
        helper.setVisible(R.id.item_month_1_p, false)
        helper.setVisible(R.id.item_month_2_p, false)
        helper.setVisible(R.id.item_month_3_p, false)
        helper.setVisible(R.id.item_month_4_p, false)
        helper.setVisible(R.id.item_month_5_p, false)
        helper.setVisible(R.id.item_month_6_p, false)
        // selectPosition is a 0-based cell index from 0 to 5. Any other value matches no branch,
        // so no cell is highlighted even when isShow is true. Example: isShow true, selectPosition
        // 2 and halfOfYear 1 enlarge the "9" cell to 36dp and show its marker.
        if (item.isShow) {
            when (item.selectPosition) {
                0 -> {
                    helper.getView<TextView>(R.id.item_month_1).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                    helper.setVisible(R.id.item_month_1_p, true)
                }
                1 -> {
                    helper.getView<TextView>(R.id.item_month_2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                    helper.setVisible(R.id.item_month_2_p, true)
                }
                2 -> {
                    helper.getView<TextView>(R.id.item_month_3).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                    helper.setVisible(R.id.item_month_3_p, true)
                }
                3 -> {
                    helper.getView<TextView>(R.id.item_month_4).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                    helper.setVisible(R.id.item_month_4_p, true)
                }
                4 -> {
                    helper.getView<TextView>(R.id.item_month_5).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                    helper.setVisible(R.id.item_month_5_p, true)
                }
                5 -> {
                    helper.getView<TextView>(R.id.item_month_6).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                    helper.setVisible(R.id.item_month_6_p, true)
                }
            }
        }
        // The click targets are the layout containers, not the TextViews, so the listener receives
        // a layout ID.
        helper.addOnClickListener(
            R.id.item_month_1_layout,
            R.id.item_month_2_layout,
            R.id.item_month_3_layout,
            R.id.item_month_4_layout,
            R.id.item_month_5_layout,
            R.id.item_month_6_layout
        )
    }
}
