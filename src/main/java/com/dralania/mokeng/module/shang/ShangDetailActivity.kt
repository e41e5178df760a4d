/*
 * Shows one LuckDetail (its cover, per-draw price, box counters and SKU grid) and opens
 * ShangDialogOrder to buy draws of 1, 3, 10 or all remaining stock. mDetail must be set before
 * initData runs, because the lazy mList and mAdapter copy its skuList on first access. Network
 * results come back through three subscribers: the money subscriber fills the balance, the share
 * subscriber opens the share dialog, and the update subscriber replaces mDetail, calls updateUI
 * and refills mList. updateDetail runs on every resume after the first, and it is also tagged as
 * the event-bus subscriber for "PickBoxEvent".
 */
package com.dralania.mokeng.module.shang

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration8
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.shang_activity_detail.*
import org.simple.eventbus.Subscriber

class ShangDetailActivity : MySupportActivity<IPresenter>() {

    /**
     * Set by the ARouter injector from the "KEY_OBJECT" extra before initData runs, then replaced
     * on each reload by ShangDetailUpdateSubscriber.
     */
    lateinit var mDetail: LuckDetail

    /**
     * Refreshes clear and refill this same instance rather than replacing it, then notify
     * mAdapter, which was built from it.
     */
    val mList by lazy {
        mutableListOf<LuckType>().let {
            it.addAll(mDetail.skuList)
            it
        }
    }

