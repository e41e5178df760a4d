/*
 * Shows a swipeable banner carousel for one floor of a tab page. newInstance stores the floor and
 * tab id as arguments, and initData reads them back. initData then wires the Banner to an adapter
 * over mBannerList, shows a title block for HotBanner floors and calls updateBanner. updateBanner
 * fetches the list off the main thread and refills mBannerList before handing it to the Banner. A
 * click logs an event and routes by the banner's type, content and title. A TAG_Refresh_Tangram
 * event reruns updateBanner when its tab id is empty or matches this fragment's.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf

import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.FloorType
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.utils.CustomBannerImageAdapter
import com.dralania.mokeng.app.utils.PageUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap

import org.simple.eventbus.Subscriber

class BannerFragment : MySupportFragment<IPresenter>() {

    private var tabId: String? = null
    private var floorInfo: FloorInfo? = null

    /**
     * Resolved on first access through requireView, so it must not be touched before the
     * fragment's view exists; initData is the first place that uses it.
     */
    private val mBanner: Banner<BannerInfo, BannerImageAdapter<BannerInfo>> by lazy {
        requireView().findViewById(R.id.banner)
    }
    /**
     * The adapter is created over this one list instance, and updateBanner refills it in place
     * instead of replacing it.
     */
    private val mBannerList: MutableList<BannerInfo> by lazy { ArrayList<BannerInfo>() }
    private val mBannerAdapter by lazy { CustomBannerImageAdapter(mBannerList) }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tangram_banner_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        tabId = arguments?.getString("KEY_ID")
        // Null when no floor was passed, and every later check uses a safe call, so a missing
        // floor gets the plain banner.
        floorInfo = arguments?.getSerializable("KEY_OBJECT") as FloorInfo?
        mBanner.setAdapter(mBannerAdapter)
        mBanner.setIndicator(CircleIndicator(mBanner.context))
        mBanner.addBannerLifecycleObserver(this)
        // The click handler gets the clicked BannerInfo and its position; only the data is used.
        mBanner.setOnBannerListener { data, position ->
            val params = LinkedHashMap<String, Any>()
            params["event"] = "shop_banner_click"
            // The click-record request is subscribed on the io scheduler and its result is
            // ignored; navigation below runs without waiting for it.
            repositoryManager
                .obtainRetrofitService(CommonService::class.java)
                .actionRecord(params)
                .subscribeOn(Schedulers.io())
                .subscribe()
            PageUtils
                .jumpRouter(activity, data.type, data.content, data.title)
        }

        // The !! uses below are reached only when styleType matched, which already implies
        // floorInfo is non-null.
        if (floorInfo?.styleType == FloorType.HotBanner) {
            requireView().findViewById<LinearLayout>(R.id.tangram_title_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tangram_title).text = floorInfo!!.title
            requireView().findViewById<TextView>(R.id.tangram_subtitle).text = floorInfo!!.subTitle
            // TextUtils.isEmpty treats null as empty, so a null or blank subtitle is hidden while
            // the title still shows.
            requireView().findViewById<TextView>(R.id.tangram_subtitle).visibility =
                if (TextUtils.isEmpty(floorInfo!!.subTitle)) View.GONE else View.VISIBLE
        }
        updateBanner()
    }

    private fun updateBanner() {
        // A HotBanner floor requests type 4; any other style, including a null floorInfo, requests
        // type 1.
        val type = if (floorInfo?.styleType == FloorType.HotBanner) 4 else 1
        repositoryManager
            .obtainRetrofitService(CommonService::class.java)
            .bannerList(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe {
                // Clearing first makes each fetch replace the shown banners rather than append to
                // them.
                mBannerList.clear()
                mBannerList.addAll(it)
                mBanner.setDatas(mBannerList)
            }
    }

    companion object {
        /**
         * The keys must match the ones initData reads back.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?) = BannerFragment().apply {
            arguments = bundleOf("KEY_ID" to tabId, "KEY_OBJECT" to floorInfo)
        }
    }

    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty or null tab id in the event refreshes every banner fragment; otherwise only the
        // fragment with the same tab id refreshes.
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            updateBanner()
        }
    }

}
