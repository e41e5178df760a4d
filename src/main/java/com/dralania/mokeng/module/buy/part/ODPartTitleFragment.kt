/*
 * Renders the title area of an order detail screen as a step bar, a single status line, or up to
 * three stacked text lines, chosen from the order's state and type. setData accepts an
 * OrderDetail, copies its type and state into fields and calls updateUI, which hides every element
 * before showing and filling the ones its state branch needs. In the depositing state a
 * once-per-second RxJava interval counts the remaining seconds down into the third text line,
 * using formatTime to build the text. closeCountDownTimer disposes that interval before a new
 * countdown starts, when the time runs out, when the view is gone and in onDestroy. Because
 * updateUI calls requireView, setData must only be called after the fragment's view exists.
 */
package com.dralania.mokeng.module.buy.part

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.widget.StepsView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * All content comes through setData, because initData is empty; until an OrderDetail arrives, the
 * inflated layout is shown unchanged.
 */
class ODPartTitleFragment : MySupportFragment<IPresenter>() {
    /**
     * Handle of the running countdown, or null when none runs; time() replaces it and
     * closeCountDownTimer is the only place that clears it.
     */
    private var countDownTimer: Disposable? = null

    /**
     * Compared against OrderType.Transfer, PreBook and Book; any other value falls into the else
     * paths, which use the auction_won and paid labels. It stays 0 until setData runs.
     */
    private var orderType = 0
    /**
     * Kept so that the depositing branch of updateUI can read surplusTime and overdueMoney.
     */
    private var orderDetail: OrderDetail? = null

    private var orderState = 0   //订单当前状态

