/*
 * Shows a full-width popup that slides down from the top with a four-column grid of PopupBean
 * entries, where the user ticks several entries or the single "全部" entry and then confirms or
 * resets. Selection lives in the isSelected flags of mData, which the adapter draws and which
 * onItemClick, reset and sure all change. Confirm and reset report the result to the listener,
 * with an empty list standing for "全部", then close the popup.
 */
package com.dralania.mokeng.widget.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import razerdp.basepopup.BasePopupWindow

class PopupFromTopGridMulti : BasePopupWindow, BaseQuickAdapter.OnItemClickListener {
    /**
     * Built on mData, so the grid shows the same list that setData refills and the click handlers
     * edit; both are lazy, so their order here does not matter.
     */
    private val mAdapter: PopupGridAdapterMulti by lazy { PopupGridAdapterMulti(mData) }
    private val mData: MutableList<PopupBean> by lazy { mutableListOf<PopupBean>() }
    private var recyclerView: RecyclerView? = null
    private var listener: PopupItemClickListenerMulti? = null

    constructor(context: Context?, height: Int, clickListener: PopupItemClickListenerMulti?) : super(context, ViewGroup.LayoutParams.MATCH_PARENT, height) {
        listener = clickListener
        initView()
    }

    @JvmOverloads
    constructor(context: Context?, clickListener: PopupItemClickListenerMulti? = null) : super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
        listener = clickListener
        initView()
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.widget_popup_multi)

    /**
     * Runs from each constructor after super, so findViewById looks in the layout from
     * onCreateContentView; back presses are set not to close the popup.
     */
    private fun initView() {
        setBackPressEnable(false)
        setAlignBackground(true)
        mAdapter.onItemClickListener = this
        recyclerView = findViewById(com.ixvavik.oqsl.R.id.recyclerView)
        recyclerView?.let {
            val padding = dp2px(16)
            it.setPadding(padding, padding, padding, padding)
        }
        recyclerView?.setBackgroundColor(context.resources.getColor(R.color.app_color_fa))
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        recyclerView?.adapter = mAdapter

        // Reset leaves only "全部" ticked, reports an empty list, and dismisses 100 ms later.
        findViewById<View>(R.id.reset).setOnClickListener {
            mData.forEach {
                it.isSelected = it.name == "全部"
            }
            mAdapter.notifyDataSetChanged()
            listener?.selectItem(mutableListOf())
            recyclerView?.postDelayed({
                dismiss()
            }, 100)
        }
        findViewById<View>(R.id.sure).setOnClickListener {
            val selectLists = mData.filter { it.isSelected }.filter { it.name != "全部" }
            // Example: five entries including "全部" with the other four ticked gives 4 == 5 - 1, so
            // the grid falls back to "全部" alone and the listener gets an empty list, as with
            // reset.
            if (selectLists.size == mData.size - 1) {
                //如果 选中个数  == 总数 -1     说明   选择了除去全部之外的所有  =全选
                mData.forEach {
                    it.isSelected = it.name == "全部"
                }
                mAdapter.notifyDataSetChanged()
                listener?.selectItem(mutableListOf())
            } else {
                listener?.selectItem(selectLists)
            }
            recyclerView?.postDelayed({
                dismiss()
            }, 100)
        }

    }


    /**
     * Refills mData in place instead of replacing it, because the adapter was built on that list.
     */
    fun setData(data: List<PopupBean>) {
        mData.clear()
        mData.addAll(data)
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Keeps "全部" apart from the other entries: tapping "全部" clears every other entry, tapping any
     * other entry clears "全部", then the tapped flag is toggled. Example: with A and B ticked,
     * tapping "全部" leaves only "全部"; tapping it again leaves nothing ticked.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mData.forEach {
            when {
                //如果   当前点击的是  全部    其他菜单 应该取消选中
                mData[position].name == "全部" && it.name != "全部" -> {
                    it.isSelected = false
                }
                else -> {
                    //如果  当前点击的不是 全部     那 得取消选中全部
                    if (mData[position].name != "全部" && it.name == "全部") {
                        it.isSelected = false
                    }
                }
            }
        }
        mData[position].isSelected = !mData[position].isSelected
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Slides in from 350 dp above over 300 ms; the dismiss animation runs the same path upward.
     */
    override fun onCreateShowAnimation(): Animation {
        TranslateAnimation(0f, 0f, -dp2px(350).toFloat(), 0f).let {
            it.duration = 300
            it.interpolator = OvershootInterpolator(1f)
            return it
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        TranslateAnimation(0f, 0f, 0f, -dp2px(350).toFloat()).let {
            it.duration = 300
            it.interpolator = OvershootInterpolator(-4f)
            return it
        }
    }
}
