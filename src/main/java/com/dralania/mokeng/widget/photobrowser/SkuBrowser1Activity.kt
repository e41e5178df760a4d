/*
 * Shows a swipeable pager of LuckType items handed over by router extras, with an "n/total" page
 * indicator and two draw buttons. The router injector fills the list, start position and price
 * before initData runs. The lazy adapter depends on that order. Both buttons post a count on the
 * EventBus tag "TAG_BlindBox" and close the screen. Every close goes through finish, which applies
 * the exit animation.
 */
package com.dralania.mokeng.widget.photobrowser

import android.os.Bundle
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.LuckType
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.newversion.adapter.SkuBrowserAdapter
import com.dralania.mokeng.widget.FontTextView1

import java.math.BigDecimal

import org.simple.eventbus.EventBus

class SkuBrowser1Activity : MySupportActivity<IPresenter>() {
    @Autowired(name = "KEY_LIST")
    lateinit var mVitalityList: List<LuckType>

    @JvmField
    @Autowired(name = "KEY_POSITION")
    var position: Int = 0

    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var price: Double = 0.0

    /**
     * Lazy, so the adapter is built only after the injected list is set. Tapping an item closes
     * the browser. A child click routes by protoId and does nothing when protoId is null.
     */
    private val mVitalityAdapter by lazy {
        SkuBrowserAdapter(mVitalityList).apply {
            setOnItemClickListener { _, _, _ ->
                finish()
            }
            setOnItemChildClickListener { _, _, position ->
                mVitalityList[position].protoId?.let {
                    PageUtils.jumpRouter(activity, 0, it)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!this::mVitalityList.isInitialized) {
            finish()
            return
        }
        // Starts at "1/size" before the pager moves. The callback below then rewrites it, so 4
        // items shown from page 2 read "3/4".
        findViewById<TextView>(R.id.sku_browser_indicator).text = "1/${mVitalityList.size}"
        findViewById<ViewPager2>(R.id.sku_browser_vp2).apply {
            adapter = mVitalityAdapter
            // Keeps every page alive. For an empty list the limit is raised to 1, because
            // ViewPager2 rejects 0.
            offscreenPageLimit = mVitalityList.size.coerceAtLeast(1)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    this@SkuBrowser1Activity.findViewById<TextView>(R.id.sku_browser_indicator).text =
                        "${position + 1}/${mVitalityList.size}"
                }
            })
            // Only targets 0–2 animate; a start position of 5, for example, jumps there directly.
            setCurrentItem(position, position < 3)

        }
        if (price > 0.0) {
            // BigDecimal is built from the printed price, so a price of 9.9 gives exactly 49.5 for
            // five draws, free of double rounding noise.
            findViewById<FontTextView1>(R.id.bounty_buy_one).text = "¥${price.toString().removeZero()}抽一次"
            findViewById<FontTextView1>(R.id.bounty_buy_five).text =
                "¥${BigDecimal(price.toString()).multiply(BigDecimal(5)).toString().removeZero()}抽五次"
        } else {
            // A zero or negative price hides the amount and shows only the draw labels.
            findViewById<FontTextView1>(R.id.bounty_buy_one).text = "抽一次"
            findViewById<FontTextView1>(R.id.bounty_buy_five).text = "抽五次"
        }
        findViewById<FontTextView1>(R.id.bounty_buy_one).setOnClickListener {
            // Subscribers to "TAG_BlindBox" receive the draw count: 1 here, 5 for the other
            // button.
            EventBus.getDefault().post(1, "TAG_BlindBox")
            finish()
        }
        findViewById<FontTextView1>(R.id.bounty_buy_five).setOnClickListener {
            EventBus.getDefault().post(5, "TAG_BlindBox")
            finish()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    /**
     * The exit animation is applied after every finish, including item taps, both buttons and the
     * missing-list guard.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.picture_anim_exit)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_sku_browser_1
    }
}
