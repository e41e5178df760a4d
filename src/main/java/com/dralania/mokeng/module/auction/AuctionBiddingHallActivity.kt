/*
 * Runs an auction's bidding hall screen. It loads the auction details and a paged list of bid
 * records, and shows the current price and a status or countdown line. The user builds a bid
 * amount by holding add/subtract buttons or through an "edit_result" event, then submits it after
 * a confirmation dialog. mDetail is the shared source for every price check. The working bid
 * amount lives only as text in the auction_bidding_money view and is parsed back into a BigDecimal
 * each time it is needed. auctionId must be injected before initData, and initData must put
 * targetId into the shared map before the first page load.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.AuctionInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.module.auction.adapter.AuctionRecordAdapter
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.FontTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import java.math.BigDecimal
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.max
import org.simple.eventbus.Subscriber

/**
 * The activity is its own refresh/load-more listener and its own touch listener, so one instance
 * handles pull-to-refresh, paging and both hold buttons.
 */
class AuctionBiddingHallActivity : MySupportActivity<IPresenter>(), OnRefreshLoadMoreListener, View.OnTouchListener {

    /**
     * The ARouter injector fills this before initData runs; initData finishes the activity if it
     * is still unset or empty.
     */
    lateinit var auctionId: String
    /**
     * Holds the extension countdown subscription. At most one is live, because time() and
     * updateView() dispose the previous one first.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Latest auction details. It is null until the first auctionBasic response, and every
     * minimum-bid check is skipped while it is null.
     */
    @JvmField internal var mDetail: AuctionInfo? = null
    /**
     * Drives press-and-hold repeating. It is replaced on each ACTION_DOWN and shut down on
     * release, cancel or destroy.
     */
    private var scheduledExecutor: ScheduledExecutorService? = null
    internal val mList:MutableList<AuctionRecord> by lazy { mutableListOf<AuctionRecord>() }
    internal val mAdapter:AuctionRecordAdapter by lazy { AuctionRecordAdapter(mList) }
    /**
     * Holds the query parameters shared by every record load. targetId is stored once, and
     * pageNumber/pageSize are overwritten on each load.
     */
    internal val map:MutableMap<String,Any> by lazy { mutableMapOf<String,Any>() }
    internal val page:IPage by lazy{
        object : Page1(){
            /**
             * Reads targetId from the shared map, so this must not run before initData has stored
             * it.
             */
            override fun load(pageNumber: Int, size: Int) {
                map.put("pageNumber", pageNumber)
                map.put("pageSize", size)
                repositoryManager.obtainRetrofitService(ProductService::class.java).auctionRecord(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .compose(RxLifecycleUtils.bindToLifecycle(this@AuctionBiddingHallActivity))
                        .subscribe(object :ErrorHandleSubscriber<List<AuctionRecord>>(errorHandler){
                            override fun onNext(records: List<AuctionRecord>) {
                                // On the first page the list is replaced rather than appended, so
                                // a refresh does not duplicate records.
                                if(isFirstPage())mList.clear()
                                mList.addAll(records)
                                mAdapter.notifyInserted(records.size)
                                // Passes true to hideLoading when the page came back shorter than
                                // pageSize, for example 4 records with a pageSize of 10.
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(records.size < pageSize)
                                // Reports whether this page carried any records; an empty page
                                // passes false.
                                page.finishLoad(!records.isEmpty())
                            }

                            // Closes the paging state and the refresh indicator before handing the
                            // error to the shared error handler.
                            override fun onError(t: Throwable) {
                                page.finishLoad(false)
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                                super.onError(t)
                            }

                            override fun onComplete() {
                                super.onComplete()
                                // Runs after onNext on a successful stream, so finishLoad is
                                // called a second time, here without an argument.
                                page.finishLoad()
                                findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            }
                        })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) = R.layout.auction_activity_bidding_hall
    override fun initData(savedInstanceState: Bundle?) {
        // Leaves the screen before any view or request setup when no auction id was routed in.
        if (!::auctionId.isInitialized || auctionId.isEmpty()) { finish();return }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.bidding_hall)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener{ finish() }
        // Scopes every record page request to this auction.
        map.put("targetId", auctionId)
        findViewById<RecyclerView>(R.id.auction_bidding_record_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.auction_bidding_record_recycler))
        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // Starts the detail and first-page loads only after the adapter and refresh listener are
        // attached.
        request()
        // Touch listeners rather than click listeners, so holding the button keeps stepping the
        // amount.
        findViewById<LinearLayout>(R.id.auction_bidding_add).setOnTouchListener(this)
        findViewById<LinearLayout>(R.id.auction_bidding_subtract).setOnTouchListener(this)
        // Opens an editable decimal-number dialog for a custom bid amount.
        findViewById<FontTextView>(R.id.auction_bidding_money).setOnClickListener {
            CommonAlertDialog.builder(activity!!)
                    .setTitle(getString(R.string.custom_bid)).setMsg(getString(R.string.fill_in_bid_amount))
                    .setTitleType(1).setEditModel(true).setEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
                    .setPositiveButton(null)
                    .build().show()
        }
    }
    /**
     * Handles only the submit button, and does nothing until details have loaded. It branches on
     * state: 0 means not started, 1 running, 2 over, and any other value shows an incorrect-status
     * toast. updatePrice also reaches it through performClick.
     */
    fun onClick(view: View){
        when(view.id){
            R.id.auction_bidding_hand_money->{
                mDetail?.run {
                    when(state){
                        0->showToast(this@AuctionBiddingHallActivity,R.string.auction_not_start_tips)
                        1->{
                            // compareTo returning 1 means the minimum bid exceeds the entered
                            // amount. For example, nowPrice 100 plus incrPrice 10 gives 110; an
                            // amount of 105 fails and the submit is blocked.
                            if(BigDecimal(nowPrice.toString()).add(BigDecimal(incrPrice.toString())).compareTo(BigDecimal(findViewById<FontTextView>(R.id.auction_bidding_money).text.toString())) == 1){
                                MessageDialog.Builder(activity).setTitle(R.string.bid_failed).setMessage(R.string.lower_than_increase_price).setCancel(null).show()
                            }else {
                                MessageDialog.Builder(activity).setTitle(R.string.auction_bid).setMessage(getString(R.string.bid_amount_confirm,findViewById<FontTextView>(R.id.auction_bidding_money).text.toString()))
                                        .setListener {
                                            // Runs only after the user confirms. It posts the bid,
                                            // then flatMap switches to fetching fresh details so
                                            // the price and minimum reflect the new bid.
                                            repositoryManager.obtainRetrofitService(ProductService::class.java)
                                                    .auctionGivePrice(auctionId,findViewById<FontTextView>(R.id.auction_bidding_money).text.toString())
                                                    .flatMap {response->
                                                        showToast(this@AuctionBiddingHallActivity,R.string.bid_success)
                                                        // Starts a record load with loadPage(true), as
                                                        // request() does, so the new bid appears in the
                                                        // list.
                                                        page.loadPage(true)
                                                        repositoryManager.obtainRetrofitService(ProductService::class.java).auctionBasic(auctionId)
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                    }
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .map {it.result}
                                                    .compose(RxLifecycleUtils.bindToLifecycle(this@AuctionBiddingHallActivity))
                                                    .subscribe(object : ProgressSubscriber<AuctionInfo>(activity,errorHandler){
                                                        override fun onNext(detail: AuctionInfo) {
                                                            super.onNext(detail)
                                                            // Storing the fresh details before updateView makes
                                                            // the minimum-bid checks use the post-bid price.
                                                            mDetail = detail
                                                            updateView()
                                                        }
                                                    })
                                        }.show()
                            }
                        }
                        2->showToast(this@AuctionBiddingHallActivity,R.string.auction_over_tips)
                        else -> showToast(this@AuctionBiddingHallActivity,R.string.incorrect_status)
                    }
                }
            }
        }
    }
    /**
     * Reloads records and auction details together. It is called from initData, from
     * pull-to-refresh and when the countdown runs out.
     */
    private fun request(){
        page.loadPage(true)
        repositoryManager.obtainRetrofitService(ProductService::class.java).auctionBasic(auctionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {it.result}
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<AuctionInfo>(activity,errorHandler){
                    override fun onNext(detail: AuctionInfo) {
                        super.onNext(detail)
                        mDetail = detail
                        updateView()
                    }
                })
    }
    /**
     * Redraws the name, price, status line and cover image from mDetail, and resets the bid amount
     * to the minimum next bid.
     */
    internal fun updateView(){
        mDetail?.run {
            findViewById<TextView>(R.id.proto_order_name).text = name
            findViewById<FontTextView>(R.id.auction_bidding_price_now).text = removeZero(nowPrice.toString())
            // Stops any running countdown before the state switch, so a stale timer cannot keep
            // overwriting the status line.
            closeCountDownTimer()
            when(state){
                0->{findViewById<TextView>(R.id.auction_bidding_time).text = getString(R.string.auction_not_start)}
                // endTimeStamp is compared in seconds, so currentTimeMillis is divided by 1000.
                1->{ val m = endTimeStamp - System.currentTimeMillis()/1000
                    // The live countdown shows only inside the extension window: m must be
                    // positive and at most timeDelay minutes plus 2 seconds. For example, a
                    // timeDelay of 5 allows up to 302 seconds; outside that, the fixed end time is
                    // shown.
                    if(m > 0 && m <= timeDelay*60+2){
                        try {
                            time(m)
                        }catch (e:Exception){}
                    }else{
                        // endTime is parsed as yyyy-MM-dd HH:mm:ss and shown as month, day, hour
                        // and minute.
                        findViewById<TextView>(R.id.auction_bidding_time).text = "正在进行 ${TimeUtils.date2String(TimeUtils.string2Date(endTime, "yyyy-MM-dd HH:mm:ss"),"MM月dd日 HH:mm")}结束"
                    }}
                2->findViewById<TextView>(R.id.auction_bidding_time).text = getString(R.string.auction_over)
                else ->{}
            }
            // Resets the amount to nowPrice + incrPrice. This passes updatePrice's minimum check
            // and leaves subtract disabled, because the amount is not above the minimum.
            updatePrice(BigDecimal(nowPrice.toString()).add(BigDecimal(incrPrice.toString())).toString(), false)
            GlideArms.with(activity)
                    .load(coverPic)
                    .into(findViewById<ImageView>(R.id.proto_order_pic))
        }
    }
    /**
     * Stops the hold executor and the countdown so neither keeps touching views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAddOrSubtract()
        closeCountDownTimer()
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        request()
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page.loadPage(false)
    }
    // Ticks every second through the remaining extension time, then reloads the auction
    private fun time(leftTime:Long) {
        // Ensures that restarting the countdown never leaves two intervals writing the same text.
        closeCountDownTimer()
        // Emits tick values 0, 1, 2, … starting immediately, then once per second.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { time: Long ->
                    if (findViewById<TextView>(R.id.auction_bidding_time) != null && mDetail != null) {
                        // Remaining time is leftTime minus the tick, floored at zero and converted
                        // to milliseconds. For example, leftTime 125 at tick 5 gives 120 seconds,
                        // shown as 02分00秒.
                        findViewById<TextView>(R.id.auction_bidding_time).text = "正在进行 ${formatTime(max(leftTime - time, 0L) * 1000)}(${mDetail!!.delayNum}次延时)"
                        // Fires one tick after the display reaches zero: with leftTime 3, tick 3
                        // shows zero and tick 4 triggers the reload.
                        if (time > leftTime) {
                            request()
                            closeCountDownTimer()
                        }
                    } else {
                        closeCountDownTimer()
                    }
                }
    }
    /**
     * Formats milliseconds as zero-padded minutes and seconds. Minutes are not wrapped at 60, so
     * 3,725,000 ms becomes 62分05秒.
     */
    private fun formatTime(time: Long): String {
        val builder = StringBuilder()
        var minute = time / 1000 / 60
        if (minute < 10) builder.append("0")
        builder.append("$minute" + "分")
        var second = time / 1000 % 60
        if (second < 10) builder.append("0")
        builder.append("$second" + "秒")
        return builder.toString()
    }
    /**
     * Disposes and clears the countdown so a later time() or updateView() starts from a null
     * field.
     */
    private fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) countDownTimer!!.dispose()
            countDownTimer = null
        }
    }
    // Repeats the step every 300 ms while the add/subtract button is held down
    private fun updateAddOrSubtract(viewId: Int) {
        // A new executor is created on every press, so the caller must stop the previous one
        // first, as onTouch does.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor()
        scheduledExecutor?.run{
            // The zero initial delay makes a short tap step once. After that, a 300 ms delay
            // follows the end of each step.
            scheduledExecutor?.scheduleWithFixedDelay({
                // The step is moved onto the main thread because it reads and writes views.
                Completable.fromAction {
                    when(viewId){
                        R.id.auction_bidding_add->{
                            mDetail?.run {
                                // Reads the current amount back from the displayed text and adds
                                // one increment.
                                val amount = BigDecimal(findViewById<FontTextView>(R.id.auction_bidding_money).text.toString()).add(BigDecimal(incrPrice.toString())).toString()
                                updatePrice(amount, false)
                            }
                        }
                        R.id.auction_bidding_subtract->{
                            // Subtract works only while the icon is enabled, that is, while
                            // updatePrice last judged the amount to be above the minimum.
                            if(findViewById<ImageView>(R.id.auction_bidding_subtract_icon).isEnabled()){
                                mDetail?.run {
                                    val amount = BigDecimal(findViewById<FontTextView>(R.id.auction_bidding_money).text.toString()).subtract(BigDecimal(incrPrice.toString())).toString()
                                    updatePrice(amount, false)
                                }
                            }
                        }
                    }

                }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            },0,300,TimeUnit.MILLISECONDS)
        }
    }
    /**
     * shutdownNow cancels the repeating task. Clearing the field lets the next press build a fresh
     * executor.
     */
    private fun stopAddOrSubtract(){
        if(scheduledExecutor != null){
            scheduledExecutor?.run { shutdownNow() }
            scheduledExecutor = null
        }
    }
    /**
     * Returns true for every event, consuming the gesture so the view keeps receiving UP and
     * CANCEL, which end the repeat.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if(event.action == MotionEvent.ACTION_DOWN){
            stopAddOrSubtract()
            updateAddOrSubtract(v.id)
        }else if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
            stopAddOrSubtract()
        }
        return true
    }
    /**
     * Receives amounts posted on the "edit_result" event bus tag. It passes true, so a valid
     * amount is submitted right away.
     */
    @Subscriber(tag = "edit_result")
    fun updatePrice(event: String) {
        updatePrice(event,true)
    }
    /**
     * Because run is inline, the return inside it exits updatePrice itself. A too-low amount
     * therefore shows the failure dialog and leaves the displayed amount unchanged.
     */
    private fun updatePrice(event: String, handMoney: Boolean = false) {
        mDetail?.run {
            if(BigDecimal(nowPrice.toString()).add(BigDecimal(incrPrice.toString())).compareTo(BigDecimal(event)) == 1){
                MessageDialog.Builder(activity).setTitle(R.string.bid_failed).setMessage(R.string.lower_than_increase_price).setCancel(null).show()
                return
            }
        }
        findViewById<FontTextView>(R.id.auction_bidding_money).text = removeZero(event)
        findViewById<TextView>(R.id.auction_bidding_tips).text = "您将出价${findViewById<FontTextView>(R.id.auction_bidding_money).text}元"
        // Defaults to enabled when no details are known; otherwise it is re-evaluated against the
        // minimum just below.
        findViewById<ImageView>(R.id.auction_bidding_subtract_icon).alpha = 1F
        findViewById<ImageView>(R.id.auction_bidding_subtract_icon).isEnabled = true
        mDetail?.run {
            val minimumBid = BigDecimal(nowPrice.toString()).add(BigDecimal(incrPrice.toString()))
            // Subtract is enabled only when the amount is strictly above the minimum. With a
            // minimum of 110, an amount of 120 gives full alpha and enabled; 110 gives alpha 0.3
            // and disabled.
            findViewById<ImageView>(R.id.auction_bidding_subtract_icon).alpha = if(minimumBid.compareTo(BigDecimal(event)) == -1) 1F else 0.3F
            findViewById<ImageView>(R.id.auction_bidding_subtract_icon).isEnabled = if(minimumBid.compareTo(BigDecimal(event)) == -1) true else false
        }
        // Simulates a tap on submit, so a custom amount still goes through onClick's state check
        // and confirmation dialog.
        if(handMoney) findViewById<TextView>(R.id.auction_bidding_hand_money).performClick()
    }
}
