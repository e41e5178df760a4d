/*
 * Fills each row's container with AllianceRecordLayout children that it builds in code, and
 * rebuilds them every time the row is bound.
 */
package com.dralania.mokeng.module.game.adapter

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.widget.AllianceRecordLayout

class GameAllianceRecord2Adapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.game_alliance_item_record2, data) {
    /**
     * The candidate child counts are created lazily on first use; each bind picks one of them at
     * random.
     */
    private val count by lazy { arrayOf(3, 5, 6, 7, 1, 2) }
    override fun convert(helper: BaseViewHolder, item: String) {
        val records = helper.getView<LinearLayout>(R.id.game_alliance_record_item_container)
        // Rows are recycled, so the children from an earlier bind are removed first; without this
        // step, views would pile up on each scroll.
        records.removeAllViews()
        // When the picked count is 3, the loop adds children with content "0", "1" and "2".
        for (i in 0 until count.random()) {
            val record = AllianceRecordLayout(mContext)
            record.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(20.dp2px(), 16.dp2px(), 20.dp2px(), 0)
            }
            records.addView(record)
            record.setContent("总讲理", i.toString())
        }
    }
}
