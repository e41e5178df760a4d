/*
 * A top-sliding popup with a four-column grid of PopupBean items, drawn by PopupGridAdapter1 over
 * the shape_c_436eb6_bottom background, inside a refresh layout whose refresh and load-more are
 * disabled. setData swaps the contents of mData and redraws. A tap hands the item to the
 * PopupItemClickListener, or toasts its name when there is none, then leaves only that item
 * selected and dismisses. Each constructor stores the listener and then calls initView.
 */
package com.dralania.mokeng.widget.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import razerdp.basepopup.BasePopupWindow

class PopupFromTopGrid1 : BasePopupWindow, BaseQuickAdapter.OnItemClickListener {
    /**
     * Width -1 means MATCH_PARENT; the caller chooses the height.
     */
    constructor(context: Context?, height: Int, clickListener: PopupItemClickListener?) : super(
        context,
        -1,
        height
    ) {
        this.listener = clickListener
        this.initView()
    }

    /**
     * Height -2 means WRAP_CONTENT; without a listener, a tap just toasts the item name.
     */
    @JvmOverloads
    constructor(
        context: Context?,
        clickListener: PopupItemClickListener? = null
    ) : super(context, -1, -2) {
        this.listener = clickListener
        this.initView()
    }

    private var recyclerView: RecyclerView? = null
    private val mAdapter by lazy { PopupGridAdapter1(mData) }
    internal val mData by lazy { mutableListOf<PopupBean>() }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.common_layout_recycler);
    }

    private var listener: PopupItemClickListener? = null

    /**
     * Turning off back-press dismissal leaves taps as the way to close the popup from within its
     * own code.
     */
    private fun initView() {
        setBackPressEnable(false)
        setAlignBackground(true)
        mAdapter.onItemClickListener = this
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setPadding(16.dp2px(), 16.dp2px(), 16.dp2px(), 16.dp2px())
        recyclerView?.background =
            context.resources.getDrawable(R.drawable.shape_c_436eb6_bottom)
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        recyclerView?.adapter = mAdapter
    }

    /**
     * Changes the contents of the existing mData rather than replacing it, since the adapter was
     * constructed on that list.
     */
    fun setData(data: List<PopupBean>) {
        mData.clear()
        mData.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (listener == null) {
            context.showToast(mData[position].name)
        } else listener?.selectItem(mData[position])
        // Sets the selected flag on the tapped index and clears it on all others.
        mData.forEachIndexed { index, popupBean ->
            popupBean.selected = index == position
        }
        mAdapter.notifyDataSetChanged()
        // The 100 ms delay lets the refreshed selection appear before the dismiss animation
        // starts.
        recyclerView?.postDelayed({
            dismiss()
        }, 100)
    }

    override fun onCreateShowAnimation(): Animation {
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            -350.dp2px().toFloat(),
            0f
        )
        translateAnimation.duration = 300
        // With tension 1 the slide passes its end by about 4%, near 13 dp, then settles back.
        translateAnimation.interpolator = OvershootInterpolator(1f)
        return translateAnimation
    }

    override fun onCreateDismissAnimation(): Animation {
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            0f,
            -350.dp2px().toFloat()
        )
        translateAnimation.duration = 300
        // With tension -4 the panel first moves about 18 dp down, roughly 5% of the distance, then
        // rises 350 dp out of sight.
        translateAnimation.interpolator = OvershootInterpolator(-4f)
        return translateAnimation
    }
}
