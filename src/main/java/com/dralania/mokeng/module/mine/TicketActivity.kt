/*
 * Shows one ticket and keeps it current by polling. initData stops if ticketId, set by the router
 * injector, is blank. Otherwise updateInfo fetches the ticket, fills in the texts and images, and
 * stores the ticket in mTicket. mTicket is shared state: it decides whether the QR code is
 * redrawn, whether errors are reported or passed over, and whether onComplete schedules another
 * fetch one second later. Polling goes on while no ticket has loaded or its state is 0, and stops
 * once the state is anything else.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.Ticket
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.createImage

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class TicketActivity : MySupportActivity<IPresenter>() {

    /**
     * Plain field that the injector fills from the "KEY_ID" extra. A null or blank value means
     * nothing is loaded.
     */
    @JvmField
    var ticketId: String? = null

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.ticket_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With a blank id, no back-button listener is set and no request is made, so the layout
        // stays as inflated.
        if (ticketId.isNullOrBlank()) return
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }
        updateInfo()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true).statusBarView(com.ixvavik.oqsl.R.id.view).transparentNavigationBar().init()
    }

    /**
     * The last ticket shown, which stays null until the first successful fetch.
     */
    var mTicket: Ticket? = null

    private fun updateInfo() {
        ticketId?.let {
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .ticketInfo(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.result
                }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<Ticket>(errorHandler) {
                    override fun onNext(ticket: Ticket) {
                        findViewById<TextView>(R.id.ticket_name).text = ticket.name
                        findViewById<TextView>(R.id.ticket_sku_name).text = ticket.skuName
                        findViewById<TextView>(R.id.ticket_time).text = ticket.useDate
                        findViewById<TextView>(R.id.ticket_address).text = ticket.address
                        findViewById<TextView>(R.id.ticket_code).apply {
                            text = ticket.ticketCode
                            // States 1 and 2 grey out the code and its tip, while every other
                            // state, including 0, uses black.
                            setTextColor(this@TicketActivity.resources.getColor(when (ticket.state) {
                                1, 2 -> R.color.custom_gray
                                else -> R.color.custom_black
                            }))
                        }
                        findViewById<TextView>(R.id.ticket_code_tip).apply {
                            setTextColor(this@TicketActivity.resources.getColor(when (ticket.state) {
                                1, 2 -> R.color.custom_gray
                                else -> R.color.custom_black
                            }))
                        }
                        findViewById<TextView>(R.id.ticket_intro).text = ticket.intro

                        // State 1 shows the used badge and state 2 the expired badge. Any other
                        // state loads null, so no badge image is set.
                        GlideArms.with(activity).load(when (ticket.state ) {
                            0 -> null
                            1 -> R.mipmap.ic_havebeenused
                            2 -> R.mipmap.ic_haveexpired
                            else -> null
                        }).into(findViewById<ImageView>(R.id.ticket_state))

                        GlideArms.with(activity).load(ticket.picUrl).into(findViewById<ImageView>(R.id.ticket_header_image))

                        // Only redraw the QR code when the ticket state changed
                        if (mTicket == null || mTicket?.state != ticket.state){
                            GlideArms.with(activity).load(createImage(ticket.ticketCode, dp2px(128), dp2px(128), resources.getColor(when (ticket.state) {
                                1, 2 -> R.color.custom_gray
                                else -> R.color.custom_black
                            }), resources.getColor(R.color.custom_white))).into(findViewById<ImageView>(R.id.ticket_qr_code))
                        }
                        // Stored after drawing so the next poll compares its state with this one.
                        // For example, a change from 0 to 1 redraws the QR code in grey and ends
                        // polling.
                        mTicket = ticket

                    }

                    override fun onError(t: Throwable) {
                        // Before any ticket has loaded, the error goes to the handler and polling
                        // stops, because onComplete is never reached. After that, errors are
                        // passed over and polling continues through onComplete.
                        if (mTicket == null){
                            super.onError(t)
                        } else {
                            onComplete()
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Keep polling every second while the ticket is unknown or still unused
                        if (mTicket == null || mTicket?.state == 0){
                            // The timer is not bound to the lifecycle, so the isDestroyed check
                            // keeps a closed screen from starting a new request. updateInfo moves
                            // its results back to the main thread itself.
                            Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe{
                                if (!isDestroyed) updateInfo()
                            }
                        }
                    }
                })
        }
    }

}
