package com.dralania.mokeng.module.newversion

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

/**
 * Confirms one of the user's products for a sale from TransSpotProductActivity and opens the
 * screen that carries it out: a product sold into a buy demand opens the quick-sale page
 * ("/PAGE/prssoduct/sell/fast"), a transfer listing opens the transfer editor
 * ("/PAGE/product/new/transfer") to change its price.
 */
class SellProductListDialog private constructor() {

    class Builder(private val activity: Activity) {
        private var fastSellDetail: ProtoFastSellDetail? = null
        private var productId: String? = null
        private var transferDetail: OrderTransferDetail? = null
        private var refreshListener: (() -> Unit)? = null

        /** The product to sell into a buy demand. */
        fun setData(detail: ProtoFastSellDetail): Builder {
            fastSellDetail = detail
            transferDetail = null
            return this
        }

        /** The transfer listing [id] whose price is to be changed. */
        fun setTransferData(id: String, detail: OrderTransferDetail): Builder {
            productId = id
            transferDetail = detail
            fastSellDetail = null
            return this
        }

        /** Runs once the chosen product was handed to the screen that sells or edits it. */
        fun setOnRefreshListener(listener: () -> Unit): Builder {
            refreshListener = listener
            return this
        }

        fun show(): BaseDialog {
            val fast = fastSellDetail
            val transfer = transferDetail
            val message = when {
                fast != null -> "${fast.protoName}\n${fast.skuProperties}\n¥${fast.sellPrice}"
                transfer != null -> "${transfer.getpName() ?: ""}\n${transfer.skuProperties ?: ""}\n¥${transfer.orderMoney ?: 0.0}"
                else -> ""
            }
            return MessageDialog.Builder(activity)
                .setMessage(message)
                .setListener {
                    when {
                        fast != null -> ARouter.getInstance().build("/PAGE/prssoduct/sell/fast")
                            .withObject("KEY_OBJECT", fast)
                            .navigation(activity, LoginNavigationCallbackImpl())
                        transfer != null -> ARouter.getInstance().build("/PAGE/product/new/transfer")
                            .withObject("KEY_ATTACH", transfer)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                    refreshListener?.invoke()
                }
                .show()
        }
    }
}
