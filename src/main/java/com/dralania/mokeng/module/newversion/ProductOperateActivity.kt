/*
 * Shows the operation screens for one product. In initData, a position of 0 to 3 only forwards the
 * id, and for most routes the picture url, to a routed page and then closes. Any other position
 * builds a five-tab ViewPager of fragments, with a MagicIndicator title bar and a header image.
 * Fragments report Skus through updateImage, which stores them by page index in picMap.
 * onPageSelected and the header's click handler read that map to pick the picture to show or
 * browse.
 */
package com.dralania.mokeng.module.newversion

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.utils.SimplePagerAdapter
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.fragment.ProtoBuyDemandFragment
import com.dralania.mokeng.module.newversion.fragment.ProtoPresellFragment
import com.dralania.mokeng.module.newversion.fragment.ProtoReserveFragment
import com.dralania.mokeng.module.newversion.fragment.ProtoSpotFragment
import com.dralania.mokeng.module.newversion.fragment.ProtoTransferFragment
import com.dralania.mokeng.widget.photobrowser.SkuBrowserActivity
import kotlinx.android.synthetic.main.product_activity_operate.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class ProductOperateActivity : MySupportActivity<IPresenter>(), ViewPager.OnPageChangeListener {


    //预约，预售,转让，现货
    lateinit var protoId: String

    /**
     * Picture url from KEY_URL. It is loaded into the header, used as the fallback when no Sku
     * picture is recorded for the selected page, and forwarded to the reserve, presell and spot
     * routes.
     */
    lateinit var protoPic: String

    @JvmField
    var price: String? = null

    /**
     * Starts as the requested tab. Values 0 to 3 redirect, and any other value opens the pager.
     * After that, onPageSelected keeps it equal to the selected page.
     */
    @JvmField
    var mPosition = 0

    /**
     * Passed only to the presell, transfer and spot fragments, alongside subjectId.
     */
    @JvmField
    var type: Int = 0


    //主题id
    @JvmField
    var subjectId: String? = null

    /**
     * Built on first access in initData's pager branch, so the injected fields must be set by
     * then. Index order must match titles, and onPageSelected's checks for 2 and 4 assume the
     * transfer and buy-demand pages sit at those indexes.
     */
    private val fragmentList: MutableList<Fragment> by lazy {
        val list: MutableList<Fragment> = mutableListOf()
        list.add(ProtoReserveFragment.newInstance(protoId))
        list.add(ProtoPresellFragment.newInstance(protoId, type, subjectId))
        list.add(ProtoTransferFragment.newInstance(protoId, type, subjectId))
        list.add(ProtoSpotFragment.newInstance(protoId, type, subjectId))
        list.add(ProtoBuyDemandFragment.newInstance(protoId))
        list
    }

    /**
     * One title per fragment, in the same order. The navigator takes its tab count from this
     * array, so it must stay the same length as fragmentList.
     */
    private val titles: Array<String> by lazy {
        val data = mutableListOf<String>()
        data.add(getString(R.string.reserve))
        data.add(getString(R.string.presell))
        data.add(getString(R.string.transfer))
        data.add(getString(R.string.spot_goods))
        data.add(getString(R.string.buy_demand))
        data.toTypedArray()
    }

    /**
     * Maps a page index to the Sku that page last reported through updateImage. An index with no
     * entry yields null, which makes the header fall back to protoPic.
     */
    private val picMap by lazy {
        mutableMapOf<Int, Sku?>()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_operate
    }

    override fun initData(savedInstanceState: Bundle?) {
        // protoId may be missing from the intent, in which case it stays uninitialized
        if (!::protoId.isInitialized || protoId.isEmpty()) {
            finish()
            return
        }
        // Positions 0 to 3 only forward to a standalone route and close this activity, so the
        // pager is built for every other value. Position 4 selects the buy-demand tab.
        when (mPosition) {
            0 -> {
                ARouter.getInstance().build("/PAGE/prssoduct/operate/Reserve")
                    .withString("KEY_ID", protoId)
                    .withString("KEY_URL", protoPic)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            1 -> {
                ARouter.getInstance().build("/PAGE/prssoduct/operate/Presell")
                    .withString("KEY_ID", protoId)
                    .withString("KEY_URL", protoPic)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            // Unlike the other three routes, transfer receives only the id, not the picture url.
            2 -> {
                ARouter.getInstance().build("/PAGE/prssoduct/operate/Transfer")
                    .withString("KEY_ID", protoId)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            3 -> {
                ARouter.getInstance().build("/PAGE/prssoduct/operate/Spot")
                    .withString("KEY_ID", protoId)
                    .withString("KEY_URL", protoPic)
                    .navigation(activity, LoginNavigationCallbackImpl())
                finish()
            }
            else -> {//fragment页面
                val mi: MagicIndicator = findViewById(R.id.magicIndicator)
                val commonNavigator = CommonNavigator(this)
                commonNavigator.isAdjustMode = true
                commonNavigator.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return titles.size
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        val simplePagerTitleView =
                            ClipPagerTitleView(context)
                        simplePagerTitleView.textColor =
                            commonNavigator.resources.getColor(R.color.white)//未选中颜色
                        simplePagerTitleView.clipColor =
                            commonNavigator.resources.getColor(R.color.black)//选中颜色
                        simplePagerTitleView.text = titles[index]
                        simplePagerTitleView.textSize = dp2px(13).toFloat()
                        // Tapping a title switches the pager, and ViewPagerHelper.bind below makes
                        // page swipes move the indicator.
                        simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
                        val badgePagerTitleView =
                            BadgePagerTitleView(context)
                        badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                        badgePagerTitleView.isAutoCancelBadge = false
                        return badgePagerTitleView
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        val lineWidth = dp2px(32)
                        val lineHeight = dp2px(2)
                        val indicator = LinePagerIndicator(context)
                        // The line height is derived from the width value minus twice the 2dp
                        // value: the pixels for 32dp minus two times the pixels for 2dp. The same
                        // 2dp value is used as the offset on both axes.
                        indicator.lineHeight = (lineWidth - lineHeight * 2).toFloat()
                        indicator.roundRadius = dp2px(16).toFloat()
                        indicator.yOffset = lineHeight.toFloat()
                        indicator.xOffset = lineHeight.toFloat()
                        indicator.setColors(commonNavigator.resources.getColor(R.color.custom_red))
                        return indicator
                    }
                }
                mi.navigator = commonNavigator
                // A limit of 5 covers all four pages beside the current one, so no fragment is
                // destroyed when switching tabs.
                viewpager.offscreenPageLimit = 5
                viewpager.adapter = SimplePagerAdapter(
                    supportFragmentManager,
                    fragmentList
                )
                ViewPagerHelper.bind(magicIndicator, viewpager)
                // The listener is added only after this, so onPageSelected does not fire for the
                // initial page and the header keeps protoPic.
                viewpager.currentItem = mPosition
                viewpager.addOnPageChangeListener(this)

                product_operate_close.setOnClickListener {
                    finish()
                }
                GlideArms.with(activity).load(protoPic).into(product_operate_image)
                product_operate_image.setOnClickListener {
                    // Presell and spot fragments receive the recorded Sku, possibly null, and
                    // handle it themselves. Other pages open the browser only when a Sku was
                    // recorded for the current index.
                    val fragment = fragmentList[viewpager.currentItem]
                    if (fragment is ProtoPresellFragment) {
                        fragment.showPic(picMap[viewpager.currentItem])
                    } else if (fragment is ProtoSpotFragment) {
                        fragment.showPic(picMap[viewpager.currentItem])
                    } else {
                        picMap[viewpager.currentItem]?.let { sku ->
                            SkuBrowserActivity.start(
                                activity,
                                LocalMedia().apply {
                                    path = sku.skuPicture
                                    fileName = sku.skuProperties
                                    // The suffix test ignores case, so pictures ending in gif or
                                    // GIF are both marked as GIF for the browser.
                                    if (sku.skuPicture.endsWith("gif", true)) {
                                        mimeType = "image/gif"
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Pages 2 and 4 leave the header image unchanged. Other pages show their recorded Sku picture,
     * or protoPic when none is recorded yet.
     */
    override fun onPageSelected(position: Int) {
        this.mPosition = position
        if (position != 2 && position != 4)
            GlideArms.with(activity).load(picMap[position]?.skuPicture ?: protoPic)
                .into(product_operate_image)

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Records the Sku for a page index. The header reloads at once only if that page is showing;
     * otherwise onPageSelected applies the picture when the page is selected.
     */
    fun updateImage(sku: Sku, position: Int) {
        picMap[position] = sku
        if (position == viewpager.currentItem) {
            GlideArms.with(activity).load(sku.skuPicture).into(product_operate_image)
        }
    }
}
