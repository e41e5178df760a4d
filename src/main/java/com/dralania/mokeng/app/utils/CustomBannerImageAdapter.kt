/*
 * Binds banner images through Glide, loading a BannerInfo by its imgUrl, a String as the URL
 * itself, and any other item by its toString value. A positive roundRadius, taken in dp and
 * converted with dp2px, adds rounded corners; zero or less loads the image without them.
 */
package com.dralania.mokeng.app.utils

import android.widget.ImageView.ScaleType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.dp2px
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class CustomBannerImageAdapter<T>(dataList: List<T>, private val roundRadius: Int = 8, private val imageScaleType: ScaleType = ScaleType.CENTER_CROP) : BannerImageAdapter<T>(dataList) {
    override fun onBindView(holder: BannerImageHolder, data: T, position: Int, size: Int) {

        // The scale type is applied on every bind, before the load, so each reused holder gets the
        // adapter's setting.
        holder.imageView.scaleType = imageScaleType

        if (roundRadius > 0) {
            Glide.with(holder.itemView)
                .load(if (data is BannerInfo) data.imgUrl else if (data is String) data else data.toString())
                .fitCenter()
                .apply(RequestOptions.bitmapTransform(RoundedCorners(roundRadius.dp2px())))
                .into(holder.imageView)
        } else {
            Glide.with(holder.itemView)
                .load(if (data is BannerInfo) data.imgUrl else if (data is String) data else data.toString())
                .fitCenter()
                .into(holder.imageView)
        }
    }
}
