/*
 * Shows a dialog-style screen where the user picks one SKU of a target and wishes for it, or
 * cancels an existing wish. initData loads the target's SKUs, groups them by their sort value into
 * level tabs, and finds the SKU already wished (isWish == 1). Picking a level tab sets
 * currentPosition, and updateList then fills the SKU grid with that level's SKUs. wishSku is the
 * shared state: while it is set, grid clicks are ignored and the button only cancels. Button taps
 * send moLiWish requests, and updateBtn redraws the button from wishSku and the selection flags.
 */
package com.dralania.mokeng.module.product

import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.data.entity.LuckTypeSingle
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.RoundCorner
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration5
import com.dralania.mokeng.module.product.adapter.WishLevelAdapter
import com.dralania.mokeng.module.product.adapter.WishSkuAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.widget_dialog_wish.*

class BountyWishDialogActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {

    // Used only as a set of sort values already seen while building level tabs. Its values are
    // always "", and it is cleared after each parse.
    private val mLevelMap by lazy { mutableMapOf<Int, String>() }

    @Autowired(name = "KEY_ID")
    lateinit var targetId: String

    private val mLevelList by lazy { mutableListOf<LuckTypeSingle>() }
    private val mLevelAdapter by lazy { WishLevelAdapter(mLevelList) }

    private val mList by lazy { mutableListOf<LuckType>() }

    // Index into mLevelList of the selected level tab. updateList reads it, so it must stay within
    // mLevelList's bounds.
    private var currentPosition = 0
    // The SKU currently wished for on the server, or null if there is none.
    private var wishSku: LuckType? = null

    private val mSkuList by lazy { mutableListOf<LuckType>() }
    private val mSkuAdapter by lazy { WishSkuAdapter(mSkuList) }

