/*
 * Shows one auction subject identified by subjectId. getSubjectDetail fetches it through
 * ProductService and fills the header, a state banner and a two-column grid of auction items. The
 * banner shows the start time, a live countdown, or an ended message. Swipe-to-refresh repeats the
 * same fetch, and the reminder button sends auctionRemind and sets its label from the server's
 * answer. The countdown subscription and the adapter's item timers are both released in onDestroy.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.AuctionSubject
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.utils.FullyStaggeredGridLayoutManager
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory
import com.dralania.mokeng.app.utils.commentAdapter.CommentProductAdapter
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration3
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.auction_activity_subject.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import java.util.Date
import java.util.concurrent.TimeUnit

class AuctionSubjectActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Backs the adapter, and onItemClick indexes it by adapter position, so its order must match
     * the rows on screen.
     */
    private val mList: MutableList<CommentProduct> by lazy {
        mutableListOf<CommentProduct>()
    }
    private val mAdapter by lazy {
        CommentProductAdapter(mList)
    }

    /**
     * Stays uninitialized when the intent has no "KEY_ID" extra; initData checks for this before
     * anything reads it.
     */
    @Autowired(name = "KEY_ID")
    lateinit var subjectId: String
    /**
     * Holds the single banner countdown; startTime and closeCountDownTimer keep at most one of
     * these alive.
     */
    private var countDownTimer: Disposable? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.auction_activity_subject
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reading an uninitialized lateinit property would throw, so the screen closes before any
        // view setup or request runs.
        if (!::subjectId.isInitialized) {
            finish()
            return
        }
        header_left.setOnClickListener {
            finish()
        }
        val manager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(GridSpacingItemDecoration3(14.dp2px(), 10.dp2px()))
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null
        recyclerView.setItemViewCacheSize(40)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One slot per span; the layout manager writes the first completely visible
                // position of each of the two columns.
                var firstVisibleItemPositions = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滑动
                    // When scrolling stops with item 1 first fully visible in either column, the
                    // item spacing is recomputed.
                    if (firstVisibleItemPositions[0] == 1 || firstVisibleItemPositions[1] == 1) {
                        recyclerView.invalidateItemDecorations()
                    }
                }
            }
        })
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.onItemClickListener = this
        swipeRefresh.setOnRefreshListener {
            getSubjectDetail()
        }
        // Only refresh is enabled, because one detail request returns the whole item list.
        swipeRefresh.setEnableLoadMore(false)
        auction_subject_state_text2.setOnClickListener {
            // Always sends 1; the returned value decides the result. A return of 1 shows the
            // reminder-set dialog, and any other value shows the cancel toast. The label is then
            // set from that value, not from the previous label.
            repositoryManager.obtainRetrofitService(ProductService::class.java).auctionRemind(subjectId, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        it.result
                    }
                    .compose(RxLifecycleUtils.bindToLifecycle(this@AuctionSubjectActivity))
                    .subscribe(object : ProgressSubscriber<Int>(activity, errorHandler) {
                        override fun onNext(t: Int) {
                            super.onNext(t)
                            if (t == 1){
                                MessageDialog.Builder(activity)
                                        .setTitle(R.string.remind_setting_success)
                                        .setMessage(R.string.auction_remind_tips)
                                        .setConfirm(R.string.i_see)
                                        .setCancel(null)
                                        .show()
                            } else {
                                showToast(this@AuctionSubjectActivity, R.string.cancel_remind_setting_success)
                            }
                            auction_subject_state_text2.text = getString(if (t == 1) R.string.already_set_reminder else R.string.set_reminder)
                        }
                    })
        }
        // Runs the first load. Later loads come only from swipe-to-refresh.
        getSubjectDetail()
    }

    override fun onDestroy() {
        // Stops the adapter's item timers and the banner countdown before the activity is torn
        // down, so no tick updates views afterwards.
        mAdapter.cancelAllTimers()
        mAdapter.removeTimer()
        closeCountDownTimer()
        super.onDestroy()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Hands the tapped item to AdapterDataFactory, which decides what the tap does.
        AdapterDataFactory.doAction(activity, mList[position])
    }

    /**
     * Loads the subject on the IO thread and applies it on the main thread. Each successful load
     * replaces the banner and the whole item list. The subscription is bound to the activity
     * lifecycle.
     */
    private fun getSubjectDetail() {
        repositoryManager.obtainRetrofitService(ProductService::class.java).auctionSubjectDetail(subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this@AuctionSubjectActivity))
                .subscribe(object : ErrorHandleSubscriber<AuctionSubject>(errorHandler) {
                    override fun onNext(auctionSubject: AuctionSubject) {
                        header_title.text = auctionSubject.name
                        auction_subject_desc.text = auctionSubject.des
                        auction_subject_state_layout.setBackgroundColor(resources.getColor(if (auctionSubject.state == 0) R.color.custom_green else R.color.black))
                        // INVISIBLE rather than GONE keeps the button's space in the banner, so
                        // the layout does not shift between states.
                        auction_subject_state_text2.visibility = if (auctionSubject.state == 0) View.VISIBLE else View.INVISIBLE
                        auction_subject_state_text2.text = getString(if (auctionSubject.isRemind == 1) R.string.already_set_reminder else R.string.set_reminder)
                        when (auctionSubject.state) {
                            0 -> {
                                // State 0 reparses startTime with the "yyyy-MM-dd HH:mm:ss"
                                // pattern and shows it reformatted with month, day, weekday and
                                // time.
                                auction_subject_state_text1.text = getString(R.string.acution_time_start, TimeUtils.date2String(TimeUtils.string2Date(auctionSubject.startTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 EEEE HH:mm"))
                            }
                            1 -> {
                                // endTimeStamp is compared in seconds. For example, an end 90,120
                                // seconds from now gives leftSecond = 90,120.
                                val leftSecond = auctionSubject.endTimeStamp - System.currentTimeMillis() / 1000
                                startTime(auction_subject_state_text1, leftSecond)
                            }
                            else -> {
                                // If a refresh finds the auction ended, the countdown started by
                                // an earlier load is stopped here so it cannot overwrite the text.
                                closeCountDownTimer()
                                auction_subject_state_text1.text = getString(R.string.over)
                            }
                        }
                        // Clears and refills the list on every load, so a refresh never appends
                        // duplicates.
                        mList.clear()
                        mList.addAll(AdapterDataFactory.fromAuction(auctionSubject.auctionList))
                        // Restarts the adapter's item timers from the current time, because the
                        // refreshed items carry new time data.
                        mAdapter.reSetTimer(Date())
                        // The count passed is the size of the raw auctionList, not of the
                        // converted mList.
                        mAdapter.notifyInserted(auctionSubject.auctionList.size)
                        swipeRefresh?.hideLoading(true)
                    }

                    // super.onError is not called, so only a ServiceException with code "401" gets
                    // handling: a toast, then the screen closes. Any other error only updates the
                    // refresh indicator.
                    override fun onError(e: Throwable) {
                        swipeRefresh?.hideLoading(false)
                        if (e is ServiceException) {
                            if (e.code == "401") {
                                showToast(this@AuctionSubjectActivity, e.msg)
                                super.onComplete()
                                finish()
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        swipeRefresh?.hideLoading(false)
                    }
                })
    }

    /**
     * Observable.interval emits 0, 1, 2, and so on, one per second starting at once. Each tick
     * shows leftSecond minus the tick, clamped at 0. With 90,120 seconds it shows day 1, hour 25 %
     * 24 = 1 and minute 1502 % 60 = 2. Seconds are never shown.
     */
    private fun startTime(textView: TextView, leftSecond: Long) {
        // Disposes any earlier countdown so a refresh does not leave two timers writing the same
        // TextView.
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val remainingSeconds = Math.max(leftSecond - it, 0)
                    // A leftSecond of zero or less reaches this branch on the first tick: it shows
                    // zeros and stops at once.
                    if (remainingSeconds == 0L) {
                        textView.text = getString(R.string.from_the_end_of_the_auction).plus("0天00小时00分")
                        closeCountDownTimer()
                    } else {
                        val day = remainingSeconds / (60 * 60 * 24)
                        val hour = remainingSeconds / (60 * 60) % 24
                        val minute = remainingSeconds / 60 % 60
                        textView.text = getString(R.string.from_the_end_of_the_auction).plus("$day" + "天" + "${hour.timeFormat()}" + "小时" + "${minute.timeFormat()}" + "分")
                    }
                }
    }

    /**
     * Can be called repeatedly, since it disposes at most once and then clears the reference.
     */
    private fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) {
                countDownTimer!!.dispose()
            }
            countDownTimer = null
        }
    }
}
