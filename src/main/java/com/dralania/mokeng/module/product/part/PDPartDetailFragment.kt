/*
 * Shows a product's description text and a vertical stack of its images, one ImageView per image,
 * and each image opens a full-screen photo browser at its own position when tapped. Data arrives
 * only through setData, which stores the ProductDetail and its product and then rebuilds the whole
 * view with updateUI, so the fragment's view must already exist by then. picList keeps the current
 * image list, and the click listeners read it when tapped.
 */
package com.dralania.mokeng.module.product.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.newversion.Image
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity

class PDPartDetailFragment : MySupportFragment<IPresenter>() {

    private var product: Product? = null
    private lateinit var productDetail: ProductDetail
    private val picList: MutableList<Image> by lazy {
        ArrayList<Image>()
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.product_detail_part_detail, container, false)


    override fun setData(data: Any?) {
        // Any other input is ignored, and the content already on screen stays.
        if (data !is ProductDetail) {
            return
        }
        productDetail = data
        product = data.product

        updateUI()
    }

    private fun updateUI() {
        requireView().findViewById<TextView>(R.id.product_detail_description).text = product!!.description

        // Clearing the list and removing the old views first means a repeated setData replaces the
        // images instead of appending to them.
        picList.clear()
        productDetail.image?.let(picList::addAll)
        requireView().findViewById<LinearLayout>(R.id.product_detail_pic_layout).removeAllViews()

        val width = ArmsUtils.getScreenWidth(mContext)
        picList.forEachIndexed { index, image ->
            val imageView = ImageView(activity)
            val llp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // When both cover sizes are known, the height is scaled to the screen width to keep
            // the aspect ratio. For example, width 1080 with an 800 by 600 cover gives 600 * 1080
            // / 800 = 810 px. Otherwise the height stays WRAP_CONTENT.
            if (width > 0 && image.coverHeight > 0 && image.coverWidth > 0) {
                llp.weight = width.toFloat()
                llp.height = image.coverHeight * width / image.coverWidth
            }
            llp.setMargins(0, 0, 0, 15)
            imageView.layoutParams = llp
            imageView.setOnClickListener {
                activity?.apply {
                    // Builds the browser list from every image URL, not only the tapped one, and
                    // passes index so the browser opens on this image.
                    val selectList = ArrayList<LocalMedia>()
                    picList.forEach {
                        val localMedia = LocalMedia()
                        localMedia.path = it.url
                        selectList.add(localMedia)
                    }
                    PhotoBrowserActivity.start(this, selectList, index)
                }

            }
            GlideArms.with(mContext).load(image.url).into(imageView)
            requireView().findViewById<LinearLayout>(R.id.product_detail_pic_layout).addView(imageView)
        }
    }


    override fun initData(savedInstanceState: Bundle?) {


    }
}
