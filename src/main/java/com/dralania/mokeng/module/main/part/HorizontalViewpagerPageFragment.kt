/*
 * Shows a list of TangramHorizontalViewpager items, passed in through the fragment arguments, as a
 * vertical list without refresh, and opens a product check for the tapped item. newInstance copies
 * the items into the arguments under KEY_LIST. Once the view exists, initData reads them back,
 * binds the adapter to the recycler view and makes the fragment its click listener. onItemClick
 * takes the clicked item from the adapter and passes its id to PageUtils.productJumpCheck.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.TangramHorizontalViewpager
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.main.adapter.TangramHorizontalViewpagerAdapter
import com.dralania.mokeng.widget.MyRecyclerView1
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HorizontalViewpagerPageFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    private var list: ArrayList<TangramHorizontalViewpager>? = null

    private var adapter: TangramHorizontalViewpagerAdapter? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.common_layout_recycler1, container, false)


    override fun initData(savedInstanceState: Bundle?) {

        // Arguments must exist, as set by newInstance; if there is no KEY_LIST entry, the method
        // returns before any adapter is set, and the list stays empty.
        list = arguments!!.getSerializable("KEY_LIST") as ArrayList<TangramHorizontalViewpager>?
        if (list == null) return

        requireView().findViewById<MyRecyclerView1>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        adapter = TangramHorizontalViewpagerAdapter(this.list!!)
        adapter!!.bindToRecyclerView(requireView().findViewById<MyRecyclerView1>(R.id.recyclerView))
        adapter!!.setOnItemClickListener(this)

        // The whole list comes from the arguments, so there is nothing to refresh or page in; both
        // gestures are turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableRefresh(false)

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val viewpager = adapter.getItem(position)
        // An item that is missing or of another type shows an error toast and does not navigate.
        if (viewpager == null || viewpager !is TangramHorizontalViewpager) {

            showToast(R.string.date_error)
            return

        }
        PageUtils.productJumpCheck(this.activity, viewpager.id)

    }

    companion object {

        fun newInstance(expertList: List<TangramHorizontalViewpager>?): HorizontalViewpagerPageFragment {

            val list: ArrayList<TangramHorizontalViewpager> = ArrayList()
            // expertList must be non-null. Its items are copied into an ArrayList, which is
            // Serializable, so bundleOf can store it in a way initData reads back with
            // getSerializable.
            list.addAll(expertList!!)

            return HorizontalViewpagerPageFragment().apply {

                this.arguments = bundleOf(
                    "KEY_LIST" to list
                )

            }
        }

    }

}
