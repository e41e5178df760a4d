/*
 * Shows a three-stage reservation timeline, with stages named in the view ids presell, shipment
 * and supplement. Each stage has a date on the left and a description on the right, and stages are
 * highlighted according to the product's state. setData stores the ProductDetail and its product
 * and calls updateUI at once. updateUI fills all six texts from the first three entries of
 * reserveProcess and then restyles every text and stage view for the current state. A separate tap
 * target opens an explanatory dialog.
 */
package com.dralania.mokeng.module.product.part

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.entity.Product
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.BookExplainDialog

class PDPartProcessFragment : MySupportFragment<IPresenter>() {

    /**
     * Copied from data.product on each setData call. updateUI reads its reserveProcess list and
     * state through !!, so it must be set before updateUI runs, and setData sets it right before
     * the call.
     */
    private var product: Product? = null
    private var productDetail: ProductDetail? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.product_detail_part_process, container, false)


    override fun setData(data: Any?) {
        // Non-ProductDetail input returns early, and the timeline keeps whatever it showed before.
        if (data !is ProductDetail) {
            return
        }
        productDetail = data
        product = data.product

        // Runs immediately, so setData must come after initView has created the view, because
        // requireView throws when there is none.
        updateUI()
    }

    private fun updateUI() {
        // The list is indexed at 0, 1 and 2 below, so it needs at least three entries, in presell,
        // shipment, supplement order.
        val reserveProcessList = product!!.reserveProcess

        // The date is parsed with the pattern yyyy-MM-dd HH:mm:ss. If that yields a Date, it is
        // reformatted to a year-month-day pattern with Chinese unit characters and no time of day.
        // If parsing gives null, the raw date string is shown unchanged.
        requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setText(if (TimeUtils.string2Date(reserveProcessList[0].date, "yyyy-MM-dd HH:mm:ss") != null) TimeUtils.date2String(TimeUtils.string2Date(reserveProcessList[0].date, "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日") else reserveProcessList[0].date)
        // The right column shows the stage's describe text exactly as received.
        requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).text = reserveProcessList[0].describe
        // The same parse-or-raw rule as the presell date, applied to the second entry.
        requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setText(if (TimeUtils.string2Date(reserveProcessList[1].date, "yyyy-MM-dd HH:mm:ss") != null) TimeUtils.date2String(TimeUtils.string2Date(reserveProcessList[1].date, "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日") else reserveProcessList[1].date)
        requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).text = reserveProcessList[1].describe
        // The same parse-or-raw rule, applied to the third entry.
        requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setText(if (TimeUtils.string2Date(reserveProcessList[2].date, "yyyy-MM-dd HH:mm:ss") != null) TimeUtils.date2String(TimeUtils.string2Date(reserveProcessList[2].date, "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日") else reserveProcessList[2].date)
        requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).text = reserveProcessList[2].describe

        // 按商品状态，把对应的阶段显示为蓝色大字并启用
        if (product!!.state == 0) {
            // State 0 highlights nothing. All six texts get 12 dip in custom_black, and all three
            // stage views are disabled. Sizes use COMPLEX_UNIT_DIP, so they scale with screen
            // density.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextColor(resources.getColor(R.color.custom_black))

            // Every branch sets size, color and the enabled flag for every one of these views. A
            // later setData with a different state therefore overwrites the earlier styling
            // completely and leaves no stale highlight behind.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell).isEnabled = false
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment).isEnabled = false
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement).isEnabled = false

        } else if (product!!.state == 1 || product!!.state == 2) {
            // States 1 and 2 are handled identically. Only the presell pair is raised to 14 dip in
            // custom_blue, and only the presell stage view is enabled.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextColor(resources.getColor(R.color.custom_black))

            // The enabled flags belong to the stage views, which are separate ids from the left
            // and right texts styled above. Styling text does not change them, so they are set on
            // their own.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell).isEnabled = true
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment).isEnabled = false
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement).isEnabled = false
        } else if (product!!.state == 3) {
            // State 3 highlights and enables presell and shipment, and leaves supplement at 12 dip
            // black and disabled. Highlighting builds up stage by stage, so an earlier stage stays
            // blue when a later one is reached.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextColor(resources.getColor(R.color.custom_black))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextColor(resources.getColor(R.color.custom_black))

            // Shipment is enabled in this branch and in the fallback branch only.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell).isEnabled = true
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment).isEnabled = true
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement).isEnabled = false
        } else {
            // Any other state value, including negatives and anything above 3, lands here and
            // highlights all three stages.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_left).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell_right).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_left).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment_right).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_left).setTextColor(resources.getColor(R.color.custom_blue))

            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement_right).setTextColor(resources.getColor(R.color.custom_blue))

            // This is the only branch that enables the supplement stage.
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_presell).isEnabled = true
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_shipment).isEnabled = true
            requireView().findViewById<TextView>(R.id.product_detail_new_proto_supplement).isEnabled = true

        }
    }

    /**
     * Left empty because all content arrives through setData.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * The OnClick annotation from ButterKnife ties this method to the view with the explain id.
     */
    @OnClick(R.id.product_detail_new_proto_explain)
    fun onClick() {
        // Shows the dialog through the child fragment manager, so it is tied to this fragment. The
        // fixed tag lets the dialog be looked up again with findFragmentByTag.
        BookExplainDialog.newInstance().show(childFragmentManager, "Studio_Agent_Info")
    }
}
