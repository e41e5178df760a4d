package com.dralania.mokeng.module.newversion.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.app.data.entity.newversion.Lottery
import com.dralania.mokeng.app.dp2px

/**
 * Pages of the auto-turning lottery pager: one rounded cover image per entry. With more than one
 * entry the pager is endless, so positions only grow and are taken modulo the list size.
 */
class AutoLotteryAdapter(private val context: Context, private val list: MutableList<Lottery>) :
    RecyclerView.Adapter<AutoLotteryAdapter.ViewHolder>() {

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // ViewPager2 requires pages that fill the pager.
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position % list.size]
        GlideArms.with(context)
            .load(item.coverPic)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
            .into(holder.imageView)
    }

    override fun getItemCount(): Int = if (list.size > 1) Int.MAX_VALUE else list.size
}
