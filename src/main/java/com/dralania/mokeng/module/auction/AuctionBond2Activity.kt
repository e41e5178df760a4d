/*
 * Shows the detail of one auction bond: the product name, the bond amount and the cover, then a
 * two-step timeline of payment and outcome. initData fills the fixed parts first. It then switches
 * on auctionBond.state to set the headline, the colour and text of the second step, and whether
 * the tips row is visible. States 2, 5 and 6 show a completed release with its return time, 3
 * shows a deduction, and 4 shows a pending release. Any other state shows a toast and closes the
 * screen. auctionBond must already be injected from the KEY_OBJECT extra before initData runs.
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
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond2
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.FontTextView

/**
 * 竞拍保证金详情
 * **/
class AuctionBond2Activity:MySupportActivity<IPresenter>() {
    /**
     * Written by AuctionBond2Activity$$ARouter$$Autowired. Because it is lateinit, any read before
     * injection throws.
     */
    lateinit var auctionBond: AuctionBond2

    override fun initView(savedInstanceState: Bundle?): Int {
        // This layout is shared with AuctionBondActivity, so both screens fill the same view ids.
        return R.layout.auction_activity_bond
    }

    override fun initData(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.header_title).text = getString(R.string.auction_bond_detail)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.auction_bond_name).text = auctionBond.pName
        // bondPrice is printed as it is, so 100 gives "保证金金额：100元". The same value appears in
        // every step text below.
        findViewById<TextView>(R.id.auction_bond_total).text = "保证金金额：${auctionBond.bondPrice}元"
        GlideArms.with(activity).load(auctionBond.coverPic).into(findViewById<ImageView>(R.id.auction_bond_pic))

        findViewById<FontTextView>(R.id.auction_bond_step_one).text = "缴纳成功  ¥${auctionBond.bondPrice}"
        // payBondTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and printed again as
        // yyyy.MM.dd HH:mm, which drops the seconds. The pay type then goes on a second line.
        findViewById<TextView>(R.id.auction_bond_step_one_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(
            auctionBond.payBondTime,"yyyy-MM-dd HH:mm:ss"),
            "yyyy.MM.dd HH:mm")}\n${auctionBond.bondPayType}缴纳"

        /** 保证金状态：2-买家超时未付款 3-订单超时未发货 4-等待买家确认收货 5-已成交 6-已流拍 **/
        when (auctionBond.state) {
            // Buyer did not pay in time: the bond is released. The second step turns green and
            // shows returnBondTime plus the method it went back to, and the tips row is shown.
            2 -> {
                findViewById<TextView>(R.id.auction_bond_title).text = "买家超时未付款"
                findViewById<TextView>(R.id.auction_bond_title_tips).text = "保证金释放成功"
                findViewById<TextView>(R.id.auction_bond_title_tips).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<View>(R.id.circle2).setBackgroundResource(R.drawable.shape_circle_1bc088)
                findViewById<FontTextView>(R.id.auction_bond_step_two).text = "释放成功  ¥${auctionBond.bondPrice}"
                findViewById<FontTextView>(R.id.auction_bond_step_two).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(auctionBond.returnBondTime, "yyyy-MM-dd HH:mm:ss"),
                    "yyyy.MM.dd HH:mm")}\n已退回${auctionBond.bondPayType}"
                findViewById<LinearLayout>(R.id.auction_bond_tips).visibility = View.VISIBLE
            }
            // Order not shipped in time: the bond is deducted. The step turns red, reads
            // bondDeduTime instead of returnBondTime, and has no pay-type line. The tips row is
            // hidden.
            3 -> {
                findViewById<TextView>(R.id.auction_bond_title).text = "订单超时未发货"
                findViewById<TextView>(R.id.auction_bond_title_tips).text = "保证金扣除"
                findViewById<TextView>(R.id.auction_bond_title_tips).setTextColor(resources.getColor(R.color.custom_red))
                findViewById<View>(R.id.circle2).setBackgroundResource(R.drawable.shape_circle_dd1a1a)
                findViewById<FontTextView>(R.id.auction_bond_step_two).text = "保证金扣除  ¥${auctionBond.bondPrice}"
                findViewById<FontTextView>(R.id.auction_bond_step_two).setTextColor(resources.getColor(R.color.custom_red))
                findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(auctionBond.bondDeduTime, "yyyy-MM-dd HH:mm:ss"),
                    "yyyy.MM.dd HH:mm")}"
                findViewById<LinearLayout>(R.id.auction_bond_tips).visibility = View.GONE
            }
            // Waiting for the buyer to confirm receipt: no return time exists yet, so the step
            // shows a fixed note of one to two working days.
            4 -> {
                findViewById<TextView>(R.id.auction_bond_title).text = "等待买家确认收货"
                findViewById<TextView>(R.id.auction_bond_title_tips).text = "买家确认收货后将退回保证金"
                findViewById<TextView>(R.id.auction_bond_title_tips).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<View>(R.id.circle2).setBackgroundResource(R.drawable.shape_circle_1bc088)
                findViewById<FontTextView>(R.id.auction_bond_step_two).text = "等待释放  ¥${auctionBond.bondPrice}"
                findViewById<FontTextView>(R.id.auction_bond_step_two).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "我们将在1-2个工作日内退回"
                findViewById<LinearLayout>(R.id.auction_bond_tips).visibility = View.GONE
            }
            // Deal completed: the display is the same as state 2 except for the headline.
            5 -> {
                findViewById<TextView>(R.id.auction_bond_title).text = "商品已成交"
                findViewById<TextView>(R.id.auction_bond_title_tips).text = "保证金释放成功"
                findViewById<TextView>(R.id.auction_bond_title_tips).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<View>(R.id.circle2).setBackgroundResource(R.drawable.shape_circle_1bc088)
                findViewById<FontTextView>(R.id.auction_bond_step_two).text = "释放成功  ¥${auctionBond.bondPrice}"
                findViewById<FontTextView>(R.id.auction_bond_step_two).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(auctionBond.returnBondTime, "yyyy-MM-dd HH:mm:ss"),
                    "yyyy.MM.dd HH:mm")}\n已退回${auctionBond.bondPayType}"
                findViewById<LinearLayout>(R.id.auction_bond_tips).visibility = View.VISIBLE
            }
            // The item did not sell at auction: again this matches state 2 except for the
            // headline.
            6 -> {
                findViewById<TextView>(R.id.auction_bond_title).text = "商品已流拍"
                findViewById<TextView>(R.id.auction_bond_title_tips).text = "保证金释放成功"
                findViewById<TextView>(R.id.auction_bond_title_tips).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<View>(R.id.circle2).setBackgroundResource(R.drawable.shape_circle_1bc088)
                findViewById<FontTextView>(R.id.auction_bond_step_two).text = "释放成功  ¥${auctionBond.bondPrice}"
                findViewById<FontTextView>(R.id.auction_bond_step_two).setTextColor(resources.getColor(R.color.custom_green))
                findViewById<TextView>(R.id.auction_bond_step_two_tips).text = "${TimeUtils.date2String(TimeUtils.string2Date(auctionBond.returnBondTime, "yyyy-MM-dd HH:mm:ss"),
                    "yyyy.MM.dd HH:mm")}\n已退回${auctionBond.bondPayType}"
                findViewById<LinearLayout>(R.id.auction_bond_tips).visibility = View.VISIBLE
            }
            else -> {
                // Any state outside 2 to 6, for example 0 or 1, counts as invalid. The header,
                // name, price and first step are already filled when the toast appears and the
                // screen finishes.
                showToast(R.string.incorrect_status)
                finish()
            }
        }

    }

}
