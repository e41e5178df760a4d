/*
 * Shows one lottery banner that is loaded from ProductService.lotteryAll and laid out by how many
 * lotteries come back. initData reads the fragment arguments, wires the ViewPager2 and the click
 * routing, then calls request(). request() fills the shared mVitalityList that both the adapter
 * and the page callback read. With no lotteries the layout is hidden, with one a static image is
 * shown, and with more the pager auto-advances through the `task` Runnable every five seconds. A
 * refresh event triggers request() again, which rebuilds the banner from the new response.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.FloorInfo
import com.dralania.mokeng.app.data.entity.newversion.Lottery
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.RefreshTangramEvent
import com.dralania.mokeng.app.setCurrentItem
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.SliderTransformer
import com.dralania.mokeng.module.newversion.adapter.AutoLotteryAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.tangram_lottery_fragment.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.Subscriber
import java.util.Calendar

class LotteryFragment : MySupportFragment<IPresenter>() {

    /**
     * Read from the "KEY_OBJECT" argument in initData and not used further in this class.
     */
    private var floorInfo: FloorInfo? = null

    /**
     * Read from the "KEY_ID" argument and compared in refreshEvent to decide whether a refresh
     * applies to this fragment.
     */
    private var tabId: String? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tangram_lottery_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {

        tabId = arguments?.getString("KEY_ID")
        floorInfo = arguments?.getSerializable("KEY_OBJECT") as FloorInfo?

        viewpager.adapter = mVitalityAdapter
        // Three pages are kept off screen on each side, matching the value passed to
        // SliderTransformer so neighbouring slides are already laid out.
        viewpager.offscreenPageLimit = 3
        viewpager.setPageTransformer(SliderTransformer(3))
        viewpager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Stores the selected page so `task` can advance from the position the user
                    // swiped to.
                    currentPage = position
                    // The pager position is wrapped onto the list with modulo, e.g. with 3
                    // lotteries position 7 maps to index 1.
                    val lottery = mVitalityList[position % mVitalityList.size]
                    vitality_title.text = lottery.title
                    vitality_time_layout.visibility = View.GONE
                    val endTimestamp = lottery.endTimestamp
                    vitality_time_layout.visibility = View.VISIBLE
                    val instance = Calendar.getInstance()
                    instance.timeInMillis = TimeUtils.getMillis(endTimestamp)
                    // Calendar.MONTH is zero-based, so March yields 2 and is shown as 3.
                    val month = instance.get(Calendar.MONTH) + 1
                    val day = instance[Calendar.DAY_OF_MONTH]
                    val hour = instance[Calendar.HOUR_OF_DAY]
                    vitality_time_month.text = month.toString()
                    vitality_time_day.text = day.toString()
                    vitality_time_hour.text = hour.toString()
                    vitality_name.text = lottery.name
                }
            })
        vitality_layout.setOnClickListener {
            // Uses the same modulo mapping as onPageSelected so the click opens the lottery that
            // is currently on screen.
            val lottery = mVitalityList[viewpager.currentItem % mVitalityList.size]
            // Types other than 0 and 1 fall through and the click does nothing.
            when (lottery.type) {
                0 -> {
                    ARouter.getInstance().build("/PAGE/lottery/home").navigation()
                }
                1 -> {
                    // This route carries the lottery's remark and m values and goes through
                    // LoginNavigationCallbackImpl.
                    ARouter.getInstance().build("/PAGE/game/home")
                        .withString("KEY_ATTACH", lottery.remark)
                        .withInt("KEY_TYPE", lottery.m)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
        }
        request()
    }

    private fun request() {
        // Asks for all lotteries with type "2", fetches them on the IO scheduler, and handles the
        // result on the main thread.
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .lotteryAll(mutableMapOf<String, Any>().also {
                it["type"] = "2"
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { (it.result as MutableList<Lottery>) }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<MutableList<Lottery>>(errorHandler) {
                override fun onNext(vitalityList: MutableList<Lottery>) {
                    when {
                        // An empty response hides the whole banner.
                        vitalityList.isEmpty() ->
                            vitality_layout.visibility = View.GONE
                        vitalityList.size == 1 -> {
                            // Stops any auto-advance left over from an earlier response that had
                            // several lotteries.
                            stopTurning()
                            vitality_layout.visibility = View.VISIBLE
                            viewpager.visibility = View.GONE
                            vitality_image.visibility = View.VISIBLE
                            GlideArms.with(activity!!)
                                .load(vitalityList[0].coverPic)
                                .apply(
                                    RequestOptions()
                                        .transform(
                                            CenterCrop(),
                                            RoundedCorners(dp2px(8))
                                        )
                                )
                                .into(vitality_image)
                            vitality_time_layout.visibility = View.GONE
                            val endTimestamp = vitalityList[0].endTimestamp
                            vitality_time_layout.visibility = View.VISIBLE
                            val instance = Calendar.getInstance()
                            instance.timeInMillis = TimeUtils.getMillis(endTimestamp)
                            val month = instance.get(Calendar.MONTH) + 1
                            val day = instance[Calendar.DAY_OF_MONTH]
                            val hour = instance[Calendar.HOUR_OF_DAY]
                            vitality_time_month.text = month.toString()
                            vitality_time_day.text = day.toString()
                            vitality_time_hour.text = hour.toString()
                            vitality_title.text = vitalityList[0].title
                            vitality_name.text = vitalityList[0].name
                            // The list is still replaced so the click listener's lookup finds this
                            // single lottery at index 0.
                            mVitalityList.clear()
                            mVitalityList.addAll(vitalityList)
                        }
                        else -> {
                            vitality_layout.visibility = View.VISIBLE
                            vitality_image.visibility = View.GONE
                            viewpager.visibility = View.VISIBLE
                            mVitalityList.clear()
                            mVitalityList.addAll(vitalityList)
                            // The list is cleared and refilled in place because the adapter was
                            // given this same list instance.
                            mVitalityAdapter.notifyDataSetChanged()
                            startTurning()
                        }
                    }
                }
            })
    }

    /**
     * Shared between request(), the page callback, the click listener, `task` and the adapter.
     */
    private val mVitalityList: MutableList<Lottery> by lazy { mutableListOf<Lottery>() }
    private val mVitalityAdapter: AutoLotteryAdapter by lazy {
        // activity!! throws if the fragment is not attached, so this adapter must first be
        // accessed from initData.
        AutoLotteryAdapter(activity!!, mVitalityList)
    }
    // Advances the pager to the next lottery and reschedules itself while more than one is shown
    private val task = object : Runnable {
        override fun run() {
            // Once a response leaves one item or none, the task stops rescheduling itself.
            if (mVitalityList.size > 1) {
                // Returns early when the view is no longer available, which also ends the loop.
                if (viewpager == null) return
                // Pre-increments currentPage, so from page 4 it scrolls to page 5 over 1000 ms.
                viewpager.setCurrentItem(++currentPage, 1000, pagePxWidth = dp2px(90))
                viewpager.postDelayed(this, autoTurningTime)
            }
        }
    }
    /**
     * Delay between automatic page turns, also used for the first turn after startTurning.
     */
    private val autoTurningTime = 5000L
    private var currentPage: Int = 0

    private fun startTurning() {
        // Any pending run is removed first, so repeated successful requests do not stack several
        // loops that would turn pages faster.
        stopTurning()
        viewpager?.postDelayed(task, autoTurningTime)
    }

    private fun stopTurning() {
        viewpager?.removeCallbacks(task)
    }

    companion object {
        fun newInstance(floorInfo: FloorInfo?, tabId: String?): LotteryFragment {
            return LotteryFragment().apply {
                // The keys match the ones initData reads back.
                arguments = bundleOf(
                    "KEY_ID" to tabId,
                    "KEY_OBJECT" to floorInfo
                )
            }
        }
    }


    @Subscriber(tag = "TAG_Refresh_Tangram")
    fun refreshEvent(event: RefreshTangramEvent) {
        // An empty tabId refreshes every instance, and otherwise only the fragment whose tabId
        // matches reloads.
        if (TextUtils.isEmpty(event.tabId) || event.tabId == tabId) {
            request()
        }
    }

}