    val mAdapter by lazy {
        ShangAdapterProduct(mList, true)
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.shang_activity_detail

    override fun initData(savedInstanceState: Bundle?) {
        // Type 9 picks a separate back icon here, and the same check picks the share type code and
        // share links.
        Glide.with(activity).load(if (mDetail.type == 9) R.mipmap.ic_molishang_back else R.mipmap.ic_back).into(shang_back)
        Glide.with(activity).load(mDetail.coverPic).into(shang_image)
        // The "/抽" suffix is always appended, so indexOf("/") below always finds it. For a price
        // of 12.5 the text reads "12.5/抽", with removeZero applied to the number only.
        val price = SpannableString("${mDetail.presentPrice.toString().removeZero()}/抽")
        val relativeSizeSpan = RelativeSizeSpan(0.5f)
        // Shrinks everything from the slash to the end to half size, so the number stays large and
        // "/抽" is small.
        price.setSpan(relativeSizeSpan, price.indexOf("/"), price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        shang_price.text = price
        shang_name.text = mDetail.name
        // updateUI is kept apart from this one-time setup so a reloaded detail can redraw the
        // counters without rebinding the listeners.
        updateUI()
        shang_recycler.layoutManager = GridLayoutManager(activity, 3)
        shang_recycler.addItemDecoration(GridSpacingItemDecoration8(dp2px(70)))
        mAdapter.bindToRecyclerView(shang_recycler)
        mAdapter.setOnItemClickListener { _, _, position ->
            ShangDialogProductDetail.newInstance(mList[position]).show(supportFragmentManager, ShangDialogProductDetail::class.simpleName)
        }
        shang_back.setOnClickListener { finish() }
        shang_yue_layout.setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/recharge").navigation(activity, LoginNavigationCallbackImpl())
        }
        shang_rule.setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.mall.example/agreements/mlsRule.html").navigation()
        }
        shang_box.setOnClickListener {
            // Actions that need the detail id do nothing when id is null.
            mDetail.id?.let {
                ShangDialogPickBox.newInstance(it).show(supportFragmentManager, ShangDialogProductDetail::class.simpleName)
            }
        }
        shang_share.setOnClickListener {
            // Sharing needs the cached logged-in user. Without one it starts login and stops here.
            val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            if (info == null) {
                LoginNavigationCallbackImpl.login()
                return@setOnClickListener
            }
            // shareWord is sent type 26 for type-9 details and 21 otherwise. The returned string
            // goes to ShangDetailShareSubscriber, and the request is bound to this activity's
            // lifecycle.
            mDetail.id?.let { id ->
                repositoryManager.obtainRetrofitService(CommonService::class.java).shareWord(id, if (mDetail.type == 9) 26 else 21)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(ShangDetailShareSubscriber(id, this, info, activity, errorHandler))
            }
        }
        shang_record.setOnClickListener {
            mDetail.id?.let { ShangDialogRecord.newInstance(it).show(supportFragmentManager, ShangDialogRecord::class.simpleName) }
        }
        shang_gui.setOnClickListener {
            ARouter.getInstance().build("/PAGE/shang/gui").navigation(activity, LoginNavigationCallbackImpl())
        }
        shang_buy_all.setOnClickListener {
            // Fast repeat taps within 1500 ms are dropped, so a double tap cannot open two order
            // dialogs.
            if (DoubleUtils.isFastDoubleClick(1500)) return@setOnClickListener
            mDetail.id?.let {
                // Buy-all orders the whole remaining totalStock, so it needs at least 1. Because
                // of the !!, name must be non-null here.
                if (mDetail.totalStock < 1) return@setOnClickListener
                ShangDialogOrder.newInstance(it, mDetail.name!!, mDetail.presentPrice, mDetail.totalStock)
                    .show(supportFragmentManager, ShangDialogOrder::class.simpleName)
            }
        }
        shang_buy_ten.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) return@setOnClickListener
            mDetail.id?.let {
                // Each fixed-count button needs totalStock of at least its count. With totalStock
                // 7, the ten button is ignored while three and one still open the dialog.
                if (mDetail.totalStock < 10) return@setOnClickListener
                ShangDialogOrder.newInstance(it, mDetail.name!!, mDetail.presentPrice, 10)
                    .show(supportFragmentManager, ShangDialogOrder::class.simpleName)
            }
        }
        shang_buy_three.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) return@setOnClickListener
            mDetail.id?.let {
                if (mDetail.totalStock < 3) return@setOnClickListener
                ShangDialogOrder.newInstance(it, mDetail.name!!, mDetail.presentPrice, 3)
                    .show(supportFragmentManager, ShangDialogOrder::class.simpleName)
            }
        }
        shang_buy_one.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) return@setOnClickListener
            mDetail.id?.let {
                if (mDetail.totalStock < 1) return@setOnClickListener
                ShangDialogOrder.newInstance(it, mDetail.name!!, mDetail.presentPrice, 1)
                    .show(supportFragmentManager, ShangDialogOrder::class.simpleName)
            }
        }
    }

    /**
     * Also called by ShangDetailUpdateSubscriber after each reload, so it must read only mDetail
     * and never cache older values.
     */
    fun updateUI() {
        shang_left_box.text = mDetail.surplusBoxNum.toString()
        shang_current_box.text = mDetail.nowBoxNum.toString()
        shang_box_count.text = mDetail.totalStock.toString()
        shang_box_count1.text = "/${mDetail.totalStockAll}"
        // The thresholds 10, 3, 1 and 1 match the click guards above, so each button's image
        // changes at the same stock level at which its tap starts being ignored.
        Glide.with(activity).load(if (mDetail.totalStock < 10) R.mipmap.ic_maishige_ena else R.mipmap.ic_maishige_nor).into(shang_buy_ten)
        Glide.with(activity).load(if (mDetail.totalStock < 3) R.mipmap.ic_maisange_ena else R.mipmap.ic_maisange_nor).into(shang_buy_three)
        Glide.with(activity).load(if (mDetail.totalStock < 1) R.mipmap.ic_maiyige_ena else R.mipmap.ic_maiyige_nor).into(shang_buy_one)
        Glide.with(activity).load(if (mDetail.totalStock < 1) R.mipmap.ic_quanshou_ena else R.mipmap.ic_quanshou_nor).into(shang_buy_all)
    }

    private var first = true
    override fun onResume() {
        super.onResume()
        // The balance is refetched on every resume, including the first, so it is current again
        // after returning from the recharge page.
        updateMoney()
        // the first resume shows the detail passed in; later ones reload it
        if (first) {
            first = false
        } else {
            mDetail.id?.let { updateDetail(it) }
        }
    }

    /**
     * Reloads the detail for the given id. The result goes to ShangDetailUpdateSubscriber, which
     * updates the screen in place.
     */
    @Subscriber(tag = "PickBoxEvent")
    fun updateDetail(id: String) {
        repositoryManager.obtainRetrofitService(ProductService::class.java).luckDetail(id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(ShangDetailUpdateSubscriber(this, activity, errorHandler))
    }

    /**
     * Fetches the user's balance, which ShangDetailMoneySubscriber then writes into shang_yue.
     */
    private fun updateMoney() {
        repositoryManager.obtainRetrofitService(UserService::class.java).getMoney()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(ShangDetailMoneySubscriber(this, activity, errorHandler))
    }
}
