/*
 * Lays out a feed post's images. One image gets a size fitted to its aspect ratio, two get fixed
 * 143dp squares, and three or more use square cells a third of the width in rows of up to three.
 * setImagesData stores the single-image size and width, picks rows and columns, rebuilds one
 * CustomImageView per URL and calls layoutChildrenView. That method sets this view's height and
 * places each child itself, since onLayout does nothing. Taps report the image index to the
 * listener from setMyOnClickListener.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.dralania.mokeng.app.dp2px
import kotlin.math.min
import timber.log.Timber

/**
 * @Desc: 朋友圈相关图片布局
 */
class NineGridlayout1(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private var columns = 0
    private var rows = 0
    private var gap = 5
    private var mOnClickListener: NineGridlayout1.OnClickListener? = null

    data class ImageSize(val width: Int, val height: Int)

    /**
     * Cleared and refilled by setImagesData, which copies the caller's list instead of keeping it.
     */
    private val listData: MutableList<String> by lazy { mutableListOf<String>() }
    private var mImageSize: ImageSize? = null
    private var totalWidth = 0


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    private fun layoutChildrenView() {
        val size = listData.size
        val singleSize: ImageSize = singleSize()
        val params = layoutParams
        // A single image uses its own height; more images use rows of square cells plus the gaps
        // between them.
        params.height = if (size == 1) {
            singleSize.height
        } else {
            singleSize.width * rows + gap * (rows - 1)
        }
        layoutParams = params
        for (i in 0 until size) {
            val childView: CustomImageView = getChildAt(i) as CustomImageView
            childView.setImageUrl(listData[i])
            val position = findPosition(i)
            val childL = (singleSize.width + gap) * position[1]
            // Rows advance by the cell width, which equals the height in every multi-image case; a
            // single image only ever sits in row 0.
            val childT = (singleSize.width + gap) * position[0]
            val childR = childL + singleSize.width
            val childB = childT + singleSize.height
            childView.layout(childL, childT, childR, childB)
        }
    }

    ///返回图片view的宽，高度值（px）
    private fun singleSize(): ImageSize {
        // setImagesData overwrites totalWidth with its width argument on every call, so a value
        // from setTotalWidth lasts only until then. A width of 0 falls back to 290dp.
        if (totalWidth == 0) { //获取不到时，默认宽度为290dp
            totalWidth = dp2px(290)
        }
        val imageSize = when {
            rows == 1 && columns == 1 -> {
                // Without a known image size, a single image is a 170dp square.
                mImageSize?.let {
                    if (it.height > it.width) {
                        // Portrait images get a width of 170dp and a scaled height capped at
                        // 280dp; for example, 600x900 gives 900*170/600 = 255dp.
                        ImageSize(
                            dp2px(170),
                            dp2px(min((mImageSize!!.height * 170).toFloat() / mImageSize!!.width, 280f))
                        )
                    } else {
                        // Landscape or square images get a height of 170dp and a scaled width
                        // capped at 290dp; for example, 900x600 gives 255dp wide.
                        ImageSize(
                            dp2px(min((mImageSize!!.width * 170).toFloat() / mImageSize!!.height, 290f)),
                            dp2px(170)
                        )
                    }
                } ?: ImageSize(dp2px(170), dp2px(170))

            }
            rows == 1 && columns == 2 -> {
                val dp143 = dp2px(143)
                ImageSize(dp143, dp143)
            }
            else -> {
                // For example, totalWidth 870 and gap 5 give (870-10)/3 = 286 per cell.
                ImageSize((totalWidth - gap * 2) / 3, (totalWidth - gap * 2) / 3)
            }
        }
        return imageSize
    }

    private fun findPosition(childNum: Int): IntArray { //根据当前子view的位置确定所在行列数
        val position = IntArray(2)
        for (i in 0 until rows) {
            for (j in 0 until columns) {
                if (columns * i + j == childNum) {
                    position[0] = i
                    position[1] = j
                    break
                }
            }
        }
        return position
    }

    fun setTotalWidth(totalWidth: Int) {
        this.totalWidth = totalWidth
    }

    fun setGap(gap: Int) {
        this.gap = gap
    }

    fun setImagesData(lists: List<String>?, imageSize: ImageSize?, width: Int = 0) {
        if (lists.isNullOrEmpty()) {
            return
        }
        mImageSize = imageSize
        totalWidth = width
        generateChildrenLayout(lists.size)
        removeAllViews() //增加这一步很重要，否则会出现之前播放的视图
        Timber.d("nine_grid" + lists.size)
        repeat(lists.size) {
            val iv: CustomImageView = generateImageView(it)
            addView(iv, generateDefaultLayoutParams())
        }
        listData.clear()
        listData.addAll(lists)
        layoutChildrenView()
    }

    private fun generateChildrenLayout(length: Int) {
        when (length) {
            1, 2, 3 -> {
                rows = 1
                columns = length
            }
            4, 5, 6 -> {
                rows = 2
                // Four images form a 2x2 grid instead of a row of three plus one.
                columns = if (length == 4) 2 else 3
            }
            else -> {
                rows = 3
                columns = 3
            }
        }
    }

    private fun generateImageView(position: Int): CustomImageView {
        val iv = CustomImageView(context)
        iv.setOnClickListener { mOnClickListener?.onClick(position) }
        return iv
    }

    fun setMyOnClickListener(onClickListener: NineGridlayout1.OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

}
