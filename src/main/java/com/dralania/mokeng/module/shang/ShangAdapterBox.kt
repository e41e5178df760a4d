/*
 * Fills each shang_item_box row from one ShangBox: the box number with a 箱 suffix, remaining over
 * total stock, a selection marker, and a box icon chosen by whether any stock remains.
 */
package com.dralania.mokeng.module.shang

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.ShangBox

class ShangAdapterBox(data: List<ShangBox>) :
    BaseQuickAdapter<ShangBox, BaseViewHolder>(R.layout.shang_item_box, data) {

    override fun convert(helper: BaseViewHolder, item: ShangBox) {
        helper.setText(R.id.shang_box_no, "${item.num}箱")
        helper.setText(R.id.shang_box_count, "${item.totalStock}/${item.totalStockAll}")
        // With this BaseViewHolder, a true value shows the view and false sets it to GONE, so the
        // marker appears only on the selected box.
        helper.setGone(R.id.shang_box_select, item.selected)
        // A box whose totalStock is exactly 0 gets ic_xiangzi_ena, and any other count, negative
        // included, gets ic_xiangzi_nor.
        Glide.with(mContext)
            .load(if (item.totalStock == 0) R.mipmap.ic_xiangzi_ena else R.mipmap.ic_xiangzi_nor)
            .into(helper.getView<ImageView>(R.id.shang_box_image))
    }

}
