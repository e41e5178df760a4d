/*
 * Lets the user set a price for each item chosen on the previous page, keeps a running total, and
 * submits the priced items. The items arrive as mList under KEY_LIST. The adapter gets both that
 * list and updateTotal, which re-sums customPrice into blindbox_total_money. The confirm button
 * checks that every item has a price and opens BlindBoxTransPriceDialog with the count and total.
 * submit sends id and price pairs and, on success, goes to the home page and posts an event.
 */
package com.dralania.mokeng.module.blindbox

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet1
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxTransPriceAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.blindbox_trans_price_activity.*

import java.math.BigDecimal

import org.simple.eventbus.EventBus

class BlindBoxTransPriceActivity : MySupportActivity<IPresenter>() {

    /**
     * Filled by ARouter injection, and it must be set before mAdapter is first read, or the
     * lateinit access throws.
     */
    @Autowired(name = "KEY_LIST")
    lateinit var mList: List<BlindBoxCabinet>
    /**
     * Lazy so the adapter is built in initData, after injection and after updateTotal below is
     * initialized. An eager initializer here would run before updateTotal is assigned.
     */
    private val mAdapter by lazy { BlindBoxTransPriceAdapter(mList, updateTotal) }

    private val updateTotal: () -> Unit = {
        var total = BigDecimal.ZERO
        for (blindBoxCabinet in mList) {
            // Empty or null prices are skipped, so prices "10", "" and "2.5" show "¥12.5". A
            // non-empty price must be a numeric string for BigDecimal to parse it.
            if (!blindBoxCabinet.customPrice.isNullOrEmpty()) {
                total += BigDecimal(blindBoxCabinet.customPrice)
            }
        }
        blindbox_total_money.text = "¥$total"
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.blindbox_trans_price_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = "商品定价"
        blindbox_deal_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(blindbox_deal_recycler)
        // Shows the starting total, built from the prices seeded on the previous page.
        updateTotal()
    }

    @OnClick(R.id.blindbox_deal_btn, R.id.header_left)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.blindbox_deal_btn -> {
                var total = BigDecimal.ZERO
                for (blindBoxCabinet in mList) {
                    blindBoxCabinet.customPrice.let {
                        // Stops at the first unpriced item and names it by skuProperties, so no
                        // dialog opens until every item is priced.
                        if (it == null || it.isEmpty()) {
                            showToast(this, "${blindBoxCabinet.skuProperties} 尚未设定价格")
                            return
                        } else {
                            total += BigDecimal(it)
                        }
                    }
                }
                // Two items priced "10" and "5" open the dialog with "2" and "¥15".
                BlindBoxTransPriceDialog.newInstance("${mList.size}", "¥$total").show(supportFragmentManager, "BlindBoxTransPriceDialog")
            }
        }
    }

    fun submit() {
        val idList = arrayListOf<BlindBoxCabinet1>()
        for (blindBoxCabinet in mList) {
            // Only priced items are sent, each as an id and price pair serialized to JSON.
            if (!blindBoxCabinet.customPrice.isNullOrEmpty()) {
                idList.add(BlindBoxCabinet1(blindBoxCabinet.id, blindBoxCabinet.customPrice))
            }
        }
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .transSubmit(Gson().toJson(idList), "7")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        ARouter.getInstance().build("/PAGE/base/home").navigation()
                        // Posts the string "aaa" under tag "123" on the shared EventBus after
                        // navigating home.
                        EventBus.getDefault().post("aaa", "123")
                    }
                })
    }
}
