/*
 * Lists the user's items from the recover endpoint in a three-column grid, lets the user select
 * single items or all of them, and sends the selected items to the pricing page. The grid adapter
 * holds the same mList instance that every step edits in place, so each change is followed by a
 * notify call. Three paths keep the selectAll flag and the blindbox_deal_image icon in step: the
 * select-all button, updateBtn(true) after a single toggle, and the BlindBoxEvent handler, which
 * also reloads the list.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxTransAdapter
import com.dralania.mokeng.widget.EmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.blindbox_trans_activity.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

import java.math.BigDecimal
import java.util.HashMap

class BlindBoxTransActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Shared with mAdapter by reference, so it is cleared and refilled but never reassigned;
     * otherwise the grid would stop seeing updates.
     */
    private val mList by lazy { arrayListOf<BlindBoxCabinet>() }
    private val mAdapter by lazy { BlindBoxTransAdapter(mList) }
    /**
     * True only when the last check found every item selected, and it decides which select-all
     * icon is shown.
     */
    private var selectAll = false

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.blindbox_trans_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = "选择转让商品"
        blindbox_deal_recycler.layoutManager = GridLayoutManager(activity, 3)
        val view = EmptyView(activity)
        view.setImage(R.mipmap.ic_default_commodity)
        view.setMsg(getString(R.string.no_dispose_product))
        mAdapter.setEmptyView(view)
        mAdapter.bindToRecyclerView(blindbox_deal_recycler)
        mAdapter.onItemClickListener = this
        getList()
        updateBtn()
    }

    @OnClick(R.id.blindbox_deal_all, R.id.blindbox_deal_btn, R.id.header_left)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            // Each item is set to the opposite of the current flag before the flag flips. With 2
            // of 3 items selected the flag is false, so all 3 become selected and the flag turns
            // true.
            R.id.blindbox_deal_all -> {
                mList.forEach {
                    it.isSelect = !selectAll
                }
                mAdapter.notifyDataSetChanged()
                selectAll = !selectAll
                GlideArms.with(activity).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
                updateBtn()
            }
            R.id.blindbox_deal_btn -> {
                val list = arrayListOf<BlindBoxCabinet>()
                for (blindBoxCabinet in mList) {
                    if (blindBoxCabinet.isSelect) {
                        // Seeds each chosen item's price with its market price, so the pricing
                        // page opens with a total already filled in.
                        blindBoxCabinet.customPrice = blindBoxCabinet.marketPrice
                        list.add(blindBoxCabinet)
                    }
                }
                // The selected items travel under KEY_LIST, the key the pricing page reads them
                // from.
                ARouter.getInstance().build("/PAGE/blindBox/trans/price").withObject("KEY_LIST", list)
                        .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
    }

    // Loads all recoverable items in a single page
    private fun getList() {
        val params = HashMap<String, Any>()
        params["pageNumber"] = 1
        params["pageSize"] = 1000
        params["roleType"] = 2
        repositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderBoxMoLiRecover(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<List<BlindBoxCabinet>>(errorHandler) {
                    // The response replaces the whole list, so selection flags on earlier item
                    // objects are not carried over.
                    override fun onNext(data: List<BlindBoxCabinet>) {
                        mList.clear()
                        mList.addAll(data)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.getItem(position)
        // Guards against a missing position or an item of another type before toggling.
        if (data == null || data !is BlindBoxCabinet) {
            showToast(this, R.string.date_error)
            return
        }
        data.isSelect = !data.isSelect
        // Passes a payload so the adapter can rebind part of that cell instead of the whole item.
        mAdapter.notifyItemChanged(position, 100)
        updateBtn(true)
    }

    // Sums the selected items; when updateBtn is set, also refreshes the select-all state and icon
    private fun updateBtn(updateBtn: Boolean = false) {
        var total = BigDecimal.ZERO
        // With no items nothing runs, so the flag and icon keep their previous state.
        if (mList.size > 0) {
            if (updateBtn) {
                // Assumes every item is selected; any unselected item in the loop below then
                // clears the flag.
                selectAll = true
            }
            for (blindBoxCabinet in mList) {
                if (blindBoxCabinet.isSelect) {
                    // Goes through the value's string form so the BigDecimal holds the decimal as
                    // printed. For example, selected items of 1.5 and 2 give 3.5.
                    total += BigDecimal(blindBoxCabinet.recoverMoney.toString())
                } else {
                    if (updateBtn) {
                        selectAll = false
                    }
                }
            }
            if (updateBtn) {
                GlideArms.with(activity).load(if (selectAll) R.mipmap.ic_select_box_circle_sel else R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
            }
        }
    }

    @Subscriber(tag = "TAG_BlindBox")
    fun recovery(event: BlindBoxEvent?) {
        getList()
        // Clears the all-selected state in the header, since the list is being fetched again.
        if (selectAll) {
            selectAll = false
            GlideArms.with(activity).load(R.mipmap.ic_select_box_circle_nor).into(blindbox_deal_image)
        }
    }
}
