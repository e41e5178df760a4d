/*
 * Fills the seller section of an order-detail screen from an OrderDetail and routes taps on it.
 * setData stores the detail, switches between the plain and transfer layouts, and shows the
 * avatar, name and badge. onClick later reads the stored detail, so before setData only the chat
 * controls respond. setData calls requireView(), so it must run only after initView's layout has
 * been created.
 */
package com.dralania.mokeng.module.buy.part

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.newversion.dialog.WechatInfoDialog

class ODPartSellerFragment : MySupportFragment<IPresenter>() {

    /**
     * Set by setData and read by onClick, which ignores agent and profile taps while it is still
     * null.
     */
    private var orderDetail: OrderDetail? = null
    private var orderType: Int = 0
    private var orderState: Int = 0
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.order_detail_part_seller, container, false)
    }

    override fun setData(data: Any?) {
        // Any other data type is ignored, and the views stay as they were.
        if (data !is OrderDetail) return
        // The assignments are qualified with this@ODPartSellerFragment so that the fragment's
        // fields are the targets inside the apply receiver.
        data.apply {
            this@ODPartSellerFragment.orderDetail = this
            this@ODPartSellerFragment.orderType = orderType
            this@ODPartSellerFragment.orderState = state
        }
        // Transfer orders swap the text chat button for an icon and show the agent row with the
        // agent's name. Every other type hides the agent row, and a GONE view gets no clicks.
        if (orderType == OrderType.Transfer) {
            requireView().findViewById<TextView>(R.id.order_detail_seller_chat).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.order_detail_seller_chat1).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.order_detail_agent).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.order_detail_agent_name).text = orderDetail?.baseAgentName
        } else {
            requireView().findViewById<TextView>(R.id.order_detail_seller_chat).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.order_detail_seller_chat1).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.order_detail_agent).visibility = View.GONE
        }
        // Glide shows the default avatar while the image loads and again if the load fails.
        GlideArms.with(mContext).load(orderDetail?.targetAvatar)
            .error(R.mipmap.ic_default_avatar)
            .placeholder(R.mipmap.ic_default_avatar)
            .into(requireView().findViewById(R.id.order_detail_seller_avatar) as ImageView)
        requireView().findViewById<TextView>(R.id.order_detail_seller_name).text = orderDetail?.targetName
        // The badge shows only when targetType is 0, but its drawable level is set to the VIP
        // level either way. The !! cannot fail here because orderDetail was assigned above.
        requireView().findViewById<ImageView>(R.id.order_detail_seller_type).visibility = if (orderDetail!!.targetType == 0) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.order_detail_seller_type).setImageLevel(orderDetail!!.targetVipLevel)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Butter Knife binds all six view ids to this one handler.
     */
    @OnClick(R.id.order_detail_seller_name, R.id.order_detail_seller_chat, R.id.order_detail_seller_chat1, R.id.order_detail_seller_avatar, R.id.order_detail_seller_type, R.id.order_detail_agent)
    fun onClick(view: View) {
        when (view.id) {
            R.id.order_detail_agent -> orderDetail?.also {
                val agentInfo = AgentInfo()
                agentInfo.id = it.baseAgentId
                agentInfo.userId = it.baseAgentUserId
                // The agent page receives an AgentInfo that carries only the agent id and agent
                // user id from the order.
                ARouter.getInstance().build("/PAGE/agent/home")
                    .withObject("KEY_OBJECT", agentInfo).navigation()
            }
            // Name, badge and avatar all open the target's page through PageUtils. activity!!
            // throws if the fragment is detached.
            R.id.order_detail_seller_name, R.id.order_detail_seller_type, R.id.order_detail_seller_avatar -> orderDetail?.also { PageUtils.roleJumpRouter(activity!!, it.targetType, it.targetId, it.publishTargetId) }
            R.id.order_detail_seller_chat, R.id.order_detail_seller_chat1 -> {
                // Both chat controls open the same dialog, tagged with its class name.
                WechatInfoDialog.newInstance().show(childFragmentManager, WechatInfoDialog::class.java.simpleName)
            }
        }
    }


}
