/*
 * Lets the user pick their own products for a trade, either to return a plain selection (type 1)
 * or to build an offer from products and a price (type 0). The four annotated fields are filled
 * from the launching intent by the Autowired injector class. initData then shows the panel that
 * matches type, builds a one-tab pager holding fragment1, and wires the two buttons. Both buttons
 * merge the selections of fragment1 and fragment2. The pick button returns them as the activity
 * result; the offer button checks the price against minPrice or definePrice and opens a
 * confirmation dialog. countUpdate refreshes the selected count shown in the header.
 */
package com.dralania.mokeng.module.trading

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.bindViewPager2
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.stringColorNumber
import com.dralania.mokeng.app.utils.ScaleTransitionPagerTitleView
import com.dralania.mokeng.module.trading.bean.TradingMyProduct
import com.dralania.mokeng.module.trading.bean.TradingResult
import com.dralania.mokeng.module.trading.dialog.TradingChuJiaConfirmDialog
import com.dralania.mokeng.module.trading.utils.NumberInputFilter
import com.dralania.mokeng.widget.CustomIndicator
import com.zbc.mwkdialog.MessageDialog
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TradingMyProductActivity : MySupportActivity<IPresenter>(){

    /**
     * 0 shows the offer panel and 1 the pick panel; any other value hides both.
     */
    @JvmField
    @Autowired(name = "KEY_TYPE")
    var type:Int = 0
    /**
     * Initial selection handed to both fragments when they are created; its size is also the first
     * count shown in the header.
     */
    @JvmField
    @Autowired(name = "KEY_LIST")
    var selectedList: List<TradingMyProduct>? = null
    /**
     * Fixed price; 0 disables both the 90% floor and the cap applied in the offer handler.
     */
    @JvmField
    @Autowired(name = "KEY_ATTACH")
    var definePrice = 0
    /**
     * When positive, it replaces the 90%-of-definePrice floor for offers that contain no products.
     */
    @JvmField
    @Autowired(name = "KEY_OTHER")
    var minPrice = 0

    private val title by lazy { mutableListOf("赏柜") }
    /**
     * Reuses the fragment that FragmentStateAdapter restored under tag "f0" after recreation, so
     * the buttons read the instance that is actually on screen.
     */
    private val fragment1 by lazy {
        (supportFragmentManager.findFragmentByTag("f0") as? TradingMyProductFragment)
            ?: TradingMyProductFragment.newInstance(0, selectedList)
    }
    /**
     * Not added to mFragment or title, so it gets no tab; its getSelected and getSelectedCount
     * still feed both buttons and countUpdate.
     */
    private val fragment2 by lazy { TradingMyProductFragment.newInstance(1, selectedList) }
    /**
     * Pager pages, in the same order as title.
     */
    private val mFragment by lazy { arrayListOf(fragment1) }
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.trading_chujia_layout).visibility = if (type == 0) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.trading_pick_layout).visibility = if (type == 1) View.VISIBLE else View.GONE
        initIndicator()
        findViewById<ShapeTextView>(R.id.trading_pick_button).setOnClickListener {
            val selected = mutableListOf<TradingMyProduct>()
            selected.addAll(fragment1.getSelected())
            selected.addAll(fragment2.getSelected())
            if (selected.isEmpty()) {
                showToast(this@TradingMyProductActivity, "请先选择")
                return@setOnClickListener
            }
            // The limit applies to the merged list, so 10 products in total are rejected even if
            // each fragment holds fewer.
            if (selected.size>9) {
                showToast(this@TradingMyProductActivity, "还能最多添加9件")
                return@setOnClickListener
            }
            // The incoming intent is reused as the result, so its original extras go back to the
            // caller along with KEY_OBJECT.
            val i = intent
            i.putExtra("KEY_OBJECT", TradingResult(selected))
            setResult(Activity.RESULT_OK, i)
            finish()
        }

        findViewById<ShapeTextView>(R.id.trading_chujia_button).setOnClickListener {
            val selected = mutableListOf<TradingMyProduct>()
            var price = findViewById<ShapeEditText>(R.id.trading_chujia_edit).text.toString()
            selected.addAll(fragment1.getSelected())
            selected.addAll(fragment2.getSelected())
            if (selected.isEmpty()) {
                // A price is mandatory only when no product is chosen; with products selected, a
                // blank price skips these floors.
                if (price.isBlank()) {
                    showToast(this@TradingMyProductActivity, "请选择交换商品或者输入出价金额")
                    return@setOnClickListener
                }
                // Example: minPrice 100 rejects "80"; with minPrice 0 and definePrice 200 the
                // floor is 200 * 0.9 = 180, so "170" is rejected and "180" passes.
                if (minPrice>0) {
                    if (minPrice > price.toFloat()){
                        MessageDialog.Builder(activity)
                            .setMessage("纯出价不能低于最低价")
                            .setConfirm(R.string.i_see)
                            .setCancel(null)
                            .show()
                        return@setOnClickListener
                    }
                }else if (definePrice>0){
                    if (definePrice * 0.9F > price.toFloat()){
                        MessageDialog.Builder(activity)
                            .setMessage("纯出价不能低于一口价的90%")
                            .setConfirm(R.string.i_see)
                            .setCancel(null)
                            .show()
                        return@setOnClickListener
                    }
                }

            }
            // An offer above the fixed price is capped at the fixed price
            if (definePrice > 0) {
                // Example: definePrice 200 and input "250.5" become "200"; this cap also applies
                // when products are selected.
                if (!price.isBlank() && price.toFloat() > definePrice) {
                    price = definePrice.toString()
                }
            }

            // Checked after the price is settled, so a too-large selection is refused even if the
            // price passed.
            if (selected.size>9) {
                showToast(this@TradingMyProductActivity, "还能最多添加9件")
                return@setOnClickListener
            }
            // The confirmation dialog receives both the merged products and the possibly capped
            // price.
            TradingChuJiaConfirmDialog.newInstance(TradingResult(selected, price))
                .show(supportFragmentManager, TradingChuJiaConfirmDialog::class.simpleName)
        }

        findViewById<ShapeEditText>(R.id.trading_chujia_edit).filters = arrayOf(NumberInputFilter())

        // countUpdate writes the fragments' combined count, then the next line overwrites the
        // header with the size of selectedList.
        countUpdate()
        findViewById<TextView>(R.id.header_corner).text = stringColorNumber("已选 ${selectedList?.size ?: 0} 件", Color.parseColor("#FED218"))
    }

    private fun initIndicator() {
        val magicIndicator: MagicIndicator = findViewById(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(activity)
        // Titles keep their natural width instead of being stretched to fill the bar.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int =  title.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor =
                        commonNavigator.resources.getColor(R.color.white)
                simplePagerTitleView.selectedColor =
                        commonNavigator.resources.getColor(R.color.custom_red)
                simplePagerTitleView.text = title[index]
                simplePagerTitleView.setPadding(0, 0, 0, 0)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
                // Tapping a title jumps the pager to that index, which matches the mFragment
                // order.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager2>(R.id.viewpager).currentItem = index
                }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return CustomIndicator(context)
            }
        }
        magicIndicator.navigator = commonNavigator
        val viewPager = findViewById<ViewPager2>(R.id.viewpager)
        // Set to the page count so every page stays alive off screen.
        viewPager.offscreenPageLimit = mFragment.size
        viewPager.adapter =
                object : FragmentStateAdapter(this) {
                    override fun createFragment(position: Int): Fragment {
                        return mFragment[position]
                    }

                    override fun getItemCount(): Int {
                        return mFragment.size
                    }
                }
        // Links the indicator to the pager so that swiping pages updates the selected title.
        findViewById<MagicIndicator>(R.id.magicIndicator).bindViewPager2(viewPager)
    }

    /**
     * Sums the counts of both fragments, which forces both lazy fragments to be created on the
     * first call.
     */
    fun countUpdate() {
        findViewById<TextView>(R.id.header_corner).text = stringColorNumber("已选 ${fragment1.getSelectedCount() + fragment2.getSelectedCount()} 件", Color.parseColor("#FED218"))
    }

    /**
     * Layout resource inflated for this screen.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.trading_activity_chujia
    }

}
