/*
 * Binds each AuthorLevel row: the level name, two tip lines, a status badge and a progress bar.
 * Both tip lines go through getStyle, which makes every digit red and bold. Dots after the first
 * character are styled the same way. The current field selects the tip wording, the badge text and
 * the badge colors.
 */
package com.dralania.mokeng.module.author.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorLevel

class AuthorLevelAdapter(data: List<AuthorLevel>) :
    BaseQuickAdapter<AuthorLevel, BaseViewHolder>(R.layout.author_item_level, data) {
    companion object {
        // Styles every digit and every "." after the first character as red bold text
        fun getStyle(context: Context, digest: String): SpannableStringBuilder {
            val builder = SpannableStringBuilder(digest)
            for (i in digest.indices) {
                if (Character.isDigit(digest[i])) {
                    builder.setSpan(
                        TextAppearanceSpan(context, R.style.TextRedBold),
                        i,
                        i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }
            }
            if (digest.contains(".")) {
                // start begins at 0, so indexOf searches from index 1 onward. Each pass then
                // searches past the last dot found, and the loop stops once indexOf returns -1. In
                // "1.2.3" the dots at 1 and 3 are styled.
                var start = 0
                for (i in digest.indices) {
                    start = digest.indexOf(".", start + 1)
                    if (start > 0) {
                        builder.setSpan(
                            TextAppearanceSpan(context, R.style.TextRedBold),
                            start,
                            start + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else break
                }
            }
            return builder
        }
    }

    override fun convert(helper: BaseViewHolder, item: AuthorLevel) {
        // A current of 0 gives "解锁可获得N项成长权益"; any other value gives "已获得N项成长权益". In both, the N
        // digits are red and bold.
        helper.setText(R.id.author_level_item_level, "LV." + item.level)
            .setText(
                R.id.auction_level_item_get_tips,
                getStyle(
                    mContext,
                    "${if (item.current == 0) "解锁可" else "已"}获得${item.rightsNum}项成长权益"
                )
            )
            .setText(R.id.auction_level_item_upgrade_tips, getStyle(mContext, item.upgradeText))
            .setText(
                R.id.auction_level_item_status, when (item.current) {
                    // 1 shows unlocked and 2 shows the current level; both get the red background
                    // with white text. Any other value shows locked on a light gray background.
                    1 -> "已解锁"
                    2 -> "当前等级"
                    else -> "未解锁"
                }
            )
            .setBackgroundRes(
                R.id.auction_level_item_status,
                if (item.current == 1 || item.current == 2) R.drawable.shape_c_dd1a1a_2 else R.drawable.shape_c_f2f2f2_2
            )
            .setTextColor(
                R.id.auction_level_item_status,
                mContext.resources.getColor(
                    if (item.current == 1 || item.current == 2) R.color.white else R.color.custom_gray
                )
            )
            .setGone(R.id.auction_level_item_status, true)
            .setProgress(R.id.auction_level_item_progress,item.progress)
    }
}
