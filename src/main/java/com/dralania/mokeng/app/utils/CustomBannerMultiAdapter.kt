/*
 * Mixes video and image pages in one banner, choosing the page kind from each BannerMedia's type:
 * 1 means video and any other value means image. getItemViewType supplies that type,
 * onCreateHolder builds either a video player inside a full-size LinearLayout or a plain full-size
 * ImageView, and onBindView fills the matching holder from the same item.
 */
package com.dralania.mokeng.app.utils

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.dralania.mokeng.app.utils.viewholder.ImageHolder
import com.dralania.mokeng.app.utils.viewholder.VideoHolder
import com.dralania.mokeng.app.video.CustomJzvdStdDisplyType
import com.dralania.mokeng.app.video.JZMediaExo
import com.dralania.mokeng.app.video.ProxyCache
import com.ixvavik.oqsl.R
import com.youth.banner.adapter.BannerAdapter

class CustomBannerMultiAdapter(dataList: MutableList<BannerMedia> = ArrayList(), private val imageScaleType: ScaleType = ScaleType.CENTER_CROP) : BannerAdapter<BannerMedia, RecyclerView.ViewHolder>(dataList) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val rootView = LinearLayout(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(-1, -1)
            }.also {
                it.addView(CustomJzvdStdDisplyType(parent.context).apply { id = R.id.video_play })
            }
            VideoHolder(rootView)
        } else {
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                setBackgroundColor(parent.context.resources.getColor(com.dralania.mokeng.R.color.common_window_background_color))
                scaleType = imageScaleType
            }
            ImageHolder(imageView)
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: BannerMedia, position: Int, size: Int) {
        if (holder.itemViewType == 1) {
            with((holder as VideoHolder).player) {
                // The video is played through the proxy URL from ProxyCache rather than the raw
                // URL. The snapshot is then loaded into the poster view, with a low-resolution
                // thumbnail first, sized to the item's width and height.
                setUp(ProxyCache.getInstance().proxy.getProxyUrl(data.url), "")
                mediaInterfaceClass = JZMediaExo::class.java
                Glide.with(context)
                    .load(data.snapshot)
                    .fitCenter()
                    .thumbnail(0.1f)
                    .apply(RequestOptions()
                        .override(data.width, data.height)
                        .transform(FitCenter()))
                    .into(posterImageView)
            }
        } else {
            // Image pages load data.url with no extra transform, so the scale type set in
            // onCreateHolder decides how the image fits.
            val imageView = (holder as ImageHolder).imageView
            Glide.with(holder.itemView)
                .load(data.url)
                .into(imageView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // getRealData maps the banner's adapter position to its item in the data list, so the view
        // type always follows the item actually shown.
        return getRealData(position).type
    }


}
