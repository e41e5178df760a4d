/*
 * RecyclerView that caps its measured height at a value read from layout attributes. The
 * constructors call initialize to read the cap, and onMeasure swaps in an AT_MOST spec. The list
 * then wraps its content up to the cap and scrolls beyond it.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.R

class MaxHeightRecyclerView : RecyclerView {

    /**
     * Zero means no cap; it stays zero for the context-only constructor, which skips initialize.
     */
    private var mMaxHeight: Int = 0

    constructor(context: Context?) : super(context!!)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightRecyclerView)
        // index 0 of the styleable is the max height attribute
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight)
        // The TypedArray must be recycled once the value has been read.
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // For example, a 300px cap replaces any incoming spec with AT_MOST 300, so 500px of
        // content measures as 300.
        val heightSpec = if (mMaxHeight > 0)
            MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
        else
            heightSpec
        super.onMeasure(widthSpec, heightSpec)
    }
}