    override fun initOrientation() {

    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.widget_dialog_wish
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Closes at once if routing supplied no id or an empty one, before any view wiring or
        // request.
        if (!::targetId.isInitialized || targetId.isEmpty()) {
            finish()
            return
        }
        wish_cancel.setOnClickListener {
            finish()
        }
        wish_btn.setOnClickListener {
            // When a wish exists, the button only cancels it by sending flag 0 for that SKU's id.
            if (wishSku != null) {
                // 取消当前已经许愿好的SKU
                repositoryManager.obtainRetrofitService(ProductService::class.java).moLiWish(wishSku!!.id, 0).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle<Any>(this))
                        .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                            override fun onNext(t: Any) {
                                super.onNext(t)
                                wishSku = null
                                mSkuAdapter.notifyDataSetChanged()
                                showToast("取消成功")
                                updateBtn()
                            }
                        })
                return@setOnClickListener
            }
            // Only the first selected SKU is submitted; break stops after one request.
            for (sku in mSkuList) {
                if (sku.selected) {
                    repositoryManager.obtainRetrofitService(ProductService::class.java).moLiWish(sku.id, if (sku.id != wishSku?.id) 1 else 0).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleUtils.bindToLifecycle<Any>(this))
                            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                                override fun onNext(t: Any) {
                                    super.onNext(t)
                                    // On success, the submitted SKU becomes the current wish, so
                                    // updateBtn switches the button to its cancel state.
                                    if (wishSku == null) {
                                        wishSku = sku
                                        showToast("已许愿")
                                    } else {
                                        // wishSku 已存在
                                        wishSku = null
                                        sku.selected = false
                                        mSkuAdapter.notifyDataSetChanged()
                                        showToast("取消成功")
                                    }
                                    updateBtn()
                                }
                            })
                    break
                }
            }
        }
        // Loads the background image with a center crop and 12f rounded corners.
        GlideArms.with(activity)
                .load(R.mipmap.bg_molishang)
                .apply(RequestOptions().transform(CenterCrop(), RoundCorner(activity, 12f, 12f)))
                .into(bg)
        // A tab tap selects exactly that tab, then rebuilds the SKU grid for its sort value.
        mLevelAdapter.setOnItemClickListener { adapter, view, position ->
            mLevelList.forEachIndexed { index, iWishLevel ->
                iWishLevel.selected = index == position
            }
            adapter.notifyDataSetChanged()
            currentPosition = position
            updateList()
        }
        // Two-column SKU grid with 8dp and 7dp spacing.
        wish_recycler_sku.layoutManager = GridLayoutManager(activity, 2)
        wish_recycler_sku.addItemDecoration(GridSpacingItemDecoration5(dp2px(8), dp2px(7)))
        mSkuAdapter.bindToRecyclerView(wish_recycler_sku)
        mSkuAdapter.onItemClickListener = this
        // The map steps run on the main thread because observeOn comes before them, so they can
        // mutate the UI lists directly.
        repositoryManager.obtainRetrofitService(ProductService::class.java).luckDetail(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .map {
                    // Resets the wish and tab state so the result is built from scratch.
                    wishSku = null
                    currentPosition = 0
                    mLevelList.clear()
                    mLevelMap.clear()
                    (it.skuList as MutableList<LuckType>).sortBy {
                        it.sort
                    }
                    it.skuList.forEach {
                        if (!mLevelMap.contains(it.sort)) {
                            val wishLevel = LuckTypeSingle(it.sort, mLevelMap.isEmpty())
                            mLevelMap[it.sort] = ""
                            mLevelList.add(wishLevel)
                        }
                        // If several SKUs have isWish == 1, the last one in sorted order wins.
                        if (it.isWish == 1) wishSku = it
                    }
                    mLevelList.sortBy {
                        it.sort
                    }
                    // Selects the wished SKU's tab and moves currentPosition to it. For example,
                    // with a wish in sort 2 of tabs 1,2,3, currentPosition becomes 1.
                    wishSku?.let { sku ->
                        mLevelList.forEachIndexed { index, iWishLevel ->
                            if (iWishLevel.sort == sku.sort) {
                                currentPosition = index
                                iWishLevel.selected = true
                            } else
                                iWishLevel.selected = false
                        }
                    }
                    mLevelMap.clear()
                    it.skuList
                }.compose(RxLifecycleUtils.bindToLifecycle<List<LuckType>>(this))
                .subscribe(object : ProgressSubscriber<List<LuckType>>(activity, errorHandler) {
                    override fun onNext(t: List<LuckType>) {
                        super.onNext(t)
                        mList.clear()
                        mList.addAll(t)
                        // On the first load, the level grid gets one column per tab.
                        // coerceAtLeast(1) keeps the span count valid when there are no levels,
                        // since GridLayoutManager rejects a span below 1. Later loads only refresh
                        // the tabs.
                        if (wish_recycler_level.adapter == null) {
                            wish_recycler_level.layoutManager = GridLayoutManager(activity, mLevelList.size.coerceAtLeast(1))
                            mLevelAdapter.bindToRecyclerView(wish_recycler_level)
                        } else {
                            mLevelAdapter.notifyDataSetChanged()
                        }
                        updateList()
                    }
                })

    }

    // Copies into mSkuList those SKUs of mList whose sort matches the selected tab. It returns
    // early when there are no tabs, so indexing by currentPosition is never attempted on an empty
    // list.
    private fun updateList() {
        if (mLevelList.isEmpty()) return
        val level = mLevelList[currentPosition].sort
        mSkuList.clear()
        mList.forEach { sku ->
            if (level == sku.sort) {
                // Only the wished SKU shows as selected, so any unsubmitted selection is dropped
                // when the user switches tabs.
                sku.selected = wishSku != null && sku.id == wishSku?.id
                mSkuList.add(sku)
            }
        }
        mSkuAdapter.notifyDataSetChanged()
        updateBtn()
    }

    // With a wish, the button is white and reads cancel. Otherwise it reads submit and stays
    // dimmed until a SKU in the grid is selected.
    private fun updateBtn() {
        if (wishSku != null) {
            wish_btn.setTextColor(resources.getColor(R.color.white))
            wish_btn.text = "取消许愿"
            return
        }
        wish_btn.text = "提交许愿"
        wish_btn.setTextColor(resources.getColor(R.color.white_alpha60))
        mSkuList.forEach {
            if (it.selected) {
                wish_btn.setTextColor(resources.getColor(R.color.white))
                if (it.id == wishSku?.id) {
                    wish_btn.text = "取消许愿"
                } else {
                    wish_btn.text = "提交许愿"
                }
            }
        }
    }

    // Any touch the content views do not consume closes the screen, so tapping outside the dialog
    // dismisses it.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return true
    }

    // Ignored while a wish exists. Otherwise, tapping the selected SKU clears it, and tapping
    // another selects only that one, so at most one SKU is ever selected.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (wishSku != null) return
        mSkuList.forEachIndexed { index, sku ->
            sku.selected = index == position && !sku.selected
        }
        mSkuAdapter.notifyDataSetChanged()
        updateBtn()
    }

}
