/*
 * Shows the detail of an AuctionBond on the same layout as AuctionBond2Activity, but it derives
 * everything from two codes. orderState chooses the headline and the red or green styling. When
 * orderState is not 2, state decides whether the bond shows as returned or still being released.
 * payType is turned into a payment-method name in two of the step texts. auctionBond must be
 * injected before initData runs.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.FontTextView

/**
 * 竞拍保证金详情
 * **/
class AuctionBondActivity:MySupportActivity<IPresenter>() {
    lateinit var auctionBond: AuctionBond

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.auction_activity_bond
    }

    override fun initData(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.header_title).text = getString(R.string.auction_bond_detail)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        // orderState 1 shows the paid string and 2 shows the unpaid-timeout text. Any other value,
        // including 0, is shown as outbid.
        findViewById<TextView>(R.id.auction_bond_title).text = when(auctionBond.orderState){
            1->{
                getString(R.string.paid)
            }2->{
                "订单超时未付款"
            }else->{
                "您竞价出局"
            }
        }
        // Only orderState 2 is styled red, for a deduction. Every other value makes the circle and
        // both texts below green.
        findViewById<View>(R.id.circle2).setBackgroundResource(
                if(auctionBond.orderState==2){
                    R.drawable.shape_circle_dd1a1a
                }else{
                    R.drawable.shape_circle_1bc088
                }
        )

        findViewById<TextView>(R.id.auction_bond_title_tips).setTextColor(resources.getColor(
                if(auctionBond.orderState==2){
                    R.color.custom_red
                }else{
                    R.color.custom_green
                }))

        findViewById<FontTextView>(R.id.auction_bond_step_two).setTextColor(resources.getColor(
                if(auctionBond.orderState==2){
                    R.color.custom_red
                }else{
                    R.color.custom_green
                }))

        findViewById<TextView>(R.id.auction_bond_name).text = auctionBond.pName
        findViewById<TextView>(R.id.auction_bond_total).text = "保证金金额：${auctionBond.totalMoney}元"
        findViewById<FontTextView>(R.id.auction_bond_step_one).text = "缴纳成功  ¥${auctionBond.totalMoney}"
        // payType 5 prints 余额 and 1 prints 微信. Every other value, for example 3, falls back to
        // 支付宝. The same mapping is repeated for the return line below.
        findViewById<TextView>(R.id.auction_bond_step_one_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(auctionBond.payBondTime,"yyyy-MM-dd HH:mm:ss"),"yyyy.MM.dd HH:mm")}\n${
            if(auctionBond.payType==5){
                "余额"
            }else{
                if (auctionBond.payType==1) "微信"
                else "支付宝"
            }
        }缴纳"
        GlideArms.with(activity).load(auctionBond.coverPic).into(findViewById<ImageView>(R.id.auction_bond_pic))

        // orderState is checked first, so 2 overrides any state value. This branch reads the
        // deduction time from returnBondTime and adds no pay-type line.
        if(auctionBond.orderState==2){
            findViewById<TextView>(R.id.auction_bond_title_tips).text = "保证金扣除"
            findViewById<FontTextView>(R.id.auction_bond_step_two).text = "保证金扣除  ¥${auctionBond.totalMoney}"
            findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(auctionBond.returnBondTime,"yyyy-MM-dd HH:mm:ss"),"yyyy.MM.dd HH:mm")}"
        }else if(auctionBond.state==3){
            // Reached only when orderState is not 2 and state is 3: the bond counts as returned
            // and shows the time and the method.
            findViewById<TextView>(R.id.auction_bond_title_tips).text = "保证金释放成功"
            findViewById<FontTextView>(R.id.auction_bond_step_two).text = "释放成功  ¥${auctionBond.totalMoney}"
            findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(auctionBond.returnBondTime,"yyyy-MM-dd HH:mm:ss"),"yyyy.MM.dd HH:mm")}\n已退回${
                if(auctionBond.payType==5){
                    "余额"
                }else{
                    if (auctionBond.payType==1) "微信"
                    else "支付宝"
                }
            }"
        }else{
            // Every remaining case, for example orderState 1 with state 1, shows the release as
            // pending with a fixed note of one to two working days.
            findViewById<TextView>(R.id.auction_bond_title_tips).text = "保证金释放中"
            findViewById<FontTextView>(R.id.auction_bond_step_two).text = "释放中  ¥${auctionBond.totalMoney}"
            findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "我们将在1-2个工作日内退回"
        }

    }

}