    /**
     * Passing false with the container gives the layout its parent's layout params without
     * attaching it; the fragment attaches the returned view itself.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_detail_part_title, container, false)
    }

    /**
     * Anything that is not an OrderDetail, null included, is ignored and leaves the current UI and
     * fields as they are. A matching object always triggers a full updateUI, which throws
     * IllegalStateException through requireView if the view has not been created yet.
     */
    override fun setData(data: Any?) {
        if (data !is OrderDetail) { //数据类型不对
            return
        }
        orderDetail = data
        // The is-check above has already proven data non-null, so these !! reads cannot fail here.
        orderType = orderDetail!!.orderType
        orderState = orderDetail!!.state
        updateUI()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Can be called from outside to force the closed-by-timeout look: the step bar is hidden and
     * the status line is shown centred at 14sp. It does not stop a running countdown and does not
     * touch the three transfer_complete lines.
     */
    fun showOverTimeLayout() {
        (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.order_detail_order_status).visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).gravity = Gravity.CENTER
        requireView().findViewById<TextView>(R.id.order_detail_order_status).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).text = getString(R.string.order_overtime_close)
    }


    //界面
    private fun updateUI() {
        (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.GONE
        (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).visibility = View.GONE

        (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).gravity = Gravity.CENTER

        (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).visibility = View.GONE
        (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).visibility = View.GONE
        (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete2) as TextView).visibility = View.GONE

        // The resets above are needed because each branch only turns on what it uses, so without
        // them elements from an earlier setData would stay visible. Gravity is reset to CENTER
        // because the transfer WAITPAY branch sets it to LEFT. A state with no branch here leaves
        // every element hidden.
        when (orderState) {
            OrderState.STATE_WAITPAY -> {
                // Transfer orders get no step bar while waiting for payment; the status line shows
                // a left-aligned 12sp tip instead.
                if (orderType == OrderType.Transfer) {
                    (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).visibility = View.VISIBLE
                    (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).gravity = Gravity.LEFT
                    (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).text = getString(R.string.transfer_product_buy_tips)
                } else {
                    // PreBook orders have six steps and all others five, and every later
                    // setPosition index counts from 0 over this array. For example, a Book order
                    // waiting to ship uses position 2, the third label, wait_delivery.
                    val ss: Array<String?>
                    ss = if (orderType == OrderType.PreBook) {
                        arrayOfNulls(6)
                    } else {
                        arrayOfNulls(5)
                    }
                    if (orderType == OrderType.PreBook) {
                        // The first two PreBook labels are string literals, unlike the other
                        // labels, which come from resources.
                        ss[0] = "支付预留金"
                        ss[1] = "待补定金"
                        ss[2] = getString(R.string.to_be_supplemented)
                        ss[3] = getString(R.string.wait_delivery)
                        ss[4] = getString(R.string.to_be_received)
                        ss[5] = getString(R.string.to_be_evaluated)
                    } else {
                        // Book orders start with deposit labels; every other non-PreBook type uses
                        // the auction labels.
                        if (orderType == OrderType.Book) {
                            ss[0] = getString(R.string.pending_deposit)
                        } else {
                            ss[0] = getString(R.string.auction_won)
                        }
                        if (orderType == OrderType.Book) {
                            ss[1] = getString(R.string.to_be_supplemented)
                        } else {
                            ss[1] = getString(R.string.wait_pay)
                        }
                        ss[2] = getString(R.string.wait_delivery)
                        ss[3] = getString(R.string.to_be_received)
                        ss[4] = getString(R.string.to_be_evaluated)
                    }
                    (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setTitle(*ss)
                    (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                    (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setPosition(0)
                }
            }
            // These five states share one layout, in which the to_be_supplemented step is current:
            // position 2 for PreBook (third of six labels) and 1 for others (second of five).
            OrderState.STATE_EARNEST_MONEY, OrderState.STATE_EARNEST_NON_TRANSFER, OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER, OrderState.STATE_TRANSFER_ING -> {
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                val ss: Array<String?>
                ss = if (orderType == OrderType.PreBook) {
                    arrayOfNulls(6)
                } else {
                    arrayOfNulls(5)
                }
                if (orderType == OrderType.PreBook) {
                    ss[0] = "先行预留金"
                    ss[1] = "已补定金"
                    ss[2] = getString(R.string.to_be_supplemented)
                    ss[3] = getString(R.string.wait_delivery)
                    ss[4] = getString(R.string.to_be_received)
                    ss[5] = getString(R.string.to_be_evaluated)
                } else {
                    ss[0] = getString(R.string.deposit_paid)
                    ss[1] = getString(R.string.to_be_supplemented)
                    ss[2] = getString(R.string.wait_delivery)
                    ss[3] = getString(R.string.to_be_received)
                    ss[4] = getString(R.string.to_be_evaluated)
                }
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setTitle(*ss)
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setPosition(if (orderType == OrderType.PreBook) 2 else 1)
            }
            // Always builds six labels, whatever the order type, and marks the second one, "待补定金",
            // as current.
            OrderState.STATE_PREBOOK_MONEY, OrderState.STATE_PREBOOK_SUPPLEMENT -> {
                val ss: Array<String?> = arrayOfNulls(6)
                ss[0] = "先行预留金"
                ss[1] = "待补定金"
                ss[2] = getString(R.string.to_be_supplemented)
                ss[3] = getString(R.string.wait_delivery)
                ss[4] = getString(R.string.to_be_received)
                ss[5] = getString(R.string.to_be_evaluated)
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setTitle(*ss)
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setPosition(1)
            }
            // Shows the first two transfer lines with the first at 28sp; the second line keeps
            // whatever text it already had, from the layout or an earlier call.
            OrderState.STATE_WAIT_DEPOSIT -> {
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).text = getString(R.string.sending_to_warehouse)
            }
            // All three transfer lines are shown here, because the third one receives the
            // countdown text.
            OrderState.STATE_DEPOSIT_ING -> {
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).text = getString(R.string.depositing)
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete2) as TextView).visibility = View.VISIBLE
                // surplusTime is read in seconds, as time() expects. A positive value starts a
                // countdown. Otherwise, if overdueMoney is present, any earlier countdown is
                // stopped and the expired message with the amount is shown; if not, only the
                // countdown is stopped.
                orderDetail?.let {
                    val surplusTime = it.surplusTime
                    if (surplusTime > 0) {
                        // The interval delivers its first tick on the main thread after this
                        // branch returns, so the label text set on the next line is already in
                        // place when counting starts.
                        time(surplusTime)
                        (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).text = getString(R.string.deposit_expiration)
                    } else if (orderDetail?.overdueMoney != null) {
                        closeCountDownTimer()
                        (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).text = getString(R.string.your_product_has_expired)
                        (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete2) as TextView).text = getString(R.string.liquidated_damages_amount, orderDetail?.overdueMoney.toString())
                    } else {
                        closeCountDownTimer()
                    }
                }
            }
            // From here on, each later state moves one label from its pending text to its done
            // text and advances the position by one. WAITSEND uses 3 for PreBook or 2 otherwise,
            // WAITRECEIVE 4 or 3, WAITAPPRAISE 5 or 4, and SUCCESS 6 or 5.
            OrderState.STATE_WAITSEND//待发货
            -> {
                val ss: Array<String?>
                ss = if (orderType == OrderType.PreBook) {
                    arrayOfNulls(6)
                } else {
                    arrayOfNulls(5)
                }
                if (orderType == OrderType.PreBook) {
                    ss[0] = "先行预留金"
                    ss[1] = "已补定金"
                    ss[2] = getString(R.string.paid1)
                    ss[3] = getString(R.string.wait_delivery)
                    ss[4] = getString(R.string.to_be_received)
                    ss[5] = getString(R.string.to_be_evaluated)
                } else {
                    if (orderType == OrderType.Book) {
                        ss[0] = getString(R.string.deposit_paid)
                    } else {
                        ss[0] = getString(R.string.auction_won)
                    }
                    if (orderType == OrderType.Book) {
                        ss[1] = getString(R.string.paid1)
                    } else {
                        ss[1] = getString(R.string.paid)
                    }
                    ss[2] = getString(R.string.wait_delivery)
                    ss[3] = getString(R.string.to_be_received)
                    ss[4] = getString(R.string.to_be_evaluated)
                }
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setTitle(*ss)
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setPosition(if (orderType == OrderType.PreBook) 3 else 2)
            }
            // Compared with WAITSEND, the third label (fourth for PreBook) changes from
            // wait_delivery to shipped.
            OrderState.STATE_WAITRECEIVE //已发货
            -> {
                val ss: Array<String?>
                ss = if (orderType == OrderType.PreBook) {
                    arrayOfNulls(6)
                } else {
                    arrayOfNulls(5)
                }
                if (orderType == OrderType.PreBook) {
                    ss[0] = "先行预留金"
                    ss[1] = "已补定金"
                    ss[2] = getString(R.string.paid1)
                    ss[3] = getString(R.string.shipped)
                    ss[4] = getString(R.string.to_be_received)
                    ss[5] = getString(R.string.to_be_evaluated)
                } else {
                    if (orderType == OrderType.Book) {
                        ss[0] = getString(R.string.deposit_paid)
                    } else {
                        ss[0] = getString(R.string.auction_won)
                    }
                    if (orderType == OrderType.Book) {
                        ss[1] = getString(R.string.paid1)
                    } else {
                        ss[1] = getString(R.string.paid)
                    }
                    ss[2] = getString(R.string.shipped)
                    ss[3] = getString(R.string.to_be_received)
                    ss[4] = getString(R.string.to_be_evaluated)
                }
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setTitle(*ss)
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setPosition(if (orderType == OrderType.PreBook) 4 else 3)
            }
            // Compared with WAITRECEIVE, to_be_received becomes received.
            OrderState.STATE_WAITAPPRAISE//已收货
            -> {
                val ss: Array<String?>
                ss = if (orderType == OrderType.PreBook) {
                    arrayOfNulls(6)
                } else {
                    arrayOfNulls(5)
                }
                if (orderType == OrderType.PreBook) {
                    ss[0] = "先行预留金"
                    ss[1] = "已补定金"
                    ss[2] = getString(R.string.paid1)
                    ss[3] = getString(R.string.shipped)
                    ss[4] = getString(R.string.received)
                    ss[5] = getString(R.string.to_be_evaluated)
                } else {
                    if (orderType == OrderType.Book) {
                        ss[0] = getString(R.string.deposit_paid)
                    } else {
                        ss[0] = getString(R.string.auction_won)
                    }
                    if (orderType == OrderType.Book) {
                        ss[1] = getString(R.string.paid1)
                    } else {
                        ss[1] = getString(R.string.paid)
                    }
                    ss[2] = getString(R.string.shipped)
                    ss[3] = getString(R.string.received)
                    ss[4] = getString(R.string.to_be_evaluated)
                }
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setTitle(*ss)
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setPosition(if (orderType == OrderType.PreBook) 5 else 4)
            }
            // In this state the position equals the label count, 6 or 5, so it is one past the
            // last index. Transfer orders skip the bar and show only the first transfer line.
            OrderState.STATE_SUCCESS//已评价
            -> {
                if (orderType != OrderType.Transfer) {
                    val ss: Array<String?>
                    ss = if (orderType == OrderType.PreBook) {
                        arrayOfNulls(6)
                    } else {
                        arrayOfNulls(5)
                    }
                    if (orderType == OrderType.PreBook) {
                        ss[0] = "先行预留金"
                        ss[1] = "已补定金"
                        ss[2] = getString(R.string.paid1)
                        ss[3] = getString(R.string.shipped)
                        ss[4] = getString(R.string.received)
                        ss[5] = getString(R.string.evaluated)
                    } else {
                        if (orderType == OrderType.Book) {
                            ss[0] = getString(R.string.deposit_paid)
                        } else {
                            ss[0] = getString(R.string.auction_won)
                        }
                        if (orderType == OrderType.Book) {
                            ss[1] = getString(R.string.paid1)
                        } else {
                            ss[1] = getString(R.string.paid)
                        }
                        ss[2] = getString(R.string.shipped)
                        ss[3] = getString(R.string.received)
                        ss[4] = getString(R.string.evaluated)
                    }
                    (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setTitle(*ss)
                    (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).visibility = View.VISIBLE
                    (requireView().findViewById<View>(R.id.order_detail_order_step) as StepsView).setPosition(if (orderType == OrderType.PreBook) 6 else 5)
                } else {
                    (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).visibility = View.VISIBLE
                }
            }
            // Only visibility is set here. updateUI does not reset the text, size or colour of
            // this line, so it shows whatever the layout or an earlier branch, such as the 28sp
            // depositing text, left on it.
            OrderState.STATE_TRANSFER_SUCCESS -> {
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).visibility = View.VISIBLE
            }
            // Gravity stays CENTER from the reset at the top of updateUI.
            OrderState.STATE_CANCEL -> {
                requireView().findViewById<TextView>(R.id.order_detail_order_status).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).text = getString(R.string.order_already_close)
            }
            // This state and the three other timeout states below show the same 14sp
            // closed-by-timeout message that showOverTimeLayout uses.
            OrderState.STATE_TIMEOUT -> {
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).text = getString(R.string.order_overtime_close)
            }
            OrderState.STATE_TIMEOUT_ADVANCE -> {
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).text = getString(R.string.order_overtime_close)
            }
            OrderState.STATE_TIMEOUT_PREBOOK -> {
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).text = getString(R.string.order_overtime_close)
            }
            OrderState.STATE_ALREADY_TRANSFER -> {
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).visibility = View.VISIBLE
            }
            // The gray colour set on the second line is not reset by updateUI, so it stays for any
            // later state that shows that line.
            OrderState.STATE_SEND_OVERTIME -> {
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete) as TextView).text = getString(R.string.not_shipped_over_time)
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).text = getString(R.string.not_shipped_over_time_tips)
                (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete1) as TextView).setTextColor(resources.getColor(R.color.custom_gray))
            }
            OrderState.STATE_TIMEOUT_PREBOOK_SUPPLEMENT -> {
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                (requireView().findViewById<View>(R.id.order_detail_order_status) as TextView).text = getString(R.string.order_overtime_close)
            }
        }
    }


    /**
     * Replaces any running countdown. The interval emits 0 at once and then once per second, and
     * tick n shows max(leftTime - n, 0) seconds, turned into milliseconds for formatTime. For
     * leftTime 3, ticks 0 to 3 show 3, 2, 1 and 0 seconds; tick 4 shows 0 again and then disposes
     * the interval because 4 > 3.
     */
    fun time(leftTime: Int) { //leftTime 为剩余秒数
        closeCountDownTimer()
        // Ticks are produced on the io scheduler and delivered on the main thread, so the TextView
        // is only touched on the UI thread.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong: Long ->
                    if (view == null) return@subscribe
                    // The view == null check has to come first, because requireView throws once
                    // the view is destroyed. Casting to a nullable TextView lets a missing label
                    // stop the countdown instead of throwing.
                    if (null != requireView().findViewById<View>(R.id.order_detail_order_transfer_complete2) as TextView?) {
                        (requireView().findViewById<View>(R.id.order_detail_order_transfer_complete2) as TextView).text = formatTime(Math.max(leftTime - aLong, 0) * 1000)
                        // A strict greater-than keeps the interval alive for one tick after zero
                        // is shown, and that tick shows 0 again.
                        if (aLong > leftTime) {
                            closeCountDownTimer()
                        }
                    } else {
                        closeCountDownTimer()
                    }
                }
    }

    //传入的参数time为毫秒为单位
    private fun formatTime(time: Long): String { //需要转换成几天，几小时，几分钟，几秒钟
        //剩余时间, 需要转换格式
        val stringBuilder = StringBuilder()
        // A day is 86400000 ms, which fits in an Int and is compared with the Long time. A day
        // count is prefixed only when time is at least one day.
        if (time >= 1000 * 60 * 60 * 24) {
            // Whole days are taken off first. For example, 90061000 ms is 1 day, 1 h, 1 min and 1
            // s and gives "1天 01 : 01 : 01"; below one day no day part is written.
            stringBuilder.append("" + time / (1000 * 60 * 60 * 24) + "天 ")
        }
        // The part left after whole days, so hour stays between 0 and 23; when there is no day
        // part, it equals time.
        val remain = time % (1000 * 60 * 60 * 24)
        val hour = remain / (1000 * 60 * 60)
        // Hours, minutes and seconds are each padded to two digits by prepending one zero when the
        // value is below 10.
        if (hour < 10) {
            stringBuilder.append("0")
        }
        // The separator is a colon with a space on each side, and it follows both hours and
        // minutes.
        stringBuilder.append("$hour : ")

        val remain2 = remain % (1000 * 60 * 60)
        val minute = remain2 / (1000 * 60)
        if (minute < 10) {
            stringBuilder.append("0")
        }
        stringBuilder.append("$minute : ")

        // Milliseconds below one second are dropped by the integer division, so 1999 ms shows as
        // 01.
        val remain3 = remain2 % (1000 * 60)
        val second = remain3 / 1000
        if (second < 10) {
            stringBuilder.append("0")
        }
        stringBuilder.append(second)
        return stringBuilder.toString()
    }


    /**
     * Calling this with no countdown does nothing. The handle is set to null afterwards, so
     * repeated calls and later calls to time() never act on an old subscription.
     */
    fun closeCountDownTimer() {
        if (null != countDownTimer) {
            if (!countDownTimer!!.isDisposed) {
                countDownTimer!!.dispose()
            }
            countDownTimer = null
        }
    }

    /**
     * Stops the interval so that it does not keep emitting and posting to the main thread after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }
}
