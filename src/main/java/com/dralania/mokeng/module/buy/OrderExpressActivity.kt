/*
 * Shows the logistics tracking for one order. The carrier and tracking number from expressResult
 * go into two text views, and its tracking entries go into a list whose empty view shows a
 * no-information message. expressResult must already be set when initData runs; otherwise the
 * screen shows a toast and closes.
 */
package com.dralania.mokeng.module.buy

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.module.buy.adapter.OrderExpressAdapter
import com.dralania.mokeng.widget.EmptyView
import kotlinx.android.synthetic.main.order_activity_express.*

class OrderExpressActivity: MySupportActivity<IPresenter>() {

    // Stays null unless the intent's "KEY_OBJECT" extra was parsed into it, and a null value makes
    // initData close the screen.
    @JvmField
    var expressResult:OrderDetail.ExpressResultBean? = null

    override fun initView(savedInstanceState: Bundle?) = R.layout.order_activity_express

    override fun initData(savedInstanceState: Bundle?) {
        if (expressResult == null) {
            showToast(R.string.no_logistics_information)
            finish()
            return
        }

        header_title.text = getString(R.string.logistics_tracking)
        header_left.setOnClickListener { finish() }

        order_express_item_com.text = expressResult!!.com
        order_express_item_no.text = expressResult!!.nu

        order_express_recycler.layoutManager = LinearLayoutManager(activity)
        val list = mutableListOf<OrderDetail.ExpressResultBean.DataBean>()
        // A null or empty data list leaves list empty, so the adapter shows the empty view instead
        // of rows.
        if (expressResult!!.data != null) {
            if (expressResult!!.data.size > 0) {
                list.addAll(expressResult!!.data)
            }
        }
        // The adapter gets a fresh list holding copies of the references, so the bean's own data
        // list is not the one the adapter holds.
        val mAdapter = OrderExpressAdapter(list)
        val emptyView = EmptyView(activity)
        emptyView.setImage(R.mipmap.ic_default_commodity)
        emptyView.setMsg(getString(R.string.no_logistics_information))
        mAdapter.emptyView = emptyView

        mAdapter.bindToRecyclerView(order_express_recycler)
    }
}
