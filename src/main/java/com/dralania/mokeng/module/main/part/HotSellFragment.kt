/*
 * Fills a ranking card with up to three hot-sell, reserve and moli products and sends taps to the
 * rank page. request starts three ProductService.hotSell calls and stamps each result list with a
 * type1 tag, so the lists can still be told apart after they are merged. updateUi writes each list
 * into its own fixed set of image, name and price views. The moli card appears only when the moli
 * request returns items, which also sets showMoli; the click handlers read that flag to shift the
 * tab position they pass on. A RefreshTangramEvent for this tab, or for no tab at all, runs
 * request again.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.HotSell
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.widget.FontTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber

class HotSellFragment : MySupportFragment<IPresenter>() {

    private var floorInfo: FloorInfo? = null

    /**
     * This is the tab this fragment belongs to; refreshEvent compares it with incoming events so
     * that only matching fragments reload.
     */
    private var tabId: String? = null

    /**
     * 是否展示魔狸版块
     */
    private var showMoli: Boolean = false

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.tangram_hotsell_fragment, container, false)

    }

    /**
     * tabId and floorInfo come from the newInstance arguments. request is called before the click
     * listeners are set, but its results are delivered through the main thread scheduler, so they
     * reach the views only after initData has returned.
     */
    override fun initData(savedInstanceState: Bundle?) {

        tabId = arguments?.getString("KEY_ID")
        floorInfo = arguments?.getSerializable("KEY_OBJECT") as FloorInfo?

        request()

        // The moli card always opens the rank page at position 0.
        requireView().findViewById<CardView>(R.id.ranking_moli_layout).setOnClickListener {

            ARouter.getInstance().build("/PAGE/proto/rank")
                .withInt("KEY_POSITION", 0)
                .withBoolean("KEY_ATTACH", showMoli)
                .navigation()
            // The action record is sent on the io scheduler and its result is not handled; it is
            // not bound to the fragment lifecycle.
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(mutableMapOf("event" to "shop_moli_browse"))
                .subscribeOn(Schedulers.io())
                .subscribe()

        }
        requireView().findViewById<CardView>(R.id.ranking_hotsell_layout).setOnClickListener {

            // The position depends on whether a moli tab exists: with showMoli true the hot-sell
            // card opens tab 1, otherwise tab 0.
            ARouter.getInstance().build("/PAGE/proto/rank")
                .withInt("KEY_POSITION", if (showMoli) 1 else 0)
                .withBoolean("KEY_ATTACH", showMoli)
                .navigation()
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(mutableMapOf("event" to "shop_hotsale_browse"))
                .subscribeOn(Schedulers.io())
                .subscribe()

        }
        requireView().findViewById<CardView>(R.id.ranking_reserve_layout).setOnClickListener {

            // The reserve card shifts the same way: tab 2 when moli is shown, tab 1 when it is
            // not.
            ARouter.getInstance().build("/PAGE/proto/rank")
                .withInt("KEY_POSITION", if (showMoli) 2 else 1)
                .withBoolean("KEY_ATTACH", showMoli)
                .navigation()
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .actionRecord(mutableMapOf("event" to "shop_yuliu_browse"))
                .subscribeOn(Schedulers.io())
                .subscribe()

        }
        // The more link is always made visible and opens tab 0, the same tab the moli card opens.
        requireView().findViewById<LinearLayout>(R.id.more_layout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.more_layout).setOnClickListener {

            ARouter.getInstance().build("/PAGE/proto/rank")
                .withInt("KEY_POSITION", 0)
                .withBoolean("KEY_ATTACH", showMoli)
                .navigation()

        }
    }

    /**
     * All three calls ask for page 1 with pageSize 3 and state 0 and differ only in type: 0 for
     * hot sell, 2 for reserve and 3 for moli.
     */
    private fun request() {

        // type1 标记数据来源：0 热卖，1 预留，2 魔狸
        val hotsell = repositoryManager.obtainRetrofitService(ProductService::class.java)
            .hotSell(mutableMapOf("type" to 0, "pageSize" to 3, "pageNumber" to 1, "state" to 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .map {

                // Every item gets the same tag, so after the merge updateUi can tell which request
                // a list came from.
                it.forEach { hotSell ->

                    hotSell.type1 = 0

                }
                it

            }
        val reserve = repositoryManager.obtainRetrofitService(ProductService::class.java)
            .hotSell(mutableMapOf("type" to 2, "pageSize" to 3, "pageNumber" to 1, "state" to 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .map {

                it.forEach { hotSell ->

                    hotSell.type1 = 1

                }
                it

            }
        val moli = repositoryManager.obtainRetrofitService(ProductService::class.java)
            .hotSell(mutableMapOf("type" to 3, "pageSize" to 3, "pageNumber" to 1, "state" to 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.result
            }
            .map {

                it.forEach { hotSell ->

                    hotSell.type1 = 2

                }
                it

            }

        // merge emits each list on its own as its request completes, in any order, so onNext runs
        // up to three times with one category each time. An error in any of the three ends the
        // merged stream, and categories not yet delivered stay unshown. The lifecycle binding
        // stops delivery once the fragment ends.
        Observable.merge(hotsell, reserve, moli)
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<List<HotSell>>(errorHandler) {

                override fun onNext(hotSellList: List<HotSell>) {

                    // An empty category leaves its views as they were; for moli this keeps the
                    // card hidden and showMoli unchanged.
                    if (hotSellList.isEmpty()) return

                    updateUi(hotSellList)

                }
            })


    }

    private fun updateUi(hotSellList: List<HotSell>) {

        // index counts within one category's list, so items 0, 1 and 2 fill its first, second and
        // third slots, and any further item matches no branch and is ignored. For example, a
        // reserve list of two items fills the reserve first and second slots and leaves the third
        // as it was.
        hotSellList.forEachIndexed { index, hotSell ->

            if (hotSell.type1 == 2) {

                showMoli = true
                requireView().findViewById<CardView>(R.id.ranking_moli_layout).visibility = View.VISIBLE

            }

            when (hotSell.type1) {

                0 -> when (index) {

                    0 -> {

                        // Every slot loads its image at dp2px(40) with a center crop and corners
                        // rounded by dp2px(8).
                        GlideArms.with(requireView().findViewById<ImageView>(R.id.hotsell_proto_image_first))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.hotsell_proto_image_first))
                        requireView().findViewById<TextView>(R.id.hotsell_proto_name_first).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.hotsell_proto_price_first).text = hotSell.price

                    }
                    1 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.hotsell_proto_image_second))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.hotsell_proto_image_second))
                        requireView().findViewById<TextView>(R.id.hotsell_proto_name_second).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.hotsell_proto_price_second).text = hotSell.price

                    }
                    2 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.hotsell_proto_image_third))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.hotsell_proto_image_third))
                        requireView().findViewById<TextView>(R.id.hotsell_proto_name_third).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.hotsell_proto_price_third).text = hotSell.price

                    }

                }

                1 -> when (index) {

                    0 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.reserve_proto_image_first))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.reserve_proto_image_first))
                        requireView().findViewById<TextView>(R.id.reserve_proto_name_first).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.reserve_proto_price_first).text = hotSell.price

                    }
                    1 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.reserve_proto_image_second))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.reserve_proto_image_second))
                        requireView().findViewById<TextView>(R.id.reserve_proto_name_second).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.reserve_proto_price_second).text = hotSell.price

                    }
                    2 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.reserve_proto_image_third))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.reserve_proto_image_third))
                        requireView().findViewById<TextView>(R.id.reserve_proto_name_third).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.reserve_proto_price_third).text = hotSell.price

                    }

                }
                2 -> when (index) {

                    0 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.hotsell_moli_image_first))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.hotsell_moli_image_first))
                        requireView().findViewById<TextView>(R.id.hotsell_moli_name_first).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.hotsell_moli_price_first).text = hotSell.price

                    }
                    1 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.hotsell_moli_image_second))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.hotsell_moli_image_second))
                        requireView().findViewById<TextView>(R.id.hotsell_moli_name_second).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.hotsell_moli_price_second).text = hotSell.price

                    }
                    2 -> {

                        GlideArms.with(requireView().findViewById<ImageView>(R.id.hotsell_moli_image_third))
                            .load(hotSell.avatar)
                            .override(dp2px(40))
                            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(8))))
                            .into(requireView().findViewById<ImageView>(R.id.hotsell_moli_image_third))
                        requireView().findViewById<TextView>(R.id.hotsell_moli_name_third).text = hotSell.name
                        requireView().findViewById<FontTextView>(R.id.hotsell_moli_price_third).text = hotSell.price

                    }

                }

            }

        }

    }

    companion object {

        /**
         * tabId and floorInfo are stored under KEY_ID and KEY_OBJECT, where initData reads them;
         * either may be null.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): HotSellFragment {

            return HotSellFragment().apply {

                arguments = bundleOf(

                    "KEY_ID" to tabId,
                    "KEY_OBJECT" to floorInfo

                )

            }

        }

    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {

        // TextUtils.isEmpty treats a null tabId as empty, so an event without a tab reloads every
        // fragment that receives it. An event with a tab reloads only the fragment whose tabId is
        // equal; for example, an event for tab "a" does nothing in a fragment for tab "b".
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {

            request()

        }

    }


}
