/*
 * Lays out avatar images in rows that wrap at the width inside the padding, with each image
 * overlapping the previous one by spWidth pixels. setUrls, setOneUrls and cancels edit allUrls,
 * then rebuild every child as a circle-cropped ImageView loaded by Glide. onMeasure adds up line
 * widths and heights to size the view. onLayout repeats the same line breaks into mAllViews and
 * mLineHeight, then places each child.
 */
package com.dralania.mokeng.widget.avatarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dralania.mokeng.R
import kotlin.math.max

class AvatarFlowLayout : ViewGroup {
    private lateinit var mContext: Context
    /**
     * Children grouped into lines, cleared and refilled on each onLayout; mLineHeight holds each
     * line's height at the same index.
     */
    private val mAllViews by lazy { mutableListOf<MutableList<View>>() }
    private val mLineHeight by lazy { mutableListOf<Int>() }
    /**
     * When true, onLayout places each line in reverse order, so the last child of a line takes the
     * leftmost slot.
     */
    var flag = false
    private val allUrls by lazy { mutableListOf<String>() }
    /**
     * Overlap in pixels between neighbouring children, subtracted once per child in both measuring
     * and layout.
     */
    var spWidth: Int = 20

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    /**
     * Children are measured here with the same spWidth overlap that onLayout applies.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        //宽和高设置为：wrap_content所需要的值
        var lineWidth = 0
        var lineHeight = 0
        var realWidth = 0
        var realHeight = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            // 测量子view时，已算入了父容器的padding等因素！
            val lp = childView.layoutParams as MarginLayoutParams
            val childWidth = childView.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = childView.measuredHeight + lp.topMargin + lp.bottomMargin
            // When a child would not fit, the finished line's height is added, and its width, with
            // one spWidth added back, updates realWidth.
            if (lineWidth + childWidth > width - paddingLeft - paddingRight) {
                realHeight += lineHeight
                lineHeight = childHeight
                realWidth = max(realWidth, lineWidth + spWidth)
                lineWidth = childWidth - spWidth
            } else {
                lineHeight = max(lineHeight, childHeight)
                lineWidth += childWidth - spWidth
            }
            if (i == childCount - 1) {
                // Adds back one spWidth because no later child overlaps the last one: three 40px
                // children with spWidth 20 give lineWidth 60, and 60 + 20 = 80 is where the third
                // child ends (left 40 plus 40).
                realWidth = max(lineWidth + spWidth, realWidth)
                realHeight += lineHeight
            }
        }
        // EXACTLY keeps the parent's size; any other mode uses content size plus padding, with no
        // cap at an AT_MOST limit.
        realWidth = if (widthMode == MeasureSpec.EXACTLY) width else realWidth + paddingLeft + paddingRight
        realHeight = if (heightMode == MeasureSpec.EXACTLY) height else realHeight + paddingTop + paddingBottom
        setMeasuredDimension(realWidth, realHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mAllViews.clear()
        mLineHeight.clear()
        var width = width
        // 记录当前行属性
        var line = mutableListOf<View>()
        var lineWidth = 0
        var lineHeight = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView: View = getChildAt(i)
            val lp: MarginLayoutParams = childView.layoutParams as MarginLayoutParams
            val childWidth = childView.measuredWidth
            val childHeight = childView.measuredHeight
            // A first child wider than the space also enters this branch, which leaves an empty
            // zero-height line ahead of it.
            if (lineWidth + childWidth + lp.leftMargin + lp.rightMargin > (width - paddingRight - paddingLeft)) {
                // 换行
                mLineHeight.add(lineHeight)
                mAllViews.add(line)
                line = mutableListOf()
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin
                lineWidth = 0
            }
            // 头像之间重叠 spWidth 像素
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin - spWidth
            lineHeight = max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin)
            line.add(childView)
        }
        // Closes the last line, so mAllViews holds at least one list even with no children.
        mLineHeight.add(lineHeight)
        mAllViews.add(line)
        var left: Int = paddingLeft
        var top: Int = paddingTop
        var lineNums: Int = mAllViews.size
        for (i in 0 until lineNums) {
            line = mAllViews.get(i)
            lineHeight = mLineHeight.get(i)
            if (flag) {
                // Only this pass's list is reversed; it is rebuilt in child order on the next
                // layout, so the flips do not build up.
                line.reverse()
            }
            val size: Int = line.size
            for (k in 0 until size) {
                val childView: View = line[k]
                // GONE children get no position and do not move left, though they were counted
                // when the lines were split.
                if (childView.visibility == GONE) {
                    continue
                }
                val lp: MarginLayoutParams = childView.layoutParams as MarginLayoutParams
                val lc: Int = left + lp.leftMargin
                val tc: Int = top + lp.topMargin
                val rc: Int = lc + childView.getMeasuredWidth()
                val bc = tc + childView.measuredHeight
                childView.layout(lc, tc, rc, bc)
                left += (childView.measuredWidth + lp.leftMargin + lp.rightMargin) - spWidth
            }
            left = paddingLeft
            top += lineHeight
        }
    }

    /**
     * Inflated children get MarginLayoutParams, which both passes need when they cast.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Copies the entries, so later changes to the caller's list have no effect here.
     */
    fun setUrls(listVals: MutableList<String>) {
        allUrls.clear()
        allUrls.addAll(listVals)
        setViews()
    }

    fun setOneUrls(urlVal: String) {
        allUrls.add(urlVal)
        setViews()
    }

    /**
     * Removes only the first equal entry, and the views are rebuilt even when nothing matched.
     */
    fun cancels(urlVal: String?) {
        allUrls.remove(urlVal)
        setViews()
    }

    private fun setViews() {
        removeAllViews()
        for (i: Int in allUrls.indices) {
            // Inflating with this as root but not attached gives the child params from
            // generateLayoutParams before addView.
            val imageView = LayoutInflater.from(mContext).inflate(R.layout.avatar_item, this, false) as ImageView
            Glide.with(mContext)
                .load(allUrls[i])
                .transform(CropCircleTransformation(
                    mContext, 1, mContext.resources.getColor(R.color.custom_white)
                )).into(imageView)
            addView(imageView)
        }
    }
}
