/*
 * Shows a grid popup that slides down from the top, listing PopupBean items four per row inside a
 * refresh layout with refresh and load-more turned off. setData refills the shared mData list and
 * redraws it. A tap either reports the item to the PopupItemClickListener or toasts its name, then
 * marks it as the only selected item and dismisses the popup. Both constructors store the listener
 * before initView wires up the adapter and the RecyclerView.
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

class PopupFromTopGrid : BasePopupWindow, BaseQuickAdapter.OnItemClickListener {
    /**
     * Width -1 is MATCH_PARENT, and the height is whatever the caller passes.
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
     * Height -2 is WRAP_CONTENT; when no listener is given, taps only toast the item name.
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
    private val mAdapter by lazy { PopupGridAdapter(mData) }
    internal val mData by lazy { mutableListOf<PopupBean>() }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.common_layout_recycler);
    }

    private var listener: PopupItemClickListener? = null

    /**
     * Back presses do not close the popup.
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
            context.resources.getDrawable(R.drawable.shape_c_fafafa_bottom)
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        recyclerView?.adapter = mAdapter
    }

    /**
     * Refills the one mData list in place, because mData is a val that the adapter was built on.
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
        // Clears every other flag, so at most one item is selected after a tap.
        mData.forEachIndexed { index, popupBean ->
            popupBean.selected = index == position
        }
        mAdapter.notifyDataSetChanged()
        // Dismissal is posted 100 ms later instead of happening at once, so the new selection is
        // drawn before the slide-out.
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
        // Tension 1 overshoots about 4% past the end, roughly 13 dp below the final position,
        // before it settles.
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
        // Negative tension first dips about 5% the other way, roughly 18 dp downward, before
        // sliding up out of view.
        translateAnimation.interpolator = OvershootInterpolator(-4f)
        return translateAnimation
    }
}
