/*
 * Shows a purchase dialog for the MoLiBuyInfo passed through newInstance, with three buttons that
 * buy quantities of 5, 50 or 90 and an optional two-tab bar that picks the payment mode. The tab
 * index is held in `type`: 0 prices each button from presentPrice with a yen sign, and 1 prices it
 * from diamondPrice. The chosen tab is saved under "SP_MoLi_Pay_Type" so it is selected again next
 * time. onClick passes the purchase to whichever of two host activity types is showing the dialog,
 * then dismisses it; in mode 1 it first asks for confirmation. onCreate must load mInfo before
 * onViewCreated and updateBtn read it.
 */
package com.dralania.mokeng.module.newversion.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.entity.LuckBuyInfo
import com.dralania.mokeng.app.data.entity.MoLiBuyInfo
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity
import com.dralania.mokeng.module.newversion.MKLuckyListActivity
import com.dralania.mokeng.widget.FontTextView1
import com.zbc.mwkdialog.MessageDialog
import java.math.BigDecimal
import kotlin.math.min
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class CardStartBlindboxDialog : DialogFragment() {

    /**
     * Selected payment tab, 0 or 1, which also serves as the tab index. It is read by updateBtn
     * for the labels and by onClick to decide whether to confirm first. It starts at 0 unless a
     * stored preference replaces it in onViewCreated.
     */
    private var type = 0

    /**
     * The array size (2) is the tab count, and each index doubles as the matching `type` value.
     */
    private val title: Array<String> by lazy { arrayOf("现金购买", "钻石购买") }

    /**
     * Filled in onCreate from the arguments bundle and read by every later method.
     */
    lateinit var mInfo: MoLiBuyInfo

    /**
     * Attached to the indicator in onViewCreated; handlePageSelected only moves an indicator once
     * it is attached.
     */
    private val mIndicatorHelper: FragmentContainerHelper by lazy { FragmentContainerHelper() }

    companion object {
        @JvmStatic
        fun newInstance(info: MoLiBuyInfo) = CardStartBlindboxDialog().apply {
            // This key must match the lookup in onCreate.
            arguments = bundleOf("KEY_OBJECT" to info)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle)
        // The safe cast yields null when the argument is missing or of another type. In that case
        // the code shows a toast and dismisses, and the bare `return` inside the inline `let`
        // leaves onCreate itself.
        mInfo = arguments?.getSerializable("KEY_OBJECT") as? MoLiBuyInfo ?: let {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.card_open_blindbox_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A stored -1 leaves type at 0. Any other value is capped at 1, so a stored 3 becomes 1.
        DataHelper.getIntergerSF(activity, "SP_MoLi_Pay_Type").run {
            if (this != -1) type = min(this, 1)
        }
        requireView().findViewById<ImageView>(R.id.moli_close).setOnClickListener { dismiss() }
        // Loads the cover at an override size of 200dp. CenterCrop runs before RoundedCorners, so
        // the 12dp corners are cut from the already cropped bitmap.
        GlideArms.with(view)
            .load(mInfo.coverPic)
            .apply(
                RequestOptions()
                    .override(200.dp2px())
                    .transform(CenterCrop(), RoundedCorners(12.dp2px()))
            ).into(requireView().findViewById<ImageView>(R.id.moli_open_blindbox_image))

        requireView().findViewById<MagicIndicator>(R.id.moli_open_blindbox_indicator).apply {
            CommonNavigator(this@CardStartBlindboxDialog.context).apply {
                // Adjust mode spreads the two titles evenly across the indicator's width.
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int = title.size
                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        return ClipPagerTitleView(context).apply {
                            textColor = resources.getColor(R.color.white)
                            clipColor = resources.getColor(R.color.black)
                            text = title[index]
                            setTextSize(14.dp2px())
                            // Sets type before calling updateBtn so the labels show the newly
                            // picked mode, then saves the choice for the next opening.
                            setOnClickListener {
                                mIndicatorHelper.handlePageSelected(index)
                                type = index
                                updateBtn()
                                DataHelper.setIntergerSF(activity, "SP_MoLi_Pay_Type", type)
                            }
                        }
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        // With h = 30dp and m = 2dp, the pill is 26dp tall and offset by 2dp on
                        // both axes. This leaves an m-sized inset above and below inside a 30dp
                        // band.
                        val h = 30.dp2px()
                        val m = 2.dp2px()
                        return LinePagerIndicator(context).apply {
                            lineHeight = (h - m * 2).toFloat()
                            roundRadius = 16.dp2px().toFloat()
                            yOffset = m.toFloat()
                            xOffset = m.toFloat()
                            setColors(resources.getColor(R.color.custom_red))
                        }
                    }
                }
            }.run {
                // The navigator must be installed before attaching the helper, because the helper
                // forwards page selections to this indicator.
                navigator = this
                mIndicatorHelper.attachMagicIndicator(this@apply)
            }
        }
        // Selects the restored tab directly, without going through the click listener, so nothing
        // is written to preferences here.
        mIndicatorHelper.handlePageSelected(type)
        // The tab bar is shown only when isDiamond() returns 1. The selection and type are set
        // regardless.
        requireView().findViewById<MagicIndicator>(R.id.moli_open_blindbox_indicator).visibility =
            if (mInfo.isDiamond() == 1) VISIBLE else GONE

        requireView().findViewById<LinearLayout>(R.id.moli_open_blindbox_btn1).setOnClickListener {
            // 5, 50 and 90 are the same multipliers updateBtn uses to price each of the three
            // buttons.
            onClick(5)
        }
        requireView().findViewById<LinearLayout>(R.id.moli_open_blindbox_btn2).setOnClickListener {
            onClick(50)
        }
        requireView().findViewById<LinearLayout>(R.id.moli_open_blindbox_btn3).setOnClickListener {
            onClick(90)
        }

        updateBtn()

    }

    /**
     * Both casts are tried, so only a host of the matching activity type receives the purchase.
     * Any other host gets no call, but the dialog still dismisses. Both paths pass BigDecimal.ZERO
     * as the third LuckBuyInfo argument.
     */
    private fun onClick(count: Int) {
        if (type == 1) {
            // The total shown is diamondPrice × count. For example, diamondPrice 12.5 and count 50
            // give 625.0, which is then passed through removeZero. The purchase is forwarded only
            // from the confirm listener.
            MessageDialog.Builder(activity)
                .setTitle("确认支付")
                .setMessage(
                    "花费${(BigDecimal(mInfo.diamondPrice.toString()) * BigDecimal(count)).toString().removeZero()}钻石购买该欧气赏\n是否确认？"
                )
                .setConfirm("确认购买").setListener {
                    (activity as? BountyCardActivity)?.buyButtonClick(true, count)
                    (activity as? MKLuckyListActivity)?.buyButtonClick(
                        LuckBuyInfo(
                            true,
                            count,
                            BigDecimal.ZERO
                        )
                    )
                    // Dismisses only after a confirmed purchase; cancelling the message dialog
                    // leaves this dialog open.
                    dismiss()
                }.show()
        } else {
            (activity as? BountyCardActivity)?.buyButtonClick(false, count)
            (activity as? MKLuckyListActivity)?.buyButtonClick(
                LuckBuyInfo(
                    false,
                    count,
                    BigDecimal.ZERO
                )
            )
            dismiss()
        }
    }

    /**
     * Rebuilds all three button labels. It runs once when the view is built and again on each tab
     * tap.
     */
    private fun updateBtn() {
        // In cash mode, isFree() returning 1, 2 or 3 swaps the matching button's price for its
        // free text; the other buttons keep prices. Building BigDecimal from the price's string
        // form keeps decimal values exact, so a presentPrice of 0.1 times 5 gives 0.5.
        if (type == 0) {
            // The icons are hidden in cash mode and shown in diamond mode.
            requireView().findViewById<ImageView>(R.id.moli_buy_btn1_icon).visibility = GONE
            requireView().findViewById<ImageView>(R.id.moli_buy_btn2_icon).visibility = GONE
            requireView().findViewById<ImageView>(R.id.moli_buy_btn3_icon).visibility = GONE
            requireView().findViewById<FontTextView1>(R.id.moli_buy_btn1_money).text =
                if (mInfo.isFree() == 1) "免费1包"
                else "¥${(BigDecimal(mInfo.presentPrice.toString()) * BigDecimal(5)).toString().removeZero()}买1包"
            requireView().findViewById<FontTextView1>(R.id.moli_buy_btn2_money).text =
                if (mInfo.isFree() == 2) "免费10包"
                else "¥${(BigDecimal(mInfo.presentPrice.toString()) * BigDecimal(50)).toString().removeZero()}买10包"
            requireView().findViewById<FontTextView1>(R.id.moli_buy_btn3_money).text =
                if (mInfo.isFree() == 3) "免费端盒"
                else "¥${(BigDecimal(mInfo.presentPrice.toString()) * BigDecimal(90)).toString().removeZero()}端盒购买"
        } else {
            // Diamond mode ignores isFree(), so every button shows a price here.
            requireView().findViewById<ImageView>(R.id.moli_buy_btn1_icon).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.moli_buy_btn2_icon).visibility = VISIBLE
            requireView().findViewById<ImageView>(R.id.moli_buy_btn3_icon).visibility = VISIBLE
            requireView().findViewById<FontTextView1>(R.id.moli_buy_btn1_money).text =
                "${(BigDecimal(mInfo.diamondPrice.toString()) * BigDecimal(5)).toString().removeZero()}买1包"
            requireView().findViewById<FontTextView1>(R.id.moli_buy_btn2_money).text =
                "${(BigDecimal(mInfo.diamondPrice.toString()) * BigDecimal(50)).toString().removeZero()}买10包"
            requireView().findViewById<FontTextView1>(R.id.moli_buy_btn3_money).text =
                "${(BigDecimal(mInfo.diamondPrice.toString()) * BigDecimal(90)).toString().removeZero()}端盒购买"
        }
    }

    override fun onResume() {
        super.onResume()
        // The window only exists after the dialog is shown, so the full-width, content-height
        // layout is applied here and reapplied on every resume.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }
}
