/*
 * Shows each diamond feature as a name under an icon that Glide loads from the feature's icon URL.
 */
package com.dralania.mokeng.module.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.DiamondFeature

class DiamondFeatureAdapter(data: MutableList<DiamondFeature>) : BaseQuickAdapter<DiamondFeature, BaseViewHolder>(R.layout.diamond_item_feature, data) {
    override fun convert(helper: BaseViewHolder, item: DiamondFeature) {
        helper.setText(R.id.equity_text,item.name)
        // Glide loads the icon unchanged, without cropping or placeholder, into the recycled image
        // view.
        GlideArms.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.equity_image))
    }
}
