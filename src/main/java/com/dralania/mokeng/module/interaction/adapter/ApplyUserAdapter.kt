/*
 * Fills each application row with the applicant's name, a line built from a localized prefix plus
 * circleName, the application text and a rounded avatar. It then uses the state code to pick which
 * of the agree and disagree views is shown.
 */
package com.dralania.mokeng.module.interaction.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.CircleApplyUser
import com.dralania.mokeng.app.dp2px

class ApplyUserAdapter(data: List<CircleApplyUser>) : BaseQuickAdapter<CircleApplyUser, BaseViewHolder>(R.layout.interaction_circle_apply_item, data) {

    /**
     * Read at bind time, so set it before rows bind or refresh the list afterwards; a null value
     * is templated into the line as the text null.
     */
    var circleName: String? = null

    override fun convert(helper: BaseViewHolder, item: CircleApplyUser) {
        helper.setText(R.id.circle_apply_item_user_name, item.userName)
            .setText(R.id.circle_apply_item_circle, "${mContext.getString(R.string.apply_for_membership)} $circleName")
            .setText(R.id.circle_apply_item_content, item.content)
        GlideArms.with(mContext).load(item.userAvatar)
            .placeholder(R.mipmap.img_default_square)
            .error(R.mipmap.img_error_square)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4.dp2px())))
            .into(helper.getView<ImageView>(R.id.circle_apply_item_user_avatar))
        when(item.state){ // 根据申请状态切换同意/不同意控件的显示
            // With this holder, setGone(id, true) shows a view and false collapses it. State 0
            // shows agree only, 1 hides both and 2 shows disagree only; any other code touches
            // neither view, so a recycled row keeps what it had.
            0 -> {
                helper.setGone(R.id.circle_apply_item_agree, true)
                    .setGone(R.id.circle_apply_item_disagree, false)
            }
            1 -> {
                helper.setGone(R.id.circle_apply_item_agree, false)
                    .setGone(R.id.circle_apply_item_disagree, false)
            }
            2 -> {
                helper.setGone(R.id.circle_apply_item_agree, false)
                    .setGone(R.id.circle_apply_item_disagree, true)
            }
        }
        // Only the agree view is wired, so its taps reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.circle_apply_item_agree)
    }
}
