/*
 * Grid of image views laid out in rows of at most three square cells. setImagesData picks the row
 * and column counts from the list size, rebuilds one CustomImageView per URL, sets this view's
 * height to fit the rows and positions each child itself. onLayout does nothing, so children are
 * placed only through that call. Taps pass the image's index to the listener from
 * setMyOnClickListener.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.jess.arms.utils.ArmsUtils

class NineGridlayout : ViewGroup {
    private var columns = 0
    private var rows = 0
    private var listData: List<String>? = null
    private var mOnClickListener: OnClickListener? = null
    private var gap = 5
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    private var totalWidth = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    private fun layoutChildrenView() {
        // Cell size is a third of totalWidth minus two gaps; for example, totalWidth 1000 and gap
        // 5 give (1000-10)/3 = 330.
        if (totalWidth == 0) { //获取不到时，使用屏幕宽度减100
            totalWidth = ArmsUtils.getScreenWidth(context) - 100
        }
        val size = listData!!.size
        val singleWidth = (totalWidth - gap * 2) / 3
        val params = layoutParams
        // With those numbers, three rows give 330*3 + 5*2 = 1000, so a full grid is square.
        params.height = singleWidth * rows + gap * (rows - 1)
        layoutParams = params
        for (i in 0 until size) {
            val childView: CustomImageView = getChildAt(i) as CustomImageView
            childView.setImageUrl(listData!!.get(i))
            val position = findPosition(i)
            // Child 4 in three columns sits at row 1, column 1: left 330+5 = 335, right 660+5 =
            // 665, and the same for top and bottom.
            val childL = singleWidth * position[1] + gap * position[1]
            val childT = singleWidth * position[0] + gap * position[0]
            val childR = singleWidth * (position[1] + 1) + gap * position[1]
            val childB = singleWidth * (position[0] + 1) + gap * position[0]
            childView.layout(childL, childT, childR, childB)
        }
    }

    /**
     * Scans the grid row by row for the cell where columns*i + j equals childNum; an index past
     * the grid gets [0, 0].
     */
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

    fun setImagesData(lists: List<String>?) {
        // Null or empty input returns early and leaves the previous images in place.
        if (lists == null || lists.isEmpty()) {
            return
        }
        generateChildrenLayout(lists.size)
        removeAllViews() //增加这一步很重要，否则会出现之前播放的视图
        for (i in lists.indices) {
            val iv: CustomImageView = generateImageView(i)
            addView(iv, generateDefaultLayoutParams())
        }
        listData = lists
        layoutChildrenView()
    }

    private fun generateChildrenLayout(length: Int) {
        // Four images form a 2x2 grid; five or six use two rows of three; seven or more use three
        // rows of three.
        if (length <= 3) {
            rows = 1
            columns = length
        } else if (length <= 6) {
            rows = 2
            columns = 3
            if (length == 4) {
                columns = 2
            }
        } else {
            rows = 3
            columns = 3
        }
    }

    private fun generateImageView(position: Int): CustomImageView {
        val iv = CustomImageView(context)
        iv.setOnClickListener { mOnClickListener?.onClick(position) }
        return iv
    }

    fun setMyOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }
}
