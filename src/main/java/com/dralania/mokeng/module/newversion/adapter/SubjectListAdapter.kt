/*
 * Binds each Subject's name and picture into subject_item, reusing the subject_history_item view
 * ids. Glide decodes the picture at dp2px(343) by dp2px(220) pixels.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Subject
import com.dralania.mokeng.app.dp2px

class SubjectListAdapter(data: MutableList<Subject>) : BaseQuickAdapter<Subject, BaseViewHolder>(R.layout.subject_item, data) {

    override fun convert(helper: BaseViewHolder, item: Subject) {
        helper.setText(R.id.subject_history_item_text, item.name)
        // override takes width then height in pixels, so the decoded bitmap has a fixed size
        // whatever the view measures.
        GlideArms.with(mContext).load(item.imgUrl).override(dp2px(343),dp2px(220)).into(helper.getView<ImageView>(R.id.subject_history_item_image))
    }
}
