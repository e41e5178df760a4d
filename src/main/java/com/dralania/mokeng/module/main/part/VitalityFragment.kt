/*
 * Shows a block of vitality items loaded through ProductService, keeping only entries whose
 * overTimestamp, in seconds, is not before now and whose stock is not 0. An empty result hides the
 * block. One item is shown as a static rounded image. Several items fill mVitalityList, which
 * backs a ViewPager2 that turns itself every autoTurningTime through a self-reposting Runnable.
 * Page selection and the auto-turn task both write currentPage. A refresh event with an empty or
 * matching tabId runs the request again.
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
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.VitalityInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.setCurrentItem
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.module.newversion.SliderTransformer
import com.dralania.mokeng.module.newversion.adapter.AutoVitalityAdapter
import com.dralania.mokeng.widget.FontTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import com.jess.arms.mvp.IPresenter

class VitalityFragment : MySupportFragment<IPresenter>() {

    companion object {
        /**
         * The keys written here are read back in initData; FloorInfo goes in through bundleOf and
         * comes out with getSerializable, so it has to be Serializable.
         */
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): VitalityFragment {
            val fragment = VitalityFragment()
            fragment.arguments = bundleOf(
                "KEY_ID" to tabId,
                "KEY_OBJECT" to floorInfo
            )
            return fragment
        }
    }

    private var floorInfo: FloorInfo? = null
    private var tabId: String? = null
    /**
     * Pager index; the task increments it and onPageSelected overwrites it with the position
     * actually selected, so the next auto turn starts from wherever the user swiped.
     */
    private var currentPage = 0
    /**
     * Delay in milliseconds, used both for the first turn after startTurning and between later
     * turns.
     */
    private val autoTurningTime = 5000L
    /**
     * The adapter holds this same list instance, so results are copied into it in place rather
     * than replacing the reference.
     */
    private val mVitalityList: MutableList<VitalityInfo> by lazy { ArrayList() }
    /**
     * Lazy, so activity is first read when initData assigns the adapter, after the view exists.
     */
    private val mVitalityAdapter: AutoVitalityAdapter by lazy {
        AutoVitalityAdapter(activity!!, mVitalityList)
    }
    /**
     * Reschedules itself on the pager only while more than one item is loaded and the pager is
     * found; otherwise it returns without reposting and the chain ends. With three items the index
     * goes 0, 1, 2, 3, … every 5 s without wrapping, and onPageSelected reduces it with modulo.
     */
    private val task: Runnable = object : Runnable {
        override fun run() {
            if (mVitalityList.size > 1 && view?.findViewById<ViewPager2>(R.id.viewpager) != null) {
                currentPage++
                view?.findViewById<ViewPager2>(R.id.viewpager)
                    ?.setCurrentItem(currentPage, 1000L, pagePxWidth = dp2px(90))
                // Posting on the pager ties the callback to the view that startTurning and
                // stopTurning use with removeCallbacks.
                view?.findViewById<ViewPager2>(R.id.viewpager)
                    ?.postDelayed(this, autoTurningTime)
            }
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tangram_vitality_fragment, container, false)
    }

    /**
     * Arguments are read and the pager is wired to the empty adapter before request runs, so later
     * results only need to fill the list.
     */
    override fun initData(savedInstanceState: Bundle?) {
        tabId = arguments?.getString("KEY_ID")
        floorInfo = arguments?.getSerializable("KEY_OBJECT") as FloorInfo?
        view?.findViewById<ViewPager2>(R.id.viewpager)?.apply {
            adapter = mVitalityAdapter
            // Keeps three pages on each side of the current one attached, so neighbouring pages
            // exist for the page transformer to act on.
            offscreenPageLimit = 3
            this.setPageTransformer(SliderTransformer(3))
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                    // Position can exceed the list size, so modulo picks the entry; for example,
                    // size 3 and position 7 give index 1.
                    val vitalityInfo = mVitalityList[position % mVitalityList.size]
                    // Hidden first so an item without overTimestamp does not keep showing the
                    // previous item's date.
                    view?.findViewById<LinearLayout>(R.id.vitality_time_layout)?.visibility = View.GONE
                    vitalityInfo.overTimestamp?.let { timestamp ->
                        view?.findViewById<LinearLayout>(R.id.vitality_time_layout)?.visibility = View.VISIBLE
                        val calender = Calendar.getInstance()
                        calender.timeInMillis = TimeUtils.getMillis(timestamp.toLong())
                        // Calendar.MONTH is zero-based; January gives 0 and is shown as 1.
                        val month = calender.get(Calendar.MONTH) + 1
                        val day = calender.get(Calendar.DATE)
                        val hour = calender.get(Calendar.HOUR_OF_DAY)
                        view?.findViewById<FontTextView>(R.id.vitality_time_month)
                            ?.setText(month.toString())
                        view?.findViewById<FontTextView>(R.id.vitality_time_day)?.setText(day.toString())
                        view?.findViewById<FontTextView>(R.id.vitality_time_hour)?.setText(hour.toString())
                    }
                    view?.findViewById<TextView>(R.id.vitality_name)?.text = vitalityInfo.pName
                }
            })
        }
        view?.findViewById<LinearLayout>(R.id.vitality_layout)?.setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/vitality/list")
                .navigation()
        }
        request()
    }

    private fun request() {
        // The filter compares overTimestamp against currentTimeMillis divided by 1000, so both
        // sides are in seconds. A missing timestamp counts as 0 and the entry is dropped; an entry
        // ending at second 1000 is kept while now is at second 1000 or earlier. The subscription
        // is bound to this fragment's lifecycle.
        repositoryManager
            .obtainRetrofitService(ProductService::class.java)
            .vitalityList(mutableMapOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .flatMap { result ->
                // keep only entries that have not expired yet and are still in stock
                Observable.fromIterable(result)
                    .filter {
                        (it.overTimestamp?.toLong() ?: 0L) >= System.currentTimeMillis() / 1000 && it.stock != 0
                    }
                    .toList()
                    .toObservable()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxLifecycleUtils.bindToLifecycle<List<VitalityInfo>>(this))
            .subscribe(object : ErrorHandleSubscriber<List<VitalityInfo>>(errorHandler) {
                override fun onNext(result: List<VitalityInfo>) {
                    // An empty result only hides the block; the list and pager keep their previous
                    // content.
                    if (result.isEmpty()) {
                        view?.findViewById<LinearLayout>(R.id.vitality_layout)?.visibility = View.GONE
                        return
                    }
                    view?.findViewById<LinearLayout>(R.id.vitality_layout)?.visibility = View.VISIBLE
                    if (result.size == 1) {
                        // Cancels any pending turn from an earlier multi-item result before the
                        // pager is hidden. Without this the chain would keep running, since
                        // mVitalityList still holds the old items.
                        stopTurning()
                        view?.findViewById<ViewPager2>(R.id.viewpager)?.visibility = View.GONE
                        view?.findViewById<ImageView>(R.id.vitality_image)?.visibility = View.VISIBLE
                        GlideArms.with(activity!!)
                            .load(result[0].coverPic)
                            .apply(
                                RequestOptions()
                                    .transform(CenterCrop(), RoundedCorners(dp2px(8)))
                            )
                            .into(view?.findViewById<ImageView>(R.id.vitality_image)!!)

                        // Repeats the date and name logic of onPageSelected, because no page is
                        // selected in the single-item case.
                        view?.findViewById<LinearLayout>(R.id.vitality_time_layout)?.visibility = View.GONE
                        result[0].overTimestamp?.let { timestamp ->
                            view?.findViewById<LinearLayout>(R.id.vitality_time_layout)?.visibility = View.VISIBLE
                            val calender = Calendar.getInstance()
                            calender.timeInMillis = TimeUtils.getMillis(timestamp.toLong())
                            val month = calender.get(Calendar.MONTH) + 1
                            val day = calender.get(Calendar.DATE)
                            val hour = calender.get(Calendar.HOUR_OF_DAY)
                            view?.findViewById<FontTextView>(R.id.vitality_time_month)
                                ?.setText(month.toString())
                            view?.findViewById<FontTextView>(R.id.vitality_time_day)?.setText(day.toString())
                            view?.findViewById<FontTextView>(R.id.vitality_time_hour)?.setText(hour.toString())
                        }
                        view?.findViewById<TextView>(R.id.vitality_name)?.text = result[0].pName
                    } else {
                        view?.findViewById<ImageView>(R.id.vitality_image)?.visibility = View.GONE
                        view?.findViewById<ViewPager2>(R.id.viewpager)?.visibility = View.VISIBLE
                        // Clearing and refilling the shared list, then notifying, lets the
                        // existing adapter show the new items.
                        mVitalityList.clear()
                        mVitalityList.addAll(result)
                        mVitalityAdapter.notifyDataSetChanged()
                        startTurning()
                    }
                }
            })
    }

    private fun startTurning() {
        // Removing first keeps at most one pending task, so repeated refreshes do not start
        // parallel chains that would turn pages faster.
        stopTurning()
        view?.findViewById<ViewPager2>(R.id.viewpager)?.postDelayed(task, autoTurningTime)
    }

    private fun stopTurning() {
        view?.findViewById<ViewPager2>(R.id.viewpager)?.removeCallbacks(task)
    }

    /**
     * Refresh events arrive through the event bus under this tag; an empty tabId refreshes every
     * instance, and otherwise only the one whose tabId matches.
     */
    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            request()
        }
    }
}
