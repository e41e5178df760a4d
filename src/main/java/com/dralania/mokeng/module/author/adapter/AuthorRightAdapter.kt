/*
 * Binds each AuthorRight to an author_item_right row: title, level shown as "LV." plus the number,
 * intro and a lock status. The lock value decides both the status text and the colour of three
 * labels.
 */
package com.dralania.mokeng.module.author.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.AuthorRight

class AuthorRightAdapter(data: List<AuthorRight>) :
    BaseQuickAdapter<AuthorRight, BaseViewHolder>(R.layout.author_item_right, data) {

    /**
     * Lazy so the colour is fetched from mContext on its first use during binding, then shared by
     * every row.
     */
    private val blackColor by lazy { mContext.resources.getColor(R.color.custom_black) }
    private val grayColor by lazy { mContext.resources.getColor(R.color.custom_gray) }

    override fun convert(helper: BaseViewHolder, item: AuthorRight) {
        // The divider is hidden only at adapter position 0. A lock of 1 gives "已解锁" in black, and
        // any other value gives "未解锁" in gray.
        helper.setGone(com.hjq.shape.R.id.line, helper.adapterPosition != 0)
            .setText(R.id.author_right_item_title, item.title)
            .setText(R.id.author_right_item_level, "LV.${item.level}")
            .setText(R.id.author_right_item_tips, item.intro)
            .setText(R.id.author_right_item_status, if (item.lock == 1) "已解锁" else "未解锁")
            .setTextColor(
                R.id.author_right_item_title,
                if (item.lock == 1) blackColor else grayColor
            )
            .setTextColor(
                R.id.author_right_item_level,
                if (item.lock == 1) blackColor else grayColor
            )
            .setTextColor(
                R.id.author_right_item_status,
                if (item.lock == 1) blackColor else grayColor
            )
    }
}
