/*
 * Binds each subject row: its title and description, an optional horizontal strip of banner images
 * parsed from the comma-separated bannerPic, and a horizontal strip of related products from
 * relationObjList. Each bind builds new child adapters for both strips and attaches them to the
 * row's nested RecyclerViews. Tapping a banner image stores its URL in the subject's clickImage
 * and posts the whole subject on the default EventBus. Tapping a related product navigates through
 * ARouter with that product's id and the subject's id.
 */
package com.dralania.mokeng.module.newversion.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.SubjectProto
import com.dralania.mokeng.app.data.entity.newversion.SubjectRelation
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.decoration.HorizontalSpacingItemDecoration
import org.simple.eventbus.EventBus

class SubjectProtoAdapter(data: MutableList<SubjectProto>) :
    BaseQuickAdapter<SubjectProto, BaseViewHolder>(R.layout.subject_proto_item, data) {

    override fun convert(helper: BaseViewHolder, item: SubjectProto) {
        helper.setText(R.id.subject_item_title, item.name)
        helper.setText(R.id.subject_item_desc, item.des)
        // setGone(id, visible) shows the view when true, so a null or empty bannerPic hides the
        // whole image strip.
        if (item.bannerPic.isNullOrEmpty()) {
            helper.setGone(R.id.subject_item_image_recycler, false)
        } else {
            helper.setGone(R.id.subject_item_image_recycler, true)
            // A value such as "a.jpg,b.jpg" yields two image items, one per comma-separated entry.
            val bannerAdpater =
                SubjectProtoImageAdapter(item.bannerPic!!.split(",").toMutableList())
            bannerAdpater.setOnItemClickListener { adapter, view, position ->
                item.clickImage = adapter.getItem(position) as String
                // Hand the subject with the clicked image over to subscribers
                EventBus.getDefault().post(item)
            }
            val bannerList = helper.getView<RecyclerView>(R.id.subject_item_image_recycler)
            bannerList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // Rows are recycled, so convert runs again on the same RecyclerView; without this
            // check another spacing decoration would stack up on each bind.
            if (bannerList.itemDecorationCount == 0) {
                bannerList.addItemDecoration(
                    HorizontalSpacingItemDecoration(dp2px(12), true)
                )
            }
            bannerAdpater.bindToRecyclerView(bannerList)
        }

        // toMutableList makes a new list, so the child adapter works on a copy and never changes
        // relationObjList itself.
        val relationAdapter = SubjectProtoInfoAdapter(item.relationObjList.toMutableList())
        relationAdapter.setOnItemClickListener { adapter, view, position ->
            val cItem = adapter.getItem(position) as SubjectRelation
            ARouter.getInstance().build("/PAGE/prssoduct")
                .withString("KEY_ID", cItem.id)
                .withInt("KEY_TYPE", 5)
                .withString("KEY_OTHER", item.subjectId)
                .navigation()
        }
        val relationList = helper.getView<RecyclerView>(R.id.subject_item_proto_recycler)
        relationList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        if (relationList.itemDecorationCount == 0) {
            relationList.addItemDecoration(
                HorizontalSpacingItemDecoration(dp2px(16), true)
            )
        }
        relationAdapter.bindToRecyclerView(relationList)
    }
}
